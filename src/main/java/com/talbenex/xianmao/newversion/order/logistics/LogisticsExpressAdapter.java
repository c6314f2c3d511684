/*
 * Binds each shipment to a row that shows the latest tracking text and a nested list of the goods
 * in that parcel. Each bind builds a fresh LogisticsGoodsAdapter for the row's goods. A tap on any
 * goods entry opens the same tracking page that the activity builds, made from the shipment's
 * tracking number, courier company, company name and the SDK token. Any exception during the bind
 * is caught and printed.
 */
package com.talbenex.xianmao.newversion.order.logistics;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.config.SdkConfig;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.newversion.order.OrderLogisticsBean;
import com.talbenex.xianmao.newversion.web.WebActivity;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LogisticsExpressAdapter extends BaseQuickAdapter<OrderLogisticsBean.OrderExpressBean, BaseViewHolder> {

    /**
     * The view fields are overwritten on every bind, so they refer only to the views of the most
     * recently bound row.
     */
    private  TextView addressView;
    private  TextView infoView;
    private  ImageView goodsImageView;
    private  TextView brandView;
    private  TextView nameView;
    private  TextView colourView;

    public LogisticsExpressAdapter(final List<OrderLogisticsBean.OrderExpressBean> list) {

        super(R.layout.item_logistics_detail, list);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final OrderLogisticsBean.OrderExpressBean item) {
        if (item != null) {

            addressView = (TextView) helper.itemView.findViewById(R.id.tv_logistics_address);
            infoView = (TextView) helper.itemView.findViewById(R.id.tv_logistics_info);
            // The nested list lives inside the row, so binding a recycled row replaces its adapter
            // and layout manager.
            RecyclerView goodsList = (RecyclerView) helper.itemView.findViewById(R.id.recycle_view_logistics_goods);

            try {

                // Creating an adapter on every bind means the nested list never shows goods from a
                // previously bound shipment.
                LogisticsGoodsAdapter adapter = new LogisticsGoodsAdapter(item.getGoodsInfoList());
                goodsList.setAdapter(adapter);
                goodsList.setLayoutManager(new LinearLayoutManager(mContext));
                // The listener captures the final item, so every goods position in the row opens
                // that shipment's page.
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                        WebActivity.start(mContext,
                                    SharedPrefs.getString("EXPRESS") + "?id=" + item.getV4ExpressRecord().getTrackingNumber() + "&company="
                                            + item.getV4ExpressRecord().getCourierCompany() + "&companyName=" + (item.getOther() == null ? "" : item.getOther().getCompanyName()) + "&token=" + SdkConfig.getInstance().getToken(), "物流信息");
                    }
                });

                // Without the other object, both lines show the placeholder 暂无更新，请耐心等待 (no update
                // yet, please wait).
                if(item.getOther() == null){
                    addressView.setText("暂无更新，请耐心等待");
                    infoView.setText("暂无更新，请耐心等待");
                }else {
                    addressView.setText(item.getOther().getNewestInfo());
                    // The result reads as company name, a colon, then the tracking number, for
                    // example Name:12345.
                    infoView.setText(item.getOther().getCompanyName() + ":" + item.getV4ExpressRecord().getTrackingNumber());
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }
}
