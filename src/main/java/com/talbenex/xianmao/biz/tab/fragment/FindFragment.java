/*
 * Web page fragment for the discovery page. onCreate configures the base CommonWebviewFragment
 * with a fallback URL, no back button, cookies and sharing. handleUrl sends http and https links
 * to CommonWebViewActivity instead of loading them here. The search view from the base layout is
 * hidden.
 */
package com.talbenex.xianmao.biz.tab.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.biz.goods.SearchActivity;
import com.talbenex.xianmao.widget.CommonWebviewFragment;

public class FindFragment extends CommonWebviewFragment {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The timestamp is milliseconds divided by 1,500,000, so it increases by one every 25 minutes
    // and the URL stays the same within each 25-minute window.
    String url ="http://activity.shop.example/app/discovery.html?timestamp="+(System.currentTimeMillis()/(1500*1000));
    setFallbackUrl(url);
    setShowBackButton(false);
    setCookieEnabled(true);
    setShareEnabled(true);
  }

  @Override
  protected boolean handleUrl(WebView view, String url) {
    boolean handleUrlResult = true;
    // http and https links open in CommonWebViewActivity instead of in this view. Other schemes go to
    // the base handling. An empty url counts as handled.
    if (!TextUtils.isEmpty(url)) {
      if (url.startsWith("http")) {
        CommonWebViewActivity.start(context, url);
      } else {
        handleUrlResult = super.handleUrl(view, url);
      }
    }
    return handleUrlResult;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        View searchView = v.findViewById(R.id.home_search);
        // Hidden, although it still gets a click listener.
        searchView.setVisibility(View.GONE);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.startSearch(context);
            }
        });
        return v;
    }

  /**
   * Skips super, so nothing is written to outState.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
  }

}
