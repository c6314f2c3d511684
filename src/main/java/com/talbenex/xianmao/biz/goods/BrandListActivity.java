/*
 * Shows a grid of brands fetched from the product API, and a tap on a brand opens that brand's
 * redirect URI. The brands list is shared with BrandListAdapter. The response callback refills
 * that list in place and notifies the adapter, so onItemClick can index the same list by grid
 * position. The views are built before the request is sent, so the callback always finds the grid,
 * adapter and title view ready.
 */
package com.talbenex.xianmao.biz.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.goods.adapter.BrandListAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.BrandListVo;
import com.talbenex.xianmao.framework.model.BrandVo;
import com.talbenex.xianmao.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌列表外链Activity
 */
@Deprecated
public class BrandListActivity extends AdBaseActivity implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private BrandListAdapter adapter;
    private TextView titleView;

    /**
     * The adapter is given this same instance in initViews. The list is only cleared and refilled,
     * never reassigned, so the adapter and onItemClick stay in step.
     */
    private List<BrandVo> brands = new ArrayList<>();
    
    public static void start(Context context){
        Intent starter = new Intent(context, BrandListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_list);
        initBackButton();
        // Must run before the request below, because showBrands writes to titleView and adapter,
        // which initViews assigns.
        initViews();

        //请求品牌列表
       ApiManager.getInstance().getProductApi().getBrandList(
                new WeakContextCallback(this) {
                    @Override
                    public void onDataReceived(Object data) {
                        applyBrands((BrandListVo) data);
                    }

                    public void applyBrands(BrandListVo brandList) {
                        // A null response is ignored, so the grid keeps whatever it last showed.
                        if(brandList != null){
                            showBrands(brandList);
                        }
                    }
                });

    }

    private void initViews() {
        gridView = (GridView) findViewById(R.id.brand_gridview);
        gridView.setOnItemClickListener(this);
        adapter = new BrandListAdapter(this, brands);
        gridView.setAdapter(adapter);
        titleView = (TextView)findViewById(R.id.brand_list_title);
    }

    private void showBrands(BrandListVo brandList) {
        //品牌标题
        if(!TextUtils.isEmpty(brandList.getName())){
            titleView.setText(brandList.getName());
        }

        // A null item list keeps the current items. An empty list clears the grid.
        if(brandList.getItems() != null){
            brands.clear();
            brands.addAll(brandList.getItems());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //品牌外链直接跳转
        CommonUtils.openRedirectUri(this, brands.get(position).getRedirect_uri());
    }
}
