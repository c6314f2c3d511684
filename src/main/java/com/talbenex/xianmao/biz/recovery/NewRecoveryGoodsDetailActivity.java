/*
 * Shows one recovery goods item, whose id comes from the launching intent, and lets the current
 * user bid on it, bid again, or buy it once the bid is authorized. onCreate starts two requests
 * side by side: the goods detail fills recoveryGoodsDetail and the user's own bid fills myBid.
 * Either may arrive first, so each callback checks the other field before showing content.
 * bindBidButton runs again from every path that changes either field, so the button, buy area and
 * countdowns follow the latest data. A login event reloads the bid, and a payment-finished event
 * closes the screen.
 */
package com.talbenex.xianmao.biz.recovery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.consignment.widget.PriceInputBuilder;
import com.talbenex.xianmao.biz.goods.GoodsPayActivity;
import com.talbenex.xianmao.biz.goods.adapter.DetailPictureAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.cache.RecoveryPrefs;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.EventPayFinish;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.framework.model.recovery.BidVo;
import com.talbenex.xianmao.framework.model.recovery.RecoveryGoodsDetailVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.newversion.order.orderlist.OrderListActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.NumberUtils;
import com.talbenex.xianmao.widget.RemainTimeTextView;
import com.talbenex.xianmao.widget.ShareHelper;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.xianmao.widget.bottomSheet.BottomSheet;
import com.talbenex.xianmao.widget.dialog.ImageDialogFragment;
import com.talbenex.xianmao.widget.indicator.CircleIndicator;
import com.belnevio.freeza.util.ToastUtils;
import com.belnevio.freeza.widget.RoundedCornersImage;

import java.util.ArrayList;

public class NewRecoveryGoodsDetailActivity extends AdBaseFragmentActivity {
    /**
     * Read once in readIntentData; every request below uses it, and it is non-null once onCreate
     * gets past the early return.
     */
    private String recoveryId;
    private StatusViewHelper<ViewGroup> statusHelper = null;
    /**
     * Stays null until a detail response with a non-null goods object arrives; the retry listener
     * reloads the detail only while this is null.
     */
    private RecoveryGoodsDetailVo recoveryGoodsDetail;
    /**
     * Null means the bid is not yet loaded or the user is logged out; a loaded but empty answer is
     * stored as a blank BidVo, so null never stands for "no bid".
     */
    private BidVo myBid;
    /**
     * Kept so the price listener can close the sheet itself, because the sheet is built with
     * setDismissOnSure(false) and stays open after an input is rejected.
     */
    private BottomSheet priceSheet = null;

