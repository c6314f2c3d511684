/*
 * Grid of picked images in four columns. A SelectImageAdapter holds the pictures plus trailing
 * add-button placeholders, and drag reordering, deletion and previews all go through it. Tapping
 * an add button either calls a custom listener or launches PhotoPicker for the remaining slots; on
 * API 23 and up, a permission request comes first. The host must set a PermissionHelper before any
 * tap, pass the helper's results to onPermissionGranted or onPermissionDenied, and forward
 * onActivityResult so the selected paths come back here. Those paths are compressed one at a time
 * on a background thread, and each result is appended to the adapter.
 */
package com.talbenex.xianmao.widget.imageSelect;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.talbenex.publish.lib.show.ShowPictureActivity;
import com.talbenex.publish.lib.utils.ImageCompressor;
import com.talbenex.xianmao.widget.DragGridView;
import com.talbenex.xianmao.widget.NoScrollDragGridView;
import com.talbenex.widget.units.ImageSizeUtils;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.fastaccess.permission.base.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.iwf.photopicker.PhotoPicker;
import rx.functions.Action1;

/**
 * 四列的图片选择布局，支持拖动排序
 */
public class FourColumnLayout extends NoScrollDragGridView {
    /**
     * Storage and camera permissions, requested together before the picker opens on API 23 and
     * above.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Upper limit on pictures. initView passes it to the adapter in place of the adapter's own
     * default, and openPhotoPicker uses it to size the picker.
     */
    private static final int MAX_COUNT = 6;

    /**
     * Called instead of the picker when the tapped placeholder is marked as a custom-click item.
     */
    private OnClickListener customClickListener;
    private SelectImageAdapter adapter = null;
    /**
     * Request code the picker is started with; onActivityResult ignores results that carry any
     * other code.
     */
    private int requestCode = 1003;
    /**
     * Created lazily by processPictures and shut down and cleared on detach. The compression
     * callbacks check it for null, so the chain stops once the view is gone.
     */
    private ExecutorService executor;
    /**
     * Must be supplied through setPermissionHelper before the first item tap, or the click handler
     * throws.
     */
    private PermissionHelper permissionHelper = null;

    public FourColumnLayout(Context context) {
        super(context);
        initView(context);
    }

    public FourColumnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FourColumnLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setCustomClickListener(OnClickListener listener) {
        this.customClickListener = listener;
    }

    /**
     * The value is passed on unchanged; the adapter uses it as the drawable of a new placeholder
     * appended after the existing ones.
     */
    public void markCustomClick(int position) {
        adapter.markCustomClick(position);
    }

    /**
     * Both setters return this so they can be chained.
     */
    public FourColumnLayout setPermissionHelper(PermissionHelper helper) {
        this.permissionHelper = helper;
        return this;
    }

