/*
 * Shows brands two ways, each filled by its own request to NewVersionService: a grouped list in an
 * EasyRecyclerView backed by BrandGroupAdapter, and a flat list in a RecyclerView with section
 * headers from TitleItemDecoration and a side IndexBar. onCreateView must run initViews before
 * initRecyclerViews, because the latter uses the brandRecyclerView and indexBar that the former
 * finds. Both must run before the two loads, whose callbacks use groupAdapter, brandAdapter and
 * sideBarDecoration. Both requests report failure through the one StatusViewHelper, and its retry
 * reruns both.
 */
package com.talbenex.xianmao.newversion.category.brand;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.api.InstanceCache;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.framework.model.newversion.brand.BrandGroupBean;
import com.talbenex.xianmao.framework.model.newversion.brand.BrandListBean;
import com.talbenex.xianmao.framework.model.newversion.brand.GetBrandBean;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.newversion.search.NewSearchActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.xianmao.widget.sidebar.IndexBar.widget.IndexBar;
import com.talbenex.xianmao.widget.sidebar.decoration.TitleItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class CategoryBrandFragment extends BaseFragment {
    private EasyRecyclerView easyRecyclerView;
    private BrandGroupAdapter groupAdapter;
    /**
     * An initial empty list shared by brandAdapter and sideBarDecoration until loadBrands gives
     * both the server list.
     */
    private List<GetBrandBean> brandList = new ArrayList<>();
    private TextView sideBarHint;
    /**
     * Switches the empty_layout_parent area between content, empty and fail states. Only the group
     * request picks content or empty, while a failure of either request shows fail.
     */
    private StatusViewHelper<View> statusViewHelper = null;
    private RecyclerView brandRecyclerView;
    private IndexBar indexBar;
    private BrandListAdapter brandAdapter;
    private LinearLayoutManager layoutManager;
    private TitleItemDecoration sideBarDecoration;

    public static CategoryBrandFragment newInstance() {
        CategoryBrandFragment categoryBrandFragment = new CategoryBrandFragment();
        return categoryBrandFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View brandTypeFragment = inflater.inflate(R.layout.brand_type_fragment, container, false);
        initViews(brandTypeFragment);
        initRecyclerViews();
        loadBrandGroups();
        loadBrands();
        return brandTypeFragment;
    }

    private void initViews(View brandTypeFragment) {
        sideBarHint = (TextView) brandTypeFragment.findViewById(R.id.tvSideBarHint);
        easyRecyclerView = (EasyRecyclerView) brandTypeFragment.findViewById(R.id.easy_recycler_view);
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // groupAdapter is assigned inline here because loadBrandGroups later fills it.
        easyRecyclerView.setAdapter(groupAdapter = new BrandGroupAdapter(getActivity()));
        groupAdapter.setMore(null, null);
        easyRecyclerView.setRefreshing(false);
        initEmptyView(brandTypeFragment);
        brandRecyclerView = (RecyclerView) brandTypeFragment.findViewById(R.id.rv_brand);
        indexBar = (IndexBar) brandTypeFragment.findViewById(R.id.indexBar);
    }

    private void initEmptyView(View brandTypeFragment) {
        statusViewHelper = new StatusViewHelper<>(getActivity(), brandTypeFragment.findViewById(R.id.empty_layout_parent));
        // Retrying reloads both lists, even if only one of them failed.
        statusViewHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadBrandGroups();
                loadBrands();
            }
        });
    }

    private void loadBrandGroups() {
        this.addSubscription(InstanceCache.getInstance().get(NewVersionService.class)
                        .getBrandGroup()
                        .subscribe(new Subscriber<BrandGroupBean>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Callbacks may arrive after the fragment is gone, and the
                                // availability check keeps them from touching its views then.
                                if (!CommonUtils.isFragmentUnavailable(CategoryBrandFragment.this)) {
                                    if (statusViewHelper != null) {
                                        statusViewHelper.showFail();
                                    }
                                }
                            }

                            @Override
                            public void onNext(BrandGroupBean brandGroupBean) {
                                if (!CommonUtils.isFragmentUnavailable(CategoryBrandFragment.this)) {
                                    // A null or empty group list shows the empty state. Otherwise
                                    // the old rows are cleared first, so a retry does not append
                                    // duplicates.
                                    if (brandGroupBean.getGroup_list() != null && brandGroupBean.getGroup_list().size() > 0) {
                                        if (groupAdapter != null) {
                                            groupAdapter.clear();
                                        }
                                        statusViewHelper.showContent();
                                        groupAdapter.addAll(brandGroupBean.getGroup_list());
                                        groupAdapter.notifyDataSetChanged();
                                    } else {
                                        statusViewHelper.showEmpty();
                                    }
                                }
                            }
                        })
        );
    }

    private void loadBrands(){
        this.addSubscription(InstanceCache.getInstance().get(NewVersionService.class)
                        .getBrandList("")
                        .subscribe(new Subscriber<BrandListBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (!CommonUtils.isFragmentUnavailable(CategoryBrandFragment.this)) {
                                    if (statusViewHelper != null) {
                                        statusViewHelper.showFail();
                                    }
                                }
                            }

                            @Override
                            public void onNext(BrandListBean brandListBean) {
                                // The same brand list goes to the adapter, the index bar and the
                                // header decoration, so all three work from one list and their
                                // positions line up.
                                brandAdapter.setNewData(brandListBean.getGet_brand());
                                brandAdapter.loadMoreComplete();
                                // invalidate makes the index bar redraw with the new data.
                                indexBar.setSourceData(brandListBean.getGet_brand()).invalidate();
                                sideBarDecoration.setData(brandListBean.getGet_brand());
                            }
                        })
        );
    }

    private void initRecyclerViews() {
        brandRecyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getActivity()));
        brandAdapter = new BrandListAdapter(brandList);
        brandAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The brand is read from the adapter's current data at click time, and its id
                // becomes a String by appending an empty string.
                NewSearchActivity.start(getActivity(), brandAdapter.getData().get(position).getBrand_id() + "","");
                MobclickAgent.onEvent(getActivity(), "click_brand_from_category");
            }
        });
        brandRecyclerView.setAdapter(brandAdapter);
        // Kept in a field because loadBrands swaps its data when the list arrives; it starts with
        // the same brandList as the adapter.
        brandRecyclerView.addItemDecoration(sideBarDecoration = new TitleItemDecoration(getActivity(), brandList));
        brandRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The index bar gets the same LayoutManager instance the brand list uses, saved in a field
        // on the line above, and sideBarHint as its hint view.
        indexBar.setRealIndexEnabled(true).setHintTextView(sideBarHint).setLayoutManager(layoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, not only when the fragment is first created.
        MobclickAgent.onEvent(getActivity(), "view_brand_at_category");
    }
}
