/*
 * Shows the detail screen for one listing. In onCreate it reads the goods id from the hosting
 * activity's intent. onCreateView builds the views inside the action bar's custom strip and starts
 * three requests: the detail, its comments and its extras. The detail callback passes the response
 * to bindGoodsDetail, which stores it in goodsDetail and fills the pictures, seller card, prices,
 * tags and liked-user avatars; most click handlers and both countdowns read that shared field and
 * do nothing until it is set. Two runnables on a shared handler re-run the activity and lock
 * countdowns once a second until time runs out, and onDestroy removes them.
 */
package com.talbenex.xianmao.biz.goods.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talbenex.framework.model.ActivityBaseInfoVo;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.ApproveTag;
import com.talbenex.framework.model.ChatGoodsVo;
import com.talbenex.framework.model.CommentVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.framework.model.GoodsBasicInfo;
import com.talbenex.framework.model.GoodsDetailVo;
import com.talbenex.framework.model.GoodsInfoVo;
import com.talbenex.framework.model.ImageDescVo;
import com.talbenex.framework.model.OrderLockInfo;
import com.talbenex.framework.model.PictureVo;
import com.talbenex.framework.model.RegisterVo;
import com.talbenex.xianmao.framework.model.TagVo;
import com.talbenex.framework.model.UserAvatarVo;
import com.talbenex.framework.model.UserInfoVo;
import com.talbenex.framework.service.ApiCallback;
import com.talbenex.framework.service.AppContext;
import com.talbenex.framework.service.CartService;
import com.talbenex.framework.service.GoodsService;
import com.talbenex.framework.service.account.AccountManager;
import com.talbenex.framework.util.ActivityUtils;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.biz.goods.GoodsListActivity;
import com.talbenex.xianmao.biz.goods.GoodsPayActivity;
import com.talbenex.xianmao.biz.goods.GoodsWantedUserListActivity;
import com.talbenex.xianmao.biz.goods.adapter.DetailPictureAdapter;
import com.talbenex.xianmao.biz.goods.widget.CommentItemHelper;
import com.talbenex.xianmao.biz.goods.widget.RecommendGoodsGridLayout;
import com.talbenex.xianmao.biz.mine.ShopCartActivity;
import com.talbenex.xianmao.biz.trade.BoughtActivity;
import com.talbenex.xianmao.biz.user.UserDetailActivity;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.FlowLayout;
import com.talbenex.xianmao.widget.ImageDotView;
import com.talbenex.xianmao.widget.LoadMoreHelper;
import com.talbenex.xianmao.widget.PagerSlidingTabStrip;
import com.talbenex.xianmao.widget.ShareHelper;
import com.talbenex.xianmao.widget.actionbar.ActionBarMenu;
import com.talbenex.xianmao.widget.circularButton.CircularProgressButton;
import com.belnevio.freeza.RequestManager;
import com.belnevio.freeza.image.MagicImageView;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.belnevio.freeza.util.ToastUtils;
import com.belnevio.freeza.widget.RoundedCornersImage;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener for the views wired in initViews, initActionBar,
 * initCommentViews and bindCertTags, and the page-change listener of the tab strip, so onClick
 * dispatches by view id and onPageSelected by page index.
 */
