/*
 * Hosts one outer tab of a user goods screen and nests a second row of tabs inside it. The
 * factories store the record type and tab index in the arguments, and onCreateView reads them
 * back. It picks the title array for that pair and hands titles, type and index to
 * FragmentPagerAdapter, which builds the inner list pages. On tab 0 the inner pager can then jump
 * to a page named by the hosting activity's intent.
 */
package com.talbenex.xianmao.biz.user.goods.common.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.user.goods.common.adapter.FragmentPagerAdapter;
import com.talbenex.xianmao.biz.user.goods.common.GoodsRecordStatus;
import com.talbenex.xianmao.widget.TabLayout;

/**
 * 用户商品页
 */
public class TabFragment extends AdBaseFragment {

    public static TabFragment newInstance(final GoodsRecordStatus type, int pos) {
        TabFragment fragment = new TabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("com.talbenex.xianmao.BUNDLE_TYPE", type.getValue());
        bundle.putInt("com.talbenex.xianmao.BUNDLE_POS", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static TabFragment newInstanceWithPayResult(final GoodsRecordStatus type, int pos,int payResult) {
        TabFragment fragment = new TabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("com.talbenex.xianmao.BUNDLE_TYPE", type.getValue());
        bundle.putInt("com.talbenex.xianmao.BUNDLE_POS", pos);
        bundle.putInt("com.talbenex.xianmao.BUNDLE_PAY_RESULT",payResult);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int arrayRes = 0;
        View rootView = inflater.inflate(R.layout.user_goods_tab_fragment, container, false);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.fragment_tab_layout);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.fragment_view_pager);
        GoodsRecordStatus type = GoodsRecordStatus.fromValue(getArguments().getInt("com.talbenex.xianmao.BUNDLE_TYPE"));
        int tab = getArguments().getInt("com.talbenex.xianmao.BUNDLE_POS");
        switch (type) {
            case BOUGHT:
                // BOUGHT tab 0 uses the new goods title array and any other BOUGHT tab uses the
                // service array. PUBLISH tab 0 uses the goods titles and any other PUBLISH tab the
                // recovery titles. Other types leave arrayRes at 0.
                arrayRes = tab == 0 ? R.array.user_goods_bought_tab_array_new : R.array.user_service_bought_tab_array;
                break;
            case PUBLISH:
                arrayRes = tab == 0 ? R.array.user_publish_goods_tab_array : R.array.user_publish_recovery_tab_array;
                break;
            default:
                break;
        }

        // The child fragment manager keeps the inner pages inside this fragment, so they are saved
        // and removed with it rather than with the activity.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getResources().getStringArray(arrayRes), type, tab, getChildFragmentManager());
        if (adapter != null) {
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        }
        // Runs after the adapter is set, so the pager has pages to move to.
        selectDefaultTab(viewPager, type, tab);
        return rootView;
    }

    /**
     * Only the first outer tab honours a default. The intent's BUNDLE_TYPE must map to this
     * fragment's record type, and then BUNDLE_DEFAULT_INDEX (default 0) becomes the selected inner
     * page. For example, an intent whose type maps to PUBLISH with index 2 opens the third inner
     * page on PUBLISH tab 0; on tab 1 it is ignored.
     */
    private void selectDefaultTab(ViewPager viewPager, GoodsRecordStatus type, int tab) {
        if (tab == 0) {
            GoodsRecordStatus fromValue = GoodsRecordStatus.fromValue(getActivity().getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_TYPE", 0));
            if (fromValue == type) {
                viewPager.setCurrentItem(getActivity().getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_DEFAULT_INDEX", 0));
            }
        }
    }
}
