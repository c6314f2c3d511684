/*
 * Binds a single goods item from a feed entry: cover image, prices, title, seller, like count,
 * visits, activity badge and grade tag, and handles taps on them. The mode given at construction
 * selects analytics event names, the cover and title source, whether the divider shows, and
 * whether the follow button is used at all. setData stores the GoodsInfoVo or the seller id on
 * each tappable view's tag, and onClick reads it back. Like and follow taps send a request through
 * ApiManager and update the model and views only when the callback reports success.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.user.UserDetailActivity;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.ApproveTag;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.NumberUtils;
import com.belnevio.freeza.image.MagicImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GoodsItemHolder extends BaseFeedHolder implements View.OnClickListener {

    private MagicImageView coverImage;
    private TextView showPriceText;
    private TextView marketPriceText;
    private TextView titleText;

    private MagicImageView sellerAvatar;
    private TextView sellerNameText;
    private TextView likeText;
    private Button followButton;
    private TextView statusText;
    private View activityView;
    private TextView visitNumText;
    private TextView descText;

    private View dividerView;

    // 0: 推荐, 1: 关注, 其他: 最新
    private int mode;

    public GoodsItemHolder(ViewGroup parent, int mode) {
        super(parent, R.layout.home_goods);
        this.mode = mode;

        coverImage = (MagicImageView) $(R.id.home_goods_image);
        showPriceText = (TextView) $(R.id.home_goods_show_price);
        marketPriceText = (TextView) $(R.id.home_goods_market_price);
        // setFlags replaces the paint's flags, so anti-aliasing is set again alongside the
        // strike-through flag.
        marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        titleText = (TextView) $(R.id.home_goods_text);
        descText = (TextView) $(R.id.home_goods_desc);

        sellerAvatar = (MagicImageView) $(R.id.home_goods_avatar);
        sellerAvatar.setOnClickListener(this);

        sellerNameText = (TextView) $(R.id.home_goods_name);
        likeText = (TextView) $(R.id.home_goods_like);
        likeText.setOnClickListener(this);

        statusText = (TextView) $(R.id.home_goods_status);
        activityView = $(R.id.home_goods_activity);
        dividerView = $(R.id.home_goods_divider);
        visitNumText = (TextView) $(R.id.home_goods_visit_num);

        // followButton is looked up only in mode 1, so in other modes it stays null. Every use of
        // it below sits behind a mode 1 check or inside the click on that button, which only gets
        // this listener in mode 1.
        if(mode == 1) {
            followButton = (Button) $(R.id.home_goods_focus);
            followButton.setOnClickListener(this);
        }

        if(mode == 0) dividerView.setVisibility(View.GONE);
        else dividerView.setVisibility(View.VISIBLE);

    }

    @SuppressWarnings("unchecked")
    @Override
    public void setData(RecommendVo data) {
        // Only the first element of the list is shown. A null or empty list, or a null first item,
        // returns early and leaves the views with whatever they showed before.
        List<GoodsInfoVo> goodsList = data.getList();
        if (goodsList == null || goodsList.size() <= 0) {
            return;
        }
        GoodsInfoVo vo = goodsList.get(0);
        if (vo == null) {
            return;
        }

        // In mode 0 the cover's own size sets the aspect ratio. Otherwise, or when there is no
        // cover, the main picture is passed as width 0 and height 320, which loadScaledImage turns
        // into a square at screen width.
        if(mode == 0) {
            if(vo.getCover() != null) {
                loadScaledImage(coverImage, vo.getCover().getWidth(), vo.getCover().getHeight(), vo.getCover().getPic_url());
            } else {
                loadScaledImage(coverImage, 0, 320, vo.getMain_pic_url());
            }
        } else {
            loadScaledImage(coverImage, 0, 320, vo.getMain_pic_url());
        }
        CommonUtils.setShopCartStatus(getContext(), statusText, vo.getStatus());

        // The tag carries the GoodsInfoVo that onClick casts back to open the detail page.
        coverImage.setOnClickListener(this);
        coverImage.setTag(vo);

        showPriceText.setText(getContext().getString(R.string.goods_price, NumberUtils.formatDecimal(vo.getShop_price())));

        double market_price = vo.getMarket_price();
        // A market price of exactly 0 hides the struck-through price. Any other value is shown in
        // the same price format as the shop price.
        if (market_price == 0) {
            marketPriceText.setVisibility(View.GONE);
        } else {
            marketPriceText.setVisibility(View.VISIBLE);
            marketPriceText.setText(getContext().getString(R.string.goods_price, NumberUtils.formatDecimal(market_price)));
        }

        String  title = vo.getGoods_name();
        // In mode 0 a non-empty adm_comment replaces the goods name as the title.
        if(mode == 0 && !TextUtils.isEmpty(vo.getAdm_comment())) {
            title = vo.getAdm_comment();
        }
        titleText.setText(title);

        if(vo.getSeller_info() != null) {
            sellerAvatar.loadImageWithPlaceholder(vo.getSeller_info().getAvatar_url(), R.drawable.ic_default_head);
            // The seller id is stored as the tag so onClick can cast it back to Integer and open
            // the user page.
            sellerAvatar.setTag(vo.getSeller_info().getUser_id());
            sellerNameText.setText(vo.getSeller_info().getUsername());
            if(mode == 1) {
                UserInfoVo currentUser = SessionManager.getInstance().getUserInfo();
                followButton.setTag(vo);
                // The follow button is hidden when the seller is the logged-in user. Otherwise its
                // state comes from the seller's isfollowing flag.
                if(currentUser != null && vo.getSeller_info().getUser_id() == currentUser.getUser_id())  {
                    followButton.setVisibility(View.GONE);
                } else {
                    bindFollow(vo.getSeller_info().getIsfollowing());
                }
            }
        }
        // The tag is set on every bind so a like tap works on the item currently shown, even
        // though the like count is bound only when goods_stat is present.
        likeText.setTag(vo);

        if(vo.getGoods_stat() != null) {
            bindLike(vo.getIs_liked(), vo.getGoods_stat().getLike_num());
            visitNumText.setText(getContext().getString(R.string.goods_visit_num, vo.getGoods_stat().getVisit_num()));
        }

        if(vo.getActivity_base_info() != null) {
            activityView.setVisibility(View.VISIBLE);
        } else {
            activityView.setVisibility(View.GONE);
        }

        bindGradeTag(vo);
    }

    private void bindGradeTag(GoodsInfoVo vo) {
        ApproveTag tag = vo.getGrade_tag();
        if (tag == null || TextUtils.isEmpty(tag.getName())) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            descText.setText(tag.getName());
        }
    }

    /**
     * An isLiked of 0 shows the unliked icon and any other value shows the pressed one. A count of
     * 0 shows the love string instead of a number, so 0 shows that label while 12 shows "12".
     */
    private void bindLike(int isLiked, int likeNum){
        if(isLiked == 0){
            likeText.setCompoundDrawablesWithIntrinsicBounds(null,
                    getContext().getResources().getDrawable(R.drawable.goods_detail_like), null, null);
        }else {
            likeText.setCompoundDrawablesWithIntrinsicBounds(null,
                    getContext().getResources().getDrawable(R.drawable.like_press_icon), null, null);
        }
        if(likeNum == 0){
            likeText.setText(getContext().getString(R.string.love));
        }else{
            likeText.setText(String.valueOf(likeNum));
        }
    }

    /**
     * Only a value of 1 counts as following and hides the button. Any other value shows it with
     * the follow label.
     */
    private void bindFollow(int isFollow) {
        if(isFollow == 1) followButton.setVisibility(View.GONE);
        else {
            followButton.setVisibility(View.VISIBLE);
            followButton.setText(getContext().getString(R.string.follow_recommend));
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch reads the data that setData placed in the view's tag. The avatar tag stays
        // null until a seller has been bound, which the null check covers.
        switch (v.getId()) {
            case R.id.home_goods_image:
                GoodsInfoVo vo = (GoodsInfoVo) v.getTag();
                // The event name depends on mode: 0, 1 and any other value each report a separate
                // feed source.
                if(mode == 0) MobclickAgent.onEvent(getContext(), "click_item_from_recommand_feeds");
                else if(mode == 1) MobclickAgent.onEvent(getContext(), "click_item_from_favor_feeds");
                else  MobclickAgent.onEvent(getContext(), "click_item_from_just_in_feeds");
                GoodsDetailActivity.openDetail(getContext(), vo.getGoods_id());
                break;
            case R.id.home_goods_like:
                toggleLike((GoodsInfoVo) v.getTag());
                break;
            case R.id.home_goods_avatar:
                Integer userId = (Integer) v.getTag();
                if(userId != null) UserDetailActivity.start(getContext(), userId);
                break;
            case R.id.home_goods_focus:
                toggleFollow((GoodsInfoVo)v.getTag());
                break;
        }
    }

    private void toggleLike(final GoodsInfoVo goods) {
        // Nothing happens unless CommonUtils.requireLogin returns true.
        if(CommonUtils.requireLogin(getContext())) {
            if(mode == 0) MobclickAgent.onEvent(getContext(), "click_want_from_recommand_feeds");
            else if(mode == 1) MobclickAgent.onEvent(getContext(), "click_want_from_favor_feeds");
            else  MobclickAgent.onEvent(getContext(), "click_want_from_just_in_feeds");

            final UserInfoVo currentUser = SessionManager.getInstance().getUserInfo();
            // Disabling the like view blocks repeat taps while the request is in flight. Both
            // callbacks enable it again.
            likeText.setEnabled(false);
            // The requested state is the opposite of the current one: 0 becomes 1, and any nonzero
            // value becomes 0.
            final int likeState = goods.getIs_liked() == 0 ? 1 : 0;
            ApiManager.getInstance().getProductApi().likeGoods(
                    currentUser.getUser_id(), goods.getGoods_id(), likeState,
                    new WeakContextCallback(getContext()) {

                        // Runs on success only. The model and the view are updated together, and a
                        // null count from the server is treated as 0.
                        public void onLiked(final Integer likeNum) {
                            likeText.setEnabled(true);
                            goods.setIs_liked(likeState);
                            if (goods.getGoods_stat() != null) {
                                goods.getGoods_stat().setLike_num(likeNum == null ? 0 : likeNum.intValue());
                            }
                            bindLike(likeState, likeNum == null ? 0 : likeNum.intValue());
                        }

                        @Override
                        public void onDataReceived(Object data) {
                            // The callback's data is cast to Integer and passed on as the new like
                            // count.
                            onLiked((Integer) data);
                        }

                        @Override
                        public void onException(String msg) {
                            super.onException(msg);
                            // On failure the item keeps its previous like state and only the view
                            // is re-enabled.
                            likeText.setEnabled(true);
                        }
                    });
        }
    }

    private void toggleFollow(final GoodsInfoVo vo) {
        if(CommonUtils.requireLogin(getContext())) {
            followButton.setEnabled(false);
            final UserInfoVo seller = vo.getSeller_info();
            // The seller's current flag picks the request value: following (1) sends 0, and
            // anything else sends 1.
            final boolean isFollow = seller.getIsfollowing() == 1;
            UserInfoVo userInfoVo = SessionManager.getInstance().getUserInfo();
            if (userInfoVo == null) {
                return;
            }

            ApiManager.getInstance().getOrderApi().followUser(userInfoVo.getUser_id(), seller.getUser_id(),
                                    isFollow ? 0 : 1, new WeakContextCallback(getContext()) {
                        @Override
                        public void onDataReceived(Object data) {
                            onFollowed((Integer) data);
                        }

                        public void onFollowed(Integer data) {
                            // The flag is flipped only after success and bindFollow then runs
                            // again, so after a follow the button hides. On failure only the
                            // button is re-enabled.
                            seller.setIsfollowing(isFollow ? 0 : 1);
                            bindFollow(seller.getIsfollowing());
                            followButton.setEnabled(true);
                        }

                        @Override
                        public void onException(String msg) {
                            super.onException(msg);
                            followButton.setEnabled(true);
                        }

                    });
        }
    }

}
