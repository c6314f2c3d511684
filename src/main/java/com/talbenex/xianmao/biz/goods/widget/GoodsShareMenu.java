/*
 * Shows a small drop-down popup with entries for messages, home, feedback and sharing. The
 * constructor builds the content view, puts an unread count badge on the messages entry and routes
 * every entry to onClick; showForGoods or showForUser then sets one subject and shows the popup
 * under an anchor view. Each tap first dismisses the popup and then acts: messages and feedback
 * pass through a login check, and share builds a share sheet for the goods if set, otherwise for
 * the user. Sharing casts the context to Activity, so the context must be one.
 */
package com.talbenex.xianmao.biz.goods.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.notification.MessageActivity;
import com.talbenex.xianmao.biz.platform.FeedbackActivity;
import com.talbenex.xianmao.biz.tab.MainTabNewActivity;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.view.BadgeView;
import com.talbenex.xianmao.widget.ShareHelper;

public class GoodsShareMenu extends PopupWindow implements View.OnClickListener {

    private Context context;
    /**
     * The static show methods set only one of goods and user; share checks goods first, so goods
     * wins if both are set.
     */
    private GoodsInfoVo goods;
    private UserInfoVo user;

    /**
     * A fromType of 4 hides the share entry and its divider line; showForGoods always passes 0, so
     * the goods menu keeps sharing.
     */
    public GoodsShareMenu(Context context, int fromType) {
        super();
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        //noinspection ConstantConditions
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.list_pop_menu, null);

        View msgView = contentView.findViewById(R.id.pop_msg);
        BadgeView badgeView = new BadgeView(context);
        badgeView.setBadgeMargin(0, 2, 20, 0);
        badgeView.setTargetView(msgView);
        badgeView.setGravity(Gravity.RIGHT | Gravity.TOP);
        int unreadCount = SessionManager.getInstance().getUnreadTotal();
        // The badge is capped at 99, so 150 unread shows as 99 while 7 shows as 7.
        unreadCount = unreadCount > 99 ? 99 : unreadCount;
        badgeView.setBadgeCount(unreadCount);
        msgView.setOnClickListener(this);
        contentView.findViewById(R.id.pop_home).setOnClickListener(this);
        contentView.findViewById(R.id.pop_feedback).setOnClickListener(this);

        View shareView = contentView.findViewById(R.id.pop_share);
        shareView.setOnClickListener(this);

        View shareLineView = contentView.findViewById(R.id.share_line);
        if (fromType == 4) {
            shareLineView.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
        }

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        update();
        setFocusable(true);
        //透明背景
        setBackgroundDrawable(new ColorDrawable(0));
        // A non-null background together with outside touch lets a tap outside the popup dismiss
        // it.
        setOutsideTouchable(true);

        setContentView(contentView);
        setAnimationStyle(R.style.List_Pop_Style);
    }

    public GoodsInfoVo getGoods() {
        return goods;
    }

    public void setGoods(GoodsInfoVo goods) {
        this.goods = goods;
    }

    public UserInfoVo getUser() {
        return user;
    }

    public void setUser(UserInfoVo user) {
        this.user = user;
    }

    public static void showForGoods(Context context, View anchorView, GoodsInfoVo goods) {
        GoodsShareMenu shareMenu = new GoodsShareMenu(context, 0);
        shareMenu.setGoods(goods);
        // The negative offset lifts the popup by 8 dp so it overlaps the bottom of the anchor; at
        // a density of 3 that is -24 px.
        int y = -CommonUtils.dpToPx(context, 8);
        shareMenu.showAsDropDown(anchorView, 0, y);
    }

    public static void showForUser(Context context, View anchorView, UserInfoVo user, int fromType) {
        GoodsShareMenu shareMenu = new GoodsShareMenu(context, fromType);
        shareMenu.setUser(user);
        int y = -CommonUtils.dpToPx(context, 8);
        shareMenu.showAsDropDown(anchorView, 0, y);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the switch, so the popup closes whatever the entry does, including when
        // the login check stops the action.
        dismiss();
        switch (v.getId()) {
            case R.id.pop_msg:
                openMessages();
                break;
            case R.id.pop_home:
                goHome();
                break;
            case R.id.pop_feedback:
                if(CommonUtils.requireLogin(context))
                    FeedbackActivity.start(context);
                break;
            case R.id.pop_share:
                share();
                break;
        }
    }

    private void goHome() {
        openHome(context);
    }

    public static final void openHome(Context context) {
        Intent intent = new Intent(context, MainTabNewActivity.class);
        // CLEAR_TOP closes the activities above an existing main tab screen, so the back stack
        // ends at it instead of gaining another one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void openMessages() {
        if(CommonUtils.requireLogin(context))
            MessageActivity.start(context);
    }

    private void share() {
        if (goods != null) {
            // The goods id is filled into a format string resource to form the shared link.
            String url = context.getString(R.string.goods_share_url, goods.getGoods_id());
            // Goods sharing sends name, summary, a 30 by 30 resized main picture as thumbnail, the
            // link, the gallery and the goods id, with source id 1.
            ShareHelper.createBuilder((Activity) context)
                    .setTitle(goods.getGoods_name())
                    .setDescription(goods.getSummary())
                    .setThumbUrl(CommonUtils.buildResizedImageUrl(goods.getMain_pic_url(), 30, 30))
                    .setUrl(url)
                    .setSourceId(1)
                    .setPictures(goods.getGallary())
                    .setGoodsId(goods.getGoods_id())
                    .show();
        } else if (user != null) {
            // User sharing uses the avatar as thumbnail and the user id as target and inside the
            // link, with source id 3; with neither goods nor user set, nothing is shared.
            ShareHelper.createBuilder((Activity) context)
                    .setTitle("名片")
                    .setDescription(user.getUsername())
                    .setThumbUrl(user.getAvatar_url())
                    .setTargetId(user.getUser_id())
                    .setSourceId(3)
                    .setUrl("http://m.shop.example/seller/index?user_id=" + user.getUser_id())
                    .show();
        }
    }
}
