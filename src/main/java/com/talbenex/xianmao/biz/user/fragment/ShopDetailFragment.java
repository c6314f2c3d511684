/*
 * Builds the shop page for one user: a collapsing header, a paged goods list, and for the shop's
 * owner a stats header and a cover-photo upload. onCreate reads the user from the arguments and
 * registers a local ACTION_FRONT receiver. onCreateView builds the views and then calls onRefresh
 * to load the first page. An ACTION_FRONT broadcast opens the photo picker. The picked photo then
 * goes through onActivityResult, compression and uploadFront, and the returned URL is stored on
 * user before the list is redrawn. The user, shopAdapter and listHelper fields are shared by these
 * callbacks.
 */
package com.talbenex.xianmao.biz.user.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.widget.floating.FloatingBackTopView;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.biz.user.fragment.adapter.UserShopAdapter;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.framework.model.UserGeneral;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.log.Logger;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.coordinatorLayout.AppBarStateListener;
import com.talbenex.publish.lib.utils.ImageCompressor;
import com.belnevio.freeza.image.MagicImageView;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.io.File;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import rx.functions.Action1;

/**
 * Shop page for one user. When that user is the signed-in one (isOwnShop), the page uses a
 * different header, title margins and extra UserGeneral data.
 */
public class ShopDetailFragment extends BaseFragment {

    /**
     * onActivityResult matches on this request code to route the picker result to
     * handlePickedPhoto.
     */
    private final static int REQUEST_PICK_PHOTO = 1;
    private UserInfoVo user;
    private UserShopAdapter shopAdapter;


