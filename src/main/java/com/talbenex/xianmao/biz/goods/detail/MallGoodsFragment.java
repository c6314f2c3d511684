/*
 * Shows the detail page for one mall goods item from a GoodsDetailVo passed in the fragment
 * arguments. onCreate reads the arguments, then onCreateView inflates the layout, finds the views
 * and fills them from the model; it also asks the server for recommended goods and, when logged
 * in, for the buy-back authorization. Two countdowns, one for a timed activity and one for an
 * order lock, each repaint once and then repost themselves every second on a shared handler until
 * they reach zero or onDestroy removes them. A sticky tab bar and anchor points in the scroll view
 * follow each other in both directions, and scroll positions are passed on to a host-supplied
 * ScrollListener.
 */
package com.talbenex.xianmao.biz.goods.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.biz.goods.widget.BuyBackLayout;
import com.talbenex.xianmao.biz.goods.widget.DetailPictureLayout;
import com.talbenex.xianmao.biz.goods.widget.GoodsDetailTabLayout;
import com.talbenex.xianmao.biz.goods.widget.GoodsParamsLayout;
import com.talbenex.xianmao.biz.goods.widget.GoodsTagsLayout;
import com.talbenex.xianmao.biz.goods.widget.LinearPictureLayout;
import com.talbenex.xianmao.biz.goods.widget.PreferentialLayout;
import com.talbenex.xianmao.biz.goods.widget.RecommendGoodsGridLayout;
import com.talbenex.xianmao.biz.goods.widget.StickyAnchorScrollView;
import com.talbenex.xianmao.biz.user.UserDetailActivity;
import com.talbenex.xianmao.biz.user.fragment.holder.GoodsItemHolder;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.api2.ProductApi;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.ActivityBaseInfoVo;
import com.talbenex.xianmao.framework.model.AutotrophyGoodsVo;
import com.talbenex.xianmao.framework.model.Bonus;
import com.talbenex.xianmao.framework.model.GoodsDetailVo;
import com.talbenex.xianmao.framework.model.GoodsFitting;
import com.talbenex.xianmao.framework.model.GoodsGuaranteeVo;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.framework.model.GoodsRecommendInfo;
import com.talbenex.xianmao.framework.model.ImageDescVo;
import com.talbenex.xianmao.framework.model.OrderLockInfo;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.log.Logger;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.DateUtils2;
import com.talbenex.xianmao.utils.NumberUtils;
import com.talbenex.xianmao.widget.CouponByGoodsLayout;
import com.talbenex.xianmao.widget.GoodsBannerLayout;
import com.talbenex.xianmao.widget.dialog.GoodsCouponDialog;
import com.talbenex.xianmao.widget.dialog.GoodsServiceDialog;
import com.talbenex.xianmao.widget.dialog.GradeDialogFragment;
import com.talbenex.xianmao.widget.dialog.TipsDialogFragment;
import com.talbenex.xianmao.widget.ShareHelper;
import com.talbenex.xianmao.widget.indicator.NumberIndicator;
import com.talbenex.xianmao.widget.VerticalCenterImageSpan;
import com.belnevio.freeza.util.ToastUtils;
import com.belnevio.freeza.RequestManager;
import com.belnevio.freeza.image.MagicImageView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The fragment is its own click listener: the goods status text, the tags container, the seller
 * icon and the buy-back question mark are registered with this, and onClick dispatches on the view
 * id.
 */
public class MallGoodsFragment extends BaseFragment implements View.OnClickListener {
    private View rootView = null;
    private StickyAnchorScrollView scrollView = null;


    /**
     * Filled in bindGallery; the same list instance goes to both the header pager and the linear
     * picture layout at the bottom, so both show the same gallery.
     */
    private ArrayList<PictureVo> pictures = new ArrayList<PictureVo>();
    /**
     * Refilled from the model's image-desc items in bindGoodsInfo, while bindPromise reads those
     * items straight from goodsDetail instead of from this copy.
     */
    private List<ImageDescVo> imageDescs = new ArrayList<ImageDescVo>();
    /**
     * Set once in onCreate from the arguments. refreshStatus and refreshActivity change fields
     * inside it (remaining lock time, activity description), so it also holds countdown state.
     */
    private GoodsDetailVo goodsDetail;

    private DetailPictureLayout pictureLayout;
    private NumberIndicator imageIndicator;
    private TextView statusText;
    private RelativeLayout statusLayout;
    private TextView nameText;
    private TextView discountText;
    private TextView currentPriceText, oldPriceText;
    private View oldPriceView;
    private TextView visitNumText, goodsStatusText;
    private TextView activityText;
    private ViewGroup tagsContainer;
    private RecommendGoodsGridLayout recommendGrid;
    private View headerView;
    private GoodsCouponDialog couponDialog;

    /**
     * Both countdown tasks are posted here, so onDestroy removes them from this handler.
     */
    private Handler handler = RequestManager.getInstance().getHandler();
    /**
     * Calls refreshActivity, which posts this task again one second later while the activity is
     * still running, giving a one-second loop that stops when the activity ends or the fragment is
     * destroyed.
     */
    private Runnable refreshActivityTask = new Runnable() {

        @Override
        public void run() {
            refreshActivity();
        }
    };
    /**
     * Same loop for the order-lock countdown: refreshStatus reposts this task while the remaining
     * lock time is above zero.
     */
    private Runnable refreshStatusTask = new Runnable() {

        @Override
        public void run() {
            refreshStatus();
        }
    };
    /**
     * Read from the arguments, 2 when absent; onClick only checks it against 3 to decide where the
     * seller icon leads.
     */
    private int goodsType;
    private GoodsBannerLayout bannerLayout = null;
    private ProductApi dataService;
    /**
     * Set by the host through setScrollListener and may stay null; it is only called from the API
     * 23+ scroll callback.
     */
    private ScrollListener scrollListener = null;

