/*
 * Collects the return-shipping details for a returned item and sends them to the server: tracking
 * number (typed or scanned), courier, sender phone, remarks and optional proof pictures. start
 * puts the item's details into intent extras, initViews reads them and binds the views, and
 * initData shows the item and fetches the courier list into the spinner. On submit the fields are
 * checked and copied into one shared ExpressParams. Local pictures are uploaded first and their
 * paths replaced by the returned URLs, then a ReturnExpressParams is sent and the screen closes on
 * success. The title-bar edit button opens a chat with an adviser, and permission callbacks are
 * passed on to the picture grid.
 */
package com.talbenex.xianmao.newversion.order.returngoods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talbenex.api.InstanceCache;
import com.talbenex.publish.lib.PictureGridLayout;
import com.talbenex.publish.lib.PicturePublishAdapter;
import com.talbenex.publish.lib.api.PhotoUploadRepository;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.framework.model.base.BaseBean;
import com.talbenex.xianmao.framework.model.newversion.returngoods.ExpressParams;
import com.talbenex.xianmao.framework.model.newversion.returngoods.ReturnExpressParams;
import com.talbenex.xianmao.framework.model.newversion.sys.SystermDictList;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.ClickGuard;
import com.talbenex.xianmao.utils.ImageUtils;
import com.talbenex.xianmao.utils.StringUtils;
import com.talbenex.xianmao.widget.qrcode.QRCodeScanActivity;
import com.talbenex.widget.units.CommonUtils;
import com.belnevio.freeza.util.ToastUtils;
import com.fastaccess.permission.base.callback.OnPermissionCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 填写退货物流
 */
public class FillLogisticsActivity extends BaseAppCompatActivity implements View.OnClickListener, OnPermissionCallback {

    //-------------------------title
    private RelativeLayout abBar;
    /**
     * backView closes the screen and abEdit opens the adviser chat, both through onClick.
     */
    private ImageView backView;
    private TextView abTitle;
    private TextView abEdit;
    private ImageButton abButton;
    //----------------------------------
    // 商品图片
    private ImageView goodsImage;
    /**
     * Filled from the intent extras in initData.
     */
    private TextView brandText;
    private TextView goodsNameText;
    private TextView colourText;
    // 物流单号
    private EditText logisticsIdEdit;
    // 扫码
    private ImageView scanView;
    // 物流公司
    private LinearLayout logisticsCompanyLayout;
    /**
     * Rows come from companyList through CompanyAdapter, and the chosen row is kept in
     * selectedCompanyIndex.
     */
    private Spinner logisticsCompanySpinner;
    // 手机号
    private EditText phoneEdit;
    // 备注
    private EditText tipsEdit;
    // 上传凭证
    private PictureGridLayout pictureLayout;
    // 提交
    private TextView submitButton;
    // 选择器权限帮助器
    private com.fastaccess.permission.base.PermissionHelper permissionHelper;

    /**
     * Copied from the intent extras in initViews; returnId is 0 when its extra is absent.
     */
    private int returnId;
    private String brandEnName;
    private String goodsCover;
    private String goodsName;
    private String goodsGrade;
    /**
     * Courier dictionary entries. The list stays empty until loadCompanies succeeds, and
     * CompanyAdapter reads it directly, so any change must be followed by notifyDataSetChanged.
     */
    private List<SystermDictList.ListBean> companyList = new ArrayList();
    private CompanyAdapter companyAdapter;
    /**
     * Position in companyList of the spinner choice, or -1 when nothing is selected. buildParams
     * rejects any value outside the list, for example 0 while the list is still empty.
     */
    private int selectedCompanyIndex = -1;
    /**
     * Request code for the scan screen. In onActivityResult the parameter of the same name hides
     * this field, so the check reads this.requestCode.
     */
    public static final int requestCode = 10;

    /**
     * Extras are read back in initViews under these same keys, so renaming a key here
     * needs the matching change there.
     */
    public static final void start(Context context, int returnId, String brandEnName, String goodsCover, String goodsName, String goodsGrade) {
        Intent intent = new Intent(context, FillLogisticsActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_ID", returnId);
        intent.putExtra("com.talbenex.xianmao.BRAND_EN_NAME", brandEnName);
        intent.putExtra("com.talbenex.xianmao.GOODS_COVER", goodsCover);
        intent.putExtra("com.talbenex.xianmao.GOODS_NAME", goodsName);
        intent.putExtra("com.talbenex.xianmao.GOODS_GRADE", goodsGrade);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_logistics);
        registerEventBus();
        // initViews must come after setContentView, because findViewById finds nothing before the
        // layout is set. It must also come before initData, which uses the fields and extras that
        // initViews fills.
        initViews();
        initData();
    }

