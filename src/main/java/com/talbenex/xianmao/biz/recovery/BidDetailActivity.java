/*
 * Lets the user view a recovery goods item, place or raise a bid on it, and, once the bid is
 * authorized, pay or open the order list before a countdown ends. Its own start does not open this
 * activity; it forwards the goods serial to NewRecoveryGoodsDetailActivity. onCreate builds the
 * views, reads the serial, user id and optional goods from the intent, and registers for events.
 * When a user id is known, it calls loadGoodsAndBids, which binds or fetches the goods and always
 * fetches the bid. The status view shows content only after both goodsVo and bidVo are set. A
 * RegisterVo event and the end of the authorization countdown both run loadGoodsAndBids again.
 */
package com.talbenex.xianmao.biz.recovery;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.consignment.widget.PriceInputBuilder;
import com.talbenex.xianmao.biz.goods.GoodsPayActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.cache.RecoveryPrefs;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.framework.model.recovery.BidVo;
import com.talbenex.xianmao.framework.model.recovery.RecoveryGoodsDetailVo;
import com.talbenex.xianmao.framework.model.recovery.RecoveryGoodsVo;
import com.talbenex.xianmao.newversion.order.orderlist.OrderListActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.RemainTimeTextView;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.xianmao.widget.bottomSheet.BottomSheet;
import com.talbenex.xianmao.widget.dialog.ImageDialogFragment;
import com.belnevio.freeza.image.MagicImageView;
import com.belnevio.freeza.util.ToastUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * 回收商品竞价界面. 入口 start 已改为跳转到新的回收详情页.
 */
public class BidDetailActivity extends AdBaseFragmentActivity {

    /**
     * Goods shown on the page, from the intent or from the goods-detail reply. Null means the next
     * load or retry fetches it.
     */
    private RecoveryGoodsVo goodsVo;
    /**
     * 0 means no user was passed. finishIfNoUser then fills it with the logged-in user's id.
     */
    private int userId;
    /**
     * Current bid of userId on goodsSn. It is replaced by each bid-detail or placeBid reply, and a
     * null detail reply becomes an empty BidVo.
     */
    private BidVo bidVo;
    /**
     * Goods serial sent with every request. start forwards only this value.
     */
    private String goodsSn;
    /**
     * 输入价格的按钮
     */
    private Button bidButton = null;
    /**
     * Status view that both loaders switch between loading, empty, failed and content.
     */
    private StatusViewHelper<ViewGroup> emptyLayout = null;
    /**
     * 用于输入竞价金额的面板
     */
    private BottomSheet bidSheet = null;

    /**
     * Only goodsSn is forwarded. userId, goodsVo and requestCode are ignored and this
     * activity is not started.
     */
    public static void start(
            Activity context, int userId,
            String goodsSn, RecoveryGoodsVo goodsVo, int requestCode) {
        NewRecoveryGoodsDetailActivity.start(context,goodsSn);
    }

    /**
     * 未传入用户时要求登录；未登录则关闭页面并返回 true.
     */
    private boolean finishIfNoUser() {
        // A non-zero id from the intent is kept as it is; only 0 triggers the login check. When
        // requireLogin returns true, the id is read from the session's user info.
        if (userId == 0) {
            if (CommonUtils.requireLogin(this)) {
                userId = SessionManager.getInstance().getUserInfo().getUser_id();
            } else {
                // The page is closed and true is returned, so onCreate skips loading.
                this.finish();
                return true;
            }
        }
        return false;
    }

