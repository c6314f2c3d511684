/*
 * Drives a single GoodsEditableInfo through the form. onCreate takes it from the intent, from the
 * saved draft JSON, or starts empty, and showInfo copies it into the views. Picker activities
 * started from the tabs return their choices into info through onActivityResult, and choosing a
 * brand fetches the attribute list for that category and brand. publish copies the form back with
 * readForm, validates it, uploads the local pictures, swaps in the returned URLs and posts info.
 * Leaving by back or by the toolbar arrow runs readForm and may save info as the draft.
 */
package com.talbenex.publish.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belnevio.freeza.util.ToastUtils;
import com.fastaccess.permission.base.callback.OnPermissionCallback;
import com.google.gson.Gson;
import com.talbenex.activity.library.BaseWidgetActivity;
import com.talbenex.api.InstanceCache;
import com.talbenex.publish.lib.api.CategoryRepository;
import com.talbenex.publish.lib.api.GoodsRepository;
import com.talbenex.publish.lib.api.PhotoUploadRepository;
import com.talbenex.publish.lib.common.BrandListActivity;
import com.talbenex.publish.lib.common.CategoryListActivity;
import com.talbenex.publish.lib.common.GradeSelectActivity;
import com.talbenex.publish.lib.model.AttrInfo;
import com.talbenex.publish.lib.model.BrandItem;
import com.talbenex.publish.lib.model.Category;
import com.talbenex.publish.lib.model.GoodsEditableInfo;
import com.talbenex.publish.lib.widget.PublishAttrLayout;
import com.talbenex.widget.TabItemLayout;
import com.talbenex.widget.units.CommonUtils;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.merchant.talbenex.publish.lib.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 发布/编辑商品界面: 图片、分类、品牌、属性、成色、名称、描述、价格; 未发布的内容可存为草稿.
 * 发布成功后以 RESULT_OK 返回, 新商品 id 在 "goods_id" 中
 */
public class PublishGoodsActivity extends BaseWidgetActivity implements View.OnClickListener, OnPermissionCallback {

    /**
     * The draft is one Gson JSON string under DRAFT_KEY in this private preferences file; hasDraft
     * only checks that the key exists.
     */
    private static final String DRAFT_PREFS = "publish_goods_draft";
    private static final String DRAFT_KEY = "goods_editable_info";
    /**
     * Same string the category, brand and grade pickers use for their result extra.
     */
    private static final String EXTRA_INFO = "com.talbenex.xianmao.BUNDLE_DATA";
    private static final String EXTRA_DRAFT = "com.talbenex.xianmao.BUNDLE_DRAFT";

    /**
     * Request codes of the pickers, told apart in onActivityResult; the picture grid and the
     * permission helper also receive every result.
     */
    private static final int REQUEST_CATEGORY = 11;
    private static final int REQUEST_BRAND = 12;
    private static final int REQUEST_GRADE = 13;

