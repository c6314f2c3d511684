/*
 * Builds a sectioned coupon list for a RecyclerView. setBonuses turns incoming coupons into a flat
 * list of wrapper items of four kinds: coupon rows, section titles, an empty notice and a footer.
 * Each item's type then picks the holder created for it. Titles are inserted where the status
 * changes between consecutive coupons, so coupons sharing a status form one section only when they
 * arrive next to each other. The selection index and select type are handed to each coupon holder
 * at bind time.
 */
package com.talbenex.xianmao.biz.coupon.recharge;

import android.content.Context;
import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.RecyclerAdapterBase;
import com.talbenex.xianmao.biz.coupon.CouponSelectType;
import com.talbenex.xianmao.biz.coupon.holder.CouponFooterViewHolder;
import com.talbenex.xianmao.biz.coupon.holder.CouponGroupViewHolder;
import com.talbenex.xianmao.biz.coupon.holder.CouponSelectViewHolder;
import com.talbenex.xianmao.biz.coupon.holder.EmptyCouponViewHolder;
import com.talbenex.xianmao.framework.model.Bonus;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.Collection;

/**
 * 优惠券列表
 */
public class CouponAdapter extends RecyclerAdapterBase<CouponAdapter.CouponItem> {

	/**
	 * View-type codes stored in each CouponItem and returned by getItemViewType.
	 * OnCreateViewHolder maps each code to its holder class.
	 */
	public static final int TYPE_BONUS = 0;
	public static final int TYPE_TITLE = 1;
	public static final int TYPE_FOOTER = 2;
	public static final int TYPE_EMPTY = 3;
	//选择优惠券类型
	private CouponSelectType selectType;

	// 是否添加底部footer
	private boolean showFooter;

	//当前选中项的position
	private int selectedPosition = -1;

	public CouponAdapter(Context context) {
		super(context);
	}

	public void setSelectType(CouponSelectType selectType) {
		this.selectType = selectType;
	}

	public void setShowFooter(boolean show) {
		showFooter = show;
	}

	/**
	 * The index counts every list item, including titles and the empty notice, not just coupons.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		BaseViewHolder baseViewHolder = null;
		switch (viewType) {
		case TYPE_BONUS:
			baseViewHolder = new CouponSelectViewHolder(parent);
			break;
		case TYPE_TITLE:
			baseViewHolder = new CouponGroupViewHolder(parent);
			break;
		case TYPE_FOOTER:
			baseViewHolder = new CouponFooterViewHolder(parent);
			break;
		case TYPE_EMPTY:
			baseViewHolder = new EmptyCouponViewHolder(parent);
			break;
		}
		return baseViewHolder;
	}

	@Override
	public int getItemViewType(int position) {
		return (mObjects.get(position)).getItemType();
	}

	/**
	 * Null or empty input leaves the current list as it is. Statuses 0,0,1,2 give: valid title,
	 * coupon, coupon, used title, coupon, overdue title, coupon, then the footer if enabled. A
	 * single status-1 coupon gives: empty notice, used title, coupon.
	 */
	public void setBonuses(Collection<? extends Bonus> datas) {
		if (datas != null && datas.size() > 0) {
			mObjects.clear();
			Bonus lastBonus = null;
			boolean hasValidBonus = false;
			for (Bonus bonus : datas) {
				if (bonus.getStatus() == 0) {
					hasValidBonus = true;
				}
				// A status change from the previous coupon adds a title: status 1 gets the used
				// title and any other status the overdue title.
				if (lastBonus != null
						&& (lastBonus.getStatus() != bonus.getStatus())) {
					//状态与上一条不同，加一个title去表示
					addTitleItem(
							bonus,
							getContext()
									.getString(
											bonus.getStatus() == 1 ? R.string.coupon_used
													: R.string.coupon_overdue));
				} else if (lastBonus == null && bonus.getStatus() != 0) {
					//==null的话，说明bonus是一个数组中第一个。如果第一个就不可用，也要加一个title去表示
					addTitleItem(
							bonus,
							getContext()
									.getString(
											bonus.getStatus() == 1 ? R.string.coupon_used
													: R.string.coupon_overdue));
				} else if (bonus.getStatus() == 0 && mObjects.size() == 0) {
					// Only the first coupon can find the list empty here, so the valid title
					// appears only when the list starts with a usable coupon.
					addTitleItem(
							bonus,
							getContext()
									.getString(R.string.coupon_valid));
				}
				CouponItem couponItem = new CouponItem();
				couponItem.setBonus(bonus);
				couponItem.setItemType(TYPE_BONUS);
				mObjects.add(couponItem);
				lastBonus = bonus;
			}
			// With no status-0 coupon, the empty notice is inserted at index 0, ahead of all
			// titles.
			if (!hasValidBonus) {
				CouponItem couponItem = new CouponItem();
				couponItem.setItemType(TYPE_EMPTY);
				mObjects.add(0, couponItem);
			}
			addFooterItem();
		}
	}

	public void addTitleItem(Bonus bonus, String title) {
		CouponItem item = new CouponItem();
		item.setItemType(TYPE_TITLE);
		item.setTitle(title);
		mObjects.add(item);
	}

	/**
	 * Runs after all coupons so the footer comes last. It is added only if showFooter was set
	 * before setBonuses.
	 */
	private void addFooterItem() {
		if (showFooter) {
			CouponItem item = new CouponItem();
			item.setItemType(TYPE_FOOTER);
			mObjects.add(item);
		}
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		if (holder instanceof CouponSelectViewHolder) {
			CouponSelectViewHolder couponSelectViewHolder = ((CouponSelectViewHolder) holder);
			CouponItem couponItem = getItem(position);
			Bonus bonus = couponItem.getBonus();
			// The position is compared with selectedPosition over the whole item list, so title
			// rows shift which coupon a given index selects. Footer holders receive no data.
			couponSelectViewHolder.bind(bonus, position == selectedPosition
					,showFooter, position,selectType);
		} else if (holder instanceof CouponFooterViewHolder) {

		} else if (holder instanceof CouponGroupViewHolder) {
			holder.setData(getItem(position).getTitle());
		}
	}

	/**
	 * 优惠卷
	 */
	public static class CouponItem {
		String title;
		Bonus  bonus;
		int itemType;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public Bonus getBonus() {
			return bonus;
		}

		public void setBonus(Bonus bonus) {
			this.bonus = bonus;
		}

		public int getItemType() {
			return itemType;
		}

		public void setItemType(int itemType) {
			this.itemType = itemType;
		}
	}

}
