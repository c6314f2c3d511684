/*
 * Runs the recycling-goods publish page, which also edits an existing item when one arrives in the
 * intent. onCreate reads the item and picks the mode, builds the views, then fills them from the
 * item. Choosing a category leads straight into choosing a brand, and both, along with the
 * attribute choices, write into the shared goodsInfo. Pictures come from a multi-picture selector
 * or the camera, are compressed off the main thread and kept in a PictureAdapter whose empty tile
 * acts as the add button. On publish the input is validated, a copy of the item has its local
 * pictures uploaded and swapped for the returned URLs, and that copy is sent to the server before
 * the page closes.
 */
package com.talbenex.xianmao.biz.publish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.publish.lib.common.GradeSelectActivity;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.biz.common.camera.CameraActivity;
import com.talbenex.xianmao.biz.consignment.BrandListActivity;
import com.talbenex.xianmao.biz.consignment.CategoryListActivity;
import com.talbenex.xianmao.biz.consignment.PublishGoodsActivity;
import com.talbenex.xianmao.biz.consignment.adapters.PictureAdapter;
import com.talbenex.xianmao.biz.goods.ShowGoodsImageActivity;
import com.talbenex.xianmao.biz.publish.view.AttrLayout;
import com.talbenex.xianmao.biz.publish.view.TabItemLayout;
import com.talbenex.xianmao.biz.selector.MultiPictureSelectorActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.AttrInfo;
import com.talbenex.xianmao.framework.model.BrandItem;
import com.talbenex.xianmao.framework.model.Category;
import com.talbenex.xianmao.framework.model.GoodsEditableInfo;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.framework.model.publish.PublishGoodsResult;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.log.Logger;
import com.talbenex.xianmao.utils.AppConstants;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.SerializeUtils;
import com.talbenex.xianmao.widget.DragGridView;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.xianmao.widget.dialog.TipsDialogFragment;
import com.belnevio.freeza.RequestManager;
import com.belnevio.freeza.task.BackgroundExecutor;
import com.belnevio.freeza.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 回收商品发布页
 * 商品编辑页面同时复用该Activity
 */
public class PublishRecoveryActivity extends AdBaseFragmentActivity {

    /**
     * 分隔符
     */
    public static final String SEPARATOR = ",";

    /**
     * Request codes for the category list, the brand list and the picture selector, which
     * onActivityResult dispatches on. The camera path uses the separate code 123 that
     * pictureSourceListener passes.
     */
    private final static int REQUEST_CATEGORY = 1;
    private final static int REQUEST_BRAND = 2;
    private static final int REQUEST_PICTURES = 3;

    // 商品信息
    private GoodsEditableInfo goodsInfo = null;
    // 编辑模式
    private PublishGoodsActivity.EditMode publishMode = PublishGoodsActivity.EditMode.RELEASE;//默认为发布模式

    /**
     * Wraps empty_layout_parent to switch between loading, failure and content states. Only
     * publish mode starts in loading and gets a retry that reloads the attributes.
     */
    private StatusViewHelper<ViewGroup> emptyLayout = null;
    /**
     * Holds one AttrLayout per attribute that has options, inserted at the attribute's index. The
     * more tab shows or hides it.
     */
    private ViewGroup rootContainer = null;

    /**
     * The category and brand tabs show the current choice as their summary. All three tabs send
     * their clicks to this activity's onClick.
     */
    private TabItemLayout brandTab;
    private TabItemLayout categoryTab;
    private TabItemLayout moreTab;

    /**
     * Grade numbers from R.array.grade_integer_array, matched by index to the labels in
     * R.array.grade_array. Picking label i stores gradeValues[i] as the grade, and edit mode looks
     * up the label whose value equals the stored grade.
     */
    private int[] gradeValues = null;

    /**
     * Grid of picture tiles backed by pictureAdapter. Its order decides the main picture, because
     * submit treats the first item as main and the rest as gallery.
     */
    private DragGridView pictureGrid = null;
    private PictureAdapter pictureAdapter = null;

    /**
     * Disabled while a submit is in flight. It is re-enabled on upload failure, on publish failure
     * and on a publish result.
     */
    private View publishButton = null;
    private EditText descEdit = null;
    private CheckBox protocolCheckBox = null;

    /**
     * Opens the page in publish mode, since no goods extra is put. The slide-up animation is
     * applied only when the context is an Activity, because overridePendingTransition is an
     * Activity method.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PublishRecoveryActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(
                    R.anim.push_up_in, R.anim.no_change);
        }
    }

    /**
     * Opens the page in edit mode for the given goods, and the fragment receives the published
     * copy under the same key. The info must be Parcelable because of the cast.
     */
    public static void startForResult(Fragment fragment,
                                      Activity activity, GoodsEditableInfo info, int requestCode) {
        Intent intent = new Intent(activity, PublishRecoveryActivity.class);
        // Read back under the same key in readGoodsInfo, where a non-null value switches the
        // page to edit mode.
        intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", (Parcelable) info);
        fragment.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(
                R.anim.push_up_in, R.anim.no_change);
    }

