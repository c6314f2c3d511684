/*
 * Hosts a ViewPager of channel pages with a segment tab strip and a search button. loadChannels
 * fetches a list of URI strings and turns each one's query parameters into a request URL and a
 * title. It builds one DataListFragment per channel, and an empty list or an error shows a single
 * FindFragment page instead. updatePager runs both from onCreateView and after the channels or the
 * fallback arrive, because either may happen first, and it does nothing until both pages and
 * viewPager exist. urls records the built URLs and decides whether the tab strip is shown.
 */
package com.talbenex.xianmao.biz.tab.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.goods.SearchActivity;
import com.talbenex.xianmao.biz.tab.adapter.HomePagerAdapter;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.EventGoodsLikeChange;
import com.talbenex.xianmao.widget.PagerSlidingSegment;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

@Deprecated
@SuppressWarnings("all")
public class DiscoverFragment extends AdBaseFragment {
  private PagerSlidingSegment tabSegment;
  private ViewPager viewPager;
  private Fragment[] pages;
  private String[] titles;
  /**
   * Page to select once channels are shown, read from the "index" argument and reset to 0 after it
   * is applied.
   */
  private int initialIndex;
  /**
   * Built once, on the first updatePager call that has pages and a viewPager, with the pages and
   * titles present at that moment; later calls reuse it.
   */
  HomePagerAdapter pagerAdapter;
  /**
   * Holds one entry per channel built in loadChannels and stays empty for the fallback page, which
   * keeps the tab strip hidden.
   */
  private List<String> urls = new ArrayList<String>();

  public static DiscoverFragment newInstance(int index) {
    DiscoverFragment fragment = new DiscoverFragment();
    Bundle data = new Bundle();
    data.putInt("index", index);
    fragment.setArguments(data);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy.
    EventBus.getDefault().register(this);
    Bundle data = getArguments();
    if (data != null) {
      initialIndex = data.getInt("index");
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Channels load once per instance: after a successful load urls is non-empty, so a later
    // onActivityCreated does not request them again.
    if (urls.size() == 0) {
      loadChannels();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Receives like-change events while registered and ignores them.
   */
  public void onEvent(EventGoodsLikeChange event) {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without a parent, so the layout_* attributes on the XML root are not applied.
    View view = inflater.inflate(R.layout.tab_discover, null);
    tabSegment = (PagerSlidingSegment) view.findViewById(R.id.discover_title);
    viewPager = (ViewPager) view.findViewById(R.id.home_viewpager);
    view.findViewById(R.id.home_search).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SearchActivity.startSearch(context);
      }
    });
    // Draws pages that are already known, for example when the view is rebuilt after the channels
    // have loaded.
    updatePager();
    return view;
  }

  /**
   * Skips super, so nothing is written to outState.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
  }

  /**
   * Requests the discover tab URIs and builds pages, titles and urls from them, or falls back to
   * FindFragment on an empty list or an error.
   */
  private void loadChannels() {
    ApiManager.getInstance().getLaunchApi().loadDiscoverTabs(new WeakContextCallback<List<String>>(context) {
      @Override
      public void onDataReceived(List<String> list) {
        handleChannels(list);
      }

      public void handleChannels(List<String> list){
        if(list != null && list.size() > 0) {
          int size = list.size();
          DataListFragment[] frags = new DataListFragment[size];
          titles = new String[size];
          for(int i = 0 ; i< size;i++){
            // Each entry is a URI whose query carries module, path, params, title and is_separate.
            // For example, module=goods, path=hot and params=sort%3Dnew give the base URL followed
            // by "goods/hot?sort=new".
            Uri uri = Uri.parse(list.get(i));
            String module = uri.getQueryParameter("module");
            String path = uri.getQueryParameter("path");
            String params = uri.getQueryParameter("params");
            String title = uri.getQueryParameter("title");
            String isSeparateStr = uri.getQueryParameter("is_separate");
            // is_separate becomes the DataListFragment type, so "1" gives 1 and a missing or empty
            // value gives 0.
            int type = 0;
            if (!TextUtils.isEmpty(isSeparateStr)) {
              type = Integer.valueOf(isSeparateStr);
            }
            StringBuilder builder = new StringBuilder(ApiEndpoints.getInstance().getBaseUrl());
            try {
              title = URLDecoder.decode(title,"UTF-8");
              builder.append(URLDecoder.decode(module,"UTF-8")).append("/");
              builder.append(URLDecoder.decode(path,"UTF-8"));
              if(!TextUtils.isEmpty(params)) {
                builder.append("?").append(URLDecoder.decode(params,"UTF-8"));
              }
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
            }
            urls.add(builder.toString());
            //创建Fragment
            frags[i] = DataListFragment.newInstance(builder.toString(),type);
            //保存标题
            titles[i] = title;
          }
          //显示数据
          DiscoverFragment.this.pages = frags;
          // An existing pagerAdapter is reused here, so these pages only take effect if no adapter
          // was built before.
          updatePager();
        }else {
          showFallback();
        }
      }

      @Override
      public void onException(String message) {
        showFallback();
      }
    });
  }

  /**
   * Builds one FindFragment page with no titles and no urls entry, so updatePager hides the tab
   * strip.
   */
  private void showFallback() {
    pages = new Fragment[1];
    pages[0] = new FindFragment();
    updatePager();
  }

  private void updatePager() {
    // This guard is needed because updatePager runs from both onCreateView and the network
    // callback, in either order.
    if (pages != null && pages.length > 0 && viewPager != null) {
      if (pagerAdapter == null) {
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), pages, titles);
      }
      if (viewPager.getAdapter() != pagerAdapter) {
        viewPager.setAdapter(pagerAdapter);
      }
      tabSegment.setAlpha(0.85f);
      tabSegment.setViewPager(viewPager);
      // With one channel or none the strip is hidden. With more, initialIndex is applied once if
      // it is in range: index 2 with three channels selects the third page, then resets to 0.
      if (urls.size() <= 1) {
        tabSegment.setVisibility(View.GONE);
      } else {
        tabSegment.setVisibility(View.VISIBLE);
        if (initialIndex != 0 && initialIndex < urls.size()) {
          viewPager.setCurrentItem(initialIndex);
          initialIndex = 0;
        }
      }
    }
  }
}
