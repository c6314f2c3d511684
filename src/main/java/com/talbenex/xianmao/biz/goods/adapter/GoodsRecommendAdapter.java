/*
 * Shows recommended goods as grid cells with a square image, a name padded to two lines, a price
 * and a like toggle. The base class's itemOffset selects the mode: 0 shows items, 1 shows an empty
 * view, 2 shows a progress view. In modes 1 and 2 the count is at least 1 and the grid drops to
 * one column. A like tap flips the item's state at once, sends it to the server, and flips it back
 * if the call reports an exception.
 */
package com.talbenex.xianmao.biz.goods.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.GoodsRecommendInfo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.List;

/**
 * 商品推荐列表
 */
@Deprecated
public class GoodsRecommendAdapter extends BaseListAdapter<GoodsRecommendInfo> implements android.view.View.OnClickListener{
    /**
     * Width of a cell for two columns with three spacings. Example: a 1080 px screen with 20 px
     * spacing gives (1080 − 60) / 2 = 510.
     */
    private int itemWidth;

    public GoodsRecommendAdapter(Context context) {
        super(context);
        computeItemWidth(context);
        // Starts in item mode.
        itemOffset = 0;
        gradeNames = context.getResources().getStringArray(R.array.grade_array);
        gradeValues = context.getResources().getIntArray(R.array.grade_integer_array);
    }

    private void computeItemWidth(Context context) {
        itemWidth = (int) ((CommonUtils.getScreenSize(context).x - this.context.getResources().getDimension(R.dimen.shop_item_spacing) * 3) / 2f);
    }

    private String[] gradeNames = null;
    private int[]   gradeValues = null;