public class GoodsDetailFragment extends AdBaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    // ============================================================
    // Fields
    // ============================================================
    // 商品ID
    String goodsId;
    // 最多显示喜欢此商品的用户数量
    int maxAvatarCount;

    // 商品详情
    GoodsDetailVo goodsDetail;

    /**
     * Vertical container that receives the inflated goods info section and then a spacer view
     * below it.
     */
    private ViewGroup detailContainer;
    /**
     * Loading, empty and retry states for the goods detail request; its retry calls loadWantState,
     * which re-requests the whole detail.
     */
    LoadMoreHelper<View> detailHolder;

    /**
     * Pager adapter built over the pictures list in initPictureViews and notified after each
     * picture bind.
     */
    private DetailPictureAdapter pictureAdapter;
    /**
     * bindPictures clears and refills this same list object instead of assigning a new one, then
     * calls notifyDataSetChanged on the adapter built over it.
     */
    private ArrayList<PictureVo> pictures = new ArrayList<>();
    /**
     * Replaced with the response's image description items on each bind, but only when the
     * response carries a non-null list; otherwise the previous items stay.
     */
    private List<ImageDescVo> imageDescs = new ArrayList<>();

    /**
     * Picture pager whose height bindPictures sets from the tallest picture ratio and the screen
     * width.
     */
    private ViewPager pictureViewPager;
    /**
     * Overlay drawn over the pictures with the sale status and lock countdown; bindPictures
     * recomputes its top margin to center it on the pager.
     */
    private TextView statusText;
    /**
     * Dot indicator bound to the pager; bindPictures sets its image count and places it a fixed
     * margin above the pager's bottom edge.
     */
    private ImageDotView pictureDotIndicator;

    // 活动倒计时
    private TextView activityCountdownText;

    /**
     * Grid of recommended goods, refreshed each time the fragment becomes visible to the user once
     * this field is set.
     */
    RecommendGoodsGridLayout recommendGoodsGrid;
    /**
     * Keyword tags from the detail's tag list; each tag opens a goods list for that tag.
     */
    private FlowLayout tagFlowLayout;
    /**
     * Grade tag label, hidden when the goods has no named grade tag; clicking it opens a web page
     * through onClick.
     */
    private TextView gradeTagText;
    /**
     * Like toggle; its position in the window also anchors the first-run popup tip.
     */
    ImageView wantIcon;
    /**
     * Row of liked-user avatars; showLikedUsers rebuilds it and toggleWant adds or removes the
     * current user's avatar.
     */
    LinearLayout likedUsersContainer;
    /**
     * Overflow badge that showLikedUsers adds as the last child when there are more likers than
     * slots.
     */
    TextView likeOverflowText;
    /**
     * Disabled during an add request and kept disabled by updateCartState once this goods is found
     * in the cart.
     */
    private Button addToCartButton;
    private Button buyNowButton;
    private TextView chatButton;

    private MagicImageView sellerAvatar;
    private TextView sellerNameText;
    /**
     * Follow button in indeterminate mode: toggleFollow sets progress 50 while a request runs, and
     * updateFollowButton uses 0 and 100 for the idle and complete states whose texts initViews
     * sets.
     */
    private CircularProgressButton followButton;
    /**
     * Also rewritten locally after a successful follow or unfollow, without reloading the seller.
     */
    TextView fansCountText;
    private TextView sellerGoodsCountText;
    private TextView soldCountText;

    /**
     * A long press copies the goods name to the clipboard.
     */
    TextView goodsNameText;
    private TextView priceText;
    /**
     * Struck-through market price, hidden when the market price is zero or less.
     */
    private TextView marketPriceText;
    /**
     * Discount label shown next to the market price and hidden together with it.
     */
    private TextView discountText;

    private View emptyView = null;

    /**
     * Row of guarantee tags filled by bindCertTags; clicking the row opens the service help page
     * through onClick.
     */
    private LinearLayout tagContainer;
    private TextView summaryText;
    /**
     * Shows the goods' adm_comment text and is hidden when that text is empty.
     */
    private TextView admCommentText;

    // 浏览量
    private TextView visitCountText;
    /**
     * Badge shown only for sellers whose auth_type is 2.
     */
    private View authBadge;

    /**
     * Comments block, hidden by showComments when there are no comments.
     */
    private View commentsSection;

    // ============================================================
    // Handlers
    // ============================================================
    private Handler handler = RequestManager.getInstance().getHandler();
    /**
     * Re-runs the activity countdown; updateActivityCountdown reposts it every 1000 ms while the
     * activity is running and removes it once time is up.
     */
    private Runnable activityCountdownTask = new Runnable() {

        @Override
        public void run() {
            updateActivityCountdown();
        }
    };
    /**
     * Re-runs the status text; updateStatusText reposts it every 1000 ms while lock time remains,
     * and onDestroy removes it.
     */
    private Runnable lockCountdownTask = new Runnable() {

        @Override
        public void run() {
            updateStatusText();
        }
    };

    // ============================================================
    // Managers
    // ============================================================
    private GoodsService goodsService;

    private CartService cartService;

    // ============================================================
    // View
    // ============================================================

    // 评论tab
    PagerSlidingTabStrip tabStrip = null;
    private TextView commentTitleText = null;
    private View commentTabView = null;
    /**
     * Holds at most three comment rows, rebuilt on each showComments call.
     */
    private ViewGroup commentContainer = null;
    /**
     * "More comments" link, shown only when at least one comment exists.
     */
    private View moreCommentsView = null;
    /**
     * Loading and empty states for the comments; its retry reloads them through loadGoodsStats.
     */
    LoadMoreHelper<View> commentsHolder = null;

    /**
     * 提示内容浮层
     */
    View popupMask;
    /**
     * 提示内容
     */
    private View popupContent;

    /**
     * 是否显示tab标题
     */
    boolean showTabStrip;

    /**
     * Builds one rounded avatar sized and spaced with the same dimensions showLikedUsers uses for
     * its slot math. The view is tagged with the user id so toggleWant can find and remove the
     * current user's avatar later; tapping it opens that user's profile.
     */
    private View createAvatarView(final int userId, String avatarUrl) {
        int size = getResources().getDimensionPixelSize(R.dimen.user_info_detail_avatar_size);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.user_info_detail_avatar_margin);
        RoundedCornersImage avatar = new RoundedCornersImage(getActivity());
        avatar.setLayoutParams(params);
        avatar.load(avatarUrl, R.drawable.default_avatar);
        avatar.setTag(R.id.tag_userid, userId);
        avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                UserDetailActivity.start(getActivity(), userId);
            }
        });

        return avatar;
    }

    /**
     * A non-zero iconId is a local drawable and wins over iconUrl; the URL is loaded, with
     * default_tag_icon as placeholder, only when iconId is 0.
     */
    private View createIconTagView(String iconUrl, int iconId, String name) {
        View view = View.inflate(getActivity(), R.layout.goods_detail_tag_item, null);
        MagicImageView icon = (MagicImageView) view.findViewById(R.id.goods_detail_tag_icon);
        TextView nameText = (TextView) view.findViewById(R.id.goods_detail_tag_name);
        if (iconId != 0) {
            icon.setImageResource(iconId);
        } else {
            icon.load(iconUrl, R.drawable.default_tag_icon);
        }
        nameText.setText(name);
        return view;
    }

    /**
     * Maps the seller's isfollowing flag onto the progress button. A value of 1 sets progress 0
     * (idle state, idle text) with white text; any other value sets progress 100 (complete state,
     * complete text) with the light button color. Text is written only when the button is not at
     * 50, the loading value toggleFollow sets before its request.
     */
    private void updateFollowButton(int isfollowing) {
        if (isfollowing == 1) {
            if (followButton.getProgress() != 50) {
                followButton.setText(getString(R.string.do_follow));
            }
            followButton.setTextColor(Color.WHITE);
            followButton.setProgress(0);
        } else {
            followButton.setProgress(100);
            if (followButton.getProgress() != 50) {
                followButton.setText(getString(R.string.do_unfollow));
            }
            followButton.setTextColor(this.getResources().getColor(R.color.BUTTON_LIGHT));
        }
    }

    /**
     * Only isLiked decides the icon: 0 shows the normal drawable and any other value the filled
     * one.
     */
    private void updateWantIcon(int isLiked, int likeNum) {
        if (isLiked == 0) {
            wantIcon.setImageResource(R.drawable.btn_want_normal);
        } else {
            wantIcon.setImageResource(R.drawable.btn_want);
        }

    }

    /**
     * Works out how many avatar slots fit in the screen width after two middle paddings. Example:
     * width 1080, padding 30, avatar 90, margin 10 gives (1080 - 60) / 100 = 10 slots. With 12
     * likers it draws 9 avatars plus an overflow badge as the tenth slot; with 10 or fewer it
     * draws them all and adds no badge.
     */
    private void showLikedUsers(int width, final GoodsInfoVo goodsInfo) {
        // Cleared first so that binding again does not append a second set of avatars.
        likedUsersContainer.removeAllViews();
        List<UserAvatarVo> list = goodsInfo.getLiked_users();
        int avatarWidth = getResources().getDimensionPixelSize(R.dimen.user_info_detail_avatar_size);
        int avatarMargin = getResources().getDimensionPixelSize(R.dimen.user_info_detail_avatar_margin);
        int visibleCount = (width - getResources().getDimensionPixelSize(R.dimen.padding_middle) * 2)
                / (avatarWidth + avatarMargin);
        // Stored before the empty check so toggleWant can still decide whether the user's own
        // avatar fits when nobody has liked the goods yet.
        maxAvatarCount = visibleCount;
        if (list == null || list.size() <= 0) {
            likedUsersContainer.setVisibility(View.GONE);
            return;
        }
        likedUsersContainer.setVisibility(View.VISIBLE);
        int count = list.size();
        // One slot is held back for the overflow badge added below.
        if (count > visibleCount) {
            count = visibleCount - 1;
        }
        for (int i = 0; i < count; i++) {
            UserAvatarVo user = list.get(i);
            View avatar = createAvatarView(user.getUser_id(), user.getAvatar_url());
            likedUsersContainer.addView(avatar);
        }
        if (list.size() > visibleCount) {
            final TextView textView = new TextView(getActivity());
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(avatarWidth, avatarWidth);
            textParams.rightMargin = avatarMargin;
            textView.setLayoutParams(textParams);
            textView.setTextSize(14);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            // The badge shows the total like count, not the number of hidden users; any count
            // above 99 is shown as 99.
            String text = String.valueOf(goodsInfo.getGoods_stat().getLike_num());
            if (goodsInfo.getGoods_stat().getLike_num() > 99) {
                text = "99";
            }
            textView.setText(text);
            textView.setBackgroundResource(R.drawable.bg_want_over);
            likeOverflowText = textView;
            likedUsersContainer.addView(textView);
            // Tapping the badge opens the full list of users who want this goods.
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GoodsWantedUserListActivity.start(getActivity(), goodsId);
                }
            });
        }
    }

    /**
     * Must run after createActionBarView, because initActionBar reads the activity's custom action
     * bar view, and before the loader callbacks, which write into the views found here. Views of
     * the goods info section are looked up in the inflated head layout, not in content.
     */
    private void initViews(View content) {
        initActionBar();

        popupMask = content.findViewById(R.id.goods_detail_popup_mask);
        popupContent = content.findViewById(R.id.goods_detail_popup_content);
        detailContainer = (ViewGroup) content.findViewById(R.id.goods_detail_container);

        // The detail holder lives in its own container on a gray background and shows loading or
        // empty states until the detail request finishes.
        ViewGroup holderContainer = (ViewGroup) content.findViewById(R.id.goods_holder_container);
        holderContainer.setBackgroundColor(getResources().getColor(R.color.GRAY_3));
        detailHolder = new LoadMoreHelper<>(getActivity(), holderContainer);
        detailHolder.setOnRetryListener(new LoadMoreHelper.OnRetryListener() {

            @Override
            public void onRetry() {
                loadWantState();
            }
        });

        addToCartButton = (Button) content.findViewById(R.id.goods_detail_addtocart);
        addToCartButton.setOnClickListener(this);

        buyNowButton = (Button) content.findViewById(R.id.goods_detail_buynow);
        buyNowButton.setOnClickListener(this);

        chatButton = (TextView) content.findViewById(R.id.goods_detail_chat);
        chatButton.setOnClickListener(this);

        initPictureViews(content);

        // goods info
        View goodsInfoSection = View.inflate(getActivity(), R.layout.goods_detail_layout_head, null);

        // deliveryTypeText is declared further down the class but assigned here with the other
        // head-layout views.
        deliveryTypeText = (TextView) goodsInfoSection.findViewById(R.id.goods_detail_delivery_type);
        wantIcon = (ImageView) goodsInfoSection.findViewById(R.id.want_icon);
        wantIcon.setOnClickListener(this);

        this.recommendGoodsGrid = (RecommendGoodsGridLayout) goodsInfoSection.findViewById(R.id.reccommend_goods_grid);
        tagFlowLayout = (FlowLayout) goodsInfoSection.findViewById(R.id.goods_detail_keyword_layout);
        gradeTagText = (TextView) goodsInfoSection.findViewById(R.id.goods_detail_grade_tag);
        gradeTagText.setOnClickListener(this);

        MagicImageView avatar = (MagicImageView) goodsInfoSection.findViewById(R.id.goods_detail_seller_info_avatar);
        sellerAvatar = avatar;
        avatar.setOnClickListener(this);

        CircularProgressButton followBtn = (CircularProgressButton) goodsInfoSection
                .findViewById(R.id.goods_detail_seller_info_follow);
        followButton = followBtn;
        followBtn.setOnClickListener(this);
        followBtn.setIndeterminateProgressMode(true);
        // setting the styleable attributes
        followBtn.setCompleteText(getString(R.string.do_unfollow));
        followBtn.setIdleText(getString(R.string.do_follow));

        authBadge = goodsInfoSection.findViewById(R.id.goods_detail_auth_badge);

        visitCountText = (TextView) goodsInfoSection.findViewById(R.id.visitCount);

        sellerNameText = (TextView) goodsInfoSection.findViewById(R.id.goods_detail_seller_info_name);
        fansCountText = (TextView) goodsInfoSection.findViewById(R.id.goods_detail_seller_info_fans);
        sellerGoodsCountText = (TextView) goodsInfoSection.findViewById(R.id.goods_detail_seller_info_goods);
        soldCountText = (TextView) goodsInfoSection.findViewById(R.id.goods_detail_seller_info_sold);
        activityCountdownText = (TextView) goodsInfoSection.findViewById(R.id.activity_countdown);
        discountText = (TextView) goodsInfoSection.findViewById(R.id.product_discount_rate);

        // The whole seller row opens the seller profile, the same as the avatar; both ids share
        // one case in onClick.
        goodsInfoSection.findViewById(R.id.seller_info_layout).setOnClickListener(this);
        goodsNameText = (TextView) goodsInfoSection.findViewById(R.id.goods_detail_product_detail_name);
        // Copies the name as plain text, using the text as both the clip label and its content,
        // shows a hint toast and returns true so the long press is consumed.
        goodsNameText.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(((TextView) view).getText(), ((TextView) view)
                        .getText()));
                Toast.makeText(getActivity(), getString(R.string.goods_copy_hint), Toast.LENGTH_SHORT).show();

                return true;
            }
        });
        priceText = (TextView) goodsInfoSection.findViewById(R.id.goods_detail_product_detail_price);
        marketPriceText = (TextView) goodsInfoSection.findViewById(R.id.product_market_price);
        // Adds the strike-through flag to the paint's existing flags instead of replacing them.
        marketPriceText.getPaint().setFlags(marketPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        tagContainer = (LinearLayout) goodsInfoSection.findViewById(R.id.goods_detail_tag_layout);
        summaryText = (TextView) goodsInfoSection.findViewById(R.id.goods_detail_product_detail_summary);
        admCommentText = (TextView) goodsInfoSection.findViewById(R.id.goods_detail_product_crawlprice);

        likedUsersContainer = (LinearLayout) goodsInfoSection.findViewById(R.id.goods_detail_want_users);

        // The info section is added before the spacer, so the spacer sits at the bottom of the
        // container.
        detailContainer.addView(goodsInfoSection);

        // 底部space
        View spaceView = new View(getActivity());
        spaceView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin_large)));
        detailContainer.addView(spaceView);

        // 商品评论
        initCommentViews(goodsInfoSection);
    }

    /**
     * A null result, a null list and an empty list all hide the comments block and the more link
     * and put the holder into its empty state. Otherwise at most three comments are drawn: with 5
     * comments, rows 0 to 2 are built and only rows 0 and 1 get a divider, so the last row never
     * ends with one.
     */
    private void showComments(AdObject<CommentVo> data) {
        if (data == null || data.getList() == null || data.getList().size() <= 0) {
            moreCommentsView.setVisibility(View.GONE);
            commentsSection.setVisibility(View.GONE);
            commentsHolder.showEmpty();
            return;
        }
        commentsHolder.hide();
        commentsSection.setVisibility(View.VISIBLE);
        moreCommentsView.setVisibility(View.VISIBLE);
        List<CommentVo> commentList = data.getList();

        int showCount = 0;
        if (commentList.size() > 3) {
            showCount = 3;
        } else {
            showCount = commentList.size();
        }
        // Rows are removed before rebuilding so that a reload replaces the old rows instead of
        // stacking new ones under them.
        commentContainer.removeAllViews();
        for (int i = 0; i < showCount; i++) {
            boolean needInsertDivider = false;
            if (i < showCount - 1) {
                needInsertDivider = true;
            }
            View commentItem = CommentItemHelper.createView(getActivity());
            CommentItemHelper.bindView(getActivity(), commentItem, commentList.get(i), needInsertDivider);
            commentContainer.addView(commentItem);
        }
    }

    /**
     * 在用户不在em卖家的聊天窗口时发送商品信息卡片
     */
    private void sendGoodsToSeller(EmUserVo seller) {
        // A null seller, or an intent action equal to the chat action, skips the whole send; a
        // null action counts as not coming from chat. The card is built from goodsDetail, so the
        // detail must already be bound.
        if (seller != null
                && (getActivity().getIntent().getAction() == null || !getActivity().getIntent().getAction()
                        .equals("com.talbenex.xianmao.CHAT_ACTION"))) {

            ChatGoodsVo chatGoodsVo = new ChatGoodsVo();
            chatGoodsVo.setGoods_id(goodsId);
            chatGoodsVo.setGoods_name(goodsDetail.getGoods_info().getGoods_name());
            chatGoodsVo.setShop_price(goodsDetail.getGoods_info().getShop_price());
            chatGoodsVo.setThumb_url(goodsDetail.getGoods_info().getThumb_url());
            UserInfoVo user = AccountManager.getInstance().getUserInfo();
            // The card goes out with the ids, names and avatars of both the logged-in account and
            // the seller.
            HxManager.getInstance().sendGoods(chatGoodsVo, seller.getEm_username(), user.getUser_id(),
                    user.getUsername(), user.getAvatar_url(), seller.getUser_id(), seller.getUsername(),
                    seller.getAvatar());

            // Reports the chat with the seller using the value 1 once the card has been handed to
            // the chat manager.
            AppContext.getInstance().getChatService().reportChat(seller.getUser_id(), 1, null);
        }
    }

    /**
     * Stores the response in goodsDetail first, because updateActivityCountdown, updateStatusText
     * and the click handlers read that field rather than the argument. The goods info views are
     * filled only when goods_info is present; pictures, image descriptions, keyword tags and the
     * first-run tip are handled either way.
     */
    private void bindGoodsDetail(GoodsDetailVo result) {
        goodsDetail = result;

        GoodsInfoVo goodsInfo = result.getGoods_info();
        // The screen width drives both the avatar slot count and the picture pager height.
        int width = getResources().getDisplayMetrics().widthPixels;

        if (goodsInfo != null) {
            chatButton.setText(R.string.goods_detail_chat_default);
            bindGradeTag(goodsInfo);
            updateActivityCountdown();

            UserInfoVo sellerInfo = goodsInfo.getSeller_info();
            UserInfoVo selfInfo = AccountManager.getInstance().getUserInfo();

            if (sellerInfo != null) {
                // When the viewer is the seller, the chat and follow buttons are hidden.
                if (selfInfo != null && sellerInfo.getUser_id() == selfInfo.getUser_id()) {
                    chatButton.setVisibility(View.GONE);
                    followButton.setVisibility(View.GONE);
                }

                sellerAvatar.load(sellerInfo.getAvatar_url(), R.drawable.default_process);
                sellerNameText.setText(sellerInfo.getUsername());
                fansCountText.setText(getString(R.string.goods_detail_fans, sellerInfo.getFans_num()));
                sellerGoodsCountText.setText(getString(R.string.goods_detail_goods, sellerInfo.getGoods_num()));
                soldCountText.setText(getString(R.string.goods_detail_sold, sellerInfo.getSold_num()));
                updateFollowButton(sellerInfo.getIsfollowing());
                if (sellerInfo.getAuth_type() == 2) {
                    authBadge.setVisibility(View.VISIBLE);
                    authBadge.setOnClickListener(this);
                } else {
                    authBadge.setVisibility(View.GONE);
                }
            }

            goodsNameText.setText(goodsInfo.getGoods_name());
            priceText.setText(getString(R.string.money_string, String.valueOf(goodsInfo.getShop_price())));
            // A market price of zero or less hides both the struck-through price and the discount
            // label.
            if (goodsInfo.getMarket_price() <= 0) {
                this.marketPriceText.setVisibility(View.GONE);
                this.discountText.setVisibility(View.GONE);
            } else {
                this.marketPriceText.setText(this.getString(R.string.market_price, String.valueOf(goodsInfo
                        .getMarket_price())));
                // Shop price divided by market price, times ten, is shown with one decimal before
                // the 折 suffix.
                double discount = goodsInfo.getShop_price() / goodsInfo.getMarket_price() * 10;
                this.discountText.setText("  " + String.format("%.1f", discount) + "折");
            }
            if (TextUtils.isEmpty(goodsInfo.getSummary())) {
                summaryText.setVisibility(View.GONE);
            } else {
                summaryText.setText(goodsInfo.getSummary());
            }
            if (TextUtils.isEmpty(goodsInfo.getAdm_comment())) {
                admCommentText.setVisibility(View.GONE);
            } else {
                admCommentText.setText(goodsInfo.getAdm_comment());
            }
            bindCertTags(goodsInfo);
            updateStatusText();
            // For status 2 the buy button is relabeled only for the buyer named in the lock info;
            // onClick sends that buyer to the bought list instead of the pay screen.
            if (goodsInfo.getStatus() == 2) {
                if (selfInfo != null && result.getLock_info() != null
                        && selfInfo.getUser_id() == result.getLock_info().getBuyer_id()) {
                    buyNowButton.setText(R.string.buy);
                }
            }
            // The delivery type is a 1-based index into the delivery_types array: type 1 picks the
            // first entry. A value of 0 or less, or one past the array length, leaves the text
            // unchanged.
            if (goodsInfo.getExpected_delivery_type() > 0) {
                String[] deliveryTypes = getResources().getStringArray(R.array.delivery_types);
                if (goodsInfo.getExpected_delivery_type() <= deliveryTypes.length) {
                    this.deliveryTypeText.setText(deliveryTypes[goodsInfo.getExpected_delivery_type() - 1]);
                }
            }

            updateWantIcon(goodsInfo.getIs_liked(), goodsInfo.getGoods_stat().getLike_num());
            showLikedUsers(width, goodsInfo);

            visitCountText.setText(getString(R.string.visit_count, goodsInfo.getGoods_stat().getVisit_num()));

        }

        List<ImageDescVo> imageDesc = result.getImagedesc_items();
        if (imageDesc != null) {
            imageDescs.clear();
            imageDescs.addAll(imageDesc);
        }

        bindPictures(result, width);

        List<TagVo> tagList = result.getTag_list();
        // A null or empty tag list hides the keyword layout; otherwise each tag is appended.
        if (tagList == null || tagList.size() == 0) {
            tagFlowLayout.setVisibility(View.GONE);
        } else {
            for (final TagVo tag : tagList) {
                addTagView(tag);
            }
        }

        // 首次进入时显示提示浮层
        if (SharedPrefs.getInt("showShowdom") == 0) {
            SharedPrefs.putInt("showShowdom", 1);
            // The 300 ms delay gives layout time to run, so showPopupTip can read the icon's
            // window position and size.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    showPopupTip();
                }
            }, 300);
        }
    }

    /**
     * Sizes the pager by the tallest height-to-width ratio among the pictures, capped at 1, so it
     * is never taller than a square of the screen width. Example: width 1080 with pictures 800x600
     * and 600x900 gives ratios 0.75 and 1.5; the cap leaves 1 and a height of 1080. With only
     * 800x600 the height is 810. A null gallery leaves the pager as it was.
     */
    private void bindPictures(final GoodsDetailVo result, int width) {
        List<PictureVo> pictures = result.getGallary();
        if (pictures != null) {
            this.pictures.clear();
            this.pictures.addAll(pictures);
            int height = width;
            float ratio = 0;
            for (final PictureVo pic : pictures) {
                int picWidth = pic.getWidth();
                int picHeight = pic.getHeight();
                // The float cast keeps the fractional part of the ratio instead of truncating it
                // to an integer.
                float picRatio = (float) picHeight / picWidth;

                if (picRatio > ratio) {
                    ratio = picRatio;
                }
            }
            if (ratio > 1) {
                ratio = 1;
            }
            // The compound assignment multiplies in float and truncates the result back to an int
            // height.
            height *= ratio;
            ViewGroup.LayoutParams params = pictureViewPager.getLayoutParams();
            params.height = height;
            pictureViewPager.setLayoutParams(params);

            RelativeLayout.LayoutParams statusParams = (RelativeLayout.LayoutParams) statusText.getLayoutParams();
            // Places the status overlay halfway down the pager, based on its own layout height.
            int topMargin = (height - statusParams.height) / 2;
            statusParams.topMargin = topMargin;
            statusText.setLayoutParams(statusParams);

            RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) pictureDotIndicator.getLayoutParams();
            // The dots sit image_dot_bottom_margin above the pager's bottom edge.
            indicatorParams.topMargin = height - getResources().getDimensionPixelSize(R.dimen.image_dot_bottom_margin);
            pictureDotIndicator.setLayoutParams(indicatorParams);
            pictureDotIndicator.setImageCount(pictures.size());
            pictureAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null grade tag or one with an empty name hides the label.
     */
    private void bindGradeTag(GoodsInfoVo goodsInfo) {
        ApproveTag gradeTag = goodsInfo.getGrade_tag();
        if (gradeTag == null || TextUtils.isEmpty(gradeTag.getName())) {
            gradeTagText.setVisibility(View.GONE);
            return;
        }
        gradeTagText.setVisibility(View.VISIBLE);
        gradeTagText.setText(gradeTag.getName());
    }

    /**
     * Null tags are skipped. Each tag is inflated with the flow layout as parent but not attached,
     * so it gets that layout's params, and is then added explicitly; a click opens the goods list
     * for the tag with mode 1.
     */
    private void addTagView(final TagVo tag) {
        if (tag == null) {
            return;
        }
        TextView tagText = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.goods_detail_keyword_item,
                tagFlowLayout, false);
        tagText.setText(tag.getTag_name());
        tagFlowLayout.addView(tagText);
        tagText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                GoodsListActivity.start(getActivity(), tag, 1);
            }
        });
    }

    private void switchTab(boolean toCommentTab) {
        Intent intent = new Intent();
        intent.putExtra("com.talbenex.xianmao.BUNDLE_POS", 1);
        intent.setAction("ACTION_tab_switch");
    }

    /**
     * Builds the adapter over the pictures list, which is still empty here, and binds the dot
     * indicator to the pager; bindPictures fills the list later.
     */
    private void initPictureViews(View content) {
        View pictureContainer = content.findViewById(R.id.pictures_container);
        pictureViewPager = (ViewPager) pictureContainer.findViewById(R.id.goods_detail_view_pager);
        statusText = (TextView) pictureContainer.findViewById(R.id.goods_detail_status_text);
        pictureDotIndicator = (ImageDotView) pictureContainer.findViewById(R.id.goods_detail_image_dot_indicator);
        pictureAdapter = new DetailPictureAdapter(getActivity(), pictures);
        pictureViewPager.setAdapter(pictureAdapter);
        pictureDotIndicator.setViewPager(pictureViewPager);
    }

    /**
     * Fills the guarantee row in this order: cert tags with id 1 or 2 (other ids are dropped),
     * promise tags with id 2, the support-return tag when its id is 1, and then a question-mark
     * tag that opens the service help page. Example: cert ids 1, 2, 3 add two tags, a promise id 2
     * adds a third, and the question tag follows. When the promise list is non-null and four or
     * more cert tags were added, the method returns at once, skipping the return tag and the
     * question tag.
     */
    private void bindCertTags(final GoodsInfoVo goodsInfo) {
        // Cleared on each bind so that a reload does not duplicate the tags.
        tagContainer.removeAllViews();
        tagContainer.setOnClickListener(this);
        int certTagCount = 0;
        List<ApproveTag> certTags = goodsInfo.getCert_tags();
        List<ApproveTag> promiseTags = goodsInfo.getPromise_tags();
        if (certTags != null) {
            View view = null;

            for (ApproveTag tag : certTags) {
                view = null;
                if (tag.getTagId() == 1) {
                    view = createIconTagView(tag.getIcon_url(), R.drawable.goods_label_jiading, tag.getName());
                } else if (tag.getTagId() == 2) {
                    view = createIconTagView(tag.getIcon_url(), R.drawable.goods_label_xiaoshen, tag.getName());
                }
                if (view != null) {
                    addTagToContainer(view);
                    certTagCount += 1;
                }
            }
        }

        if (promiseTags != null) {
            if (certTagCount >= 4) {
                return;
            }
            for (ApproveTag tag : promiseTags) {
                if (tag.getTagId() == 2) {
                    addTagToContainer(createIconTagView(tag.getIcon_url(), R.drawable.goods_label_business, tag
                            .getName()));
                    certTagCount += 1;
                }
            }
        }

        ApproveTag supportReturnTag = goodsInfo.getSupport_return_tag();
        if (supportReturnTag != null && supportReturnTag.getTagId() == 1) {
            addTagToContainer(createIconTagView(supportReturnTag.getIcon_url(), R.drawable.goods_label_guarantee,
                    supportReturnTag.getName()));
            certTagCount += 1;
        }
        // 显示问号图标
        if (certTagCount == 0) {
            // With no tags at all, the row is hidden and no question tag is added.
            tagContainer.setVisibility(View.GONE);
        } else {
            // A null URL is acceptable here because the non-zero drawable id always wins in
            // createIconTagView.
            View questionTag = createIconTagView(null, R.drawable.goods_label_ask_btn, "");
            questionTag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CommonWebViewActivity.start(getActivity(), "http://activity.market.example/help/service");
                }
            });
            addTagToContainer(questionTag);
        }

    }

    /**
     * 最后一条消息是否为30分钟内发送的同一商品卡片
     */
    private boolean hasRecentGoodsCard(EmUserVo seller) {
        // Reads only the conversation's last message. It must be a text message whose int
        // attribute "type" is 1 and whose "goods" attribute parses with Gson into a card with a
        // non-empty id equal to this goods id. Any exception while reading the attributes or
        // parsing is swallowed and the method returns false.
        EMConversation con = EMChatManager.getInstance().getConversation(seller.getEm_username());
        List<EMMessage> list = con.getAllMessages();
        if (list != null && list.size() > 0) {
            EMMessage last = list.get(list.size() - 1);
            if (last.getType() == EMMessage.Type.TXT) {
                try {
                    if (last.getIntAttribute("type") == 1) {
                        ChatGoodsVo goods = new Gson().fromJson(last.getStringAttribute("goods"),
                                new TypeToken<ChatGoodsVo>() {
                                }.getType());
                        if (goods != null && !TextUtils.isEmpty(goods.getGoods_id())
                                && goods.getGoods_id().equals(goodsId)) {
                            long lastTime = last.getMsgTime();
                            long currentTime = System.currentTimeMillis();
                            // Compares the device clock with the message time against 30 * 60 *
                            // 1000 = 1,800,000 ms; a negative difference also passes.
                            if (currentTime - lastTime <= 30 * 60 * 1000) {
                                return true;
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }

        return false;
    }

    /**
     * The comment views live in the goods info head layout passed in. The holder starts in its
     * loading state at once and is hidden or emptied when showComments receives the result.
     */
    private void initCommentViews(View containerView) {
        commentTitleText = (TextView) containerView.findViewById(R.id.goods_detail_all_comments_title);
        commentTabView = containerView.findViewById(R.id.goods_detail_comments_tab);
        commentContainer = (ViewGroup) containerView.findViewById(R.id.goods_detail_comments_container);
        moreCommentsView = containerView.findViewById(R.id.comment_more_layout);
        commentsSection = containerView.findViewById(R.id.goods_detail_comments);
        commentTabView.setOnClickListener(this);
        moreCommentsView.setOnClickListener(this);

        // The comments holder container is looked up in the head layout, not in the fragment's
        // content view.
        commentsHolder = new LoadMoreHelper<>(getActivity(), (ViewGroup) containerView
                .findViewById(R.id.goods_holder_container));

        // 评论
        commentsHolder.setOnRetryListener(new LoadMoreHelper.OnRetryListener() {

            @Override
            public void onRetry() {
                loadGoodsStats();
            }
        });
        commentsHolder.showLoading();
    }

    private void addTagToContainer(View item) {
        tagContainer.addView(item);
    }

    /**
     * Does nothing unless a login exists and seller info has loaded. It disables the button, sets
     * the loading progress 50 and requests the opposite of the current state: 0 to unfollow, 1 to
     * follow. Local state changes only on success: the flag flips and the fans count moves by one,
     * so 12 fans become 13 after a follow. On failure the button is redrawn from the unchanged
     * flag.
     */
    private void toggleFollow(final View followView) {
        if (!CommonUtils.requireLogin(getActivity()) || goodsDetail == null || goodsDetail.getGoods_info() == null
                || goodsDetail.getGoods_info().getSeller_info() == null) {
            return;
        }
        followView.setEnabled(false);
        final UserInfoVo seller = goodsDetail.getGoods_info().getSeller_info();
        // Captured before the request so that both callbacks flip and count in the same direction
        // that was sent.
        final boolean isFollwing = seller.getIsfollowing() == 1;
        UserInfoVo user = AccountManager.getInstance().getUserInfo();
        if (user != null) {
            followButton.setProgress(50);
            AppContext.getInstance().getFollowService().follow(user.getUser_id(), seller.getUser_id(),
                    isFollwing ? 0 : 1, new ApiCallback<Object>(getActivity()) {

                        @Override
                        public void onSuccess(Object result) {
                            seller.setIsfollowing(isFollwing ? 0 : 1);
                            seller.setFans_num(seller.getFans_num() + (isFollwing ? -1 : 1));
                            fansCountText.setText(getString(R.string.goods_detail_fans, seller.getFans_num()));
                            updateFollowButton(seller.getIsfollowing());
                            followView.setEnabled(true);
                        }

                        @Override
                        public void onFailure(String message) {
                            updateFollowButton(seller.getIsfollowing());
                            followView.setEnabled(true);
                        }
                    });
        }
    }

    // ============================================================
    // Public Methods
    // ============================================================

    public static GoodsDetailFragment newInstance() {
        // No arguments are set; the goods id comes from the activity intent in onCreate.
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        return fragment;
    }

    // ============================================================
    // Event Handlers
    // ============================================================
    private void shareGoods(View anchor) {
        // Acts only once the detail is loaded, and opens the share dialog 20 ms later through the
        // anchor view's message queue.
        if (goodsDetail != null) {
            anchor.postDelayed(new Runnable() {

                @Override
                public void run() {
                    showShareDialog();
                }
            }, 20);
        }
    }

    /**
     * Cart count badge in the custom action bar; initActionBar finds it and updateCartState fills
     * it.
     */
    private TextView cartBadge;
    // 发货方式
    private TextView deliveryTypeText;

    /**
     * Requires the activity's action bar to already have a custom view holding the tag indicator
     * and the tab strip. Builds a white menu whose share item opens the share dialog once the
     * detail has loaded, inserts it into the inflated top strip, and returns that strip, which
     * onCreateView uses as the fragment's whole content view.
     */
    private View createActionBarView() {
        View actionBarView = getActivity().getActionBar().getCustomView().findViewById(R.id.goods_detail_tag_indicator);
        tabStrip = (PagerSlidingTabStrip) getActivity().getActionBar().getCustomView()
                .findViewById(R.id.activity_goods_detail_pager_sliding);
        tabStrip.setOnPageChangeListener(this);
        ActionBarMenu actionBar = (ActionBarMenu) new ActionBarMenu()
                .setBackground(new ColorDrawable(Color.WHITE)).setPopupLayout(R.layout.popup_filter)
                .setMenuLayout(R.layout.menu_common).setOnMenuClickListener(new ActionBarMenu.OnMenuClickListener() {

                    @Override
                    public void onMenuClick(int resId) {
                        if (resId == R.id.ab_share && goodsDetail != null) {
                            showShareDialog();
                        }
                    }
                });
        View pagerCustomActionBar = LayoutInflater.from(getActivity()).inflate(R.layout.goods_detail_top_strip, null);
        ViewGroup actionBarContainer = (ViewGroup) pagerCustomActionBar.findViewById(R.id.goods_detail_action_bar);
        actionBarContainer.addView(actionBar.createView((Context) getActivity()));
        // Attaching the menu to the activity happens after its view has been added to the strip's
        // action bar container.
        actionBar.attach(getActivity());

        return pagerCustomActionBar;
    }

    /**
     * Routes the share and cart actions of the custom action bar to onClick and keeps the cart
     * badge for updateCartState.
     */
    private void initActionBar() {
        getActivity().getActionBar().getCustomView().findViewById(R.id.goods_detail_share_action).setOnClickListener(
                this);

        getActivity().getActionBar().getCustomView().findViewById(R.id.goods_detail_cart_action).setOnClickListener(
                this);

        cartBadge = (TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.goods_detail_cart_badge);

    }

    // ============================================================
    // Inner Methods
    // ============================================================
    final void loadGoodsStats() {
        // Requests the goods comments with zero paging arguments; success and failure both end in
        // showComments, failure with null so the empty state is shown.
        AppContext.getInstance().getCommentService().getComments(goodsId, 0, 0, 0L,
                new ApiCallback<AdObject<CommentVo>>(getActivity()) {

                    @Override
                    public void onSuccess(AdObject<CommentVo> result) {
                        showComments(result);
                    }

                    @Override
                    public void onFailure(String message) {
                        showComments(null);
                    }
                });
    }

    private void loadGoodsExtras(String goodsId) {
        // Sends the extras request for the goods id; the success result is ignored.
        AppContext.getInstance().getGoodsExtraService().load(goodsId, new ApiCallback<Object>(getActivity()) {

            @Override
            public void onSuccess(Object result) {
            }
        });
    }

    /**
     * Anchors the tip to the bottom-right corner of the want icon in window coordinates, shifted
     * 273 dp left and 290 dp up; at density 3 that is 819 px and 870 px. Tapping the mask hides
     * the mask view.
     */
    final void showPopupTip() {
        int[] location = new int[2];
        wantIcon.getLocationInWindow(location);
        int x = location[0] + wantIcon.getWidth();
        int y = location[1] + wantIcon.getHeight();
        popupMask.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (x - getResources().getDisplayMetrics().density * 273);
        params.topMargin = (int) (y - getResources().getDisplayMetrics().density * 290);
        popupContent.setLayoutParams(params);
        popupMask.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns early until the detail and statusText exist; an empty status string hides the
     * overlay. With lock info it appends hh:mm:ss. Example: 3725 s gives 5 s, then 62 min, which
     * splits into 2 min and 1 h, shown as 01:02:05; 100 or more hours show as 99. Each call with
     * lock info also takes one second off remain_time, so the display counts down locally without
     * new requests.
     */
    final void updateStatusText() {
        if (goodsDetail == null || goodsDetail.getGoods_info() == null || statusText == null) {
            return;
        }
        String statusStr = CommonUtils.getShopCartStatusText(getActivity(), goodsDetail.getGoods_info().getStatus());
        if (TextUtils.isEmpty(statusStr)) {
            statusText.setVisibility(View.GONE);
            return;
        }
        statusText.setVisibility(View.VISIBLE);

        OrderLockInfo lockInfo = goodsDetail.getLock_info();
        if (lockInfo != null) {
            long remainTime = lockInfo.getRemain_time();

            // At zero or below, the countdown shows 00:00:00 and the pending tick is removed so
            // the loop stops.
            if (remainTime <= 0) {
                statusStr += "\n" + getString(R.string.goods_detail_status_lockcountdown, "00", "00", "00");
                handler.removeCallbacks(lockCountdownTask);
            } else {
                long second = remainTime % 60;
                remainTime /= 60;
                long minute = remainTime % 60;
                remainTime /= 60;
                String sec = second < 10 ? "0" + String.valueOf(second) : String.valueOf(second);
                String min = minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);
                String hour = String.valueOf(remainTime);
                if (remainTime >= 100) {
                    hour = "99";
                } else if (remainTime < 10) {
                    hour = "0" + String.valueOf(remainTime);
                }
                statusStr += "\n" + getString(R.string.goods_detail_status_lockcountdown, hour, min, sec);
                // Schedules the next tick one second later; each tick runs this method again.
                handler.postDelayed(lockCountdownTask, 1000);
            }

            // The value is decremented after formatting, so the first value shown is the server's
            // own remain_time.
            lockInfo.setRemain_time(lockInfo.getRemain_time() - 1);
        }

        statusText.setText(statusStr);

    }

    /**
     * Precondition: goodsDetail and its goods_info are non-null; bindGoodsDetail calls this only
     * inside its goods_info check. The time shown is computed from end_time against the device
     * clock; remain_time only decides whether the countdown runs.
     */
    final void updateActivityCountdown() {
        ActivityBaseInfoVo activityInfo = goodsDetail.getGoods_info().getActivity_base_info();

        if (activityInfo != null) {
            activityCountdownText.setVisibility(View.VISIBLE);
            long endTime = activityInfo.getRemain_time();
            // A goods whose status is not 1 gets the finished background and zeros, and no tick is
            // posted.
            if (goodsDetail.getGoods_info().getStatus() != 1) {
                activityCountdownText.setBackgroundResource(R.drawable.bg_countdown_finished);

                String time = "00";
                String timeCN = getString(R.string.goods_detail_countdown, time, time, time);
                activityCountdownText.setText(timeCN);
            } else if (activityInfo.getIs_finished() == 1 || endTime <= 0
                    || System.currentTimeMillis() >= activityInfo.getEnd_time()) {
                // The activity is over when it is marked finished, when remain_time is zero or
                // less, or when the clock has passed end_time; the pending tick is removed.
                String time = "00";
                String timeCN = getString(R.string.goods_detail_countdown, time, time, time);
                activityCountdownText.setText(timeCN);
                handler.removeCallbacks(activityCountdownTask);
            } else {
                // end_time is in milliseconds: 7,384,000 ms left gives 7384 s, which is 4 s, then
                // 123 min, which splits into 3 min and 2 h, shown as 02:03:04.
                long time = (activityInfo.getEnd_time() - System.currentTimeMillis()) / 1000;
                long second = time % 60;
                time /= 60;
                long minute = time % 60;
                time /= 60;
                String sec = second < 10 ? "0" + String.valueOf(second) : String.valueOf(second);
                String min = minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);
                String hour = String.valueOf(time);
                if (time >= 100) {
                    hour = "99";
                } else if (time < 10) {
                    hour = "0" + String.valueOf(time);
                }
                String timeCN = getString(R.string.goods_detail_countdown, hour, min, sec);
                activityCountdownText.setText(timeCN);
                handler.postDelayed(activityCountdownTask, 1000);
            }
        } else {
            activityCountdownText.setVisibility(View.GONE);
        }
    }

    /**
     * The badge shows the cart size, capped at 99 for any count above 99, and is hidden at 0. If
     * this goods id is in the cart, the add button is disabled, grayed and relabeled, and the scan
     * stops.
     */
    final void updateCartState() {
        List<GoodsBasicInfo> list = cartService.getCartGoods();
        int size = list.size();

        if (size == 0) {
            cartBadge.setVisibility(View.GONE);
        } else {
            cartBadge.setVisibility(View.VISIBLE);
            if (size > 99) {
                cartBadge.setText("99");
            } else {
                cartBadge.setText(String.valueOf(size));
            }
        }

        for (int i = 0; i < size; i++) {
            GoodsBasicInfo basicInfo = list.get(i);
            // goodsId is non-empty here, because onCreate finishes the activity when the extra is
            // missing.
            if (basicInfo.getGoods_id().equals(goodsId)) {
                addToCartButton.setEnabled(false);
                addToCartButton.setTextSize(14);
                addToCartButton.setTextColor(getResources().getColor(R.color.GRAY_2));
                addToCartButton.setText(R.string.already_in_cart);
                return;
            }
        }
    }

    /**
     * Only status 1 passes; any other status shows a toast that prefixes 该商品 to the status text. A
     * missing detail or goods info returns true, so callers check for them first.
     */
    private boolean checkGoodsOnSale() {
        if (goodsDetail != null && goodsDetail.getGoods_info() != null) {
            if (goodsDetail.getGoods_info().getStatus() != 1) {
                ToastUtils.show(
                        getActivity(),
                        "该商品"
                                + CommonUtils.getShopCartStatusText(getActivity(),
                                        goodsDetail.getGoods_info().getStatus()));
                return false;
            }
        }
        return true;
    }

    /**
     * Requires a loaded goodsDetail. Builds the mobile page URL from a string resource and the
     * goods id, a 150x150 thumbnail and source id 1, then reports the share to the goods service;
     * that report's result is ignored.
     */
    final void showShareDialog() {
        GoodsInfoVo goodsInfo = goodsDetail.getGoods_info();
        String url = getString(R.string.wap_goods_detail_url, goodsInfo.getGoods_id());
        String imgUrl = CommonUtils.buildResizedImageUrl(goodsInfo.getMain_pic_url(), 150, 150);
        ShareHelper.ShareBuilder dialog = ShareHelper.createBuilder(getActivity());
        dialog.setTitle(goodsInfo.getGoods_name())
                .setDescription(goodsInfo.getSummary()).setThumbUrl(imgUrl)
                .setUrl(url).setSourceId(1).setItemId(goodsInfo.getGoods_id()).show();
        goodsService.share(goodsInfo.getGoods_id(), new ApiCallback<Object>(getActivity()) {

            @Override
            public void onSuccess(Object result) {
            }
        });
    }

    /**
     * Precondition: a logged-in user and loaded goods info, which onClick checks through
     * requireLogin and its goodsDetail guard. It sends 1 to like or 0 to unlike, based on the
     * current is_liked value, and keeps the icon disabled until either callback runs.
     */
    private void toggleWant() {
        final UserInfoVo userInfo = AccountManager.getInstance().getUserInfo();
        final int liked = goodsDetail.getGoods_info().getIs_liked();
        wantIcon.setEnabled(false);
        if (liked == 0) {
            goodsService.like(userInfo.getUser_id(), goodsId, 1, new ApiCallback<Object>(getActivity()) {

                @Override
                public void onSuccess(Object result) {
                    GoodsInfoVo goods = goodsDetail.getGoods_info();
                    goods.setIs_liked(1);
                    goods.getGoods_stat().setLike_num(goods.getGoods_stat().getLike_num() + 1);
                    updateWantIcon(goods.getIs_liked(), goods.getGoods_stat().getLike_num());
                    // The user's avatar is put first only while the row has fewer children than
                    // maxAvatarCount; an overflow badge counts as a child too.
                    if (likedUsersContainer.getChildCount() < maxAvatarCount) {
                        likedUsersContainer.setVisibility(View.VISIBLE);
                        likedUsersContainer.addView(createAvatarView(userInfo.getUser_id(),
                                userInfo.getAvatar_url()), 0);
                    }
                    wantIcon.setEnabled(true);
                }

                @Override
                public void onFailure(String message) {
                    wantIcon.setEnabled(true);
                }
            });
        } else {
            goodsService.like(userInfo.getUser_id(), goodsId, 0, new ApiCallback<Object>(getActivity()) {

                @Override
                public void onSuccess(Object result) {
                    GoodsInfoVo goods = goodsDetail.getGoods_info();
                    goods.setIs_liked(0);
                    goods.getGoods_stat().setLike_num(goods.getGoods_stat().getLike_num() - 1);
                    updateWantIcon(goods.getIs_liked(), goods.getGoods_stat().getLike_num());
                    // 按头像上记录的用户ID移除自己的头像
                    for (int i = 0; i < likedUsersContainer.getChildCount(); i++) {
                        Object tag = likedUsersContainer.getChildAt(i).getTag(R.id.tag_userid);
                        if (tag instanceof Integer && (Integer) tag == userInfo.getUser_id()) {
                            likedUsersContainer.removeViewAt(i);
                            break;
                        }
                    }
                    wantIcon.setEnabled(true);
                }

                @Override
                public void onFailure(String message) {
                    wantIcon.setEnabled(true);
                }
            });
        }
    }

    /**
     * Loads the full goods detail and binds it. User id 0 is sent when nobody is logged in. The
     * holder shows its spinner first, is hidden on success, and shows its empty state with retry
     * on failure.
     */
    final void loadWantState() {
        detailHolder.showLoading();
        UserInfoVo userInfo = AccountManager.getInstance().getUserInfo();
        int userId = 0;
        if (userInfo != null) {
            userId = userInfo.getUser_id();
        }
        goodsService.getGoodsDetail(userId, goodsId, new ApiCallback<GoodsDetailVo>(getActivity()) {

            @Override
            public void onSuccess(GoodsDetailVo result) {
                detailHolder.hide();
                bindGoodsDetail(result);
            }

            @Override
            public void onFailure(String message) {
                detailHolder.showEmpty();
            }
        });
    }

    /**
     * The button stays disabled while the request runs. Success refreshes the badge and the button
     * through updateCartState; failure re-enables the button.
     */
    private void addToCart() {
        addToCartButton.setEnabled(false);
        cartService.addGoods(goodsId, new ApiCallback<Object>(getActivity()) {

            @Override
            public void onSuccess(Object result) {
                updateCartState();
            }

            @Override
            public void onFailure(String message) {
                addToCartButton.setEnabled(true);
            }
        });
    }

    /**
     * Copies the fields the pay screen needs from the loaded goods info into a new basic info
     * object.
     */
    private void buyNow() {
        GoodsInfoVo goodsInfo = goodsDetail.getGoods_info();
        GoodsBasicInfo basicInfo = new GoodsBasicInfo();
        basicInfo.setGoods_id(goodsInfo.getGoods_id());
        basicInfo.setGoods_name(goodsInfo.getGoods_name());
        basicInfo.setGrade(goodsInfo.getGrade());
        basicInfo.setShop_price(goodsInfo.getShop_price());
        basicInfo.setThumb_url(goodsInfo.getThumb_url());
        basicInfo.setGrade_tag(goodsInfo.getGrade_tag());
        GoodsPayActivity.start(getActivity(), basicInfo);
    }

    // ============================================================
    // OnClick
    // ============================================================

    @Override
    public void onClick(View v) {
        // Every button is inert until the detail has loaded, including the share and cart actions
        // in the action bar.
        if (goodsDetail == null) {
            return;
        }
        switch (v.getId()) {
        case R.id.goods_detail_grade_tag:
            CommonWebViewActivity.start(getActivity(),
                    "http://activity.market.example/share/page/66");
            break;
        case R.id.goods_detail_tag_layout:
            CommonWebViewActivity.start(getActivity(),
                    "http://activity.market.example/help/service");
            break;
        case R.id.goods_detail_comments_tab:
            switchTab(true);
            break;
        case R.id.comment_more_layout:
            switchTab(false);
            break;
        // Both the seller row and the avatar fall through to the same case, which logs an event
        // and opens the seller profile.
        case R.id.seller_info_layout:
        case R.id.goods_detail_seller_info_avatar:
            MobclickAgent.onEvent(getActivity(), "click_seller_from_detail");
            if (goodsDetail != null && goodsDetail.getGoods_info() != null
                    && goodsDetail.getGoods_info().getSeller_info() != null) {
                int sellerId = goodsDetail.getGoods_info().getSeller_info().getUser_id();
                UserDetailActivity.start(getActivity(), sellerId);
            }
            break;
        case R.id.goods_detail_share_action:
            MobclickAgent.onEvent(getActivity(), "click_share_from_detail");
            shareGoods(v);
            break;
        case R.id.goods_detail_cart_action:
            if (CommonUtils.requireLogin(getActivity())) {
                MobclickAgent.onEvent(getActivity(), "click_shopping_chart_from_detail");
                // When the screen was opened with the recycle action, this activity finishes
                // before the cart screen is started.
                if (getActivity().getIntent().getAction() != null
                        && getActivity().getIntent().getAction().equals("com.talbenex.xianmao.RECYCLE_ACTION")) {
                    getActivity().finish();
                }
                ActivityUtils.start(getActivity(), ShopCartActivity.class);
            }
            break;
        case R.id.want_icon:
            if (CommonUtils.requireLogin(getActivity())) {
                MobclickAgent.onEvent(getActivity(), "click_want_from_detail");
                toggleWant();
            }
            break;
        case R.id.goods_detail_seller_info_follow:
            if (CommonUtils.requireLogin(getActivity())) {
                MobclickAgent.onEvent(getActivity(), "click_follow_from_detail");
                toggleFollow(v);
            }
            break;
        case R.id.goods_detail_chat:
            if (CommonUtils.requireLogin(getActivity())) {
                MobclickAgent.onEvent(getActivity(), "click_chat_from_detail");
                // The chat manager resolves the seller; the callback then sends a goods card
                // unless an identical recent card is already the last message.
                HxManager.getInstance().chatToSeller(getActivity(), goodsDetail.getGoods_info().getGoods_id(),
                        new HxManager.OnSellerLoadedListener() {

                            @Override
                            public void onSellerLoaded(EmUserVo seller) {
                                if (!hasRecentGoodsCard(seller)) {
                                    sendGoodsToSeller(seller);
                                }
                            }
                        });
            }
            break;
        case R.id.goods_detail_addtocart:
            if (goodsDetail != null && goodsDetail.getGoods_info() != null) {
                if (CommonUtils.requireLogin(getActivity())) {
                    MobclickAgent.onEvent(getActivity(), "click_add_to_chart_from_detail");
                    if (checkGoodsOnSale()) {
                        addToCart();
                    }
                }
            }
            break;
        case R.id.goods_detail_buynow:
            if (goodsDetail != null && goodsDetail.getGoods_info() != null) {
                if (CommonUtils.requireLogin(getActivity())) {
                    MobclickAgent.onEvent(getActivity(), "click_buynow");
                    UserInfoVo userInfo = AccountManager.getInstance().getUserInfo();
                    // The buyer named in the lock info goes to the bought list; everyone else,
                    // including a missing user or missing lock info, must pass the on-sale check
                    // before the pay screen opens.
                    if (userInfo == null || goodsDetail.getLock_info() == null
                            || userInfo.getUser_id() != goodsDetail.getLock_info().getBuyer_id()) {
                        if (checkGoodsOnSale()) {
                            buyNow();
                        }
                    } else {
                        BoughtActivity.start(getActivity());
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    // ============================================================
    // Methods of Parent
    // ============================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty "goodId" extra finishes the activity and returns before the services
        // are fetched and before EventBus registration.
        goodsId = getActivity().getIntent().getStringExtra("goodId");
        if (TextUtils.isEmpty(goodsId)) {
            getActivity().finish();
            return;
        }

        goodsService = AppContext.getInstance().getGoodsService();
        cartService = AppContext.getInstance().getCartService();

        // Registration lets EventBus deliver RegisterVo events to onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are not used; the top strip from createActionBarView becomes
        // the content, and initViews must run before the loaders that write into its views.
        View contentView = createActionBarView();
        initViews(contentView);
        // The three requests run side by side and their callbacks may arrive in any order; the
        // detail and comments callbacks write to separate views.
        loadWantState();
        loadGoodsStats();
        loadGoodsExtras(goodsId);
        return contentView;
    }

    @Override
    public void onDestroy() {
        // The countdown handler comes from RequestManager rather than this fragment, so any
        // pending ticks are removed here.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(activityCountdownTask);
        handler.removeCallbacks(lockCountdownTask);

    }

    /**
     * Hides the follow button when the user in a RegisterVo event is this goods' seller; it
     * requires the detail and seller info to be loaded.
     */
    public void onEvent(RegisterVo event) {
        if (goodsDetail != null && goodsDetail.getGoods_info() != null
                && goodsDetail.getGoods_info().getSeller_info() != null && event.getUser() != null
                && event.getUser().getUser_id() == goodsDetail.getGoods_info().getSeller_info().getUser_id()) {
            followButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Page 0 shows the tab strip only when showTabStrip is true; page 1 always shows it, and other
     * pages leave it unchanged.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
        case 0:
            if (showTabStrip) {
                tabStrip.setVisibility(View.VISIBLE);
            } else {
                tabStrip.setVisibility(View.GONE);
            }
            break;
        case 1:
            tabStrip.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the badge and the add button reflect changes made elsewhere,
        // such as on the cart screen.
        updateCartState();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView has set the grid, hence the null check before
        // refreshing.
        if (this.recommendGoodsGrid != null && getUserVisibleHint()) {
            this.recommendGoodsGrid.refresh();
        }
    }
}
