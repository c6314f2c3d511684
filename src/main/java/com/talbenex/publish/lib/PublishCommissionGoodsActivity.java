/*
 * Builds a consignment listing (pictures, description, category, brand, grade, hoped-for price,
 * return address) into one shared CommissionGoodsVo draft, filled in as picker screens return
 * through onActivityResult and as the price dialog confirms. Each change to the pictures,
 * description, price or a picker result re-runs isValid(false) to recolor the publish button.
 * Tapping publish validates again with toasts, writes the pictures and description into the draft,
 * copies it through a Parcel, uploads pictures that are not remote, puts the returned URLs into
 * the copy and submits it. The Back key and the toolbar close button both go through confirmExit,
 * and permission callbacks are passed on to the picture grid.
 */
package com.talbenex.publish.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talbenex.activity.library.BaseWidgetActivity;
import com.talbenex.api.InstanceCache;
import com.talbenex.publish.lib.api.GoodsRepository;
import com.talbenex.publish.lib.api.PhotoUploadRepository;
import com.talbenex.publish.lib.common.BrandListActivity;
import com.talbenex.publish.lib.common.CategoryListActivity;
import com.talbenex.publish.lib.common.GradeSelectActivity;
import com.talbenex.publish.lib.model.BrandItem;
import com.talbenex.publish.lib.model.Category;
import com.talbenex.publish.lib.model.CommissionGoodsVo;
import com.talbenex.widget.PriceInputDialogBuilder;
import com.talbenex.widget.TabItemLayout;
import com.talbenex.widget.units.CommonUtils;
import com.belnevio.freeza.util.ToastUtils;
import com.talbenex.xianmao.framework.model.EmptyResultVo;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.avast.android.dialogs.iface.ISimpleDialogListener;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.fastaccess.permission.base.callback.OnPermissionCallback;
import com.merchant.talbenex.publish.lib.R;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 寄卖发布界面
 */
@Route(extras = 100000000, path = "/publish/commission")
public class PublishCommissionGoodsActivity extends BaseWidgetActivity implements View.OnClickListener, ISimpleDialogListener, OnPermissionCallback {

    /**
     * These codes must stay distinct: onActivityResult dispatches on them, and onPositiveButtonClicked(int) also reads
     * REQUEST_CATEGORY and REQUEST_EXIT as dialog codes, to reopen the category list or to close
     * the screen.
     */
    private static final int REQUEST_PICTURE = 10;
    private static final int REQUEST_CATEGORY = 11;
    private static final int REQUEST_BRAND = 12;
    private static final int REQUEST_GRADE = 13;
    public static final int REQUEST_ADDRESS = 14;
    public static final int REQUEST_EXIT = 15;

    /**
     * Holds the picture list; isValid, hasInput and collectGoods all read it straight from this
     * grid each time they run.
     */
    private PictureGridLayout pictureLayout = null;
    /**
     * Shared with pictureLayout so the grid can request permissions; onActivityResult and
     * onRequestPermissionsResult pass their results to it, and it answers through this activity's
     * OnPermissionCallback methods.
     */
    private com.fastaccess.permission.base.PermissionHelper permissionHelper = null;

    private TabItemLayout categoryTab = null;
    private TabItemLayout brandTab = null;
    private TabItemLayout gradeTab = null;
    private TabItemLayout priceTab = null;

    private FButton publishButton = null;

    private EditText descEdit = null;

    /**
     * The live draft. Category, brand, grade, price and address are set as each choice comes back,
     * while pictures and description are copied in only by collectGoods at publish time. publish
     * sends a Parcel copy of this object, not the object itself.
     */
    private CommissionGoodsVo goodsVo = new CommissionGoodsVo();