    @Override
    public int getCount() {
    	int count = 0;
		count = items != null ? items.size() : 0;
		// With no items, an empty or progress mode still yields one row to hold that view.
		if(count==0 && itemOffset!=0){
			count=1;
		}
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Restored on the grid whenever the mode returns to 0.
     */
    private int numColumns = 2;
    public void setNumColumns(int nums){
    	numColumns= nums;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A single builder is shared by all rows and cleared on each bind.
     */
    private SpannableStringBuilder nameBuilder = new SpannableStringBuilder();
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#d0b87f"));
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	getItemViewType(position);
    	// Items, the empty view or the progress view are chosen by mode. Any other itemOffset
    	// returns convertView unchanged.
    	switch(itemOffset){
    	case 0:
    		convertView = getListItemView(position, convertView, parent);
    		break;
    	case 1:
    		convertView = showEmpty(convertView, parent);
    		break;
    	case 2:
    		convertView = showProgress(convertView, parent);
    		
    		break;
    	}
        return convertView;
    }

	private View getListItemView(int position, View convertView, ViewGroup parent){
		if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_list_item_layout, parent, false);
        }
        TextView textView = (TextView)ViewHolderUtil.findViewCached(convertView, android.R.id.text1);
        MagicImageView categoryImageView = (MagicImageView) ViewHolderUtil.findViewCached(convertView, android.R.id.icon);
        // The image is forced to a square of itemWidth.
        ViewGroup.LayoutParams lp = categoryImageView.getLayoutParams();
        lp.width  = itemWidth;
        lp.height = itemWidth;
        categoryImageView.setLayoutParams(lp);
        TextView price = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.shop_price);
        nameBuilder.clear();
        nameBuilder.clearSpans();
        if(!TextUtils.isEmpty(items.get(position).getGoods_name())){
            nameBuilder.append(items.get(position).getGoods_name());
        }
        textView.setText(nameBuilder);

        // Names that fill fewer than two lines get a line break appended so all cells keep the
        // same height.
        if (textView.getLineCount() < 2) {
            nameBuilder.append("\n\r");  // 补齐高度
            textView.setText(nameBuilder);
        }
        categoryImageView.loadImage(CommonUtils.getCdnImageUrl(context, items.get(position).getThumb_url()));
        price.setText(context.getString(R.string.goods_price, String.valueOf(items.get(position).getShop_price())));
        int spacing = 0;
        ViewGroup viewGroup = (ViewGroup)ViewHolderUtil.findViewCached(convertView, R.id.frame_layout);
        // Bottom spacing goes on the last grid row. The last item always gets it, and the
        // second-to-last also gets it when the count is even. Example: count 6 pads positions 4
        // and 5, count 5 pads only position 4.
        if(position == getCount() - 1){
        	spacing = (int) context.getResources().getDimension(R.dimen.shop_item_spacing);
        }else if(position == getCount() - 2 && getCount()%2==0){
        	spacing = (int) context.getResources().getDimension(R.dimen.shop_item_spacing);
        }
        viewGroup.setPadding(0, 0, 0,spacing);
        
        View btn = ViewHolderUtil.findViewCached(convertView, R.id.like_view);
        btn.setTag(position);
        btn.setOnClickListener(this);
        ImageView imageView = (ImageView) ViewHolderUtil.findViewCached(convertView, R.id.like_img);
        // The value 1 means liked.
        if (items.get(position).getIs_liked() == 1) {
            imageView.setImageResource(R.drawable.like_press_icon);
        } else {
            imageView.setImageResource(R.drawable.like_normal_icon);
        }
        TextView likeText = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.like_text);
        GoodsRecommendInfo info = items.get(position);
        // Shows the like count when positive, otherwise the plain like label.
        if (info.getGoods_stat() != null && info.getGoods_stat().getLike_num() > 0) {
            likeText.setText(""+info.getGoods_stat().getLike_num());
        } else {
            likeText.setText(R.string.mine_like);
        }
        return convertView;
	}
	
	
   @Override
   public int getItemViewType(int position){
	   if(itemOffset == 0){
		   
	   }
	   // Returns separate types for items and for empty/progress, so a status view is never
	   // recycled as an item cell.
	   return itemOffset == 0 ? 0 : 1; 
   } 
   /**
	 * getViewTypeCount 获取有几个Type。<br/>
	 * 请返回style的数量。 style+1指的是empty的type
	 * 如果只有一个style,请返回1 <br/>
	 * 
	 * @see android.widget.BaseAdapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount(){
		return 2;
	}
	@Override 
	public void setItemOffset(int itemOffset) {
		super.setItemOffset(itemOffset);
		// The base class holds the list view weakly. Columns are adjusted only for a GridView that
		// is still alive.
		if(listView != null && listView.get()!=null){
			if(listView.get() instanceof GridView){
				if(itemOffset==0)
					((GridView)listView.get()).setNumColumns(numColumns);
				else
					((GridView)listView.get()).setNumColumns(1);
			}
		}
	}
	
	public int getMode(){
		return itemOffset;
	}
	
	@Override
	public void appendItems(List<GoodsRecommendInfo> items) {
		super.appendItems(items);
		// Appending a non-empty page switches back to item mode.
		if(items!=null  && items.size()>0)
			setItemOffset(0);
	}
	
	
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.like_view:
                toggleLike((Integer)view.getTag());
                break;
            default:
                break;
        }
    }

    private void toggleLike(final int position) {
        // XOR with 1 flips 0 to 1 and 1 to 0.
        final int liked = items.get(position).getIs_liked() ^ 1;
        items.get(position).setIs_liked(liked);
        // The UI updates before the request completes.
        notifyDataSetChanged();
        UserInfoVo userInfoVo = SessionManager.getInstance().getUserInfo();
        ApiManager.getInstance().getProductApi().likeGoods(userInfoVo.getUser_id(),
                items.get(position).getGoods_id(), liked, new WeakContextCallback(context) {
                    @Override
                    public void onDataReceived(Object resultData) {
                        handleLikeResult((Integer) resultData);
                    }

                    public void handleLikeResult(Integer result) {
                        // do nothing
                    }

                    @Override
                    public void onException(String message) {
                        // The exception path restores the previous value with liked ^ 1 and
                        // redraws.
                        super.onException(message);
                        // revert
                        items.get(position).setIs_liked(liked ^ 1);
                        notifyDataSetChanged();
                    }
                }
        );

    }
}
