/*
 * Shows one bidder's bid on a recovery goods item and lets the user authorize that bid. start puts
 * the goods, the goods serial and the bidder id into the intent, and onCreate reads them back. It
 * then requests the goods detail (unless a goods object was passed) and the bid detail, without
 * waiting for either reply. The status view stays in loading until both goodsVo and bidVo are set,
 * and its retry button requests only the part that is still null. Confirming the authorization
 * calls authBid; when a reply arrives, the activity returns RESULT_OK to the caller and closes.
 */
package com.talbenex.xianmao.biz.recovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.recovery.BidVo;
import com.talbenex.xianmao.framework.model.recovery.RecoveryGoodsDetailVo;
import com.talbenex.xianmao.framework.model.recovery.RecoveryGoodsVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.belnevio.freeza.image.MagicImageView;

import java.io.Serializable;

/**
 * 竞拍者获得授权的详情页
 */
public class AuthBidActivity extends AdBaseActivity {

    /**
     * Goods shown on the page. It comes from the intent or from the goods-detail reply, and null
     * means it still has to be fetched.
     */
    private RecoveryGoodsVo goodsVo = null;
    /**
     * Bidder whose bid is loaded and authorized. It is 0 when the intent carries no int under the
     * user-id key.
     */
    private int bidderId;
    /**
     * Null until the bid-detail reply arrives. A null reply is stored as an empty BidVo, so the
     * bid then counts as loaded.
     */
    private BidVo bidVo = null;
    /**
     * Goods serial passed to every request. When it is empty, loadData shows the empty state and
     * sends no request.
     */
    private String goodsSn;
    /**
     * Status view over the page content. Both loaders and the retry listener switch it between
     * loading, empty, failed and content.
     */
    private StatusViewHelper<ViewGroup> emptyLayout = null;

    /**
     * The extra keys here must match readIntentExtras. bidderId travels under the user-id key
     * and goodSn under the goods-id key.
     */
    public static void start(Activity context, int bidderId, String goodSn, RecoveryGoodsVo goodsVo, int requestCode) {
        final Intent intent = new Intent(context, AuthBidActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", goodsVo);
        intent.putExtra(AppConstants.ANALYTICS_GOODS_ID_KEY, goodSn);
        intent.putExtra(AppConstants.ANALYTICS_USER_ID_KEY, bidderId);
        // The caller learns the outcome in onActivityResult. RESULT_OK is set only after an
        // authBid reply arrives.
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recovery_auth_bid_activity);
        // Extras must be read before loadData, which needs goodsSn and bidderId.
        readIntentExtras();
        // initView must run before loadData, because loadData and its callbacks call emptyLayout.
        initView();
        loadData();
    }

    private void readIntentExtras() {
        // A missing extra leaves goodsVo null, so loadData fetches the goods from the server
        // instead.
        final Serializable serializable = getIntent().getSerializableExtra("com.talbenex.xianmao.BUNDLE_DATA");
        if (serializable != null) {
            goodsVo = (RecoveryGoodsVo) serializable;
        }
        goodsSn = getIntent().getStringExtra(AppConstants.ANALYTICS_GOODS_ID_KEY);
        // The default is 0 when the extra is absent, and that 0 is still sent to getBidDetail and
        // authBid.
        bidderId = getIntent().getIntExtra(AppConstants.ANALYTICS_USER_ID_KEY, 0);
    }

