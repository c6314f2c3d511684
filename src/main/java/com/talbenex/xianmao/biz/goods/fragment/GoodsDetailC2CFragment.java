/*
 * Renders the detail page for one listing from a GoodsDetailVo carried in the fragment arguments:
 * newInstance stores it, onCreate reads it back, and onCreateView inflates the layout and hands
 * the view to bindViews, which fills the seller, prices, gallery, tags, avatars of users who want
 * the item, guarantees, benefits, coupons and description pictures. Comments and recommendations
 * arrive later through API callbacks that first check the host activity is still alive. Two
 * countdowns, one for the activity banner and one for the order lock, repost themselves once a
 * second on a handler taken from RequestManager, and onDestroy cancels both. onEvent handlers
 * refresh the want count and avatars or reload comments, and the scroll position switches the host
 * toolbar title between a plain title and the price.
 */
package com.talbenex.xianmao.biz.goods.fragment;

import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.widget.CustomScrollView;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.biz.goods.GoodsWantActivity;
import com.talbenex.xianmao.biz.goods.ShowGoodsImageActivity;
import com.talbenex.xianmao.biz.goods.detail.MallGoodsFragment;
import com.talbenex.xianmao.biz.goods.widget.GoodsParamsLayout;
import com.talbenex.xianmao.biz.goods.widget.PreferentialLayout;
import com.talbenex.xianmao.biz.goods.widget.RecommendGoodsGridLayout;
import com.talbenex.xianmao.biz.user.UserDetailActivity;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.ActivityBaseInfoVo;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.ApproveTag;
import com.talbenex.xianmao.framework.model.Bonus;
import com.talbenex.framework.model.CommentVo;
import com.talbenex.xianmao.framework.model.GoodsDetailVo;
import com.talbenex.xianmao.framework.model.GoodsGuaranteeVo;
import com.talbenex.xianmao.framework.model.GoodsRecommendInfo;
import com.talbenex.xianmao.framework.model.ImageDescVo;
import com.talbenex.xianmao.framework.model.LikeNumEvent;
import com.talbenex.xianmao.framework.model.OrderLockInfo;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.framework.model.UserAvatarVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.CouponByGoodsLayout;
import com.talbenex.xianmao.widget.FlowLayout;
import com.talbenex.xianmao.widget.GoodsCommentLayout;
import com.talbenex.xianmao.widget.GoodsGuaranteeLayout;
import com.talbenex.xianmao.widget.dialog.GoodsCouponDialog;
import com.talbenex.xianmao.widget.dialog.GoodsServiceDialog;
import com.belnevio.freeza.RequestManager;
import com.belnevio.freeza.image.MagicImageView;
import com.belnevio.freeza.widget.RoundedCornersImage;

import java.util.ArrayList;
import java.util.List;

/**
 * c2c商品详情Fragment
 */