    /**
     * The order matters. readGoodsInfo sets publishMode before initBaseViews decides whether to
     * show loading, and the views and adapter must exist before showGoodsInfo fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_recycle_activity);
        readGoodsInfo();
        initViews();
        showGoodsInfo();
    }

    /**
     * 用已有的商品信息填充页面
     */
    private void showGoodsInfo() {
        // readGoodsInfo always leaves goodsInfo non-null, so this block runs in both modes.
        // Pictures are added main first and then the gallery in order, skipping entries without a
        // URL, so item 0 becomes the main picture again when submit rebuilds the goods.
        if (this.goodsInfo != null) {

            // step1: add main picture and gallary pictures
            if (this.goodsInfo.getMain_pic() != null
                    && !TextUtils.isEmpty(this.goodsInfo.getMain_pic().getPic_url())) {
                // main banner picture may be empty
                this.pictureAdapter.addItem(this.goodsInfo.getMain_pic());
            }
            if (this.goodsInfo.getGallary() != null
                    && this.goodsInfo.getGallary().size() > 0) {
                for (PictureVo vo : this.goodsInfo.getGallary()) {
                    if (vo != null
                            && !TextUtils.isEmpty(vo.getPic_url())) {
                        this.pictureAdapter.addItem(vo);
                    }
                }
            }

            // step2: add description
            if (!TextUtils.isEmpty(this.goodsInfo.getSummary())) {
                this.descEdit.setText(this.goodsInfo.getSummary());
            }

            // step3: add attrs
            if (this.goodsInfo.getAttr_info_list() != null
                    && this.goodsInfo.getAttr_info_list().size() > 0) {
                // addAttrLayouts inserts the grade attribute at the front of this same list and
                // then stores a copy without it. That keeps later lookups by position - 1 lined up
                // with the layouts.
                this.addAttrLayouts(this.goodsInfo.getAttr_info_list());
            }

            // step4:set title
            if (!TextUtils.isEmpty(this.goodsInfo.getCategory_name())
                    && !TextUtils.isEmpty(this.goodsInfo.getBrand_name())) {
                this.setActionBarTitle(this.goodsInfo.getCategory_name()
                        + "-" + this.goodsInfo.getBrand_name());
            }

            // step5: change status layout to success
            if (this.publishMode == PublishGoodsActivity.EditMode.EDIT) {
                // Publish mode stays in the loading state until loadAttrs answers. Edit mode
                // already has its attributes, so the content is shown here.
                this.emptyLayout.showContent();
            }
        }
    }

    /**
     * Read the goods from the intent and pick the publish or edit mode
     */
    private void readGoodsInfo() {
        // check parameters
        this.goodsInfo = this.getIntent().getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
        // No goods extra means a new item. A blank GoodsEditableInfo is created and attributes are
        // requested at once for its category id. This request starts before initViews, which is
        // why the callback checks emptyLayout for null.
        if (this.goodsInfo == null) {
            // publish mode now
            this.goodsInfo = new GoodsEditableInfo();
            this.publishMode = PublishGoodsActivity.EditMode.RELEASE;
            this.loadAttrs();

        } else {
            // edit mode now
            this.publishMode = PublishGoodsActivity.EditMode.EDIT;
        }

        // Loaded in both modes; addAttrLayouts and the grade click handler index into it.
        this.gradeValues = this.getResources().getIntArray(R.array.grade_integer_array);
    }

    /**
     * Builds the title bar, the status helper and form fields, the picture grid and the protocol
     * text, then wires the three tabs to onClick.
     */
    private void initViews() {
        initTitleBar();
        initBaseViews();
        initPictureGrid();
        initProtocolText();

        // tabs
        this.brandTab = (TabItemLayout) findViewById(R.id.tab_brand);
        this.categoryTab = (TabItemLayout) findViewById(R.id.tab_category);
        this.moreTab = (TabItemLayout) findViewById(R.id.tab_more);
        this.moreTab.setOnClickListener(this);
        this.brandTab.setOnClickListener(this);
        this.categoryTab.setOnClickListener(this);
    }