    private void initView() {
        setActionBarTitle(getString(R.string.recovery_bid_auth_title));
        initBackButton();
        // The helper wraps the container with id empty_layout_parent. It starts in loading, which
        // lasts until both parts are loaded or a request fails.
        emptyLayout = new StatusViewHelper<>(this, (ViewGroup) findViewById(R.id.empty_layout_parent));
        emptyLayout.showLoading();
        // The retry listener requests only the parts that are still null. Depending on what
        // already arrived, one tap sends zero, one or two requests.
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
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Neither request can be built without a goods serial, so the page goes straight to the
        // empty state.
        if (TextUtils.isEmpty(goodsSn)) {
            emptyLayout.showEmpty();
        } else {
            // Goods passed in the intent are bound at once. The status view still shows loading
            // until the bid reply finds goodsVo set and shows the content.
            if (goodsVo != null) {
                bindGoods(goodsVo);
            } else {
                loadGoodsDetail();
            }
            // The bid is requested in both branches, however the goods were obtained.
            loadBidDetail();
        }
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
                        // A null reply, or one without a goods object, shows the empty state.
                        // goodsVo stays null, so a later retry requests it again.
                        if (goodsDetailVo == null || goodsDetailVo.getRecoveryGoodsVo() == null) {
                            emptyLayout.showEmpty();
                        } else {
                            goodsVo = goodsDetailVo.getRecoveryGoodsVo();
                            // Content is revealed here only if the bid already arrived; otherwise
                            // handleBid reveals it later. For example, if the bid reply comes
                            // first, it sees goodsVo null and waits, and this branch then shows
                            // the content.
                            if (bidVo != null) {
                                emptyLayout.showContent();
                            }
                            bindGoods(goodsDetailVo.getRecoveryGoodsVo());
                        }
                    }

