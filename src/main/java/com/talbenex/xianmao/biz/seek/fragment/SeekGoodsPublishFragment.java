/*
 * Form for publishing a seek-goods request: a text description, optional pictures from a
 * PictureGridLayout, and a banner whose data can also replace the description hint. onCreate reads
 * the arguments from newInstance or newInstanceWithSearch before onCreateView builds the views.
 * bindViews takes the PermissionHelper from the host, which is SearchActivity or
 * SeekGoodsPublishActivity depending on fromSearch. Tapping publish checks login and text and
 * disables the button, then either publishes at once or first uploads local pictures, with
 * uploadPictures calling publishSeekGoods when the urls come back. One SeekGoodsVo made in
 * onCreate collects content and attachments across these steps, and a successful publish finishes
 * the host.
 */
package com.talbenex.xianmao.biz.seek.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talbenex.publish.lib.PictureGridLayout;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.biz.search.SearchActivity;
import com.talbenex.xianmao.biz.seek.SeekGoodsMineListActivity;
import com.talbenex.xianmao.biz.seek.SeekGoodsPublishActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.framework.model.SeekBannerVo;
import com.talbenex.framework.model.SeekGoodsVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.GoodsBannerLayout;
import com.talbenex.xianmao.widget.imageSelect.SelectImageAdapter;
import com.belnevio.freeza.util.ToastUtils;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：发布寻求
 *
 */
public class SeekGoodsPublishFragment extends BaseFragment implements View.OnClickListener {

    // 描述货物
    private EditText infoEdit = null;
    // 搜索内容
    private TextView searchTitle = null;
    // 发布按钮
    private FButton publishButton = null;
    // 我的寻求
    private View mineGoodsView = null;
    private ScrollView scrollView = null;
    // 是否为搜索出来的
    private boolean fromSearch = false;
    // 图片布局
    private PictureGridLayout pictureLayout;
    // 寻求商品
    private SeekGoodsVo seekGoods = null;
    // 搜索关键字
    private String searchKey;
    // 轮播布局控件
    private GoodsBannerLayout bannerLayout;

    /**
     * Leaves the search key out, so searchKey reads as null and the banner is shown.
     */
    public static final SeekGoodsPublishFragment newInstance(boolean fromSearch) {
        SeekGoodsPublishFragment fragment = new SeekGoodsPublishFragment();
        Bundle args = new Bundle();
        args.putBoolean("com.talbenex.xianmao.BUNDLE_DATA", fromSearch);
        fragment.setArguments(args);
        return fragment;
    }

    public static final SeekGoodsPublishFragment newInstanceWithSearch(boolean fromSearch, String key) {
        SeekGoodsPublishFragment fragment = new SeekGoodsPublishFragment();
        Bundle args = new Bundle();
        args.putBoolean("com.talbenex.xianmao.BUNDLE_DATA", fromSearch);
        args.putString("com.talbenex.xianmao.BUNDLE_SEARCH_KEY", key);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the fragment manager attaches the returned view to the
        // container.
        View rootView = View.inflate(getActivity(), R.layout.seek_goods_publish_fragment, null);
        // bindViews runs before initViews and relies on fromSearch and searchKey, which onCreate
        // has already set.
        bindViews(rootView);
        initViews(rootView);
        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment comes from one of the factory methods; otherwise
        // getArguments() is null here.
        fromSearch = getArguments().getBoolean("com.talbenex.xianmao.BUNDLE_DATA");
        searchKey = getArguments().getString("com.talbenex.xianmao.BUNDLE_SEARCH_KEY");
        // This one object is filled by the publish and upload steps and reused for every publish
        // attempt.
        seekGoods = new SeekGoodsVo();
    }

    private void initViews(View rootView) {
        // 标题
        TextView title = (TextView) rootView.findViewById(R.id.ab_title);

        // 返回按钮
        View finishImageView = rootView.findViewById(R.id.back);
        finishImageView.setOnClickListener(this);

        title.setText(R.string.find_goods_world_title);
    }


