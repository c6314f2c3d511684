/*
 * Static facade over the app's default SharedPreferences for small values that need fast access.
 * init stores the application context, and the single instance is created lazily on the first call
 * that needs it, using whatever appContext holds at that moment. That instance is never rebuilt,
 * so init must run before any other call. Simple writes use commit, which writes synchronously.
 * Objects are stored as Gson JSON encoded in Base64 under a string key, and getObject and
 * getCachedUser reverse that.
 */
package com.talbenex.xianmao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.talbenex.xianmao.framework.model.UserDetailInfoVo;
import com.google.gson.Gson;

/**
 * 缓存,没有大数据量,对速度要求高的数据存放
 * 
 */
public class SharedPrefs {

	/** 保存应用程序的上下文 */
	private static Context appContext;

	/**
	 * Runs once, from InstanceHolder's class initialisation.
	 */
	private SharedPrefs() {
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
	}

	/**
	 * 初始化方法
	 * 
	 * @param context
	 */
	public static void init(@NonNull Context context) {
		// Keeping the application context means the static field never holds on to an Activity
		// passed in.
		appContext = context.getApplicationContext();
	}

	private SharedPreferences prefs;

	/**
	 * The holder class is initialised only when getInstance first runs, which gives lazy,
	 * thread-safe creation without locking.
	 */
	private static class InstanceHolder {

		private static final SharedPrefs instance = new SharedPrefs();

	}

	private static SharedPrefs getInstance() {
		return InstanceHolder.instance;
	}
	
	/**
	 * 清空缓存 
	 * 
	 * */
	public static void clear() {
		// commit blocks the calling thread until the disk write completes; its success flag is
		// ignored here and in the other writers.
		getInstance().prefs.edit().clear().commit();
	}

	/**
	 * 保存字符串
	 * 
	 * @param key
	 * @param value
	 */
	public static void putString(String key, String value) {
		getInstance().prefs.edit().putString(key, value).commit();

	}

	/**
	 * 获取字符串类型的值
	 * 
	 * @param key
	 * 
	 * */
	public static String getString(String key) {
		// Missing keys read as an empty string, not null.
		return getInstance().prefs.getString(key, "");
	}

	/**
	 * 获取保存默认值的字符串
	 * 
	 * @param key
	 * @param defaultValue
	 */
	public static String getStringOrDefault(String key, String defaultValue) {
		return getInstance().prefs.getString(key, defaultValue);
	}

	/**
	 * 保存int类型的变量
	 * 
	 * @param key
	 * @param value
	 */
	public static void putInt(String key, int value) {

		getInstance().prefs.edit().putInt(key, value).commit();
	}

	/**
	 * 获取int类型的值
	 * 
	 * @param key
	 * 
	 * */
	public static int getInt(String key) {
		// A missing key and a stored 0 both return 0; use contains or getIntOrDefault to tell them
		// apart.
		return getInstance().prefs.getInt(key, 0);
	}

	/**
	 * 获取保存在sp里面的值
	 * 
	 * @param key
	 */
	public static int getIntOrDefault(String key, int defaultValue) {

		return getInstance().prefs.getInt(key, defaultValue);

	}

	/**
	 * 保存Boolean类型的变量
	 * 
	 * @param key
	 * @param value
	 */
	public static void putBoolean(String key, Boolean value) {

		// value is auto-unboxed, so passing null throws NullPointerException.
		getInstance().prefs.edit().putBoolean(key, value).commit();

	}

	/**
	 * 获取Boolean类型的值,没有保存时为false
	 * 
	 * @param key
	 * */
	public static boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	/**
	 * 获取Boolean类型的值
	 * 
	 * @param key
	 * */
	public static boolean getBoolean(String key, boolean defaultValue) {
		return getInstance().prefs.getBoolean(key, defaultValue);
	}

	/**
	 * 保存long类型的变量
	 * 
	 * @param key
	 */
	public static void putLong(String key, long value) {
		getInstance().prefs.edit().putLong(key, value).commit();

	}

	/**
	 * 获取保存在sp里面的long类型的值
	 * 
	 * @param key
	 */
	public static long getLong(String key) {

		return getInstance().prefs.getLong(key, 0);
	}

	/**
	 * 批量修改,由调用者apply或commit
	 */
	public static SharedPreferences.Editor edit() {
		return getInstance().prefs.edit();
	}

	/**
	 * 删除保存的值
	 * 
	 * @param key
	 * */
	public static void remove(String key) {
		getInstance().prefs.edit().remove(key).commit();
	}

	/**
	 * 是否有保存该值
	 * 
	 * @param key
	 */
	public static boolean contains(String key) {
		return getInstance().prefs.contains(key);
	}
	
	/**
	 * 获得缓存的用户
	 * 
	 * @return
	 */
	public static UserDetailInfoVo getCachedUser() {
		// Reads the same Base64 JSON format that putObject writes, under the key cache_user.
		String userJson = getStringOrDefault("cache_user", "");
		if (TextUtils.isEmpty(userJson))
			return null;
		try {
			byte[] uj = android.util.Base64.decode(userJson.getBytes(),
					android.util.Base64.DEFAULT);
			Gson g = new Gson();
			ParameterizedTypeImpl type = new ParameterizedTypeImpl(
					UserDetailInfoVo.class,
					new Class<?>[] { UserDetailInfoVo.class });
			UserDetailInfoVo user = (UserDetailInfoVo) g.fromJson(new String(uj), type);
			// Gson returns null for the JSON text null, so a stored null becomes an empty user.
			// Decoding or parsing failures still return null.
			if (user == null)
				user = new UserDetailInfoVo();
			return user;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 获取对象
	 * 
	 * @param key
	 * @param type
	 * @return
	 */
	public static <T> T getObject(String key, Class<T> type) {
		// Unlike getCachedUser, a parsed null is returned as null, not replaced with a new
		// instance.
		String userJson = getStringOrDefault(key, "");
		if (TextUtils.isEmpty(userJson))
			return null;
		T obj = null;
		try {
			byte[] uj = Base64.decode(userJson.getBytes(), Base64.DEFAULT);
			Gson g = new Gson();
			ParameterizedTypeImpl type1 = new ParameterizedTypeImpl(type,
					new Class<?>[] { type });
			obj = g.fromJson(new String(uj), type1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * 持久化对象
	 * @param key
	 * @param obj
	 */
	public static void putObject(String key, Object obj) {
		try {
			// Gson turns a null obj into the text null, which getObject later reads back as null.
			String content = new Gson().toJson(obj);
			// Base64.DEFAULT inserts line breaks in long output; decoding with DEFAULT accepts
			// them.
			String value = new String(Base64.encode(content.getBytes(), Base64.DEFAULT));
			putString(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