    /**
     * Opens with the slide-up animation; finish() plays the matching slide-down.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PublishCommissionGoodsActivity.class));
        activity.overridePendingTransition(R.anim.push_up_in, R.anim.no_change);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_publish_commission_goods_activity);
        this.initActionBar();
        this.initViews();
    }

    private void initViews() {
        // The toolbar close button goes through confirmExit, the same as the Back key, so a
        // started draft always needs confirmation before closing.
        setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
            }
        });

        pictureLayout = (PictureGridLayout) findView(R.id.picture_layout);
        // The same helper instance is handed to the grid, so permission requests made from the
        // grid come back to this activity's callbacks.
        permissionHelper = com.fastaccess.permission.base.PermissionHelper.getInstance(this);
        pictureLayout.setPermissionHelper(permissionHelper);
        // Adding or removing a picture refreshes the button color, because isValid requires at
        // least one picture.
        pictureLayout.setOnPictureGridLayoutChangedListener(new PictureGridLayout.OnPicturesChangedListener() {
            @Override
            public void onPicturesChanged(List<PictureVo> pictureVoItems) {
                updatePublishButton();
            }
        });

        categoryTab = (TabItemLayout) findView(R.id.tab_category);
        categoryTab.setOnClickListener(this);

        brandTab = (TabItemLayout) findView(R.id.tab_brand);
        brandTab.setOnClickListener(this);

        gradeTab = (TabItemLayout) findView(R.id.tab_grade);
        gradeTab.setOnClickListener(this);

        priceTab = (TabItemLayout) findViewById(R.id.tab_price_layout);
        priceTab.setOnClickListener(this);

        publishButton = (FButton) findViewById(R.id.publish_button);
        publishButton.setOnClickListener(this);

        descEdit = (EditText) findViewById(R.id.edt_desc);
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit re-runs isValid(false), so the button color follows the description as
                // it is emptied or filled.
                updatePublishButton();
            }
        });

        findViewById(R.id.address_layout).setOnClickListener(this);
    }

    private void initActionBar() {
        setupToolbar();
        setToolbarTitle(R.string.pl_publish_commission_title);
        ((android.support.v7.widget.Toolbar) findView(R.id.toolbar)).setNavigationIcon(R.mipmap.close_icon);
    }

    @Override
    public void finish() {
        // Placing the transition after super.finish() gives every close path the push-down exit:
        // confirmed exit, exit with no input, and success after publishing.
        super.finish();
        overridePendingTransition(R.anim.no_change, R.anim.push_down_out);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tab_category) {
            // The category list opens with no preset values; its result is handled by
            // onCategoryResult.
            CategoryListActivity.launch(this, null, null, REQUEST_CATEGORY);
        } else if (viewId == R.id.tab_brand) {
            // Brand and grade lists are fetched by category id; when no category is set,
            // checkCategorySelected shows a dialog instead of opening the list.
            if (checkCategorySelected()) {
                BrandListActivity.launchById(this, goodsVo.getCategory_id(), REQUEST_BRAND);
            }
        } else if (viewId == R.id.tab_grade) {
            if (checkCategorySelected()) {
                GradeSelectActivity.launchWithValue(this, goodsVo.getCategory_id(), gradeTab.getValue(), REQUEST_GRADE);
            }
        } else if (viewId == R.id.address_layout) {
            Bundle bundle = new Bundle();
            bundle.putInt("com.talbenex.xianmao.BUNDLE_TYPE", 1);
            // Sends the current address_id, which is 0 while no address has been chosen, the same
            // value isValid rejects.
            bundle.putInt("id", goodsVo.getAddress_id());
            // The selected address comes back under REQUEST_ADDRESS and is applied by
            // onAddressResult.
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/address/select").with(bundle).navigation(this, REQUEST_ADDRESS);
        } else if (viewId == R.id.publish_button) {
            // Validation runs again with toasts enabled, so the user sees why a grey button does
            // nothing.
            if (!this.canPublishWithToast()) {
                return;
            }

            this.publish();
        } else if (viewId == R.id.tab_price_layout) {
            // The dialog is prefilled with the current hoped-for price, and the market price field
            // is hidden.
            PriceInputDialogBuilder.newInstance(this).setShopPriceText(goodsVo.getUser_hope_price()).hideMarketPrice().setLeftPriceText(getString(R.string.pl_publish_commission_price))
                    .setListener(new PriceInputDialogBuilder.PriceConfirmListener() {
                        @Override
                        public void onPricesConfirmed(double price, double referPrice) {
                            // The price is stored as String.valueOf(double), so 120 becomes
                            // "120.0"; isValid only checks that this string is not empty.
                            goodsVo.setUser_hope_price(String.valueOf(price));
                            priceTab.setValue(getString(R.string.pl_commission_price, String.valueOf(price)));
                            updatePublishButton();
                        }
                    }).show();
        }
    }

    /**
     * The button stays enabled either way, and only its color changes: color_summary_1 while
     * invalid, color_danger once valid. A tap still re-validates.
     */
    private void updatePublishButton() {
        if (!this.isValid(false)) {
            publishButton.setButtonColor(this.getResources().getColor(R.color.color_summary_1));
        } else {
            publishButton.setButtonColor(this.getResources().getColor(R.color.color_danger));
        }
    }

    private boolean canPublishWithToast() {
        return isValid(true);
    }