    private void loadGoodsAndBids() {
        // Goods that were passed in or already loaded are bound without a new request, so a later
        // run refetches only the bid. For example, when the countdown ends, goodsVo is already set
        // and only the bid detail is requested.
        if (goodsVo != null) {
            bindGoods(goodsVo);
        } else {
            loadGoodsDetail();
        }
        loadBidDetail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recovery_bid_activity);
        // initView runs before readIntentExtras here, so emptyLayout and bidButton exist before
        // any load or event uses them.
        initView();
        readIntentExtras();
        // Loading is skipped when finishIfNoUser has already closed the page.
        if (!finishIfNoUser()) {
            loadGoodsAndBids();
        }
    }

    private void readIntentExtras() {
        goodsSn = getIntent().getStringExtra(AppConstants.ANALYTICS_GOODS_ID_KEY);
        userId = getIntent().getIntExtra(AppConstants.ANALYTICS_USER_ID_KEY, 0);
        final Serializable serializable = getIntent().getSerializableExtra("com.talbenex.xianmao.BUNDLE_DATA");
        if (serializable != null) {
            goodsVo = (RecoveryGoodsVo) serializable;
        }
        // Event-bus registration is done here, while the extras are being read and before any load
        // starts.
        registerEventBus();
    }

    @Override
    public void onEvent(RegisterVo event) {
        super.onEvent(event);
        if (event != null && event.getUser() != null){
            // Adopts the newly logged-in user's id, then reloads both parts. loadGoodsAndBids
            // can therefore run more than once.
            userId = event.getUser().getUser_id();
        }
        // The reload runs for every event, including one without a user. In that case it uses the
        // previous userId.
        this.loadGoodsAndBids();
    }

    private void initView() {
        setActionBarTitle(getString(R.string.recovery_bid_detail_title));
        initBackButton();
        // init status view
        emptyLayout = new StatusViewHelper<>(this, (ViewGroup) findViewById(R.id.empty_layout_parent));
        emptyLayout.showLoading();
        // As in loading, the retry listener requests only the parts that are still null.
        emptyLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重试加载不成功的部分
                if (bidVo == null) {
                    loadBidDetail();
                }
                if (goodsVo == null) {
                    loadGoodsDetail();
                }
            }
        });


        bidButton = (Button) findViewById(R.id.bid_button);
        bidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new price sheet is built on every tap. setDismissOnSure(false) keeps it open
                // after a rejected price, and it is dismissed below only after a valid price is
                // submitted.
                bidSheet = PriceInputBuilder.create(BidDetailActivity.this)
                        .hideMarketPriceInput()
                        .setDismissOnSure(false)
                        .setLeftPriceText(getString(R.string.recovery_goods_bid))
                        .setListener(new PriceInputBuilder.OnPriceSetListener() {
                            @Override
                            public void onPriceSet(double leftPrice, double rightPrice) {
                                // A price of 0 or less, or one equal to the current bid price,
                                // shows a toast and leaves the sheet open. For example, with a
                                // current bid of 100, entering 100 shows error_1, while entering
                                // 120 submits the bid and closes the sheet.
                                if (leftPrice <= 0) {
                                    ToastUtils.show(BidDetailActivity.this, R.string.recovery_bid_detail_error_0);
                                } else if (leftPrice == bidVo.getPrice()) {
                                    ToastUtils.show(BidDetailActivity.this, R.string.recovery_bid_detail_error_1);
                                } else {
                                    submitBid(leftPrice);
                                    if (bidSheet != null) {
                                        bidSheet.dismiss();
                                        bidSheet = null;
                                    }
                                }
                            }
                        }).show();
            }
        });
    }

    /**
     * 提交竞价金额
     */
    private void submitBid(double price) {
        showLoadingDefault();
        // placeBid sends the goods serial, userId and the entered price.
        ApiManager.getInstance().getFavoriteApi().placeBid(
                goodsSn,
                userId,
                price,
                new WeakContextCallback(this) {
                    @Override
                    public void onDataReceived(Object object) {
                        final BidVo resultVo = (BidVo) object;
                        handleBidSubmitted(resultVo);
                    }

                    public void handleBidSubmitted(final BidVo resultVo) {
                        dismissLoading();
                        // A non-null reply replaces bidVo, rebinds it, shows the success toast,
                        // relabels the button and may show the guide dialog. A null reply only
                        // hides the loading indicator.
                        if (resultVo != null) {
                            BidDetailActivity.this.bidVo = resultVo;
                            bindBid(bidVo);
                            ToastUtils.show(BidDetailActivity.this, R.string.recovery_bid_detail_success);
                            if (bidButton != null) {
                                bidButton.setText(R.string.recovery_goods_bid_again);
                            }
                            showGuideDialog();
                        }
                    }

                    @Override
                    public void onException(String errorMsg) {
                        // On failure, the loading indicator is removed and the bid shown on the
                        // page stays unchanged.
                        dismissLoading();
                        super.onException(errorMsg);
                    }
                });
    }

    private void loadGoodsDetail() {
        ApiManager.getInstance().getFavoriteApi().getRecoveryGoodsDetail(
                goodsSn,
                new WeakContextCallback(this) {
                    @Override
                    public void onDataReceived(Object object) {
                        final RecoveryGoodsDetailVo recoveryGoodsDetailVo = (RecoveryGoodsDetailVo) object;
                        handleGoodsDetail(recoveryGoodsDetailVo);
                    }

                    public void handleGoodsDetail(final RecoveryGoodsDetailVo goodsDetailVo) {
                        // A null reply, or one without goods, shows the empty state and leaves
                        // goodsVo null, so a retry requests it again.
                        if (goodsDetailVo == null || goodsDetailVo.getRecoveryGoodsVo() == null) {
                            emptyLayout.showEmpty();
                        } else {
                            goodsVo = goodsDetailVo.getRecoveryGoodsVo();
                            // Content appears only once the bid has also arrived; otherwise
                            // handleBid shows it later.
                            if (bidVo != null) {
                                emptyLayout.showContent();
                            }
                            bindGoods(goodsDetailVo.getRecoveryGoodsVo());
                        }
                    }

                    @Override
                    public void onException(String errorMsg) {
                        super.onException(errorMsg);
                        // A failure switches to the failed state and leaves the field null, so the
                        // retry listener requests it again.
                        emptyLayout.showFail();
                    }
                });
    }

    private void loadBidDetail() {
        ApiManager.getInstance().getFavoriteApi().getBidDetail(
                goodsSn,
                userId,
                new WeakContextCallback(this) {
                    @Override
                    public void onDataReceived(Object object) {
                        final BidVo receivedBid = (BidVo) object;
                        handleBid(receivedBid);
                    }

                    public void handleBid(BidVo receivedBid) {
                        if (receivedBid == null) {
                            // An empty BidVo marks the bid as loaded, so handleGoodsDetail can
                            // show the content and the retry listener skips the bid.
                            BidDetailActivity.this.bidVo = new BidVo();
                        } else {
                            BidDetailActivity.this.bidVo = receivedBid;
                        }
                        if (goodsVo != null) {
                            emptyLayout.showContent();
                        }
                        // The stored field is bound, so a null reply still binds the empty BidVo,
                        // including its buy-layout state.
                        bindBid(BidDetailActivity.this.bidVo);
                    }

                    @Override
                    public void onException(String errorMsg) {
                        super.onException(errorMsg);
                        emptyLayout.showFail();
                    }
                }
        );
    }


    private void bindGoods(RecoveryGoodsVo goodsVo) {
        if (goodsVo == null) {
            return;
        }
        final MagicImageView icon = (MagicImageView) findViewById(R.id.seller_icon);
        final TextView name = (TextView) findViewById(R.id.seller_name);
        final MagicImageView goodsImageView = (MagicImageView) findViewById(R.id.goods_image_view);
        final TextView goodsName = (TextView) findViewById(R.id.goods_title);
        final TextView goodsDesc = (TextView) findViewById(R.id.goods_desc);
        final TextView createTime = (TextView) findViewById(R.id.tv_date);
        String url = null;
        // The seller name and avatar are filled only when seller info exists. Otherwise the avatar
        // is loaded from null with the default placeholder.
        if (goodsVo.getSellerBasicInfo() != null) {
            url = goodsVo.getSellerBasicInfo().getAvatar_url();
            name.setText(goodsVo.getSellerBasicInfo().getUsername());
        }
        icon.loadImageWithPlaceholder(url, R.drawable.default_mine_avatar);
        if (goodsVo.getMainPic() != null) {
            goodsImageView.loadImage(goodsVo.getMainPic().getPic_url());
        }
        goodsName.setText(goodsVo.getGoodsName());
        goodsDesc.setText(goodsVo.getGoodsBrief());
        // The label shows the goods update time formatted relative to now.
        createTime.setText(CommonUtils.formatRelativeTime(goodsVo.getUpdatetime()));
        final TextView textView = (TextView) findViewById(R.id.luck_desc);
        // The expiry value divided by 1000 and then by 60 gives whole minutes. For example,
        // 1,800,000 gives 30.
        textView.setText(getString(R.string.recovery_bid_detail_luck_desc, this.goodsVo.getExprTime() / 1000 / 60));
    }

    private void bindBid(BidVo bidVo) {
        if (bidVo == null) {
            return;
        }
        final TextView bidDateSort = (TextView) findViewById(R.id.bid_date_sort);
        final TextView bidMoney = (TextView) findViewById(R.id.bid_money);
        final TextView bidMoneySort = (TextView) findViewById(R.id.bid_money_sort);
        // Only a level above 0 fills and recolors the order, price and rank labels and relabels
        // the button. Otherwise those labels keep their layout text.
        if (bidVo.getLevel() > 0 && bidButton != null) {
            bidDateSort.setTextColor(getResources().getColor(R.color.color_595757));
            bidMoney.setTextColor(getResources().getColor(R.color.color_595757));
            bidMoneySort.setTextColor(getResources().getColor(R.color.color_595757));

            bidDateSort.setText(getString(R.string.recovery_bid_detail_date_sort, bidVo.getOrder()));

            // The pattern 0.## drops trailing zeros and keeps at most two decimals. For example,
            // 120.0 becomes "120", 99.5 becomes "99.5", and 10.456 becomes "10.46".
            final DecimalFormat df = new DecimalFormat("0.##");
            final String priceText = df.format(bidVo.getPrice());
            final SpannableString ss = new SpannableString(getString(R.string.recovery_bid_detail_price, priceText));
            // Characters from index 3 to the end get the highlight color. The formatted text must
            // be at least 3 characters long, or setSpan throws.
            ss.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.color_ac7e33)),
                    3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bidMoney.setText(ss);

            final String levelStr = String.valueOf(bidVo.getLevel());
            final SpannableString moneyLevel = new SpannableString(getString(R.string.recovery_bid_detail_price_sort, levelStr));
            // The highlight runs from index 7 up to, but not including, the last character. The
            // formatted text must therefore be at least 8 characters long.
            moneyLevel.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.color_ac7e33)),
                    7, moneyLevel.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bidMoneySort.setText(moneyLevel);

            // 按钮文字变了
            bidButton.setText(R.string.recovery_goods_bid_again);
        }
        // The buy layout is bound whatever the level is.
        bindBuyLayout(bidVo);
    }

    /**
     * 中标后输入购买的布局.
     */
    private void bindBuyLayout(final BidVo bidVo) {
        // 默认显示的布局
        final View bidLayout = findViewById(R.id.bid_layout);
        // 中标后显示的布局
        final View buyLayout = findViewById(R.id.buy_layout);
        // An isAuth value of 1 swaps the bid layout for the buy layout and starts a countdown. Any
        // other value shows the bid layout.
        if (bidVo.getIsAuth() == 1) {
            bidLayout.setVisibility(View.GONE);
            buyLayout.setVisibility(View.VISIBLE);
            final RemainTimeTextView remainTime = (RemainTimeTextView) findViewById(R.id.remain_time);
            final Button buyBtn = (Button) findViewById(R.id.buy_btn);
            // An empty order id gives the buy text. Once an order id exists, the button offers to
            // go to payment instead.
            if (TextUtils.isEmpty(bidVo.getOrderId())) {
                buyBtn.setText(R.string.recovery_bid_buy);
            } else {
                buyBtn.setText(R.string.goods_detail_go_pay);
            }
            // The countdown runs to the bid's authorization expiry time and is restarted each time
            // this layout is bound.
            remainTime.setEndTime(bidVo.getAuthExpTime());
            remainTime.setOnTimingListener(new RemainTimeTextView.OnTimingListener() {
                @Override
                public void onTick(RemainTimeTextView remainTimeTextView, long remainTime) {

                }

                @Override
                public void onFinish(RemainTimeTextView remainTimeTextView, long remainTime) {
                    // When the countdown ends, the bid layout comes back at once and the data
                    // reloads. If the reloaded bid still has isAuth 1, bindBuyLayout switches back
                    // to the buy layout.
                    loadGoodsAndBids();
                    bidLayout.setVisibility(View.VISIBLE);
                    buyLayout.setVisibility(View.GONE);
                }
            });
            remainTime.restart();
            buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (goodsVo != null && bidVo != null) {
                        // If an order already exists, the tap opens the order list with 2.
                        // Otherwise it builds a GoodsBasicInfo from the goods and the bid price
                        // and starts GoodsPayActivity.startIdentify.
                        if (bidVo.getIsAuth() == 1 && !TextUtils.isEmpty(bidVo.getOrderId())) {
                            OrderListActivity.start(BidDetailActivity.this,2);
                        } else {
                            final GoodsBasicInfo basicInfo = new GoodsBasicInfo();
                            basicInfo.setGoods_id(goodsVo.getGoodsSn());
                            basicInfo.setGoods_name(goodsVo.getGoodsName());
                            basicInfo.setGrade(goodsVo.getGrade());
                            basicInfo.setShop_price(bidVo.getPrice());
                            if (goodsVo.getMainPic() != null) {
                                basicInfo.setThumb_url(goodsVo.getMainPic().getPic_url());
                            }
                            GoodsPayActivity.startIdentify(BidDetailActivity.this, basicInfo);
                        }
                    }
                }
            });
        } else {
            bidLayout.setVisibility(View.VISIBLE);
            buyLayout.setVisibility(View.GONE);
        }
    }

    //---------------------------显示恭喜(引导)弹框---------------------------------
    private void showGuideDialog() {
        // The guide image is shown only when RecoveryPrefs.consumeRecoveryBid returns true.
        if (RecoveryPrefs.consumeRecoveryBid()) {
            ImageDialogFragment.createBuilder(
                    this, getSupportFragmentManager())
                    .setIconResId(R.drawable.recovery_bid_guide_pic)
                    .show();
        }
    }
}
