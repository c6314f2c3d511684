/*
 * Shows the bid status of one recovery listing, identified by the id that start() puts in the
 * launch intent. onCreate reads that id, builds the list with its header, then loads the goods
 * detail. handleGoodsDetail fills the header with goods info and one of three bid states. It then
 * either pages in the bid list or, when an authorized bid exists, empties the list. Pull-down
 * reloads the detail, pull-up fetches the next page, and both share pageIndex. Taps on header
 * buttons or list rows open a chat with that bidder through HxManager.
 */
package com.talbenex.xianmao.biz.recovery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.biz.recovery.adapter.RecoveryBidAdapter;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.recovery.BidVo;
import com.talbenex.xianmao.framework.model.recovery.RecoveryGoodsDetailVo;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.RemainTimeTextView;
import com.talbenex.xianmao.widget.dialog.TipsDialogFragment;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.belnevio.freeza.image.MagicImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Implements OnRefreshListener2 so the list's two gestures map to separate actions: pull-down
 * reloads the detail and pull-up loads the next bid page.
 */
public class RecoveryBidsStatusActivity extends AdBaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2 {
    /*** Member Variables*/
    private PullToRefreshListView bidListView;
    /**
     * Stays null until initBidHeader runs; handleGoodsDetail and onBidsLoaded return early while
     * it is null.
     */
    private RecoveryBidAdapter bidAdapter = null;
    /**
     * Wraps the list with loading, empty and fail states; release() is called once data is shown.
     */
    private StatusViewHelper<PullToRefreshListView> stateView = null;
    /** The recycle id*/
    private String recoveryId;
    /**
     * Set only by bindGoodsDetail, and only when the detail and its goods object are non-null, so
     * it keeps the last good detail. The title button, the match link and chat all read it.
     */
    private RecoveryGoodsDetailVo goodsDetail = null;

    /*** Header View*/
    private View headerView = null;
    /**
     * Page sent with each bid request. A refresh sends 0 and the response leaves it at 1; the next
     * pull-up sends 1 and leaves it at 2, and so on.
     */
    private int pageIndex = 0;
    /**
     * onActivityResult reacts only to a result with this code and RESULT_OK.
     */
    private static final int REQUEST_CODE = 1;

    public static void start(Context context, String reserveId){
        Intent intent = new Intent(context, RecoveryBidsStatusActivity.class);
        // Same key that readIntentData reads back.
        intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", reserveId);
        context.startActivity(intent);
    }
////////////////////////////////////////////////ActivityLifecycle////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the id must be read before the request that uses it. The views must exist
        // before the load, because handleGoodsDetail drops results while the adapter or state view
        // is null.
        setContentView(R.layout.recovery_activity);
        readIntentData();
        initViews();
        loadGoodsDetail();
    }

    /*** Views*/
    private void initViews(){
        initBackButton();
        initTitleBar();
        initBidList();
    }

    private void initBidList(){
        bidListView = (PullToRefreshListView)findViewById(android.R.id.list);
        bidListView.setOnRefreshListener(this);
        stateView = new StatusViewHelper<PullToRefreshListView>(this, bidListView);
        stateView.showLoading();
        // Retry restarts from the detail request, not the bid list, since the detail decides
        // whether bids are loaded at all.
        stateView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateView.showLoading();
                loadGoodsDetail();
            }
        });
        initBidHeader();
    }

    /*** TitleBar*/
    private void initTitleBar(){
        setActionBarTitle(getString(R.string.recovery_bid_title));
        ImageButton detailButton = (ImageButton)findViewById(R.id.ab_button);
        detailButton.setImageResource(R.drawable.recovery_bid_title_right_icon);
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a detail with goods info has loaded.
                if (goodsDetail != null && goodsDetail.getRecoveryGoodsVo() != null) {
                    String[] tips = new String[] {
                        getString(R.string.recovery_tips_0),
                        getString(R.string.recovery_tips_1, goodsDetail.getRecoveryGoodsVo().getExprTime() / 1000 / 60 )
                    };
                    TipsDialogFragment.create(RecoveryBidsStatusActivity.this, getSupportFragmentManager())
                            .setTitle((CharSequence) getString(R.string.publish_recycle_tips))
                            .setTips(tips)
                            .showDialog();
                }
            }
        });
        detailButton.setVisibility(View.VISIBLE);
    }

    private void readIntentData(){
        recoveryId = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_DATA");
    }