    private void initBaseViews() {
        this.emptyLayout = new StatusViewHelper<>(this,
                (ViewGroup) findViewById(R.id.empty_layout_parent));
        // Only publish mode waits for the server's attribute list. So only it shows loading and
        // offers a retry that repeats loadAttrs.
        if (this.publishMode == PublishGoodsActivity.EditMode.RELEASE) {
            this.emptyLayout.showLoading();
            this.emptyLayout.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyLayout.showLoading();
                    loadAttrs();
                }
            });
        }

        this.rootContainer = (ViewGroup) findViewById(R.id.root_container_frame);
        this.publishButton = findViewById(R.id.publish_btn);
        // onClick handles this button and validates the input before submitting.
        this.publishButton.setOnClickListener(this);

        this.descEdit = (EditText) findViewById(R.id.edt_desc);
        // Its checked state is one of the conditions validateInput requires before publishing.
        this.protocolCheckBox = (CheckBox) findViewById(R.id.ad_protocol_checkbox);
    }

    /**
     * init picture grid view
     */
    private void initPictureGrid() {
        // The grid is looked up by android.R.id.list in the layout.
        this.pictureGrid = (DragGridView) findViewById(android.R.id.list);
        this.pictureAdapter = new PictureAdapter(this);
        this.pictureGrid.setAdapter(this.pictureAdapter);
        this.pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a position with no item is ignored.
                if (pictureAdapter.getItemAt(position) == null) {
                    return;
                }

                // The empty picture is the add tile. Tapping it opens the multi-picture selector
                // with the adapter count minus one and a limit of 21, and the result returns under
                // REQUEST_PICTURES. Any other tile opens the full-screen viewer over the valid
                // pictures, starting at the tapped position.
                if (PictureAdapter.isEmptyPicture(
                        pictureAdapter.getItemAt(position))) {
                    MultiPictureSelectorActivity.startForResult(PublishRecoveryActivity.this,
                            pictureAdapter.getCount() - 1, REQUEST_PICTURES, 21);
                } else {
                    // show large pictures
                    ShowGoodsImageActivity.start(PublishRecoveryActivity.this,
                            (ArrayList<PictureVo>) pictureAdapter
                                    .getValidPictures(), position);
                }
            }
        });
        // Dragging a tile moves the picture inside the adapter. This changes which picture submit
        // sends as the main one.
        this.pictureGrid.setDragReorderListener(new DragGridView.DragReorderListener() {
            @Override
            public void onReorder(int from, int to) {
                // reorder image
                pictureAdapter.movePicture(from, to);
            }

            @Override
            public void onDragStart() {
            }

            @Override
            public void onDragEnd() {
            }
        });
        // Receives taps on a tile's delete control, whose view tag holds the adapter position.
        this.pictureAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode forbids removing pictures and only shows a toast.
                if (publishMode == PublishGoodsActivity.EditMode.EDIT) {
                    // edit mode ,can't delete pictures
                    ToastUtils.show(
                            PublishRecoveryActivity.this,
                            R.string.publish_recycle_delete_pic_error);
                } else {
                    // delete picture
                    int tag = (Integer) v.getTag();
                    // Removal is by adapter position, and notifyDataSetChanged redraws the grid.
                    pictureAdapter.removeItemAt(tag);
                    pictureAdapter.notifyDataSetChanged();

                    if (goodsInfo != null
                            && goodsInfo.getGallary() != null
                            && goodsInfo.getGallary().size() < tag) {

                    }
                }
            }
        });
        // Item 0 is marked as the main picture, which matches what submit does. The grid holds at
        // most 21 items.
        this.pictureAdapter.setMainIndex(0);
        this.pictureAdapter.setMaxCount(21);
    }

    /**
     * init user protocol text
     */
    private void initProtocolText() {
        // The clickable, colored span runs from character offset 6 to the end of the
        // user_protocol_recovery string. That string must therefore have at least 6 characters, or
        // setSpan throws. Tapping the span opens the recovery protocol page in the web view, and
        // LinkMovementMethod is what makes the span react to taps.
        TextView protocolTextView = (TextView) findViewById(R.id.ad_protocol);
        SpannableString spanString = new SpannableString(
                getString(R.string.user_protocol_recovery));

        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.startWithTitle(
                        PublishRecoveryActivity.this,
                        AppConstants.RECOVERY_PROTOCOL_URL,
                        getString(R.string.privacy));
            }
        }, 6, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan span = new ForegroundColorSpan(getResources()
                .getColor(R.color.color_danger));
        spanString.setSpan(span, 6, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
        protocolTextView.setText(spanString);
    }

    /**
     * Offers the picture sources listed in R.array.pic_items; the chosen row goes to
     * pictureSourceListener.
     */
    private void showPictureSourceDialog(String title) {
        new AlertDialog.Builder(this).setTitle(title)
                .setItems(R.array.pic_items, pictureSourceListener).create()
                .show();
    }

    /**
     * Replaces the back icon with a close icon and turns ab_edit into a tips button that shows the
     * recycle tips dialog. The title set here is later replaced by category-brand once both are
     * chosen.
     */
    private void initTitleBar() {
        initBackButton();
        ((ImageView) findViewById(R.id.back))
                .setImageResource(R.drawable.titbar_icon_close);
        TextView tipsButton = (TextView) findViewById(R.id.ab_edit);
        tipsButton.setText(R.string.publish_recycle_tips);
        tipsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipsDialogFragment.createBuilder(PublishRecoveryActivity.this, getSupportFragmentManager())
                        .setTipsArray(R.array.recycle_tips_array)
                        .setTitle(R.string.publish_recycle_tips_title)
                        .show();
            }
        });

        // set tab title
        this.setActionBarTitle(getString(R.string.tab_release_recover_title));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled pick leaves the page unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CATEGORY:
                    this.onCategoryResult(data);
                    break;
                case REQUEST_BRAND:
                    this.onBrandResult(data);
                    break;
                // The selector returns local file paths under bitmapUrls. These are compressed
                // before they are added.
                case REQUEST_PICTURES:
                    // use new selector
                    if (data != null) {
                        this.addPicturesFromPaths(
                                data.getStringArrayExtra("bitmapUrls"));
                    }
                    break;
                // 123 is the request code that pictureSourceListener gives CameraActivity.launch.
                // That result already carries PictureVo objects under path, so they are added
                // directly.
                case 123:
                    List<PictureVo> pictures = data.getParcelableArrayListExtra("path");

                    if (pictures != null) {
                        for (PictureVo path : pictures) {
                            if (path != null) {
                                this.pictureAdapter.addItem(path);
                            }
                        }
                        this.pictureAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * A missing result or brand closes the whole page. Otherwise the brand id is stored and a
     * display name is built. It uses the English name alone, or the local name alone when the
     * English one is empty, or both joined by a slash when they differ. For example, English Alpha
     * with local Beta gives Alpha/Beta, and Alpha with Alpha gives Alpha.
     */
    private void onBrandResult(Intent data) {
        if (data == null) {
            // finish publish activity
            PublishRecoveryActivity.this.finish();
        } else {
            // set brand name
            BrandItem brand = data
                    .getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
            if (brand == null) {
                // finish current activity
                PublishRecoveryActivity.this.finish();
            } else {
                // set brand
                this.goodsInfo.setBrand_id(brand.getBrand_id());
                StringBuilder sb = new StringBuilder(TextUtils.isEmpty(brand.getBrand_en_name())
                        ? "" : brand.getBrand_en_name());
                if (TextUtils.isEmpty(brand.getBrand_en_name())) {
                    sb.append(brand.getBrand_name());
                } else if (!TextUtils.isEmpty(brand.getBrand_name())
                        && !brand.getBrand_en_name().equals(brand.getBrand_name())) {
                    sb.append("/");
                    sb.append(brand.getBrand_name());
                }
                this.goodsInfo.setBrand_name(sb.toString());
                // category + "-" + brand
                StringBuilder titleBuilder = new StringBuilder();
                // The title and the brand tab summary become category-brand, for example
                // Bags-Alpha/Beta.
                titleBuilder.append(this.goodsInfo.getCategory_name())
                        .append("-").append(sb);
                this.setActionBarTitle(titleBuilder.toString());
                if (this.brandTab != null) {
                    this.brandTab.setSummary(titleBuilder.toString());
                }
            }
        }
    }

    /**
     * A missing result or category closes the page. Otherwise the category is stored and the brand
     * list opens at once for it, so choosing a category leads straight into choosing a brand.
     */
    private void onCategoryResult(Intent data) {
        if (data == null) {
            // finish current activity
            PublishRecoveryActivity.this.finish();
        } else {
            // set category name
            Category category = data
                    .getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
            if (category == null) {
                // finish current activity
                PublishRecoveryActivity.this.finish();
            } else {
                // set category
                this.goodsInfo.setCategory_id(category.getCate_id());
                this.goodsInfo.setCategory_name(category.getCate_name());
                if (this.categoryTab != null) {
                    this.categoryTab.setSummary(category.getCate_name());
                }
                // start brand list
                BrandListActivity.startRecycleForResult(PublishRecoveryActivity.this, category.getCate_id(),REQUEST_BRAND);
            }
        }
    }

    /**
     * Row 0 opens the camera with the current category and request code 123. Row 1 opens the
     * multi-picture selector under REQUEST_PICTURES. Both receive the adapter count minus one.
     */
    private DialogInterface.OnClickListener pictureSourceListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == 0) {
                // use camera
                CameraActivity.launch(PublishRecoveryActivity.this, pictureAdapter.getCount() - 1,
                        goodsInfo.getCategory_id(), goodsInfo.getCategory_name(), 123);
            } else if (which == 1) {
                // use gallery
                MultiPictureSelectorActivity.startForResult(PublishRecoveryActivity.this,
                        pictureAdapter.getCount() - 1, REQUEST_PICTURES, 21);
            }
        }
    };

    /**
     * load attributes from server
     */
    private void loadAttrs() {
        // Asks the server for the attributes of goodsInfo's current category, using a
        // WeakContextCallback that takes this activity as its context. A non-null list shows the
        // content and builds the attribute layouts. A null list or an exception shows the failure
        // state, whose retry calls this method again.
        ApiManager.getInstance().getAttrApi().loadAttrList(
                this.goodsInfo.getCategory_id(), new WeakContextCallback<List<AttrInfo>>(this) {

                    @Override
                    public void onDataReceived(List<AttrInfo> data) {
                        this.handleAttrs(data);
                    }

                    public void handleAttrs(List<AttrInfo> attrs) {
                        if (emptyLayout != null) {
                            if (attrs != null) {
                                emptyLayout.showContent();
                                addAttrLayouts(attrs);
                            } else {
                                emptyLayout.showFail();
                            }
                        }
                    }

                    @Override
                    public void onException(String e) {
                        super.onException(e);
                        if (emptyLayout != null) {
                            emptyLayout.showFail();
                        }
                    }
                }
        );
    }

    /**
     * Builds the attribute editors with a local grade attribute at position 0, followed by the
     * given attributes. A null list is replaced by an empty one so that the grade editor still
     * appears.
     */
    private void addAttrLayouts(List<AttrInfo> attrInfos) {
        if (attrInfos == null) {
            attrInfos = new ArrayList<>(1);
        }

        // The grade attribute is marked required and offers the labels of R.array.grade_array.
        AttrInfo gradeAttr = new AttrInfo();
        gradeAttr.setAttr_name(getString(R.string.publish_attr_grade));
        gradeAttr.setIs_must(1);
        String[] arrays = this.getResources().getStringArray(R.array.grade_array);
        gradeAttr.setList(Arrays.asList(arrays));
        // set default value
        if (this.publishMode == PublishGoodsActivity.EditMode.EDIT) {
            // Edit mode preselects the label whose grade value equals the stored grade. For
            // example, with gradeValues {10, 20, 30} and a grade of 20, label index 1 is chosen.
            // With no match, nothing is preselected.
            for (int i = 0; i < this.gradeValues.length; i++) {
                if (this.goodsInfo.getGrade() == this.gradeValues[i]) {
                    gradeAttr.setAttr_value(arrays[i]);
                }
            }
        }

        // The insert changes the caller's list. In edit mode that is goodsInfo's own attribute
        // list, which is replaced at the end of this method.
        attrInfos.add(0, gradeAttr);

        int index = 0;
        for (AttrInfo info : attrInfos) {
            // An attribute without options gets no layout, but it still uses up an index.
            if (info.getList() != null && info.getList().size() > 0) {
                AttrLayout attrLayout = new AttrLayout(this);
                attrLayout.setAttrInfo(info);
                // Only the first layout, the grade, gets the tips icon listener. It opens the
                // grade explanation for the selected category, or asks the user to pick a category
                // first.
                if (index == 0) {
                    // add listener to tips view
                    attrLayout.setPointClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (goodsInfo != null
                                    && goodsInfo.getCategory_id() > 0) {
                                // start grade explain activity
                                GradeSelectActivity.launch(PublishRecoveryActivity.this, goodsInfo.getCategory_id(), 0);
                            } else {
                                // category not selected
                                ToastUtils.show(
                                        PublishRecoveryActivity.this,
                                        R.string.release_goods_category);
                            }
                        }
                    });
                }

                // position is captured for each layout so the listener knows which attribute it
                // edits.
                final int position = index;
                attrLayout
                        .setOnAttrItemClickListener(new AttrLayout.OnAttrItemClickListener() {
                            @Override
                            public void onAttrItemClick(
                                    int checkedIndex, boolean isChecked,
                                    View v) {
                                // Position 0 is the grade. Checking option i stores
                                // gradeValues[i], and unchecking stores 0.
                                if (position == 0) {
                                    // grade
                                    if (isChecked) {
                                        goodsInfo.setGrade(
                                                gradeValues[checkedIndex]);
                                    } else {
                                        goodsInfo.setGrade(0);
                                    }
                                } else {
                                    // Every other position maps to goodsInfo's attribute list at
                                    // position - 1, because that list is stored without the grade
                                    // at the end of this method. The listener only fires after a
                                    // tap, by which time that list is in place.
                                    AttrInfo info = goodsInfo
                                            .getAttr_info_list().get(
                                                    position - 1);
                                    // attrs
                                    if (isChecked) {
                                        // Single choice replaces the value. Multi choice appends
                                        // with a comma, so picking Red and then Blue gives
                                        // Red,Blue.
                                        if (info.getIs_multi_choice() == 0) {
                                            // single choice
                                            info.setAttr_value(info.getList()
                                                    .get(checkedIndex));
                                        } else {
                                            // multi choice
                                            if (!TextUtils.isEmpty(info
                                                    .getAttr_value())) {
                                                info.setAttr_value(info
                                                        .getAttr_value()
                                                        + SEPARATOR
                                                        + info.getList().get(
                                                        checkedIndex));
                                            } else {
                                                info.setAttr_value(info.getList().get(checkedIndex));
                                            }
                                        }
                                    } else {
                                        // Unchecking a single-choice option clears the value.
                                        if (info.getIs_multi_choice() == 0) {
                                            // single choice
                                            // uncheck it will let attr_value
                                            // null
                                            info.setAttr_value(null);
                                        } else {
                                            // Unchecking a multi-choice option rebuilds the value
                                            // without any entry equal to that option. For example,
                                            // Red,Blue,Green minus Blue gives Red,Green, and Red
                                            // minus Red gives an empty string, which validateAttrs
                                            // treats as unset.
                                            String attrValue = info
                                                    .getAttr_value();
                                            String[] attrValues = attrValue
                                                    .split(SEPARATOR);
                                            StringBuilder builder = new StringBuilder();
                                            if (attrValues != null
                                                    && attrValues.length > 0) {
                                                for (int i = 0; i < attrValues.length; i++) {
                                                    if (attrValues[i]
                                                            .equals(info
                                                                    .getList()
                                                                    .get(checkedIndex))) {
                                                        attrValues[i] = null;
                                                    } else {
                                                        if (builder.length() > 0) {
                                                            builder.append(
                                                                    SEPARATOR);
                                                        }
                                                        builder.append(
                                                                attrValues[i]);
                                                    }
                                                }
                                            }
                                            info.setAttr_value(
                                                    builder.toString());
                                        }
                                    }
                                }
                            }
                        });
                // Each layout is inserted at its attribute index inside rootContainer.
                rootContainer.addView(attrLayout, index);
            }
            // the index follows the position in the attr list, also for skipped attrs
            index++;
        }

        // Stores the attributes without the grade. This lets goodsInfo's list match position - 1
        // in the listeners, and submit sends these attributes while the grade goes through
        // setGrade.
        if (attrInfos != null && attrInfos.size() >= 1) {
            List<AttrInfo> tempInfos = new ArrayList<>(attrInfos.size());
            tempInfos.addAll(attrInfos);
            tempInfos.remove(0);
            this.goodsInfo.setAttr_info_list(tempInfos);
        }
    }

    /**
     * Add pictures to picture grid
     *
     * @param paths null-able
     */
    private void addPicturesFromPaths(final String[] paths) {
        // Null or empty paths do nothing. Each path is compressed on the background executor into
        // its own slot of pictures, so the results keep the selection order whatever order the
        // tasks finish in.
        if (paths != null && paths.length > 0) {
            final PictureVo[] pictures = new PictureVo[paths.length];
            // The latch counts one per path. Every compression task counts down even when it
            // returns null, so the waiting task wakes once all of them have finished.
            final CountDownLatch latch = new CountDownLatch(pictures.length);
            // waiting for picture save
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // await for latch
                        latch.await();

                        // add to picture grid
                        RequestManager.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                for (PictureVo picture : pictures) {
                                    if (picture != null) {
                                        pictureAdapter.addItem(picture);
                                    }
                                }
                                pictureAdapter.notifyDataSetChanged();
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });

            // add graphs
            for (int i = 0; i < paths.length; i++) {
                final int index = i;
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Passes 1280 and 1280 as size arguments and fills only this path's slot,
                        // so no two tasks write the same index.
                        PictureVo graphInfo = CommonUtils
                                .saveCompressedPicture(
                                        PublishRecoveryActivity.this, paths[index],
                                        1280, 1280);
                        // A null result leaves the slot empty.
                        if (graphInfo != null) {
                            pictures[index] = graphInfo;
                        }
                        latch.countDown();
                    }
                });
            }
        }
    }

    /**
     * Checks, in order: a non-empty description, every required server attribute set, the protocol
     * box ticked, and at least one picture, meaning item 0 is not the add tile. The first check
     * that fails shows its toast and stops the rest.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(this.descEdit.getText())) {
            ToastUtils.show(this, getString(R.string.release_goods_desc_empty));
            return false;
        }

        if (!validateAttrs()) {
            return false;
        }

        if (!this.protocolCheckBox.isChecked()) {
            ToastUtils.show(this, getString(R.string.login_protocol_error,
                    getString(R.string.user_protocol_text)));
            return false;
        }

        if (this.pictureAdapter.getCount() > 0
                && PictureAdapter.isEmptyPicture(this.pictureAdapter.getItemAt(0))) {
            ToastUtils.show(this, getString(R.string.release_goods_error_0));
            return false;
        }

        return true;
    }

    /**
     * Only attributes whose is_must equals 1 are checked. An empty or null value fails, and the
     * toast names the attribute.
     */
    private boolean validateAttrs() {
        if (this.goodsInfo.getAttr_info_list() != null
                && this.goodsInfo.getAttr_info_list().size() > 0) {

            for (AttrInfo info : this.goodsInfo.getAttr_info_list()) {
                if (info.getIs_must() == 1) {
                    // mandatory option
                    if (TextUtils.isEmpty(info.getAttr_value())) {
                        ToastUtils.show(this, getString(
                                R.string.release_goods_error_format, info.getAttr_name()));
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * submit goods
     */
    private void submit() {
        // The button stays disabled until a callback re-enables it, which blocks a second submit.
        this.publishButton.setEnabled(false);
        this.showLoadingDefault();

        // picture
        final List<String> picturePaths = new ArrayList<>();
        for (PictureVo vo : this.pictureAdapter.getItems()) {
            if (!PictureAdapter.isEmptyPicture(vo)
                    && !PictureAdapter.isRemotePicture(vo)) {
                // not null picture(or add picture) and local picture
                picturePaths.add(vo.getPic_url());
            }
        }

        // The upload and publish steps write URLs and the summary into a deep copy, so the
        // on-screen goodsInfo keeps its local paths if publishing fails. If copying fails, the
        // original is changed instead.
        GoodsEditableInfo copy = SerializeUtils.deepCopy(this.goodsInfo);
        if (copy == null) {
            // serialize failed ,use old object instead
            copy = this.goodsInfo;
            Logger.printWithoutThrowable(
                    "deepCopy error,using original object");
        }
        final GoodsEditableInfo goods = copy;

        // A copy without a gallery list gets an empty one so it can be filled below.
        if (goods.getGallary() == null) {
            // new one
            goods.setGallary(new ArrayList<PictureVo>());
        }

        // reset gallary() and main_pic()
        goods.getGallary().clear();
        // The main picture and gallery are rebuilt from the adapter. Item 0 becomes main, the rest
        // become gallery, and the walk stops at the first add tile.
        for (int i = 0; i < this.pictureAdapter.getItems().size(); i++) {
            PictureVo vo = this.pictureAdapter.getItems().get(i);
            if (PictureAdapter.isEmptyPicture(vo)) {// drop add picture
                break;
            } else if (i == 0) {
                goods.setMain_pic(vo);
            } else {
                goods.getGallary().add(vo);
            }
        }

        // With no local pictures nothing is uploaded, and publishing goes ahead with no URLs.
        if (picturePaths.size() > 0) {
            // upload picture first
            ApiManager.getInstance().getProductApi().uploadPictures(
                    picturePaths, new WeakContextCallback<List<String>>(this) {
                        @Override
                        public void onDataReceived(List<String> data) {
                            onPicturesUploaded(data);
                        }

                        public void onPicturesUploaded(
                                List<String> data) {
                            // store goods
                            uploadAndPublish(data, goods);
                        }

                        // A failed upload ends the loading state and re-enables the button, and
                        // nothing is published.
                        @Override
                        public void onException(String e) {
                            super.onException(e);
                            dismissLoading();
                            if (publishButton != null) {
                                publishButton.setEnabled(true);
                            }
                        }
                    });
        } else {
            uploadAndPublish(null, goods);
        }
    }

    /**
     * Swaps local picture URLs for uploaded ones, sets the summary and publishes. For example, an
     * adapter holding local A, remote B and local C uploads A and C and gets back uA and uC. The
     * main picture A takes uA, which is then removed. In the gallery B is skipped as remote, and C
     * takes uC.
     */
    private void uploadAndPublish(List<String> urls,
                                  final GoodsEditableInfo goods) {
        // With no uploaded URLs, the pictures are published with the URLs they already hold.
        if (urls != null && urls.size() > 0) {
            // main picture first
            // 如果是远程图片则丢弃（因为远程图片一样可以直接用于发布）
            if (!PictureAdapter.isRemotePicture(goods.getMain_pic())) {
                // Removing the used URL lets the gallery loop start from the next one.
                goods.getMain_pic().setPic_url(urls.get(0));
                urls.remove(0);
            }

            List<PictureVo> gallaryList = goods.getGallary();
            if (gallaryList != null && gallaryList.size() > 0) {
                // iterator here
                Iterator<String> urlIterator = urls.iterator();
                for (int i = 0; i < gallaryList.size(); i++) {
                    PictureVo picture = gallaryList.get(i);
                    // The gallery walk stops at an add tile and skips remote pictures, mirroring
                    // how submit picked the local paths.
                    if (PictureAdapter.isEmptyPicture(picture)) {
                        // ignore
                        break;
                    }

                    if (PictureAdapter.isRemotePicture(picture)) {
                        // ignore it
                        continue;
                    }

                    // Once the URLs run out, the remaining pictures keep their current URL.
                    if (urlIterator.hasNext()) {
                        picture.setPic_url(urlIterator.next());
                        // Removing through the iterator uses up the URL, so the next local picture
                        // gets the next one.
                        urlIterator.remove();
                    }
                }
            }
        }

        // description
        goods.setSummary(this.descEdit.getText().toString());

        // store goods int server
        ApiManager.getInstance().getProductApi().publishGoods(
                SessionManager.getInstance().getUserInfo().getUser_id(),
                goods,
                1, new WeakContextCallback<PublishGoodsResult>(this) {
                    @Override
                    public void onDataReceived(PublishGoodsResult data) {
                        handleResult(data);
                    }

                    // On success the loading state ends and the button is re-enabled. In edit mode
                    // the published copy is returned with RESULT_OK under BUNDLE_DATA, then a
                    // toast is shown and the page closes.
                    public void handleResult(PublishGoodsResult data) {
                        dismissLoading();
                        if (publishButton != null) {
                            publishButton.setEnabled(true);
                        }

                        if (publishMode == PublishGoodsActivity.EditMode.EDIT) {
                            Intent intent = new Intent();
                            intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", (Parcelable) goods);
                            setResult(RESULT_OK, intent);
                        }

                        ToastUtils.show(PublishRecoveryActivity.this,
                                getResources().getString(
                                        R.string.release_success));
                        // Set after the toast, this result replaces the one above, so the caller
                        // receives the published goods.
                        if (publishMode == PublishGoodsActivity.EditMode.EDIT) {
                            Intent intent = new Intent();
                            intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", (Parcelable) goods);
                            setResult(RESULT_OK, intent);
                        }

                        PublishRecoveryActivity.this.finish();
                    }

                    // A failed publish keeps the page open with its input, ends the loading state
                    // and re-enables the button so the user can try again.
                    @Override
                    public void onException(String e) {
                        super.onException(e);
                        dismissLoading();
                        if (publishButton != null) {
                            publishButton.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Single click handler for the back icon, the three tabs and the publish button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                handleBack();
                break;
            case R.id.tab_category:
                openCategoryList();
                break;
            case R.id.tab_brand:
                // Choosing a brand needs a category id. Without one, a dialog offers to open the
                // category list.
                if (checkCategorySelected()) {
                    BrandListActivity.startRecycleForResult(this, this.goodsInfo.getCategory_id(),REQUEST_BRAND);
                }
                break;
            case R.id.tab_more:
                // A true result from toggleExpanded shows the attribute container, and false hides
                // it.
                if (moreTab.toggleExpanded()) {
                    this.rootContainer.setVisibility(View.VISIBLE);
                } else {
                    this.rootContainer.setVisibility(View.GONE);
                }
                break;
            case R.id.publish_btn:
                // Submits only after validateInput passes.
                if (validateInput()) {
                    // submit it
                    this.submit();
                }
                break;
        }
    }

    /**
     * 处理返回键操作
     * 回收商品发布页的返回键逻辑如下：
     * 如果用户还尚未填写商品信息就自动退出，否则提示将要放弃填写
     */
    private void handleBack() {
        // Closes at once when nothing has been entered. A chosen category or brand, any
        // description text or any displayed picture brings up the confirm dialog instead.
        if (this.goodsInfo == null) {
            // close current activity
            this.finish();
            return;
        }

        if (this.goodsInfo.getCategory_id() != 0) {
            this.showExitDialog();
            return;
        }

        if (this.goodsInfo.getBrand_id() != 0) {
            this.showExitDialog();
            return;
        }

        if (!TextUtils.isEmpty(descEdit.getText())) {
            this.showExitDialog();
            return;
        }

        if (this.pictureAdapter != null
                && this.pictureAdapter.getDisplayCount() > 0) {
            this.showExitDialog();
            return;
        }

        // close current activity
        this.finish();
    }

    /**
     * Confirming closes the page and drops the input. Cancelling only dismisses the dialog.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.release_exit_msg));
        builder.setTitle(getString(R.string.release_exit_title));
        builder.setPositiveButton(getString(R.string.menu_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finish new activity
                        finish();
                    }
                });
        builder.setNegativeButton(getString(R.string.menu_delete_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // dismiss dialog
                    }
                });
        builder.show();
    }

    private void openCategoryList() {
        CategoryListActivity.startRecycleForResult(this, REQUEST_CATEGORY);
    }

    /**
     * A category id of 0 counts as not selected.
     */
    private boolean checkCategorySelected() {
        if (this.goodsInfo.getCategory_id() == 0) {
            // category not selected ,try to select category first
            new AlertDialog.Builder(this)
                    .setTitle(R.string.release_category_first_dialog_title)
                    .setMessage(R.string.release_category_first_dialog_message)
                    .setPositiveButton(R.string.menu_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // select category
                            openCategoryList();
                        }
                    }).setNegativeButton(R.string.menu_delete_cancel, null).show();
            return false;
        }
        return true;
    }

    /**
     * Plays the slide-down exit on every close, matching the slide-up used when the page is
     * started.
     */
    @Override
    public void finish() {
        super.finish();

        // set animation
        this.overridePendingTransition(R.anim.no_change, R.anim.push_down_out);
    }

    /**
     * The back key goes to handleBack instead of the default handling, so unsaved input brings up
     * the exit dialog rather than closing directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // handle back operation manually
            this.handleBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
