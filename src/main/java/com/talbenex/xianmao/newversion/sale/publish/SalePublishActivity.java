/*
 * Runs the screen where a user starts a consignment sale and sends it to the server. Pickers and
 * callbacks write each choice into the shared goodsParams: category (first fetched entry, or a
 * radio button), brand (brand list), price (dialog), return address (first saved address, or the
 * address picker) and quality. Pictures and the description are copied in only when the user
 * submits. Submitting runs checkCategorySelected, then validateForm, then submitForm. submitForm
 * copies the params through a Parcel, uploads local pictures, posts the flattened form and shows a
 * success dialog. Every Rx request is held in requestManager, which initData creates and onDestroy
 * unsubscribes.
 */
package com.talbenex.xianmao.newversion.sale.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talbenex.activity.library.SubscriptionHolder;
import com.talbenex.api.InstanceCache;
import com.talbenex.publish.lib.PictureGridLayout;
import com.talbenex.publish.lib.PicturePublishAdapter;
import com.talbenex.publish.lib.api.CategoryRepository;
import com.talbenex.publish.lib.api.PhotoUploadRepository;
import com.talbenex.publish.lib.common.BrandListActivity;
import com.talbenex.publish.lib.common.CategoryListActivity;
import com.talbenex.publish.lib.model.BrandItem;
import com.talbenex.publish.lib.model.Category;
import com.talbenex.widget.PriceInputDialogBuilder;
import com.talbenex.widget.TabItemLayout;
import com.talbenex.widget.units.CommonUtils;
import com.belnevio.freeza.util.ToastUtils;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.biz.mine.AddressSelectActivity;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.framework.api2.AddressApi;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.AddressVo;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.framework.model.newversion.sale.CommissionGoodsParams;
import com.talbenex.xianmao.framework.model.newversion.sale.StupidCommissionGoodsParams;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.newversion.sale.rate.CheckPriceActivity;
import com.talbenex.xianmao.newversion.web.WebActivity;
import com.talbenex.xianmao.utils.ImageUtils;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.talbenex.xianmao.widget.AutoLinefeedRadioGroup;
import com.talbenex.xianmao.widget.dialog.CommonDialog;
import com.avast.android.dialogs.iface.ISimpleDialogListener;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.fastaccess.permission.base.callback.OnPermissionCallback;
import com.flyco.dialog.listener.OnBtnClickL;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * Acts as the listener for SimpleDialogFragment buttons, which come back through
 * onPositiveButtonClicked with the dialog's request code. It also receives permission results from
 * the permission helper and passes them to the picture grid.
 */
public class SalePublishActivity extends AdBaseActivity implements ISimpleDialogListener, OnPermissionCallback {

    /**
     * Request codes 10 to 15 are all distinct, so onActivityResult and onPositiveButtonClicked can
     * tell each flow apart by code alone.
     */
    public static final int REQUEST_ADDRESS = 14;
    public static final int REQUEST_EXIT = 15;
    private static final int REQUEST_PICTURE = 10;
    private static final int REQUEST_CATEGORY = 11;
    private static final int REQUEST_BRAND = 12;
    private static final int REQUEST_QUALITY = 13;
    private RelativeLayout actionBarLayout; // 自定义标题栏
    private ImageView backButton;
    private ImageView saleRuleButton; // 寄卖规则按钮
    private ScrollView scrollView;
    private RecyclerView categoryRecycler;
    private AutoLinefeedRadioGroup categoryRadioGroup;
    private RadioButton bagsRadioButton;
    private RadioButton watchRadioButton;
    private RadioButton jewelryRadioButton;
    private RadioButton otherRadioButton;
    // 品牌
    private LinearLayout brandLayout; // 品牌栏
    private TextView brandText; // 品牌名称文本
    // 商品照片
    private PictureGridLayout pictureLayout; // 商品图片布局控件
    // 寄卖价格
    private TabItemLayout priceTabLayout; // 寄卖点击布局
    private TextView checkPriceText; // 参考价格按钮
    // 联系专员
    private TextView adviserText; // 联系专员按钮
    // 商品描述
    private EditText descEdit; // 描述编辑框
    // 地址
    private RelativeLayout addressLayout; // 地址选择布局
    private TextView addressNoneText; // 尚未填写默认地址提示
    private ImageView addressArrow; // 右箭头
    private TextView userNameText; // 用户姓名文本
    private TextView userPhoneText; // 用户电话文本
    private TextView userAddressText; // 用户地址文本
    private LinearLayout addressInfoLayout; // 地址信息布局
    private TextView receiverNameText; // 收货人文本
    private TextView receiverPhoneText; // 收货人电话文本
    private TextView receiverAddressText; // 收货人地址文本
    // 免责条款, 发起寄卖按钮
    private TextView agreementText; // 免责条款
    private CheckBox agreementCheckBox; // 免责条款 CheckBox
    private TextView publishButton; // 发起寄卖按钮
    // 辅助类
    private SubscriptionHolder requestManager = null;
    private AddressApi addressRepository; // 地址数据访问接口
    /**
     * Handed to pictureLayout so the grid can ask for camera and storage access. Results return
     * through the OnPermissionCallback methods and onActivityResult.
     */
    private com.fastaccess.permission.base.PermissionHelper permissionHelper = null;
    /**
     * The single form model. A categoryId of 0 means no category, a brandId of 0 means no brand, a
     * returnId of 0 means no address and an expectPrice of 0 or less means no price. Pictures and
     * description are written only by fillGoodsParams at submit time.
     */
    private CommissionGoodsParams goodsParams = new CommissionGoodsParams();
    /**
     * Replaced as a whole by the fetched list. Entry i is what the i-th radio button selects.
     */
    private List<Category> categories = new ArrayList<>();
    // 发布成功弹窗
    private AlertDialog successDialog;