/////////////////////////////Load Recovery Detail/////////////////////////////////////////////////
    private void loadGoodsDetail(){
        // On success the result goes to handleGoodsDetail. On failure the fail state is shown and
        // any running pull-to-refresh animation is ended.
        ApiManager.getInstance().getFavoriteApi().getRecoveryGoodsDetail(recoveryId, new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                // Unchecked cast; data of another type would throw ClassCastException here.
                handleGoodsDetail((RecoveryGoodsDetailVo)data);
            }

            @Override
            public void onException(String errorMsg) {
                super.onException(errorMsg);
                if (stateView != null){
                    stateView.showFail();
                }
                if (bidListView != null){
                    bidListView.onRefreshComplete();
                }
            }
        });
    }

    protected void handleGoodsDetail(RecoveryGoodsDetailVo detail){
        // A response that arrives before the views are built is ignored.
        if (stateView == null || bidListView == null || bidAdapter == null){
            return;
        }
        // A missing detail or goods object shows the empty state but leaves goodsDetail and the
        // header as they were.
        if (detail == null || detail.getRecoveryGoodsVo() == null){
            stateView.showEmpty();
            bidListView.onRefreshComplete();
        }
        else{
            bindGoodsDetail(detail);
            // Without an authorized bid, the bid list is fetched and that callback releases the
            // state view. With one, the list is emptied and only the header remains, so the state
            // view is released here.
            if (detail.getAuthBidVo() == null) {
                loadFirstPage();
            }else{
                bidListView.onRefreshComplete();
                bidAdapter.clear();
                bidAdapter.notifyDataSetChanged();
                stateView.release();
            }
        }
    }

    /*** Goods Header*/
    private void bindGoodsDetail(RecoveryGoodsDetailVo detail){
        if (detail != null && detail.getRecoveryGoodsVo() != null){
            goodsDetail = detail;
            bindGoodsInfo(detail);
            bindBidStatus(detail);
        }
    }

    private void bindBidStatus(RecoveryGoodsDetailVo detail){
        if (detail != null){
            // These four sections are toggled so exactly one bid state is visible, plus the bid
            // title where it applies.
            View highestBidLayout = headerView.findViewById(R.id.highest_bid_layout);
            View nonBidLayout = headerView.findViewById(R.id.none_bid_layout);
            View authLayout = headerView.findViewById(R.id.auth_layout);
            View bidTitleLayout = headerView.findViewById(R.id.bid_title_layout);
            // Clicks are routed by view id in onClick.
            authLayout.setOnClickListener(this);
            // Priority: an authorized bid with a user, then a highest bid with a user, otherwise
            // the no-bid hint. A bid object whose user is null counts as absent.
            if (detail.getAuthBidVo() != null && detail.getAuthBidVo().getRecoveryUserVo() != null){
                authLayout.setVisibility(View.VISIBLE);
                highestBidLayout.setVisibility(View.GONE);
                nonBidLayout.setVisibility(View.GONE);
                bidTitleLayout.setVisibility(View.GONE);
                bindAuthBid(detail);
            }
            else if (detail.getHighestBidVo() != null && detail.getHighestBidVo().getRecoveryUserVo() != null){
                highestBidLayout.setVisibility(View.VISIBLE);
                nonBidLayout.setVisibility(View.GONE);
                authLayout.setVisibility(View.GONE);
                bidTitleLayout.setVisibility(View.VISIBLE);
                bindHighestBid(detail);
            }else{
                highestBidLayout.setVisibility(View.GONE);
                nonBidLayout.setVisibility(View.VISIBLE);
                authLayout.setVisibility(View.GONE);
                bidTitleLayout.setVisibility(View.VISIBLE);
                showRecoverMatchHint();
            }
        }
    }

    private void bindAuthBid(RecoveryGoodsDetailVo detail){
        TextView authPrice = (TextView) headerView.findViewById(R.id.auth_price);
        MagicImageView authIcon = (MagicImageView) headerView.findViewById(R.id.auth_icon);
        TextView authUserName = (TextView) headerView.findViewById(R.id.auth_username);
        TextView authRecoveryNum = (TextView) headerView.findViewById(R.id.auth_recovery_num);
        TextView authStatus = (TextView) headerView.findViewById(R.id.auth_status);
        RemainTimeTextView authTime = (RemainTimeTextView) headerView.findViewById(R.id.auth_time);
        // The price is turned into a string with String.valueOf before it fills the currency
        // format.
        authPrice.setText(getString(R.string.str_yuan_format, String.valueOf(detail.getAuthBidVo().getPrice())));
        authIcon.loadImage(detail.getAuthBidVo().getRecoveryUserVo().getAvatar());
        authUserName.setText(detail.getAuthBidVo().getRecoveryUserVo().getUsername());
        authRecoveryNum.setText(getString(R.string.recovery_bid_num, detail.getAuthBidVo().getRecoveryUserVo().getRecoveryNum()));
        // Reads goodsDetail, which bindGoodsDetail has already set to this same detail.
        authStatus.setText(goodsDetail.getDesc());
        // The countdown runs only while the authorized bid has no payment id; once paid it is
        // hidden.
        if (TextUtils.isEmpty(detail.getAuthBidVo().getPayId())) {
            authTime.setVisibility(View.VISIBLE);
            // The order expiry wins when it is non-zero; otherwise the auth expiry is used. For
            // example, orderExpTime 0 and authExpTime T gives T.
            long endTime = detail.getAuthBidVo().getOrderExpTime() != 0 ? detail.getAuthBidVo().getOrderExpTime() : detail.getAuthBidVo().getAuthExpTime();
            authTime.setEndTime(endTime);
            authTime.setOnTimingListener(new RemainTimeTextView.OnTimingListener() {
                @Override
                public void onTick(RemainTimeTextView auctionTimeTextView, long mSecondsMillisUntilFinished) {
                }

                @Override
                public void onFinish(RemainTimeTextView auctionTimeTextView, long l) {
                    // When the countdown ends, the detail is reloaded. That rebinds the header and
                    // may start a new countdown.
                    loadGoodsDetail();
                }
            });
            // restart() is needed so a rebind with a new end time starts counting from it.
            authTime.restart();
        }else{
            authTime.setVisibility(View.GONE);
        }
    }

    private void bindHighestBid(RecoveryGoodsDetailVo detail){
        TextView totalTv = (TextView)headerView.findViewById(R.id.bid_total_tv);
        TextView priceTv = (TextView)headerView.findViewById(R.id.highest_price);
        MagicImageView icon = (MagicImageView)headerView.findViewById(R.id.bid_icon);
        TextView username = (TextView)headerView.findViewById(R.id.username);
        TextView recoveryNum = (TextView)headerView.findViewById(R.id.recovery_num);
        // Routed through onClick, which chats with the current highest bidder.
        headerView.findViewById(R.id.bid_button).setOnClickListener(this);
        // The total bid count comes from the detail itself, not from the number of loaded rows.
        totalTv.setText(getString(R.string.recovery_bid_total_num, detail.getTotal_bid_num()));
        priceTv.setText(getString(R.string.str_yuan_format, String.valueOf(detail.getHighestBidVo().getPrice())));
        icon.loadImageWithPlaceholder(detail.getHighestBidVo().getRecoveryUserVo().getAvatar(), R.drawable.default_mine_avatar);
        username.setText(detail.getHighestBidVo().getRecoveryUserVo().getUsername());
        recoveryNum.setText(getString(R.string.recovery_bid_num, detail.getHighestBidVo().getRecoveryUserVo().getRecoveryNum()));
    }

    private void showRecoverMatchHint(){
        TextView matchHint = (TextView)headerView.findViewById(R.id.recover_match_tv);
        SpannableString spannableString = new SpannableString(getString(R.string.recovery_match));
        // The clickable and coloured spans cover the text from offset 11 to its end. The string
        // resource must be at least that long, or setSpan throws.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the match screen with the goods of the latest loaded detail.
                if (goodsDetail != null){
                    RecoveryMatchActivity.startWithGoods(RecoveryBidsStatusActivity.this, goodsDetail.getRecoveryGoodsVo());
                }
            }
        }, 11, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ac7e33)),
                11,
                spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        matchHint.setMovementMethod(LinkMovementMethod.getInstance());
        matchHint.setText(spannableString);
    }

    private void bindGoodsInfo(RecoveryGoodsDetailVo detail){
        MagicImageView goodsImg = (MagicImageView)headerView.findViewById(R.id.goods_image_view);
        TextView goodsTitle = (TextView)headerView.findViewById(R.id.goods_title);
        TextView goodsDesc = (TextView)headerView.findViewById(R.id.goods_desc);
        // The main picture is optional; when it is null the image view keeps whatever it showed
        // before.
        if (detail.getRecoveryGoodsVo().getMainPic() != null){
            // The picture path is passed through CommonUtils.getCdnImageUrl before loading.
            goodsImg.loadImage(CommonUtils.getCdnImageUrl(RecoveryBidsStatusActivity.this, detail.getRecoveryGoodsVo().getMainPic().getPic_url()));
        }
        goodsTitle.setText(detail.getRecoveryGoodsVo().getGoodsName());
        goodsDesc.setText(detail.getRecoveryGoodsVo().getGoodsBrief());
        TextView dateTv = (TextView)headerView.findViewById(R.id.recover_date_tv);
        dateTv.setText(CommonUtils.formatRelativeTime(detail.getRecoveryGoodsVo().getUpdatetime()));
    }