    /**
     * Stores no type, so readArguments falls back to type 2.
     */
    public static final MallGoodsFragment newInstance(GoodsDetailVo goodsDetail) {
        MallGoodsFragment fragment = new MallGoodsFragment();

        Bundle bundle = new Bundle();
        // This key and the type key must match the ones read in readArguments.
        bundle.putParcelable("com.talbenex.xianmao.BUNDLE_DATA", goodsDetail);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Type 3 makes a seller-icon click open the seller's redirect URI when one is present (see
     * onClick).
     */
    public static final MallGoodsFragment newInstance(GoodsDetailVo goodsDetail, int type) {
        MallGoodsFragment fragment = new MallGoodsFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.talbenex.xianmao.BUNDLE_DATA", goodsDetail);
        bundle.putInt("com.talbenex.xianmao.BUNDLE_TYPE", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reading here, before onCreateView, lets onCreateView test goodsDetail for null before
        // any view is bound.
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mail_goods_detail_fragment, container, false);
        // Without goods data the page cannot be built: a toast is shown and the host activity is
        // finished, but the inflated, unbound root is still returned because onCreateView must
        // return a view.
        if (goodsDetail == null) {
            ToastUtils.show(getContext(), R.string.goods_detail_error);
            getActivity().finish();
        } else {
            // initViews must run first, since loadSellerInfo callbacks and every bind method use
            // the view fields it sets.
            initViews(rootView);

            loadRecommendAndSeller();
            bindGoodsInfo();
        }

        return rootView;
    }

    /**
     * Recommendations are keyed by the goods id; seller info is loaded with no loading indicator.
     */
    private void loadRecommendAndSeller() {
        loadRecommend(goodsDetail.getGoods_info().getGoods_id());
        loadSellerInfo(false);
    }