    private void initViews() {
        // A missing id falls back to 0 and is sent as it is on submit.
        returnId = getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_ID", 0);
        brandEnName = getIntent().getStringExtra("com.talbenex.xianmao.BRAND_EN_NAME");
        goodsCover = getIntent().getStringExtra("com.talbenex.xianmao.GOODS_COVER");
        goodsName = getIntent().getStringExtra("com.talbenex.xianmao.GOODS_NAME");
        goodsGrade = getIntent().getStringExtra("com.talbenex.xianmao.GOODS_GRADE");
        //-------------------------title
        abBar = (RelativeLayout) findViewById(R.id.ab_bar);
        backView = (ImageView) findViewById(R.id.back);
        abTitle = (TextView) findViewById(R.id.ab_title);
        abEdit = (TextView) findViewById(R.id.ab_edit);
        abButton = (ImageButton) findViewById(R.id.ab_button);
        //-----------------------------------商品信息
        goodsImage = (ImageView) findViewById(R.id.iv_goods);
        brandText = (TextView) findViewById(R.id.tv_brand);
        goodsNameText = (TextView) findViewById(R.id.tv_goods_name);
        colourText = (TextView) findViewById(R.id.tv_colour);
        //-------------------------物流单号
        logisticsIdEdit = (EditText) findViewById(R.id.edit_logistics_id);
        scanView = (ImageView) findViewById(R.id.iv_logistics_saoma);
        //------------------------物流公司
        logisticsCompanyLayout = (LinearLayout) findViewById(R.id.ll_logistics_company);
        logisticsCompanySpinner = (Spinner) findViewById(R.id.spinner_logistics_company);
        //----------------------------手机号
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        tipsEdit = (EditText) findViewById(R.id.edit_tips);
        //-------------------------上传凭证
        pictureLayout = (PictureGridLayout) findViewById(R.id.picture_layout);
        //-------------------------submit
        submitButton = (TextView) findViewById(R.id.btn_submit_logistics);
        // 返回
        backView.setOnClickListener(this);
        abTitle.setText("填写退货物流");
        abTitle.setVisibility(View.VISIBLE);
        abEdit.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        scanView.setOnClickListener(this);
        // The helper is obtained for this activity, which implements OnPermissionCallback; the
        // grid shares it, and the callback methods below pass results back to the grid.
        permissionHelper = com.fastaccess.permission.base.PermissionHelper.getInstance(this);
        pictureLayout.setPermissionHelper(permissionHelper);
    }