    // 启动器
    public static void start(Context context) {
        // Starts the screen without extras and without asking for a result.
        Intent intent = new Intent(context, SalePublishActivity.class);
        context.startActivity(intent);
    }


    /**
     * Every request started here goes into the holder so onDestroy can cancel it.
     */
    protected void addSubscription(Subscription subscription) {
        requestManager.getSubscriptions().add(subscription);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up views, and bindViews must run before
        // initData, which uses the checkbox and the picture grid.
        setContentView(R.layout.activity_sale_publish);
        bindViews();
        initData();
    }

    /**
     * 绑定各个控件视图
     */
    private void bindViews() {
        actionBarLayout = (RelativeLayout) findViewById(R.id.ab_bar);
        backButton = (ImageView) findViewById(R.id.iv_back);
        saleRuleButton = (ImageView) findViewById(R.id.iv_sale_rule);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        categoryRecycler = (RecyclerView) findViewById(R.id.recycler_view_sale_category);
        categoryRadioGroup = (AutoLinefeedRadioGroup) findViewById(R.id.radio_group_category);
        bagsRadioButton = (RadioButton) findViewById(R.id.radio_button_bags);
        watchRadioButton = (RadioButton) findViewById(R.id.radio_button_watch);
        jewelryRadioButton = (RadioButton) findViewById(R.id.radio_button_jewelry);
        otherRadioButton = (RadioButton) findViewById(R.id.radio_button_other);

        brandLayout = (LinearLayout) findViewById(R.id.ll_brand);
        brandText = (TextView) findViewById(R.id.tv_brand);

        pictureLayout = (PictureGridLayout) findViewById(R.id.picture_layout);

        priceTabLayout = (TabItemLayout) findViewById(R.id.tab_price_layout);
        checkPriceText = (TextView) findViewById(R.id.tv_check_price);

        adviserText = (TextView) findViewById(R.id.tv_user_adviser);

        addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
        addressNoneText = (TextView) findViewById(R.id.address_none);
        addressArrow = (ImageView) findViewById(R.id.address_arrow);
        userNameText = (TextView) findViewById(R.id.user_name);
        userPhoneText = (TextView) findViewById(R.id.user_phone);
        userAddressText = (TextView) findViewById(R.id.user_address);
        descEdit = (EditText) findViewById(R.id.edt_desc);

        agreementCheckBox = (CheckBox) findViewById(R.id.ck_agreement);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        // Every click listener set here goes to the onClick override below, which switches on the
        // view id.
        agreementText.setOnClickListener(this);
        publishButton = (TextView) findViewById(R.id.publish_button);

        addressInfoLayout = (LinearLayout) findViewById(R.id.ll_address);
        receiverNameText = (TextView) findViewById(R.id.tv_user_name);
        receiverPhoneText = (TextView) findViewById(R.id.tv_user_phone);
        receiverAddressText = (TextView) findViewById(R.id.user_address);

        backButton.setOnClickListener(this);
        saleRuleButton.setOnClickListener(this);
        brandLayout.setOnClickListener(this);
        checkPriceText.setOnClickListener(this);
        adviserText.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        priceTabLayout.setOnClickListener(this);

        // Keeps the agreement choice under "AGRRE_SALE", which initData reads to restore the
        // checkbox on the next visit. Checking the box from showAgreementDialog writes through
        // here as well.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPrefs.putBoolean("AGRRE_SALE", true);
                } else {
                    SharedPrefs.putBoolean("AGRRE_SALE", false);
                }
            }
        });

        // Every pick goes through selectCategory, which clears the brand. A brand chosen under one
        // category is therefore dropped when the category changes.
        categoryRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_button_bags:
                        // Button n selects entry n of categories. loadCategories hides the buttons
                        // past the list length, so after loading, a visible button maps to an
                        // existing entry. Before a load, or after a failed or empty one, a tap
                        // selects nothing.
                        if (categories.size() > 0) selectCategory(categories.get(0));
                        break;
                    case R.id.radio_button_watch:
                        if (categories.size() > 1) selectCategory(categories.get(1));
                        break;
                    case R.id.radio_button_jewelry:
                        if (categories.size() > 2) selectCategory(categories.get(2));
                        break;
                    case R.id.radio_button_other:
                        if (categories.size() > 3) selectCategory(categories.get(3));
                        break;
                }
            }
        });
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // 寄卖协议受否同意, 根据上次操作决定是否默认选中同意协议
        if (SharedPrefs.getBoolean("AGRRE_SALE", false)) {
            // Restores the agreement box from the last choice, so a user who agreed once is not
            // shown the agreement dialog again on submit.
            agreementCheckBox.setChecked(true);
        } else {
            agreementCheckBox.setChecked(false);
        }

        addressRepository = ApiManager.getInstance().getAddressApi();
        requestManager = new SubscriptionHolder();
        // The helper must exist before it is passed to the grid. Otherwise the grid could not
        // request permissions.
        permissionHelper = com.fastaccess.permission.base.PermissionHelper.getInstance(this);
        pictureLayout.setPermissionHelper(permissionHelper);
        pictureLayout.setOnPictureGridLayoutChangedListener(new PictureGridLayout.OnPicturesChangedListener() {
            @Override
            public void onPicturesChanged(List<PictureVo> newPictures) {
            }
        });

        // Both requests run at once and finish in any order. requestManager must already exist
        // here because loadCategories adds its subscription to it.
        loadCategories();
        loadAddresses();
    }

    /**
     * 获取默认地址
     */
    private void loadAddresses() {
        // Only the first returned address is used. Its id becomes returnId, so a user with saved
        // addresses starts with a return address already set.
        addressRepository.listAddressesByUser(1, new WeakContextCallback<List<AddressVo>>(this) {
            @Override
            public void onDataReceived(List<AddressVo> data) {
                // A null list, an empty list or a failure shows the "no address" hint and leaves
                // returnId unchanged, at 0 on a fresh screen. validateForm then rejects the form
                // until an address is picked.
                if (data == null || data.size() <= 0) {
                    addressNoneText.setVisibility(View.VISIBLE);
                    addressInfoLayout.setVisibility(View.GONE);
                } else {
                    addressNoneText.setVisibility(View.GONE);
                    addressInfoLayout.setVisibility(View.VISIBLE);
                    //设置数据
                    AddressVo addressVo = data.get(0);
                    receiverNameText.setText(data.get(0).getReceiver());
                    receiverPhoneText.setText(addressVo.getPhone());
                    // The shown address joins the area detail and the street address with no
                    // separator.
                    receiverAddressText.setText("退货地址：" + data.get(0).getArea_detail() + data.get(0).getAddress());
                    goodsParams.setReturnId(data.get(0).getAddress_id());
                }
            }

            @Override
            public void onException(String msg) {
                super.onException(msg);
                addressNoneText.setVisibility(View.VISIBLE);
                addressInfoLayout.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                exitPage();
                break;
            case R.id.iv_sale_rule:
                CommonWebViewActivity.start(this, SharedPrefs.getString("SELL_RULES"));
                break;
            case R.id.ll_brand:
                // The brand list is filtered by category id, so it opens only after a category is
                // chosen. Otherwise the category dialog is shown.
                if (checkCategorySelected()) {
                    BrandListActivity.launchById(this, goodsParams.getCategoryId(), REQUEST_BRAND);
                }
                break;
            case R.id.tab_price_layout: // 寄卖价格
                    // The confirmed price becomes expectPrice and is shown through
                    // pl_commission_price. validateForm later requires it to be above 0, so a
                    // confirmed 0 still blocks submitting.
                    PriceInputDialogBuilder.newInstance(this)
                            .setShopPriceText("")
                            .hideMarketPrice()
                            .setLeftPriceText(getString(R.string.pl_publish_commission_price))
                            .setListener(new PriceInputDialogBuilder.PriceConfirmListener() {
                                @Override
                                public void onPricesConfirmed(double marketPrice, double shopPrice) {
                                    goodsParams.setExpectPrice(marketPrice);
                                    priceTabLayout.setValue(getString(R.string.pl_commission_price, String.valueOf(marketPrice)));
                                }
                            }).show();

                break;
            case R.id.tv_user_adviser: // 联系专员
                requestAdviser();
                MobclickAgent.onEvent(SalePublishActivity.this, "click_seller_from_submitting_consingment" );
                break;
            case R.id.tv_check_price: // 参考价
                CheckPriceActivity.start(this);
                MobclickAgent.onEvent(SalePublishActivity.this, "click_check_price_from_submitting_consingment" );
                break;
            case R.id.address_layout: // 地址
                // The current returnId is passed so the picker knows the selection. Its result
                // comes back as REQUEST_ADDRESS and is handled by handleAddressResult.
                AddressSelectActivity.start(this, goodsParams.getReturnId(), 1, REQUEST_ADDRESS);
                break;
            case R.id.tv_agreement:
                WebActivity.start(this, SharedPrefs.getString("SELL_ARGREE"), "寄卖协议");
                MobclickAgent.onEvent(SalePublishActivity.this, "click_rule_from_submitting_consingment" );
                break;
            case R.id.publish_button: // 发布按钮
                // The category check runs first and shows its own dialog. isFormInvalid then
                // reports only the first failing field. submitForm runs only when both pass.
                if (!checkCategorySelected() || isFormInvalid()) {
                    return;
                }
                submitForm();
                MobclickAgent.onEvent(SalePublishActivity.this, "click_submit_cosignment" );
                break;
        }
    }

    /**
     * 请求专员类型
     */
    private void requestAdviser() {
        // The loading indicator is dismissed on both outcomes. When data arrives, openChat's
        // onPost dismisses it again after the chat login check.
        showLoadingDefault();
        ApiManager.getInstance().getAdviserApi()
                .getAdviser(new WeakContextCallback<AdviserListVo>(this) {
                    @Override
                    public void onDataReceived(AdviserListVo data) {
                        dismissLoading();
                        // A null adviser ends here with nothing opened.
                        if (data != null) {
                            openChat(data);
                        }
                    }

                    @Override
                    public void onException(String msg) {
                        super.onException(msg);
                        dismissLoading();
                    }
                });
    }

    /**
     * 打开聊天窗口
     *
     * @param adviser 专员信息
     */
    private void openChat(final AdviserListVo adviser) {

        // Resolves the adviser's user id to a chat user. A null chat user means no chat screen is
        // opened, and the adviser's greeting and WeChat id are used only when one is.
        HxManager.getInstance().checkChatLogin(this, adviser.getUserId(), new HxManager.OnChatListener() {
            @Override
            public void onPre() {

            }

            @Override
            public void onPost(EmUserVo chatUser) {
                dismissLoading();
                if (chatUser != null) {
                    ChatActivity.startAdviserChat(SalePublishActivity.this, chatUser,
                            adviser.getGreetings(), adviser.getWeixinId());
                }
            }
        });
    }

    /**
     * 要提交表单先选择一个品类
     */
    private boolean checkCategorySelected() {
        // A categoryId of 0 means no category is chosen. The dialog is tagged with
        // REQUEST_CATEGORY, and onPositiveButtonClicked(int) opens the category list for that code.
        if (goodsParams.getCategoryId() == 0) {
            SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(this,
                    getSupportFragmentManager());
            builder.setTitle(R.string.pl_release_category_first_dialog_title)
                    .setMessage(R.string.pl_release_category_first_dialog_message)
                    .setPositiveButtonText(R.string.sure)
                    .setNegativeButtonText(R.string.cancel)
                    .setRequestCode(REQUEST_CATEGORY)
                    .show();
            return false;
        }
        return true;
    }

    /**
     * 提交表单
     */
    private void submitForm() {
        // Inside this method goodsParams is the Parcel copy, not the field. Upload and posting
        // work only on the copy.
        CommissionGoodsParams goodsParams = copyCurrentParams();
        if (goodsParams != null) {
            showLoadingDefault();
            collectImageUrls(goodsParams);
        }
    }

    /**
     * 深拷贝当前商品参数
     */
    private CommissionGoodsParams copyParams(CommissionGoodsParams params) {
        // Round-trips the params through a Parcel. The result holds whatever writeToParcel writes
        // and CREATOR reads back.
        Parcel dest = Parcel.obtain();
        params.writeToParcel(dest, 0);
        // Writing leaves the position at the end. Without rewinding to 0, createFromParcel would
        // read past the written data.
        dest.setDataPosition(0);
        params = CommissionGoodsParams.CREATOR.createFromParcel(dest);
        // Recycled only after reading, because the Parcel goes back to a pool and must not be used
        // afterwards.
        dest.recycle();
        return params;
    }

    /**
     * 筛选出尚未上传的本地图片路径
     */
    private void collectImageUrls(final CommissionGoodsParams params) {
        // Only pictures that isRemotePic rejects are collected, in list order. Remote pictures
        // keep their URL, and the upload answer is matched against this same order.
        List<String> newUrls = new ArrayList<>();
        if (params.getImg() != null && params.getImg().size() > 0) {
            for (PictureVo p : params.getImg()) {
                if (!PicturePublishAdapter.isRemotePic(p)) {
                    newUrls.add(p.getPic_url());
                }
            }
        }

        // An empty list is still passed on. uploadImages then posts right away without uploading.
        uploadImages(params, newUrls);
    }

    /**
     * 上传图片
     *
     * @param urls 待上传图片列表
     */
    private void uploadImages(final CommissionGoodsParams params, final List<String> urls) {
        // With no local pictures, for example when every picture is remote, nothing is uploaded
        // and the form is posted as is.
        if (urls != null && urls.size() > 0) {

            Subscription subscription = InstanceCache.getInstance().get(PhotoUploadRepository.class)
                    .uploadPictures(urls)
                    .subscribe(new Subscriber<List<String>>() {
                        @Override
                        public void onCompleted() {
                            // Posting waits for completion, so the URL rewrite in onNext has
                            // already run. If no onNext arrived, the local paths are posted.
                            postGoods(params);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On an upload failure the error message is shown and nothing is
                            // posted. The user can submit again.
                            dismissLoading();
                            ToastUtils.show(SalePublishActivity.this, e.getMessage());
                            publishButton.setEnabled(true);
                        }

                        @Override
                        public void onNext(List<String> uploadedUrls) {
                            // The i-th returned URL replaces the i-th picture that is not remote,
                            // in list order. Remote pictures are skipped and not counted. For
                            // example, with [remote A, local B, local C] and uploadedUrls = [u1, u2],
                            // B gets u1 and C gets u2. If fewer URLs come back than there are local
                            // pictures, the rest keep their local path. This relies on
                            // uploadPictures answering in the same order as the list built in
                            // collectImageUrls.
                            if (uploadedUrls != null && uploadedUrls.size() > 0 && params.getImg() != null) {
                                int i = 0;
                                for (PictureVo p : params.getImg()) {
                                    if (!PicturePublishAdapter.isRemotePic(p)) {
                                        if (uploadedUrls.size() > i) {
                                            String url = uploadedUrls.get(i);
                                            p.setPic_url(url);
                                        }
                                        i++;
                                    }
                                }
                            }
                        }
                    });

            // Held so the upload, and the post chained after it, stop when the screen is
            // destroyed.
            addSubscription(subscription);

        } else {
            postGoods(params);
        }
    }

    /**
     * Flattens the params into the server's request shape. The picture list is sent as one JSON
     * string built by Gson rather than as a list.
     */
    private void postGoods(final CommissionGoodsParams goods) {
        // 将复杂数据转为服务器需要格式
        StupidCommissionGoodsParams stupidCommissionGoodsParams = new StupidCommissionGoodsParams();
        stupidCommissionGoodsParams.setBrandId(goods.getBrandId());
        stupidCommissionGoodsParams.setBrandName(goods.getBrandName());
        stupidCommissionGoodsParams.setCategoryId(goods.getCategoryId());
        stupidCommissionGoodsParams.setCategoryName(goods.getCategoryName());
        stupidCommissionGoodsParams.setDesc(goods.getDesc());
        stupidCommissionGoodsParams.setExpectPrice(goods.getExpectPrice());
        stupidCommissionGoodsParams.setReturnId(goods.getReturnId());
        // validateForm has already required at least one picture, so the list serialized here is
        // not empty.
        stupidCommissionGoodsParams.setImagesJson(new Gson().toJson(goods.getImg()));

        Subscription subscription = InstanceCache.getInstance().get(NewVersionService.class).getCommissionGoods(stupidCommissionGoodsParams)
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // Success is signalled by completion alone. The emitted value is ignored
                        // in onNext.
                        dismissLoading(); // 取消
                        if (publishButton != null) {
                            publishButton.setEnabled(true);
                        }
                        showSuccessDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(SalePublishActivity.this, e.getMessage());
                        dismissLoading();
                        if (publishButton != null) {
                            publishButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
        addSubscription(subscription);
    }

    private void showSuccessDialog() {
        // The dialog cannot be cancelled, so its confirm view is the only way out. Confirming
        // opens SalePublishListActivity with 0 and finishes this screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AdmDialog);
        View view = View.inflate(this, R.layout.dialog_sale_success, null);

        View dialogConfirm = view.findViewById(R.id.view_confirm);
        ImageView dialogLine = (ImageView) view.findViewById(R.id.iv_alert);

        ImageUtils.loadResourceImage(dialogLine, R.drawable.ic_sale_success);

        dialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                successDialog.dismiss();
                SalePublishListActivity.start(SalePublishActivity.this, 0);
                finish();
            }
        });

        builder.setView(view);
        builder.setCancelable(false);
        successDialog = builder.create();
        successDialog.show();

        // The dialog width is set to 85% of the screen width, truncated to an int. For example,
        // 1080 px gives 918 px. It is applied through the window that show() has set up.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = successDialog.getWindow().getAttributes();
        layoutParams.width = (int) (display.getWidth() * 0.85);
        successDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * 从界面收集商品参数, 并返回深拷贝结果
     */
    private CommissionGoodsParams copyCurrentParams() {
        // Pictures and description are copied into the field first, so the copy holds the full
        // form.
        CommissionGoodsParams goods = fillGoodsParams();
        return copyParams(goods);
    }

    /**
     * 从界面控件中收集商品详细信息
     *
     * @return 商品参数对象
     */
    private CommissionGoodsParams fillGoodsParams() {
        // 图片
        List<PictureVo> images = pictureLayout.getPictureVoItems();
        // An empty picture list is stored as null rather than as an empty list.
        if (images != null && images.size() > 0) {
            goodsParams.setImg(images);
        } else {
            goodsParams.setImg(null);
        }
        // 描述
        goodsParams.setDesc(descEdit.getText().toString());

        return goodsParams;
    }

    // 未填写信息退出询问
    private void exitPage() {
        // Leaves at once when nothing was entered. Otherwise it asks first: button 0 only
        // dismisses the dialog and button 1 finishes the screen.
        boolean isgo2exit = isFormEmpty();
        if (!isgo2exit) {
            final CommonDialog dialog = new CommonDialog(this);
            dialog.setTitleText("退出").setContentText("退出后当前编辑的寄卖信息将会丢失，是否退出？").setButtonTexts(new CharSequence[]{"取消", "退出"}).show();
            dialog.setCanceledOnTouchOutside(true);
            dialog.setButtonClickListeners(new OnBtnClickL[]{new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                }
            }, new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    finish();
                }
            }});
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        switch (keyCode) {
            // The back key takes the same path as the back button and is reported as handled, so
            // the default back behaviour does not also close the screen.
            case KeyEvent.KEYCODE_BACK:
                exitPage();
                ret = true;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }

        return ret;
    }

    /**
     * @return 用户是否尚未填写表单
     */
    private boolean isFormEmpty() {
        // Returns false as soon as any user-entered value is found: pictures, brand, quality,
        // description or price. It returns true only when all are unset.
        boolean formEmpty = false;
        if (pictureLayout.getPictureVoItems() != null && pictureLayout.getPictureVoItems().size() > 0) {
            return formEmpty;
        }

        // The category and the return address are preset on load (the first category, the
        // first address), so they alone do not count as entered.
        if (goodsParams.getBrandId() > 0) return formEmpty;
        // Quality is set only from a REQUEST_QUALITY result, and 0 is the value used when that
        // result has none.
        if (goodsParams.getQuality() > 0) return formEmpty;

        if (!TextUtils.isEmpty(descEdit.getText())) return formEmpty;
        if (goodsParams.getExpectPrice() > 0) return formEmpty;

        return true;
    }

    /**
     * @return 表单收集内容是否无效
     */
    private boolean isFormInvalid() {
        return validateForm(true);
    }

    /**
     * 判断表单校验是否成功, 如果无效给出错误原因提示
     *
     * @param shouldToastIfInvalid 是否应该提示错误原因
     * @return 表单是否无效, true 表示无效
     */
    private boolean validateForm(boolean shouldToastIfInvalid) {
        boolean invalid = false;

        // The checks run in a fixed order: brand, pictures, price, return address, agreement. Only
        // the first failure is reported. For example, with no brand and no pictures, only the
        // brand toast appears.
        if (TextUtils.isEmpty(goodsParams.getBrandName()) || TextUtils.isEmpty(goodsParams.getBrandId() + "")) {
            invalid = true;
            if (shouldToastIfInvalid) {
                ToastUtils.show(this, "请选择品牌");
            }
        } else if (pictureLayout.getPictureVoItems() == null || pictureLayout.getPictureVoItems().size() <= 0) {
            invalid = true;
            if (shouldToastIfInvalid) ToastUtils.show(this, R.string.pl_publish_error_0);
        } else if (TextUtils.isEmpty("" + goodsParams.getExpectPrice()) || goodsParams.getExpectPrice() <= 0) {
            invalid = true;
            if (shouldToastIfInvalid) ToastUtils.show(this, R.string.pl_publish_error_10);

        } else if (goodsParams.getReturnId() == 0) {
            invalid = true;
            if (shouldToastIfInvalid) ToastUtils.show(this, R.string.pl_publish_error_9);
        } else if (!agreementCheckBox.isChecked()) {
            invalid = true;
            // 提示同意协议
            showAgreementDialog();
        }

        return invalid;
    }

    /**
     * 免责声明弹窗
     */
    private void showAgreementDialog() {
        // "Disagree" only dismisses the dialog. "Agree" saves the choice, checks the box and calls
        // submitForm directly, skipping a second validation that the earlier checks would pass
        // anyway.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitleText("寄卖协议")
                .setContentText(getString(R.string.sale_agreement_doc))
                .setContentGravity(Gravity.LEFT)
                .setContentSize(14)
                .setTitleSize(16)
                .setButtonTexts(new CharSequence[]{"不同意", "同意"})
                .show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setButtonClickListeners(new OnBtnClickL[]{new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                SharedPrefs.putBoolean("AGRRE_SALE", true);
                agreementCheckBox.setChecked(true);
                submitForm();
            }
        }});
    }

    /**
     * 加载一级品类列表
     */
    private void loadCategories() {
        // On success the first entry is selected, so categoryId is set without a tap. On an error
        // nothing happens and categoryId stays 0, so brand and publish ask for a category through
        // the dialog.
        Subscription subscription = InstanceCache.getInstance().get(CategoryRepository.class)
                .fetchCategoryTree()
                .subscribe(new Subscriber<List<Category>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Category> categoryTree) {
                        categories = categoryTree;
                        if (categoryTree.size() > 0) {
                            selectCategory(categoryTree.get(0));
                        }
                        // Buttons past the list length are hidden, and each shown button gets the
                        // name of its entry. With more than four entries, the extra ones get no
                        // button. An empty list leaves the buttons unchanged.
                        if (categoryTree.size() == 1) {
                            bagsRadioButton.setText(categoryTree.get(0).getCate_name());
                            watchRadioButton.setVisibility(View.GONE);
                            jewelryRadioButton.setVisibility(View.GONE);
                            otherRadioButton.setVisibility(View.GONE);
                        } else if (categoryTree.size() == 2) {
                            bagsRadioButton.setText(categoryTree.get(0).getCate_name());
                            watchRadioButton.setText(categoryTree.get(1).getCate_name());
                            jewelryRadioButton.setVisibility(View.GONE);
                            otherRadioButton.setVisibility(View.GONE);
                        } else if (categoryTree.size() == 3) {
                            bagsRadioButton.setText(categoryTree.get(0).getCate_name());
                            watchRadioButton.setText(categoryTree.get(1).getCate_name());
                            jewelryRadioButton.setText(categoryTree.get(2).getCate_name());
                            otherRadioButton.setVisibility(View.GONE);
                        } else if (categoryTree.size() > 3) {
                            bagsRadioButton.setText(categoryTree.get(0).getCate_name());
                            watchRadioButton.setText(categoryTree.get(1).getCate_name());
                            jewelryRadioButton.setText(categoryTree.get(2).getCate_name());
                            otherRadioButton.setText(categoryTree.get(3).getCate_name());
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 处理活动返回值, 回调中会调用此方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the permission helper and the picture grid first, whatever its
        // code. Only the codes below need an OK result with data.
        permissionHelper.onActivityForResult(requestCode);
        pictureLayout.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_BRAND:
                    handleBrandResult(data);
                    break;
                case REQUEST_CATEGORY:
                    // Brand, category and quality results all use this same extra key, and each is
                    // told apart by request code.
                    selectCategory((Category) data.getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA"));
                    break;
                case REQUEST_QUALITY:
                    handleQualityResult(data);
                    break;
                case REQUEST_ADDRESS:
                    handleAddressResult(data);
                    break;
            }
        }
    }

    // 界面控制

    /**
     * 选中商品品类
     *
     * @param category 商品品类
     */
    private void selectCategory(Category category) {
        // A null category changes nothing and keeps the current brand.
        if (category == null) {
            return;
        }
        if (category != null) {
            goodsParams.setCategoryId(category.getCate_id());
            goodsParams.setCategoryName(category.getCate_name());
            // 重置品牌
            resetBrand();
        }
    }

    /**
     * 处理品牌选择返回数据
     *
     * @param data 活动返回值
     */
    private void handleBrandResult(Intent data) {
        if (data != null) {
            BrandItem item = data.getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
            if (item != null) {
                showBrand(item);
            }
        }
    }

    /**
     * 重置品牌
     */
    private void resetBrand() {
        showBrand((BrandItem) null);
    }

    /**
     * 显示品牌数据
     *
     * @param data 品牌对象
     */
    private void showBrand(BrandItem data) {
        if (data == null) {
            clearBrand();
        } else {
            // Builds the label from the English name and the name. For example, "Alpha" and "阿尔法"
            // give "Alpha/阿尔法". A missing English name gives the name alone, and equal names are
            // shown once.
            StringBuilder sb = new StringBuilder(TextUtils.isEmpty(data.getBrand_en_name()) ? "" : data.getBrand_en_name());
            if (TextUtils.isEmpty(data.getBrand_en_name())) {
                sb.append(data.getBrand_name());
            } else if (!TextUtils.isEmpty(data.getBrand_name()) && !data.getBrand_en_name().equals(data.getBrand_name())) {
                sb.append("/").append(data.getBrand_name());
            }
            brandText.setText(sb.toString());
            // The label is stored as brandName, so validateForm's brand check passes once any
            // brand is shown.
            goodsParams.setBrandName(sb.toString());
            goodsParams.setBrandId(data.getBrand_id());
        }
    }

    /**
     * 清除界面上品牌数据
     */
    private void clearBrand() {
        brandText.setText("");
        goodsParams.setBrandName(null);
        // A brandId of 0 is treated as "no brand" by isFormEmpty.
        goodsParams.setBrandId(0);
    }

    /**
     * 处理新旧程度选择返回结果
     *
     * @param data 活动返回值
     */
    private void handleQualityResult(Intent data) {
        if (data != null) {
            // A missing extra gives 0, which isFormEmpty treats as no quality.
            int quality = data.getIntExtra("com.talbenex.xianmao.BUNDLE_DATA", 0);
            data.getStringExtra("com.talbenex.xianmao.BUNDLE_VALUE");
            goodsParams.setQuality(quality);
        }
    }

    /**
     * 处理收货地址选择返回结果
     *
     * @param data 活动返回值
     */
    private void handleAddressResult(Intent data) {
        // 1. 退货地址为空, 显示Layout.  有地址, 隐藏layout
        addressNoneText.setVisibility(View.GONE);
        // The caller has already checked that data is non-null. A missing address_id gives a
        // returnId of 0, which validateForm rejects.
        addressInfoLayout.setVisibility(View.VISIBLE);

        // 2. 赋值
        receiverNameText.setText(data.getStringExtra("receiver"));
        receiverPhoneText.setText(data.getStringExtra("phone"));
        receiverAddressText.setText("退货地址：" + data.getStringExtra("address"));
        goodsParams.setReturnId(data.getIntExtra("address_id", 0));
    }


    // 权限管理器回调
    @Override
    public void onPermissionGranted(@NonNull String[] permissions) {
        // Grants and denials are passed on to the picture grid, which started the request.
        pictureLayout.onPermissionGranted(permissions);
    }

    @Override
    public void onPermissionDeclined(@NonNull String[] permissions) {
        pictureLayout.onPermissionDenied(permissions);
    }

    @Override
    public void onPermissionPreGranted(@NonNull String permission) {

    }

    @Override
    public void onPermissionNeedExplanation(@NonNull String permission) {
        // Both the explanation case and the permanent-denial case show the same camera and storage
        // notice.
        CommonUtils.showPermissionDialog(this, getString(R.string.permission_text_camera_storage));
    }

    @Override
    public void onPermissionReallyDeclined(@NonNull String permission) {
        CommonUtils.showPermissionDialog(this, getString(R.string.permission_text_camera_storage));
    }

    @Override
    public void onNoPermissionNeeded() {
        // With no permission needed, the grid's paused picker continues at once.
        pictureLayout.resumePicker();
    }

    // 对话框按钮回调
    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // A positive answer on the category dialog opens the category list, and its result returns
        // as REQUEST_CATEGORY in onActivityResult. A dialog tagged REQUEST_EXIT closes the screen.
        if (REQUEST_CATEGORY == requestCode) {
            CategoryListActivity.launch(this, null, null, REQUEST_CATEGORY);
        } else if (REQUEST_EXIT == requestCode) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the category, upload and post requests so their callbacks do not touch views
        // after the screen is gone. The null check covers a destroy before initData ran.
        super.onDestroy();
        if (requestManager != null) {
            requestManager.unsubscribe();
        }
    }
}
