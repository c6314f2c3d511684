/*
 * Drives a checkout screen for one or more goods. It collects the goods from the launch intent and
 * shows the first saved address. It then loads, in parallel, the bonuses, the added-value options,
 * the account balances, the pay ways and the fittings, and shows the amount still to pay after
 * bonus, card, reward money and balance. The pay button runs a fixed chain of checks and then asks
 * the trade API to pay. The result goes to a tip dialog, a pay SDK, a web view or a failure
 * message. EventBus events for pay completion, address changes and recharges update the screen,
 * and onCreate registers for them after the first load has started.
 */
package com.talbenex.xianmao.biz.goods;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbenex.wallet.lib.PersonalWalletActivity;
import com.talbenex.widget.MarqueeTextView;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.anim.FadeIn;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.biz.coupon.ConsumeSelectActivity;
import com.talbenex.xianmao.biz.coupon.CouponSelectActivity;
import com.talbenex.xianmao.biz.coupon.CouponSelectType;
import com.talbenex.xianmao.biz.goods.adapter.AddedValueGoodsAdapter;
import com.talbenex.xianmao.biz.mine.AddressAddActivity;
import com.talbenex.xianmao.biz.mine.AddressSelectActivity;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.EventPayFinish;
import com.talbenex.xianmao.framework.eventbus.FinishEvent;
import com.talbenex.xianmao.framework.eventbus.RechargeEvent;
import com.talbenex.xianmao.framework.model.AccountMoney;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.AddressVo;
import com.talbenex.xianmao.framework.model.Bonus;
import com.talbenex.xianmao.framework.model.CardConsumeVo;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.GoodsFitting;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.framework.model.PayParam;
import com.talbenex.xianmao.framework.model.PayTipVo;
import com.talbenex.xianmao.framework.model.PayWayVo;
import com.talbenex.xianmao.framework.model.TradeOrderDetailVo;
import com.talbenex.xianmao.framework.model.trade.AddedValue;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.newversion.order.orderlist.OrderListActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.PayUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.xianmao.widget.TaskBatch;
import com.talbenex.xianmao.widget.dialog.InputPasswordDialog;
import com.talbenex.xianmao.widget.dialog.ListDialogFragment;
import com.talbenex.xianmao.widget.dialog.PayStageDialogFragment;
import com.talbenex.xianmao.widget.dialog.PayTipDialog;
import com.talbenex.xianmao.widget.dialog.TipsDialogFragment;
import com.talbenex.xianmao.widget.dialog.core.DialogItemListener;
import com.talbenex.xianmao.wxapi.WxPayHelper;
import com.belnevio.freeza.image.MagicImageView;
import com.belnevio.freeza.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own pull-to-refresh listener and also the click listener for the pay button,
 * the header, the card layout and the coupon layout. Its onClick overrides the base class's
 * onClick and switches on the clicked view's id.
 */
public class GoodsPayActivity extends AdBaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2 {
 
    /** none payment select flag */
    private static final int FLAG_NONE = -1;
    /**
     * Set by setPayWay(null) when the user taps the checked pay way and so unchecks it. onClick
     * reports it with its own message, goods_pay_error_2.
     */
    private static final int PAY_UNAVAILABLE = -2;

    /**
     * @param context context
     * @param data data
     */
    public static final void start (Context context, GoodsBasicInfo data) {
        // loadData checks the "goods" extra first. A single item sent here wins over any list or
        // id extras.
        Intent intent = new Intent(context, GoodsPayActivity.class);
        // The cast is checked at run time. GoodsBasicInfo must implement Serializable, because
        // loadData reads the extra back with getSerializableExtra.
        intent.putExtra("goods", (Serializable) data);
        context.startActivity(intent);
    }
    
    /**
     * @param context context.
     * @param data product list.
     */
    public static final void startWithList (Context context, List<GoodsBasicInfo> data) {
        // Callers must pass an ArrayList, because the list is cast to one. The items must be
        // Parcelable for the parcelable extra.
        Intent intent = new Intent(context, GoodsPayActivity.class);
        intent.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_DATA", (ArrayList<GoodsBasicInfo>) data);
        context.startActivity(intent);
    }

    public static final void startIdentify (Context context, GoodsBasicInfo data) {
        // Same extra as start, plus the identify action. initViews checks for this action to show
        // the identify chooser and the protocol checkbox, and to start identifyMode at -1, which
        // forces a choice.
        Intent intent = new Intent(context, GoodsPayActivity.class);
        intent.putExtra("goods", (Serializable) data);
        intent.setAction("com.talbenex.xianmao.PAY_ACTION_IDENTIFY");
        context.startActivity(intent);
    }
    
    /**
     * @param context context
     * @param goodsIds ids of goods
     */
    @Deprecated
    public static final void startWithIds(Context context, ArrayList<String> goodsIds) {
        // Used only when neither the single-goods extra nor the parcelable list is present.
        // loadData then fetches each id with getGoodsBasicInfo, whose return value it uses
        // directly, and skips any id that returns null.
        Intent intent = new Intent(context, GoodsPayActivity.class);
        intent.putStringArrayListExtra("goodsId", goodsIds);
        context.startActivity(intent);
    }
    
    /**
     * Account amounts arrive in cents and are divided by this. For example, 1500 / 100.0 gives
     * 15.0. The ".0" makes the division floating-point, so odd cents are kept.
     */
    private static final double CENT_PER_YUAN = 100.0;
 
    private PullToRefreshListView listView;
    private AddedValueGoodsAdapter adapter;
    
    private View addressLayout;
    
    private View noAddressView;

    private TextView userNameView;

    private TextView userPhoneView;

    private TextView addressView;

    private View payAllButton;

    private TextView payAllPriceView;
    
    /**
     * Inflated once in initViews. It holds the invitation (reward) row, the card-consume row, the
     * coupon row, the pay-way container, the identify and protocol rows and the buy-back row, and
     * most later lookups go through it.
     */
    private View footerView = null;

    private View consumeLayout;

    private TextView consumeAvailableView;

    private TextView consumeAmountView;

    private View invitationLayout = null;

    private TextView invitationMoneyView = null;

    /**
     * A one-line copy of the address. The scroll listener shows it only while the header row is
     * scrolled out of sight.
     */
    private MarqueeTextView mailAddressView = null;
    
    /**
     * request code of getting bonus from bonus page.
     */
    private static final int REQUEST_BONUS = 120;

    private static final int REQUEST_CARD = 130;

    /**
     * The last card list received. It stays null until the first response, and handleCards uses
     * that null to decide whether to preselect the first card automatically.
     */
    private List<CardConsumeVo> cardConsumeList;

    /**
     * calculateTotal subtracts this card's payable money, and fillPayParam sends the card. Null
     * means no card.
     */
    private CardConsumeVo selectedCard;
    
    /**
     * Stays null until an address is shown. While it is null, the pay button opens the add-address
     * dialog instead of paying.
     */
    private AddressVo selectedAddress;

    /** use reward money as payment */
    private int useRewardFlag = 1;

    private final int pageFlag = 0;

    /**
     * Stays null until loadAccount gets a non-null account. All reward and balance deductions are
     * skipped while it is null.
     */
    private AccountMoney accountMoney = null;
    
    private Bonus selectedBonus = null;
    
    /**
     * Holds the last non-empty bonus response. A coupon tap and onBonusSelected both do nothing
     * unless it has at least one entry.
     */
    private AdObject<Bonus> bonusPage = null;

    private StatusViewHelper<ViewGroup> emptyStateView = null;

    /**
     * user selected pay way.
     */
    private int payWayType = FLAG_NONE;

    /**
     * default to high identify mode
     */
    private int identifyMode = 1;
    
    private CheckBox protocolCheckBox = null;

    private List<PayWayVo> payWays = null;
    
    /**
     * Filled by bindPayWayItem in the same order as the pay-way list, so position i holds the
     * checkbox of pay way i. uncheckOthers relies on this match. showPayWays clears the list
     * before rebinding so that a refresh does not leave stale entries.
     */
    private List<CheckBox> payWayCheckBoxes = new ArrayList<CheckBox>();
    