    private void readArguments() {
        goodsDetail = getArguments().getParcelable("com.talbenex.xianmao.BUNDLE_DATA");
        // The default of 2 applies when the bundle came from the one-argument newInstance.
        goodsType = getArguments().getInt("com.talbenex.xianmao.BUNDLE_TYPE", 2);
        dataService = ApiManager.getInstance().getProductApi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // Only the two countdown tasks are removed. The handler comes from RequestManager, so
            // its posts from elsewhere are left in place.
            handler.removeCallbacks(refreshActivityTask);
            handler.removeCallbacks(refreshStatusTask);
        }
    }

    /**
     * Finds and wires the content views; the null check means nothing is wired if the layout
     * failed to inflate.
     */
    private void initViews(View rootView) {
        if (rootView != null) {
            initHeaderViews(rootView);

            View contentView = rootView.findViewById(R.id.goods_detail_content_layout);
            recommendGrid = (RecommendGoodsGridLayout) contentView.findViewById(R.id.recommend_grid_layout);
            goodsStatusText = (TextView) contentView.findViewById(R.id.goods_status);
            goodsStatusText.setOnClickListener(this);
            visitNumText = (TextView) contentView.findViewById(R.id.goods_visit_num);
            activityText = (TextView) contentView.findViewById(R.id.goods_detail_activity);
            discountText = (TextView) contentView.findViewById(R.id.goods_detail_discount);
            nameText = (TextView) contentView.findViewById(R.id.goods_name);
            nameText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The name text holds image and clickable spans, but toString copies only the
                    // underlying characters, so the market tag text, grade tag name and goods name
                    // are all copied together.
                    ClipboardManager clipboard = (ClipboardManager) getActivity()
                            .getSystemService(getActivity().CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("shopapp", nameText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    ToastUtils.show(getActivity(), R.string.goods_detail_clip);
                    return true;
                }
            });
            currentPriceText = (TextView) contentView.findViewById(R.id.goods_current_price);
            oldPriceView = contentView.findViewById(R.id.old_price_view);
            oldPriceText = (TextView) contentView.findViewById(R.id.goods_old_price);
            // Strike-through is added to the paint's existing flags.
            oldPriceText.getPaint().setFlags(oldPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tagsContainer = (ViewGroup) contentView.findViewById(R.id.goods_detail_tags);
            tagsContainer.setOnClickListener(this);

            // Returns false when there is no goods info so the long press is not consumed;
            // otherwise the raw summary from the model is copied rather than the text shown.
            View share_ex = (TextView) rootView.findViewById(R.id.expandable_text);
            share_ex.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (goodsDetail != null && goodsDetail.getGoods_info() != null) {
                        CommonUtils.copyTextToClipboard(getActivity(), goodsDetail.getGoods_info().getSummary());
                        return true;
                    }
                    return false;
                }
            });

            bannerLayout = (GoodsBannerLayout) contentView.findViewById(R.id.goods_banner);
            // 初始化卖家信息
            rootView.findViewById(R.id.seller_icon_layout).setOnClickListener(this);

            // 初始化优惠券
            final CouponByGoodsLayout couponView = (CouponByGoodsLayout) contentView.findViewById(R.id.coupon_view);
            // Coupons are only requested when logged in; logged-out users never see the coupon
            // view. A new dialog is built for each click and kept in couponDialog.
            if (CommonUtils.isLoggedIn(getContext())) {
                couponView.loadCoupon(goodsDetail.getGoods_info().getGoods_id());
                couponView.setOnViewClickListener(new CouponByGoodsLayout.OnCouponClickListener() {
                    @Override
                    public void onCouponClicked(List<Bonus> bonuses) {
                        couponDialog = new GoodsCouponDialog(getContext());
                        couponDialog.show();
                        couponDialog.showCoupons(bonuses);
                    }
                });
            } else {
                couponView.setVisibility(View.GONE);
            }

            final GoodsDetailTabLayout tabLayout = (GoodsDetailTabLayout) rootView.findViewById(R.id.goods_tab_layout);
            scrollView = (StickyAnchorScrollView) rootView.findViewById(R.id.scroll_view);
            // The anchors are keyed by the tab radio-button ids, which lets the scroll view and
            // the tab group address the same section by one id.
            scrollView.setStickyView(tabLayout);
            scrollView.addAnchor(R.id.tab_trade, rootView.findViewById(R.id.goods_detail_promise));
            scrollView.addAnchor(R.id.tab_params, rootView.findViewById(R.id.goods_detail_parameter_layout));
            scrollView.addAnchor(R.id.tab_picture, rootView.findViewById(R.id.picture_layout));
            scrollView.setOnAnchorChangedListener(new StickyAnchorScrollView.OnAnchorChangedListener() {
                @Override
                public void onAnchorChanged(StickyAnchorScrollView.AnchorItem anchor) {
                    // Scrolling past an anchor checks the tab at that anchor's position, keeping
                    // the tab bar in step with the content.
                    tabLayout.checkTab(anchor.getPosition());
                }
            });
            tabLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Checking a tab, by the user or by checkTab above, scrolls to the anchor
                    // registered under the checked button id.
                    scrollView.scrollToAnchor(checkedId);
                }
            });
            // View.setOnScrollChangeListener exists only from API 23, so below that the
            // ScrollListener never receives positions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (scrollListener != null) {
                            scrollListener.onScrolled(scrollY);
                        }
                    }
                });
            }
        }
    }

    /**
     * Caches the header views (image pager, lock-status label and page indicator) used by
     * bindGallery and refreshStatus.
     */
    private void initHeaderViews(View rootView) {
        View headView = rootView.findViewById(R.id.goods_detail_image_header);
        pictureLayout = (DetailPictureLayout) headView.findViewById(R.id.image_layout);
        statusText = (TextView) headView.findViewById(R.id.goods_detail_status);
        statusLayout = (RelativeLayout) headView.findViewById(R.id.status_view);
        imageIndicator = (NumberIndicator) headView.findViewById(R.id.detail_imagedot);
        headerView = headView;
    }

    /**
     * Fills every section from goodsDetail. The goods-info block is skipped when goods info is
     * null, but the later steps still read goods info without that check.
     */
    private void bindGoodsInfo() {
        final GoodsInfoVo goodsInfo = goodsDetail.getGoods_info();
        if (goodsInfo != null) {
            // 限时折扣
            refreshActivity();

            // The name line is built as market tag, then grade tag, then goods name, each tag
            // followed by a space; the tags are drawn as images over their own text.
            SpannableStringBuilder desc = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(goodsInfo.getMarketDesc())) {
                desc.append(goodsInfo.getMarketDesc());
                // The span covers the whole market text and is replaced by a red tag bitmap;
                // because it is exclusive-inclusive, the space appended next would join it, which
                // is why the grade tag start is computed separately.
                desc.setSpan(new VerticalCenterImageSpan(getContext(), GoodsItemHolder.createRedTagBitmap(getContext(), goodsInfo.getMarketDesc())), 0, desc.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                desc.append(" ");
            }

            if (goodsInfo.getGrade_tag() != null) {
                // The grade tag begins after the market text and its space: with market text "ABC"
                // the start is 3 + 1 = 4; without market text it starts at 0.
                int start = !TextUtils.isEmpty(goodsInfo.getMarketDesc()) ? goodsInfo.getMarketDesc().length() + 1 : 0;
                desc.append(goodsInfo.getGrade_tag().getName());
                desc.setSpan(new VerticalCenterImageSpan(getContext(), GoodsItemHolder.createBlackTagBitmap(getContext(), goodsInfo.getGrade_tag().getName())), start, desc.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // The click span covers the same range as the black tag image, so tapping the
                // image opens the grade dialog; it only fires because LinkMovementMethod is set on
                // the text view below.
                desc.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        GradeDialogFragment.createBuilder(getActivity(), getChildFragmentManager()).setApproveTag(goodsInfo.getGrade_tag()).show();
                    }
                }, start, desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                desc.append(" ");
            }
            if (!TextUtils.isEmpty(goodsInfo.getGoods_name())) {
                desc.append(goodsInfo.getGoods_name());
            }
            nameText.setText(desc);
            nameText.setMovementMethod(LinkMovementMethod.getInstance());

            // A market price of zero or less hides the old price and the discount; otherwise the
            // market price is shown struck through.
            if (goodsInfo.getMarket_price() <= 0) {
                oldPriceText.setVisibility(View.GONE);
                discountText.setVisibility(View.GONE);
                oldPriceView.setVisibility(View.GONE);
            } else {
                oldPriceText.setText(getString(R.string.goods_price,
                        String.valueOf(goodsInfo.getMarket_price())));

                if ((goodsInfo.getMarket_price() > goodsInfo.getShop_price())) {
                    // The discount is the share paid of the market price on a ten-point scale:
                    // market 200, shop 150 gives (1 - 50/200) * 10 = 7.5, shown as "7.5" plus the
                    // suffix.
                    double discount = (1 - (goodsInfo.getMarket_price() - goodsInfo.getShop_price()) / goodsInfo.getMarket_price()) * 10f;
                    // Discounts of 0.1 or less are hidden: market 1000 and shop 5 give 0.05. The
                    // "#.0" pattern keeps one decimal, so 0.5 shows as ".5".
                    if (discount > 0.1) {
                        DecimalFormat fmt = new DecimalFormat("#.0");
                        discountText.setText(fmt.format(discount) + "折");
                    } else {
                        discountText.setVisibility(View.GONE);
                    }
                } else {
                    discountText.setVisibility(View.GONE);
                }
            }

            // This must come after the market-price block: a reduce title replaces the current
            // price, and the old-price line is forced visible to show the shop price instead,
            // overriding anything hidden or set above.
            if (!TextUtils.isEmpty(goodsInfo.getMeowReduceTitle())) {
                currentPriceText.setText(goodsInfo.getMeowReduceTitle());

                oldPriceText.setVisibility(View.VISIBLE);
                oldPriceText.setText(getString(R.string.goods_price,
                        String.valueOf(goodsInfo.getShop_price())));
                oldPriceView.setVisibility(View.VISIBLE);
            } else {
                currentPriceText.setText(getString(R.string.goods_price,
                        String.valueOf(goodsInfo.getShop_price())));
            }

            // Called before refreshStatus and the tags; it depends only on seller info and on
            // tagsContainer from initViews.
            bindAutotrophy(goodsDetail);

            // 物品状态
            refreshStatus();
            // The visit count assumes goods_stat is present.
            visitNumText.setText(getString(R.string.goods_visit_num, goodsInfo
                    .getGoods_stat().getVisit_num()));

            // 物品标签
            bindSummary(goodsInfo);
            bindTags(goodsInfo.getServiceIcon());

        }

        // A null list leaves the previous copy in imageDescs untouched; an empty one clears it.
        List<ImageDescVo> desc = goodsDetail.getImagedesc_items();
        if (desc != null) {
            imageDescs.clear();
            imageDescs.addAll(desc);
        }

        bindGallery(goodsDetail);

        // 品牌类型
        bindBrand(goodsDetail);

        // The buy-back section is shown only when the support type passes
        // GoodsInfoVo.isSupportType.
        boolean visible = false;
        if (goodsDetail.getGoods_info() != null && GoodsInfoVo.isSupportType(goodsDetail.getGoods_info().getSupport_type())) {
            visible = true;
        }
        bindBuyBack(visible, goodsDetail.getGoods_info().getGoodsFittingsList(), goodsDetail.getGoods_info() != null ? goodsDetail.getGoods_info().getBuyBackInfo() : null);

        // 详细参数
        bindParams();

        bindPromise();
        // The ad banner is only bound when seller info exists; otherwise the banner keeps its
        // layout state.
        if (goodsDetail.getGoods_info().getSeller_info() != null) {
            bannerLayout.setData(goodsDetail.getGoods_info().getSeller_info().getAdBanner());
        }
    }

    /**
     * Uses only the first image-desc entry and lays each of its pictures out at full screen width.
     * With no entries the container becomes INVISIBLE, keeping its space; with a first entry that
     * has no items the container is left as inflated.
     */
    private void bindPromise() {
        LinearLayout promiseSupport = (LinearLayout) rootView.findViewById(R.id.goods_detail_promise);
        if (goodsDetail.getImagedesc_items() != null && goodsDetail.getImagedesc_items().size() > 0) {
            ImageDescVo picture = goodsDetail.getImagedesc_items().get(0);
            if (picture.getItems() != null && picture.getItems().size() > 0) {
                promiseSupport.removeAllViews();
                int screenWidth = CommonUtils.getScreenSize(getActivity()).x;
                for (int i = 0; i < picture.getItems().size(); i++) {
                    PictureVo pictureVo = picture.getItems().get(i).getPicture_item();
                    MagicImageView promiseView = new MagicImageView(getActivity());
                    // Half the screen width is the fallback height when a size is missing; with a
                    // 1080 px screen and a 750x500 picture the height is 1080 * 500 / 750 = 720,
                    // keeping the aspect ratio.
                    int picHeight = screenWidth / 2;
                    // Both sizes must be non-zero, so the division below never divides by zero.
                    if(pictureVo.getWidth()!=0&&pictureVo.getHeight()!=0)
                    {
                        picHeight = screenWidth * pictureVo.getHeight() / pictureVo.getWidth();
                    }
                    promiseView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, picHeight));
                    promiseView.loadImage(pictureVo.getPic_url());
                    promiseSupport.addView(promiseView);
                }
            }
        } else {
            promiseSupport.setVisibility(View.INVISIBLE);
        }
    }

    private void bindParams() {
        GoodsParamsLayout paramsLayout = (GoodsParamsLayout) rootView.findViewById(R.id.goods_detail_parameter_layout);
        // Expands the description before binding, so the parameters section opens expanded.
        paramsLayout.setExpandDesc(true);
        paramsLayout.bindData(goodsDetail);
    }

    /**
     * Shows the summary and hides it when empty; the same view has the copy-on-long-press listener
     * from initViews.
     */
    private void bindSummary(GoodsInfoVo goodsInfo) {
        TextView summary = (TextView) rootView.findViewById(R.id.expandable_text);
        summary.setText(goodsDetail.getGoods_info().getSummary());
        if (TextUtils.isEmpty(goodsInfo.getSummary())) {
            summary.setVisibility(View.GONE);
        } else {
            summary.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the guarantee list to the preferential layout as given.
     */
    private void bindGuarantees(List<GoodsGuaranteeVo> goods_guarantees) {
        PreferentialLayout preferentialLayout = (PreferentialLayout) rootView.findViewById(R.id.preferential_layout);
        preferentialLayout.setItems(goods_guarantees);
    }

    /**
     * Only a null list hides the tags; an empty list still makes the layout visible.
     */
    private void bindTags(List<String> serviceIcons) {
        GoodsTagsLayout tagsLayout = (GoodsTagsLayout) rootView.findViewById(R.id.goods_tags_layout);
        if (serviceIcons != null) {
            tagsLayout.setVisibility(View.VISIBLE);
            tagsLayout.setItems(serviceIcons);
        } else {
            tagsLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Does nothing without a root view, model or goods info; otherwise shows the brand logo and
     * description, or hides the brand section when there is no brand info.
     */
    private void bindBrand(GoodsDetailVo goods) {
        if (rootView != null && goods != null && goods.getGoods_info() != null) {
            View brandLayout = rootView.findViewById(R.id.brand_layout);
            if (goods.getBrand_info() != null) {
                brandLayout.setVisibility(View.VISIBLE);
                MagicImageView brandImage = (MagicImageView) rootView.findViewById(R.id.brand_image);
                TextView brandDesc = (TextView) rootView.findViewById(R.id.brand_desc);

                brandImage.loadImage(goods.getBrand_info().getLogo_url());
                brandDesc.setText(goods.getBrand_info().getBrand_desc());
            } else {
                brandLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows or hides the buy-back section and its flag together. When shown, the question mark
     * opens the tips dialog through onClick, and the fittings and summary text go to the item
     * container.
     */
    private void bindBuyBack(boolean visible, List<GoodsFitting> fittings, String buyBackInfo) {
        if (rootView != null) {
            View buyBackLayout = rootView.findViewById(R.id.buy_back_layout);
            View buyBackFlag = rootView.findViewById(R.id.buy_back_flag);

            if (buyBackLayout != null) {
                if (visible) {
                    buyBackLayout.setVisibility(View.VISIBLE);
                    buyBackFlag.setVisibility(View.VISIBLE);
                    buyBackLayout.findViewById(R.id.buy_back_q).setOnClickListener(this);
                    BuyBackLayout backLayout = (BuyBackLayout) buyBackLayout.findViewById(R.id.buy_back_item_container);
                    backLayout.setItemsAndSummary(fittings, buyBackInfo);
                } else {
                    buyBackLayout.setVisibility(View.GONE);
                    buyBackFlag.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A null gallery leaves the pager, indicator and bottom picture list as they were; otherwise
     * the gallery is copied into pictures and bound.
     */
    private void bindGallery(GoodsDetailVo goodsDetail) {

        List<PictureVo> picVos = goodsDetail.getGallary();
        if (picVos != null) {
            pictures.clear();
            pictures.addAll(picVos);

            int screenWidth = CommonUtils.getScreenSize(getContext()).x;
            pictureLayout.setViewPagerData(pictures);
            pictureLayout.setOpenDescListener(new DetailPictureLayout.OpenDescListener() {
                @Override
                public void onOpen() {
                    // Opening the description from the pager jumps to the parameters section
                    // through the same anchor the tab uses.
                    scrollView.scrollToAnchor(R.id.tab_params);
                }
            });
            imageIndicator.setViewPagerCountMore(true);
            imageIndicator.setViewPager(pictureLayout.getViewPager());

            bindPictures();
        }
    }

    /**
     * Binds the shared pictures list to the bottom layout registered as the picture-tab anchor.
     */
    private void bindPictures() {
        LinearPictureLayout pictureLayout = (LinearPictureLayout) rootView.findViewById(R.id.picture_layout);
        pictureLayout.setItems(pictures);
    }

    /**
     * Shows the lock-status label, adding a deadline line when lock info exists. Returning quietly
     * when a view is missing lets a task posted before the views existed do nothing.
     */
    private void refreshStatus() {
        if (goodsDetail != null && goodsDetail.getGoods_info() != null && statusText != null && statusLayout != null) {
            int status = goodsDetail.getGoods_info().getStatus();
            String tips = CommonUtils.getShopCartStatusText(getActivity(), status);
            // An empty status text from CommonUtils hides the whole label, and no countdown is
            // posted.
            if (TextUtils.isEmpty(tips)) {
                statusLayout.setVisibility(View.GONE);
            } else {
                statusLayout.setVisibility(View.VISIBLE);
                OrderLockInfo info = goodsDetail.getLock_info();
                if (info != null) {
                    long leftTime = info.getRemain_time();
                    // At zero or below the deadline reads 00:00:00 and any queued tick is removed,
                    // ending the loop.
                    if (leftTime <= 0) {
                        tips += "\n" + getString(R.string.goods_detail_deadline, "00", "00", "00");
                        handler.removeCallbacks(refreshStatusTask);
                    } else {
                        // Remaining time is taken as seconds: 3725 gives 5 s, 2 min and 1 h, shown
                        // as "01", "02", "05".
                        long second = (leftTime) % 60;
                        long minute = (leftTime) / 60 % 60;
                        long hour = (leftTime) / 60 / 60;
                        String secondVal = second < 10 ? "0" + String.valueOf(second) : String.valueOf(second);
                        String minuteVal = minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);
                        String hourVal = String.valueOf(hour);
                        // The hour field is capped at two digits: 150 hours shows as "99"; 10 to
                        // 99 hours show as they are.
                        if (hour >= 100) {
                            hourVal = "99";
                        } else if (hour < 10) {
                            hourVal = "0" + String.valueOf(hour);
                        }
                        tips += "\n" + getString(R.string.goods_detail_deadline, hourVal, minuteVal, secondVal);
                        // Schedules the next tick, which calls this method again.
                        handler.postDelayed(refreshStatusTask, 1000L);
                    }

                    // Each call removes one second from the model, so with one tick a second the
                    // stored time counts down in real time; it keeps falling below zero, which
                    // stays on the zero branch.
                    info.setRemain_time(info.getRemain_time() - 1l);
                }
                statusText.setText(tips);
            }
        }
    }


    /**
     * Shows the timed-activity line and colors the current price when activity info exists;
     * otherwise hides the activity text. Each running tick rebuilds the text and posts the next
     * one.
     */
    private void refreshActivity() {
        ActivityBaseInfoVo info = goodsDetail.getGoods_info().getActivity_base_info();
        if (info != null && activityText != null && currentPriceText != null) {
            // A null description becomes an empty string, so the check below can put the end text
            // in its place.
            if (TextUtils.isEmpty(info.getActivityDesc())) {
                info.setActivityDesc("");
            }
            activityText.setVisibility(View.VISIBLE);
            currentPriceText.setTextColor(getResources().getColor(R.color.color_F74E60));
            long leftTime = info.getRemain_time();
            // The activity counts as over if flagged finished, if its remaining time is zero or
            // less, or if the current time in epoch milliseconds has reached end_time.
            if (info.getIs_finished() == 1 || leftTime <= 0 || System.currentTimeMillis() >= info.getEnd_time()) {
                if (TextUtils.isEmpty(info.getActivityDesc())) {
                    info.setActivityDesc(getContext().getString(R.string.home_limit_activity_end));
                }
                activityText.setText(getString(R.string.goods_activity_time, "00", "00", "00", info.getActivityDesc()));
                handler.removeCallbacks(refreshActivityTask);
            } else {
                // While running, the text is recomputed from end_time and the clock on each tick,
                // so it does not depend on remaining time being decremented.
                SpannableStringBuilder builder = buildActivityText(getContext(), info);
                activityText.setText(builder);
                handler.postDelayed(refreshActivityTask, 1000L);
            }
        } else {
            activityText.setVisibility(View.GONE);
        }
    }

    /**
     * Static so other screens can build the same activity text. Before start_time it shows the
     * start date and the activity price; after that, a countdown to end_time, the origin shop
     * price and the description.
     */
    public static final SpannableStringBuilder buildActivityText(Context context, ActivityBaseInfoVo info) {
        SpannableStringBuilder ssb;
        // Times are compared as epoch milliseconds from System.currentTimeMillis.
        if (info.getStart_time() > System.currentTimeMillis()) {
            // 未开始的活动
            ssb = new SpannableStringBuilder();
            ssb.append(context.getString(R.string.goods_activity_warm_time,
                    DateUtils2.formatDateTime(new Date(info.getStart_time()))));
            final int startIndex = ssb.length();
            ssb.append(context.getString(R.string.goods_price,
                    NumberUtils.formatDecimal(info.getActivity_price())));

            // Only the price part is colored: the span runs from the end of the start-time text to
            // the end of the price.
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_danger)),
                    startIndex, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            if (!TextUtils.isEmpty(info.getActivityDesc())) {
                ssb.append(" ");
                ssb.append(info.getActivityDesc());
            }
        } else {
            // Milliseconds left are turned into whole seconds before the split.
            long oldLeftTime = info.getEnd_time() - System.currentTimeMillis();
            oldLeftTime /= 1000;

            long second = (oldLeftTime) % 60;
            long minute = (oldLeftTime) / 60 % 60;
            // Hours are taken modulo 24 so the days field holds the rest: 90061 s gives 1 day, 1
            // h, 1 min, 1 s, shown as "1" day, "01" h, "01" min, "01" s.
            long hour = (oldLeftTime) / 60 / 60 % 24;
            long day = (oldLeftTime) / 60 / 60 / 24;

            ssb = new SpannableStringBuilder(context.getString(R.string.remain_time));
            // The day part is left out when under one day, so the text starts at the hours.
            if (day >= 1) {
                ssb.append(String.valueOf(day));
                ssb.append(context.getString(R.string.remain_time_day));
            }
            if (hour >= 0) {
                String hourVal = String.valueOf(hour);
                if (hour < 10) {
                    hourVal = "0" + String.valueOf(hour);
                }
                ssb.append(hourVal);
                ssb.append(context.getString(R.string.remain_time_hour));
            }
            if (minute >= 0) {
                String minuteVal = String.valueOf(minute);
                if (minute < 10) {
                    minuteVal = "0" + String.valueOf(minute);
                }
                ssb.append(minuteVal);
                ssb.append(context.getString(R.string.remain_time_miu));
            }
            if (second >= 0) {
                String secVal = String.valueOf(second);
                if (second < 10) {
                    secVal = "0" + String.valueOf(second);
                }
                ssb.append(secVal);
                ssb.append(context.getString(R.string.remain_time_second));
            }
            ssb.append(" ");
            ssb.append(context.getString(R.string.goods_activity_time_desc));

            final int startIndex = ssb.length();
            ssb.append(context.getString(R.string.goods_price,
                    NumberUtils.formatDecimal(info.getOrigin_shop_price())));
            // As above, only the origin price is colored.
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_danger)),
                    startIndex, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            ssb.append(" ");
            // An empty description is replaced with the end text and written back into info, so
            // later calls see the new value.
            if (TextUtils.isEmpty(info.getActivityDesc())) {
                info.setActivityDesc(context.getString(R.string.home_limit_activity_end));
            }
            ssb.append(info.getActivityDesc());
        }
        return ssb;
    }

    /**
     * Returns early without seller info, leaving the tags container and the icon as inflated.
     */
    private void bindAutotrophy(GoodsDetailVo goodsDetailVo) {
        if (rootView == null || goodsDetailVo.getGoods_info().getSeller_info() == null) {
            return;
        }

        AutotrophyGoodsVo autotrophyGoodsVo = goodsDetailVo.getGoods_info().getSeller_info().getAutotrophyGoodsVo();
        // Old tag views are removed first, so rebinding does not repeat them.
        tagsContainer.removeAllViews();
        MagicImageView mailIcon = (MagicImageView) rootView.findViewById(R.id.mail_icon);
        String iconUrl = null;
        if (autotrophyGoodsVo != null) {
            tagsContainer.setVisibility(View.VISIBLE);
            // The title is used as the icon image URL.
            iconUrl = autotrophyGoodsVo.getTitle();
            if (autotrophyGoodsVo.getPromiseList() != null && autotrophyGoodsVo.getPromiseList().size() > 0) {
                for (int i = 0; i < autotrophyGoodsVo.getPromiseList().size(); i++) {
                    View view = createTagView(autotrophyGoodsVo.getPromiseList().get(i).getUrl(),
                            autotrophyGoodsVo.getPromiseList().get(i).getEntry());
                    tagsContainer.addView(view);
                }
            }
            // The icon keeps the weight-to-height ratio at a fixed height: weight 120, height 40
            // and a 20 px dimension give 120 * 20 / 40 = 60 px wide, and the image URL is resized
            // to 60 x 20.
            if (autotrophyGoodsVo.getWeight() != 0 && autotrophyGoodsVo.getHeight() != 0) {
                ViewGroup.LayoutParams params = mailIcon.getLayoutParams();
                int height = (int) getResources().getDimension(R.dimen.mail_icon_height);
                params.width = autotrophyGoodsVo.getWeight() * height / autotrophyGoodsVo.getHeight();
                mailIcon.setLayoutParams(params);
                iconUrl = CommonUtils.buildResizedImageUrl(iconUrl, params.width, height);
            }
        }
        if (mailIcon != null) {
            // With no autotrophy info the URL stays null and is still passed to the loader.
            mailIcon.loadImageWithDrawable(iconUrl, null);
        }
    }

    private View createTagView(String url, String text) {
        // Inflated with no parent, so the layout's root params are not applied; addView then gives
        // the container's default params.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.goods_detail_mail_tag_layout, null);
        MagicImageView tagIcon = (MagicImageView) view.findViewById(R.id.tag_icon);
        TextView tagText = (TextView) view.findViewById(R.id.tag_text);
        tagIcon.loadImageWithDrawable(url, null);
        tagText.setText(text);
        return view;
    }


    @Override
    public void onClick(View v) {
        // All clicks are ignored when there is no goods data.
        if (goodsDetail != null) {
            switch (v.getId()) {
                case R.id.goods_detail_share:
                    MobclickAgent.onEvent(getActivity(), "click_share_from_detail");
                    onShareClick(v);
                    break;
                case R.id.goods_status:
                    // The status text opens a fixed web page in the in-app web view.
                    CommonWebViewActivity.start(getActivity(), "http://activity.shop.example/share/page/66");
                    break;
                case R.id.buy_back_q:
                    // Request code 1 identifies this tips dialog to whoever handles its result.
                    TipsDialogFragment.createBuilder(getActivity(), getChildFragmentManager()).setRequestCode(1)
                            .setItems(R.array.buy_back_tips_array).setTitle((CharSequence) getString(R.string.goods_detail_buy_back_tips))
                            .show();
                    break;
                case R.id.seller_icon_layout:
                    if (goodsDetail.getGoods_info().getSeller_info() != null) {
                        // For type 3 goods with a non-empty redirect URL, the URI is opened and
                        // the break skips the user page; in every other case the seller's user
                        // page opens with type 1.
                        if (goodsType == 3 &&
                                goodsDetail.getGoods_info().getSeller_info().getAutotrophyGoodsVo() != null &&
                                !TextUtils.isEmpty(goodsDetail.getGoods_info().getSeller_info().getAutotrophyGoodsVo().getRedirectUrl())) {
                            CommonUtils.openRedirectUri(getActivity(), goodsDetail.getGoods_info().getSeller_info().getAutotrophyGoodsVo().getRedirectUrl());
                            break;
                        }
                        UserDetailActivity.startWithType(getActivity(), goodsDetail.getGoods_info()
                                .getSeller_info().getUser_id(), 1);
                    }
                    break;
                case R.id.goods_detail_tags_layout:
                    CommonWebViewActivity.start(getActivity(), "http://activity.shop.example/help/service");
                    break;
                case R.id.goods_detail_tags:
                    showServiceDialog();
                    break;

            }
        }
    }

    /**
     * The service dialog only opens when the seller's promise list has at least one entry; the
     * same list fills the tag views in bindAutotrophy.
     */
    private void showServiceDialog() {
        if (goodsDetail != null && goodsDetail.getGoods_info().getSeller_info() != null &&
                goodsDetail.getGoods_info().getSeller_info().getAutotrophyGoodsVo() != null &&
                goodsDetail.getGoods_info().getSeller_info().getAutotrophyGoodsVo().getPromiseList() != null &&
                goodsDetail.getGoods_info().getSeller_info().getAutotrophyGoodsVo().getPromiseList().size() > 0) {
            GoodsServiceDialog dialog = new GoodsServiceDialog(getActivity());
            dialog.show();
            dialog.showGoodsItems(goodsDetail.getGoods_info().getSeller_info().getAutotrophyGoodsVo().getPromiseList());
        }
    }

    /**
     * The share dialog opens 20 ms later through the view's own queue.
     */
    private void onShareClick(View v) {
        if (goodsDetail != null) {
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showShareDialog();
                }
            }, 20);

        }
    }

    /**
     * Shares the goods page URL built from the goods id, with a 30 x 30 thumbnail of the main
     * picture, then tells the server about the share. The returned count and any error are not
     * used.
     */
    private void showShareDialog() {
        GoodsInfoVo info = goodsDetail.getGoods_info();
        String url = getString(R.string.goods_share_url, info.getGoods_id());

        ShareHelper.createBuilder(getActivity()).setTitle(info.getGoods_name()).setDescription(info.getSummary()).setThumbUrl(CommonUtils.buildResizedImageUrl(info.getMain_pic_url(), 30, 30))
                .setUrl(url).setSourceId(1).setItemId(info.getGoods_id()).show();

        dataService.recordGoodsShare(info.getGoods_id(), new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object result) {
                onGoodsCountReceived((Integer) result);
            }

            public void onGoodsCountReceived(Integer countVo) {

            }

            @Override
            public void onException(String msg) {

            }
        });
    }

    /**
     * The grid is only made visible for a non-empty result while the activity is alive and not
     * finishing; otherwise it keeps the visibility from the layout.
     */
    private void loadRecommend(String goodsId) {
        ApiManager.getInstance().getSettingsApi().getRecommendGoods(goodsId, new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object result) {
                onRecommendReceived((List<GoodsRecommendInfo>) result);
            }

            public void onRecommendReceived(List<GoodsRecommendInfo> recommendVos) {
                if (getActivity() != null && !getActivity().isFinishing() &&
                        recommendVos != null && recommendVos.size() > 0) {
                    recommendGrid.setVisibility(View.VISIBLE);
                    recommendGrid.setItems(recommendVos);
                }
            }
        });
    }

    /**
     * showLoading controls whether a loading indicator is shown. No request is made when logged
     * out or already authorized for buy-back.
     */
    private void loadSellerInfo(boolean showLoading) {
        boolean isLogin = CommonUtils.isLoggedIn(getActivity());
        if (isLogin) {
            if (SessionManager.getInstance().isBuyBackAuthorized()) {
                // Already authorized: only a log line, no request.
                Logger.print("user have buy auth");
            } else {
                if (showLoading) {
                    showDefaultLoading();
                }
                ApiManager.getInstance().getCountApi().fetchBuyAuth(new WeakContextCallback(getActivity()) {
                    @Override
                    public void onDataReceived(Object result) {
                        onBuyAuthReceived((Integer) result);
                    }

                    public void onBuyAuthReceived(Integer buyAuth) {
                        if (buyAuth != null) {
                            // A null result leaves the session value as it was. dismissLoading
                            // runs on success and on error even when no loading was shown.
                            SessionManager.getInstance().setBuyBackAuth(buyAuth);
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onException(String msg) {
                        super.onException(msg);
                        dismissLoading();
                    }
                });
            }
        }
    }

    /**
     * May be set before or after the view is created, since the scroll callback reads the field on
     * each scroll.
     */
    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Receives the vertical scroll offset of the detail scroll view, and only on API 23 and above.
     */
    public interface ScrollListener {
        public void onScrolled(int position);
    }
}