    private GoodsEditableInfo info;
    private com.fastaccess.permission.base.PermissionHelper permissionHelper;
    private PictureGridLayout pictureLayout;
    private PublishAttrLayout attrLayout;
    private TabItemLayout categoryTab, brandTab, gradeTab;
    private EditText nameEdit, summaryEdit, priceEdit;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PublishGoodsActivity.class));
    }

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PublishGoodsActivity.class), requestCode);
    }

    /**
     * Edits goods already published: the info comes from the server's editable info.
     */
    public static void startWithInfo(Activity activity, GoodsEditableInfo info, int requestCode) {
        // The cast selects putExtra(String, Parcelable), matching the getParcelableExtra read in
        // onCreate.
        activity.startActivityForResult(new Intent(activity, PublishGoodsActivity.class).putExtra(EXTRA_INFO, (android.os.Parcelable) info), requestCode);
    }

    public static void startFromFragment(Fragment fragment, GoodsEditableInfo info, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), PublishGoodsActivity.class).putExtra(EXTRA_INFO, (android.os.Parcelable) info), requestCode);
    }

    public static void startEditDraft(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PublishGoodsActivity.class).putExtra(EXTRA_DRAFT, true), requestCode);
    }

    public static boolean hasDraft(Context context) {
        return draftPrefs(context).contains(DRAFT_KEY);
    }

    private static SharedPreferences draftPrefs(Context context) {
        return context.getSharedPreferences(DRAFT_PREFS, Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first, because setupToolbar and findView look up views in this
        // layout.
        setContentView(R.layout.pl_publish_goods_activity);
        setupToolbar();
        setToolbarTitle(R.string.pl_publish_goods_title);
        // Replaces setupToolbar's finish listener so the arrow, like back, goes through leave and
        // can save the draft.
        setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave();
            }
        });

        pictureLayout = findView(R.id.picture_layout);
        permissionHelper = com.fastaccess.permission.base.PermissionHelper.getInstance(this);
        // The grid gets the same helper whose callbacks this activity forwards to it below.
        pictureLayout.setPermissionHelper(permissionHelper);
        attrLayout = findView(R.id.attr_layout);
        categoryTab = findView(R.id.tab_category);
        brandTab = findView(R.id.tab_brand);
        gradeTab = findView(R.id.tab_grade);
        nameEdit = findView(R.id.edt_name);
        summaryEdit = findView(R.id.edt_desc);
        priceEdit = findView(R.id.edt_price);
        categoryTab.setOnClickListener(this);
        brandTab.setOnClickListener(this);
        gradeTab.setOnClickListener(this);
        findView(R.id.publish_button).setOnClickListener(this);

        // Order of sources: goods passed in for editing, then the saved draft if one was asked
        // for, then a blank object.
        info = getIntent().getParcelableExtra(EXTRA_INFO);
        if (info == null && getIntent().getBooleanExtra(EXTRA_DRAFT, false)) {
            // With no stored draft the default is null, and Gson returns null for null input, so
            // the blank info below is used.
            info = new Gson().fromJson(draftPrefs(this).getString(DRAFT_KEY, null), GoodsEditableInfo.class);
        }
        if (info == null) {
            info = new GoodsEditableInfo();
        }
        showInfo();
    }

    private void showInfo() {
        // The main picture goes first, then the gallery, matching readForm, which splits the
        // grid's list back into index 0 as main and the rest as gallery.
        List<PictureVo> pictures = new ArrayList<>();
        if (info.getMain_pic() != null) {
            pictures.add(info.getMain_pic());
        }
        if (info.getGallary() != null) {
            pictures.addAll(info.getGallary());
        }
        pictureLayout.addPictures(pictures);
        categoryTab.setValue(info.getCategory_name());
        brandTab.setValue(info.getBrand_name());
        gradeTab.setValue(info.getGradeName());
        nameEdit.setText(info.getGoods_name());
        summaryEdit.setText(info.getSummary());
        // A price of 0 or less shows an empty field rather than 0.0.
        priceEdit.setText(info.getShop_price() > 0 ? String.valueOf(info.getShop_price()) : "");
        attrLayout.setItem(info.getAttr_info_list());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_category) {
            CategoryListActivity.launch(this, null, null, REQUEST_CATEGORY);
        } else if (id == R.id.tab_brand || id == R.id.tab_grade) {
            // Brands and grades are listed per category, so both need a chosen category with an id
            // above 0.
            if (info.getCategory_id() <= 0) {
                ToastUtils.show(this, R.string.pl_publish_error_category);
            } else if (id == R.id.tab_brand) {
                BrandListActivity.launchById(this, info.getCategory_id(), REQUEST_BRAND);
            } else {
                GradeSelectActivity.launchWithValue(this, info.getCategory_id(), info.getGradeName(), REQUEST_GRADE);
            }
        } else if (id == R.id.publish_button) {
            publish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the RESULT_OK check, so these see every result, including cancelled
        // ones.
        permissionHelper.onActivityForResult(requestCode);
        pictureLayout.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CATEGORY) {
            Category category = data.getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
            info.setCategory_id(category.getCate_id());
            info.setCategory_name(category.getCate_name());
            categoryTab.setValue(category.getCate_name());
            // Brands and attributes are listed per category.
            info.setBrand_id(0);
            info.setBrand_name(null);
            brandTab.setValue("");
            attrLayout.setItem(null);
        } else if (requestCode == REQUEST_BRAND) {
            BrandItem brand = data.getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
            info.setBrand_id(brand.getBrand_id());
            // The English brand name is used when present, else the native name; this text is
            // stored in info and saved with drafts.
            info.setBrand_name(TextUtils.isEmpty(brand.getBrand_en_name()) ? brand.getBrand_name() : brand.getBrand_en_name());
            brandTab.setValue(info.getBrand_name());
            // Attributes depend on both category and brand, so they are fetched only once a brand
            // is chosen.
            loadAttrs();
        } else if (requestCode == REQUEST_GRADE) {
            // The grade id arrives as an int under BUNDLE_DATA (0 if missing) and its label under
            // BUNDLE_VALUE.
            info.setGrade(data.getIntExtra("com.talbenex.xianmao.BUNDLE_DATA", 0));
            info.setGradeName(data.getStringExtra("com.talbenex.xianmao.BUNDLE_VALUE"));
            gradeTab.setValue(info.getGradeName());
        }
    }

    private void loadAttrs() {
        // Tied to the activity's subscriptions so it is cancelled in onDestroy; on error only a
        // toast appears and the shown attributes stay.
        addSubscription(InstanceCache.getInstance().get(CategoryRepository.class)
                .fetchAttrList(String.valueOf(info.getCategory_id()), String.valueOf(info.getBrand_id()))
                .subscribe(new Subscriber<List<AttrInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(PublishGoodsActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(List<AttrInfo> attrs) {
                        attrLayout.setItem(attrs);
                    }
                }));
    }

    /**
     * Copies what the form holds into info.
     */
    private void readForm() {
        info.setGoods_name(nameEdit.getText().toString().trim());
        info.setSummary(summaryEdit.getText().toString().trim());
        String price = priceEdit.getText().toString().trim();
        // Empty or unparsable text gives 0, which publish rejects and showInfo shows as an empty
        // field; for example " 12.50" trims and parses to 12.5, while "12,5" throws and gives 0.
        double shopPrice = 0;
        try {
            shopPrice = TextUtils.isEmpty(price) ? 0 : Double.parseDouble(price);
        } catch (NumberFormatException e) {
            shopPrice = 0;
        }
        info.setShop_price(shopPrice);
        info.setAttr_info_list(attrLayout.getValue());
        List<PictureVo> pictures = pictureLayout.getPictureVoItems();
        info.setMain_pic(pictures.isEmpty() ? null : pictures.get(0));
        // Example: grid [a, b, c] gives main a and a fresh gallery list [b, c]; a single picture
        // gives a null gallery, and no picture leaves both null.
        info.setGallary(pictures.size() > 1 ? new ArrayList<>(pictures.subList(1, pictures.size())) : null);
    }

    private void publish() {
        readForm();
        // 0 means no error; the first failed check wins, in the order picture, category, brand,
        // name, price.
        int error = 0;
        if (info.getMain_pic() == null) {
            error = R.string.pl_publish_error_0;
        } else if (info.getCategory_id() <= 0) {
            error = R.string.pl_publish_error_category;
        } else if (info.getBrand_id() <= 0) {
            error = R.string.pl_publish_error_brand;
        } else if (TextUtils.isEmpty(info.getGoods_name())) {
            error = R.string.pl_publish_error_name;
        } else if (info.getShop_price() <= 0) {
            error = R.string.pl_publish_error_10;
        }
        if (error != 0) {
            ToastUtils.show(this, error);
            return;
        }
        showLoading();
        // Pictures not yet on the server are uploaded; their paths go up in grid order, and local
        // keeps the same objects in the same order so the URLs can be matched by index.
        final List<PictureVo> local = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        for (PictureVo p : pictureLayout.getPictureVoItems()) {
            if (!PicturePublishAdapter.isRemotePic(p)) {
                local.add(p);
                paths.add(p.getPic_url());
            }
        }
        // With no local pictures an empty URL list is emitted, so the same chain still posts the
        // goods.
        Observable<List<String>> upload = paths.isEmpty() ? Observable.just((List<String>) new ArrayList<String>())
                : InstanceCache.getInstance().get(PhotoUploadRepository.class).uploadPictures(paths);
        // flatMap starts the publish request only after the upload has emitted its URL list.
        addSubscription(upload.flatMap(new Func1<List<String>, Observable<String>>() {
            @Override
            public Observable<String> call(List<String> urls) {
                // The i-th uploaded URL replaces the i-th local picture.
                for (int i = 0; i < local.size() && urls != null && i < urls.size(); i++) {
                    // Sets the URL on the PictureVo object itself; extra URLs or missing ones are
                    // ignored by the bounds in the loop.
                    local.get(i).setPic_url(urls.get(i));
                }
                // Posts the info that readForm filled and publish validated above.
                return InstanceCache.getInstance().get(GoodsRepository.class).publishGoods(0, info);
            }
        }).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The dialog is closed on both outcomes; on error the form stays as it is, so
                // publishing can be tried again.
                dismissProgressDialog();
                ToastUtils.show(PublishGoodsActivity.this, e.getMessage());
            }

            @Override
            public void onNext(String goodsId) {
                dismissProgressDialog();
                // A successful publish discards any saved draft, including when the form was
                // opened from that draft.
                draftPrefs(PublishGoodsActivity.this).edit().remove(DRAFT_KEY).apply();
                ToastUtils.show(PublishGoodsActivity.this, R.string.pl_publish_success);
                setResult(RESULT_OK, new Intent().putExtra("goods_id", goodsId));
                finish();
            }
        }));
    }

    /**
     * New goods with something entered are kept as the draft; editing published goods keeps none.
     */
    private void leave() {
        readForm();
        // Price and attributes alone do not count as entered; any of picture, category, name or
        // summary does.
        boolean entered = info.getMain_pic() != null || info.getCategory_id() > 0
                || !TextUtils.isEmpty(info.getGoods_name()) || !TextUtils.isEmpty(info.getSummary());
        // A later draft replaces the earlier one under the same key.
        if (TextUtils.isEmpty(info.getGoods_id()) && entered) {
            draftPrefs(this).edit().putString(DRAFT_KEY, new Gson().toJson(info)).apply();
            ToastUtils.show(this, R.string.pl_publish_draft_saved);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as the toolbar arrow, so both may save the draft.
        leave();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper reports the outcome through the callback methods below, which pass it on to
        // the picture grid.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(@NonNull String[] permission) {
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
        // Both the explanation case and a permanent decline show the same camera and storage
        // permission dialog.
        CommonUtils.showPermissionDialog(this, getString(R.string.permission_text_camera_storage));
    }

    @Override
    public void onPermissionReallyDeclined(@NonNull String permission) {
        CommonUtils.showPermissionDialog(this, getString(R.string.permission_text_camera_storage));
    }

    @Override
    public void onNoPermissionNeeded() {
        // With no permission to ask for, the grid resumes its picker directly.
        pictureLayout.resumePicker();
    }
}