    /**
     * Stays null unless setupBuyBackProtocol found goods that need the buy-back protocol. onClick
     * treats null as "no buy-back confirmation required".
     */
    private CheckBox buyBackCheckBox = null;

    /**
     * Created on the first password check and reused afterwards, so its callback is also kept from
     * that first creation.
     */
    private InputPasswordDialog passwordDialog = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The layout must be set before initViews, because every view lookup depends on it.
        // initViews must in turn run before loadData, which uses the adapter, the header views and
        // emptyStateView.
        setContentView(R.layout.goods_pay);

        initBackButton();
        
        initViews();

        loadData();

        // Registered after loadData has started, so events posted before this line do not reach
        // the onEvent handlers. onDestroy removes the registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    private void initViews() {
        listView = (PullToRefreshListView) findViewById(android.R.id.list);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The listener fires when rows change. The price is recomputed, and the card consumes are
        // requested again because fillPayParam sends the current goods and added-value choices
        // with that request.
        adapter = new AddedValueGoodsAdapter(this);
        adapter.setListener(new AddedValueGoodsAdapter.OnDataChangedListener() {
            @Override
            public void onDataChanged() {
                updatePriceText();
                loadCardConsumes();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a touch-drag clears focus; fling and idle states leave it alone. A focused
                // view inside the list loses focus as soon as the user starts dragging.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    View currentFocus = getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Position 0 is the address header added below, so the summary hides while the
                // header is on screen. When the header scrolls away, the summary appears only if
                // showAddress has filled it.
                if (firstVisibleItem == 0) {
                    mailAddressView.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(mailAddressView.getText())) {
                        mailAddressView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mailAddressView = (MarqueeTextView) findViewById(R.id.mail_address);

        payAllPriceView = (TextView) findViewById(R.id.pay_all_price);
        payAllButton = findViewById(R.id.pay_all_btn);
        payAllButton.setOnClickListener(this);
        
        // The header and footer are added before setAdapter further down, as older ListView
        // versions require.
        View view = View.inflate(this, R.layout.pay_header, null);
        listView.addHeaderView(view);
        userNameView = (TextView) view.findViewById(R.id.pay_user_name);
        userPhoneView = (TextView) view.findViewById(R.id.pay_user_phone);
        addressView = (TextView) view.findViewById(R.id.pay_address);
        addressLayout = view.findViewById(R.id.pay_address_layout);
        noAddressView = view.findViewById(R.id.pay_no_address);
        // The listener is set on the header's root view, and that view's id decides which case of
        // onClick runs.
        view.setOnClickListener(this);
        footerView = View.inflate(this, R.layout.pay_footer, null);
        listView.addFooterView(footerView);
        
        invitationLayout = footerView.findViewById(R.id.pay_invitation_layout);
        invitationMoneyView = (TextView) footerView.findViewById(R.id.pay_invitation_money);
        
        consumeLayout = footerView.findViewById(R.id.consume_layout);
        consumeAvailableView = (TextView) footerView.findViewById(R.id.consume_available);
        consumeAmountView = (TextView) footerView.findViewById(R.id.consume_amount);
        consumeLayout.setOnClickListener(this);
       
        // This checkbox controls the reward money. On a change it sets the flag, requests the
        // cards again (the flag is part of the request), rewrites the balance line against the
        // amount left after reward, and refreshes the price.
        CheckBox checkBox = (CheckBox) footerView.findViewById(R.id.pay_invitation_check);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                useRewardFlag = isChecked ? 1 : 0;
                loadCardConsumes();
                // The balance here is divided by 100D, which gives the same result as
                // CENT_PER_YUAN. With no account loaded it passes 0, which shows the empty-balance
                // text.
                showBalanceText(accountMoney != null ? (accountMoney.getAvailable_money_cent() / 100D) : 0, calculateRewardAfterBalance());
                updatePriceText();
            }
        });
        
        listView.setAdapter(adapter);
        
        ViewGroup emptyLayout = (ViewGroup) findViewById(R.id.empty_layout_parent);
        
        // A retry from the error state runs the same full refresh as a pull-down.
        emptyStateView = new StatusViewHelper<ViewGroup>(this, emptyLayout);
        emptyStateView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPullDownToRefresh();
            }
        });

        final View identifyLayout = footerView.findViewById(R.id.identify_layout);
        final View protocolLayout = footerView.findViewById(R.id.protocol_layout);
        final View identifySelectLayout = footerView.findViewById(R.id.identify_select_layout);
        final TextView identifyText = (TextView) footerView.findViewById(R.id.identify_text);
        final View identifyTips = footerView.findViewById(R.id.identify_tips);
        protocolCheckBox = (CheckBox) footerView.findViewById(R.id.protocol_checkbox);
        // Only startIdentify sets this action. Every other entry hides the identify and protocol
        // rows, which also makes checkAgreement skip the protocol check, since that check tests
        // visibility.
        if ("com.talbenex.xianmao.PAY_ACTION_IDENTIFY".equals(getIntent().getAction())) {
            identifyLayout.setVisibility(View.VISIBLE);
            protocolLayout.setVisibility(View.VISIBLE);
            protocolCheckBox.setVisibility(View.VISIBLE);
            identifyMode = -1;
            // The method names shown in the dialog. Position 0 maps to identifyMode 0 and any
            // other position maps to 1.
            final String[] methods = getResources().getStringArray(R.array.identify_method_array);
            identifySelectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListDialogFragment.ListBuilder builder = (ListDialogFragment.ListBuilder) ListDialogFragment
                            .createBuilder(GoodsPayActivity.this, getSupportFragmentManager())
                            .setItems(methods).setRequestCode(0);
                    builder.build().setItemListener(new DialogItemListener() {
                        @Override
                        public void onListItemSelected(CharSequence text, int position, int id) {
                            identifyText.setText(methods[position]);
                            identifyText.setTextColor(getResources().getColor(R.color.color_3e3a39));
                            if (position == 0) {
                                identifyText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.identify_none_icon, 0, 0, 0);
                                identifyMode = 0;
                            } else {
                                identifyText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.identify_high_icon, 0, 0, 0);
                                identifyMode = 1;
                            }
                        }
                    });
                }
            });

            identifyTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TipsDialogFragment.TipsBuilder builder = TipsDialogFragment
                            .createBuilder(GoodsPayActivity.this, getSupportFragmentManager())
                            .setItems(getResources().getStringArray(R.array.identify_tips_array)).setRequestCode(1);
                    builder.setDefaultTitle(R.string.recovery_identify_method_tips_title).build();
                }
            });
            
            // The protocol link is set up only here, because its row is hidden outside the
            // identify flow.
            initProtocolText();
        } else {
            identifyLayout.setVisibility(View.GONE);
            protocolLayout.setVisibility(View.GONE);
            protocolCheckBox.setVisibility(View.GONE);
            identifyMode = 1;
        }
    }

    private void initProtocolText () {
        TextView protocolText = (TextView) findViewById(R.id.protocol_text);
        
        // The clickable and coloured range starts at character index 6 and runs to the end. The
        // string must be at least six characters long, or setSpan throws
        // IndexOutOfBoundsException.
        SpannableString spannableString = new SpannableString(getString(R.string.user_protocol));
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.startWithTitle(GoodsPayActivity.this, "http://activity.shop.example/app/rules.html", getString(R.string.privacy));
            }
        }, 6, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_color)), 6, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A ClickableSpan only receives taps when the TextView has a LinkMovementMethod.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(spannableString);
    }
    
    private void loadData () {
        // The value returned by listAddresses is shown at once with loadMore true. An empty result
        // then leaves the views alone, and only the list delivered later to the callback (loadMore
        // false) can switch to the no-address view.
        onAddressLoaded(ApiManager.getInstance()
                        .getAddressApi()
                        .listAddresses(new WeakContextCallback(this) {
                            @Override
                            public void onDataReceived(Object object) {
                                List<AddressVo> addressVoList = (List<AddressVo>) object;
                                onAddressLoaded(addressVoList, false);
                            }
                        }), true);

        // Goods come from the first source present: the serialized "goods" extra, then the
        // parcelable list, then the id list. With none of them the screen closes.
        GoodsBasicInfo goodsBasic = (GoodsBasicInfo) getIntent().getSerializableExtra("goods");
        if (goodsBasic == null) {
            List<GoodsBasicInfo> goodsList = getIntent().getParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_DATA");
            if (goodsList != null && goodsList.size() > 0) {
                adapter.appendItems(goodsList);
            } else {
                List<String> ids = getIntent().getStringArrayListExtra("goodsId");
                if (ids != null) {
                    for (String goodsId : ids) {
                        GoodsBasicInfo result = ApiManager.getInstance()
                                        .getGoodsApi()
                                        .getGoodsBasicInfo(goodsId);
                        if (result != null) {
                            adapter.addItem(result);
                        }
                    }
                } else {
                    // With nothing to buy there is nothing to load, so the screen closes before
                    // the refresh and the buy-back setup.
                    finish();
                    return;
                }
            }
        } else {
            adapter.addItem(goodsBasic);
        }
        adapter.notifyDataSetChanged();
        // At this point no bonus, card or account is loaded, so the price shown is the adapter's
        // raw total.
        updatePriceText();

        // Offline, onPullDownToRefresh() is not called, so pay ways never load and the pay
        // button reports goods_pay_error until a retry.
        if (CommonUtils.isNetworkConnected(this)) {
            onPullDownToRefresh();
        } else {
            emptyStateView.showNetError();
        }
        // Must run after the goods are in the adapter, because it scans them. It also runs when
        // offline.
        setupBuyBackProtocol();
    }
   
    /**
     * Returns the goods total minus the bonus and then the card, clamped at 0. For example, a
     * total of 100 with a bonus of 30 and a card of 80 gives 100 - 30 = 70, then 70 - 80 < 0, so
     * 0. Reward money and balance are not applied here.
     */
    private double calculateTotal() {
        double rawTotal = adapter.getTotalPrice();
      
        double bonusMoney = selectedBonus != null ? selectedBonus.getAmount() : 0D;
        // Clamping after the bonus stops a large bonus from making the card subtraction start
        // below zero.
        if (selectedBonus != null) {
            rawTotal -= bonusMoney;
            if (rawTotal < 0D) {
                rawTotal = 0D;
            }
        }
        
        double cardConsume = selectedCard != null ? selectedCard.getCardCanPayMoney() : 0D;
        if (selectedCard != null) {
            rawTotal -= cardConsume;
            if (rawTotal < 0D) {
                return 0D;
            }
        }

        return rawTotal;
    }
    
    private void updatePriceText() {
        // The price label shows the amount after reward money but before balance, so it does not
        // change when the balance changes.
        double rewardDeducted = calculateRewardDeducted();
        showPrice(rewardDeducted);
    }

    private void showPrice(double realTotal) {
        if (payAllPriceView != null) {
            // Two decimals. For example, 55.5 is shown as "55.50".
            payAllPriceView.setText(getString(R.string.goods_price, String.format("%.2f", realTotal)));
        }
    }
    
    /**
     * total - bonusMoney - cardConsume - rewardDeducted
     * @return the amount left to pay
     */
    private double calculateRewardDeducted() {
        // Starts from calculateTotal and subtracts reward money only while the account is loaded
        // and the reward checkbox is on.
        double rawTotal = calculateTotal();
        
        if (accountMoney != null) {
            if (useRewardFlag == 1) {
                double rewardMoney = accountMoney.getReward_money_cent() / CENT_PER_YUAN;
                // Subtracts the smaller of the reward and the remainder, so the result never goes
                // below 0. For example, a reward of 1500 cents (15.0) against 70 leaves 55, and
                // against 10 it leaves 0.
                rawTotal -= rewardMoney <= rawTotal ? rewardMoney : rawTotal;
            }
        }

        return rawTotal;
    }
    
    /**
     * The amount that reward money and balance together cannot cover. For example, a total of 70,
     * a reward of 15 and a balance of 20 give 70 - 15 = 55, then 55 - 20 = 35. submitPay uses it
     * only for pay way 10 to decide whether the balance is enough.
     */
    private double calculatePayable() {
        double payAmount = calculateTotal();

        if (accountMoney != null) {
            if (useRewardFlag == 1) {
                double rewardMoney = accountMoney.getReward_money_cent() / CENT_PER_YUAN;
                payAmount -= rewardMoney <= payAmount ? rewardMoney : payAmount;
            }

            double balanceMoney = accountMoney.getAvailable_money_cent() / CENT_PER_YUAN;
            // The balance is capped at what is left, the same way as the reward, so the result
            // stays at or above 0.
            payAmount -= balanceMoney <= payAmount ? balanceMoney : payAmount;
        }
        
        return payAmount;
    }

    /**
     * Returns the amount left after bonus, card and reward, or 0 when no account is loaded. The
     * balance line uses it as the cap on how much balance can be spent.
     */
    private double calculateRewardAfterBalance() {
        if (accountMoney == null) {
            return 0D;
        }

        double payAmount = calculateTotal();

        if (useRewardFlag == 1) {
            double rewardMoney = accountMoney.getReward_money_cent() / CENT_PER_YUAN;
            payAmount -= rewardMoney <= payAmount ? rewardMoney : payAmount;
        }

        return payAmount;
    }
    
    private TaskBatch.BatchTask loadAccount () {
        // Needs a logged-in session, because the user id is read from the session's user info.
        int userId = SessionManager.getInstance()
                        .getUserInfo()
                        .getUser_id();
        
        final TaskBatch.BatchTask task = TaskBatch.createTask();
        
        ApiManager.getInstance()
                .getUserApi()
                .getAccountMoney(userId, new WeakContextCallback(GoodsPayActivity.this) {
            @Override
            public void onDataReceived(Object data) {
                AccountMoney account = (AccountMoney) data;
                handleAccount(account);
            }

            public void handleAccount(AccountMoney account) {
                if (account != null) {
                    // The account must be stored before showBalance, because
                    // calculateRewardAfterBalance returns 0 while accountMoney is null. showReward
                    // may also reset useRewardFlag before the price is refreshed.
                    accountMoney = account;
                    showReward(accountMoney.getReward_money_cent() / CENT_PER_YUAN);
                    showBalance(accountMoney.getAvailable_money_cent() / CENT_PER_YUAN);
                    updatePriceText();
                    // Only a non-null account marks the task successful. onException marks it
                    // failed, and the refresh batch reads these marks.
                    task.markSuccess();
                }
            }
            
            @Override
            public void onException(String errorMessage) {
                super.onException(errorMessage);
                task.markFail();
            }
        });
        
        return task;
    }
    
    /**
     * reward
     */
    private void showReward (double rewardMoney) {
        if (invitationLayout != null && invitationMoneyView != null) {
            // With no reward money the row hides and the flag drops to 0, so the order never asks
            // for a reward deduction.
            if (rewardMoney <= 0) {
                useRewardFlag = 0;
                invitationLayout.setVisibility(View.GONE);
            } else {
                invitationLayout.setVisibility(View.VISIBLE);
                
                final double rawTotal = calculateTotal();
                // Shows the deduction that would actually apply. For example, a reward of 15
                // against a total of 10 shows "10.00".
                double rewardDeducation = rewardMoney <= rawTotal ? rewardMoney : rawTotal;
                
                invitationMoneyView.setText(String.format("%.2f", rewardDeducation));
            }
        }
    }

    private void loadPayWays() {
        // The pay ways are requested for the total after bonus and card but before reward and
        // balance, as calculateTotal stands when this is called.
        double totalMoney = calculateTotal();
        
        ApiManager.getInstance()
                .getTradeApi()
                .getPayWaysByAmount(totalMoney, new WeakContextCallback(this) {
                    @Override
                    public void onDataReceived(Object object) {
                        List<PayWayVo> list = (List<PayWayVo>) object;
                        handlePayWays(list);
                    }

                    public void handlePayWays(List<PayWayVo> list) {
                        // A null or empty list, or a missing footer, shows the retry error
                        // instead. payWays is kept for the pay dialog in submitPay.
                        if (footerView != null && list != null && list.size() > 0) {
                            payWays = list;
                            showPayWays(list);
                        } else {
                            showPayWayError();
                        }
                    }

                    @Override
                    public void onException(String errorMessage) {
                        super.onException(errorMessage);
                        showPayWayError();
                    }
                });
    }

    private void showPayWays(List<PayWayVo> list) {
        // Everything happens inside the pay container. If the layout has no container, nothing is
        // bound and payWayType stays as it was.
        ViewGroup container = (ViewGroup) footerView.findViewById(R.id.pay_container);
        if (container != null) {
            hidePayWayLoading();

            final View payMore = container.findViewById(R.id.pay_more);
            final ViewGroup moreLayout = (ViewGroup) findViewById(R.id.more_pay_method_layout);
            // The extra pay ways are rebuilt on every call, so clearing both the layout and the
            // checkbox list keeps a refresh from duplicating rows.
            moreLayout.removeAllViews();

            payWayCheckBoxes.clear();
            // bind first pay way
            View firstPayWay = findViewById(R.id.current_pay_layout);
            // The first two pay ways go into fixed layouts, and only the rest are inflated below.
            // The first one starts checked, and setPayWay matches payWayType to it.
            bindPayWayItem(firstPayWay, list.get(0), 0);
            
            setPayWay(list.get(0));

            View secondPayWay = findViewById(R.id.current_pay_layout_2);
            if (list.size() > 1) {
                secondPayWay.setVisibility(View.VISIBLE);
                // show more button only while the more layout is hidden
                if (moreLayout.getVisibility() == View.GONE) {
                    payMore.setVisibility(View.VISIBLE);
                } else {
                    payMore.setVisibility(View.GONE);
                }
                bindPayWayItem(secondPayWay, list.get(1), 1);
            } else {
                payMore.setVisibility(View.GONE);
                secondPayWay.setVisibility(View.GONE);
            }

            container.setVisibility(View.VISIBLE);

            payMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payMore.setVisibility(View.GONE);
                    moreLayout.setVisibility(View.VISIBLE);
                    FadeIn fadeIn = new FadeIn();
                    fadeIn.animate(moreLayout);
                    fadeIn.setDuration(200L);
                    fadeIn.start();
                }
            });

            int index = 0;
            for (PayWayVo payWay : list) {
                // Indexes 0 and 1 were already bound into the fixed layouts. Binding the rest here
                // in list order keeps payWayCheckBoxes aligned with the list indexes.
                if (index > 1) { // pay ways after the first two go to the more layout.
                    View view = LayoutInflater.from(this).inflate(R.layout.pay_way_item_layout, null);
                    bindPayWayItem(view, payWay, index);
                    moreLayout.addView(view);
                }
                index++;
            }
        }
    }
    
    private void bindPayWayItem (View view, final PayWayVo payWay, final int index) {
        if (view == null) {
            return;
        }
        MagicImageView icon = (MagicImageView) view.findViewById(R.id.pay_icon);
        TextView title = (TextView) view.findViewById(R.id.pay_title);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.pay_check);
        TextView limit = (TextView) view.findViewById(R.id.pay_limit);
        TextView available = (TextView) view.findViewById(R.id.pay_available);
        // The available-balance line is shown only on pay way 10's row. showBalanceText fills it
        // only inside the first fixed layout.
        if (payWay.getPay_way() == 10) {
            available.setVisibility(View.VISIBLE);
        } else {
            available.setVisibility(View.GONE);
        }
        icon.loadImageWithDrawable(payWay.getIcon_url(), null);
        title.setText(payWay.getPay_name());
        // The checked state is set before this binding's listener is attached, so the initial
        // state does not call setPayWay here.
        checkBox.setChecked(index == 0);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking one box selects its pay way and unchecks the others. Those
                // setChecked(false) calls reach the other listeners with isChecked false, which
                // they ignore.
                if (isChecked) {
                    setPayWay(payWay);
                    uncheckOthers(index);
                }
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled by the time onClick runs. If it is now
                // unchecked, the user cleared the chosen way, and payWayType becomes
                // PAY_UNAVAILABLE.
                if (!checkBox.isChecked()) {
                    setPayWay(null);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row can only check this pay way. Unchecking needs a tap on the box
                // itself.
                checkBox.setChecked(true);
            }
        });
        limit.setText(payWay.getDesc());
        payWayCheckBoxes.add(checkBox);
    }
    
    private void uncheckOthers (int index) {
        // Uses positions, not object identity, so it depends on the binding order kept by
        // showPayWays. An empty list does nothing.
        if (payWayCheckBoxes.size() > 0) {
            for (int i = 0; i < payWayCheckBoxes.size(); i++) {
                if (i != index) {
                    payWayCheckBoxes.get(i).setChecked(false);
                }
            }
        }
    }
    
    private void setPayWay (PayWayVo payWay) {
        if (payWay != null) {
            payWayType = payWay.getPay_way();
        } else {
            payWayType = PAY_UNAVAILABLE;
        }
    }
    
    private void showPayWayError() {
        // Hides the spinner and shows a tappable error. A tap hides the error, shows the spinner
        // again and retries only the pay-way request.
        final ProgressBar progress = (ProgressBar) footerView.findViewById(R.id.pay_progress);
        progress.setVisibility(View.GONE);
        TextView error = (TextView) footerView.findViewById(R.id.pay_error);
        error.setVisibility(View.VISIBLE);
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPayWays();
                view.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
            }
        });
    }
    
    private void hidePayWayLoading() {
        ProgressBar progress = (ProgressBar) footerView.findViewById(R.id.pay_progress);
        progress.setVisibility(View.GONE);
        TextView error = (TextView) footerView.findViewById(R.id.pay_error);
        error.setVisibility(View.GONE);
    }

    private void onAddressLoaded(List<AddressVo> addresses, boolean loadMore) {
        // Only the first address is used. An empty or null list switches to the no-address view
        // only when loadMore is false; the immediate result in loadData passes true, so a stale
        // empty value cannot hide a header that the callback fills later.
        if (addresses != null && addresses.size() > 0) {
            showAddress(addresses.get(0));
        } else if (!loadMore) {
            addressLayout.setVisibility(View.GONE);
            noAddressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the provided address on screen.
     * 
     * @param address address
     */
    private void showAddress(AddressVo address) {
        // Setting selectedAddress here is what lets the pay button go past its address check, and
        // fillPayParam then sends its id.
        selectedAddress = address;
        addressLayout.setVisibility(View.VISIBLE);
        noAddressView.setVisibility(View.GONE);
        userNameView.setText(address.getReceiver());
        userPhoneView.setText(address.getPhone());
        addressView.setText(address.getArea_detail() + address.getAddress());
        // The summary joins area, street, receiver and phone with full-width commas, inside the
        // mail_address format.
        mailAddressView.setText(getString(R.string.mail_address, address.getArea_detail() + address.getAddress() + "，" + address.getReceiver() + "，" + address.getPhone()));
    }

    private boolean checkAgreement () {
        // Identify mode is checked first, so the user is asked to choose a method before being
        // asked to accept the protocol.
        if (identifyMode == -1) {
            ToastUtils.show(this, getString(R.string.recovery_identify_method));
            return false;
        }
        // Tested by visibility, so outside the identify flow the unchecked, hidden box never
        // blocks payment.
        if (protocolCheckBox.getVisibility() == View.VISIBLE && !protocolCheckBox.isChecked()) {
            ToastUtils.show(this, getString(R.string.register_error));
            return false;
        }
        return true;
    }
    
    /**
     * EventBus calls this for posted AddressVo objects. The shown address is replaced when none is
     * selected yet, or when the event carries the same id as the current one; any other address is
     * ignored.
     */
    public void onEvent (AddressVo addressVo) {
        if (selectedAddress == null) {
            showAddress(addressVo);
        } else if (addressVo.getAddress_id() == selectedAddress.getAddress_id()) {
            showAddress(addressVo);
        }
    }
    
    /**
     * Posted from onActivityResult when a pay screen returns a result, and from doPay when the pay
     * request fails.
     */
    public void onEvent (EventPayFinish event) {
        handlePayFinish(event);
    }
    
    public void onEvent (RechargeEvent event) {
        // Reloads the balances so that the reward, balance and price lines reflect the new
        // amounts. The returned task is not added to any batch.
        loadAccount();
    }
    
    private void handlePayFinish (final EventPayFinish finish) {
        // The last-order lookup is keyed by the first goods id, so with no goods there is nothing
        // to check.
        if (adapter.getItems() == null || adapter.getItems().size() == 0) {
            return;
        }
        showLoadingMessage(getString(R.string.pay_wait));
        // Waits 1000 ms when the event reports result 2, otherwise it runs at once. isFinishing is
        // checked both before the request and in its callbacks, so a closed screen neither starts
        // the request nor navigates.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    ApiManager.getInstance()
                              .getTradeApi()
                              .getGoodsLastOrder(adapter.getItemAt(0).getGoods_id(), new WeakContextCallback(GoodsPayActivity.this) {
                         @Override
                         public void onDataReceived(Object data) {
                             TradeOrderDetailVo orderDetail = (TradeOrderDetailVo) data;
                             handleOrderDetail(orderDetail);
                         }

                         public void handleOrderDetail(TradeOrderDetailVo orderDetail) {
                             if (!isFinishing()) {
                                 dismissLoading();
                                 if (orderDetail != null && orderDetail.getOrder_info() != null) {
                                     // Acts only when the returned order belongs to the logged-in
                                     // user. A null order, missing order info or another buyer
                                     // dismisses the loading indicator and leaves the screen open.
                                     if (orderDetail.getOrder_info().getBuyer_id() == SessionManager.getInstance()
                                             .getUserId()) {
                                         // Any of three cases counts as finished: the order has an
                                         // address and checkPaySuccess is true; pay way 20 was not
                                         // used and the event result is 2; or pay way 20 was used
                                         // and the event's order result is 2.
                                         if ((orderDetail.getAddress_info() != null && orderDetail.getOrder_info().checkPaySuccess())
                                                 || (payWayType != 20 && finish.getResult() == 2)
                                                 || (payWayType == 20 && finish.getOrderResult() == 2)) {
                                             onOrderDetailLoaded(orderDetail);
                                         } else {
                                             finishPayWithOrder(finish);
                                         }
                                     }
                                 }
                             }
                         }

                         @Override
                         public void onException(String errorMessage) {
                             super.onException(errorMessage);
                             if (!isFinishing()) {
                                 dismissLoading();
                                 // A failed lookup still leaves the screen and opens the order
                                 // list, the same as an unconfirmed payment.
                                 finishPayWithOrder(finish);
                             }
                         }
                     });
                }
            }
        }, finish.getResult() == 2 ? 1000L : 0L);
    }
    
    public void onOrderDetailLoaded (TradeOrderDetailVo orderDetail) {
        // Opens the order list at index 0, tells other screens to close through FinishEvent, and
        // then closes this one.
        OrderListActivity.start(this, 0);
        EventBus.getDefault().post(new FinishEvent());
        finish();
    }
    
    private void finishPayWithOrder(final EventPayFinish finish) {
        finishPay(finish, true);
    }

    private void finishPay(final EventPayFinish finish, boolean checkOrder) {
        // Opens the order list and closes this screen without posting FinishEvent, so other open
        // screens stay.
        OrderListActivity.start(this, 0);
        finish();
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.pay_all_btn:
                // The checks run in a fixed order: pay way loaded, pay way selected, buy-back
                // confirmed, address present, then agreement and bound phone. The first one that
                // fails shows its message and stops the payment.
                if (payWayType == FLAG_NONE) {
                    ToastUtils.show(this, R.string.goods_pay_error);
                } else if (payWayType == PAY_UNAVAILABLE) {
                    ToastUtils.show(this, R.string.goods_pay_error_2);
                } else if (buyBackCheckBox != null && !buyBackCheckBox.isChecked()) {
                    ToastUtils.show(this, R.string.goods_pay_buy_back_check_error);
                } else if (selectedAddress == null) {
                    showAddAddressDialog();
                } else {
                    // The analytics event is recorded before the agreement and phone checks, so a
                    // tap is counted even when those checks then block payment.
                    MobclickAgent.onEvent(this, "click_payment");
                    if (checkAgreement()) {
                        if (CommonUtils.checkBoundPhone(GoodsPayActivity.this, getString(R.string.bind_phone_dialog_msg_1))) {
                            submitPay();
                        }
                    }
                }
                break;
            case R.id.coupon_layout:
                // The coupon layout only gets this listener in showBonus when bonuses exist. The
                // size check guards again before opening the coupon picker, which returns through
                // REQUEST_BONUS.
                if (bonusPage != null && bonusPage.getList().size() > 0) {
                    // collectGoodsIds builds an ArrayList, so this cast always succeeds.
                    CouponSelectActivity.startForResult(GoodsPayActivity.this, (ArrayList<String>) collectGoodsIds(), CouponSelectType.SELECT_GOODS, selectedBonus, REQUEST_BONUS);
                }
                break;
            case R.id.consume_layout:
                if (cardConsumeList != null && cardConsumeList.size() > 0) {
                    // The picker receives a new list holding the same card objects, and it returns
                    // its choice through REQUEST_CARD.
                    ConsumeSelectActivity.startWithConsume(GoodsPayActivity.this, copyCardList(cardConsumeList), CouponSelectType.SELECT_GOODS, selectedCard, REQUEST_CARD);
                }
                break;
            case R.id.address_header:
                // A visible address layout means an address is shown, so the selection page opens
                // on that id. Otherwise the add-address page opens.
                if (addressLayout != null && addressLayout.getVisibility() == View.VISIBLE) {
                    AddressSelectActivity.start(GoodsPayActivity.this, selectedAddress.getAddress_id(), 0, 1);
                } else {
                    // show address add page
                    AddressAddActivity.start(this, 1, 0, 0);
                }
                break;
            case R.id.pay_address_layout:
                AddressSelectActivity.start(GoodsPayActivity.this, selectedAddress.getAddress_id(), 0, 1);
                break;
            case R.id.pay_no_address:
                // show address add page
                AddressAddActivity.start(this, 1, 0, 0);
            default:
                break;
        }
    }
    
    /**
     * Copies the card consume list into a new list.
     * @param cardConsumeList old card consume list
     * @return new card consume list
     */
    private ArrayList<CardConsumeVo> copyCardList (List<CardConsumeVo> cardConsumeList) {
        // A shallow copy: the list is new but holds the same CardConsumeVo objects. A null or
        // empty input gives an empty list.
        ArrayList<CardConsumeVo> newList = new ArrayList<CardConsumeVo>();
        if (cardConsumeList != null && cardConsumeList.size() > 0) {
            for (int i = 0; i < cardConsumeList.size(); i++) {
                newList.add(cardConsumeList.get(i));
            }
        }
        return newList;
    }

    private void showPasswordCheck() {
        String phone = SessionManager.getInstance().getPhone();
        // With no phone in the session there is no password step, and confirming the dialog pays
        // directly with the current pay way.
        if (TextUtils.isEmpty(phone)) {
            new AlertDialog.Builder(this, R.style.BDAlertDialog).setTitle(R.string.pay_adm_alert_title)
                            .setMessage(R.string.pay_adm_alert_msg)
                            .setPositiveButton(R.string.menu_sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    pay(new PayParam(payWayType));
                                }
                            }).setNegativeButton(R.string.menu_delete_cancel, null).show();
        } else {
            if (passwordDialog == null) {
                passwordDialog = new InputPasswordDialog(this,
                        new InputPasswordDialog.PasswordCallback() {
                    @Override
                    public void onPasswordEntered(String password) {
                        // Pays only after the server accepts the password. A failure just
                        // dismisses the loading indicator and leaves the dialog open for another
                        // try.
                        int userId = SessionManager.getInstance()
                                .getUserInfo().getUser_id();
                        showLoadingDefault();
                        ApiManager.getInstance().getUserApi().verifyPayPassword(userId, password, new WeakContextCallback(GoodsPayActivity.this) {
                            @Override
                            public void onDataReceived(Object data) {
                                handleVerified((Void) data);
                            }
                            
                            public void handleVerified(Void data) {
                                dismissLoading();
                                if (passwordDialog != null) {
                                    passwordDialog.dismiss();
                                }
                                // payWayType is read when verification succeeds, not when the
                                // dialog opened.
                                pay(new PayParam(payWayType));
                            }
                            
                            @Override
                            public void onException(String errorMessage) {
                                super.onException(errorMessage);
                                dismissLoading();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        if (passwordDialog != null) {
                            passwordDialog.dismiss();
                        }
                    }
                });
            }

            passwordDialog.show();
        }
    }
    
    private void showAddAddressDialog () {
        new AlertDialog.Builder(GoodsPayActivity.this)
                .setTitle(getString(R.string.pay_add_address_dialog_title))
                .setMessage(getString(R.string.pay_add_address_dialog_message))
                .setPositiveButton(getString(R.string.pay_add_address_dialog_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AddressAddActivity.start(GoodsPayActivity.this, 1, 0, 0);
                    }
                })
                .setNegativeButton(getString(R.string.menu_delete_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();      
    }

    /**
     * on card consumes updated
     * @param list card consume list
     * @param cardConsume the selected consume
     */
    private void showCardConsumes(List<CardConsumeVo> list, CardConsumeVo cardConsume) {
        // The selection is stored before the list checks, so a null card also clears the card
        // deduction in calculateTotal.
        this.selectedCard = cardConsume;
        if (list == null || list.size() == 0) {
            consumeAvailableView.setText(R.string.consume_use_null);
            consumeAmountView.setText("");
        } else {
            consumeAvailableView.setText(getString(R.string.goods_pay_coupon_available, list.size()));
            consumeAmountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
            if (cardConsume != null) {
                // String.valueOf prints the double as is. For example, 20 is shown as "20.0", not
                // "20.00".
                consumeAmountView.setText(getString(R.string.goods_pay_coupon_use_amount, String.valueOf(cardConsume.getCardCanPayMoney())));
            } else {
                consumeAmountView.setText(getString(R.string.goods_pay_coupon_use_amount, String.valueOf(0)));
            }
        }
        
        // Every card change ends here, so the price label always reflects the new card.
        updatePriceText();
    }
    
    /**
     * on bonus updated
     * @param list bonus list
     * @param bonus the available bonus
     */
    private void showBonus(List<Bonus> list, Bonus bonus) {
        if (footerView != null) {
            TextView couponAvailable = (TextView) footerView.findViewById(R.id.coupon_available);
            TextView couponAmount = (TextView) footerView.findViewById(R.id.coupon_amount);
            // A non-empty list enables the coupon tap and stores the bonus. An empty list only
            // changes the text and leaves selectedBonus as it was.
            if (list != null && list.size() > 0) {
                couponAvailable.setText(getString(R.string.goods_pay_coupon_available, list.size()));
                findViewById(R.id.coupon_layout).setOnClickListener(this);
                couponAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
                selectedBonus = bonus;
                if (bonus != null) {
                    couponAmount.setText(getString(R.string.goods_pay_coupon_use_amount, String.valueOf(bonus.getAmount())));
                } else {
                    couponAmount.setText(getString(R.string.goods_pay_coupon_use_amount, String.valueOf(0)));
                }
            } else {
                couponAvailable.setText(getString(R.string.goods_pay_coupon_no_available));
            }

            // The card request carries the bonus id through fillPayParam, so a bonus change is
            // followed by new card options.
            loadCardConsumes();
        }
    }
    
    private void showBalance (double balance) {
        if (footerView != null) {
            showBalanceText(balance, calculateRewardAfterBalance());
        }
    }
    
    /**
     * Shows the balance that will actually be used next to the full balance. For example, a
     * balance of 20 against 55 shows "20.00" and "20.00", and a balance of 80 against 55 shows
     * "55.00" and "80.00". A balance of zero or less shows the empty text.
     */
    private void showBalanceText (double balance, double total) {
        if (footerView != null) {
            // The line is looked up only inside the first fixed pay-way layout.
            TextView availableView = (TextView) footerView.findViewById(R.id.current_pay_layout).findViewById(R.id.pay_available);
            if (balance > 0) {
                availableView.setText(getString(R.string.goods_balance_pay, 
                            String.format("%.2f", balance <= total ? balance : total), 
                            String.format("%.2f", balance)));
            } else {
                availableView.setText(R.string.goods_pay_balance_empty);
            }
        }
    }

    /**
     * The ids follow the adapter's order. The adapter's item list must not be null here.
     */
    private List<String> collectGoodsIds () {
        List<String> list = new ArrayList<String>();
        for (GoodsBasicInfo goods : adapter.getItems()) {
            list.add(goods.getGoods_id());
        }
        return list;
    }
    
    /**
     * Joins with "|" and drops the trailing separator. For example, ["a", "b"] gives "a|b". A null
     * or empty list gives "".
     */
    public String joinIds(List<String> list) {
        StringBuffer buffer = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                buffer.append(list.get(i)).append("|");
            }
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }
    
    /**
     * load card consume list for target goods.
     */
    private void loadCardConsumes () {
        if (adapter.getItems() != null && adapter.getItems().size() > 0) {
            ApiManager.getInstance()
                    .getCardConsumeApi()
                    .getCardConsumes(fillPayParam(new PayParam()), 
                            new WeakContextCallback(GoodsPayActivity.this) {
                @Override
                public void onDataReceived(Object data) {
                    List<CardConsumeVo> list = (List<CardConsumeVo>) data;
                    handleCards(list);
                }

                public void handleCards(List<CardConsumeVo> list) {
                    if (list != null && list.size() > 0) {
                        consumeLayout.setVisibility(View.VISIBLE);
                        // The first response preselects the first card. Later responses keep a
                        // card of the same type when one exists, or fall back to the first card.
                        // If the user had cleared the card, it stays cleared.
                        if (cardConsumeList == null) {
                            showCardConsumes(list, list.get(0));
                        } else if (selectedCard != null){
                            boolean found = false;
                            for (CardConsumeVo consume : list) {
                                if (consume.getCardType() == selectedCard.getCardType()) {
                                    found = true;
                                    showCardConsumes(list, consume);
                                    break;
                                }
                            }
                            if (!found) {
                                showCardConsumes(list, list.get(0));
                            }
                        } else {
                            showCardConsumes(list, null);
                        }
                    } else {
                        // No cards: the selection is cleared through showCardConsumes and the row
                        // is hidden.
                        showCardConsumes(list, null);
                        consumeLayout.setVisibility(View.GONE);
                    }

                    // Stored only after the selection logic, so the null check above always refers
                    // to the previous response.
                    cardConsumeList = list;
                }

                @Override
                public void onException(String errorMessage) {
                    // On failure only the base handling runs. The current card, the list and the
                    // price stay as they were.
                    super.onException(errorMessage);
                }
            });
        }
    }

    /**
     * load bonus list for target goods.
     * @return the batch task, or null when there are no goods
     */
    private TaskBatch.BatchTask loadBonus () {
        // Without goods there is nothing to price bonuses against, and null is returned instead of
        // a task.
        if (adapter.getItems() != null && adapter.getItems().size() > 0) {
            
            final TaskBatch.BatchTask task = TaskBatch.createTask();
            
            List<String> ids = collectGoodsIds();
            ApiManager.getInstance()
                    .getOrderApi()
                    .getGoodsBonusList(0, SessionManager.getInstance()
                            .getUserInfo()
                            .getUser_id(), ids, 0, 
                            new WeakContextCallback(GoodsPayActivity.this) {
                @Override
                public void onDataReceived(Object data) {
                    AdObject<Bonus> object = (AdObject<Bonus>) data;
                    handleBonus(object);
                }

                public void handleBonus(AdObject<Bonus> object) {
                    if (object != null && object.getList() != null && object.getList().size() > 0) {
                        bonusPage = object;
                        // The first bonus in the response is applied automatically. The user can
                        // change it later through the coupon picker.
                        showBonus(bonusPage.getList(), object.getList().get(0));
                    } else {
                        showBonus(null, null);
                    }
                    // The task succeeds even when no bonus is available; only an exception marks
                    // it failed.
                    task.markSuccess();
                }

                @Override
                public void onException(String errorMessage) {
                    super.onException(errorMessage);
                    task.markFail();
                }
            });
            
            return task;
        }
        
        return null;
    }
    
    private void submitPay () {
        switch (payWayType) {
            case 10:
                // Pay way 10: if reward money and balance together leave anything unpaid, the
                // dialog offers the wallet screen instead. Only a fully covered amount goes on to
                // the password check.
                if (calculatePayable() > 0) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.menu_alert)
                            .setMessage(R.string.goods_pay_balance_dialog_msg)
                            .setPositiveButton(R.string.menu_sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PersonalWalletActivity.start(GoodsPayActivity.this);
                                }
                            })
                            .setNegativeButton(R.string.menu_delete_cancel, null).show();
                } else {
                    showPasswordCheck();
                }
                break;
            case 20:
                // Pay way 20 needs the loaded pay-way list for its dialog. If the list is null,
                // the tap does nothing.
                if (payWays != null) {
                    PayStageDialogFragment.createBuilder(this, getSupportFragmentManager())
                            .setBalance(availableBalance())
                            .setPayWays(payWays)
                            .setPay(calculateRewardDeducted()).setCancelable(true)
                            .build().setPayListener(new PayStageDialogFragment.OnPayListener() {
                                @Override
                                public void onPayAmount(double amount, PayWayVo method) {
                                    // The chosen amount and pay way are sent as a partial payment
                                    // through the normal pay path.
                                    PayParam payParam = new PayParam(method.getPay_way());
                                    payParam.setPartial_pay_amount(amount);
                                    payParam.setPay_way(method.getPay_way());
                                    payParam.setIs_partial_pay(1);
                                    pay(payParam);
                                }
                            }).setDismissCallback(new PayStageDialogFragment.OnDismissCallback() {
                                @Override
                                public void onDismissed(boolean submitted) {
                                    // Closing the dialog without paying still creates the order
                                    // and then goes to the order list, where it can be paid later.
                                    if (!submitted) {
                                        showLoadingMessage(getString(R.string.pay_wait));
                                        PayParam payParam = fillPayParam(new PayParam());
                                        ApiManager.getInstance()
                                                .getTradeApi()
                                                .generateOrder(payParam, new WeakContextCallback(GoodsPayActivity.this) {
                                                    @Override
                                                    public void onDataReceived(Object object) {
                                                        handleResult((Void) object);
                                                    }

                                                    public void handleResult(Void object) {
                                                        dismissLoading();
                                                        finishPayWithOrder(new EventPayFinish());
                                                    }

                                                    @Override
                                                    public void onException(String errorMessage) {
                                                        super.onException(errorMessage);
                                                        dismissLoading();
                                                    }

                                                });
                                    }
                                }
                            });
                }
                break;
                
            default:
                // Any other pay way is paid directly, with no confirmation or password step.
                pay(new PayParam(payWayType));
                break;
        }
    }
    
    private void pay (final PayParam param) {
        doPay(param);
    }

    /** 
     * Requests the payment and hands the result to the matching pay SDK.
     * @param payParam pay parameters
     */
    private void doPay(final PayParam payParam) {
        showLoadingDefault();
        // Fills in the order details just before sending. The partial-pay fields set by submitPay
        // are kept, because fillPayParam does not touch them.
        fillPayParam(payParam);

        ApiManager.getInstance()
                .getTradeApi()
                .pay(payParam, new WeakContextCallback<Object>(this) {
                    @Override
                    public void onDataReceived(Object object) {
                        dismissLoading();
                        // The branch follows the pay way in payParam, which for a partial payment
                        // is the way chosen in the dialog. Pay way 15 expects a PayTipVo to show
                        // before leaving; any other response for it goes straight to the order
                        // list.
                        if (payParam.getPay_way() == 15) {
                            if (object != null && object instanceof PayTipVo) {
                                PayTipDialog tipDialog = new PayTipDialog(GoodsPayActivity.this);
                                tipDialog.show();
                                tipDialog.showTip((PayTipVo) object);
                                tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finishPay(new EventPayFinish(), false);
                                    }
                                });
                            } else {
                                finishPay(new EventPayFinish(), true);
                            }
                        } else if (object == null || "null".equals(object)) {
                            PayUtils.showPayFailed();
                        } else {
                            // A non-empty string is handed to the PayUtils call that matches the
                            // pay way (0, 2, 50 or 3). Any other pay way that returns a string is
                            // reported as a failure.
                            if (object instanceof String && !TextUtils.isEmpty((String) object)) {
                                if (payParam.getPay_way() == 0) {
                                    PayUtils.payWithAlipay((Context) GoodsPayActivity.this, (String) object);
                                } else if (payParam.getPay_way() == 2) {
                                    PayUtils.payWithUnionPay(GoodsPayActivity.this, (String) object);
                                } else if (payParam.getPay_way() == 50) {
                                    PayUtils.openPayWebView(GoodsPayActivity.this, (String) object);
                                } else if (payParam.getPay_way() == 3) {
                                    PayUtils.openCmbPay((String) object, GoodsPayActivity.this);
                                } else {
                                    PayUtils.showPayFailed();
                                }
                            } else if (object instanceof PayReq) {
                                // wechat pay
                                WxPayHelper.sendPayRequest(GoodsPayActivity.this, (PayReq) object);
                            } else {
                                PayUtils.showPayFailed();
                            }
                        }
                    }

                    @Override
                    public void onException(String errorMessage) {
                        super.onException(errorMessage);
                        dismissLoading();
                        // A failed request still posts EventPayFinish, so handlePayFinish looks up
                        // the last order and leaves the screen.
                        EventBus.getDefault().post(new EventPayFinish());
                    }
                });
    }
    
    /**
     * Fills and returns the same PayParam. The address is set only when one is selected, the bonus
     * id is null without a bonus, and is_used_adm_money is always 0.
     */
    private PayParam fillPayParam(PayParam payParam) {
        if (selectedAddress != null) {
            payParam.setAddress_id(selectedAddress.getAddress_id());
        }
        payParam.setGoods_list(adapter.getItems());
        payParam.setBonus_id(selectedBonus != null ? selectedBonus.getBonus_id() : null);
        payParam.setIs_used_reward_money(useRewardFlag);
        payParam.setIs_used_adm_money(0);
        payParam.setIs_need_appraisal(identifyMode);
        payParam.setCardConsumeVo(selectedCard);
        if (payParam.getGoods_list() != null && payParam.getGoods_list().size() > 0
                && adapter.getAddedValues() != null && adapter.getAddedValues().size() > 0) {
            // For each goods id in the added-value map, the adapter's check states become the
            // per-goods flags is_need_appraisal and is_use_meow. Goods without an entry, or
            // without one of the two options, keep their current values.
            for (GoodsBasicInfo basicInfo : payParam.getGoods_list()) {
                AddedValue addedValue = adapter.getAddedValues().get(basicInfo.getGoods_id());
                if (addedValue != null) {
                    if (addedValue.getJDServiceVo() != null) {
                        basicInfo.setIs_need_appraisal(addedValue.getJDServiceVo().isChecked() ? 1 : 0);
                    }
                    if (addedValue.getMeowReduceVo() != null) {
                        basicInfo.setIs_use_meow(addedValue.getMeowReduceVo().isChecked() ? 1 : 0);
                    }
                }
            }
        }
        return payParam;
    }

    @Override
    public void onPullDownToRefresh() {
        // Create the task
        TaskBatch.create().addTask(loadBonus())
                .addTask(loadAddedValues(adapter.getGoodsIds()))
                .addTask(loadAccount()).setCallback(new TaskBatch.BatchCallback() {
                    @Override
                    public void onStart() {
                        if (emptyStateView != null) {
                            emptyStateView.showLoading();
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (emptyStateView != null) {
                            emptyStateView.showContent();
                        }
                        if (listView != null) {
                            listView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (emptyStateView != null) {
                            emptyStateView.showFail();
                        }
                        if (listView != null) {
                            listView.onRefreshComplete();
                        }
                    }
                }).start();

        // Pay ways and fittings load outside the batch, so a failure there does not change the
        // status view. The pay ways show their own retry.
        loadPayWays();
        loadFittings();
    }

    private void loadFittings() {
        if (adapter.getItems() != null && adapter.getItems().size() > 0) {
            for (final GoodsBasicInfo goods : adapter.getItems()) {
                // Only goods of a supported type without fittings are fetched, so a refresh does
                // not fetch again for goods that already have them.
                if (GoodsInfoVo.isSupportType(goods.getSupport_type())) {
                    if (goods.getGoodsFittingsList() == null || goods.getGoodsFittingsList().size() == 0) {
                        ApiManager.getInstance()
                                .getProductApi()
                                .getGoodsFittings(goods.getGoods_id(), 
                                        new WeakContextCallback(GoodsPayActivity.this) {
                                    @Override
                                    public void onDataReceived(Object object) {
                                        List<GoodsFitting> fittingList = (List<GoodsFitting>) object;
                                        handleFittings(fittingList);
                                    }

                                    public void handleFittings(List<GoodsFitting> fittingList) {
                                        // The fittings are stored on the goods object itself, and
                                        // the adapter is redrawn to show them.
                                        goods.setGoodsFittingsList(fittingList);
                                        adapter.notifyDataSetChanged();
                                    }

                                });
                    }
                }
            }
        }
    }
    
    /**
     * Loads the added values of the given goods into the adapter.
     * 
     * @param goodsIds goods ids
     * @return the batch task
     */
    private TaskBatch.BatchTask loadAddedValues(List<String> goodsIds) {
        final TaskBatch.BatchTask task = TaskBatch.createTask();
        ApiManager.getInstance()
                .getTradeApi()
                .queryAddedValues(goodsIds, new WeakContextCallback(this) {
                    @Override
                    public void onDataReceived(Object data) {
                        Map<String, AddedValue> map = (Map<String, AddedValue>) data;
                        handleAddedValues(map);
                    }

                    public void handleAddedValues (Map<String, AddedValue> map) {
                        if (adapter != null) {
                            // The map is keyed by goods id. fillPayParam later reads the user's
                            // choices from it.
                            adapter.setAddedValues(map);
                            adapter.notifyDataSetChanged();
                        }

                        task.markSuccess();
                    }

                    @Override
                    public void onException(String errorMessage) {
                        super.onException(errorMessage);
                        task.markFail();
                    }

                });
        
        return task;
    }
    
    private void setupBuyBackProtocol () {
        if (footerView != null) {
            boolean needBuyBack = false;
            if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                for (GoodsBasicInfo goods : adapter.getItems()) {
                    // One supported-type item is enough to require the buy-back confirmation for
                    // the whole order.
                    if (GoodsInfoVo.isSupportType(goods.getSupport_type())) {
                        needBuyBack = true;
                        break;
                    }
                }
            }
            View buyBackProtocolCheck = footerView.findViewById(R.id.buy_back_protocol_check);
            if (needBuyBack) {
                buyBackProtocolCheck.setVisibility(View.VISIBLE);
                TextView protocolText = (TextView) footerView.findViewById(R.id.buy_back_protocol);
                // The link range starts at index 6, as in initProtocolText, so this string must
                // also be at least six characters long.
                SpannableString spannableString = new SpannableString(getString(R.string.goods_pay_buy_back));
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        CommonWebViewActivity.startWithTitle(GoodsPayActivity.this, "http://activity.shop.example/share/page/926", getString(R.string.goods_pay_buy_back_title));
                    }
                }, 6, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_color)), 6, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                protocolText.setMovementMethod(LinkMovementMethod.getInstance());
                protocolText.setText(spannableString);
                // Assigned only on this branch. Without such goods the field stays null and
                // onClick skips the buy-back check.
                buyBackCheckBox = (CheckBox) footerView.findViewById(R.id.buy_back_checkbox);
            } else {
                buyBackProtocolCheck.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored in every case, including pay results.
        if (data == null) {
            return;
        }

        // Request code 1 carries an address id, which is looked up with getAddress's direct return
        // value. An id of 0 or an unknown id leaves the current address.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // got an address id, show that address
            int addressId = data.getIntExtra("id", 0);
            if (addressId != 0) {
                AddressVo addressVo = ApiManager.getInstance()
                                .getAddressApi()
                                .getAddress(addressId);
                if (addressVo != null) {
                    showAddress(addressVo);
                }
            }
        } else if (requestCode == REQUEST_BONUS && resultCode == RESULT_OK) {
            onBonusSelected((Bonus) data.getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA"));
        } else if (requestCode == REQUEST_CARD && resultCode == RESULT_OK) {
            // Replaces the card and redraws it with the list from the last card request, which
            // also refreshes the price.
            selectedCard = (CardConsumeVo) data.getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
            showCardConsumes(cardConsumeList, selectedCard);
        } else {
            // Any other combination ends up here, including a cancelled result for the requests
            // above. Only a non-empty pay_result extra has an effect: "success" sets result 2,
            // which gives the one-second delay and the success checks in handlePayFinish, and any
            // other value posts the event unchanged.
            String payResult = data.getStringExtra("pay_result");
            if (!TextUtils.isEmpty(payResult)) {
                EventPayFinish eventPayFinish = new EventPayFinish();
                if (TextUtils.equals(payResult, "success")) {
                    eventPayFinish.setResult(2);
                }
                EventBus.getDefault().post(eventPayFinish);
            }
        }
    }

    /**
     * when user selected one bonus.
     * @param bonus bonus
     */
    private void onBonusSelected(Bonus bonus) {
        // Needs a loaded, non-empty bonus list. A null bonus from the picker clears the bonus, and
        // the coupon text then shows 0.
        if (bonusPage != null && bonusPage.getList() != null && bonusPage.getList().size() > 0) {
            showBonus(bonusPage.getList(), bonus);
            if (accountMoney != null) {
                // The reward row and the balance line are capped by the total, so they are
                // recomputed after the bonus changes the total.
                showReward(accountMoney.getReward_money_cent() / CENT_PER_YUAN);
                showBalanceText(accountMoney.getAvailable_money_cent() / CENT_PER_YUAN, calculateRewardAfterBalance());
            }
            updatePriceText();
        }    
    }
    
    /**
     * Returns the balance in yuan, or 0 before the account loads. It is used only as the balance
     * given to the staged pay dialog.
     */
    private double availableBalance () {
        if (accountMoney != null) {
            return accountMoney.getAvailable_money_cent() / CENT_PER_YUAN;
        }
        return 0D;
    }

    /**
     * The list is set to PULL_FROM_START only, so a pull from the end never triggers a refresh.
     */
    @Override
    public void onPullUpToRefresh() {
        // ignore
    }

}
