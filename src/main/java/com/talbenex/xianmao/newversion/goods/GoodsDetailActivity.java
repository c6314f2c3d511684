/*
 * Shows the detail screen for one goods item, identified by the sn passed in the launch intent.
 * Each onResume requests the detail. The response is stored in goodsDetailInfo, bound to the
 * banner, texts, tag list, four info sections, like counter and the status-dependent bottom
 * buttons, and then the recommendation list is requested. Logged-in users also see a
 * recommendation panel. Its visibility follows a server-side user config and is written back when
 * the user toggles it. Bottom and toolbar actions (cart, buy now, reserve, like, contact, share)
 * read the stored goodsDetailInfo, and most return early while it is still null. A pay-finish
 * event from the event bus closes the screen.
 */
package com.talbenex.xianmao.newversion.goods;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talbenex.api.InstanceCache;
import com.talbenex.config.SdkConfig;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.biz.goods.ShowGoodsImageActivity;
import com.talbenex.xianmao.biz.goods.widget.GoodsShareMenu;
import com.talbenex.xianmao.biz.mine.shopCart.ShopCartActivity;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.eventbus.EventPayFinish;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.xianmao.framework.model.ApproveTag;
import com.talbenex.xianmao.framework.model.ChatGoodsVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.ImageDescVo;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.framework.model.goods.LockChatGoodsVo;
import com.talbenex.xianmao.framework.model.newversion.goods.BaseGoodsParams;
import com.talbenex.xianmao.framework.model.newversion.goods.GoodsDetailInfo;
import com.talbenex.xianmao.framework.model.newversion.goods.LikeNumBean;
import com.talbenex.xianmao.framework.model.newversion.goods.RecommendNewListBean;
import com.talbenex.xianmao.framework.model.newversion.goods.ReserveParams;
import com.talbenex.xianmao.framework.model.newversion.goods.ReserveResultBean;
import com.talbenex.xianmao.framework.model.newversion.user.UserConfigBean;
import com.talbenex.xianmao.framework.model.newversion.user.UserConfigParams;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.newversion.order.CreateOrderActivity;
import com.talbenex.xianmao.utils.ClickGuard;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.ImageUtils;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.talbenex.xianmao.view.BadgeView;
import com.talbenex.xianmao.widget.ShareHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnevio.freeza.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.youth.banner.transformer.DefaultTransformer;

import hugo.weaving.DebugLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * One onClick handles the toolbar icons, the bottom bar buttons and the four expandable info
 * sections, branching on the clicked view id; list items and the check box use their own listeners
 * set in initData().
 */
