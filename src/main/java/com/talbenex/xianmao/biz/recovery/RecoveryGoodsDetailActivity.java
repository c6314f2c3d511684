/*
 * Shows the detail of one recovery goods item from a single network fetch. onCreate builds a
 * ListView with a header for goods or seller info and rows for pictures, reads the goods id from
 * the intent, then requests the detail. The response callback compares the logged-in user id with
 * the seller id. The seller sees the goods status block and no bottom bar; anyone else sees the
 * seller block plus like and buy actions. Both branches fill the shared picture gallery and the
 * description text, and the static launch methods open NewRecoveryGoodsDetailActivity instead of
 * this screen.
 */
package com.talbenex.xianmao.biz.recovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.goods.ShowGoodsImageActivity;
import com.talbenex.xianmao.biz.recovery.adapter.RecoveryPictureAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.model.recovery.RecoveryGoodsDetailVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.belnevio.freeza.image.MagicImageView;
import com.belnevio.freeza.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 回炉商品详情
 */
@Deprecated
public class RecoveryGoodsDetailActivity extends AdBaseActivity {

    /**
     * Passed as the last argument to BidDetailActivity.start when the buy button opens the bid
     * screen.
     */
    private static final int bidType = 2;

    /**
     * Forwards the goods id to NewRecoveryGoodsDetailActivity, so callers of this method land on
     * that screen, not on this one.
     */
    public static void launch(Context context, String goodsId) {
        NewRecoveryGoodsDetailActivity.start(context, goodsId);
    }

    /**
     * Forwards to NewRecoveryGoodsDetailActivity.start with the same goods id, as the Context
     * overload does.
     */
    public static void launch(Activity context, String goodsId, int requestCode) {
        NewRecoveryGoodsDetailActivity.start(context, goodsId);
    }

    /**
     * Inflated in initViews; bindSellerInfo and bindDescription look their views up inside it, so
     * initViews must run before any response is bound.
     */
    private View headerView = null;