/////////////////////////////////////////////////BidList///////////////////////////////////////////////////////
    private void initBidHeader(){
        // The guard stops a second header or adapter from being created if this runs again.
        if (headerView == null || bidAdapter == null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.recovery_bid_list_header_layout, null);
            // The header is added before setAdapter and marked not selectable, so list positions
            // given to the adapter exclude it.
            bidListView.getRefreshableView().addHeaderView(headerView, null, false);
            bidListView.setAdapter(bidAdapter = new RecoveryBidAdapter(this));
            bidAdapter.setListener(new RecoveryBidAdapter.OnBidClickListener() {
                @Override
                public void onClick(int position) {
                    // The adapter reports the row position; chatWithBidder ignores a null bid.
                    chatWithBidder(bidAdapter.getItemAt(position));
                }
            });
        }
    }

    private void loadFirstPage(){
        requestBids(true);
    }

    private void loadNextPage(){
        requestBids(false);
    }

    private void requestBids(final boolean istRefresh){
        // Nothing is requested unless requireLogin returns true.
        if (CommonUtils.requireLogin(this)){
            if (istRefresh){
                pageIndex = 0;
            }
            // The server receives direction 0 for a refresh and 1 for a next-page request,
            // alongside pageIndex.
            int direction = istRefresh ? 0 : 1;
            // Relies on the session holding user info once the login check has passed.
            int userId = SessionManager.getInstance().getUserInfo().getUser_id();
            ApiManager.getInstance().getFavoriteApi().getRecoveryBidList(recoveryId,
                    userId, pageIndex, direction,
                    new WeakContextCallback(this) {
                        @Override
                        public void onDataReceived(Object data) {
                            AdObject<BidVo> vo = (AdObject<BidVo>)data;
                            // The state view is released only after a detail has been bound, so
                            // the header is never shown empty.
                            if (stateView != null && goodsDetail != null) {
                                stateView.release();
                            }
                            onBidsLoaded(istRefresh, vo);
                        }
                        @Override
                        public void onException(String errorMsg) {
                            super.onException(errorMsg);
                            if (bidListView != null){
                                bidListView.onRefreshComplete();
                            }
                            if (stateView != null){
                                stateView.showFail();
                            }
                        }
                    });
        }
    }

    /**
     * Merges one page into the adapter and updates paging state. A refresh response either
     * prepends or replaces rows, while a next-page response appends them.
     */
    private void onBidsLoaded(boolean istRefresh, AdObject<BidVo> adObject){
        if (bidAdapter != null && stateView != null){
            if (bidListView != null){
                bidListView.onRefreshComplete();
            }
            if (adObject != null){
                if (istRefresh){
                    // Drop the first entry of a refreshed page
                    if (adObject.getList() != null && adObject.getList().size() > 0){
                        // Removal changes the response's own list before the adapter sees it.
                        adObject.getList().remove(0);
                    }
                    // A reload flag of 0 keeps the current rows and puts the new ones in front;
                    // any other value replaces them all.
                    if (adObject.getReload() == 0){
                        bidAdapter.prependItems(adObject.getList());
                    }else {
                        bidAdapter.clear();
                        bidAdapter.appendItems(adObject.getList());
                    }
                    // Reset here and incremented below, so after any refresh the next pull-up asks
                    // for page 1.
                    pageIndex = 0;
                }else{
                    bidAdapter.appendItems(adObject.getList());
                }
                bidAdapter.notifyDataSetChanged();
                pageIndex ++;
                if (bidListView != null) {
                    // Only a hasNextPage value of exactly 1 takes the enableLoadMore() branch.
                    if (adObject.getHasNextPage() != 1) {
                        bidListView.disableLoadMore();
                    } else {
                        bidListView.enableLoadMore();
                    }
                }
            }
            else{
                // A null response clears the list on refresh but leaves existing rows in place on
                // a next-page request.
                if (istRefresh){
                    bidAdapter.clear();
                    bidAdapter.notifyDataSetChanged();
                }
            }
        }
    }