public class GoodsDetailActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * The sn is stored under the analytics goods-id key, which initViews() reads back.
     */
    public static void openDetail(Context context, String goodsSn) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra(AppConstants.ANALYTICS_GOODS_ID_KEY, goodsSn);
        context.startActivity(intent);
    }

    /**
     * Read once in initViews() from the intent extra; used for the detail, recommendation, cart
     * and share requests and as the chat goods id, so it is null for every one of them when the
     * activity is started without the extra.
     */
    private String goodsSn;

    private FrameLayout toolbarContainer;
    private ImageView toolbarBack;
    /**
     * Serves both as the button that opens the cart screen and as the target point that
     * flyToCartAnimation() measures.
     */
    private FrameLayout badgeView;
    private ImageView badgeIcon;
    private BadgeView badgeCount;
    private ImageView moreIcon;
    private ImageView shareIcon;
    private View divider;

    private ScrollView detailScroll;

    private Banner banner;
    private TextView brandText;
    private TextView shopNameText;
    private TextView marketPriceText;
    private TextView priceText;
    private TextView descText;
    private RecyclerView detailRecycler;
    private TextView tradingFlowText;
    private ImageView tradingFlowIcon;
    private TextView safeText;
    private ImageView safeIcon;
    private TextView returnGoodsText;
    private TextView returnGoodsDescText;
    private TextView deliveryTipsText;
    private TextView deliveryTipsDescText;
    private LinearLayout recommendLayout;
    private CheckBox recommendCheckBox;
    private RecyclerView recommendRecycler;
    private View lineView;

    private LinearLayout bottomLayout;
    private TextView loveText;
    private TextView contactText;
    private Button addCartButton;
    /**
     * Container of priceChangeText; bindGoodsDetail() shows it only when the price change is at
     * least 1.
     */
    private RelativeLayout priceTagLayout;

    private LinearLayout buyNowLayout;
    private Button addCartBtn;
    private Button buyNowBtn;

    private TextView priceChangeText;

    /**
     * Backing lists handed to the banner and the two adapters at setup; later detail and
     * recommendation responses replace the adapters' data via setNewData rather than filling these
     * lists.
     */
    List<String> imageUrls = new ArrayList<>();
    List<ApproveTag> approveTags = new ArrayList<>();
    List<RecommendNewListBean.GoodsListBean> recommendGoods = new ArrayList<>();

    private ApproveTagAdapter tagAdapter;
    private RecommendGoodsAdapter recommendAdapter;
    /**
     * Null until the first detail response arrives, then replaced on every resume; click handlers
     * that read it check for null first or run only after a response has been bound.
     */
    private GoodsDetailInfo goodsDetailInfo;
    /**
     * Rebuilt for each fly-to-cart animation; pathPosition is a single two-slot array that
     * getPosTan overwrites with x and y on every frame.
     */
    private PathMeasure pathMeasure;
    private float[] pathPosition = new float[2];

    /**
     * Holds whichever dialog was created last, because both dialog builders store here and their
     * close buttons dismiss through this field.
     */
    private AlertDialog dialog;

    /**
     * Handed whole to the image viewer on banner click so it can page through every picture
     * starting at the tapped position.
     */
    private ArrayList<PictureVo> galleryPictures = new ArrayList<>();
    private RecommendNewListBean recommendList;
    /**
     * Stays null until loadUserConfig() succeeds; updateRecommendSetting() sends nothing while it
     * is null.
     */
    private UserConfigBean userConfig;

    // Set while the check box is updated from the loaded config, so no update request is sent
    private boolean ignoreConfigChange;

    private ScaleGestureDetector scaleDetector;


    /**
     * Views must be bound before initData() attaches adapters and listeners to them.
     * The detail itself is first requested in onResume().
     */
    @Override
    @DebugLog
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // Registration is what lets onEvent(EventPayFinish) below receive pay-finish events.
        registerEventBus();
        initViews();
        initData();
    }

    private void initViews() {
        // The same key that openDetail() writes; if the extra is absent goodsSn is null.
        goodsSn = getIntent().getStringExtra(AppConstants.ANALYTICS_GOODS_ID_KEY);

        toolbarContainer = (FrameLayout) findViewById(R.id.toolbar_container);
        toolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        badgeView = (FrameLayout) findViewById(R.id.badge_view);
        badgeIcon = (ImageView) findViewById(R.id.badge_icon);
        badgeCount = (BadgeView) findViewById(R.id.badge_count);
        moreIcon = (ImageView) findViewById(R.id.more_icon);
        shareIcon = (ImageView) findViewById(R.id.share_icon);

        // All four toolbar views route to onClick, which branches on the view id.
        toolbarBack.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        badgeView.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        divider = findViewById(R.id.divider);

        detailScroll = (ScrollView) findViewById(R.id.scroll_view_detail);

        banner = (Banner) findViewById(R.id.banner);
        brandText = (TextView) findViewById(R.id.tv_brand_name);
        shopNameText = (TextView) findViewById(R.id.tv_shop_name);
        marketPriceText = (TextView) findViewById(R.id.tv_market_price);
        priceText = (TextView) findViewById(R.id.tv_price);
        descText = (TextView) findViewById(R.id.tv_desc);
        detailRecycler = (RecyclerView) findViewById(R.id.recycle_view_detail);

        // Each of the four section titles toggles the visibility of the image or text under it;
        // see the matching cases in onClick.
        tradingFlowText = (TextView) findViewById(R.id.tv_trading_flow);
        tradingFlowText.setOnClickListener(this);
        tradingFlowIcon = (ImageView) findViewById(R.id.iv_trading_flow);
        safeText = (TextView) findViewById(R.id.tv_safe);
        safeText.setOnClickListener(this);
        safeIcon = (ImageView) findViewById(R.id.iv_safe);
        returnGoodsText = (TextView) findViewById(R.id.tv_return_goods);
        returnGoodsText.setOnClickListener(this);
        returnGoodsDescText = (TextView) findViewById(R.id.tv_return_goods_desc);

        deliveryTipsText = (TextView) findViewById(R.id.tv_delivery_tips);
        deliveryTipsText.setOnClickListener(this);
        deliveryTipsDescText = (TextView) findViewById(R.id.tv_delivery_tips_desc);
        recommendLayout = (LinearLayout) findViewById(R.id.ll_recommend);
        recommendCheckBox = (CheckBox) findViewById(R.id.cb_recommend_status);
        recommendRecycler = (RecyclerView) findViewById(R.id.recycle_view_recommend);
        lineView = findViewById(R.id.line);

        bottomLayout = (LinearLayout) findViewById(R.id.detail_bottom_layout);
        loveText = (TextView) findViewById(R.id.goods_detail_love);
        contactText = (TextView) findViewById(R.id.goods_detail_contact);
        addCartButton = (Button) findViewById(R.id.goods_detail_add_cart);

        buyNowLayout = (LinearLayout) findViewById(R.id.ll_buy_now);
        addCartBtn = (Button) findViewById(R.id.btn_add_cart);
        buyNowBtn = (Button) findViewById(R.id.btn_buy_now);
        priceTagLayout = (RelativeLayout) findViewById(R.id.rl_price_tag);
        priceChangeText = (TextView) findViewById(R.id.tv_change_price);

        // The two-button bar and the single bottom button share onClick; bindGoodsDetail() decides
        // which of them is visible and clickable.
        addCartBtn.setOnClickListener(this);
        buyNowBtn.setOnClickListener(this);

        loveText.setOnClickListener(this);
        contactText.setOnClickListener(this);
        addCartButton.setOnClickListener(this);
    }

    private void initData() {
        // Banner paths are the String URLs collected in bindGoodsDetail(), so the cast to String
        // depends on imageUrls holding only strings.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                ImageUtils.loadCenterCropImage((ImageView) imageView, (String) path);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        });
        // setFlags replaces every paint flag, so anti-aliasing has to be passed again alongside
        // the strike-through or the text would render without it.
        marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        tagAdapter = new ApproveTagAdapter(approveTags);
        detailRecycler.setAdapter(tagAdapter);
        // Only the notice icon inside a tag row reacts; it opens the quality dialog.
        tagAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.iv_notice:
                        showQualityDialog();
                        break;
                    default:
                        break;
                }
            }
        });

        // Vertical scrolling and nested scrolling are turned off so the tag list lays out all rows
        // inside the outer ScrollView and scroll gestures go to that ScrollView instead.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        detailRecycler.setLayoutManager(layoutManager);
        detailRecycler.setNestedScrollingEnabled(false);

        // Recommendations scroll horizontally in their own list, independent of the outer
        // ScrollView.
        recommendAdapter = new RecommendGoodsAdapter(recommendGoods);
        recommendRecycler.setAdapter(recommendAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecycler.setLayoutManager(mLayoutManager);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens a new instance of this same activity for the tapped item, stacking it on
                // top of the current one.
                GoodsDetailActivity.openDetail(GoodsDetailActivity.this, recommendAdapter.getData().get(position).getGoodsSn());
            }
        });
        recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The like and reserve child views send requests for the tapped position and
                // update that row when the response arrives.
                switch (view.getId()){
                    case R.id.iv_like_status:
                        toggleLike(position);
                        break;
                    case R.id.tv_add_order:
                        toggleReserve(position);
                        break;
                    default:
                        break;
                }
            }
        });
        // Checked means recommendations are hidden: checking sends "0", unchecking sends "1", the
        // reverse of the mapping loadUserConfig() applies to the server value.
        recommendCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    recommendCheckBox.setText("打开推荐");
                    recommendRecycler.setVisibility(View.GONE);
                    // While loadUserConfig() or an error rollback is setting the box,
                    // ignoreConfigChange is true, so only the text and visibility change here and
                    // no request goes out.
                    if (!ignoreConfigChange){
                        updateRecommendSetting("0");
                    }
                } else {
                    recommendCheckBox.setText("关闭推荐");
                    recommendRecycler.setVisibility(View.VISIBLE);

                    // Posted so the scroll runs after the list has been laid out as visible;
                    // before that its bottom position is not yet updated.
                    detailScroll.post(new Runnable() {
                        @Override
                        public void run() {
                            detailScroll.scrollTo(0, recommendRecycler.getBottom());
                        }
                    });
                    if (!ignoreConfigChange){
                        updateRecommendSetting("1");
                    }
                }
            }
        });
        // Logged-out users get no panel and no config request, so userConfig stays null and the
        // check box never sends updates.
        if (!CommonUtils.isLoggedIn(this)){
            recommendLayout.setVisibility(View.GONE);
            recommendRecycler.setVisibility(View.GONE);
        } else {
            recommendLayout.setVisibility(View.VISIBLE);
            loadUserConfig();
        }
    }


    /**
     * Reads the stored recommendation setting; errors are ignored, leaving the panel in its layout
     * default and userConfig null.
     */
    private void loadUserConfig(){
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getUserConfig()
                .subscribe(new Subscriber<UserConfigBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UserConfigBean userConfigBean) {
                        userConfig = userConfigBean;
                        // Guarded so applying the server value does not echo it back as an update.
                        // setChecked fires the listener only on an actual state change, which is
                        // why the text and visibility are also set explicitly.
                        ignoreConfigChange = true;
                        // Example: value "1" leaves the box unchecked with the list shown; any
                        // other value, including null, checks it and hides the list.
                        if ("1".equals(userConfigBean.getIsShowRecommend())){
                            recommendCheckBox.setChecked(false);
                            recommendCheckBox.setText("关闭推荐");
                            recommendRecycler.setVisibility(View.VISIBLE);
                        } else {
                            recommendCheckBox.setChecked(true);
                            recommendCheckBox.setText("打开推荐");
                            recommendRecycler.setVisibility(View.GONE);
                        }
                        ignoreConfigChange = false;
                    }
                }));
    }

    /**
     * A request is sent only once the user config has loaded. The loading dialog is dismissed when
     * the update finishes.
     */
    private void updateRecommendSetting(final String setValue){
        // Guarded by userConfig, so toggles made before the config has loaded, or after it failed
        // to load, change only the local UI.
        if (userConfig != null){
            showLoadingDefault();
            UserConfigParams params = new UserConfigParams();
            params.setConfigKey("isShowRecommend");
            params.setConfigValue(setValue);
            addSubscription(InstanceCache.getInstance().get(NewVersionService.class).updateUserConfig(params)
                    .subscribe(new Subscriber<UserConfigBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Rolls the box back to its state before the toggle: a failed "0" (box was
                        // checked) sets it unchecked again, and a failed "1" sets it checked. The
                        // listener still updates text and visibility, but the guard stops a second
                        // request.
                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingDialog();
                            ignoreConfigChange = true;
                            recommendCheckBox.setChecked("1".equals(setValue));
                            ignoreConfigChange = false;
                        }

                        @Override
                        public void onNext(UserConfigBean userConfigBean) {
                            dismissLoadingDialog();
                        }
                    }));
        }
    }

    /**
     * The position is captured at tap time and used again against the adapter's current data when
     * the response arrives; the server's like count is stored and the local liked flag is flipped.
     */
    private void toggleLike(final int position){
        BaseGoodsParams params = new BaseGoodsParams();
        params.setGoodsSn(recommendAdapter.getData().get(position).getGoodsSn());
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).likeGoods(params)
                .subscribe(new Subscriber<LikeNumBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(LikeNumBean likeNumBean) {
                        recommendAdapter.getData().get(position).setLikeNum(likeNumBean.getLikeNum());
                        if (recommendAdapter.getData().get(position).getIsLiked() == 0) {
                            recommendAdapter.getData().get(position).setIsLiked(1);
                        } else {
                            recommendAdapter.getData().get(position).setIsLiked(0);
                        }
                        // Redraws the whole list, not just the changed row.
                        recommendAdapter.notifyDataSetChanged();
                    }
                }));
    }

    /**
     * Flips the row's reserved flag on success; the sale flow dialog appears only when the item
     * goes from not reserved to reserved.
     */
    private void toggleReserve(final int position){
        ReserveParams params = new ReserveParams();
        params.setGoods_sn(recommendAdapter.getData().get(position).getGoodsSn());
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).reserveGoods(params)
                .subscribe(new Subscriber<ReserveResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(GoodsDetailActivity.this, "预约失败");
                    }

                    @Override
                    public void onNext(ReserveResultBean reserveResultBean) {
                        if (recommendAdapter.getData().get(position).getIsReserved() == 0) {
                            recommendAdapter.getData().get(position).setIsReserved(1);
                            showSaleFlowDialog();
                        } else {
                            recommendAdapter.getData().get(position).setIsReserved(0);
                        }
                        recommendAdapter.notifyDataSetChanged();
                    }
                }));
    }

    /**
     * Called from every onResume, so returning from the cart, order or chat screens rebinds the
     * latest status; the recommendation request is chained here so it starts only after a
     * successful detail load.
     */
    private void loadGoodsDetail() {
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getGoodsDetail(goodsSn)
                .subscribe(new Subscriber<GoodsDetailInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(GoodsDetailActivity.this, "商品详情加载失败");
                    }

                    @Override
                    public void onNext(GoodsDetailInfo goodsDetailInfo) {
                        GoodsDetailActivity.this.goodsDetailInfo = goodsDetailInfo;
                        bindGoodsDetail(goodsDetailInfo);
                        loadRecommendList();
                    }
                }));
    }

    /**
     * Replaces the adapter data with the new list on each load; errors leave the previous
     * recommendations on screen.
     */
    private void loadRecommendList(){
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getRecommendNewList(goodsSn)
                .subscribe(new Subscriber<RecommendNewListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RecommendNewListBean recommendList) {
                        GoodsDetailActivity.this.recommendList = recommendList;
                        recommendAdapter.setNewData(recommendList.getGoods_list());
                        recommendAdapter.loadMoreComplete();
                    }
                }));
    }

    /**
     * Binding assumes a complete response: goods_info, brand_info, goods_stat, gallery, attrs and
     * imagedesc_items are read without null checks.
     */
    private void bindGoodsDetail(GoodsDetailInfo goodsDetailInfo) {
        DecimalFormat df = new DecimalFormat("#0.0");

        // Price change below 1 hides the tag. Up to 9999 it is truncated to an integer (25.8 shows
        // "25"); above that it is shown in units of ten thousand with one decimal (12345 becomes
        // 1.2345 and shows "1.2w").
        if (goodsDetailInfo.getGoods_detail().getGoods_info().getPriceChange() >= 1d) {
            priceTagLayout.setVisibility(View.VISIBLE);
            if (goodsDetailInfo.getGoods_detail().getGoods_info().getPriceChange() <= 9999) {
                priceChangeText.setText((int) goodsDetailInfo.getGoods_detail().getGoods_info().getPriceChange() + "");
            } else {
                float changePrice = (float) goodsDetailInfo.getGoods_detail().getGoods_info().getPriceChange() / 10000;
                priceChangeText.setText(df.format(changePrice) + "w");
            }
        } else {
            priceTagLayout.setVisibility(View.GONE);
        }

        // The cast needs the gallery getter to return an ArrayList at run time, since the viewer
        // intent takes an ArrayList of parcelables.
        galleryPictures = (ArrayList<PictureVo>) goodsDetailInfo.getGoods_detail().getGallary();
        // Cleared first so rebinding on every resume does not append the same URLs again.
        imageUrls.clear();
        for (PictureVo pictureVo : goodsDetailInfo.getGoods_detail().getGallary()) {
            imageUrls.add(pictureVo.getPic_url());
        }
        // Autoplay is off. Tapping a page opens the image viewer with a shared-element transition
        // on the banner; that startActivity overload with an options bundle exists from API 16, so
        // on older devices the tap does nothing.
        banner.setBannerStyle(1)
                .setIndicatorGravity(6)
                .setImages(imageUrls)
                .setPageTransformer(true, new DefaultTransformer())
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        Intent intent = new Intent(GoodsDetailActivity.this, ShowGoodsImageActivity.class);
                        intent.putParcelableArrayListExtra("urls", galleryPictures);
                        intent.putExtra("position", position);

                        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                GoodsDetailActivity.this, banner, "transition_test");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            startActivity(intent, optionsCompat.toBundle());
                        }
                    }
                })
                .isAutoPlay(false)
                .start();

        // Two fixed decimals, so a shop price of 1299.5 shows as "¥1299.50".
        DecimalFormat priceFormat = new DecimalFormat("#0.00");

        brandText.setText(goodsDetailInfo.getGoods_detail().getBrand_info().getBrand_en_name());
        shopNameText.setText(goodsDetailInfo.getGoods_detail().getGoods_info().getGoods_name());
        marketPriceText.setText("¥" + priceFormat.format(goodsDetailInfo.getGoods_detail().getGoods_info().getMarket_price()));
        priceText.setText("¥" + priceFormat.format(goodsDetailInfo.getGoods_detail().getGoods_info().getShop_price()));
        descText.setText(goodsDetailInfo.getGoods_detail().getGoods_info().getSummary());

        tagAdapter.setNewData(goodsDetailInfo.getGoods_detail().getAttrs());
        tagAdapter.loadMoreComplete();

        // Indexes 0 to 3 are read directly, so the response must carry at least four sections,
        // each with at least one item. The first two supply image URLs and the last two supply
        // description text.
        List<ImageDescVo> imagedesc_items = goodsDetailInfo.getGoods_detail().getImagedesc_items();
        tradingFlowText.setText(imagedesc_items.get(0).getTitle());
        ImageUtils.loadFitXyImageWithPlaceholder(tradingFlowIcon, imagedesc_items.get(0).getItems().get(0).getPicture_item().getPic_url(),
                R.drawable.transparent);
        safeText.setText(imagedesc_items.get(1).getTitle());
        ImageUtils.loadFitXyImageWithPlaceholder(safeIcon, imagedesc_items.get(1).getItems().get(0).getPicture_item().getPic_url(),
                R.drawable.transparent);
        returnGoodsText.setText(imagedesc_items.get(2).getTitle());
        returnGoodsDescText.setText(imagedesc_items.get(2).getItems().get(0).getPicture_item().getPic_desc());
        deliveryTipsText.setText(imagedesc_items.get(3).getTitle());
        deliveryTipsDescText.setText(imagedesc_items.get(3).getItems().get(0).getPicture_item().getPic_desc());

        // Same ten-thousand formatting as the price tag: 9999 shows "9999", 25600 becomes 2.56 and
        // shows "2.6w".
        DecimalFormat df2 = new DecimalFormat("#0.0");
        if (goodsDetailInfo.getGoods_detail().getGoods_info().getGoods_stat().getLike_num() <= 9999){
            loveText.setText(goodsDetailInfo.getGoods_detail().getGoods_info().getGoods_stat().getLike_num() + "");
        } else {
            float lovePrice = goodsDetailInfo.getGoods_detail().getGoods_info().getGoods_stat().getLike_num() / 10000.0F;
            loveText.setText(df2.format(lovePrice) + "w");
        }

        // The like icon sits above the text; only the value 1 counts as liked.
        loveText.setCompoundDrawablesWithIntrinsicBounds(0,
                (1 == goodsDetailInfo.getGoods_detail().getGoods_info().getIs_liked()) ? R.drawable.ic_like_selected : R.drawable.ic_like_unseleck, 0, 0);

        // Both pair buttons start unclickable and only status 1 enables them, so any other status
        // leaves them disabled even when the pair is visible from an earlier bind.
        buyNowBtn.setClickable(false);
        addCartBtn.setClickable(false);
        switch (goodsDetailInfo.getGoods_detail().getGoods_info().getStatus()) {
            // Status 1 shows the buy-now and add-to-cart pair. Statuses 3 and 10–13 show the
            // single button as a reserve toggle. The other listed statuses show a disabled single
            // button with a fixed label, and 6 and 9 share the same label. Unlisted values leave
            // the buttons as they were.
            case 2:
                buyNowLayout.setVisibility(View.GONE);
                addCartButton.setVisibility(View.VISIBLE);
                addCartButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                addCartButton.setText("正在试用中");
                addCartButton.setClickable(false);
                break;
            case 3:
            case 10:
            case 11:
            case 12:
            case 13:
                buyNowLayout.setVisibility(View.GONE);
                addCartButton.setVisibility(View.VISIBLE);
                addCartButton.setBackgroundColor(getResources().getColor(R.color.colorBrandHover));
                // These two labels are compared literally in onClick to decide whether the single
                // button should reserve, so they must stay identical to the strings there and in
                // reserveGoods().
                if (goodsDetailInfo.getGoods_detail().getGoods_info().getIs_reserved() == 0) {
                    addCartButton.setText("加入预约清单");
                } else {
                    addCartButton.setText("取消预约");
                }
                break;
            case 1:
                buyNowBtn.setClickable(true);
                addCartBtn.setClickable(true);
                buyNowLayout.setVisibility(View.VISIBLE);
                addCartButton.setVisibility(View.GONE);
                break;
            case 4:
            case 8:
                buyNowLayout.setVisibility(View.GONE);
                addCartButton.setVisibility(View.VISIBLE);
                addCartButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                addCartButton.setText("商品调整中");
                addCartButton.setClickable(false);
                break;
            case 6:
                buyNowLayout.setVisibility(View.GONE);
                addCartButton.setVisibility(View.VISIBLE);
                addCartButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                addCartButton.setText("已被加入购物车");
                addCartButton.setClickable(false);
                break;
            case 9:
                buyNowLayout.setVisibility(View.GONE);
                addCartButton.setVisibility(View.VISIBLE);
                addCartButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                addCartButton.setText("已被加入购物车");
                addCartButton.setClickable(false);
                break;
            case 0:
            case 14:
            case 15:
            case 16:
                buyNowLayout.setVisibility(View.GONE);
                addCartButton.setVisibility(View.VISIBLE);
                addCartButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                addCartButton.setText("等待发售");
                addCartButton.setClickable(false);
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        // Rapid repeated taps are dropped before any branch runs, which also keeps add-to-cart and
        // buy-now from firing twice.
        if (ClickGuard.isFastClick()) return;

        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.more_icon:
                // The current user info is passed to the menu together with a fixed mode argument.
                GoodsShareMenu.showForUser(GoodsDetailActivity.this, moreIcon, SessionManager.getInstance().getUserInfo(), 4);
                MobclickAgent.onEvent(GoodsDetailActivity.this, "click_more_from_detail");
                break;
            case R.id.share_icon:
                share();
                MobclickAgent.onEvent(GoodsDetailActivity.this, "click_share_from_detail");
                break;
            // Each section toggles between GONE and VISIBLE. When it opens, the scroll is posted
            // so it runs after layout and can move to the newly shown view's bottom.
            case R.id.tv_trading_flow:
                if (View.GONE == tradingFlowIcon.getVisibility()){
                    tradingFlowIcon.setVisibility(View.VISIBLE);
                    detailScroll.post(new Runnable() {
                        @Override
                        public void run() {
                            detailScroll.scrollTo(0, tradingFlowIcon.getBottom());
                        }
                    });
                }else {
                    tradingFlowIcon.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_safe:
                if (View.GONE == safeIcon.getVisibility()){
                    safeIcon.setVisibility(View.VISIBLE);
                    detailScroll.post(new Runnable() {
                        @Override
                        public void run() {
                            detailScroll.scrollTo(0, safeIcon.getBottom());
                        }
                    });
                }else {
                    safeIcon.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_return_goods:
                if (View.GONE == returnGoodsDescText.getVisibility()){
                    returnGoodsDescText.setVisibility(View.VISIBLE);
                    detailScroll.post(new Runnable() {
                        @Override
                        public void run() {
                            detailScroll.scrollTo(0, returnGoodsDescText.getBottom());
                        }
                    });
                }else {
                    returnGoodsDescText.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_delivery_tips:
                if (View.GONE == deliveryTipsDescText.getVisibility()){
                    deliveryTipsDescText.setVisibility(View.VISIBLE);
                    detailScroll.post(new Runnable() {
                        @Override
                        public void run() {
                            detailScroll.scrollTo(0, deliveryTipsDescText.getBottom());
                        }
                    });
                }else {
                    deliveryTipsDescText.setVisibility(View.GONE);
                }
                break;
            case R.id.goods_detail_contact:
                contactSeller();
                MobclickAgent.onEvent(GoodsDetailActivity.this, "click_seller_from_detail");
                break;
            case R.id.goods_detail_add_cart:
                // The single button acts only after the detail is loaded and the user is logged
                // in, and only while it shows a reserve label; disabled status labels fall through
                // with no action.
                if (goodsDetailInfo == null || goodsDetailInfo.getGoods_detail().getGoods_info() == null) {
                    return;
                }
                if (CommonUtils.requireLogin(GoodsDetailActivity.this)) {
                    if ("加入预约清单".equals(addCartButton.getText().toString()) || "取消预约".equals(addCartButton.getText().toString())) {
                        reserveGoods();
                        break;
                    }
                }
                break;
            case R.id.btn_add_cart:
                // Like the buy-now case, this returns out of onClick entirely when no detail is
                // loaded yet.
                if (goodsDetailInfo == null || goodsDetailInfo.getGoods_detail().getGoods_info() == null) {
                    return;
                }
                if (CommonUtils.requireLogin(GoodsDetailActivity.this)) {
                    // The request, the animation and the switch to the "already in cart" button
                    // all start at once, without waiting for the server; the badge is refreshed by
                    // the request callback and again when the animation ends.
                    addToCart();
                    flyToCartAnimation();
                    buyNowLayout.setVisibility(View.GONE);
                    addCartButton.setVisibility(View.VISIBLE);
                    addCartButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    addCartButton.setText("已被加入购物车");
                    addCartButton.setClickable(false);
                    MobclickAgent.onEvent(GoodsDetailActivity.this, "click_add_to_cart_from_detail");
                }
                break;
            case R.id.btn_buy_now:
                if (goodsDetailInfo == null || goodsDetailInfo.getGoods_detail().getGoods_info() == null) {
                    return;
                }
                if (CommonUtils.requireLogin(GoodsDetailActivity.this)) {
                    buyNow();
                    MobclickAgent.onEvent(GoodsDetailActivity.this, "click_buynow_from_detail");
                }
                break;
            case R.id.goods_detail_love:
                if (CommonUtils.requireLogin(GoodsDetailActivity.this)){
                    // Flipping the liked state is decided from the locally stored flag when the
                    // response arrives, not from the argument passed here.
                    likeGoods(true);
                }
                break;
            case R.id.badge_view:
                ActivityNavigator.startActivity(GoodsDetailActivity.this, ShopCartActivity.class);
                MobclickAgent.onEvent(GoodsDetailActivity.this, "click_shopping_cart_from_detail");
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until the detail has loaded. The share URL is the stored HTML base URL plus the
     * detail path and goodsSn, with the share parameter set to the user id when it is positive:
     * for user id 42 it ends in "&share=42", and for 0 it ends in "&share=".
     */
    private void share() {
        if (goodsDetailInfo == null) {
            return;
        }
        ShareHelper.createBuilder(GoodsDetailActivity.this)
                .setTitle(goodsDetailInfo.getGoods_detail().getShareContentTitle())
                .setDescription(goodsDetailInfo.getGoods_detail().getShareContent())
                .setIconRes(R.drawable.app_icon)

                .setThumbUrl(goodsDetailInfo.getGoods_detail().getGoods_info().getThumb_url())
                .setUrl(SharedPrefs.getString("HTML_BASE_URL")
                        + "good/detail?id="
                        + goodsSn + "&share="
                        + ((SdkConfig.getInstance().getUserId() > 0) ? (SdkConfig.getInstance().getUserId() + "") : ""))
                .show();
    }

    /**
     * Builds a single-item order list from the loaded detail, copying only the grade tag's name
     * into a new tag; grade_tag must be non-null.
     */
    private void buyNow() {
        List<GoodsBasicInfo> goodsBasicInfoList = new ArrayList<>();
        GoodsBasicInfo goodsBasicInfo = new GoodsBasicInfo();
        ApproveTag gradeTag = new ApproveTag();
        gradeTag.setName(goodsDetailInfo.getGoods_detail().getGoods_info().getGrade_tag().getName());
        goodsBasicInfo.setThumb_url(goodsDetailInfo.getGoods_detail().getGoods_info().getThumb_url());
        goodsBasicInfo.setBrandEnName(goodsDetailInfo.getGoods_detail().getBrand_info().getBrand_en_name());
        goodsBasicInfo.setGoods_name(goodsDetailInfo.getGoods_detail().getGoods_info().getGoods_name());
        goodsBasicInfo.setGrade_tag(gradeTag);
        goodsBasicInfo.setShop_price(goodsDetailInfo.getGoods_detail().getGoods_info().getShop_price());
        goodsBasicInfo.setGoods_id(goodsDetailInfo.getGoods_detail().getGoods_info().getGoods_id());
        goodsBasicInfoList.add(goodsBasicInfo);
        CreateOrderActivity.start(GoodsDetailActivity.this, goodsBasicInfoList);
    }

    /**
     * Sends the goods id from the loaded detail; on success the label and the stored reserved flag
     * flip together, so the next tap sends the opposite action, and the sale flow dialog appears
     * only when reserving.
     */
    private void reserveGoods() {
        ReserveParams params = new ReserveParams();
        params.setGoods_sn(goodsDetailInfo.getGoods_detail().getGoods_info().getGoods_id());
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).reserveGoods(params)
                .subscribe(new Subscriber<ReserveResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(GoodsDetailActivity.this, "预约失败");
                    }

                    @Override
                    public void onNext(ReserveResultBean reserveResultBean) {
                        if (goodsDetailInfo.getGoods_detail().getGoods_info().getIs_reserved() == 0) {
                            //取消 -> 加入
                            MobclickAgent.onEvent(GoodsDetailActivity.this, "click_want_from_detail");
                            addCartButton.setText("取消预约");
                            goodsDetailInfo.getGoods_detail().getGoods_info().setIs_reserved(1);
                            showSaleFlowDialog();
                        } else {
                            //加入 -> 取消
                            MobclickAgent.onEvent(GoodsDetailActivity.this, "click_dont_want_from_detail");
                            addCartButton.setText("加入预约清单");
                            goodsDetailInfo.getGoods_detail().getGoods_info().setIs_reserved(0);
                        }
                    }
                }));
    }

    /**
     * Width is set after show() and scaled from the display width: on a 1080-pixel-wide display
     * the dialog becomes 918 pixels wide.
     */
    private void showSaleFlowDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AdmDialog);
        View outerView = View.inflate(this, R.layout.dialog_sale_flow, null);
        View close_X = outerView.findViewById(R.id.view_close);
        ImageView image = (ImageView) outerView.findViewById(R.id.iv_alert);
        ImageUtils.loadResourceImage(image,R.drawable.ic_reserve_bg);

        // Dismisses through the shared dialog field, which refers to this dialog as long as no
        // other dialog has been created since.
        close_X.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        builder.setView(outerView);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (display.getWidth() * 0.85); // 宽度设置为屏幕的0.85
        dialog.getWindow().setAttributes(p);
    }

    /**
     * Same dialog layout and sizing as the sale flow dialog, showing a different image.
     */
    private void showQualityDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AdmDialog);
        View outerView = View.inflate(this, R.layout.dialog_sale_flow, null);
        View close_X = outerView.findViewById(R.id.view_close);
        ImageView image = (ImageView) outerView.findViewById(R.id.iv_alert);
        ImageUtils.loadResourceImage(image,R.drawable.ic_quality_dialog);

        close_X.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        builder.setView(outerView);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (display.getWidth() * 0.85); // 宽度设置为屏幕的0.85
        dialog.getWindow().setAttributes(p);
    }

    /**
     * Returns true while no detail is loaded; once loaded, any status other than 1 shows a toast
     * built from the status text helper and returns false.
     */
    private boolean checkGoodsAvailable() {
        boolean available = true;

        if (goodsDetailInfo != null && goodsDetailInfo.getGoods_detail().getGoods_info() != null
                && goodsDetailInfo.getGoods_detail().getGoods_info().getStatus() != 1) {
            ToastUtils.show(GoodsDetailActivity.this, "该商品" + CommonUtils.getShopCartStatusText(GoodsDetailActivity.this, goodsDetailInfo.getGoods_detail().getGoods_info().getStatus()));
            available = false;
        }

        return available;
    }

    /**
     * Goes through the older ApiManager goods API; success and failure both refresh the badge,
     * because the badge counts that API's cached goods list.
     */
    private void addToCart() {
        ApiManager.getInstance().getGoodsApi().addToCart(goodsSn,
                new WeakContextCallback<Void>(this) {
                    @Override
                    public void onDataReceived(Void data) {
                        refreshCartBadge();
                    }

                    @Override
                    public void onException(String exception) {
                        super.onException(exception);
                        refreshCartBadge();
                    }
                }, goodsDetailInfo.getGoods_detail().getGoods_info());
    }

    /**
     * Flies a cart icon from the screen centre to the toolbar cart along a quadratic curve,
     * shrinking it on the way, then removes the icon and refreshes the badge.
     */
    private void flyToCartAnimation() {

        // 1. Get the system content view.
        final ViewGroup detailContent = (ViewGroup) getWindow().getDecorView()
                .findViewById(android.R.id.content);

        // 2. Make sure the content view exists.
        if (detailContent != null) {
            final ImageView flyView = new ImageView(this);
            flyView.setImageResource(R.drawable.add_shopcart_icon);
            // Added at the content view's top-left, so the translations applied each frame equal
            // the path coordinates directly.
            detailContent.addView(flyView, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // The cart position is made relative to the content view by subtracting the content's
            // own window offset.
            int[] contentCords = new int[2];
            detailContent.getLocationInWindow(contentCords);

            int[] cartCords = new int[2];
            badgeView.getLocationInWindow(cartCords);

            // Example: a 1080x1920 screen starts at (540, 960); a badge at window (900, 80) that
            // is 100 wide, over content at (0, 72), gives the end point (920, 8).
            float startX = CommonUtils.getScreenSize(GoodsDetailActivity.this).x / 2;
            float startY = CommonUtils.getScreenSize(GoodsDetailActivity.this).y / 2;
            float toX = cartCords[0] - contentCords[0] + badgeView.getWidth() / 5;
            float toY = cartCords[1] - contentCords[1];


            // Use path measurement to calculate curve animation.
            Path path = new Path();
            path.moveTo(startX, startY);
            // The control point is halfway across at the start height, so the icon first moves
            // sideways and then curves up; with the example numbers it is (730, 960).
            path.quadTo((startX + toX) / 2, startY, toX, toY);

            pathMeasure = new PathMeasure(path, false);
            // Animates distance along the path from 0 to its full length over 800 ms at constant
            // speed; each frame converts that distance into an x,y position.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
            valueAnimator.setDuration(800);
            valueAnimator.setInterpolator(new LinearInterpolator());

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Animation path cords change on each frame update
                    float value = (Float) animation.getAnimatedValue();
                    pathMeasure.getPosTan(value, pathPosition, null);
                    flyView.setTranslationX(pathPosition[0]);
                    flyView.setTranslationY(pathPosition[1]);

                    // Check elapsed percent and scale down the animated icon accordingly.
                    float percentOfAnimation = (float) animation.getCurrentPlayTime() / 800;
                    if (percentOfAnimation < 1) {
                        float iconScale = 1 - percentOfAnimation;
                        if (iconScale > 0.3) {
                            flyView.setScaleX(iconScale);
                            flyView.setScaleY(iconScale);
                        }
                    }
                }
            });

            // The end callback comes on a later frame, so the listener added just after start()
            // still receives it.
            valueAnimator.start();

            // Remove icon view on animation finish and refresh shopping cart badge
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Remove animated icon from the content view.
                    if (detailContent == null) {
                        return;
                    }
                    // Counts the cart again when the icon lands, so the badge matches the cache
                    // after the flight.
                    refreshCartBadge();
                    detailContent.removeView(flyView);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    /**
     * After the login check, a goods card is built from the loaded detail unless the activity was
     * started with the chat action, in which case null is passed as the goods. The flow then
     * fetches an adviser, checks chat login, and opens a chat with that adviser.
     */
    private void contactSeller() {
        if (CommonUtils.requireLogin(GoodsDetailActivity.this)) {
            //FOR INSERTING CHAT SESSION
            ChatGoodsVo chatGoodsVo = null;
            if (getIntent().getAction() == null || !getIntent().getAction().equals("com.talbenex.xianmao.CHAT_ACTION")) {
                // Outside the chat-action case this returns silently while no detail is loaded.
                if (goodsDetailInfo == null) {
                    return;
                }
                // The lock subtype is used so the goods status can travel with the card; the
                // remaining fields are set through the base type.
                chatGoodsVo = new LockChatGoodsVo();
                ((LockChatGoodsVo) chatGoodsVo).setStatus(goodsDetailInfo.getGoods_detail().getGoods_info().getStatus());

                chatGoodsVo.setGoods_id(goodsSn);
                chatGoodsVo.setGoods_name(goodsDetailInfo.getGoods_detail().getGoods_info().getGoods_name());
                chatGoodsVo.setShop_price(goodsDetailInfo.getGoods_detail().getGoods_info().getShop_price());
                chatGoodsVo.setThumb_url(goodsDetailInfo.getGoods_detail().getGoods_info().getThumb_url());
                chatGoodsVo.setService_type(goodsDetailInfo.getGoods_detail().getGoods_info().getService_type());
                chatGoodsVo.setBrand(goodsDetailInfo.getGoods_detail().getBrand_info().getBrand_en_name());
                chatGoodsVo.setGradeTag(goodsDetailInfo.getGoods_detail().getGoods_info().getGrade_tag().getName());
            }

            final ChatGoodsVo chatGoods = chatGoodsVo;

            // Every later branch dismisses this loading dialog: a null adviser, an exception, and
            // onPost, whether or not a chat user came back.
            showLoadingDefault();
            ApiManager.getInstance().getAdviserApi().getAdviser(new WeakContextCallback<AdviserListVo>(this) {
                @Override
                public void onDataReceived(AdviserListVo data) {
                    if (data != null) {
                        final AdviserListVo adviser = data;
                        HxManager.getInstance().checkChatLogin(GoodsDetailActivity.this, adviser.getUserId(), new HxManager.OnChatListener() {
                            @Override
                            public void onPre() {
                            }

                            @Override
                            public void onPost(EmUserVo emUser) {
                                dismissLoadingDialog();
                                // With a null chat user the dialog is closed and no chat screen
                                // opens.
                                if (emUser != null) {
                                    HxManager.getInstance().releaseChat(emUser.getUser_id());
                                    ChatActivity.startChatSendingGoods(GoodsDetailActivity.this,
                                            emUser.getUser_id(),
                                            emUser.getEm_username(),
                                            emUser.getUsername(),
                                            emUser.getAvatar(),
                                            chatGoods,
                                            adviser.getWeixinId());
                                }
                            }
                        });
                    } else {
                        dismissLoadingDialog();
                    }
                }


                @Override
                public void onException(String exception) {
                    super.onException(exception);
                    dismissLoadingDialog();
                }
            });
        }
    }

    private void likeGoods(final boolean isLike) {
        // Requires a loaded detail; the server returns the new like count, while the liked flag is
        // flipped locally, so the icon follows the stored flag rather than the response.
        if (loveText != null && goodsDetailInfo != null) {

            BaseGoodsParams params = new BaseGoodsParams();
            params.setGoodsSn(goodsDetailInfo.getGoods_detail().getGoods_info().getGoods_id());
            addSubscription(InstanceCache.getInstance().get(NewVersionService.class).likeGoods(params)
                    .subscribe(new Subscriber<LikeNumBean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(LikeNumBean likeNumBean) {
                            if (goodsDetailInfo.getGoods_detail().getGoods_info().getIs_liked() == 0) {
                                goodsDetailInfo.getGoods_detail().getGoods_info().setIs_liked(1);
                                MobclickAgent.onEvent(GoodsDetailActivity.this, "click_favor_from_detail");
                            } else {
                                goodsDetailInfo.getGoods_detail().getGoods_info().setIs_liked(0);
                            }
                            DecimalFormat df2 = new DecimalFormat("#0.0");
                            // Same ten-thousand formatting as bindGoodsDetail(), applied to the
                            // count from the response.
                            if (likeNumBean.getLikeNum() <= 9999) {
                                loveText.setText(likeNumBean.getLikeNum() + "");
                            } else {
                                float lovePrice = likeNumBean.getLikeNum() / 10000.0F;
                                loveText.setText(df2.format(lovePrice) + "w");
                            }

                            //根据selected去显示不同的图片
                            loveText.setCompoundDrawablesWithIntrinsicBounds(0,
                                    (1 == goodsDetailInfo.getGoods_detail().getGoods_info().getIs_liked()) ?
                                            R.drawable.ic_like_selected : R.drawable.ic_like_unseleck, 0, 0);
                        }
                    }));
        }
    }

    @Override
    public void onResume() {
        // Reloads the detail and recounts the cart on each resume, including the first one right
        // after onCreate().
        super.onResume();
        loadGoodsDetail();
        refreshCartBadge();
        MobclickAgent.onEvent(GoodsDetailActivity.this, "view_goods_detail");
    }

    /**
     * Counts the locally cached cart goods rather than asking the server. Zero hides the badge and
     * values above 99 are capped, so 120 shows "99".
     */
    private void refreshCartBadge() {
        int cartSize = ApiManager.getInstance().getGoodsApi().getCachedGoods().size();
        if (cartSize == 0) {
            badgeCount.setVisibility(View.GONE);
        } else {
            badgeCount.setVisibility(View.VISIBLE);

            if (cartSize > 99) {
                badgeCount.setText("99");
            } else {
                badgeCount.setText(String.valueOf(cartSize));
            }
        }
    }

    /**
     * Each registered instance finishes when a pay-finish event arrives, including instances
     * stacked by opening recommended items.
     */
    public void onEvent(EventPayFinish event) {
        finish();
    }
}