public class GoodsDetailC2CFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 商品信息
     */
    private GoodsDetailVo goodsDetail = null;
    /**
     * 商品图片视图
     */
    private List<View> imageViews = new ArrayList<>();
    /**
     * 商家头像
     */
    private RoundedCornersImage userImage;
    /**
     * 商家名称
     */
    private TextView userName;
    /**
     * 发布时间
     */
    private TextView publishTime;
    /**
     * 售价
     */
    private TextView shopPrice;
    /**
     * 市场价
     */
    private TextView originalPrice;
    /**
     * 商品名称
     */
    private TextView goodsTitle;
    /**
     * 商品简介
     */
    private TextView goodsText;
    /**
     * 商品状态
     */
    private TextView statusText;
    /**
     * 商品图片
     */
    private LinearLayout goodsImages;
    /**
     * 想要图片
     */
    private LinearLayout heartbeatView;
    /**
     * 想要人数
     */
    private TextView heartbeatNum;
    /**
     * 浏览人数
     */
    private TextView browseNum;
    /**
     * 标签区域
     */
    private View tagsLayoutView;
    /**
     * 服务标签
     */
    private FlowLayout tagsLayout;
    /**
     * 商品评论数据
     */
    private GoodsCommentLayout goodsCommentView;
    /**
     * 服务保障
     */
    private GoodsGuaranteeLayout goodsGuaranteeView;
    /**
     * 服务窗口
     */
    private GoodsServiceDialog serviceDialog;
    /**
     * 优惠券对话框
     */
    private GoodsCouponDialog couponDialog;
    /**
     * 商品活动
     */
    private TextView activityTitleView;
    /**
     * 主布局
     */
    private CustomScrollView scrollView;
    /**
     * 根布局
     */
    private View rootView;

    /**
     * Both timer runnables are posted on this handler from RequestManager, so they are cancelled
     * by passing the specific runnable to removeCallbacks.
     */
    private Handler handler = RequestManager.getInstance().getHandler();

    private RecommendGoodsGridLayout recommendGridLayout;

    private GoodsParamsLayout paramsLayout;

    /**
     * The key used here must match the one onCreate reads, or goodsDetail comes back null.
     */
    public static final GoodsDetailC2CFragment newInstance(GoodsDetailVo data) {
        GoodsDetailC2CFragment fragment = new GoodsDetailC2CFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.talbenex.xianmao.BUNDLE_DATA", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Most fill methods dereference goodsDetail.getGoods_info() without a null check, so
        // arguments must come from newInstance with a detail whose goods info is set.
        goodsDetail = getArguments().getParcelable("com.talbenex.xianmao.BUNDLE_DATA");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goods_detail_c2c_fragment, container, false);
        registerEventBus();
        bindViews(view);
        return view;
    }

    /**
     * Looks up every field first, then wires click listeners, then fills data; the fill methods
     * called further down rely on these fields already being assigned.
     */
    private void bindViews(View view) {
        rootView = view;
        userImage = (RoundedCornersImage) view.findViewById(R.id.user_image);
        userName = (TextView) view.findViewById(R.id.user_name);
        publishTime = (TextView) view.findViewById(R.id.publish_time);
        shopPrice = (TextView) view.findViewById(R.id.shop_price);
        originalPrice = (TextView) view.findViewById(R.id.original_price);
        goodsTitle = (TextView) view.findViewById(R.id.goods_title);
        goodsText = (TextView) view.findViewById(R.id.goods_text);
        statusText = (TextView) view.findViewById(R.id.status_text);
        goodsImages = (LinearLayout) view.findViewById(R.id.goods_images);
        heartbeatView = (LinearLayout) view.findViewById(R.id.heartbeat_view);
        heartbeatNum = (TextView) view.findViewById(R.id.heartbeat_num);
        browseNum = (TextView) view.findViewById(R.id.browse_num);
        tagsLayoutView = view.findViewById(R.id.tags_layout_view);
        tagsLayout = (FlowLayout) view.findViewById(R.id.tags_layout);
        goodsCommentView = (GoodsCommentLayout) view.findViewById(R.id.goods_comment_view);
        scrollView = (CustomScrollView) view.findViewById(R.id.scroll_view);
        recommendGridLayout = (RecommendGoodsGridLayout) view.findViewById(R.id.recommend_grid_layout);
        activityTitleView = (TextView) view.findViewById(R.id.goods_detail_activity);
        paramsLayout = (GoodsParamsLayout) view.findViewById(R.id.goods_detail_parameter_layout);
        goodsGuaranteeView = (GoodsGuaranteeLayout) view.findViewById(R.id.goods_guarantee);

        tagsLayoutView.setOnClickListener(this);
        userImage.setOnClickListener(this);
        heartbeatNum.setOnClickListener(this);
        // When the seller is missing, a null avatar URL is passed on to getCdnImageUrl, and the
        // name keeps its layout default.
        userImage.loadImage(CommonUtils.getCdnImageUrl(getContext(),goodsDetail.getGoods_info().getSeller_info() != null ? goodsDetail.getGoods_info().getSeller_info().getAvatar_url() : null));
        if (goodsDetail.getGoods_info().getSeller_info() != null)
            userName.setText(goodsDetail.getGoods_info().getSeller_info().getUsername());
        publishTime.setText(CommonUtils.formatTimeAgo(goodsDetail.getGoods_info().getOnsale_time()));
        // The market price is shown only when it is positive; zero or negative hides it.
        if (goodsDetail.getGoods_info().getMarket_price() > 0) {
            originalPrice.setText(getString(R.string.goods_price, String.valueOf(goodsDetail.getGoods_info().getMarket_price())));
            originalPrice.setVisibility(View.VISIBLE);
        } else {
            originalPrice.setVisibility(View.GONE);
        }
        // The strike-through is applied whatever the visibility, so the text is already struck if
        // the branch below makes it visible.
        originalPrice.getPaint().setFlags(originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // A non-empty reduce title takes the main price slot, and originalPrice is reused for the
        // struck shop price, overriding the market-price branch above. For example, market price
        // 200, shop price 150 and a title set: shopPrice shows the title and originalPrice shows
        // the formatted 150.
        if (!TextUtils.isEmpty(goodsDetail.getGoods_info().getMeowReduceTitle())) {
            shopPrice.setText(goodsDetail.getGoods_info().getMeowReduceTitle());
            originalPrice.setVisibility(View.VISIBLE);
            originalPrice.setText(getString(R.string.goods_price, String.valueOf(goodsDetail.getGoods_info().getShop_price())));
        } else {
            shopPrice.setText(getString(R.string.goods_price,String.valueOf(goodsDetail.getGoods_info().getShop_price())));
        }
        goodsTitle.setText(goodsDetail.getGoods_info().getGoods_name());

        goodsText.setText(goodsDetail.getGoods_info().getSummary());
        browseNum.setText(getString(R.string.goods_visit_num, goodsDetail.getGoods_info().getGoods_stat().getVisit_num()));
        // The want count is written only when it is positive; otherwise the view keeps its layout
        // text until a LikeNumEvent arrives.
        if (goodsDetail.getGoods_info().getGoods_stat().getLike_num() > 0)
            heartbeatNum.setText(getString(R.string.goods_love_people_count, goodsDetail.getGoods_info().getGoods_stat().getLike_num()));

        paramsLayout.setExpandDesc(true);
        paramsLayout.bindData(goodsDetail);
        // fillGallery must run before anything else reads imageViews, because it fills that list
        // and then calls updateStatus, which starts the lock countdown.
        fillGallery();
        fillCertTags();
        fillLikedUsers();
        fillGuarantee();
        updateActivity();
        loadComments();
        loadRecommend();
        setupScrollListener();
        setPreferentialItems(goodsDetail.getGoods_info().getGoods_benefit_info());
        CouponByGoodsLayout couponByGoodsLayout = (CouponByGoodsLayout) view.findViewById(R.id.coupon_view);
        // Coupons are requested only for a logged-in user; each tap builds a new dialog from the
        // bonuses the layout passes back.
        if (CommonUtils.isLoggedIn(getContext())) {
            couponByGoodsLayout.loadCoupon(goodsDetail.getGoods_info().getGoods_id());
            couponByGoodsLayout.setOnViewClickListener(new CouponByGoodsLayout.OnCouponClickListener() {
                @Override
                public void onCouponClicked(List<Bonus> bonuses) {
                    couponDialog = new GoodsCouponDialog(getContext());
                    couponDialog.show();
                    couponDialog.showCoupons(bonuses);
                }
            });
        } else {
            couponByGoodsLayout.setVisibility(View.GONE);
        }


        fillDescPictures();
    }

    /**
     * Each picture of the first description block is stretched to full screen width, and its
     * height keeps the picture's aspect ratio. With a 1080 px screen and a 750x500 picture, height
     * = 1080*500/750 = 720. If either dimension is 0, height falls back to 540. Integer division
     * truncates. An empty or null list hides the container. A first block with no items leaves the
     * container as inflated.
     */
    private void fillDescPictures() {
        LinearLayout pictureLayout = (LinearLayout) rootView.findViewById(R.id.goods_detail_promise);
        List<ImageDescVo> descVoList = goodsDetail.getImagedesc_items();
        if (descVoList != null && descVoList.size() > 0) {

            ImageDescVo descVo = descVoList.get(0);
            if (descVo.getItems() != null && descVo.getItems().size() > 0) {
                // Clears whatever the layout already holds before the pictures are appended.
                pictureLayout.removeAllViews();
                Point point = CommonUtils.getScreenSize(getActivity());
                int width = point.x;
                for (int i = 0; i < descVo.getItems().size(); i++) {
                    // Only the first ImageDescVo is rendered, and each of its items is a
                    // RedirectPictureVo.
                    PictureVo vo = descVo.getItems().get(i).getPicture_item();
                    MagicImageView imageView = new MagicImageView(getActivity());
                    int height = width / 2;
                    if (vo.getWidth() != 0 && vo.getHeight() != 0) {
                        height = width * vo.getHeight() / vo.getWidth();
                    }
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                    imageView.loadImage(vo.getPic_url());
                    pictureLayout.addView(imageView);
                }
            }
        } else {
            pictureLayout.setVisibility(View.GONE);
        }
    }

    private void loadComments() {
        // Requests comment ads for this goods id with zeroed paging arguments; the response object
        // is cast unchecked to AdObject<CommentVo>.
        ApiManager.getInstance().getCommentApi().listCommentAds(goodsDetail.getGoods_info().getGoods_id(), 0, 0, 0L, new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                showComments((AdObject<CommentVo>) data);
            }

            public void showComments(AdObject<CommentVo> adObject) {
                // The response may arrive after the user has left, so binding is skipped when the
                // activity is gone or finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    goodsCommentView.bindComments(adObject.getList(),
                            goodsDetail.getGoods_info().getGoods_id(), getActivity(),
                            goodsDetail.getGoods_info().getSeller_info() != null ? goodsDetail.getGoods_info().getSeller_info().getUser_id() : 0);
                    scrollView.smoothScrollTo(0, 0);
                }
            }

            @Override
            public void onException(String error) {
                super.onException(error);
            }
        });
    }

    /**
     * The whole tag area is hidden when there are no cert tags; otherwise one inflated row per
     * tag, with name and icon, is appended to the flow layout.
     */
    private void fillCertTags() {
        List<ApproveTag> icons = null;
        if (goodsDetail.getGoods_info().getCert_tags() != null && goodsDetail.getGoods_info().getCert_tags().size() > 0) {
            icons = goodsDetail.getGoods_info().getCert_tags();
        }
        if (icons == null || icons.size() == 0) {
            tagsLayoutView.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < icons.size(); i++) {
                // Inflating with attachToRoot false and calling addView afterwards adds each row
                // exactly once.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.goods_tag_item, tagsLayout, false);
                TextView tagText = (TextView) view.findViewById(R.id.goods_tag_text);
                MagicImageView tagImage = (MagicImageView) view.findViewById(R.id.goods_tag_image);
                tagText.setText(icons.get(i).getName());
                tagImage.loadImageWithDrawable(icons.get(i).getIcon_url(), null);
                tagsLayout.addView(view);
            }
        }
    }

    private void fillGuarantee() {
        // Only a non-empty guarantee list is handed over; otherwise the guarantee layout keeps its
        // inflated state.
        if (goodsDetail.getGoods_info().getGoods_guarantee() != null && goodsDetail.getGoods_info().getGoods_guarantee().size() > 0) {
            goodsGuaranteeView.setItems(goodsDetail.getGoods_info().getGoods_guarantee());
        }
    }

    /**
     * 初始化想要用户的头像（最多取最后三个）
     */
    private void fillLikedUsers() {
        List<UserAvatarVo> userAvatarVos = new ArrayList<UserAvatarVo>();
        if (goodsDetail.getGoods_info().getLiked_users() != null && goodsDetail.getGoods_info().getLiked_users().size() > 0) {
            // Keeps the tail of the list: with 5 liked users, indices 2, 3 and 4 are taken; with 3
            // or fewer, all of them.
            if (goodsDetail.getGoods_info().getLiked_users().size() > 3) {
                for (int i = goodsDetail.getGoods_info().getLiked_users().size() - 3; i < goodsDetail.getGoods_info().getLiked_users().size(); i++) {
                    userAvatarVos.add(goodsDetail.getGoods_info().getLiked_users().get(i));
                }
            } else {
                userAvatarVos.addAll(goodsDetail.getGoods_info().getLiked_users());
            }
            if (userAvatarVos.size() > 0) {
                for (int i = 0; i < userAvatarVos.size(); i++) {
                    RoundedCornersImage roundImage = new RoundedCornersImage(getActivity());
                    // Each avatar is a 22 dp square with a 5 dp right margin, the same size
                    // updateLikeAvatars uses for the current user's avatar.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dpToPx(getActivity(), 22), CommonUtils.dpToPx(getActivity(), 22));
                    params.setMargins(0, 0, CommonUtils.dpToPx(getActivity(), 5), 0);
                    roundImage.setLayoutParams(params);
                    roundImage.loadImage(userAvatarVos.get(i).getAvatar_url());
                    final int userId = userAvatarVos.get(i).getUser_id();
                    // The Integer user id stored as the tag is parsed back in updateLikeAvatars,
                    // so every child of heartbeatView needs this tag.
                    roundImage.setTag(userId);
                    roundImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserDetailActivity.start(getActivity(), userId);
                        }
                    });
                    heartbeatView.addView(roundImage);
                }
            }
        }
    }

    /**
     * 初始化图库
     */
    private void fillGallery() {
        List<PictureVo> galleryArr = null;
        if (goodsDetail.getGallary() != null && goodsDetail.getGallary().size() > 0) {
            galleryArr = goodsDetail.getGallary();
        }
        if (galleryArr != null && galleryArr.size() > 0) {
            // Pictures span the screen width minus 12 dp on each side. height starts equal to
            // width and is recomputed per picture. With width 1000 and an 800x600 picture, height
            // = 1000*600/800 = 750.
            int width = getResources().getDisplayMetrics().widthPixels - CommonUtils.dpToPx(getActivity(), 12) * 2;
            int height = getResources().getDisplayMetrics().widthPixels - CommonUtils.dpToPx(getActivity(), 12) * 2;
            for (int i = 0; i < galleryArr.size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.goods_item_image, tagsLayout, false);
                RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.goods_img_view);
                MagicImageView imageView = (MagicImageView) view.findViewById(R.id.goods_img);
                RelativeLayout statusLayout = (RelativeLayout) view.findViewById(R.id.status_view);
                RelativeLayout.LayoutParams params = null;
                if (galleryArr.get(i).getWidth() != 0 && galleryArr.get(i).getHeight() != 0) {
                    height = width * galleryArr.get(i).getHeight() / galleryArr.get(i).getWidth();
                    params = new RelativeLayout.LayoutParams(width, height);
                } else {
                    height = width;
                    params = new RelativeLayout.LayoutParams(width, height);
                }
                // A single params object with a 12 dp top margin is shared by the container, the
                // image and the status overlay, so all three get the same size.
                params.setMargins(0, CommonUtils.dpToPx(getActivity(), 12), 0, 0);
                relativeLayout.setLayoutParams(params);
                imageView.setLayoutParams(params);
                statusLayout.setLayoutParams(params);
                // Requests an image resized to the computed on-screen size instead of the full
                // original.
                String url = CommonUtils.buildResizedImageUrl(galleryArr.get(i).getPic_url(), width, height);
                imageView.loadImage(url);
                final int position = i;
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the viewer at the tapped index; the cast works only if the gallery
                        // list is an ArrayList at runtime.
                        ShowGoodsImageActivity.start(
                                getActivity(),
                                (ArrayList<PictureVo>) goodsDetail.getGallary(),
                                position);

                    }
                });
                // The inflated items are kept so updateStatus can later find each one's status
                // overlay.
                imageViews.add(view);
                goodsImages.addView(view);
            }
            // Runs only when a gallery exists, so without pictures there is no status overlay and
            // no lock countdown.
            updateStatus();
        }
    }


    private void loadRecommend() {
        // The grid is made visible only for a non-empty result from a live activity; otherwise it
        // keeps its inflated visibility.
        ApiManager.getInstance().getSettingsApi().getRecommendGoods(goodsDetail.getGoods_info().getGoods_id(), new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                showRecommend((List<GoodsRecommendInfo>) data);
            }

            public void showRecommend(List<GoodsRecommendInfo> recommendInfos) {
                if(getActivity() != null && !getActivity().isFinishing() && recommendInfos != null && recommendInfos.size() > 0){
                    recommendGridLayout.setVisibility(View.VISIBLE);
                    recommendGridLayout.setItems(recommendInfos);
                }

            }

        });
    }

    /**
     * The benefit list is passed straight through, null included.
     */
    private void setPreferentialItems(List<GoodsGuaranteeVo> items) {

        PreferentialLayout preferentialView = (PreferentialLayout) rootView.findViewById(R.id.preferential_layout);
        preferentialView.setItems(items);
    }

    /**
     * Writes the status text onto every gallery overlay and shows statusText. If the status equals
     * the locked string and lock info exists, it appends a countdown and reposts lockTimerTask,
     * which calls this method again each second.
     */
    private void updateStatus() {
        if (goodsDetail == null || goodsDetail.getGoods_info() == null) {
            return;
        }
        if (imageViews.size() != 0) {
            String status = CommonUtils.getShopCartStatusText(getActivity(), goodsDetail.getGoods_info().getStatus());
            if (!TextUtils.isEmpty(status)) {
                for (int i = 0; i < imageViews.size(); i++) {
                    RelativeLayout relativeLayout = (RelativeLayout) imageViews.get(i).findViewById(R.id.status_view);
                    TextView textView = (TextView) imageViews.get(i).findViewById(R.id.goods_status);
                    relativeLayout.setVisibility(View.VISIBLE);
                    textView.setText(status);
                }
                statusText.setVisibility(View.VISIBLE);
                OrderLockInfo lockInfo = goodsDetail.getLock_info();
                if (lockInfo != null) {
                    // The countdown applies only when the status text equals the locked-status
                    // string; any other status leaves statusText as it is.
                    if (status.equals(getString(R.string.shop_cart_status_locked))) {
                        String buffer = "";
                        if (lockInfo.getRemain_time() <= 0) {
                            String second = "00";
                            String minute = "00";
                            String hours = "00";
                            buffer = status + " " + getString(R.string.goods_detail_deadline, hours, minute, second);
                            handler.removeCallbacks(lockTimerTask);
                        } else {
                            // Splits remaining seconds into parts: 3725 gives 5 s, 2 min and 1 h,
                            // shown as 01, 02 and 05. Hours of 100 or more show as 99, so 360000 s
                            // shows 99.
                            long leaveSecond = lockInfo.getRemain_time() % 60;
                            long leaveMinute = (lockInfo.getRemain_time() / 60) % 60;
                            long leaveHour = (lockInfo.getRemain_time() / 60) / 60;
                            String second = leaveSecond < 10 ? "0" + String.valueOf(leaveSecond) : String.valueOf(leaveSecond);
                            String minute = leaveMinute < 10 ? "0" + String.valueOf(leaveMinute) : String.valueOf(leaveMinute);
                            String hours = String.valueOf(leaveHour);
                            hours = leaveHour >= 100 ? "99" : hours;
                            hours = leaveHour < 10 ? "0" + hours : hours;
                            buffer = status + " " + getString(R.string.goods_detail_deadline, hours, minute, second);
                            // Schedules the next tick; the loop ends once remaining time reaches 0
                            // and the callbacks are removed, or when onDestroy runs.
                            handler.postDelayed(lockTimerTask, 1000);

                        }
                        // Decrements the model's remaining time by one on each pass, so one pass
                        // per second counts it down in seconds.
                        lockInfo.setRemain_time(lockInfo.getRemain_time() - 1l);
                        statusText.setText(buffer);
                    }
                }
            }

        }
    }

    /**
     * Shows the activity banner. Finished or expired activities get zeros and the loop stops;
     * running ones get text from MallGoodsFragment.buildActivityText, and the method reposts
     * itself a second later through activityTimerTask.
     */
    private void updateActivity() {
        ActivityBaseInfoVo activityVo = goodsDetail.getGoods_info().getActivity_base_info();
        if (activityVo == null || activityTitleView == null) {
            activityTitleView.setVisibility(View.GONE);
        } else {
            activityTitleView.setVisibility(View.VISIBLE);
            long remainTime = activityVo.getRemain_time();
            //如果活动已经结束或者当前时间已超过结束时间
            if (activityVo.getIs_finished() == 1
                    || remainTime <= 0
                    || System.currentTimeMillis() >= activityVo.getEnd_time()) {
                // A default end text is written into the model once, so later passes reuse it.
                if (TextUtils.isEmpty(activityVo.getActivityDesc())) {
                    activityVo.setActivityDesc(getContext().getString(R.string.home_limit_activity_end));
                }
                String timeString = getString(R.string.goods_activity_time,
                        "00", "00", "00", activityVo.getActivityDesc());
                activityTitleView.setText(timeString);
                // Stops the once-a-second loop that activityTimerTask keeps alive.
                handler.removeCallbacks(activityTimerTask);
                return;
            } else {
                SpannableStringBuilder timeString = MallGoodsFragment.buildActivityText(getContext(), activityVo);
                activityTitleView.setText(timeString);
                handler.postDelayed(activityTimerTask, 1000);
            }
        }
    }


    /**
     * A positive count shows both the count and the avatar row, and zero or less hides both. The
     * avatars are then updated in either case.
     */
    public void onEvent(LikeNumEvent event) {
        if (event.getLikeNum() > 0) {
            heartbeatNum.setText(getString(R.string.goods_love_people_count, event.getLikeNum()));
            heartbeatNum.setVisibility(View.VISIBLE);
            heartbeatView.setVisibility(View.VISIBLE);
        } else {
            heartbeatNum.setVisibility(View.GONE);
            heartbeatView.setVisibility(View.GONE);
        }
        updateLikeAvatars(event);
    }

    /**
     * numUp 1 appends the cached user's avatar while the row has at most 3 children, so it can
     * grow to 4; numUp 0 removes every child whose tag equals the session user id.
     */
    private void updateLikeAvatars (LikeNumEvent event){
        if (heartbeatView != null) {
            if (heartbeatView.getChildCount() <= 3
                    && event.getNumUp() == 1) {
                RoundedCornersImage roundImage = new RoundedCornersImage(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dpToPx(getActivity(), 22), CommonUtils.dpToPx(getActivity(), 22));
                params.setMargins(0, 0, CommonUtils.dpToPx(getActivity(), 5), 0);
                roundImage.setLayoutParams(params);
                roundImage.loadImage(SessionManager.getInstance().getCachedUserInfo().getAvatar_url());
                final int userId = SessionManager.getInstance().getCachedUserInfo().getUser_id();
                roundImage.setTag(userId);
                roundImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDetailActivity.start(getActivity(), userId);
                    }
                });
                heartbeatView.addView(roundImage);
            }
            if (event.getNumUp() == 0) {
                for (int i = 0; i < heartbeatView.getChildCount(); i++) {
                    int userId = Integer.parseInt(((RoundedCornersImage) heartbeatView.getChildAt(i)).getTag().toString());
                    if (userId == SessionManager.getInstance().getUserId()) {
                        heartbeatView.removeViewAt(i);
                        // Stepping the index back after removeViewAt keeps the child that slid
                        // into slot i from being skipped.
                        i--;
                    }

                }

            }
        }
    }
    /**
     * Each run calls updateActivity, which posts this runnable again until the activity ends.
     */
    private Runnable activityTimerTask = new Runnable() {

        @Override
        public void run() {
            updateActivity();
        }
    };

    /**
     * Each run calls updateStatus, which posts this runnable again while the lock countdown is
     * above 0.
     */
    private Runnable lockTimerTask = new Runnable() {

        @Override
        public void run() {
            updateStatus();
        }
    };

    /**
     * 监听ScrollView滚动是否超过大图高度
     */
    private void setupScrollListener() {
        // Waits for the first layout pass so top_layout has a measured height, then removes the
        // listener so the threshold is read once.
        final View top = rootView.findViewById(R.id.top_layout);
        top.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN); older devices
                // use the deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    top.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    top.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                final int height = top.getHeight();

                scrollView.setOnScrollChangeListener(new CustomScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                        // Passes true once the scroll offset reaches the measured header height;
                        // for example, with a 900 px header, scrollY 900 or more gives true.
                        updateToolbarTitle(scrollY >= height);
                    }
                });
            }
        });
    }

    /**
     * 当滚动超出指定距离时，修改标题内容
     */
    private void updateToolbarTitle(boolean fired) {
        // The toolbar title belongs to the host activity; if the activity has no such view,
        // nothing changes.
        TextView toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);

        if (toolbarTitle != null) {
            /**
             * 使用标志位来减少对View的更新操作
             */
            Object event = toolbarTitle.getTag();
            // The tag holds the last applied state, so repeated scroll events with the same state
            // return early; on the first call the tag is null and the title is always set.
            if (event != null && (boolean) event == fired) {
                return;
            }
            if (fired) {
                toolbarTitle.setTextSize(10);
                toolbarTitle.setSingleLine(false);
                SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append(getString(R.string.goods_detail_title_market_price));
                sb.append("\n");

                if (!TextUtils.isEmpty(goodsDetail.getGoods_info().getMeowReduceTitle())) {
                    sb.append(goodsDetail.getGoods_info().getMeowReduceTitle());
                    // The color span starts at a fixed index of 4, so it covers everything after
                    // the first four characters of the label-plus-newline prefix.
                    sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_danger)), 4, sb.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    sb.append("¥");
                    sb.append(String.valueOf(goodsDetail.getGoods_info().getShop_price()));
                    sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_danger)), 4, sb.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The size span starts one character later than the color span, at index 5.
                    sb.setSpan(new AbsoluteSizeSpan((int) getResources()
                            .getDimension(R.dimen.text_size_media_middle)), 5,
                            sb.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                toolbarTitle.setText(sb);
            } else {
                // Returning above the threshold restores the 18 sp single title with the stress
                // color.
                toolbarTitle.setTextSize(18);
                toolbarTitle.setTextColor(getResources().getColor(R.color.color_stress));
                toolbarTitle.setText(getString(R.string.goods_detail));
            }

            /**
             * 记录标题更新状态
             */
            toolbarTitle.setTag(fired);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Cancels both countdown tasks of this fragment on the shared handler.
            handler.removeCallbacks(activityTimerTask);
            handler.removeCallbacks(lockTimerTask);
        }
    }

    /**
     * The event's content is not used; the full comment list for this goods is fetched again.
     */
    public void onEvent(CommentVo commentDto) {
        loadComments();
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id. The tag area opens the service dialog only when cert tags exist,
        // the avatar opens the seller's page when a seller is set, and the want count opens the
        // want list for this goods.
        switch (v.getId()) {
            case R.id.tags_layout_view:
                if (goodsDetail.getGoods_info().getCert_tags() != null && goodsDetail.getGoods_info().getCert_tags().size() > 0) {
                    serviceDialog = new GoodsServiceDialog(getActivity());
                    serviceDialog.show();
                    serviceDialog.showTags(goodsDetail.getGoods_info().getCert_tags());
                }
                break;
            case R.id.user_image:
                if (goodsDetail.getGoods_info().getSeller_info() != null)
                    UserDetailActivity.start(getActivity(), goodsDetail.getGoods_info().getSeller_info().getUser_id());
                break;
            case R.id.heartbeat_num:
                GoodsWantActivity.start(getActivity(), goodsDetail.getGoods_info().getGoods_id());
                break;

        }
    }
}