    private void initData() {
        // Needs the intent extras, so it must run after initViews has read them.
        ImageUtils.loadCenterCropImage(goodsImage, goodsCover);
        brandText.setText(brandEnName);
        goodsNameText.setText(goodsName);
        colourText.setText("成色 " + goodsGrade);
        // The listener is attached before the adapter, so the first automatic selection after data
        // arrives is recorded.
        logisticsCompanySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCompanyIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedCompanyIndex = -1;
            }
        });
        companyAdapter = new CompanyAdapter();
        logisticsCompanySpinner.setAdapter(companyAdapter);
        loadCompanies();
    }

    /**
     * 加载物流公司
     */
    private void loadCompanies() {
        // Fetches only while the list is empty, so a loaded list is never fetched again. On error
        // a message is shown, and the spinner stays empty until a later submit fetches again.
        if (companyList.size() == 0) {
            // onNext hands the response to onCompanyListLoaded, and onError only shows a toast.
            Subscriber callback = new Subscriber<SystermDictList>() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.show(FillLogisticsActivity.this, "物流公司加载失败");
                }

                @Override
                public void onNext(SystermDictList datas) {
                    onCompanyListLoaded(datas);
                }
            };
            // The request is added through addSubscription like every other request on this
            // screen.
            addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getSystemDictList("BUS001").subscribe(callback));
        }
    }

    /**
     * The list is cleared before adding, so a repeated load replaces entries instead of
     * duplicating them; a null response keeps the current list.
     */
    private void onCompanyListLoaded(SystermDictList datas) {
        if (datas != null) {
            companyList.clear();
            companyList.addAll(datas.getList());
            companyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard reports as too fast are dropped, so a double tap on submit does not
        // send twice.
        if (!ClickGuard.isFastClick()) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.ab_edit:
                    contactAdviser();
                    break;
                case R.id.iv_logistics_saoma:
                    QRCodeScanActivity.startForResult(this, true, requestCode);
                    break;
                case R.id.btn_submit_logistics:
                    // The tracking number and phone are checked here in that order, and the
                    // courier later in buildParams, so only the first missing field is reported
                    // per tap.
                    if (StringUtils.isEditTextEmpty(logisticsIdEdit)) {
                        ToastUtils.show(this, "请填写物流单号");
                        return;
                    }
                    if (StringUtils.isEditTextEmpty(phoneEdit)) {
                        ToastUtils.show(this, "请填写手机号");
                        return;
                    }
                    submit();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One instance is reused for every submit. buildParams overwrites each field, including
     * setting the picture list to null when the grid is empty, so nothing carries over from an
     * earlier attempt.
     */
    private ExpressParams expressParams = new ExpressParams();

    /**
     * 提交
     */
    private void submit() {
        // A null result means no courier was chosen; buildParams has already shown the message, so
        // no loading dialog is shown.
        ExpressParams expressParams = buildParams();
        if (expressParams != null) {
            // This dialog is dismissed on each later failure and on success, in submitWithImages
            // and submitReturnParams.
            showLoadingDefault();
            uploadCertificates(expressParams);
        }
    }

    private ExpressParams buildParams() {
        // Pictures and remarks are copied before the courier check, so they are stored even when
        // this call returns null.
        List<PictureVo> picList = pictureLayout.getPictureVoItems();
        if (picList != null && picList.size() > 0) {
            expressParams.setCertificateImg(picList);
        } else {
            expressParams.setCertificateImg(null);
        }
        expressParams.setRemarks(tipsEdit.getText().toString());
        // With three couriers loaded, index 3 or -1 fails this check, and the user is asked to
        // pick again.
        if (selectedCompanyIndex < 0 || selectedCompanyIndex >= companyList.size()) {
            ToastUtils.show(this, "请选择物流公司");
            // This only fetches again if the list is still empty, which lets a failed first load
            // be retried.
            loadCompanies();
            return null;
        }
        expressParams.setCourierCompany(companyList.get(selectedCompanyIndex).getKey());
        expressParams.setReturnId(returnId);
        // Tracking number and phone are trimmed; remarks are sent as typed.
        expressParams.setTrackingNumber(logisticsIdEdit.getText().toString().trim());
        expressParams.setSendPhone(phoneEdit.getText().toString().trim());
        return expressParams;
    }

    private void uploadCertificates(final ExpressParams expressParams) {
        // Only pictures that isRemotePic reports as local are collected, in grid order. Remote
        // ones keep their existing URLs.
        List<String> tobeUplod = new ArrayList<>();
        if (expressParams.getCertificateImg() != null && expressParams.getCertificateImg().size() > 0) {
            for (PictureVo vo : expressParams.getCertificateImg()) {
                boolean remote = PicturePublishAdapter.isRemotePic(vo);
                if (!remote) {
                    tobeUplod.add(vo.getPic_url());
                }
            }
        }
        submitWithImages(expressParams, tobeUplod);
    }

    private void submitWithImages(ExpressParams expressParams, List<String> tobeUplod) {
        // With no local pictures the upload step is skipped and the details are sent straight
        // away.
        if (tobeUplod != null && tobeUplod.size() > 0) {
            PhotoUploadRepository photoUploadRepository = InstanceCache.getInstance().get(PhotoUploadRepository.class);
            addSubscription(photoUploadRepository.uploadPictures(tobeUplod).subscribe(new Subscriber<List<String>>() {
                @Override
                public void onCompleted() {
                    //上传结束
                    submitReturnParams(expressParams);
                }

                @Override
                public void onError(Throwable e) {
                    dismissLoadingDialog();
                    ToastUtils.show(FillLogisticsActivity.this, e.getMessage());
                }

                @Override
                public void onNext(List<String> strings) {
                    // The counter i advances only for local pictures, which matches their order in
                    // tobeUplod. For example, with [remote A, local B, local C], the upload list
                    // is [B, C]; results [b, c] go to B at i=0 and C at i=1, and A is unchanged.
                    // If fewer URLs come back, the remaining pictures keep their local paths.
                    if (strings != null && strings.size() > 0) {
                        //处理已经上传图片的地址
                        if (expressParams.getCertificateImg() != null) {
                            int i = 0;
                            for (PictureVo vo : expressParams.getCertificateImg()) {
                                boolean remote = PicturePublishAdapter.isRemotePic(vo);
                                if (!remote) {
                                    if (strings.size() > i) {

                                        vo.setPic_url(strings.get(i));
                                    }
                                    ++i;
                                }
                            }
                        }
                    }
                }
            }));
        } else {
            submitReturnParams(expressParams);
        }
    }

    private void submitReturnParams(ExpressParams expressParams) {
        ReturnExpressParams returnExpressParams = new ReturnExpressParams();
        returnExpressParams.setReturnId(expressParams.getReturnId());
        returnExpressParams.setTrackingNumber(expressParams.getTrackingNumber());
        returnExpressParams.setCourierCompany(expressParams.getCourierCompany());
        returnExpressParams.setRemarks(expressParams.getRemarks());
        returnExpressParams.setSendPhone(expressParams.getSendPhone());
        // The picture list is sent as a JSON string. When it is null, Gson writes the text "null".
        returnExpressParams.setCertificateImg(new Gson().toJson(expressParams.getCertificateImg()));
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).submitReturnExpress(returnExpressParams).subscribe(new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(FillLogisticsActivity.this, e.getMessage());
                dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                // Only a response in onNext closes the screen; errors leave the form filled so the
                // user can try again.
                dismissLoadingDialog();
                ToastUtils.show(FillLogisticsActivity.this, "提交成功");
                finish();
            }
        }));
    }

    /**
     * 联系客服
     */
    private void contactAdviser() {
        // handleAdviser dismisses this dialog before opening the chat, and onException dismisses
        // it on failure.
        showLoadingDefault();
        ApiManager.getInstance().getAdviserApi().getAdviser(new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                // The callback gives an untyped object, which is cast to AdviserListVo here.
                handleAdviser((AdviserListVo) data);
            }

            public void handleAdviser(AdviserListVo adviser) {
                dismissLoadingDialog();
                if (adviser != null) {
                    openChat(adviser);
                }
            }

            @Override
            public void onException(String msg) {
                super.onException(msg);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 打开聊天界面
     *
     * @param adviser 管家
     */
    private void openChat(final AdviserListVo adviser) {
        // The chat opens only if onPost returns a user; onPost also dismisses the dialog again.
        HxManager.getInstance().checkChatLogin(this, adviser.getUserId(), new HxManager.OnChatListener() {
            @Override
            public void onPre() {

            }

            @Override
            public void onPost(EmUserVo userVo) {
                dismissLoadingDialog();
                if (userVo != null) {
                    ChatActivity.startAdviserChat(FillLogisticsActivity.this, userVo, adviser.getGreetings(), adviser.getWeixinId());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the permission helper and the picture grid first, whatever its
        // request code. Only then is it checked as a scan result.
        permissionHelper.onActivityForResult(requestCode);
        pictureLayout.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode && null != data) {
            String result = data.getStringExtra("com.talbenex.xianmao.BUNDLE_DATA");
            // Text containing "http" is treated as a link, and the tracking number is everything
            // after the first "p1=". For example, text ending in "p1=ABC123" gives "ABC123", and
            // any later parameters are kept along with it. Link text without "p1=" is rejected
            // with a message.
            if (result.contains("http")) {
                if (result.contains("p1=")) {
                    String textValue = result.substring(result.indexOf("p1=") + 3, result.length());
                    logisticsIdEdit.setText(textValue);
                } else {
                    ToastUtils.show(FillLogisticsActivity.this, "无法识别，请手动录入");
                }
            } else {
                // Text without "http" is used whole as the tracking number.
                String textValue = data.getStringExtra("com.talbenex.xianmao.BUNDLE_DATA");
                logisticsIdEdit.setText(textValue);
            }
        }
    }

    @Override
    public void onPermissionGranted(@NonNull String[] strings) {
        // Grant and decline results go straight to the picture grid, which started the request.
        pictureLayout.onPermissionGranted(strings);
    }

    @Override
    public void onPermissionDeclined(@NonNull String[] strings) {
        pictureLayout.onPermissionDenied(strings);
    }

    /**
     * Nothing is done when a permission was already granted; onNoPermissionNeeded resumes the
     * picker instead.
     */
    @Override
    public void onPermissionPreGranted(@NonNull String s) {

    }

    @Override
    public void onPermissionNeedExplanation(@NonNull String s) {
        // Both this case and a permanent decline show the same camera and storage permission
        // dialog.
        CommonUtils.showPermissionDialog(FillLogisticsActivity.this, getString(R.string.permission_text_camera_storage));
    }

    @Override
    public void onPermissionReallyDeclined(@NonNull String s) {
        CommonUtils.showPermissionDialog(FillLogisticsActivity.this, getString(R.string.permission_text_camera_storage));
    }

    @Override
    public void onNoPermissionNeeded() {
        // Lets the grid continue picking when no runtime permission is needed.
        pictureLayout.resumePicker();
    }

    /**
     * Reads companyList directly, with row positions equal to list indices. buildParams relies on
     * this when it turns the spinner position into a company.
     */
    class CompanyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return companyList.size();
        }

        @Override
        public Object getItem(int position) {
            return companyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row is reused, and only its text is reset.
                convertView = View.inflate(FillLogisticsActivity.this, R.layout.mail_item, null);
            }
            TextView companyView = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.mail_name);
            // The row shows each entry's value, while buildParams sends the key of the same entry
            // as the courier company.
            companyView.setText(companyList.get(position).getValue());
            return convertView;
        }
    }
}
