/*
 * Binds each RecoveryBid to a row inflated from user_recovery_bid_list_item_layout. The row shows
 * a brand/category title, the grade name, channel, total bid count, the user's own bid with a
 * coloured amount, a status label and the main picture. The title builder, price builder and
 * colour span are fields shared by every getView call and cleared before each use, so getView must
 * not run concurrently.
 */
package com.talbenex.xianmao.biz.user.goods.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.model.recovery.RecoveryBid;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.NumberUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;

public class RecoveryBidAdapter extends BaseListAdapter<RecoveryBid> {

    /**
     * Cleared at the start of each bind instead of being allocated per row.
     */
    private StringBuilder titleBuilder = new StringBuilder();
    private SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
    /**
     * One span instance serves every row. Calling setSpan on the same builder with a span that is
     * already attached moves that span to the new range.
     */
    private ForegroundColorSpan priceSpan;

    private int[] gradeIntegers = null;
    private String[] gradeNames;

    /**
     * Labels are indexed directly by the RecoveryBid status code. They come from the same resource
     * array as the bid tabs.
     */
    private String[] statusNames;

    public RecoveryBidAdapter(Context context) {
        super(context);
        items = new ArrayList<RecoveryBid>();
        gradeNames = context.getResources().getStringArray(R.array.grade_array);
        gradeIntegers = context.getResources().getIntArray(R.array.grade_integer_array);
        priceSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.primary_color));
        statusNames = context.getResources().getStringArray(R.array.user_recovery_bid_tab_array);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.user_recovery_bid_list_item_layout, parent, false);
        }

        // A null entry skips all binding, so the view is returned showing whatever it held before.
        if (items.get(position) != null) {

            TextView titleTv = ViewHolderUtil.findViewCached(view, R.id.title);
            MagicImageView iconIv = ViewHolderUtil.findViewCached(view, android.R.id.icon);
            TextView qualityTv = ViewHolderUtil.findViewCached(view, R.id.grade);
            TextView channelTv = ViewHolderUtil.findViewCached(view, R.id.channel);
            TextView bidNumTv = ViewHolderUtil.findViewCached(view, R.id.bid_num);
            TextView priceTv = ViewHolderUtil.findViewCached(view, R.id.price);
            TextView statusTv = ViewHolderUtil.findViewCached(view, R.id.status);

            // 标题
            titleBuilder.delete(0, titleBuilder.length());
            // The title is built as brandEnName, then "/" plus brandName only if text already
            // precedes it, then "-" plus categoryName only when some brand part exists. For
            // example, "A", "B", "C" gives "A/B-C"; "", "B", "C" gives "B-C"; a category with no
            // brand gives an empty title.
            if (!TextUtils.isEmpty(items.get(position).getBrandEnName())) {
                titleBuilder.append(items.get(position).getBrandEnName());
            }
            if (!TextUtils.isEmpty(items.get(position).getBrandName())) {
                if (titleBuilder.length() > 0) {
                    titleBuilder.append("/");
                }
                titleBuilder.append(items.get(position).getBrandName());
            }
            if (titleBuilder.length() > 0 && !TextUtils.isEmpty(items.get(position).getCategoryName())) {
                titleBuilder.append("-");
                titleBuilder.append(items.get(position).getCategoryName());
            }
            titleTv.setText(titleBuilder.toString());

            // 品质
            bindGrade(position, qualityTv);
            // 渠道
            channelTv.setText(items.get(position).getChannel());
            // 出价
            bidNumTv.setText(context.getString(R.string.user_recovery_bid_num, items.get(position).getTotalBidNum()));
            // 我的出价
            priceBuilder.delete(0, priceBuilder.length());
            priceBuilder.append(context.getString(R.string.user_recovery_bid_price, NumberUtils.formatDecimal(items.get(position).getMyBidPrice())));
            // The colour runs from offset 2 to the end, so the first two characters of the
            // formatted user_recovery_bid_price text stay uncoloured. setSpan throws if that text
            // is shorter than two characters.
            priceBuilder.setSpan(priceSpan, 2, priceBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            priceTv.setText(priceBuilder);
            // 竞价状态
            if (items.get(position).getStatus() > 0
                    && items.get(position).getStatus() < statusNames.length) {
                // Status 0, and codes at or beyond statusNames.length, set no label here.
                statusTv.setText(statusNames[items.get(position).getStatus()]);
            }
            // 图片
            if (items.get(position).getMainPic() != null) {
                // Set back to VISIBLE because a recycled view may have been made INVISIBLE for an
                // earlier item.
                iconIv.setVisibility(View.VISIBLE);
                iconIv.loadImage(CommonUtils.getCdnImageUrl(context, items.get(position).getMainPic().getPic_url()));
            } else {
                // Without a main picture, no image is loaded and the icon is hidden.
                iconIv.setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }

    /**
     * 绑定品质
     * @param pos
     * @param quality_tv
     */
    private void bindGrade(int pos, TextView quality_tv) {

        int integer = items.get(pos).getGrade();
        // Same search as in the published-goods adapter: the first gradeIntegers entry equal to
        // the grade picks the name at that index, and a code with no match sets no text.
        for (int i = 0; i < gradeIntegers.length; i++) {
            if (integer == gradeIntegers[i]) {
                quality_tv.setText(String.format(context.getString(R.string.shop_cart_quality), gradeNames[i]));
                break;
            }
        }
    }
}
