/*
 * Drives a form screen that creates a new goods listing or edits one passed in through the
 * launching intent, keeping every entered value in the shared goodsInfo object. onCreate runs
 * initData, which picks the mode and loads the option arrays, before initViews, which wires the
 * widgets and fills them from goodsInfo. Choosing a category reloads brands and category
 * attributes; attributes become dynamic rows whose views are kept index-aligned with attrInfos so
 * they can be validated and read back later. Child screens report back through onActivityResult by
 * request code. Publishing uploads any new pictures first, then merges their URLs into goodsInfo
 * and saves it.
 */
package com.talbenex.xianmao.biz.consignment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.framework.controller.AppContext;
import com.talbenex.framework.controller.account.UserManager;
import com.talbenex.framework.model.AttrInfo;
import com.talbenex.framework.model.BrandItem;
import com.talbenex.xianmao.framework.model.Category;
import com.talbenex.framework.model.GoodsEditableInfo;
import com.talbenex.framework.model.PictureVo;
import com.talbenex.framework.model.PublishInfo;
import com.talbenex.framework.model.TagGroupVo;
import com.talbenex.xianmao.framework.model.TagVo;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.common.camera.CameraActivity;
import com.talbenex.xianmao.biz.consignment.adapter.PictureGridAdapter;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.NetworkUtils;
import com.talbenex.xianmao.view.Switch;
import com.talbenex.xianmao.widget.DragGridView;
import com.talbenex.xianmao.widget.bottomSheet.BottomSheet;
import com.belnevio.freeza.task.BackgroundExecutor;
import com.belnevio.freeza.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * 发布/编辑商品
 */
@Deprecated
public class ReleaseGoodsActivity extends AdBaseActivity {

    /** 图片 Grid 视图 */
    private DragGridView mPictureGrid = null;

    /**
     * Input widgets looked up once in initViews; most methods below use them without null checks,
     * so they must not run before initViews.
     */
    private EditText mGoodsNameEdit = null;
    private EditText mShopPriceEdit = null;
    private EditText mMarketPriceEdit = null;
    private EditText mSummaryEdit = null;
    /**
     * Shows the summary character count; initViews starts it at 0 of 200.
     */
    TextView mWordCountText = null;
    private TextView mCategoryText = null;
    private TextView mBrandText = null;
    private TextView mGradeText = null;
    private TextView mFitPeopleText = null;
    private LinearLayout mTagContainer = null;
    /**
     * Bound to the view with id tip1 in initViews.
     */
    TextView mPriceLabelText = null;
    TextView mExpectedDeliveryText = null;
    private Switch mReturnSupportSwitch = null;
    private TextView mGoodsNameSampleText = null;
    private TextView mPoundageExplainText = null;
    /**
     * The market price row; applyPublishInfo hides it when the poundage from the server is zero or
     * negative.
     */
    private View mPoundageRow = null;

    /**
     * Holds the picture grid items, including an "add" placeholder that isAddItem recognises;
     * several methods stop scanning when they reach that placeholder.
     */
    PictureGridAdapter mPictureAdapter = null;
    /**
     * Brand list cached for the chosen category; while null, ensureBrandsThenOpen requests it
     * instead of opening the picker.
     */
    List<BrandItem> brandItems = null;

    /**
     * Category list cached after the first load; while null, ensureCategoriesThenOpen requests it
     * from the network.
     */
    List<Category> categories = null;

    /**
     * The single record being built or edited. Results from child screens write into it directly,
     * and submitGoods copies the text inputs into it just before saving.
     */
    GoodsEditableInfo goodsInfo = null;

    /** 成色列表 */
    private List<String> mGradeOptions = new ArrayList<String>();
    /**
     * Grade codes read from resources, parallel to mGradeOptions: the position picked in the grade
     * list indexes both arrays, so the two resource arrays must have the same order and length.
     */
    private int[] mGradeValues = null;

    /** 适合人群 */
    private List<String> mFitPeopleOptions = new ArrayList<String>();

    /** 成色的说明信息 */
    private List<String> mGradeDescriptions = new ArrayList<String>();

    /**
     * Attribute definitions currently rendered; attrViews holds one entry per item here, at the
     * same index.
     */
    private List<AttrInfo> attrInfos = null;
    /**
     * Request codes for the clickable choice rows, each 20 plus the attribute's index, so
     * onActivityResult can route a returned value back to its row.
     */
    private List<Integer> attrTags = null;
    /**
     * Row view for each attribute at the same index as attrInfos, or null where no row was built;
     * validation and collection rely on the two lists having equal size.
     */
    private List<View> attrViews = null;

    /**
     * Set at the start of publishGoods so a repeated confirm tap returns early instead of starting
     * a second upload and save.
     */
    boolean submitting = false;

    /**
     * Container the dynamic attribute rows are added to; every render clears it first.
     */
    ViewGroup attrContainer = null;

    /** 日期选择默认值 , 分别是year,month,day. */
    int[] defaultDate = null;

    /** 当前编辑的模式, 是发布新商品还是编辑已有商品 */
    GoodsEditMode mode = GoodsEditMode.RELEASE;

    /** 标签分组列表 */
    List<TagGroupVo> tagGroups = null;

    /** 待执行的事件, 如选中分类后执行等待的行为 */
    PendingAction pendingAction = PendingAction.NONE;

    /** 预估的手续费比例 */
    float poundageRate = 0.07f;

    /** 属性区域上次动画时的高度 */
    private int lastAttrHeight;

