/*
 * Binds each SalePublishListBean to one item_sale_publish_list row through the BaseQuickAdapter
 * convert callback. It looks up the row's views and fills the photo, date, brand, name, price and
 * status label from the bean. It then picks the status background, the fee line and the two action
 * buttons from the consignment status string. The view fields are shared by every row and hold
 * only the views of the row bound most recently. Taps on both action buttons are registered as
 * child clicks for whichever item-child listener is set on the adapter.
 */
package com.talbenex.xianmao.newversion.sale.publish;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.framework.model.newversion.sale.SalePublishListBean;
import com.talbenex.xianmao.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.List;

public class SalePublishListAdapter extends BaseQuickAdapter<SalePublishListBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {


    // 商品照片
    private ImageView photoView;
    // 寄卖日期
    private TextView dateView;
    // 寄卖状态
    private TextView statusView;
    // 商品品牌
    private TextView brandView;
    // 商品名称
    private TextView nameView;
    // 商品价格
    private TextView priceView;
    // 商品费用
    private TextView feeView;
    // 操作布局
    private LinearLayout operateLayout;
    // 操作按钮一
    private Button actionOneButton;
    // 操作按钮二
    private Button actionTwoButton;
    // 线条
    private View lineView;

    /**
     * The list is handed to BaseQuickAdapter, which binds each element to the
     * item_sale_publish_list layout through convert.
     */
    public SalePublishListAdapter(List<SalePublishListBean> data) {
        super(R.layout.item_sale_publish_list, data);
    }