    public FourColumnLayout setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    private void initView(Context context) {
        adapter = new SelectImageAdapter(context);
        setAdapter(adapter);
        setNumColumns(4);
        setVerticalSpacing(CommonUtils.dpToPx(context, 6.0F));
        setHorizontalSpacing(CommonUtils.dpToPx(context, 6.0F));
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setMaxCount(MAX_COUNT);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(null == permissionHelper) {
                    throw new IllegalArgumentException("must call buildPermissionHelper first");
                }
                if (adapter.getItemAt(position) != null) {
                    // Add buttons are items with an empty url. They are kept after the pictures,
                    // so a tap on any other cell opens a preview.
                    if (SelectImageAdapter.isAddButton(adapter.getItemAt(position))) {
                        if (customClickListener != null && SelectImageAdapter.isCustomClick(adapter.getItemAt(position))) {
                            customClickListener.onClick(view);
                        } else {
                            // On API 23 and up the picker opens from the permission callbacks
                            // rather than here; older versions grant permissions at install time
                            // and open it directly.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                permissionHelper.setForceAccepting(false).request((Object) PERMISSIONS);
                            } else {
                                openPhotoPicker();
                            }
                        }
                    } else {
                        // Pictures precede the placeholders in the adapter, so the grid position
                        // is also the index into getPictures.
                        ShowPictureActivity.start(getContext(), (ArrayList<PictureVo>) adapter.getPictures(), position);
                    }
                }
            }
        });
        adapter.setDeleteListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter tags each delete button with its row position in getView.
                int tag = (int) v.getTag();
                adapter.removeItemAt(tag);
                adapter.notifyDataSetChanged();
            }
        });

        setDragReorderListener(new DragGridView.DragReorderListener() {
            @Override
            public void onReorder(int from, int to) {
                // Reordering edits the adapter's list directly; placeholders cannot start a drag
                // because the adapter's isDraggable rejects them.
                adapter.moveItem(from, to);
            }

            @Override
            public void onDragStart() {

            }

            @Override
            public void onDragEnd() {

            }
        });
    }

    private void openPhotoPicker() {
        // Opens nothing when the grid is already full; otherwise only the remaining slots are
        // offered, e.g. 4 pictures with a limit of 6 lets the picker return at most 2. The context
        // must be an Activity because the result is delivered to it.
        if (adapter.getPictureCount() < MAX_COUNT) {
            PhotoPicker.builder().setPhotoCount(MAX_COUNT - adapter.getPictureCount()).setShowCamera(true).setShowGif(false).setPreviewEnabled(true).start((Activity) getContext(), requestCode);
        }
    }

    public void addPicture(PictureVo vo) {
        adapter.addItem(vo);
    }

    public void addPictures(List<PictureVo> list) {
        adapter.appendItems(list);
    }

    /**
     * 设置最大图片数
     */
    public void setMaxCount(int maxCount) {
        adapter.setMaxCount(maxCount);
    }

    public boolean isEmpty() {
        // True when the first cell is a placeholder, which is the case when there are no pictures,
        // since pictures are inserted ahead of the placeholders.
        return adapter.isAddButton(adapter.getItemAt(0));
    }

    public List<PictureVo> getPictureVoItems() {
        return adapter.getPictures();
    }

    /**
     * The host activity must call this from its own onActivityResult; the photo paths arrive as a
     * string list under the picker's selected-photos extra.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.requestCode == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    List<String> photos =
                            data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (photos != null && photos.size() > 0) {
                        processPictures(photos);
                    }
                }
            }
        }
    }

    /**
     * An empty list ends the chain: each task removes one path and calls back here with the
     * shortened list.
     */
    private void processPictures(List<String> photos) {
        if (photos == null || photos.size() == 0) {
            return;
        }
        // One worker thread is created once and reused for every path in the chain.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(createProcessTask(photos));
    }

    @NonNull
    private Runnable createProcessTask(List<String> pictures) {
        return new Runnable() {
            @Override
            public void run() {
                // Consumes the shared list from the front, so the same list object shrinks with
                // each step until processPictures sees it empty.
                String path = pictures.remove(0);
                ImageCompressor.compressImage(getContext(), path)
                        .subscribe(new Action1<File>() {
                            @Override
                            public void call(File file) {
                                String pic_url = file.getAbsolutePath();
                                // Dimensions are read from the compressed file, not the original,
                                // and are stored as width then height.
                                int[] size = ImageSizeUtils.getImageSize(pic_url);
                                PictureVo vo = new PictureVo();
                                vo.setWidth(size[0]);
                                vo.setHeight(size[1]);
                                vo.setPic_url(pic_url);
                                // addItem drops the picture without notice when the grid is
                                // already at its limit.
                                adapter.addItem(vo);
                                // The next path is submitted only after this one finishes. An
                                // error skips this path, and the remaining paths are still processed.
                                if (executor != null) {
                                    processPictures(pictures);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                System.out.print(throwable.getMessage());
                                if (executor != null) {
                                    processPictures(pictures);
                                }
                            }
                        });
            }
        };
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (executor != null) {
            // shutdownNow interrupts a running task and discards any queued one; clearing the
            // field lets a later processPictures create a fresh executor.
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * Opens the picker once the permissions are granted; the host relays the helper's callback
     * here.
     */
    public void onPermissionGranted(@NonNull String[] permissionName) {
        openPhotoPicker();
    }

    // 权限被拒绝时仍然打开图片选择器
    public void onPermissionDenied(@NonNull String[] permissionName) {
        openPhotoPicker();
    }

    /**
     * Public entry to the same capacity-checked picker launch, with no permission request.
     */
    public void showPhotoPicker() {
        openPhotoPicker();
    }

}
