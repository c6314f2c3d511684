/*
 * Shows every category group in a recycler view. The data comes from an Rx request to the category
 * service, started when the view is created. The subscription is handed to addSubscription. The
 * callbacks first dismiss the loading dialog, then check that the fragment is still usable before
 * they touch the list. An empty result shows the empty view, and an error shows the error view,
 * whose retry button runs the same load again.
 */
package com.talbenex.xianmao.biz.goods.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.api.ServiceFactory;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.biz.goods.adapter.CategoryTypeAdapter;
import com.talbenex.xianmao.framework.analytics.AnalyticsView;
import com.talbenex.xianmao.framework.model.newversion.category.CategoryGroupBean;
import com.talbenex.xianmao.framework.service.category.CategoryService;
import com.talbenex.xianmao.utils.CommonUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;

/**
 * 全部分类fragment
 * 
 */
@AnalyticsView(R.integer.analytics_category_fragment)
public class SearchTypeFragment extends BaseFragment {
	private EasyRecyclerView recyclerView;
	private CategoryTypeAdapter adapter;

	public static SearchTypeFragment newInstance() {
		return new SearchTypeFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.search_type_fragment, container,
				false);
		initViews(root);
		// Runs after initViews because the callbacks use the recycler view and adapter that it
		// creates.
		loadCategories();
		return root;
	}

	private void initViews(View root) {
		recyclerView = (EasyRecyclerView) root
				.findViewById(R.id.easy_recycler_view);
		// 布局管理
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new CategoryTypeAdapter(getActivity());
		recyclerView.setAdapter(adapter);
		
		adapter.setMore(null, null);
		recyclerView.setRefreshing(false);
		initErrorView(root);
	}

	/**
	 * Sets up the progress, empty and error layouts. It also changes the error layout's subtitle
	 * and icon, and connects its retry button, so the error view needs no more work when it
	 * appears.
	 */
	private void initErrorView(View root) {
		// 加载中
		recyclerView.setProgressView(R.layout.view_progress);
		recyclerView.setEmptyView(R.layout.view_empty);
		// 出错
		recyclerView.setErrorView(R.layout.view_error);
		((TextView) root.findViewById(R.id.error_sub_title))
				.setVisibility(View.GONE);
		((ImageView) root.findViewById(R.id.error_icon))
				.setImageResource(R.drawable.ad_fail);
		Button errButton = (Button) root.findViewById(R.id.error_load_again);
		errButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadCategories();
			}
		});
	}

	/**
	 * Each call subscribes anew, so pressing retry several times starts several requests.
	 */
	private void loadCategories() {
		// 显示loading
		showDefaultLoading();

		addSubscription(ServiceFactory.create(CategoryService.class)
				.getCategoryGroup().subscribe(new Subscriber<CategoryGroupBean>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable throwable) {
						// 取消loading
						dismissLoading();
						if (!CommonUtils.isFragmentUnavailable(SearchTypeFragment.this)) {
							recyclerView.showError();
						}
					}

					@Override
					public void onNext(CategoryGroupBean configGroup) {
						// 取消loading
						dismissLoading();
						if (!CommonUtils.isFragmentUnavailable(SearchTypeFragment.this)) {
							// Replaces the adapter's contents only when the page holds at least
							// one group. A null or empty list shows the empty view and leaves the
							// earlier rows in the adapter.
							if (configGroup.getPage().getContent() != null
									&& configGroup.getPage().getContent()
											.size() > 0) {
								if (null != adapter) {
									adapter.clear();
								}
								adapter.addAll(configGroup.getPage()
										.getContent());
								adapter.notifyDataSetChanged();
							} else {
								recyclerView.showEmpty();
							}
						}
					}
				}));
	}

	@Override
	public void onResume() {
		// Sends the category view event on every resume, not just the first.
		super.onResume();
		// 统计
		MobclickAgent.onEvent(getActivity(), "view_category_at_category");
	}
}
