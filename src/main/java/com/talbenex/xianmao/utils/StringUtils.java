/*
 * String and TextView helpers: emptiness checks that also treat the literal text null as empty, a
 * few regex validators, joining the first elements of an array, hex encoding, file-size and
 * decimal formatting, number-to-Chinese-numeral conversion, and Unicode escape decoding. Every
 * method is static and independent of the others, except that the text setters and isPhoneNumber
 * rely on isEmpty.
 */
package com.talbenex.xianmao.utils;

import android.widget.EditText;
import android.widget.TextView;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * Case-sensitive: null, "null" and "   " count as empty, but "NULL" does not.
	 */
	public static boolean isEmpty(String value) {
		if (value == null || value.equals("null") || value.trim().equals("")) {
			return true;
		} else
			return false;
	}

	public static boolean isNotEmpty(String result) {
		return !isEmpty(result);
	}

	/**
	 * 获取控制内容
	 * 
	 * @param editText
	 * */
	public static String getEditText(EditText editText) {
		return editText == null ? "" : editText.getText().toString().trim();

	}

	public static boolean isEditTextEmpty(EditText editText) {

		return isEmpty(getEditText(editText));
	}

	/**
	 * 获取显示的内容
	 * 
	 * @param textView
	 * */
	public static String getTextString(TextView textView) {
		return textView == null ? "" : textView.getText().toString().trim();
	}

	public static boolean containsSpecialChar(String userName) {

		String regExp = "";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(userName);
		return m.find();
	}

	public static boolean containsChineseChar(String userName) {
		String regExp = "";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(userName);
		return m.find();
	}

	public static boolean isInvalidFormat(String str) {
		String regExp = "";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(str);
		return !m.matches();

	}

	public static boolean isPhoneNumber(String phoneNumber) {
		// Only the length is checked, after the blank test; the characters themselves are not
		// inspected.
		return isNotEmpty(phoneNumber) && (phoneNumber.length() == 11);
	}
	
	public static boolean isValidPassword(String pwd) {
		String regex = "";
		return Pattern.compile(regex).matcher(pwd).matches();
	}
	
	public static boolean isValidEmail(String email) {
		String regex = "";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		return m.matches();
	}
	

	/** 设置Text，如果为空设置为空 */
	public static void setTextOrBlank(String text, TextView view) {
		if (StringUtils.isEmpty(text)) {
			view.setText("");
		} else {
			view.setText(text);
		}
	}
	
	/**
	 * 删除括号
	 * @param name
	 * @return
	 */
	public static String stripBrackets(String name){
		// Removes every ASCII parenthesis; a null name throws NullPointerException.
		return name.replace("", "").replace("(", "").replace("", "").replace(")", "");
	}
	
	/**
	 * A separator follows every element, including the last: {"a","b","c"} with num 2 and ","
	 * gives "a,b,". A num of zero or less gives an empty builder.
	 */
	public static StringBuilder joinFirstN(String[] ss,int num,String splits){
		StringBuilder raw=new StringBuilder();;
		if (ss!=null&&ss.length>0) {
			int nn=ss.length;
			if (nn>num) nn=num;
			for(int i=0;i<nn;i++){
				raw.append(ss[i]).append(splits);
			}
		}
		return raw;
	}
	
		/**
		 * Same as joinFirstN with a limit of two and a space separator: {"x","y","z"} gives "x y
		 * ".
		 */
		public static String joinFirstTwo(String[] args){
		StringBuffer buffer=new StringBuffer();
		
		if(args != null && args.length > 0){
			int nn=args.length;
			if(nn > 2){
				nn=2;
			}
			for(int i=0;i<nn;i++){
				buffer.append(args[i]).append(" ");
			}
		}
		
		return buffer.toString();
	}
	
	/**
	 * 字节数组装成十六字符串
	 * @param arr
	 * @return
	 */
	final static char[] hexDigits={}; 
	/**
	 * Returns null, not an empty string, for null or empty input. Each byte becomes two
	 * characters, high nibble first.
	 */
	public static String bytesToHex(byte arr[]) {
		String ret=null;
		int n;
		if(arr!=null&&(n=arr.length)>0){
	 
			char str[] = new char[n << 1];
			int poz = 0;
			int tmp;
			for (int i = 0; i < n; i++) {
				// The byte is sign-extended to an int, so the mask is needed after the unsigned
				// shift: byte 0xAB gives indices 10 and 11.
				str[poz++] = hexDigits[tmp=(arr[i]>>>4) & 0x0F];
				str[poz++] = hexDigits[arr[i] & 0x0F];
			}
			ret=new String(str);
		}
		return ret;
	}
	
	public static void setTextOrEmpty(TextView view,String content){
		setTextOrDefault(view,content,"");
	}
	public static void setTextOrDefault(TextView view,String content,String split){
		if(isNotEmpty(content)){
			view.setText(content);
		}else{
			view.setText(split);
		}
	}
	
	/**
	 * Example: 512 gives "512bytes", and 1536 gives 1536/1024 = 1.5, formatted "1.50". Sizes of 1
	 * TiB or more give "error".
	 */
	public static String formatFileSize(long filesize) {
		String showsize = "";
		java.text.DecimalFormat df = new java.text.DecimalFormat("###.00");
		if (filesize < 1024) {
			showsize = filesize + "bytes";
		} else if (filesize < 1024 * 1024) {
			showsize = df.format(((float) filesize / 1024)) + "";
		} else if (filesize < 1024 * 1024 * 1024) {
			showsize = df.format(((float) filesize / 1024 / 1024)) + "";
		} else if (filesize < 1024L * 1024 * 1024 * 1024) {
			showsize = df.format(((float) filesize / 1024 / 1024 / 1024))
					+ "";
		} else {
			showsize = "error";
		}
		return showsize;
	}
	
	static String[] unitNames={"","","","","","","","","","","","",""};
	static char[] digitChars={};
	/**
	 * 数字转汉字
	 * @param number
	 * @return
	 */
	public static String toChineseNumber(int number){
		String result = "";
		// The values 10 to 20 and the exact multiples of ten up to 90 return fixed strings before
		// the digit walk below.
		if (number >= 10 && number <= 20) {
			switch (number) {
				case 10: result = ""; return result;
				case 11: result = ""; return result;
				case 12: result = ""; return result;
				case 13: result = ""; return result;
				case 14: result = ""; return result;
				case 15: result = ""; return result;
				case 16: result = ""; return result;
				case 17: result = ""; return result;
				case 18: result = ""; return result;
				case 19: result = ""; return result;
				case 20: result = ""; return result;
			}
		}
		if (number==30 || number==40 || number==50 || number==60 || number==70 || number==80 || number==90) {
			switch (number) {
				case 30: result = ""; return result;
				case 40: result = ""; return result;
				case 50: result = ""; return result;
				case 60: result = ""; return result;
				case 70: result = ""; return result;
				case 80: result = ""; return result;
				case 90: result = ""; return result;
			}
		}
		// A negative number fails at the '-' character, where Integer.valueOf throws
		// NumberFormatException.
		char[] cs = String.valueOf(number).toCharArray();
		int l = cs.length;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l; i++) {
			int x = Integer.valueOf(cs[i] + "");
			boolean zero =x==0?true:false;
			// The unit depends on the digit's place counted from the right: in 1005 the leading 1
			// uses unitNames[3] and the 5 uses unitNames[0].
			String unit = unitNames[l - 1 - i];
			if(zero){
				// A zero is written only when it is the sole digit or the next digit is nonzero.
				// In 1005 this skips the first zero and writes the second, and trailing zeros as
				// in 1200 disappear.
				if (l == 1 || (i + 1 < l && '0' != cs[i + 1])) {
					sb.append(digitChars[x]);
				}
			}else{
				sb.append(digitChars[x]).append(unit);
			}
		}
		result = sb.toString();
		return result;
	}
	
	
	public static String formatDecimal(double d,boolean needScale){
		NumberFormat nf = NumberFormat.getNumberInstance(); 
		nf.setMaximumFractionDigits(2);
		
		// UP rounds away from zero: 1.231 becomes 1.24, while DOWN gives 1.23. Grouping follows
		// the default locale, so 12345.6 can read 12,345.6.
		nf.setRoundingMode(needScale?RoundingMode.UP:RoundingMode.DOWN); 
		return nf.format(d);
	}

	public static String formatDecimalDigits(double d,boolean needScale,int digits){
		
		NumberFormat nf = NumberFormat.getNumberInstance(); 
		nf.setMaximumFractionDigits(digits);
		
		nf.setRoundingMode(needScale?RoundingMode.UP:RoundingMode.DOWN); 
		// Only commas are removed, so locales that use another grouping character keep it.
		return nf.format(d).replace(",", "");
	}
	
	//保留 0-9
	public static String keepDigits(String Str) {
		Pattern pat = Pattern.compile("[^0-9]");
		Matcher mat = pat.matcher(Str);
		return mat.replaceAll("").trim();
	}
	
	public static String unescapeUnicode(String unicodeStr) {
		Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
		Matcher matcher = pattern.matcher(unicodeStr);
		while (matcher.find()) {
			String string = matcher.group(1);
			char c = (char) Integer.parseInt(matcher.group(2),16);
			unicodeStr = unicodeStr.replace(string, c+"");
		}
		return unicodeStr;
	}
	
}