    private String goodsId;
    private StatusViewHelper<ListView> stateView = null;
    private RecoveryPictureAdapter imageAdapter = null;
    /**
     * The latest response, kept so the buy button reads the goods status at click time rather than
     * when the listener was bound.
     */
    private RecoveryGoodsDetailVo goodsDetail = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recovery_goods_detail);

        // Views must exist before loadDetail, because loadDetail may call stateView.showEmpty at
        // once and the callback uses headerView and imageAdapter.
        initViews();

        // The id must be read before loadDetail, which shows the empty state when it is null or
        // empty.
        readIntent();

        loadDetail();
    }

    private void initViews() {
        setActionBarTitle(getString(R.string.recovery_goods_detail_title));
        initBackButton();

        final ListView listView = (ListView) findViewById(android.R.id.list);
        // Inflated with no parent; it becomes part of the list only through addHeaderView below.
        headerView = LayoutInflater.from(this).inflate(R.layout.recovery_goods_detail_header_layout, null);
        // The header is not selectable, but it still takes list position 0, which the item click
        // handler has to subtract.
        listView.addHeaderView(headerView, null, false);
        imageAdapter = new RecoveryPictureAdapter(this);
        listView.setAdapter(imageAdapter);
        stateView = new StatusViewHelper<ListView>(this, listView);
        stateView.showLoading();
        // Retry repeats the first load: show the loading state, then fetch the detail again.
        stateView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateView.showLoading();
                loadDetail();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the list position to a picture index: with one header, tapping the
                // first picture gives position 1, and 1 - 1 = 0.
                ShowGoodsImageActivity.start(RecoveryGoodsDetailActivity.this, (ArrayList<PictureVo>) imageAdapter.getItems(),
                        position - listView.getHeaderViewsCount());
            }
        });
    }

    private void readIntent() {
        // Null when the extra is absent; loadDetail treats that the same as an empty id.
        goodsId = getIntent().getStringExtra(AppConstants.ANALYTICS_GOODS_ID_KEY);
    }

    private void loadDetail() {

        if (TextUtils.isEmpty(goodsId)) {
            stateView.showEmpty();
            return;
        }

        ApiManager.getInstance().getFavoriteApi().getRecoveryGoodsDetail(goodsId, new WeakContextCallback(
                RecoveryGoodsDetailActivity.this) {
            @Override
            public void onDataReceived(Object data) {
                // The response object is cast to RecoveryGoodsDetailVo before binding.
                showDetail((RecoveryGoodsDetailVo) data);
            }

            public void showDetail(RecoveryGoodsDetailVo data) {
                if (stateView != null) {
                    goodsDetail = data;
                    // bindGallery always puts the main picture first, so a detail with no goods or
                    // no main picture is shown as empty instead.
                    if (data == null || data.getRecoveryGoodsVo() == null || data.getRecoveryGoodsVo().getMainPic()
                            == null) {
                        stateView.showEmpty();
                    } else {
                        final UserInfoVo loginUserInfo = SessionManager.getInstance().getUserInfo();
                        // A guest maps to 0, so the seller check below matches a guest only when
                        // the seller id is also 0.
                        int userId = loginUserInfo != null ? loginUserInfo.getUser_id() : 0;

                        //同一件商品，只显示一份goods info和seller info，两者切换显示，但gallery共享显示
                        final View goodsLayout = findViewById(R.id.goods_status_layout);
                        // If either layout is missing, this returns before the gallery and bottom
                        // bar are bound, leaving the status view as it was.
                        if (goodsLayout == null || headerView == null) {
                            return;
                        }
                        boolean isSeller = false;
                        final View sellerLayout = headerView.findViewById(R.id.seller_layout);
                        // The goods status block is only visible in the seller branch. Tapping it
                        // opens the bid status list for this goods id.
                        goodsLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RecoveryBidsStatusActivity.start(RecoveryGoodsDetailActivity.this, goodsId);
                            }
                        });

                        // Seller branch: the seller info must be present and its user id must
                        // equal the logged-in id. Missing seller info falls through to the buyer
                        // view.
                        if (data.getRecoveryGoodsVo().getSellerBasicInfo() != null && userId == data.getRecoveryGoodsVo()
                                .getSellerBasicInfo().getUser_id()) {
                            isSeller = true;

                            goodsLayout.setVisibility(View.VISIBLE);
                            sellerLayout.setVisibility(View.GONE);

                            //bind goods info
                            bindGoodsInfo(data);
                        } else {

                            goodsLayout.setVisibility(View.GONE);
                            sellerLayout.setVisibility(View.VISIBLE);

                            //bind seller info
                            bindSellerInfo(data);
                        }

                        // The gallery is bound in both branches, so the picture rows are the same
                        // for sellers and buyers.
                        bindGallery(data);

                        // Only non-sellers get the bottom bar, and only then are the like and buy
                        // actions bound.
                        updateBottomBar(data, isSeller == false);
                    }
                }
            }

            @Override
            public void onException(String message) {
                super.onException(message);

                if (stateView != null) {
                    // A failure switches to the fail state, whose retry listener from initViews
                    // reloads the detail.
                    stateView.showFail();
                }
            }
        });
    }

    /**
     * When show is false, the bar and its divider are hidden and no action listeners are set.
     */
    private void updateBottomBar(RecoveryGoodsDetailVo data, boolean show) {
        //bottom bar
        final View bottomBar = findViewById(R.id.bottom_layout);
        final View divider = findViewById(R.id.bottom_divider);
        if (show) {
            bottomBar.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            bindActions(data);
        } else {
            bottomBar.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    private void bindActions(final RecoveryGoodsDetailVo data) {

        final ImageView likeBtn = (ImageView) findViewById(R.id.like_btn);
        final View buyBtn = findViewById(R.id.buy_btn);
        setLikeIcon(likeBtn, data.getRecoveryGoodsVo().getIs_liked() == 1 ? true : false);
        likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.requireLogin(RecoveryGoodsDetailActivity.this)) {
                    // XOR with 1 flips the flag: an is_liked of 1 sends 0 (unlike), and 0 sends 1
                    // (like).
                    final int isLike = data.getRecoveryGoodsVo().getIs_liked() ^ 1;
                    // requireLogin returned true just above, so a logged-in user is expected here.
                    int userId = SessionManager.getInstance().getUserInfo().getUser_id();
                    ApiManager.getInstance().getProductApi().likeGoods(userId, data.getRecoveryGoodsVo().getGoodsSn(), isLike,
                            new WeakContextCallback(RecoveryGoodsDetailActivity.this) {
                        @Override
                        public void onException(String message) {
                            super.onException(message);
                        }

                        @Override
                        public void onDataReceived(Object data) {
                            showLikeResult((Integer) data);
                        }

                        public void showLikeResult(Integer result) {
                            // The icon and the model change only after the request succeeds; on an
                            // exception both keep their old state, so the next tap sends the same
                            // toggle again.
                            setLikeIcon(likeBtn, isLike == 1 ? true : false);
                            data.getRecoveryGoodsVo().setIs_liked(isLike);
                        }
                    });
                }
            }
        });
        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads goodsDetail rather than the data parameter, so the newest response decides
                // the action.
                if (goodsDetail.getRecoveryGoodsVo() != null) {
                    if (CommonUtils.requireLogin(RecoveryGoodsDetailActivity.this) == false) {
                        return;
                    }
                    //商品可以下单
                    if (goodsDetail.getRecoveryGoodsVo().getStatus() == 1 || goodsDetail.getRecoveryGoodsVo()
                            .getStatus() == 2) {
                        // Reached only when the status is 1 or 2. Opens the bid screen with the
                        // user id, goods id, goods object and bidType.
                        final int userId = SessionManager.getInstance().getUserInfo().getUser_id();
                        BidDetailActivity.start(RecoveryGoodsDetailActivity.this, userId, goodsId, goodsDetail
                                != null ? goodsDetail.getRecoveryGoodsVo() : null, bidType);
                    } else {
                        // Any other status shows a toast, with the text chosen by CommonUtils from
                        // the status value.
                        ToastUtils.show(RecoveryGoodsDetailActivity.this, CommonUtils.getShopCartStatusText(
                                RecoveryGoodsDetailActivity.this, goodsDetail.getRecoveryGoodsVo().getStatus()));
                    }
                }
            }
        });
    }

    private void setLikeIcon(ImageView likeBtn, boolean isLiked) {

        likeBtn.setImageResource(isLiked ? R.drawable.recovery_liked_icon : R.drawable.recovery_like_icon);
    }

    private void bindGallery(RecoveryGoodsDetailVo data) {

        // The main picture always comes first, so row 0 after the header is the main picture. A
        // main picture plus three gallery pictures gives four rows.
        final List<PictureVo> galleryList = new ArrayList<PictureVo>();
        galleryList.add(data.getRecoveryGoodsVo().getMainPic());
        // A null or empty gallery leaves the main picture as the only row.
        if (data.getRecoveryGoodsVo().getGallary() != null && data.getRecoveryGoodsVo().getGallary().size() > 0) {
            galleryList.addAll(data.getRecoveryGoodsVo().getGallary());
        }

        imageAdapter.setItems(galleryList);
        // The ListView redraws its rows from the new items only after this notification.
        imageAdapter.notifyDataSetChanged();
    }

    private void bindSellerInfo(RecoveryGoodsDetailVo data) {

        final MagicImageView userIcon = (MagicImageView) headerView.findViewById(R.id.seller_icon);
        final TextView userName = (TextView) headerView.findViewById(R.id.seller_name);
        final TextView releaseTime = (TextView) headerView.findViewById(R.id.tv_date);

        // Avatar and name are set only when seller info exists; the release time below is always
        // set.
        if (data.getRecoveryGoodsVo().getSellerBasicInfo() != null) {
            userIcon.loadImageWithPlaceholder(data.getRecoveryGoodsVo().getSellerBasicInfo().getAvatar_url(),
                    R.drawable.default_mine_avatar);
            userName.setText(data.getRecoveryGoodsVo().getSellerBasicInfo().getUsername());
        }
        releaseTime.setText(CommonUtils.formatRelativeTime(data.getRecoveryGoodsVo().getUpdatetime()));

        bindDescription(data);
    }

    private void bindGoodsInfo(RecoveryGoodsDetailVo data) {

        // These are looked up from the whole window rather than headerView; the header is attached
        // to the list by now, so its views are found too.
        final MagicImageView goodsPic = (MagicImageView) findViewById(R.id.goods_image_view);
        final TextView goodsName = (TextView) findViewById(R.id.goods_title);
        final TextView goodsStatus = (TextView) findViewById(R.id.goods_status);
        final TextView goodsReleaseTime = (TextView) findViewById(R.id.tv_date);

        if (data.getRecoveryGoodsVo().getMainPic() != null) {
            goodsPic.loadImage(CommonUtils.getCdnImageUrl(this, data.getRecoveryGoodsVo().getMainPic().getPic_url()));
        }

        goodsName.setText(data.getRecoveryGoodsVo().getGoodsName());
        // Zero bids show a fixed string. Otherwise the count fills the format string, so 3 bids
        // become recovery_bid_total with 3.
        if (data.getTotal_bid_num() == 0) {
            goodsStatus.setText(R.string.recovery_bid_none);
        } else {
            goodsStatus.setText(getString(R.string.recovery_bid_total, data.getTotal_bid_num()));
        }

        goodsReleaseTime.setText(CommonUtils.formatRelativeTime(data.getRecoveryGoodsVo().getUpdatetime()));

        bindDescription(data);
    }

    private void bindDescription(RecoveryGoodsDetailVo data) {

        final TextView desc = (TextView) headerView.findViewById(R.id.tv_desc);
        // Name on the first line, brief on the second: name "Lamp" with brief "Works" gives
        // "Lamp\nWorks". An empty or null brief leaves just the name.
        StringBuilder builder = new StringBuilder(data.getRecoveryGoodsVo().getGoodsName());
        if (TextUtils.isEmpty(data.getRecoveryGoodsVo().getGoodsBrief()) == false) {
            //first line goodsName, second line goodsBrief
            builder.append("\n");
            builder.append(data.getRecoveryGoodsVo().getGoodsBrief());
        }
        desc.setText(builder.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the default handling runs; no result from other screens is used here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
