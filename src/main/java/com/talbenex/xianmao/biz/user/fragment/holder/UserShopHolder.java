/*
 * Shows a seller's shop panel with two rows of status entries, one for published goods and one for
 * sold orders, each entry carrying a count badge. The constructor creates seven badges in a fixed
 * order and routes every entry's clicks to onClick. onClick opens the published-goods or
 * sold-orders screen, on a given tab when a status entry is tapped. setData turns the bound counts
 * into badge texts, and bindSummary fills the description line separately.
 */
package com.talbenex.xianmao.biz.user.fragment.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.user.goods.UserPublishActivity;
import com.talbenex.xianmao.biz.user.goods.UserSoldActivity;
import com.talbenex.xianmao.biz.user.goods.common.GoodsOrderStage;
import com.talbenex.xianmao.biz.user.goods.common.GoodsRecordStatus;
import com.talbenex.xianmao.biz.user.goods.common.GoodsSaleStatus;
import com.talbenex.xianmao.framework.model.UserGeneral;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.view.BadgeView;
import com.talbenex.widget.recycler.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserShopHolder extends BaseViewHolder<UserGeneral> implements View.OnClickListener {
    /**
     * Number of badges and counts; the loop in updateBadges runs this many times.
     */
    private static final int BADGE_COUNT = 7;

    private View shopLayout;
    /**
     * Badges in creation order: check, sale and down, then sold deliver, identify, success and
     * receive. updateBadges adds its counts in the same order, index for index.
     */
    private List<BadgeView> badges;

    public UserShopHolder(ViewGroup parent) {
        super(parent, R.layout.user_shop_layout);
        shopLayout = $(R.id.user_shop_layout);

        initBadges();
    }

    @Override
    public void setData(UserGeneral data) {
        super.setData(data);
        updateBadges(data);
    }

    public void bindSummary(UserInfoVo userInfo) {
        TextView desctext = (TextView) shopLayout.findViewById(R.id.user_desc);
        // An empty summary shows the user_desc_null string instead.
        if (TextUtils.isEmpty(userInfo.getSummary())) {
            desctext.setText(R.string.user_desc_null);
        } else {
            desctext.setText(userInfo.getSummary());

        }
    }

    private void initBadges() {
        // Clearing lets a repeated call start the list afresh rather than append to it.
        if (badges == null) {
            badges = new ArrayList<>(BADGE_COUNT);
        } else {
            badges.clear();
        }

        // With no shop layout no badge is created, and updateBadges then returns early because the
        // sizes differ.
        if (shopLayout != null) {
            View publishLayout = shopLayout.findViewById(R.id.user_shop_publish_layout);
            View checkStatus = shopLayout.findViewById(R.id.user_shop_check);
            // Badges in the published row sit 10 dp from the right edge; those in the sold row sit
            // 6 dp from it, via addDefaultBadge.
            addBadge(checkStatus, 10);
            View saleStatus = shopLayout.findViewById(R.id.user_shop_sale);

            addBadge(saleStatus, 10);

            View downStatus = shopLayout.findViewById(R.id.user_shop_down);
            addBadge(downStatus, 10);
            publishLayout.setOnClickListener(this);
            checkStatus.setOnClickListener(this);
            saleStatus.setOnClickListener(this);
            downStatus.setOnClickListener(this);


            View soldLayout = shopLayout.findViewById(R.id.user_shop_sold_layout);
            View soldSendStatus = shopLayout.findViewById(R.id.user_shop_sold_deliver);
            addDefaultBadge(soldSendStatus);

            View soldAdStatus = shopLayout.findViewById(R.id.user_shop_sold_indentify);

            addDefaultBadge(soldAdStatus);

            View soldSuccess = shopLayout.findViewById(R.id.user_shop_sold_success);
            addDefaultBadge(soldSuccess);

            View soldRecv = shopLayout.findViewById(R.id.user_shop_sold_receive);
            addDefaultBadge(soldRecv);
            soldLayout.setOnClickListener(this);
            soldSendStatus.setOnClickListener(this);

            soldAdStatus.setOnClickListener(this);
            soldSuccess.setOnClickListener(this);
            soldRecv.setOnClickListener(this);
        }
    }

    private void addDefaultBadge(View badgeHost) {
        addBadge(badgeHost, 6);
    }

    /**
     * Attaches a badge to its host with a 4 dp top margin and a right margin of distantDp, starts
     * it hidden, and appends it to badges, so the call order sets its index.
     */
    private void addBadge(View badgeHost, int distantDp) {
        BadgeView badge = new BadgeView(getContext());
        badge.setTargetView(badgeHost);
        int left = 0;
        int top = CommonUtils.dpToPx(getContext(), 4);
        int right = CommonUtils.dpToPx(getContext(), distantDp);
        int bottom = 0;
        badge.setBadgeMargin(left, top, right,
                bottom);
        badge.hide();
        badges.add(badge);
    }

    /**
     * The text is always updated, but the badge is visible only for a count above 0; 0 or a
     * negative count hides it.
     */
    private void setBadgeCount(int index, int count) {
        BadgeView badge = badges.get(index);

        badge.setText(String.valueOf(count));
        if (count > 0) {
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }

    }

    private void updateBadges(UserGeneral generalData) {
        // Without data or a layout there is nothing to update, and the badges keep their last
        // state.
        if (generalData == null || shopLayout == null) {
            return;
        }
        List<Integer> counts = new ArrayList<>(BADGE_COUNT);

        int myGoodsValid = generalData.getMyGoodsValid();//审核中
        counts.add(myGoodsValid);//审核中

        int myGoodsup = generalData.getMyGoodsUp();//在售
        counts.add(myGoodsup);

        int myGoodsDown = generalData.getMyGoodsDown();//已下架
        counts.add(myGoodsDown);

        int mySellNotSend = generalData.getMySellNotSend();//待发货
        counts.add(mySellNotSend);

        int mySellAppraise = generalData.getMySellAppraise();//鉴定
        counts.add(mySellAppraise);

        int mySellFinish = generalData.getMySellFinish();//已结算
        counts.add(mySellFinish);

        int mySellReceiving = generalData.getMySellReceiving();//待收款
        counts.add(mySellReceiving);
        // The counts are applied only when there is one badge per count; otherwise all badges are
        // left as they were.
        if (badges == null || badges.size() != counts.size()) {
            return;
        }
        for (int i = 0; i < BADGE_COUNT; i++) {
            setBadgeCount(i, counts.get(i));
        }
    }

    @Override
    public void onClick(View v) {
        // Row entries open their screen at its default tab. Status entries open it at the tab for
        // that status: the publish record type with a sale status, or a sold order stage. Unknown
        // ids do nothing.
        switch (v.getId()) {
            case R.id.user_shop_publish_layout:
                UserPublishActivity.start(getContext());
                break;
            case R.id.user_shop_check://审核中
                UserPublishActivity.startWithTypeAndIndex(getContext(), GoodsRecordStatus
                        .PUBLISH, GoodsSaleStatus.CHECK);
                break;
            case R.id.user_shop_sale://出售中
                UserPublishActivity.startWithTypeAndIndex(getContext(), GoodsRecordStatus
                        .PUBLISH, GoodsSaleStatus.ON_SALE);
                break;
            case R.id.user_shop_down://已下架
                UserPublishActivity.startWithTypeAndIndex(getContext(), GoodsRecordStatus
                        .PUBLISH, GoodsSaleStatus.SOLD_OUT);
                break;
            case R.id.user_shop_sold_layout:
                UserSoldActivity.start(getContext());
                break;
            case R.id.user_shop_sold_deliver://待发货
                UserSoldActivity.startWithIndex(getContext(), GoodsOrderStage.SEND);
                break;
            case R.id.user_shop_sold_indentify://待鉴定
                UserSoldActivity.startWithIndex(getContext(), GoodsOrderStage.AD);
                break;
            case R.id.user_shop_sold_success://已结算
                UserSoldActivity.startWithIndex(getContext(), GoodsOrderStage.SUCCESS);
                break;
            case R.id.user_shop_sold_receive://待收款
                UserSoldActivity.startWithIndex(getContext(), GoodsOrderStage.RECEIVE);
                break;
        }
    }
}