////////////////////////////////////////////Click And Chat/////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        // The base class handles its own views first; only the two header ids are handled here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.bid_button:
                if (goodsDetail != null && goodsDetail.getHighestBidVo() != null) {
                    chatWithBidder(goodsDetail.getHighestBidVo());
                }
                break;
            case R.id.auth_layout:
                // This listener is attached only in bindBidStatus, which runs after goodsDetail is
                // set, so goodsDetail is non-null here.
                chatWithBidder(goodsDetail.getAuthBidVo());
                break;
            default:break;
        }
    }

    private void chatWithBidder(final BidVo bidVo){
        // Requires login and a non-null bid. HxManager shows a spinner in onPre and dismisses it
        // in onPost. The chat screen opens with the bidder, the goods and the bid only when a user
        // comes back.
        if (CommonUtils.requireLogin(this) && bidVo != null){
            HxManager.getInstance().chat(this, bidVo.getUserId(), new HxManager.OnChatListener() {
                @Override
                public void onPre() {
                    showLoadingDefault();
                }

                @Override
                public void onPost(EmUserVo user) {
                    dismissLoading();
                    if (user != null) {
                        ChatActivity.startAuthBidChat(RecoveryBidsStatusActivity.this,
                                user.getUser_id(),
                                user.getEm_username(),
                                user.getUsername(),
                                user.getAvatar(),
                                goodsDetail.getRecoveryGoodsVo(),
                                bidVo,
                                1);
                    }
                }
            });

        }
    }
/////////////////////////////////////////////LoadMore//////////////////////////////////////////
    @Override
    public void onPullDownToRefresh() {
        // A pull-down restarts from the detail, and handleGoodsDetail then decides whether the
        // first bid page is fetched.
        loadGoodsDetail();
    }

    @Override
    public void onPullUpToRefresh() {
        // Uses the current pageIndex, so it continues after the last page received.
        loadNextPage();
    }
/////////////////////////////////////////// Other //////////////////////////////////////////
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE && bidListView != null){
            // Shows the refresh indicator before reloading, so the user sees the update after
            // returning with RESULT_OK.
            bidListView.setRefreshing(true);
            loadGoodsDetail();
        }
    }
}