    /**
     * Checks run in a fixed order (pictures, description, address, price) and return at the first
     * failure, so at most one toast appears. For example, with pictures and a description but
     * address_id 0, it shows error_9 and returns false without checking the price. Category, brand
     * and grade are not required.
     */
    private boolean isValid(boolean shouldShowToast) {
        if (pictureLayout.getPictureVoItems() == null || pictureLayout.getPictureVoItems().size() <= 0) {
            if (shouldShowToast) {
                ToastUtils.show(this, R.string.pl_publish_error_0);
            }
            return false;
        }

        if (TextUtils.isEmpty(descEdit.getText())) {
            if (shouldShowToast) {
                ToastUtils.show(this, R.string.pl_publish_error_4);
            }

            return false;
        }

        if (goodsVo.getAddress_id() == 0) {
            if (shouldShowToast) {
                ToastUtils.show(this, R.string.pl_publish_error_9);
            }

            return false;
        }

        if (TextUtils.isEmpty(goodsVo.getUser_hope_price())) {
            if (shouldShowToast) {
                ToastUtils.show(this, R.string.pl_publish_error_10);
            }

            return false;
        }

        return true;
    }

    /**
     * True as soon as any single field is set, including category, brand and grade, which
     * publishing does not require; confirmExit uses it to decide whether leaving needs
     * confirmation.
     */
    private boolean hasInput() {
        return (pictureLayout.getPictureVoItems() != null && pictureLayout.getPictureVoItems().size() > 0) ||
                goodsVo.getCategory_id() > 0 ||
                goodsVo.getBrand_id() > 0 ||
                goodsVo.getGrade() > 0 ||
                !TextUtils.isEmpty(descEdit.getText()) ||
                !TextUtils.isEmpty(goodsVo.getUser_hope_price()) ||
                goodsVo.getAddress_id() > 0;
    }

    private void publish() {
        // cloneGoods writes the current pictures and description into goodsVo before copying, so
        // the live draft is updated as well.
        CommissionGoodsVo vo = cloneGoods();

        if (null == vo) {
            return;
        }

        showLoading();
        // Disabling the button blocks a second submission while uploading; it is re-enabled on any
        // upload or submit error and on success.
        publishButton.setEnabled(false);

        uploadImages(vo);
    }

    /**
     * Collects the paths of pictures that isRemotePic rejects, in list order; onNext later relies
     * on that same order to map the returned URLs back.
     */
    private void uploadImages(CommissionGoodsVo vo) {
        List<String> imageList = new ArrayList<>();

        if (null != vo.getImg() && vo.getImg().size() > 0) {
            for (PictureVo image : vo.getImg()) {
                if (!PicturePublishAdapter.isRemotePic(image)) {
                    imageList.add(image.getPic_url());
                }
            }
        }

        this.uploadPicturesAndSubmit(vo, imageList);
    }

    private void uploadPicturesAndSubmit(final CommissionGoodsVo goods, List<String> images) {
        // When there is nothing to upload, for example when every picture is already remote, the
        // goods go straight to submitGoods.
        if (images != null && images.size() > 0) {
            addSubscription(InstanceCache.getInstance().get(PhotoUploadRepository.class)
                    .uploadPictures(images)
                    .subscribe(new Subscriber<List<String>>() {
                        @Override
                        public void onCompleted() {
                            // This submits the copy whose local pic_url values may have been
                            // replaced in onNext(List).
                            submitGoods(goods);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An upload failure dismisses the progress dialog, shows the error
                            // message and re-enables the button; nothing is submitted.
                            dismissProgressDialog();
                            ToastUtils.show(PublishCommissionGoodsActivity.this, e.getMessage());
                            publishButton.setEnabled(true);
                        }

                        @Override
                        public void onNext(List<String> imageUrls) {
                            // Walks the pictures in the same order as uploadImages, skipping
                            // remote ones, so the k-th local picture gets the k-th URL. With
                            // pictures [remote, local A, local B] and URLs [u0, u1], A gets u0 and
                            // B gets u1. If fewer URLs come back than there are local pictures,
                            // the rest keep their local paths.
                            if (imageUrls != null && imageUrls.size() > 0 && null != goods.getImg()) {
                                int uploadPosition = 0;
                                for (PictureVo image : goods.getImg()) {
                                    if (!PicturePublishAdapter.isRemotePic(image)) {
                                        if (imageUrls.size() > uploadPosition) {
                                            image.setPic_url(imageUrls.get(uploadPosition));
                                        }

                                        uploadPosition++;
                                    }
                                }
                            }
                        }
                    }));
        } else {
            submitGoods(goods);
        }
    }