    /**
     * 查找日期选择器
     * 
     * @param parent
     */
    private DatePicker findDatePicker(ViewGroup parent) {
        // Depth-first search in child order: the first DatePicker reached wins, and a null parent
        // or a tree without one gives null.
        if (parent != null) {
            int count = parent.getChildCount();
            for (int i = 0; i < count; ++i) {
                View child = parent.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker ret = findDatePicker((ViewGroup) child);
                    if (ret != null) {
                        return ret;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据类别加载属性
     * 
     * @param categoryId
     */
    private void loadAttrs(int categoryId) {
        // The callback receives this activity and renders the returned attribute list
        // asynchronously.
        AppContext.getInstance().getPublishController().loadAttrList(categoryId, new AttrLoadCallback(this, this));
    }

    /**
     * 设置分类
     * 
     * @param data
     */
    private void applyCategoryResult(Intent data) {
        // The chosen category arrives as a Parcelable under the shared BUNDLE_DATA key; a missing
        // intent or extra leaves the form unchanged.
        if (data != null) {
            Category category = data.getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
            if (category != null) {
                goodsInfo.setCategory_id(category.getCate_id());
                goodsInfo.setCategory_name(category.getCate_name());
                if (mCategoryText != null) {
                    mCategoryText.setText(category.getCate_name());
                }

                // Brands and attributes depend on the category, so both are requested again for
                // the new id.
                loadBrands(category.getCate_id());
                loadAttrs(category.getCate_id());
                // Clearing the cached tag groups makes the next tag tap load the groups of the new
                // category instead of reopening those of the old one.
                tagGroups = null;

            }
        }
    }

    /**
     * 添加属性说明文字
     * 
     * @param inflater
     * @param info
     */
    private void addExplainView(LayoutInflater inflater, AttrInfo info) {
        // Only attributes with a non-empty explanation get the extra text row, which is added
        // right after the attribute's own row so it appears beneath it.
        if (!TextUtils.isEmpty(info.getExplain())) {
            View explainView = inflater.inflate(R.layout.list_item_attr_explain, attrContainer, false);
            TextView explainText = (TextView) explainView;
            explainText.setText(info.getExplain());
            attrContainer.addView(explainView);
        }
    }

    /**
     * 展示日期选择器
     * 
     * @param view 受日期选择影响的文本框
     */
    private void showDatePicker(final TextView view) {
        // The picker starts on today's date the first time; later openings reuse whatever
        // defaultDate then holds.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Date date = new Date();
        calendar.setTime(date);
        if (defaultDate == null) {
            defaultDate = new int[3];
            defaultDate[0] = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so the
            // value is passed through unchanged.
            defaultDate[1] = calendar.get(Calendar.MONTH);
            defaultDate[2] = calendar.get(Calendar.DATE);
        }
        DatePickerDialog dialog = new DatePickerDialog(this,
                new AttrDateSetListener(this, view), defaultDate[0], defaultDate[1], defaultDate[2]);
        // The dialog is shown before its view tree is searched so the decor view and the
        // DatePicker inside it already exist.
        dialog.show();
        ViewGroup root = (ViewGroup) dialog.getWindow().getDecorView();
        DatePicker picker = findDatePicker(root);
        // The child checks guard each cast, so if the picker's inner layout differs nothing is
        // hidden and the dialog still works.
        if (null != picker && picker.getChildAt(0) instanceof ViewGroup
                && ((ViewGroup) picker.getChildAt(0)).getChildAt(0) instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) picker.getChildAt(0);
            container = (ViewGroup) container.getChildAt(0);
            // The third child of the picker's first nested group is hidden; getChildAt returns
            // null when fewer children exist, which the check below handles.
            View thirdChild = container.getChildAt(2);
            if (thirdChild != null) {
                thirdChild.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 应用商品发布基础信息
     * 
     * @param publishInfo 基础信息
     */
    private void applyPublishInfo(PublishInfo publishInfo) {
        // If the info or either text view is missing, nothing is applied and poundageRate keeps
        // its previous value, which starts at 0.07.
        if (publishInfo == null || mGoodsNameSampleText == null
                || mPoundageExplainText == null) {
        } else {
            if (TextUtils.isEmpty(publishInfo.getGoods_name_sample())) {
                mGoodsNameSampleText.setVisibility(View.GONE);
            } else {
                mGoodsNameSampleText.setText(publishInfo.getGoods_name_sample());
                mGoodsNameSampleText.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(publishInfo.getPoundage_explain())) {
                mPoundageExplainText.setVisibility(View.GONE);
            } else {
                mPoundageExplainText.setVisibility(View.VISIBLE);
                mPoundageExplainText.setText(publishInfo.getPoundage_explain());
            }

            // The market price row is only shown when the server reports a positive poundage.
            if (publishInfo.getPoundage_cent() <= 0) {
                mPoundageRow.setVisibility(View.GONE);
            } else {
                mPoundageRow.setVisibility(View.VISIBLE);
            }
            // poundage_cent is in units of one ten-thousandth: for example 700 gives 700 / 10000 =
            // 0.07, the same as the default rate; the float cast keeps the division from
            // truncating to zero.
            poundageRate = (float) publishInfo.getPoundage_cent() / 10000;
        }
    }

    /**
     * 根据属性类别类别展示输入空间，图片除外
     * 
     * @param attrInfos
     */
    private void renderAttrs(List<AttrInfo> attrInfos) {
        // Nothing happens when the container is missing, so attrInfos and the view lists keep
        // their earlier contents in that case.
        if (attrContainer != null) {
            this.attrInfos = attrInfos;
            if (attrViews == null) {
                attrViews = new ArrayList<View>();
            }
            // Both lists are emptied so indexes from a previous category cannot leak into the new
            // rendering.
            attrViews.clear();
            if (attrTags == null) {
                attrTags = new ArrayList<Integer>();
            }
            attrTags.clear();
            if (attrInfos != null && attrInfos.size() > 0) {
                LayoutInflater inflater = LayoutInflater.from(this);
                attrContainer.removeAllViews();
                // index follows the position in attrInfos, not the number of rows built, so it
                // stays aligned even when entries are skipped.
                int index = 0;
                for (AttrInfo info : attrInfos) {
                    switch (info.getType()) {
                        case 0:
                            // Free-text attributes need a placeholder and choice attributes need a
                            // name. An entry that fails this check produces no view, and attrViews
                            // holds null at its position.
                            if (!TextUtils.isEmpty(info.getPlaceholder())) {
                                View view = inflater.inflate(R.layout.list_item_attr_input, attrContainer, false);
                                EditText editText = (EditText) view
                                        .findViewById(R.id.editText);
                                editText.setHint(info.getPlaceholder());
                                attrContainer.addView(view);
                                attrViews.add(view);
                                // The stored value is set after the row is attached, so an edit
                                // keeps what was entered before.
                                editText.setText(info.getAttr_value());
                                addExplainView(inflater, info);
                            }
                            break;
                        case 1:
                            if (!TextUtils.isEmpty(info.getAttr_name())) {
                                View view = inflater.inflate(R.layout.list_item_attr_choice, attrContainer, false);
                                TextView titleText = (TextView) view
                                        .findViewById(R.id.item_title_text);
                                titleText.setText(info.getAttr_name());
                                if (!TextUtils.isEmpty(info.getAttr_value())) {
                                    TextView valueText = (TextView) view
                                            .findViewById(R.id.value_text);
                                    valueText.setText(info.getAttr_value());
                                }
                                attrContainer.addView(view);
                                attrViews.add(view);
                                // Type 1 rows open a picker screen on click; the value it returns
                                // is matched back using the tag set below.
                                view.setOnClickListener(new AttrTextClickListener(
                                        this, info));
                                // Example: the third attribute has index 2, so its row gets tag
                                // and request code 22, which onActivityResult turns back into
                                // index 2.
                                attrTags.add(20 + index);
                                view.setTag(20 + index);
                                addExplainView(inflater, info);
                            }
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(info.getAttr_name())) {
                                View view = inflater
                                        .inflate(
                                                R.layout.list_item_attr_single_choice,
                                                attrContainer, false);
                                TextView titleText = (TextView) view
                                        .findViewById(R.id.single_choice_title_text);
                                titleText.setText(info.getAttr_name());
                                if (!TextUtils.isEmpty(info.getAttr_value())) {
                                    TextView valueText = (TextView) view
                                            .findViewById(R.id.value_text);
                                    valueText.setText(info.getAttr_value());
                                }
                                attrContainer.addView(view);
                                // Type 2 rows use a different click listener but register a
                                // request code in the same way as type 1.
                                view.setOnClickListener(new AttrChoiceClickListener(
                                        this, info));
                                attrViews.add(view);
                                attrTags.add(20 + index);
                                view.setTag(20 + index);
                                addExplainView(inflater, info);
                            }
                            break;
                        case 3:
                            if (!TextUtils.isEmpty(info.getAttr_name())) {
                                View view = inflater
                                        .inflate(
                                                R.layout.list_item_attr_date_picker,
                                                attrContainer, false);
                                TextView titleText = (TextView) view
                                        .findViewById(R.id.date_title_text);
                                titleText.setText(info.getAttr_name());
                                if (!TextUtils.isEmpty(info.getAttr_value())) {
                                    TextView valueText = (TextView) view
                                            .findViewById(R.id.value_text);
                                    valueText.setText(info.getAttr_value());
                                }
                                attrContainer.addView(view);
                                attrViews.add(view);
                                TextView textView = (TextView) view
                                        .findViewById(R.id.value_text);
                                // Date rows register no request code; the listener receives the
                                // value text view and the chosen date is written there directly.
                                view.setOnClickListener(new AttrPickerClickListener(
                                        this, textView));
                                addExplainView(inflater, info);
                            }
                            break;
                        default:
                            break;
                    }
                    // Pads attrViews so every attribute owns a slot: if index 0 built a row and
                    // index 1 was skipped, the size is still 1 after entry 1, so null is added and
                    // the size becomes 2.
                    if (attrViews.size() <= index) {
                        attrViews.add(null);
                    }
                    index++;
                }
                // Both branches observe layout so the area is animated to its new height,
                // including when it shrinks to nothing.
                observeAttrLayout();
            } else {
                attrContainer.removeAllViews();
                observeAttrLayout();
            }
        }
    }

    /**
     * 上传照片
     * 
     * @param bitmapUrls
     */
    private void uploadPictures(String[] bitmapUrls) {
        // A null or empty array starts no work.
        if (bitmapUrls != null && bitmapUrls.length > 0) {
            final int count = bitmapUrls.length;
            final PictureVo[] results = new PictureVo[count];
            // The latch counts one step per URL, and results has one slot per URL; the same latch
            // and array are shared by the combined callback and every per-picture task.
            final CountDownLatch latch = new CountDownLatch(count);
            // The combined callback is submitted before the upload tasks; it receives the latch
            // and the results array that the tasks fill.
            BackgroundExecutor.getInstance().execute(new UploadAllCallback(this, latch, results));
            for (int i = 0; i < count; i++) {
                // Each task gets the full URL array plus its own index i, which selects the URL
                // and the results slot it works on.
                BackgroundExecutor.getInstance().execute(new PictureUploadTask(this, bitmapUrls, i, results, latch));
            }
        }
    }

    /**
     * 在编辑商品前需要先选择分类
     * 
     * @param pendingAction 用户的后续请求
     * @return 已经指定分类返回 true
     */
    private boolean ensureCategorySelected(final PendingAction pendingAction) {
        // A category id of 0 means no category has been chosen yet.
        if (goodsInfo.getCategory_id() != 0) {
            return true;
        }
        else {
            // Instead of proceeding, the user is asked to choose a category; the Yes listener
            // keeps pendingAction so the request can resume after the category screen returns.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tip)
                    .setMessage(R.string.release_goods_require_category)
                    .setPositiveButton(R.string.yes,
                            new CategoryRequiredDialogListener(this, pendingAction))
                    .setNegativeButton(R.string.cancel, null).show();
            return false;
        }
    }

    /**
     * 加载品牌列表
     */
    private void loadBrands(int categoryId) {
        // The loading indicator is shown here; the callback receives this activity when the brand
        // list arrives.
        showLoading();
        AppContext.getInstance().getPublishController().loadCategoryBrand(categoryId, new CategoryBrandCallback(this, this));
    }

    /**
     * 应用品牌返回效果
     *
     * @param data
     */
    private void applyBrandResult(Intent data) {
        if (data != null) {
            BrandItem brandItem = data.getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
            if (brandItem != null) {
                goodsInfo.setBrand_id(brandItem.getBrand_id());
                // Builds the shown name from the English and local names: with only the local name
                // "甲" the result is "甲"; with English "Abc" and local "甲" it is "Abc/甲"; when both
                // are "Abc" it is just "Abc".
                StringBuilder builder = new StringBuilder(TextUtils.isEmpty(brandItem.getBrand_en_name()) ? "" : brandItem.getBrand_en_name());
                if (TextUtils.isEmpty(brandItem.getBrand_en_name())) {
                    builder.append(brandItem.getBrand_name());
                } else if (!TextUtils.isEmpty(brandItem.getBrand_name()) && !brandItem.getBrand_en_name().equals(brandItem.getBrand_name())) {
                    builder.append("/").append(brandItem.getBrand_name());
                }

                // The combined string is stored as the brand name, so later checks on brand name
                // see this display form.
                goodsInfo.setBrand_name(builder.toString());
                if (mBrandText != null) {
                    mBrandText.setText(builder.toString());
                }
            }
        }
    }

    /**
     * 动画展示下缘融合视图
     * 
     * @param animView
     */
    private void animateIntoView(final ViewGroup animView) {
        // Anchors the animated view below the fit people row before moving it, so its translation
        // is measured from that row.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) animView.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.fit_people_row);
        animView.setLayoutParams(params);

        int curH = attrContainer.getHeight();
        AnimatorSet animSet = new AnimatorSet();
        // Slides the view from the attribute area's previous height to its current one; for
        // example from 0 to 300 pixels when a category first adds rows.
        ObjectAnimator anim = ObjectAnimator.ofFloat(animView, "translationY",
                lastAttrHeight, curH);
        anim.setTarget(animView);
        anim.setDuration(640);
        anim.addListener(new AnimationEndListener(this, animView));
        // The attribute rows stay invisible while the view slides and fade in afterwards, because
        // playSequentially runs the 640 ms slide before the 320 ms fade.
        attrContainer.setAlpha(0.0f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(attrContainer, "alpha",
                0.0f, 1.0f);
        anim2.setDuration(320);
        anim2.setTarget(attrContainer);
        animSet.playSequentially(anim, anim2);
        animSet.setInterpolator(new AccelerateInterpolator());
        animSet.start();
        // The height is recorded so the next animation starts where this one ends.
        lastAttrHeight = curH;
    }

    /**
     * 渲染标签
     * 
     * @param mTags
     */
    private void renderTags(List<TagVo> mTags) {
        // A null list leaves the tags already shown; an empty list clears them.
        if (mTags != null) {
            mTagContainer.removeAllViews();
            for (int i = 0; i < mTags.size(); i++) {
                // Each tag is inflated without a parent, so its size comes from the wrap-content
                // params given to addView, with a 6 dp left gap between tags.
                View tagView = LayoutInflater.from(this).inflate(
                        R.layout.list_item_tag, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = CommonUtils.dpToPx(this, 6.0f);
                TextView tag = (TextView) tagView;
                tag.setText(mTags.get(i).getTag_name());
                mTagContainer.addView(tagView, params);
            }
        }
    }

    /**
     * 应用成色效果
     * 
     * @param data
     */
    private void applyGradeResult(Intent data) {
        if (data != null) {
            // A missing position extra falls back to 0.
            int pos = data.getIntExtra("com.talbenex.xianmao.BUNDLE_POS", 0);
            // The stored grade is the code at that position, while the text shown is the label at
            // the same position.
            goodsInfo.setGrade(mGradeValues[pos]);
            mGradeText.setText(mGradeOptions.get(pos));
        }
    }

    /**
     * Handles the item picked in the photo action dialog opened by showItemDialog.
     */
    private DialogInterface.OnClickListener dialogItemListener = new DialogItemClickListener(this);

    /**
     * 展示选择拍照/选择手机图片对话框
     * 
     * @param title
     */
    private void showItemDialog(String title) {
        // The dialog items come from the photo_action_options string array.
        new AlertDialog.Builder(this).setTitle(title)
                .setItems(R.array.photo_action_options, dialogItemListener)
                .create().show();
    }

    /**
     * 融合未上传的图片和已经上传的图片到一个 list 中
     * 
     * @param picUrls
     */
    private void submitGoods(List<String> picUrls) {
        // 首先设置已上传图片的URL
        // 主图设置URL
        if (picUrls != null && picUrls.size() > 0) {
            // picUrls holds the new upload URLs in grid order, so if the main picture is not yet
            // uploaded it takes the first URL and that URL is removed from the list.
            if (!PictureGridAdapter.isUploaded(goodsInfo.getMain_pic())) {
                goodsInfo.getMain_pic().setPic_url(picUrls.get(0));
                picUrls.remove(0);
            }
            List<PictureVo> gallaries = goodsInfo.getGallary();
            // 其余图片设置URL
            if (gallaries != null && gallaries.size() > 0) {
                // The remaining URLs are handed out in order to gallery pictures that are still
                // not uploaded. Example: gallery [B new, C uploaded, D new] with URLs [u1, u2]
                // gives B u1 and D u2, while C keeps its own URL.
                Iterator<String> it = picUrls.iterator();
                for (int i = 0; i < gallaries.size(); i++) {
                    // The add placeholder marks the end of real pictures, so nothing after it is
                    // assigned.
                    if (PictureGridAdapter.isAddItem(gallaries.get(i))) {
                        break;
                    } else {
                        if (!PictureGridAdapter.isUploaded(gallaries.get(i)) && it.hasNext()) {
                            gallaries.get(i).setPic_url(it.next());
                            it.remove();
                        }
                    }
                }
            }

        }

        goodsInfo.setGoods_name(mGoodsNameEdit.getText().toString());
        try {
            // An empty field leaves the earlier price in goodsInfo; text that does not parse is
            // logged and also leaves it unchanged.
            if (!TextUtils.isEmpty(mShopPriceEdit.getText())) {
                goodsInfo.setShop_price(Double.valueOf(mShopPriceEdit.getText()
                        .toString()));
            }
            if (!TextUtils.isEmpty(mMarketPriceEdit.getText())) {
                goodsInfo.setMarket_price(Double.valueOf(mMarketPriceEdit
                        .getText().toString()));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        goodsInfo.setSummary(mSummaryEdit.getText().toString());
        if (mReturnSupportSwitch != null) {
            // The switch is stored as 1 for checked and 0 otherwise.
            goodsInfo.setIs_support_return(mReturnSupportSwitch.isChecked() ? 1
                    : 0);
        }
        // Attribute values are gathered last, right before the save request, so they reflect the
        // current rows.
        collectAttrValues();
        // Saving needs the current user's id; the result is handled by GoodsSaveCallback with this
        // activity.
        AppContext.getInstance().getGoodsController().saveGoods(UserManager.getInstance().getUser().getUser_id(), goodsInfo, new GoodsSaveCallback(this, this));
    }

    private void initData() {
        Intent intent = getIntent();
        // The presence of the goods extra decides the mode: present means editing that record,
        // absent means releasing a new empty one.
        goodsInfo = intent.getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
        if (goodsInfo == null) {
            goodsInfo = new GoodsEditableInfo();
            mode = GoodsEditMode.RELEASE;
        } else {
            mode = GoodsEditMode.EDIT;
        }

        // Copies the grade labels, audience labels and grade descriptions into lists; the grade
        // list and grade codes must line up by position.
        String[] grades = getResources().getStringArray(
                R.array.release_goods_grades);
        for (int i = 0; i < grades.length; i++) {
            mGradeOptions.add(grades[i]);
        }

        String[] fitPeoples = getResources().getStringArray(
                R.array.release_goods_fit_peoples);
        for (int i = 0; i < fitPeoples.length; i++) {
            mFitPeopleOptions.add(fitPeoples[i]);
        }

        String[] descriptions = getResources().getStringArray(
                R.array.release_goods_grade_descriptions);
        for (int i = 0; i < descriptions.length; i++) {
            mGradeDescriptions.add(descriptions[i]);
        }

        mGradeValues = getResources().getIntArray(R.array.release_goods_grade_values);
    }

    /**
     * 应用适合人群返回效果
     * 
     * @param data
     */
    private void applyFitPeopleResult(Intent data) {
        if (data != null) {
            int pos = data.getIntExtra("com.talbenex.xianmao.BUNDLE_POS", 0);
            // Unlike grade, the audience is stored as the position itself, and fillFromGoodsInfo
            // uses that number directly as the label index.
            goodsInfo.setFit_people(pos);
            mFitPeopleText.setText(mFitPeopleOptions.get(pos));
        }
    }

    private void initViews() {
        // initTitleBar reads mode, so initData must have run first.
        initTitleBar();
        mPictureGrid = (DragGridView) findViewById(android.R.id.list);
        mGoodsNameEdit = (EditText) findViewById(R.id.goods_name_edit);
        mShopPriceEdit = (EditText) findViewById(R.id.shop_price_edit);
        mMarketPriceEdit = (EditText) findViewById(R.id.market_price_edit);
        View categoryRow = findViewById(R.id.category_row);
        final View brandRow = findViewById(R.id.brand_row);
        final View gradeRow = findViewById(R.id.grade_row);
        final View fitPeopleRow = findViewById(R.id.fit_people_row);

        categoryRow.setOnClickListener(this);
        brandRow.setOnClickListener(this);
        gradeRow.setOnClickListener(this);
        fitPeopleRow.setOnClickListener(this);

        mCategoryText = (TextView) findViewById(R.id.category_text);
        mBrandText = (TextView) findViewById(R.id.brand_text);
        mGradeText = (TextView) findViewById(R.id.grade_text);
        mSummaryEdit = (EditText) findViewById(R.id.summary_edit);
        mWordCountText = (TextView) findViewById(R.id.chars_count_text);
        mReturnSupportSwitch = (Switch) findViewById(R.id.return_support_switch);
        mTagContainer = (LinearLayout) findViewById(R.id.tag_container);
        mFitPeopleText = (TextView) findViewById(R.id.fit_people_text);
        // 初始化添加图片占位
        mPictureGrid.setAdapter(mPictureAdapter = new PictureGridAdapter(this));
        mPictureAdapter.setMode(0);
        // Sets the grid to mode 0 and a limit of 21 items.
        mPictureAdapter.setMaxCount(21);
        mPictureGrid.setOnItemClickListener(new GridItemClickListener(this));
        mPictureGrid.setDragReorderListener(new DragReorderListener( this));
        mPictureAdapter.setOnPictureActionListener(new PictureAdapterListener(this));

        mWordCountText.setText(getString(R.string.release_goods_chars_count, 0,
                200));
        // Watchers keep the character count and price-related views current as the user types.
        mSummaryEdit.addTextChangedListener(new SummaryTextWatcher(this));
        mShopPriceEdit.addTextChangedListener(new PriceTextWatcher(this));

        findViewById(R.id.expected_delivery_row).setOnClickListener(this);
        mExpectedDeliveryText = (TextView) findViewById(R.id.expected_delivery_text);

        attrContainer = (ViewGroup) findViewById(R.id.goods_opt_attr_layout);

        mPriceLabelText = (TextView) findViewById(R.id.tip1);
        mGoodsNameSampleText = (TextView) findViewById(R.id.good_name_sample_text);
        mPoundageExplainText = (TextView) findViewById(R.id.poundage_explain_text);
        mPoundageRow = findViewById(R.id.market_price_row);
        findViewById(R.id.tag_row).setOnClickListener(this);
        // Filling runs last because it writes into every widget found above.
        fillFromGoodsInfo();
    }

    /**
     * 设置标签结果
     * 
     * @param data
     */
    private void applyTagResult(Intent data) {
        if (data != null) {
            // The chosen tags replace the whole tag list in goodsInfo and in the tag row.
            ArrayList<TagVo> oldTags = data
                    .getParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_DATA");
            if (oldTags != null) {
                goodsInfo.setTag_list(oldTags);
                renderTags(oldTags);
            }
        }
    }

    /**
     * 根据商品信息 {@link #goodsInfo} 填充输入
     * 
     */
    private void fillFromGoodsInfo() {
        if (goodsInfo != null) {
            // Only pictures that already have a URL are shown, main picture first, then gallery
            // pictures in order.
            if (goodsInfo.getMain_pic() != null
                    && !TextUtils.isEmpty(goodsInfo.getMain_pic().getPic_url())) {
                mPictureAdapter.addPicture(goodsInfo.getMain_pic());
            }
            // 填充带有地址的副图
            if (goodsInfo.getGallary() != null
                    && goodsInfo.getGallary().size() > 0) {
                for (PictureVo vo : goodsInfo.getGallary()) {
                    if (vo != null && !TextUtils.isEmpty(vo.getPic_url())) {
                        mPictureAdapter.addPicture(vo);
                    }
                }
            }
            if (!TextUtils.isEmpty(goodsInfo.getGoods_name())) {
                mGoodsNameEdit.setText(goodsInfo.getGoods_name());
            }
            if (goodsInfo.getShop_price() > 0) {
                // Prices are shown with two decimals using Locale.US so the decimal separator is
                // always a dot, which Double.valueOf can parse back; for example 12.5 becomes
                // "12.50".
                mShopPriceEdit.setText(String.format(Locale.US, "%.2f", goodsInfo.getShop_price()));
            }
            if (goodsInfo.getMarket_price() > 0) {
                mMarketPriceEdit.setText(String.format(Locale.US, "%.2f", goodsInfo.getMarket_price()));
            }
            if (!TextUtils.isEmpty(goodsInfo.getCategory_name())) {
                mCategoryText.setText(goodsInfo.getCategory_name());
            }
            if (goodsInfo.getCategory_id() != 0) {
                // An existing category loads its attribute definitions, which replace the rows
                // rendered from the saved attribute list below once they arrive.
                loadAttrs(goodsInfo.getCategory_id());
            }
            if (!TextUtils.isEmpty(goodsInfo.getBrand_name())) {
                mBrandText.setText(goodsInfo.getBrand_name());
            }
            // A grade is shown only when it is positive and not above the number of labels, and
            // then only if it equals one of the grade codes; the matching position picks the
            // label.
            if (goodsInfo.getGrade() > 0
                    && goodsInfo.getGrade() <= mGradeOptions.size()) {
                for (int i = 0; i < mGradeValues.length; i++) {
                    if (goodsInfo.getGrade() == mGradeValues[i]) {
                        mGradeText.setText(mGradeOptions.get(i));
                    }
                }
            }
            // The audience number is used as an index, so it must be below the label count; -1 is
            // treated as not set.
            if (goodsInfo.getFit_people() < mFitPeopleOptions.size()
                    && goodsInfo.getFit_people() != -1) {
                mFitPeopleText.setText(mFitPeopleOptions.get(goodsInfo
                        .getFit_people()));
            }
            if (!TextUtils.isEmpty(goodsInfo.getSummary())) {
                mSummaryEdit.setText(goodsInfo.getSummary());
            }

            // Delivery types start at 1 while the array starts at 0: type 2 shows
            // expectedDelivery[1]; types above the array length show nothing.
            if (goodsInfo.getExpected_delivery_type() > 0) {
                String[] expectedDelivery = getResources().getStringArray(
                        R.array.fill_expected_delivery);
                if (goodsInfo.getExpected_delivery_type() <= expectedDelivery.length) {
                    mExpectedDeliveryText
                            .setText(expectedDelivery[goodsInfo
                                    .getExpected_delivery_type() - 1]);
                }
            }
            // The switch is on only when the stored flag is exactly 1.
            mReturnSupportSwitch
                    .setChecked(goodsInfo.getIs_support_return() == 1 ? true
                            : false);
            renderTags(goodsInfo.getTag_list());
            renderAttrsFromInfo();
        }
    }

    /**
     * 根据商品信息中的属性填充自定义属性
     */
    private void renderAttrsFromInfo() {
        // Rows are built from the attribute list saved with the goods, so an edited record shows
        // its values before the category's definitions load.
        if (goodsInfo.getAttr_info_list() != null
                && goodsInfo.getAttr_info_list().size() > 0) {
            renderAttrs(goodsInfo.getAttr_info_list());
        }
    }

    private void initTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.goods_title_text);
        // The title depends on the mode chosen in initData, while the confirm button text is the
        // same in both modes.
        if (mode == GoodsEditMode.RELEASE) {
            titleText.setText(getString(R.string.my_release));
        } else { // 编辑
            titleText.setText(getString(R.string.edit_goods));
        }
        // 返回键
        ImageView backView = (ImageView) findViewById(R.id.common_icon_back);
        backView.setImageResource(R.drawable.icon_back);
        // The back icon goes through BackClickListener, while the hardware back key is handled in
        // onKeyDown.
        backView.setOnClickListener(new BackClickListener(this));
        // 确认按钮
        TextView submitText = (TextView) findViewById(R.id.common_text_confirm);
        submitText.setText(getString(R.string.release));
        submitText.setOnClickListener(this);
    }

    /**
     * 打开类别选择列表
     */
    final void openCategoryList() {
        // Does nothing while the category list is null or empty; 11 is the request code handled by
        // onActivityResult.
        if (categories != null && categories.size() > 0) {
            CategoryListActivity.launch(this, categories, null, 11);
        }
    }

    /**
     * 打开品牌选择
     */
    final void openBrandList() {
        // Does nothing without brands; 12 is the request code that onActivityResult passes to
        // applyBrandResult.
        if (brandItems != null && brandItems.size() > 0) {
            BrandListActivity.launch(this, brandItems, 12);
        }
    }

    /**
     * 检查表单是否为空
     */
    private boolean isFormEmpty() {
        // Any real picture in the first grid slot counts as content; a first slot holding the add
        // placeholder means no pictures were added.
        if (mPictureAdapter.getCount() > 0
                && !PictureGridAdapter.isAddItem(mPictureAdapter.getPicture(0))) {
            return false;
        }
        if (!TextUtils.isEmpty(mGoodsNameEdit.getText())) {
            return false;
        }
        if (!TextUtils.isEmpty(mShopPriceEdit.getText())) {
            return false;
        }
        if (!TextUtils.isEmpty(goodsInfo.getCategory_name())) {
            return false;
        }
        if (!TextUtils.isEmpty(goodsInfo.getBrand_name())) {
            return false;
        }
        if (goodsInfo.getGrade() != 0) {
            return false;
        }
        if (!TextUtils.isEmpty(goodsInfo.getCategory_name())) {
            return false;
        }
        if (!TextUtils.isEmpty(goodsInfo.getBrand_name())) {
            return false;
        }
        if (!TextUtils.isEmpty(mSummaryEdit.getText())) {
            return false;
        }
        // 适合人群
        if (goodsInfo.getFit_people() != 0) {
            return false;
        }
        // 检查各输入框
        if (!isAttrsEmpty()) {
            return false;
        }
        // 检查标签
        if (goodsInfo.getTag_list() != null && goodsInfo.getTag_list().size() > 0) {
            return false;
        }
        // 检查快递
        if (goodsInfo.getExpected_delivery_type() != 0) {
            return false;
        }
        return true;
    }

    /**
     * 不显示图片在内的属性输入是否为空
     */
    private boolean isAttrsEmpty() {
        // 验证输入和选择
        if (attrInfos != null && attrInfos.size() > 0 && attrViews != null
                && attrViews.size() > 0 && attrInfos.size() == attrViews.size()) {
            for (int i = 0; i < attrInfos.size(); i++) {
                if (attrViews.get(i) == null) {
                    continue;
                }
                switch (attrInfos.get(i).getType()) {
                    case 0:
                        // Free-text rows are read from their EditText, while all choice and date
                        // rows keep their value in the value_text view.
                        EditText editText = (EditText) attrViews.get(i).findViewById(R.id.editText);
                        if (!TextUtils.isEmpty(editText.getText())) {
                            return false;
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                        TextView valueText = (TextView) attrViews.get(i).findViewById(R.id.value_text);
                        if (!TextUtils.isEmpty(valueText.getText())) {
                            return false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return true;
    }

    /**
     * 验证表单信息
     */
    private boolean validateForm() {
        // Checks run in this order and stop at the first failure, so the user sees one toast
        // naming the first missing field.
        if (TextUtils.isEmpty(goodsInfo.getCategory_name())) {
            ToastUtils.show(this, getString(R.string.release_goods_error_category_name));
            return false;
        }
        // Validation fails when the first grid slot is the add placeholder, because the first
        // picture becomes the main picture.
        if (mPictureAdapter.getCount() > 0
                && PictureGridAdapter.isAddItem(mPictureAdapter.getPicture(0))) {
            ToastUtils.show(this,
                    getString(R.string.release_goods_error_main_pic));
            return false;
        }
        if (TextUtils.isEmpty(mGoodsNameEdit.getText())) {
            ToastUtils.show(this, getString(R.string.release_goods_error_goods_name));
            return false;
        }

        if (TextUtils.isEmpty(mShopPriceEdit.getText())) {
            ToastUtils.show(this, getString(R.string.release_goods_error_shop_price));
            return false;
        }

        try {
            // The comparison is <= 0.01, so a price of exactly 0.01 is also rejected. Text that
            // does not parse is rejected as well.
            if (Double.valueOf(mShopPriceEdit.getText().toString()) <= 0.01) {
                ToastUtils.show(this, getString(R.string.release_goods_error_shop_price_small));
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils.show(this, getString(R.string.release_goods_error_shop_price));
            return false;
        }

        if (TextUtils.isEmpty(goodsInfo.getBrand_name())) {
            ToastUtils.show(this, getString(R.string.release_goods_error_brand_name));
            return false;
        }
        if (goodsInfo.getGrade() == 0) {
            ToastUtils.show(this, getString(R.string.release_goods_error_grade));
            return false;
        }
        // Requires both a shown label and a non-zero audience value, so the audience at position 0
        // never passes.
        if (TextUtils.isEmpty(mFitPeopleText.getText()) || goodsInfo.getFit_people() == 0) {
            ToastUtils.show(this, getString(R.string.release_goods_error_fit_people));
            return false;
        }
        // Required attributes are checked after brand, grade and audience and before delivery and
        // summary; that helper shows its own toast.
        if(!validateRequiredAttrs()) {
            return false;
        }
        if (goodsInfo.getExpected_delivery_type() == 0) {
            ToastUtils.show(this,
                    getString(R.string.release_goods_error_expected_delivery));
            return false;
        }
        if (TextUtils.isEmpty(mSummaryEdit.getText())) {
            ToastUtils.show(this, getString(R.string.release_goods_error_summary));
            return false;
        }
        return true;
    }

    /**
     * 验证 必填属性是否为空
     */
    private boolean validateRequiredAttrs() {
        // 验证输入和选择
        if (attrInfos != null && attrInfos.size() > 0 && attrViews != null
                && attrViews.size() > 0 && attrInfos.size() == attrViews.size()) {
            for (int i = 0; i < attrInfos.size(); i++) {
                if (attrViews.get(i) == null) {
                    continue;
                }
                switch (attrInfos.get(i).getType()) {
                    case 0:
                        EditText editText = (EditText) attrViews.get(i).findViewById(R.id.editText);
                        // Only attributes with is_must equal to 1 are required; the toast names
                        // the field by placeholder for text rows and by attribute name for the
                        // others.
                        if (attrInfos.get(i).getIs_must() == 1
                                && TextUtils.isEmpty(editText.getText())) {
                            ToastUtils.show(this, getString(R.string.release_goods_error_required, attrInfos.get(i).getPlaceholder()));
                            return false;
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                        TextView valueText = (TextView) attrViews.get(i).findViewById(R.id.value_text);
                        if (attrInfos.get(i).getIs_must() == 1 && TextUtils.isEmpty(valueText.getText())) {
                            ToastUtils.show(this, getString(R.string.release_goods_error_required, attrInfos.get(i).getAttr_name()));
                            return false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return true;
    }

    /**
     * 收集属性的值
     */
    private void collectAttrValues() {
        // The attribute list is replaced by the values entered in the rendered rows, which may be
        // none. Without rendered rows goodsInfo keeps the attribute list it arrived with.
        if (attrInfos != null && attrInfos.size() > 0 && attrViews != null
                && attrViews.size() > 0 && attrInfos.size() == attrViews.size()
                && goodsInfo != null) {
            List<AttrInfo> infos = new ArrayList<AttrInfo>();
            for (int i = 0; i < attrInfos.size(); i++) {
                if (attrViews.get(i) == null) {
                    continue;
                }
                switch (attrInfos.get(i).getType()) {
                    case 0:
                        EditText editText = (EditText) attrViews.get(i).findViewById(R.id.editText);
                        if (!TextUtils.isEmpty(editText.getText())) {
                            AttrInfo info = new AttrInfo();
                            info.setAttr_id(attrInfos.get(i).getAttr_id());
                            // Free-text values go through NetworkUtils.encode, while choice and
                            // date values are sent as shown.
                            info.setAttr_value(NetworkUtils.encode(editText.getText()
                                    .toString()));
                            infos.add(info);
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                        TextView valueText = (TextView) attrViews.get(i).findViewById(R.id.value_text);
                        if (!TextUtils.isEmpty(valueText.getText())) {
                            AttrInfo info = new AttrInfo();
                            info.setAttr_id(attrInfos.get(i).getAttr_id());
                            info.setAttr_value(valueText.getText().toString());
                            infos.add(info);
                        }
                        break;
                    default:
                        break;
                }
            }
            goodsInfo.setAttr_info_list(infos);
        }
    }

    /**
     * 发布/编辑商品
     */
    private void publishGoods() {
        if (submitting) {
            return;
        }
        submitting = true;
        // Pictures without a URL assignment are collected in grid order, which is the order
        // submitGoods later hands URLs back out.
        showLoading();

        List<String> unuploadedUrls = new ArrayList<String>();
        for (PictureVo vo : mPictureAdapter.getPictures()) {
            if (!PictureGridAdapter.isAddItem(vo) && !PictureGridAdapter.isUploaded(vo)) {
                unuploadedUrls.add(vo.getPic_url());
            }
        }

        // 按顺序填充主图和副图
        if (goodsInfo.getGallary() == null) {
            goodsInfo.setGallary(new ArrayList<PictureVo>());
        }
        // The gallery is rebuilt from the grid each time, so reordering or removing pictures in
        // the grid is reflected in what is saved.
        goodsInfo.getGallary().clear();

        for (int i = 0; i < mPictureAdapter.getPictures().size(); i++) {
            PictureVo vo = mPictureAdapter.getPictures().get(i);
            if (PictureGridAdapter.isAddItem(vo)) {
                break;
            }
            // The first real picture becomes the main picture and the following ones make up the
            // gallery, up to the add placeholder.
            if (i == 0) { // 主图
                goodsInfo.setMain_pic(vo);
            } else { // 副图
                goodsInfo.getGallary().add(vo);
            }
        }

        // 按照图片是否上传分别进行上传
        if (unuploadedUrls.size() > 0) {
            // Step1 提交上传请求
            AppContext.getInstance().getGoodsController().uploadPictures(unuploadedUrls, new PictureListUploadCallback(this, this));
        } else { // 没有新图片, 直接提交保存
            // With nothing to upload, saving starts at once with a null URL list, so submitGoods
            // skips the URL assignment step.
            submitGoods(null);
        }
    }

    /**
     * 退出确认
     */
    private void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.exit_confirm_text));
        builder.setTitle(getString(R.string.exit_confirm_title));
        // Yes is handled by ExitConfirmListener and Cancel by ExitCancelListener, both holding
        // this activity.
        builder.setPositiveButton(getString(R.string.yes),
                new ExitConfirmListener(this));
        builder.setNegativeButton(getString(R.string.cancel),
                new ExitCancelListener(this));
        builder.show();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void observeAttrLayout() {
        // The listener gets the animated layout so it can react once attrContainer has been laid
        // out with its new rows and its height is known.
        final ViewGroup rootContent = (ViewGroup) findViewById(R.id.goods_attr_anim_layout);
        ViewTreeObserver vto = attrContainer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new AttrLayoutListener(this, rootContent));
    }
    
    /**
     * 返回
     */
    final void handleBack() {
        // A form with any content asks before leaving; an empty one closes at once.
        if (!isFormEmpty()) {
            confirmExit();
        } else {
            finish();
        }
    }

    /**
     * 点击后如果存在分类直接进入品牌选择, 否则异步获取品牌列表
     */
    private void ensureBrandsThenOpen() {
        // A null brand list triggers a request with the user id and current category; otherwise
        // the cached list opens directly.
        if (brandItems == null) {
            showLoading();
            AppContext.getInstance().getGoodsController().loadBrandList(UserManager.getInstance().getUser().getUser_id(), goodsInfo.getCategory_id(), new BrandListCallback(this, this));
        } else {
            openBrandList();
        }
    }

    /**
     * 如果已加载标签直接打开标签列表, 否则请求网络
     */
    private void ensureTagsThenOpen() {
        // Tag groups are requested once per category. After that the cached groups are opened, together
        // with the tags already chosen.
        if (tagGroups == null) {
            showLoading();
            AppContext.getInstance().getTagController().loadTagList(goodsInfo.getCategory_id(), new TagListCallback(this, this));
        } else {
            // Tag groups and the chosen tags are passed as ArrayLists; 15 is the request code
            // handled by applyTagResult.
            TagListActivity.launch(this, (ArrayList) tagGroups,
                    goodsInfo != null ? (ArrayList<TagVo>) goodsInfo.getTag_list()
                            : null, 15);
        }
    }

    /**
     * 如果类别已经加载, 则直接打开类别选择列表, 否则请求网络
     */
    final void ensureCategoriesThenOpen() {
        // The first tap loads categories for the current user; later taps open the cached list.
        if (categories == null) {
            showLoading();
            AppContext.getInstance().getGoodsController().loadCategoryList(UserManager.getInstance().getUser().getUser_id(), new CategoryListCallback(this, this));
        } else {
            openCategoryList();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The custom transition is applied after every finish call, whichever path closes the
        // screen.
        overridePendingTransition(R.anim.grow_from_top_to_bottom,
                R.anim.shrink_from_bottom_to_top);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled child screen changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 11:
                    // The category is applied before the waiting action resumes, so brand, tag and
                    // camera requests see the new category id.
                    applyCategoryResult(data);
                    switch (pendingAction) {
                        case BRAND:
                            ensureBrandsThenOpen();
                            break;
                        case TAG:
                            ensureTagsThenOpen();
                            break;
                        case TAKE_PHOTO:
                            // The camera receives the adapter count minus one, the category id and
                            // name, and request code 123.
                            CameraActivity.launch(this, mPictureAdapter.getCount() - 1,
                                    goodsInfo.getCategory_id(),
                                    goodsInfo.getCategory_name(),
                                    123);
                            break;
                        default:
                            break;
                    }
                    // The waiting action is cleared after one use so a later category change does
                    // not reopen a picker.
                    pendingAction = PendingAction.NONE;
                    break;
                case 12:
                    applyBrandResult(data);
                    break;
                case 13:
                    applyGradeResult(data);
                    break;
                case 14:
                    applyFitPeopleResult(data);
                    break;
                case 15:
                    applyTagResult(data);
                    break;
                case 16:
                    if (data != null) {
                        // 获取图片列表, 上传
                        String[] bitmapUrls = data
                                .getStringArrayExtra("bitmapUrls");
                        uploadPictures(bitmapUrls);
                    }
                    break;
                case 123:
                    // Camera results add each non-null picture to the grid, then refresh it once.
                    List<PictureVo> pictSelected = data
                            .getParcelableArrayListExtra("path");
                    if (pictSelected != null) {
                        Iterator<PictureVo> it = pictSelected.iterator();
                        while (it.hasNext()) {
                            PictureVo vo = it.next();
                            if (vo != null) {
                                mPictureAdapter.addPicture(vo);
                            }
                        }
                        mPictureAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }

            // 属性选择页返回, 请求码为属性序号加 20
            if (data != null && attrTags != null && attrTags.size() > 0) {
                for (Integer tag : attrTags) {
                    if (tag == requestCode) {
                        int index = tag - 20;
                        if (attrViews != null && attrViews.size() > index) {
                            TextView valueText = (TextView) attrViews.get(index).findViewById(R.id.value_text);
                            valueText.setText(data.getStringExtra("com.talbenex.xianmao.BUNDLE_DATA"));
                        }
                        break;
                    }
                }
            }
            
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass runs first; the switch below handles only the views this screen
        // registered.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_text_confirm:
                // Publishing starts only after all validation passes.
                if (validateForm()) {
                    publishGoods();
                }
                break;
            case R.id.category_row:
                ensureCategoriesThenOpen();
                break;
            case R.id.brand_row:
                // Brand and tag pickers need a category; when none is set, the dialog offers to
                // choose one and records what to open next.
                if (ensureCategorySelected(PendingAction.BRAND)) {
                    ensureBrandsThenOpen();
                }
                break;
            case R.id.grade_row:
                CommonArrayActivity.launch(this, mGradeOptions,
                        mGradeDescriptions, getString(R.string.release_goods_error_grade),
                        13);
                break;
            case R.id.fit_people_row:
                // Opens the audience list with the error string as its title and the numbers 14
                // and 11; results come back with request code 14.
                CommonArrayActivity.launch(this, mFitPeopleOptions,
                        getString(R.string.release_goods_error_fit_people),
                        14,
                        11);
                break;
            case R.id.expected_delivery_row:
                // The delivery option is picked from a bottom sheet, and its listener handles the
                // chosen item.
                new BottomSheet.Builder(this)
                        .setItems(getResources().getStringArray(R.array.fill_expected_delivery))
                        .setOnItemClickListener(new DeliveryTypeSelectListener(this))
                        .show();
                break;
            case R.id.tag_row:
                if (ensureCategorySelected(PendingAction.TAG)) {
                    ensureTagsThenOpen();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_goods);
        // Order matters: initData sets goodsInfo and mode, which initViews reads to fill and title
        // the form.
        initData();
        initViews();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // A back key press on a form with content is consumed and shows the exit dialog; all other
        // keys and an empty form use the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isFormEmpty()) {
                confirmExit();
                ret = true;
            } else {
                ret = super.onKeyDown(keyCode, event);
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}
