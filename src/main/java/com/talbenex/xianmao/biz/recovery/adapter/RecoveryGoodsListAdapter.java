/*
 * Binds the goods the user has bid on to list rows. Each row shows a thumbnail, the name and
 * brief, the offer count, either the highest offer or a prompt when nobody has offered yet, and an
 * optional recommend label. The constructor loads grade names and values from two parallel
 * resource arrays, and getGradeName matches them by index. The showRecommend flag passed at
 * construction decides, for the whole adapter, whether the recommend label is set at all.
 */
package com.talbenex.xianmao.biz.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.model.recovery.RecoveryGoodsVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;

/**
 * 参与的竞拍宝贝列表页的Adapter
 */
public class RecoveryGoodsListAdapter extends BaseListAdapter<RecoveryGoodsVo> {
    /**
     * Parallel to gradeValues: the name at index i belongs to the grade value at index i.
     */
    private String[] gradeNames = null;
    private int[] gradeValues = null;
    private boolean showRecommend = true;
    /**
     * Context kept from construction and used to format strings and build the thumbnail URL.
     */
    private Context adapterContext;
    public RecoveryGoodsListAdapter(final Context context,boolean showRecommend) {
        super(context);
        adapterContext=context;
        this.items = new ArrayList<RecoveryGoodsVo>();
        this.gradeNames = context.getResources().getStringArray(R.array.grade_array);
        this.gradeValues = context.getResources().getIntArray(R.array.grade_integer_array);
        this.showRecommend = showRecommend;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.user_recovery_list_item_layout, parent, false);
        }

        MagicImageView icon =  (MagicImageView) ViewHolderUtil.findViewCached(convertView, R.id.img);
        TextView textName  = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.title);
        TextView grade = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.brief);
        TextView bidNum = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.bid_more);
        TextView bidMaxPrice = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.bid_high);
        //是否推荐
        TextView recommendLabel = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.re_text);
        //商品名称
        String goodsName =items.get(position).getGoodsName();
        String goodsBrief=items.get(position).getGoodsBrief();
        //判断商品名与简介是否相同，如果相同则显示简介，不同则都显示
        if(!goodsName.equals(goodsBrief)){
            textName.setText(goodsName);
            grade.setText(goodsBrief);
        }else{
            textName.setText(goodsBrief);
            grade.setText("");
        }

        // The offer count is formatted through a resource string, and the same count decides the
        // price text below.
        bidNum.setText(this.adapterContext.getString(R.string.user_recovery_bid_num_2, items.get(position).getOfferCount()));

		// The adapter context turns the thumbnail path into a CDN URL before it is loaded.
		icon.loadImage(CommonUtils.getCdnImageUrl(adapterContext, items.get(position).getThumbUrl()));
        // A count of zero shows the bid prompt string. Any other count shows the highest offer;
        // for example, 350 is formatted into the max price text.
        if (items.get(position).getOfferCount() == 0) { //还没人竞拍
            bidMaxPrice.setText(R.string.recovery_hot_list_bid_btn);
        } else {
            // Appending "" turns the numeric price into a string for the format resource.
            String maxPriceText = adapterContext.getString(R.string.recovery_max_price, items.get(position).getMaxOfferPrice() + "");
            bidMaxPrice.setText(maxPriceText);
        }

        // The label is shown only for items whose isRecommend is 1 and is hidden for every other
        // value.
        if(showRecommend){
            if(this.items.get(position).getIsRecommend()==1){
                recommendLabel.setVisibility(View.VISIBLE);
            }else{
                recommendLabel.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Finds the index of the item's grade value in gradeValues and returns the name at that index.
     * A grade of zero or below, or one not in the array, returns an empty string.
     */
    private String getGradeName(int position) {
        int gradeValue = this.items.get(position).getGrade();
        if (gradeValue > 0) {
            for (int i = 0; i < this.gradeValues.length; i++) {
                if (gradeValue == this.gradeValues[i]) {
                    return gradeNames[i];
                }
            }
        }
        return "";
    }
}