    /**
     * collectGoods changes goodsVo itself and returns it; copyGoods then produces the separate
     * object that publish sends.
     */
    private CommissionGoodsVo cloneGoods() {
        return copyGoods(collectGoods());
    }

    // 通过 Parcel 深拷贝
    private CommissionGoodsVo copyGoods(CommissionGoodsVo goods) {
        // The object is written into a pooled Parcel. The read position must be rewound to 0
        // before createFromParcel, or reading would start after the written data. recycle()
        // returns the Parcel to the pool after the copy is built.
        Parcel parcel = Parcel.obtain();
        goods.writeToParcel(parcel, 0);

        parcel.setDataPosition(0);

        CommissionGoodsVo copy = CommissionGoodsVo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        return copy;
    }

    private CommissionGoodsVo collectGoods() {
        List<PictureVo> pictureList = pictureLayout.getPictureVoItems();
        // An empty picture list is stored as null rather than as an empty list.
        if (null != pictureList && pictureList.size() > 0) {
            goodsVo.setImg(pictureList);
        } else {
            goodsVo.setImg(null);
        }

        goodsVo.setGoods_desc(descEdit.getText().toString());

        return goodsVo;
    }

    /**
     * The parameter is the uploaded copy and shadows the goodsVo field. On success, the screen
     * shows a toast, opens the consignment list route and closes itself. On error, it shows the
     * message and re-enables the button.
     */
    private void submitGoods(CommissionGoodsVo goodsVo) {
        addSubscription(InstanceCache.getInstance().get(GoodsRepository.class)
                .submitConsignment(goodsVo)
                .subscribe(new Subscriber<EmptyResultVo>() {
                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();

                        if (null != publishButton) {
                            publishButton.setEnabled(true);
                        }

                        ToastUtils.show(PublishCommissionGoodsActivity.this, R.string.pl_publish_success);

                        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/myCommission/list").navigation(PublishCommissionGoodsActivity.this);

                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(PublishCommissionGoodsActivity.this, e.getMessage());
                        dismissProgressDialog();

                        if (null != publishButton) {
                            publishButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onNext(EmptyResultVo vo) {

                    }
                }));
    }

    /**
     * A category_id of 0 means no category has been chosen. In that case the method shows a dialog
     * and returns false, and the caller does nothing more.
     */
    private boolean checkCategorySelected() {
        if (goodsVo.getCategory_id() != 0) {
            return true;
        }
        // The dialog is tagged with REQUEST_CATEGORY so that onPositiveButtonClicked(int) can open the category list
        // from it.
        SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setTitle(R.string.pl_release_category_first_dialog_title)
                .setMessage(R.string.pl_release_category_first_dialog_message)
                .setPositiveButtonText(R.string.sure)
                .setNegativeButtonText(R.string.cancel)
                .setRequestCode(REQUEST_CATEGORY);
        builder.show();
        return false;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result, whatever its code or status, goes first to the permission helper and the
        // picture grid, including codes this switch ignores.
        permissionHelper.onActivityForResult(requestCode);
        pictureLayout.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without data change nothing and skip the button refresh.
        if (resultCode == Activity.RESULT_OK && null != data) {
            switch (requestCode) {
                case REQUEST_BRAND:
                    onBrandResult(data);
                    break;
                case REQUEST_CATEGORY:
                    onCategoryResult(data);
                    break;
                case REQUEST_GRADE:
                    onGradeResult(data);
                    break;
                case REQUEST_ADDRESS:
                    onAddressResult(data);
                    break;
                default:
                    break;
            }
            this.updatePublishButton();
        }
    }

    /**
     * Replaces the "no address" placeholder with the receiver, phone and address from the result.
     * A missing address_id extra becomes 0, which isValid still rejects.
     */
    private void onAddressResult(Intent data) {
        View none = findViewById(R.id.address_none);
        View arrow = findViewById(R.id.address_arrow);
        TextView name = (TextView) findViewById(R.id.user_name);
        TextView phone = (TextView) findViewById(R.id.user_phone);
        TextView address = (TextView) findViewById(R.id.user_address);

        none.setVisibility(View.GONE);
        arrow.setVisibility(View.VISIBLE);
        name.setVisibility(View.VISIBLE);
        phone.setVisibility(View.VISIBLE);
        address.setVisibility(View.VISIBLE);

        name.setText(data.getStringExtra("receiver"));
        phone.setText(data.getStringExtra("phone"));
        address.setText(data.getStringExtra("address"));
        goodsVo.setAddress_id(data.getIntExtra("address_id", 0));
    }

    private void onCategoryResult(final Intent data) {
        if (null != data) {
            Category category = data.getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
            if (null != category) {
                goodsVo.setCategory_id(category.getCate_id());
                goodsVo.setCategory_name(category.getCate_name());

                if (null != categoryTab) {
                    categoryTab.setValue(category.getCate_name());
                }

                // The brand is cleared because the brand list is fetched per category id, so the
                // old brand may not belong to the new category.
                clearBrand();
            }
        }
    }

    private void onBrandResult(Intent data) {
        if (null != data) {
            BrandItem brandItem = data.getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");

            if (null != brandItem) {
                setBrand(brandItem);
            }
        }
    }

    private void clearBrand() {
        setBrand((BrandItem) null);
    }

    private void setBrand(BrandItem brand) {
        if (null == brand) {
            this.resetBrand();
            return;
        }

        // The display name is the English name, followed by "/" and the other name when both are
        // present and differ. For example, en "ABC" with name "DEF" gives "ABC/DEF"; en empty with
        // name "DEF" gives "DEF"; both "ABC" gives "ABC". The same string is stored as brand_name.
        StringBuilder brandStringBuilder = new StringBuilder(null == brand.getBrand_en_name() ? "" : brand.getBrand_en_name());
        if (TextUtils.isEmpty(brand.getBrand_en_name())) {
            brandStringBuilder.append(brand.getBrand_name());
        } else if (!TextUtils.isEmpty(brand.getBrand_name()) && !brand.getBrand_en_name().equals(brand.getBrand_name())) {
            brandStringBuilder.append("/").append(brand.getBrand_name());
        }

        goodsVo.setBrand_name(brandStringBuilder.toString());
        if (null != brandTab) {
            brandTab.setValue(brandStringBuilder.toString());
        }

        goodsVo.setBrand_id(brand.getBrand_id());
    }

    /**
     * Resets the brand name, tab text and id, so brand_id 0 no longer counts as input in hasInput.
     */
    private void resetBrand() {
        goodsVo.setBrand_name(null);
        brandTab.setValue("");
        goodsVo.setBrand_id(0);
    }

    private void onGradeResult(Intent data) {
        if (null != data) {
            // A missing grade extra becomes 0, which hasInput treats as no grade.
            int grade = data.getIntExtra("com.talbenex.xianmao.BUNDLE_DATA", 0);
            String gradeName = data.getStringExtra("com.talbenex.xianmao.BUNDLE_VALUE");

            goodsVo.setGrade(grade);

            if (null != gradeTab) {
                gradeTab.setValue(gradeName);
            }
        }
    }

    private void confirmExit() {
        // With any input present, leaving needs the confirmation dialog; onPositiveButtonClicked(int) then finishes on
        // REQUEST_EXIT.
        if (hasInput()) {
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setTitle(R.string.pl_exit)
                    .setMessage(R.string.pl_exit_message)
                    .setPositiveButtonText(R.string.pl_exit)
                    .setNegativeButtonText(R.string.cancel)
                    .setRequestCode(REQUEST_EXIT)
                    .show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key is consumed by returning true, so the default close never runs without
        // going through confirmExit.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper turns raw permission results into the OnPermissionCallback calls below.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(@NonNull String[] permission) {
        // Granted and declined results go to the grid, which started the request.
        pictureLayout.onPermissionGranted(permission);
    }

    @Override
    public void onPermissionDeclined(@NonNull String[] permission) {
        pictureLayout.onPermissionDenied(permission);
    }

    @Override
    public void onPermissionPreGranted(@NonNull String permission) {

    }

    @Override
    public void onPermissionNeedExplanation(@NonNull String permission) {
        // The same explanation dialog is shown here and when the permission is declined for good.
        CommonUtils.showPermissionDialog(this, getString(R.string.permission_text_camera_storage));
    }

    @Override
    public void onPermissionReallyDeclined(@NonNull String permission) {
        CommonUtils.showPermissionDialog(this, getString(R.string.permission_text_camera_storage));
    }

    @Override
    public void onNoPermissionNeeded() {
        // When no permission is needed, the grid picks up the picker flow it paused.
        pictureLayout.resumePicker();
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // The request code tells the two dialogs apart: the category-first dialog reopens the
        // category list, and the exit dialog closes the screen.
        if (REQUEST_CATEGORY == requestCode) {
            CategoryListActivity.launch(this, null, null, REQUEST_CATEGORY);
        } else if (REQUEST_EXIT == requestCode) {
            finish();
        }
    }
}