    private void bindViews(View rootView) {
        // 描述信息
        infoEdit = (EditText) rootView.findViewById(R.id.info);
        // Each text change recolours the publish button, which needs both text and at least one
        // picture for its active colour.
        infoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePublishButton();
            }
        });
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        // 搜索标题
        searchTitle = (TextView) rootView.findViewById(R.id.search_title);
        // 发布按钮
        publishButton = (FButton) rootView.findViewById(R.id.publish_btn);
        publishButton.setOnClickListener(this);
        // 我的寻求
        mineGoodsView = rootView.findViewById(R.id.mine_seek_goods);
        mineGoodsView.setOnClickListener(this);
        // 轮播布局控件
        bannerLayout = (GoodsBannerLayout) rootView.findViewById(R.id.seek_banner);
        // 图片布局
        pictureLayout = (PictureGridLayout) rootView.findViewById(R.id.picture_layout);


        // 判断是否为搜索来的
        if (fromSearch) {
            // 搜索来的
            rootView.findViewById(R.id.title_view).setVisibility(View.GONE);
            // The cast ties fromSearch to the host: true needs a SearchActivity host, false a
            // SeekGoodsPublishActivity host, or the cast fails.
            pictureLayout.setPermissionHelper(((SearchActivity) getActivity()).getPermissionHelper());
        } else {
            pictureLayout.setPermissionHelper(((SeekGoodsPublishActivity) getActivity()).getPermissionHelper());
        }

        // A non-empty search key swaps the banner for a title built from find_goods_search_null
        // with the key filled in.
        if (!TextUtils.isEmpty(searchKey)) {
            // 不存在轮播控件
            bannerLayout.setVisibility(View.GONE);
            // The root is resized only in this case, where the banner is gone.
            adjustRootHeight(rootView);
            searchTitle.setText(getString(R.string.find_goods_search_null, searchKey));
        } else {
            // 不存在搜索标题
            searchTitle.setVisibility(View.GONE);
            bannerLayout.setVisibility(View.VISIBLE);
        }
        // The banner is requested in both cases. In the search case its data still goes into the
        // hidden banner and can still set the hint.
        loadBanner();
    }

    /**
     * 调整根部布局高度(自适应手机高度)
     */
    private void adjustRootHeight(final View rootView) {
        final RelativeLayout linearLayout = (RelativeLayout) rootView.findViewById(R.id.root_view);
        ViewTreeObserver vto = linearLayout.getViewTreeObserver();
        // Sizing waits for the first global layout, when the screen, status bar and title sizes
        // can be read against an attached tree.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Sized once: setting the params again on each layout asks for another layout, every frame.
                linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 屏幕高度
                int screenHeight = CommonUtils.getScreenSize(getActivity()).y;
                // 状态栏高度
                int statusHeight = CommonUtils.getStatusBarHeightOrZero(getActivity());
                // 顶部标题栏高度
                int titleHeight = (int) getResources().getDimension(R.dimen.title_height);
                // 底部间隔间隔
                int bottomSpacing = CommonUtils.dpToPx(getActivity(), 20.0F);
                // 根部布局高度
                int rootHeight = screenHeight - statusHeight - titleHeight - bottomSpacing;
                // For example, a 1920 px screen with a 72 px status bar, a 144 px title and 20 dp
                // = 60 px at density 3 gives 1920 - 72 - 144 - 60 = 1644 px.
                ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
                params.height = rootHeight;
                linearLayout.setLayoutParams(params);
            }
        });
    }


    private void loadBanner() {
        // 获取轮播数据
        ApiManager.getInstance().getShopApi().getSeekBanner(new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                showBanner((SeekBannerVo) data);
            }

            public void showBanner(final SeekBannerVo seekData) {
                if (seekData != null) {
                    // A reply with an empty banner list leaves the banner visible but without
                    // data; only a null reply or an error hides it.
                    if (seekData.getBanner() != null && seekData.getBanner().size() > 0) {
                        // 设置轮播图片
                        bannerLayout.setData(seekData.getBanner());
                    }
                    // A non-empty desc from the server replaces the description hint.
                    if (!TextUtils.isEmpty(seekData.getDesc())) {
                        infoEdit.setHint(seekData.getDesc());
                    }
                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onException(String errorMsg) {
                // Errors only hide the banner; this callback does not call super.onException.
                bannerLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The host activity uses this to forward permission callbacks; it is null until onCreateView
     * has run bindViews.
     */
    public PictureGridLayout getPictureLayout() {
        return pictureLayout;
    }

    private void publishSeekGoods() {
        // The text is checked again and read only now, so edits made while pictures upload are
        // what gets published.
        if (!TextUtils.isEmpty(infoEdit.getText())) {
            seekGoods.setContent(infoEdit.getText().toString());
            showLoading(getString(R.string.publish_progress_text));
            ApiManager.getInstance().getShopApi().publishSeekGoods(seekGoods, new WeakContextCallback(getActivity()) {
                @Override
                public void onDataReceived(Object data) {
                    onPublished((SeekGoodsVo) data);
                }

                public void onPublished(final SeekGoodsVo seekGoods) {
                    dismissLoading();
                    // On success the host activity is finished, which also ends this fragment.
                    if (seekGoods != null) {
                        // 寻求成功
                        ToastUtils.show(getActivity(), R.string.release_success);
                        // 结束掉当前activity
                        getActivity().finish();
                    }
                }

                @Override
                public void onException(String errorMsg) {
                    super.onException(errorMsg);
                    dismissLoading();
                    // The button was disabled in onClick before the upload or publish started, so
                    // it is turned back on here after an error.
                    publishButton.setEnabled(true);
                }
            });
        } else {
            ToastUtils.show(getActivity(), R.string.find_goods_describe_is_null);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // With fromSearch the host receives RESULT_OK before finishing; otherwise no
                // result is set.
                if (fromSearch)
                    getActivity().setResult(FragmentActivity.RESULT_OK);
                getActivity().finish();
                break;
            case R.id.publish_btn:
                // When requireLogin returns false, nothing else happens on this tap.
                if (CommonUtils.requireLogin(getActivity())) {
                    if (TextUtils.isEmpty(infoEdit.getEditableText().toString())) {
                        ToastUtils.show(getActivity(), R.string.find_goods_describe_is_null);
                        return;
                    }
                    // Disabled so a second tap cannot start another publish while this one runs;
                    // the error callbacks turn it back on.
                    publishButton.setEnabled(false);
                    // The empty branch falls through to the upload code below. With no pictures,
                    // the attachment is cleared and the text is published at once.
                    if (pictureLayout.getPictureVoItems() != null && pictureLayout.getPictureVoItems().size() > 0) {
                        // 检查图片是否需要上传
                    } else {
                        seekGoods.setAttachment(null);
                        publishSeekGoods();
                        return;
                    }
                    List<PictureVo> pictures = pictureLayout.getPictureVoItems();
                    List<String> uploadPath = new ArrayList<>();
                    if (pictures != null && pictures.size() > 0) {
                        for (PictureVo picture : pictures) {
                            // Pictures that are already remote are skipped. Only local paths are
                            // uploaded, and only the returned urls become the attachment (when none
                            // is local, uploadPictures attaches the remote ones as they are).
                            if (!SelectImageAdapter.isRemotePicture(picture)) {
                                // 待上传的图片
                                uploadPath.add(picture.getPic_url());
                            }
                        }
                        // 上传图片后再发布
                        uploadPictures(uploadPath);
                    }
                }
                break;
            // Opens the list screen with no result expected.
            case R.id.mine_seek_goods:
                // 我的寻求
                startActivity(new Intent(getActivity(), SeekGoodsMineListActivity.class));
                break;
            default:
                break;
        }
    }


    private void uploadPictures(List<String> paths) {
        // An empty list means every picture is already remote: they become the attachment and
        // the goods are published without an upload.
        if (paths.size() > 0) {
            showLoading(getString(R.string.publish_progress_text));
            // For example, with one remote and two local pictures, two paths are sent; if two urls
            // come back, the attachment holds just those two.
            ApiManager.getInstance().getProductApi().uploadPictures(paths, new WeakContextCallback(getActivity()) {

                @Override
                public void onDataReceived(Object data) {
                    onUploaded((List<String>) data);
                }

                public void onUploaded(final List<String> paths) {
                    // A null or empty reply clears the attachment and closes the dialog without
                    // publishing.
                    if (paths != null && paths.size() > 0) {
                        List<PictureVo> pictures = new ArrayList<>();
                        for (String path : paths) {
                            PictureVo vo = new PictureVo();
                            vo.setPic_url(path);
                            pictures.add(vo);
                        }
                        seekGoods.setAttachment(pictures);
                        publishSeekGoods();
                    } else {
                        seekGoods.setAttachment(null);
                        dismissLoading();
                    }
                }

                @Override
                public void onException(String errorMsg) {
                    super.onException(errorMsg);
                    // On failure the attachment is cleared and the button re-enabled, so the user
                    // can tap publish again.
                    seekGoods.setAttachment(null);
                    publishButton.setEnabled(true);
                    dismissLoading();
                }
            });
        } else {
            seekGoods.setAttachment(pictureLayout.getPictureVoItems());
            publishSeekGoods();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picture layout receives every result the host forwards, whatever the request code.
        pictureLayout.onActivityResult(requestCode, resultCode, data);
        scrollToBottom();

    }

    /**
     * 滚动到底部
     */
    private void scrollToBottom() {
        // The Handler binds to the calling thread's looper, here the main thread, so the runnable
        // runs there.
        Handler mHandler = new Handler();
        // Runs 800 ms later, not immediately, and scrolls only when at least one picture is
        // present; does nothing once the fragment has left its activity.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded())
                    return;
                // Recolours after the picture list has had time to change from the picker result.
                updatePublishButton();
                if (pictureLayout.getPictureVoItems() != null) {
                    if (pictureLayout.getPictureVoItems().size() > 0)
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        }, 800);


    }

    /**
     * 更新发布按钮状态
     */
    private void updatePublishButton() {
        // Grey summary colour unless there is text and at least one picture; for example, text
        // with no pictures stays grey. Only the colour changes here; whether the button is enabled
        // is set elsewhere.
        if (TextUtils.isEmpty(infoEdit.getEditableText())
                || pictureLayout.getPictureVoItems() == null || pictureLayout.getPictureVoItems().size() <= 0) {
            // 内容不完整
            publishButton.setButtonColor(ContextCompat.getColor(getActivity(), R.color.color_summary_1));
        } else {
            publishButton.setButtonColor(ContextCompat.getColor(getActivity(), R.color.color_danger));
        }
    }
}