    /**
     * The receiver is live from onCreate to onDestroy. A missing type extra reads as 0, so only an
     * ACTION_FRONT intent with a non-zero type opens the picker, which allows a single photo.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int type = intent.getIntExtra("com.talbenex.xianmao.BUNDLE_TYPE", 0);
                if ("ACTION_FRONT".equals(intent.getAction()) && type != 0) {
                    PhotoPicker.builder().setPhotoCount(1)
                            .setShowCamera(true).setShowGif(false).setPreviewEnabled(true)
                            .start((Activity) getContext(), REQUEST_PICK_PHOTO);
                }
            }
        }
    };

    /**
     * The user goes in under the same key that onCreate reads, so the fragment can only be built
     * with a user through this factory.
     */
    public static final ShopDetailFragment newInstance(UserInfoVo user) {
        ShopDetailFragment shopDetailFragment = new ShopDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.talbenex.xianmao.BUNDLE_USER", user);
        shopDetailFragment.setArguments(bundle);
        return shopDetailFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the view is built, because isOwnShop, the header and
        // loadAdvertisements all dereference user.
        user = (UserInfoVo) getArguments().getSerializable("com.talbenex.xianmao.BUNDLE_USER");
        // The event bus registration lets onEvent(RegisterVo) reach this fragment.
        registerEventBus();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(actionReceiver, new IntentFilter("ACTION_FRONT"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(actionReceiver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View shopView = createContentView(inflater, container);
        // The first page is requested before the view is returned; shopAdapter already exists at
        // this point, so the callback has an adapter to fill.
        onRefresh();
        return shopView;
    }

    @NonNull
    private View createContentView(LayoutInflater inflater, ViewGroup container) {
        View shopView = inflater.inflate(R.layout.shop_detail_fragment, container, false);
        setupToolbar(shopView);
        EasyRecyclerView easyRecyclerView = (EasyRecyclerView) shopView.findViewById(R.id.easy_recycler_view);
        FloatingBackTopView floatingBackTopView = (FloatingBackTopView) shopView.findViewById(R.id.floating_back);
        floatingBackTopView.setRecyclerView(easyRecyclerView.getRecyclerView());
        shopAdapter = new UserShopAdapter(getContext());
        // This must come after the adapter is created, because showOwnShopHeader resets and fills
        // shopAdapter.
        showOwnShopHeader();
        shopAdapter.setUserInfo(user);
        easyRecyclerView.setAdapter(shopAdapter);
        // The dividers use the divider colour, are 1 pixel high and have no left or right padding.
        com.jude.easyrecyclerview.decoration.DividerDecoration dividerDecoration = new com.jude.easyrecyclerview.decoration.DividerDecoration(getResources().getColor(R.color.color_divider), 1, 0, 0);
        // A divider is drawn after the last goods row too, but none around the header or footer
        // views.
        dividerDecoration.setDrawLastItem(true);
        dividerDecoration.setDrawHeaderFooter(false);
        easyRecyclerView.addItemDecoration(dividerDecoration);
        setupRecyclerView(easyRecyclerView);
        setupHeader(shopView);
        return shopView;
    }

    private void setupToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.mine_toolbar);
        if (toolbar != null) {
            CommonUtils.applyStatusBarTopMargin(getContext(), toolbar, 0);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.white_back_icon);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back arrow finishes the whole host activity, not just this fragment.
                    getActivity().finish();
                }
            });
        }
    }

    private void setupHeader(View view) {
        // isSelf is read once here to choose the header. The offset listener calls isOwnShop again
        // on each change instead.
        final boolean isSelf = isOwnShop();
        ViewGroup headerContainer = (ViewGroup) view.findViewById(R.id.header_container);
        final MagicImageView floatingAvatar = (MagicImageView) view.findViewById(R.id.floating_avatar);

        // The owner gets the tab_me header with fans and follow counts and an avatar inside it, so
        // the floating avatar is hidden. Other users get a plain header image with the floating
        // avatar shown.
        if (isSelf) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.tab_me_header_layout, headerContainer, false);
            headerContainer.addView(itemView);

            TextView userFansView = (TextView) itemView.findViewById(R.id.user_fans_count);
            TextView userFollowView = (TextView) itemView.findViewById(R.id.user_follow_count);
            userFansView.setText(getString(R.string.mine_fans, user.getFans_num()));
            userFollowView.setText(getString(R.string.mine_follow, user.getFollow_num()));

            // The lookup runs from the root view after addView, so it can reach views inside the
            // header that was just added.
            MagicImageView avatar = (MagicImageView) view.findViewById(R.id.mine_avatar);
            avatar.loadImageWithPlaceholder(user.getAvatar_url(), R.drawable.default_mine_avatar);

            floatingAvatar.setVisibility(View.GONE);
            setupTitle(view, user.getUsername(), true);

        } else {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.user_detail_avatar_header_image_layout, headerContainer, false);
            headerContainer.addView(itemView);
            floatingAvatar.setVisibility(View.VISIBLE);
            floatingAvatar.loadImageWithPlaceholder(user.getAvatar_url(), R.drawable.default_mine_avatar);
            setupTitle(view, user.getUsername(), false);
        }
        setupAppBarListener(view);
    }


    private void setupAppBarListener(View view) {
        final View followLayout = view.findViewById(R.id.follow_layout);
        // These views may not exist in every header variant. The null checks in the listener let
        // it run whichever header was inflated.
        final View mineAvatar = view.findViewById(R.id.mine_avatar);
        float mineHeaderHeight = getResources().getDimension(R.dimen.user_detail_header_height);
        //状态栏高度
        float statusHeight = CommonUtils.getStatusBarHeightOrZero(getContext());
        //Toolbar高度
        float toolbarHeight = getResources().getDimension(R.dimen.title_height);
        // This is how far the app bar scrolls before the title bar takes over. For example, a 200
        // px header minus a 24 px status bar and a 56 px toolbar gives 120.
        final float mineSplitHeight = mineHeaderHeight - statusHeight - toolbarHeight;
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        final View floatingAvatar = view.findViewById(R.id.floating_avatar);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {
                if (state == State.EXPANDED) {
                    if (mineAvatar != null) {
                        mineAvatar.setAlpha(1.0f);
                    }
                    if (followLayout != null) {
                        followLayout.setAlpha(1.0f);
                    }
                    // The floating avatar fades only on other users' shops, because it is hidden
                    // on the owner's.
                    if (!isOwnShop() && floatingAvatar != null) {
                        floatingAvatar.setAlpha(1.0f);
                    }
                } else if (state == State.COLLAPSED) {
                    if (mineAvatar != null) {
                        mineAvatar.setAlpha(0.0f);
                    }
                    if (followLayout != null) {
                        followLayout.setAlpha(0.0f);
                    }
                    if (!isOwnShop() && floatingAvatar != null) {
                        floatingAvatar.setAlpha(0.0f);
                    }
                } else {
                    // The alpha falls linearly with the scroll offset. With a split height of 120,
                    // an offset of -60 gives 0.5, so each view is drawn at alpha 0.5.
                    float percentage = Math.abs(offset) / mineSplitHeight;
                    if (mineAvatar != null) {
                        mineAvatar.setAlpha(1 - percentage);
                    }
                    if (followLayout != null) {
                        followLayout.setAlpha(1 - percentage);
                    }
                    if (!isOwnShop() && floatingAvatar != null) {
                        floatingAvatar.setAlpha(1 - percentage);
                    }
                }
            }
        });
    }

    /**
     * Only the owner's title gets custom expanded margins, 14 dp from the start and 54 dp from the
     * bottom. Others keep the layout's defaults.
     */
    private void setupTitle(View view, String titleName, boolean isSelf) {
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapsingToolbar_layout);
        if (isSelf) {
            collapsingToolbar.setExpandedTitleMarginStart(CommonUtils.dpToPx(getContext(), 14.0F));
            collapsingToolbar.setExpandedTitleMarginBottom(CommonUtils.dpToPx(getContext(), 54.0F));
        }
        collapsingToolbar.setExpandedTitleColor(Color.WHITE);
        collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        collapsingToolbar.setTitle(titleName);
    }

    /**
     * This runs when the view is built and again on each RegisterVo event. On the owner's shop it
     * shows the shop header right away, then redraws once more when UserGeneral arrives. A failed
     * request just falls through to the base handling.
     */
    private void showOwnShopHeader() {
        if (isOwnShop()) {
            shopAdapter.showShopHeader();
            shopAdapter.notifyDataSetChanged();
            ApiManager.getInstance().getOrderApi().getUserGeneral(new WeakContextCallback(getActivity()) {
                @Override
                public void onDataReceived(Object data) {
                    UserGeneral userGeneral = (UserGeneral) data;
                    handleUserGeneral(userGeneral);
                }

                public void handleUserGeneral(UserGeneral userGeneral) {
                    shopAdapter.setUserGeneral(userGeneral);
                    shopAdapter.notifyDataSetChanged();
                }

                @Override
                public void onException(String exception) {
                    super.onException(exception);
                }
            });
        }
    }

    /**
     * True when the session user id equals the shown user's id. Header setup, the fade listener
     * and showOwnShopHeader all branch on this.
     */
    private boolean isOwnShop() {
        // The result depends on the current session, so it can change after a RegisterVo event.
        return SessionManager.getInstance().getUserId() == user.getUser_id();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh asks for page 0, whatever page listHelper has reached.
        loadAdvertisements(true);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadAdvertisements(false);
    }

    private void loadAdvertisements(final boolean refresh) {
        // listHelper supplies the request type and page, and decides how results are merged.
        ApiManager.getInstance().getProductApi().getShopGoods(listHelper.getReqType(), user.getUser_id(),
                0L, refresh ? 0 : listHelper.getPage(), new WeakContextCallback(getActivity()) {

                    @Override
                    public void onDataReceived(Object data) {
                        AdObject<GoodsInfoVo> adObject = (AdObject<GoodsInfoVo>) data;
                        handleAdvertisements(adObject);
                    }

                    public void handleAdvertisements(AdObject<GoodsInfoVo> adObject) {
                        // listHelper answers 1 when no goods are listed: the body then shows the
                        // adapter's empty row (code 1 would be its loading state), else the goods.
                        int newAdCount = listHelper.applyResultCheckEmpty(refresh, adObject);
                        shopAdapter.setEmptyState(newAdCount == 1 ? UserShopAdapter.TYPE_EMPTY : UserShopAdapter.TYPE_SHOP_GOODS);
                        shopAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onException(String exception) {
                        super.onException(exception);
                        // On failure listHelper is told to retry. The adapter's empty state is
                        // left unchanged.
                        listHelper.retryLoad();
                    }
                });
    }




    @Override
    public void onEvent(RegisterVo registerVo) {
        super.onEvent(registerVo);
        // The session user may have changed, so the owner check and the header are run again.
        showOwnShopHeader();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_PHOTO:
                    handlePickedPhoto(data);
                    break;
            }
        }
    }


    private void handlePickedPhoto(Intent data) {
        if (data != null) {
            showDefaultLoading();

            // The picker returns paths under this extra. Only the first path is used.
            List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (photos != null && photos.size() > 0) {
                String photo = photos.remove(0);

                // Compression runs through an Rx chain. On success the file is uploaded; on error
                // the problem is logged and the loading view is closed.
                ImageCompressor.compressImage(getContext(), photo).subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        handleCompressedFile(file);
                    }

                    public void handleCompressedFile(File file) {
                        String path = file.getAbsolutePath();
                        // The compressed file, not the original photo, is uploaded as the session
                        // user's cover.
                        ApiManager.getInstance().getOrderApi().uploadFront(SessionManager.getInstance().getUserId(), path, new WeakContextCallback(getContext()) {
                            @Override
                            public void onDataReceived(Object data) {
                                String path = (String) data;
                                handleFrontUrl(path);
                            }

                            public void handleFrontUrl(String path) {
                                dismissLoading();
                                // An empty URL leaves front_url unchanged. Otherwise the list is
                                // redrawn so the header can pick up the new cover.
                                if (!TextUtils.isEmpty(path)) {
                                    user.setFront_url(path);
                                    shopAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onException(String exception) {
                                super.onException(exception);
                                // The loading view is also closed on upload failure, so it does
                                // not stay on screen.
                                dismissLoading();
                            }
                        });
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        // Only the throwable's message is logged, and the loading view is closed.
                        Logger.printWithoutThrowable(throwable.getMessage(), new Object[0]);
                        dismissLoading();
                    }
                });
            }

        }
    }
}