    public static void start(Context context, String recoveryGoodsId) {
        Intent intent = new Intent(context, NewRecoveryGoodsDetailActivity.class);
        // The extra key must match the one readIntentData reads, or the new screen finishes at
        // once.
        intent.putExtra("com.talbenex.xianmao.BUNDLE_ID", recoveryGoodsId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recovery_goods_detail_activity_new);
        setStatusBarTranslucent(true);
        // When the id is missing the activity is already finishing, so returning here skips
        // building views and sending requests.
        if (readIntentData()) {
            return;
        }

        setupShareButton();
        statusHelper = new StatusViewHelper<>(this, (ViewGroup) findViewById(R.id.empty_layout_parent));
        statusHelper.showLoading();
        // Retry reloads only the data that is still missing, so a result that already succeeded is
        // kept and not fetched twice.
        statusHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusHelper.showLoading();
                if (myBid == null) {
                    loadMyBid();
                }

                if (recoveryGoodsDetail == null) {
                    loadGoodsDetail();
                }
            }
        });

        // Both requests are in flight together and their callbacks can come back in either order.
        loadGoodsDetail();
        loadMyBid();
    }

    private void setupShareButton() {
        initTitleBar();
        View shareImg = findViewById(R.id.share_img);
        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the detail with a main picture has loaded there is nothing to share, so
                // the tap is ignored.
                if (recoveryGoodsDetail == null || recoveryGoodsDetail.getRecoveryGoodsVo() == null
                        || recoveryGoodsDetail.getRecoveryGoodsVo().getMainPic() == null) {
                    return;
                }

                ShareHelper.createBuilder(NewRecoveryGoodsDetailActivity.this)
                        .setTitle(recoveryGoodsDetail.getRecoveryGoodsVo().getGoodsName())
                        .setThumbUrl(recoveryGoodsDetail.getRecoveryGoodsVo().getMainPic().getPic_url())
                        .setUrl("activity.shop.example/huishou/goods/" + recoveryGoodsDetail.getRecoveryGoodsVo().getGoodsSn())
                        .setSourceId(7)
                        .setGoodsId(recoveryGoodsDetail.getRecoveryGoodsVo().getGoodsSn())
                        .setDescription(recoveryGoodsDetail.getDesc()).show();

            }
        });
    }

    private void initTitleBar() {
        initBackButton();
        setActionBarTitle(getString(R.string.recovery_goods_detail_title));
        showDivider();
    }

    private boolean readIntentData() {
        // Returns true when it has called finish(), which is the opposite of "data read"; the
        // caller must stop on true.
        boolean hasFinish = false;
        recoveryId = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_ID");
        if (recoveryId == null) {
            finish();
            hasFinish = true;
        }
        return hasFinish;
    }

    private void loadGoodsDetail() {
        // WeakContextCallback is handed this activity, and its override methods run on the
        // response.
        ApiManager.getInstance().getFavoriteApi().getRecoveryGoodsDetail(recoveryId, new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                onGoodsDetailReceived((RecoveryGoodsDetailVo) data);
            }

            void onGoodsDetailReceived(final RecoveryGoodsDetailVo goodsDetail) {
                // A response with no goods object is treated as empty and not as a failure, so the
                // empty view appears instead of the retry view.
                if (goodsDetail == null || goodsDetail.getRecoveryGoodsVo() == null) {
                    statusHelper.showEmpty();
                } else {
                    recoveryGoodsDetail = goodsDetail;
                    // Content is shown now only if the bid has already arrived or nobody is logged
                    // in. For a user id of 0, loadMyBid sends no request and never sets myBid, so
                    // without the second check the loading view would never go away.
                    if (myBid != null || SessionManager.getInstance().getUserId() == 0) {
                        statusHelper.showContent();
                    }
                    bindGoodsDetail(goodsDetail);
                }
            }

            @Override
            public void onException(String errorMsg) {
                super.onException(errorMsg);
                // Any failure shows the fail view, whose retry listener reloads whatever is still
                // null.
                statusHelper.showFail();
            }
        });
    }

    private void bindGoodsDetail(final RecoveryGoodsDetailVo goodsDetailVo) {
        // Skips binding while the activity is finishing, because the response can arrive after the
        // user has left.
        if (isFinishing() || goodsDetailVo == null || goodsDetailVo.getRecoveryGoodsVo() == null) {
            return;
        }

        bindPictures(goodsDetailVo);
        bindSeller(goodsDetailVo);
        bindGoodsInfo(goodsDetailVo);
        // myBid may still be null here if the bid response is late; bindMyBid calls bindBidButton
        // again when it arrives.
        bindBidButton(myBid, recoveryGoodsDetail);

    }

    /**
     * 展示出价按钮
     */
    private void bindBidButton(final BidVo bidVo, final RecoveryGoodsDetailVo recoveryGoodsDetail) {
        // bindMyBid can call this before the detail has loaded; returning here also skips
        // bindBuyArea until both are present.
        if (recoveryGoodsDetail == null || recoveryGoodsDetail.getRecoveryGoodsVo() == null) {
            return;
        }
        final Button bidButton = (Button) findViewById(R.id.bid_button);
        // When the logged-in user is the seller, the button opens the list of bids on this item
        // instead of letting them bid.
        if (recoveryGoodsDetail.getRecoveryGoodsVo().getSellerBasicInfo() != null
                && SessionManager.getInstance().getUserId() == recoveryGoodsDetail.getRecoveryGoodsVo().getSellerBasicInfo().getUser_id()) {
            bidButton.setText(R.string.recovery_look_bid_list);
            bidButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecoveryBidsStatusActivity.start(NewRecoveryGoodsDetailActivity.this, recoveryId);
                }
            });
        } else {
            // A blank BidVo (user id 0), stored when the server had no bid, counts as "no bid yet"
            // and shows the first-bid text.
            if (bidVo == null || bidVo.getUserId() == 0) {
                bidButton.setText(R.string.recovery_goods_bid);
            } else {
                bidButton.setText(R.string.recovery_goods_bid_again);
            }
            bidButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    priceSheet = PriceInputBuilder.create(NewRecoveryGoodsDetailActivity.this)
                            .hideMarketPriceInput()
                            .setDismissOnSure(false)
                            .setLeftPriceText(getString(R.string.recovery_goods_bid))
                            .setListener(new PriceInputBuilder.OnPriceSetListener() {
                                @Override
                                public void onPriceSet(double price, double marketPrice) {
                                    // Rejected input keeps the sheet open. A non-positive price is
                                    // refused, and so is a price equal to the current bid: if
                                    // myBid holds 100.0, entering 100 shows an error, while 120 is
                                    // submitted.
                                    if (price <= 0) {
                                        ToastUtils.show(NewRecoveryGoodsDetailActivity.this, R.string.recovery_bid_detail_error_0);
                                        return;
                                    } else if (myBid != null && price == myBid.getPrice()) {
                                        ToastUtils.show(NewRecoveryGoodsDetailActivity.this, R.string.recovery_bid_detail_error_1);
                                        return;
                                    }
                                    submitBid(price);
                                    // The sheet is closed and dropped only after a valid price has
                                    // been handed to submitBid.
                                    if (priceSheet != null) {
                                        priceSheet.dismiss();
                                        priceSheet = null;
                                    }
                                }
                            }).show();
                }
            });
        }
        // Runs on every rebind so the buy area follows the newest bid, for example after an
        // authorization.
        bindBuyArea(bidVo);
    }

    /**
     * 提交出价
     */
    private void submitBid(double price) {
        // The loading indicator is cleared in both callbacks, success and failure.
        showLoadingDefault();
        ApiManager.getInstance().getFavoriteApi().placeBid(recoveryId, SessionManager.getInstance().getUserId(), price, new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                onBidSubmitted((BidVo) data);
            }

            void onBidSubmitted(BidVo bidVo) {
                dismissLoading();
                // A null response only clears the loading indicator and leaves the old bid on
                // screen.
                if (bidVo != null) {
                    // The new bid replaces myBid before rebinding, so a later sheet compares
                    // prices against this amount.
                    myBid = bidVo;
                    bindMyBid(myBid);
                    ToastUtils.show(NewRecoveryGoodsDetailActivity.this, R.string.recovery_bid_detail_success);
                    bindBidButton(bidVo, recoveryGoodsDetail);
                    // The guide dialog follows only a successful bid.
                    showBidGuide();
                }
            }

            @Override
            public void onException(String errorMsg) {
                dismissLoading();
                super.onException(errorMsg);
            }
        });
    }

    private void bindGoodsInfo(RecoveryGoodsDetailVo goodsDetailVo) {
        TextView goodsTitle = (TextView) findViewById(R.id.goods_title);
        TextView goodsDes = (TextView) findViewById(R.id.goods_desc);
        TextView bidNum = (TextView) findViewById(R.id.bid_num);
        TextView bidMostPrice = (TextView) findViewById(R.id.bid_most_price);

        goodsTitle.setText(goodsDetailVo.getRecoveryGoodsVo().getGoodsName());
        if (!TextUtils.isEmpty(goodsDetailVo.getRecoveryGoodsVo().getGoodsBrief())) {
            goodsDes.setText(goodsDetailVo.getRecoveryGoodsVo().getGoodsBrief());
            goodsDes.setVisibility(View.VISIBLE);
        } else {
            goodsDes.setVisibility(View.GONE);
        }
        // The total bid count is shown even when it is zero, while the highest-bid line below is
        // hidden if there is no highest bid.
        bidNum.setText(getString(R.string.recovery_bid_people_num, goodsDetailVo.getTotal_bid_num()));
        if (goodsDetailVo.getHighestBidVo() != null) {
            bidMostPrice.setVisibility(View.VISIBLE);
            bidMostPrice.setText(getString(R.string.recovery_bid_most_price,
                    NumberUtils.formatDecimal(goodsDetailVo.getHighestBidVo().getPrice())));
        } else {
            bidMostPrice.setVisibility(View.GONE);
        }

        RemainTimeTextView timeView = (RemainTimeTextView) findViewById(R.id.time_limit);
        // When the countdown ends, status 0 is written into the cached goods and the status label
        // is rebuilt, so the label changes without reloading from the server.
        timeView.setOnTimingListener(new RemainTimeTextView.OnTimingListener() {
            @Override
            public void onTick(RemainTimeTextView self, long millisUntilFinished) {

            }

            @Override
            public void onFinish(RemainTimeTextView self, long finishTime) {
                if (recoveryGoodsDetail != null
                        && recoveryGoodsDetail.getRecoveryGoodsVo() != null) {
                    recoveryGoodsDetail.getRecoveryGoodsVo().setStatus(0);
                    bindStatus(recoveryGoodsDetail);
                }
            }
        });
        String statusText = CommonUtils.getShopCartStatusText(this, goodsDetailVo.getRecoveryGoodsVo().getStatus());
        // An empty status text for the current status means the countdown should run, ending
        // leftMilTime after now: a value of 90000 ends 90 seconds after binding. Otherwise the end
        // time is set to now, so the view shows the status text as its end text.
        if (TextUtils.isEmpty(statusText)) {
            timeView.setEndTime(System.currentTimeMillis() + recoveryGoodsDetail.getRecoveryGoodsVo().getLeftMilTime());
        } else {
            timeView.setEndTime(System.currentTimeMillis());
            timeView.setEndText(statusText);
        }
        // restart() is needed after setting the end time so the timer starts counting from the new
        // value.
        timeView.restart();
        bindStatus(goodsDetailVo);
    }


    /**
     * The label text comes from CommonUtils for the status code, and the label is hidden when that
     * text is empty.
     */
    private void bindStatus(RecoveryGoodsDetailVo detail) {
        if (detail == null
                || detail.getRecoveryGoodsVo() == null) {
            return;
        }
        TextView goodsDetailStatus = (TextView) findViewById(R.id.goods_detail_status);
        // The view is null-checked because the layout may not contain this label.
        if (goodsDetailStatus != null) {
            String statusText = CommonUtils.getShopCartStatusText(this, detail.getRecoveryGoodsVo().getStatus());
            if (TextUtils.isEmpty(statusText)) {
                goodsDetailStatus.setVisibility(View.GONE);
            } else {
                goodsDetailStatus.setVisibility(View.VISIBLE);
                goodsDetailStatus.setText(statusText);
            }
        }
    }

    private void bindSeller(final RecoveryGoodsDetailVo goodsDetailVo) {
        RoundedCornersImage sellerIcon = (RoundedCornersImage) findViewById(R.id.seller_icon);
        String sellerIconUrl = null;
        // Without seller info the name is not set and the avatar gets no click listener; it still
        // loads the placeholder from a null URL.
        if (goodsDetailVo.getRecoveryGoodsVo().getSellerBasicInfo() != null) {
            sellerIconUrl = goodsDetailVo.getRecoveryGoodsVo().getSellerBasicInfo().getAvatar_url();
            TextView sellerName = (TextView) findViewById(R.id.seller_name);
            sellerName.setText(goodsDetailVo.getRecoveryGoodsVo().getSellerBasicInfo().getUsername());
            sellerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the avatar opens a chat with the seller, and a loading indicator
                    // stays up from onPre until onPost.
                    HxManager.getInstance().chat(NewRecoveryGoodsDetailActivity.this,
                            goodsDetailVo.getRecoveryGoodsVo().getSellerBasicInfo().getUser_id(), new HxManager.OnChatListener() {

                                @Override
                                public void onPre() {
                                    showLoadingDefault();
                                }

                                @Override
                                public void onPost(EmUserVo userVo) {
                                    dismissLoading();
                                }
                            });
                }
            });
        }
        sellerIcon.loadImageWithPlaceholder(sellerIconUrl, R.drawable.default_mine_avatar);

    }


    /**
     * 展示宝贝图片
     */
    private void bindPictures(RecoveryGoodsDetailVo goodsDetailVo) {
        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        final ViewGroup viewPagerParent = (ViewGroup) findViewById(R.id.view_pager_frame_layout);
        CircleIndicator imageDot = (CircleIndicator) findViewById(R.id.detail_image_dot);

        // The main picture comes first, followed by the gallery in its given order.
        ArrayList<PictureVo> picList = new ArrayList<PictureVo>();
        if (goodsDetailVo.getRecoveryGoodsVo().getMainPic() != null) {
            picList.add(goodsDetailVo.getRecoveryGoodsVo().getMainPic());
        }
        if (goodsDetailVo.getRecoveryGoodsVo().getGallary() != null
                && goodsDetailVo.getRecoveryGoodsVo().getGallary().size() > 0) {
            picList.addAll(goodsDetailVo.getRecoveryGoodsVo().getGallary());
        }
        DetailPictureAdapter adapter = new DetailPictureAdapter(this, picList);
        viewPager.setAdapter(adapter);
        imageDot.setViewPager(viewPager);

        Point displaySize = CommonUtils.getScreenSize(this);
        // Despite its name, this holds the largest height-to-width ratio among the pictures.
        float widthHeightRatio = 0f;
        for (PictureVo pic : picList) {
            float width = pic.getWidth();
            float height = pic.getHeight();
            // Pictures with no size are skipped, which also avoids dividing by zero.
            if (height == 0 || width == 0) {
                continue;
            }
            float ratio = height / width;
            if (ratio > widthHeightRatio) {
                widthHeightRatio = ratio;
            }
        }
        //都显示正方形
        widthHeightRatio = widthHeightRatio > 1f ? 1 : widthHeightRatio;
        // 计算ViewPager的高度
        int viewPagerHeig = (int) (displaySize.x * widthHeightRatio);
        // Height is screen width times the ratio, capped at square. With a screen width of 1080
        // and pictures of 800x600 (0.75) and 1000x1000 (1.0), the height is 1080. A single
        // 1200x600 picture gives 540. If no picture has a size, the ratio stays 0 and this falls
        // back to 1080, a square.
        if (viewPagerHeig <= 0) {
            viewPagerHeig = displaySize.x;
        }
        // The frame and the pager get the same height so the indicator frame matches the pages.
        ViewGroup.LayoutParams params = viewPagerParent.getLayoutParams();
        params.height = viewPagerHeig;
        viewPagerParent.setLayoutParams(params);

        params = viewPager.getLayoutParams();
        params.height = viewPagerHeig;
        viewPager.setLayoutParams(params);
    }

    /**
     * 获取我的出价
     */
    private void loadMyBid() {
        // A logged-out user (id 0) gets a zero bid shown with no request, and myBid is left null.
        int userId = SessionManager.getInstance().getUserId();
        if (userId == 0) {
            bindMyBid(null);
            return;
        }
        ApiManager.getInstance().getFavoriteApi()
                .getBidDetail(recoveryId, userId, new WeakContextCallback(this) {
                    @Override
                    public void onDataReceived(Object data) {
                        onMyBidReceived((BidVo) data);
                    }

                    void onMyBidReceived(final BidVo bidVo) {
                        // A null answer becomes a blank BidVo, so myBid counts as loaded. Retry
                        // then skips it, and the detail callback's showContent check passes.
                        if (bidVo == null) {
                            myBid = new BidVo();
                        } else {
                            myBid = bidVo;
                        }
                        // Content is shown only when the detail has also arrived; otherwise the
                        // detail callback will show it.
                        if (recoveryGoodsDetail != null) {
                            statusHelper.showContent();
                        }
                        bindMyBid(myBid);
                    }

                    @Override
                    public void onException(String error) {
                        super.onException(error);
                        // A bid failure also shows the fail view, even if the detail loaded.
                        statusHelper.showFail();
                    }
                });
    }

    /**
     * 展示我的出价
     */
    private void bindMyBid(BidVo bidVo) {
        TextView bidPrice = (TextView) findViewById(R.id.bid_price);
        TextView bidSort = (TextView) findViewById(R.id.bid_sort);
        // No bid shows a price of 0 and a rank of 0.
        double price = 0;
        int sort = 0;
        if (bidVo != null) {
            price = bidVo.getPrice();
            sort = bidVo.getLevel();
        }
        bidPrice.setText(getString(R.string.recovery_bid_price, NumberUtils.formatDecimal(price)));
        bidSort.setText(getString(R.string.recovery_bid_sort, sort));
        // Rebinds the button text (bid or bid again) and the buy area; this returns early while
        // the detail is still missing.
        bindBidButton(bidVo, recoveryGoodsDetail);
    }

    /**
     * 展示购买区域
     */
    private void bindBuyArea(final BidVo bidVo) {
        final View bidButtonView = findViewById(R.id.bid_button);
        final View buyLayout = findViewById(R.id.buy_layout);
        final View authDescLayout = findViewById(R.id.auth_desc_layout);
        // The buy area replaces the bid button only for an authorized bid (isAuth 1) that belongs
        // to the logged-in user.
        if (bidVo != null && bidVo.getIsAuth() == 1 && bidVo.getUserId() == SessionManager.getInstance().getUserId()) {
            bidButtonView.setVisibility(View.GONE);
            buyLayout.setVisibility(View.VISIBLE);
            authDescLayout.setVisibility(View.VISIBLE);

            RemainTimeTextView buyRemainTime = (RemainTimeTextView) findViewById(R.id.buy_remain_time);
            Button buyBtn = (Button) findViewById(R.id.buy_btn);
            // With no order id yet the button says buy; once an order exists it offers to go and
            // pay.
            if (TextUtils.isEmpty(bidVo.getOrderId())) {
                buyBtn.setText(R.string.recovery_bid_buy);
            } else {
                buyBtn.setText(R.string.goods_detail_go_pay);
            }
            // The authorization expiry is passed to the timer as it is, unlike the goods
            // countdown, which adds a remaining time to now.
            buyRemainTime.setEndTime(bidVo.getAuthExpTime());
            buyRemainTime.setEndText(getString(R.string.recovery_bid_over));
            buyRemainTime.setOnTimingListener(new RemainTimeTextView.OnTimingListener() {
                @Override
                public void onTick(RemainTimeTextView self, long millisUntilFinished) {

                }

                @Override
                public void onFinish(RemainTimeTextView self, long stopTimeInFuture) {
                    // When the authorization runs out, the screen goes back to the bid button
                    // without a reload.
                    if (bidButtonView != null && buyLayout != null) {
                        bidButtonView.setVisibility(View.VISIBLE);
                        buyLayout.setVisibility(View.GONE);
                        authDescLayout.setVisibility(View.GONE);
                    }
                }
            });
            buyRemainTime.restart();
            buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (recoveryGoodsDetail == null
                            || bidVo == null) {
                        return;
                    }
                    // If an order already exists, the user is sent to the order list at index 0.
                    // Otherwise a purchase is built from the goods data and started.
                    if (bidVo.getIsAuth() == 1 && !TextUtils.isEmpty(bidVo.getOrderId())) {
                        OrderListActivity.start(NewRecoveryGoodsDetailActivity.this, 0);
                    } else {
                        if (recoveryGoodsDetail == null || recoveryGoodsDetail.getRecoveryGoodsVo() == null) {
                            return;
                        }
                        GoodsBasicInfo goodsInfo = new GoodsBasicInfo();
                        goodsInfo.setGoods_id(recoveryGoodsDetail.getRecoveryGoodsVo().getGoodsSn());
                        goodsInfo.setGoods_name(recoveryGoodsDetail.getRecoveryGoodsVo().getGoodsName());
                        goodsInfo.setGrade(recoveryGoodsDetail.getRecoveryGoodsVo().getGrade());
                        // The price to pay is the user's own bid, not a listed shop price.
                        goodsInfo.setShop_price(bidVo.getPrice());
                        goodsInfo.setService_type(recoveryGoodsDetail.getRecoveryGoodsVo().getService_type());
                        if (recoveryGoodsDetail.getRecoveryGoodsVo().getMainPic() != null) {
                            goodsInfo.setThumb_url(recoveryGoodsDetail.getRecoveryGoodsVo().getMainPic().getPic_url());
                        }
                        GoodsPayActivity.startIdentify(NewRecoveryGoodsDetailActivity.this, goodsInfo);
                    }
                }
            });

            TextView luckDesc = (TextView) findViewById(R.id.luck_desc);
            // exprTime is in milliseconds and is shown in whole minutes: 1800000 becomes 30.
            luckDesc.setText(getString(R.string.recovery_bid_detail_luck_desc, recoveryGoodsDetail.getRecoveryGoodsVo().getExprTime() / 1000L / 60L));
        } else {
            // Any other bid, including null or someone else's, keeps the plain bid button.
            bidButtonView.setVisibility(View.VISIBLE);
            buyLayout.setVisibility(View.GONE);
            authDescLayout.setVisibility(View.GONE);
        }
    }

    private void showBidGuide() {
        // The guide image appears only when RecoveryPrefs.consumeRecoveryBid() returns true.
        if (RecoveryPrefs.consumeRecoveryBid()) {
            ImageDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setIconResId(R.drawable.recovery_bid_guide_pic)
                    .show();
        }
    }

    @Override
    public void onEvent(RegisterVo registerVo) {
        super.onEvent(registerVo);
        // After login the bid is fetched again for the new user id. The button is rebound right
        // away with the current myBid, so the seller check and texts use the new user.
        loadMyBid();
        bindBidButton(myBid, recoveryGoodsDetail);
    }

    public void onEvent(EventPayFinish eventPayFinish) {
        // Once a payment has finished, this detail screen is closed.
        finish();
    }
}
