/*
 * Shows one feed list loaded from a given URL and draws each result through the base class's
 * renderFeeds into its recyclerView and adapter. onCreate copies the arguments into fields.
 * onViewCreated draws any locally cached HomeVo snapshot named by cacheKey as page 0, then calls
 * onRefresh. loadFeeds sends each page request with a callback that renders that page. When
 * reqType is REQ_TYPE_SP_CACHED, a SharedPrefs flag keyed by SP_PREFIX plus reqType records
 * whether a non-empty result has arrived, and while that flag is unset, page 0 also requests
 * startup data.
 */
package com.talbenex.xianmao.biz.tab.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.HomeVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.SharedPrefs;

public class DataListFragment extends HomeBaseFragment {
  public final static String KEY_URL = "url";
  public final static String KEY_TYPE = "type";
  public final static String KEY_REQ_TYPE = "req_type";
  public final static String KEY_CACHE_KEY = "cache_key";
  //cached local
  public final static int REQ_TYPE_SP_CACHED = 101;

  /**
   * Prefix of the SharedPrefs flag key; with reqType 101 the key is "SP_data_list_101".
   */
  private final static String SP_PREFIX = "SP_data_list_";

  private String url;
  private int type;
  //用来标识此次请求(通过缓存加载快照)
  private String cacheKey;
  private int reqType;

  /**
   * Sets no cache key or request type, so onCreate reads cacheKey as null and reqType as 0, which
   * skips both the cached snapshot and the startup flag logic.
   */
  public static DataListFragment newInstance(String url, int type) {
    Bundle bundle = new Bundle();
    bundle.putString(KEY_URL, url);
    bundle.putInt(KEY_TYPE, type);
    DataListFragment fragment = new DataListFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  /*
    cacheKey:读取本地缓存的标识; reqType 为 REQ_TYPE_SP_CACHED 时会检查 SP 中的启动标记
   */
  public static DataListFragment newInstance(String url, String cacheKey, int reqType) {
    // This variant stores no type, so onCreate reads type as 0 and getTabType returns 0.
    Bundle bundle = new Bundle();
    bundle.putString(KEY_URL, url);
    bundle.putInt(KEY_REQ_TYPE, reqType);
    bundle.putString(KEY_CACHE_KEY, cacheKey);
    DataListFragment fragment = new DataListFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both factories set arguments, and Bundle.getInt gives 0 for any key the chosen factory left
    // out.
    url = getArguments().getString(KEY_URL);
    type = getArguments().getInt(KEY_TYPE);
    cacheKey = getArguments().getString(KEY_CACHE_KEY);
    reqType = getArguments().getInt(KEY_REQ_TYPE);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A null or empty cacheKey skips the snapshot entirely.
    if (!TextUtils.isEmpty(cacheKey)) {
      Object cached = CommonUtils.loadCache(cacheKey);
      HomeVo vo = null;
      if (cached != null) {
        // The cached object is treated as a HomeVo.
        vo  = (HomeVo) cached;
      }
      // Only a snapshot with items is drawn, so an empty one leaves the view as it is until the
      // refresh.
      if (vo != null && vo.list != null && vo.list.size() > 0) {
        renderFeeds(0, vo, recyclerView, adapter);
      }
    }
    // The refresh runs whether or not a snapshot was drawn.
    onRefresh();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.data_list_fragment;
  }

  @Override
  protected void loadFeeds(final int page, int pageSize, long lastTime, int collectionId) {
    // Failures end the loading state through finishLoading without rendering anything.
    WeakContextCallback<HomeVo> callback = new WeakContextCallback<HomeVo>(getActivity()) {
      @Override
      public void onDataReceived(HomeVo result) {
        handleData(result);
      }

      public void handleData(HomeVo result) {
        renderFeeds(page, result, recyclerView, adapter);
        // The flag is written only for REQ_TYPE_SP_CACHED and only when the result has items, so
        // an empty or failed load leaves page 0 requesting startup data again on the next load.
        if (reqType == REQ_TYPE_SP_CACHED && result != null && result.list != null
            && result.list.size() > 0){
          //启动数据加载成功,记录标记
          SharedPrefs.putBoolean(SP_PREFIX + reqType, true);
        }
      }

      @Override
      public void onException(String message) {
        super.onException(message);
        finishLoading();
      }
    };
    ApiManager.getInstance().getHomeApi().loadDataList(url, page, pageSize, lastTime, collectionId, cacheKey,
            callback);

    // Until the flag is set, startup data is also requested for page 0 with the same callback, so
    // its result renders with the same page index as the list request.
    if (page == 0 && reqType == REQ_TYPE_SP_CACHED && !SharedPrefs.getBoolean(SP_PREFIX + reqType)) {
      //尚未记录启动标记时,额外请求启动数据
      ApiManager.getInstance().getSettingsApi().loadStartupData(getActivity(), callback);
    }

  }

  @Override
  protected int getTabType() {
    // Comes from the url and type factory; the other factory leaves it at 0.
    return type;
  }
}
