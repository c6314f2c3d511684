/*
 * Screen with swipeable tabs under a TabLayout, titled from the tab_search_array resource. The
 * first page is built by SearchTypeFragment and every later page by SearchBrandFragment. The back
 * icon closes the screen, and the search icon opens KeywordsMindActivity.
 */
package com.talbenex.xianmao.biz.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.goods.fragment.SearchBrandFragment;
import com.talbenex.xianmao.biz.goods.fragment.SearchTypeFragment;
import com.talbenex.xianmao.biz.search.KeywordsMindActivity;
import com.talbenex.xianmao.widget.TabLayout;

public class SearchTypeActivity extends AdBaseFragmentActivity implements
        View.OnClickListener{

    /**
     * The page count equals the length of the title array, so a longer array yields extra brand
     * pages; getPageTitle expects a position below that length.
     */
    class TabPagerAdapter2 extends FragmentStatePagerAdapter
    {
        private String[] titles=null;
        public TabPagerAdapter2(String[] titles,FragmentManager fm){
            super(fm);
            this.titles=titles;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls this whenever a page has no live fragment, so each
            // call builds a new instance.
            if(position == 0){
                return SearchTypeFragment.newInstance();
            } else {
                return SearchBrandFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            return titles!=null?titles.length:0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    private ImageView backButton = null;
    private ImageView searchButton = null;
    private TabLayout tabLayout = null;
    private ViewPager viewPager = null;

    /**
     * Launches from any Context; the overload below starts the activity through the fragment
     * itself.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchTypeActivity.class);
        context.startActivity(intent);
    }

    public static void start(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), SearchTypeActivity.class);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_type);
        //初始化控件
        initViews();
    }


    /**
     * 初始化控件
     * 包括按钮及事件的绑定等
     */
    private void initViews() {
        backButton=(ImageView) findViewById(R.id.back);
        searchButton=(ImageView)findViewById(R.id.search);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        tabLayout = (TabLayout)findViewById(R.id.search_tab_layout);
        viewPager = (ViewPager)findViewById(R.id.search_view_pager);
        final TabPagerAdapter2 adapter = new TabPagerAdapter2(getResources().getStringArray(R.array.tab_search_array), getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Linked after setAdapter, so the pager already has its pages and titles when the tabs are
        // set up.
        tabLayout.setupWithViewPager(viewPager);
    }


    //返回及搜索事件处理
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.back:
                finish();
                break;

            // 搜索
            case R.id.search:
                KeywordsMindActivity.start(SearchTypeActivity.this);
                break;
        }
    }
}