    /**
     * Rows are recycled, so every view that a status branch may change is reset first. Any
     * exception is caught and printed, and the row's texts are then cleared and its fee line and
     * operate layout hidden.
     */
    @Override
    protected void convert(BaseViewHolder helper, final SalePublishListBean item) {

        // A null item is not bound at all, so a recycled row keeps whatever its previous binding
        // left in it.
        if (item != null) {
            try {
                // 获取商品照片
                photoView = (ImageView) helper.itemView.findViewById(R.id.iv_shop_photo);

                // 获取寄卖日期
                dateView = (TextView) helper.itemView.findViewById(R.id.tv_date);

                // 获取寄卖状态
                statusView = (TextView) helper.itemView.findViewById(R.id.tv_sale_status);

                // 获取商品品牌
                brandView = (TextView) helper.itemView.findViewById(R.id.tv_shop_brand);

                // 获取商品名称
                nameView = (TextView) helper.itemView.findViewById(R.id.shop_name);

                // 获取商品价格
                priceView = (TextView) helper.itemView.findViewById(R.id.tv_shop_price);

                // 获取商品费用
                feeView = (TextView) helper.itemView.findViewById(R.id.tv_fee);

                // 获取操作布局
                operateLayout = (LinearLayout) helper.itemView.findViewById(R.id.ll_operate);

                // 获取操作按钮一
                actionOneButton = (Button) helper.itemView.findViewById(R.id.btn_action_one);

                // 获取操作按钮二
                actionTwoButton = (Button) helper.itemView.findViewById(R.id.btn_action_two);

                // 获取线条
                lineView = helper.itemView.findViewById(R.id.line);

                // The anonymous TypeToken subclass keeps the generic element type, so Gson can
                // build a List<PictureVo> from the images JSON. A null JSON string gives a null
                // list, which the next step handles, and malformed JSON throws into the catch
                // below.
                TypeToken<List<PictureVo>> listType = new TypeToken<List<PictureVo>>() {};
                List<PictureVo> pictureArray = new Gson().fromJson(item.getConsignment().getImagesJson(), listType.getType());

                // Only the first picture is shown. With no picture the default image shows and the
                // rest of the row is still bound.
                ImageUtils.loadCenterCropImage(photoView, pictureArray == null || pictureArray.isEmpty() ? null : pictureArray.get(0).getPic_url());

                // Only the part before the first space of the creation time is shown, so "A B"
                // shows as "A"; a value with no space is shown whole.
                dateView.setText(item.getConsignment().getCreatetime().split(" ")[0]);

                brandView.setText(item.getBrand().getBrandEnName());

                // The brand name and category name are joined with no separator between them.
                nameView.setText(item.getBrand().getBrandName() + item.getCategory().getCategoryName());

                // The pattern "#0.00" always gives two decimals, at least one integer digit and no
                // grouping, so 1234.5 becomes 1234.50 and 0.5 becomes 0.50.
                DecimalFormat df = new DecimalFormat("#0.00");

                // The expected price gets a fixed currency symbol in front and goes through df, so
                // 88 shows as the symbol followed by 88.00.
                priceView.setText("\u00a5" + df.format(item.getConsignment().getExpectPrice()));

                statusView.setText(item.getOther().getStatusLabel());

                // This is the default state before the status checks: fee line, operate layout and
                // button one hidden, button two visible. A status that matches no branch keeps
                // this state.
                feeView.setVisibility(View.GONE);
                operateLayout.setVisibility(View.GONE);
                actionOneButton.setVisibility(View.GONE);
                // 复用的条目可能隐藏过按钮二，先恢复
                actionTwoButton.setVisibility(View.VISIBLE);

                // These registrations are repeated on every bind; they are what route taps on the
                // two buttons to the adapter's item-child click listener.
                helper.addOnClickListener(R.id.btn_action_two);
                helper.addOnClickListener(R.id.btn_action_one);

                // The status checks are separate ifs, but each compares a different string, so at
                // most one branch runs for a given status. The status background is set only
                // inside these branches, so a status matching none keeps the background the view
                // already had.
                if ("20".equals(item.getConsignment().getStatus())) {
                    statusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
                }

                // Status 30 shows the operate layout with only button two, relabelled.
                if ("30".equals(item.getConsignment().getStatus())) {
                    operateLayout.setVisibility(View.VISIBLE);
                    statusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
                    actionTwoButton.setText("\u5bc4\u9001\u5546\u54c1");
                }

                if ("180".equals(item.getConsignment().getStatus())) {
                    statusView.setBackgroundResource(R.drawable.shape_rect_red);
                }

                // Status 40 reverses the default: button one is shown and relabelled, and button
                // two is hidden.
                if ("40".equals(item.getConsignment().getStatus())) {
                    operateLayout.setVisibility(View.VISIBLE);
                    actionOneButton.setVisibility(View.VISIBLE);
                    actionTwoButton.setVisibility(View.GONE);
                    statusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
                    actionOneButton.setText("\u67e5\u770b\u7269\u6d41");
                }

                if ("50".equals(item.getConsignment().getStatus()) || "60".equals(item.getConsignment().getStatus())) {
                    statusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
                }

                if ("190".equals(item.getConsignment().getStatus())) {
                    statusView.setBackgroundResource(R.drawable.shape_rect_red);
                }

                // Statuses 200 and 140 get the same red background and the same button-two label.
                if ("200".equals(item.getConsignment().getStatus())) {
                    operateLayout.setVisibility(View.VISIBLE);
                    statusView.setBackgroundResource(R.drawable.shape_rect_red);
                    actionTwoButton.setText("\u56de\u9000");
                }

                if ("140".equals(item.getConsignment().getStatus())) {
                    operateLayout.setVisibility(View.VISIBLE);
                    statusView.setBackgroundResource(R.drawable.shape_rect_red);
                    actionTwoButton.setText("\u56de\u9000");
                }

                // Status 70 is the only status that shows the fee line. The maintain fee goes
                // through the same df, so 15 shows as 15.00 between a fixed prefix and a fixed
                // suffix.
                if ("70".equals(item.getConsignment().getStatus())) {
                    statusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
                    feeView.setVisibility(View.VISIBLE);
                    feeView.setText("\u7ef4\u4fee\u62a4\u7406\u8d39\uff1a " + df.format(item.getConsignment().getMaintainFee()) + "\u5143");
                    operateLayout.setVisibility(View.VISIBLE);
                    actionTwoButton.setText("\u786e\u8ba4");
                }

                if ("80".equals(item.getConsignment().getStatus())) {
                    statusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
                }

                // Statuses 90 and 160 show both buttons with new labels; setting button two
                // visible again only repeats the default.
                if ("90".equals(item.getConsignment().getStatus())) {
                    operateLayout.setVisibility(View.VISIBLE);
                    actionOneButton.setVisibility(View.VISIBLE);
                    actionTwoButton.setVisibility(View.VISIBLE);
                    statusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
                    actionOneButton.setText("\u4e0d\u60f3\u5356\u4e86");
                    actionTwoButton.setText("\u6539\u4ef7");
                }

                if ("100".equals(item.getConsignment().getStatus())) {
                    statusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
                }

                if ("110".equals(item.getConsignment().getStatus())) {
                    statusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
                }

                if ("120".equals(item.getConsignment().getStatus())) {
                    statusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
                }

                if ("130".equals(item.getConsignment().getStatus())) {
                    statusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
                }

                // Status 150 uses the same layout as status 40: only button one is shown, with its
                // own label.
                if ("150".equals(item.getConsignment().getStatus())) {
                    operateLayout.setVisibility(View.VISIBLE);
                    actionOneButton.setVisibility(View.VISIBLE);
                    actionTwoButton.setVisibility(View.GONE);
                    statusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
                    actionOneButton.setText("\u53d6\u6d88\u56de\u9000");
                }

                if ("160".equals(item.getConsignment().getStatus())) {
                    statusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
                    operateLayout.setVisibility(View.VISIBLE);
                    actionOneButton.setVisibility(View.VISIBLE);
                    actionTwoButton.setVisibility(View.VISIBLE);
                    actionOneButton.setText("\u67e5\u770b\u7269\u6d41");
                    actionTwoButton.setText("\u786e\u8ba4\u6536\u8d27");
                }

                if ("170".equals(item.getConsignment().getStatus())) {
                    statusView.setBackgroundResource(R.drawable.shape_radiobutton_checked);
                }

            } catch (Exception e) {
                e.printStackTrace();
                dateView.setText("");
                statusView.setText("");
                brandView.setText("");
                nameView.setText("");
                priceView.setText("");
                feeView.setVisibility(View.GONE);
                operateLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The body is empty, so if this adapter is set as its own item-child listener, taps on the
     * action buttons do nothing.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