                    @Override
                    public void onException(String errorMsg) {
                        super.onException(errorMsg);
                        // Any failure switches to the failed state. The field stays null, so the
                        // retry listener requests this part again.
                        emptyLayout.showFail();
                    }
                });
    }

    private void loadBidDetail() {
        ApiManager.getInstance().getFavoriteApi().getBidDetail(
                goodsSn,
                bidderId,
                new WeakContextCallback(this) {
                    @Override
                    public void onDataReceived(Object object) {
                        final BidVo receivedBid = (BidVo) object;
                        handleBid(receivedBid);
                    }

                    public void handleBid(BidVo receivedBid) {
                        // Storing an empty BidVo for a null reply lets handleGoodsDetail treat the
                        // bid as present, and the retry listener skips it.
                        if (receivedBid == null) {
                            AuthBidActivity.this.bidVo = new BidVo();
                        } else {
                            AuthBidActivity.this.bidVo = receivedBid;
                        }
                        if (goodsVo != null) {
                            emptyLayout.showContent();
                        }
                        // bindBid receives the raw reply, not the stored field. A null reply
                        // therefore binds nothing, and the auth button keeps its layout state.
                        bindBid(receivedBid);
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
        if (goodsVo == null || goodsVo == null) {
            return;
        }
        final MagicImageView goodsImageView = (MagicImageView) findViewById(R.id.goods_image_view);
        final TextView goodsName = (TextView) findViewById(R.id.goods_title);
        final TextView goodsDesc = (TextView) findViewById(R.id.goods_desc);
        final TextView bidDesc = (TextView) findViewById(R.id.bid_desc);
        // The goods image is loaded only when a main picture exists.
        if (goodsVo.getMainPic() != null) {
            goodsImageView.loadImage(goodsVo.getMainPic().getPic_url());
        }
        goodsName.setText(goodsVo.getGoodsName());
        goodsDesc.setText(goodsVo.getGoodsBrief());
        // Integer division turns the expiry value into whole minutes. For example, 5,400,000 gives
        // 90, and 5,459,999 also gives 90.
        long min = goodsVo.getExprTime() / 1000 / 60;
        bidDesc.setText(getString(R.string.recovery_bid_auth_desc, min));
    }

    private void bindBid(final BidVo bidVo) {
        if (bidVo == null) {
            return;
        }
        final MagicImageView userIcon = (MagicImageView) findViewById(R.id.user_icon);
        final TextView userName = (TextView) findViewById(R.id.username);
        final TextView recoveryNum = (TextView) findViewById(R.id.recovery_num);
        // icon stays null when the bid has no user. loadImageWithPlaceholder is still called, with
        // the default avatar as the placeholder.
        String icon = null;
        if (bidVo.getRecoveryUserVo() != null) {
            icon = bidVo.getRecoveryUserVo().getAvatar();
            userName.setText(bidVo.getRecoveryUserVo().getUsername());
            recoveryNum.setText(getString(R.string.recovery_bid_num, bidVo.getRecoveryUserVo().getRecoveryNum()));
        }
        userIcon.loadImageWithPlaceholder(icon, R.drawable.default_mine_avatar);
        final TextView bidPrice = (TextView) findViewById(R.id.bid_price);
        final TextView authSure = (TextView) findViewById(R.id.bottom_auth_price);
        // The same price fills both the bid price label and the bottom authorization text.
        bidPrice.setText(getString(R.string.str_yuan_format, String.valueOf(bidVo.getPrice())));

        // 底部授权
        authSure.setText(getString(R.string.recovery_bid_auth_price_format, String.valueOf(bidVo.getPrice())));
        // The auth button is bound last, from the same bid.
        bindAuthButton(bidVo);
    }

    /**
     * 绑定底部授权按钮
     */
    private void bindAuthButton(final BidVo bidVo) {
        if (bidVo == null) {
            return;
        }
        final Button authButton = (Button) findViewById(R.id.bottom_auth_btn);
        // An isAuth value of 1 gives the done text and a disabled button with no click listener.
        // Any other value enables the button and attaches the confirm flow.
        if (bidVo.getIsAuth() == 1) {
            authButton.setText(R.string.recovery_bid_auth_ok);
            authButton.setEnabled(false);
        } else {
            authButton.setText(R.string.recovery_bid_auth_sure_2);
            authButton.setEnabled(true);
            authButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // requireLogin guards the dialog. When it returns false, the click does
                    // nothing more here.
                    if (CommonUtils.requireLogin(AuthBidActivity.this)) {
                        new AlertDialog.Builder(AuthBidActivity.this)
                                .setTitle(R.string.recovery_bid_auth_sure)
                                .setMessage(getString(
                                        R.string.recovery_bid_auth_dialog_msg,
                                        bidVo.getRecoveryUserVo() == null ? "" : bidVo.getRecoveryUserVo().getUsername()))
                                .setPositiveButton(R.string.menu_sure, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        confirmAuth();
                                    }

                                    private void confirmAuth() {
                                        // The loading indicator stays up until authBid either
                                        // replies or fails.
                                        showLoadingDefault();
                                        ApiManager.getInstance().getFavoriteApi().authBid(
                                                bidderId,
                                                goodsSn,
                                                new WeakContextCallback(AuthBidActivity.this) {
                                                    @Override
                                                    public void onDataReceived(Object object) {
                                                        BidVo bidVo = (BidVo) object;
                                                        handleAuthResult(bidVo);
                                                    }

                                                    // On any reply, even a null one, the activity sets
                                                    // RESULT_OK and finishes. A non-null bid is first
                                                    // stored and the button is rebound from it.
                                                    public void handleAuthResult(BidVo bidVo) {
                                                        dismissLoading();
                                                        if (bidVo != null) {
                                                            AuthBidActivity.this.bidVo = bidVo;
                                                            bindAuthButton(bidVo);
                                                        }
                                                        AuthBidActivity.this.setResult(RESULT_OK);
                                                        AuthBidActivity.this.finish();
                                                    }

                                                    @Override
                                                    public void onException(String errorMsg) {
                                                        // On failure, only the loading indicator is removed.
                                                        // The page stays open and the button stays enabled,
                                                        // so the user can try again.
                                                        super.onException(errorMsg);
                                                        dismissLoading();
                                                    }
                                                }
                                        );
                                    }
                                })
                                .setNegativeButton(R.string.menu_delete_cancel, null)
                                .show();
                    }
                }
            });
        }
    }
}
