/*
 * Lists stored-value cards as full-width images scaled to each picture's aspect ratio, with the
 * card balance, a selection tick and a recharge button that opens ConsumeRechargeActivity for that
 * card. Selection is held in two forms, a row index and a card object. When a row whose type
 * matches the selected card is bound, it is ticked and its index is recorded, so getSelectedCard
 * reflects that match only after the row has been bound.
 */
package com.talbenex.xianmao.biz.coupon.recharge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.RecyclerAdapterBase;
import com.talbenex.xianmao.biz.coupon.ConsumeRechargeActivity;
import com.talbenex.xianmao.framework.model.CardConsumeVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 寄存卡列表
 */
public class CardConsumeAdapter extends RecyclerAdapterBase<CardConsumeVo> {

	private int selectedPosition = -1; // -1表示未选中
	private CardConsumeVo selectedCard = null;

	public CardConsumeAdapter(Context context) {
		super(context);
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		return new CardViewHolder(parent);
	}

	/**
	 * Passing -1 also drops selectedCard, so no type match can re-select a row on the next bind.
	 * Any other index leaves selectedCard as it is.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		if (position == -1) {
			selectedCard = null;
		}
		notifyDataSetChanged();
	}

	public void setSelectedCard(CardConsumeVo card) {
		selectedCard = card;
		notifyDataSetChanged();
	}

	/**
	 * Resolves through the index, not selectedCard, so a card given to setSelectedCard is returned
	 * only once its matching row has been bound.
	 */
	public CardConsumeVo getSelectedCard() {
		return selectedPosition == -1 ? null
				: getItem(selectedPosition);
	}

	public class CardViewHolder extends BaseViewHolder<CardConsumeVo> {
		private int itemWidth = 0;
		private RelativeLayout cardView;
		private MagicImageView cardBg;
		private TextView moneyText;
		private ImageView selectIcon;
		private Button rechargeButton;

		/**
		 * The card width is fixed per holder: the screen width less 15dp on each side. For
		 * example, a 1080px screen at density 3 gives 1080 − 2×45 = 990px.
		 */
		public CardViewHolder(ViewGroup parent) {
			super(parent, R.layout.card_consume_list_item);

			cardView = (RelativeLayout) $(R.id.card_view);
			cardBg = (MagicImageView) $(R.id.card_bg);
			moneyText = (TextView) $(R.id.money);
			selectIcon = (ImageView) $(R.id.card_select);
			rechargeButton = (Button) $(R.id.recharge);

			// 卡片宽度
			itemWidth = CommonUtils.getScreenSize(getContext()).x
					- CommonUtils.dpToPx(getContext(), 15.0F) * 2;
		}

		@Override
		public void setData(final CardConsumeVo card) {
			// 卡片高度
			int cardHeight = CommonUtils.dpToPx(getContext(), 100.0F);
			// A picture size of 0 in either dimension keeps the 100dp default, which also avoids
			// dividing by zero. Otherwise the width is multiplied before dividing so integer math
			// keeps precision, for example 990 × 300 / 600 = 495px.
			if (card.getCardPic().getWidth() != 0
					&& card.getCardPic().getHeight() != 0) {
				cardHeight = itemWidth * card.getCardPic().getHeight()
						/ card.getCardPic().getWidth();
			}

			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					itemWidth, cardHeight);
			LinearLayout.LayoutParams cardViewParams = new LinearLayout.LayoutParams(
					itemWidth, cardHeight);
			// The last row also gets a 10dp bottom margin. Other rows have no bottom margin and
			// are spaced by the next row's 10dp top margin.
			if (getLayoutPosition() == CardConsumeAdapter.this.getCount() - 1) {
				cardViewParams.setMargins(CommonUtils.dpToPx(getContext(), 15.0F),
						CommonUtils.dpToPx(getContext(), 10.0F), CommonUtils.dpToPx(getContext(),
								15.0F), CommonUtils.dpToPx(getContext(), 10.0F));
			} else {
				cardViewParams.setMargins(CommonUtils.dpToPx(getContext(), 15.0F),
						CommonUtils.dpToPx(getContext(), 10.0F), CommonUtils.dpToPx(getContext(),
								15.0F), 0);
			}
			cardView.setLayoutParams(cardViewParams);
			cardBg.setLayoutParams(params);
			cardBg.loadImage(card.getCardPic().getPic_url());
			moneyText.setText(String.valueOf(card.getCardMoney()));

			if (selectedPosition == getLayoutPosition()) {
				selectIcon.setVisibility(View.VISIBLE);
			} else {
				selectIcon.setVisibility(View.GONE);
			}

			// 有已选卡片时，按卡片类型确定选中项
			if (selectedCard != null) {
				// When a card is selected, its type decides the tick and overrides the index check
				// above. Type -1 never matches, and a match moves selectedPosition to this row.
				if (card.getCardType() != -1
						&& (selectedCard.getCardType() == card.getCardType())) {
					selectIcon.setVisibility(View.VISIBLE);
					selectedPosition = getLayoutPosition();
				} else {
					selectIcon.setVisibility(View.GONE);
				}
			}

			rechargeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ConsumeRechargeActivity.start(getContext(), card);
				}
			});
		}
	}
}
