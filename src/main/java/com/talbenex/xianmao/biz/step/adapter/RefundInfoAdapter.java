/*
 * Binds each RefundInfoVo to one row of the refund list: amount, payment method label, a derived
 * source text, creation time, status label, a status-dependent time and a status icon. Rows are
 * recycled through convertView, and child views are found through ViewHolderUtil's cached lookup
 * rather than a holder class. Private helpers turn the integer payment type and refund payment
 * status into labels, times and drawables. Statuses 0 and 1 share the in-progress label and icon,
 * and any code not listed falls back to the unknown label.
 */
package com.talbenex.xianmao.biz.step.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.framework.model.RefundInfoVo;
import com.talbenex.xianmao.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 退款信息Adapter
 */
public class RefundInfoAdapter extends BaseListAdapter<RefundInfoVo> {

    /**
     * Starts from an empty list so the adapter has non-null items before setItems is called.
     */
    public RefundInfoAdapter(Context context) {
        super(context);
        items = new ArrayList<RefundInfoVo>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without adding it yet; ListView adds it.
            convertView =  inflater.inflate(R.layout.step_refund_item, parent,false);
        }
        TextView payWay = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.pay_way);
        TextView payMoney = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.pay_money);
        ImageView payLine = (ImageView) ViewHolderUtil.findViewCached(convertView, R.id.pay_line);
        TextView payFrom = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.pay_from);
        TextView payState = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.pay_state);
        TextView startTime = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.start_time);
        TextView endTime = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.end_time);


        payMoney.setText(context.getString(R.string.goods_price, items.get(position).getTotalPriceStr()));
        payWay.setText(payTypeName(items.get(position).getPayType()));
        // The source text is the same payment label as the method column with a fixed suffix
        // appended.
        payFrom.setText(payTypeName(items.get(position).getPayType()) + "退货");
        // Each row's creation time uses the same full date-time pattern as the status time below.
        startTime.setText(CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", items.get(position).getCreateTime()));
        payState.setText(refundStatusName(items.get(position).getRefundPaymentStatus()));
        // Which timestamp is shown depends on the status; see refundTimeText.
        endTime.setText(refundTimeText(items.get(position)));
        payLine.setImageResource(statusIconRes(items.get(position).getRefundPaymentStatus()));
        // A 20dp horizontal padding, converted to pixels, is set on every bind, so recycled rows
        // look the same as new ones.
        payLine.setPadding(CommonUtils.dpToPx(context,20.0F),0,CommonUtils.dpToPx(context,20.0F),0);//底图样式

        return convertView;
    }

    /**
     * 支付方式
     *
     * @param type 支付方式类型
     * @return 支付方式名称
     */
    private String payTypeName(int type) {
        // Codes 0 to 3, 10, 50 and 100 each have a fixed label; every other code, negatives
        // included, gives the unknown label.
        if (type == 0) {
            return "支付宝";
        } else if (type == 1) {
            return "微信支付";
        }else if (type == 2) {
            return "银联";
        }else if (type == 3) {
            return "一网通";
        }else if (type == 10) {
            return "示例商城余额";
        }
         else if (type == 50) {
            return "分期乐";
        }
        else if (type == 100) {
            return "线下支付";
        } else {
            return "未知";
        }
    }

    /**
     * 退货状态
     *
     * @param status 退货状态
     * @return 退货状态名称
     */
    private String refundStatusName(int status) {
        // Statuses 0 and 1 give the same in-progress label, 2 success, 3 failure, and any other
        // value the unknown label.
        if (status == 0) {
            return "退货中";
        } else if (status == 1) {
            return "退货中";
        } else if (status == 2) {
            return "退货成功";
        } else if (status == 3) {
            return "退货失败";
        } else {
            return "未知";
        }
    }

    /**
     * 退货状态 时间显示
     *
     * @param vo 退货信息
     * @return 退货的时间
     */
    private String refundTimeText(RefundInfoVo vo){
        // Only status 2 formats getRefundTime; every other status, listed or not, formats
        // getUpdateTime with the same pattern.
        if (vo.getRefundPaymentStatus() == 0){
            return CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", vo.getUpdateTime());
        }else if (vo.getRefundPaymentStatus() == 1){  //退货中 更新时间
            return CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", vo.getUpdateTime());
        }else if(vo.getRefundPaymentStatus() == 2) { //退货成功 退货成功时间
            return CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", vo.getRefundTime());
        }else if(vo.getRefundPaymentStatus() == 3) { //退货失败 时间
            return CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", vo.getUpdateTime());
        }else{
            return  CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", vo.getUpdateTime());
        }
    }

    /**
     * 退货状态
     *
     * @param status 退货状态
     * @return 图片资源
     */
    private int statusIconRes(int status){
        // Statuses 0 and 1 get the in-progress drawable, 2 the success one, and 3 or any unknown
        // status the failure one.
        if(status ==0 || status == 1){
            return R.drawable.refund_item_ing;
        }else if (status == 2){
            return R.drawable.refund_item_ok;
        }else if (status == 3){
            return R.drawable.refund_item_fail;
        }else{
            return R.drawable.refund_item_fail;
        }
    }
}
