/*
 * A FrameLayout widget that shows a drag-reorderable grid of pictures for publishing, with
 * PicturePublishAdapter holding the list and a limit on how many can be picked. Tapping the add
 * button or an empty cell opens PhotoPicker directly below Android 6, and otherwise asks for
 * storage and camera permissions through a PermissionHelper the host must set first. The host must
 * forward the permission callbacks and onActivityResult here. Picker results are compressed one by
 * one on a single background thread and appended, while a crop result replaces the picture at the
 * selected (main) position.
 */
package com.talbenex.publish.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.talbenex.publish.lib.show.ShowPictureActivity;
import com.talbenex.publish.lib.utils.ImageCompressor;
import com.talbenex.xianmao.widget.DragGridView;
import com.talbenex.xianmao.widget.NoScrollDragGridView;
import com.talbenex.widget.units.ImageSizeUtils;
import com.belnevio.freeza.util.ToastUtils;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.belnevio.freeza.image.MagicImageView;
import com.merchant.talbenex.publish.lib.R;
import com.yalantis.ucrop.UCrop;

import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.iwf.photopicker.PhotoPicker;

import rx.functions.Action1;

public class PictureGridLayout extends FrameLayout {
    /**
     * Default limit, used as the first value of pickerMaxCount and applied to the adapter through
     * setMaxCount in initView.
     */
    private static final int maxCount = 6;
    /**
     * Requested together as a single Object argument, so one request covers all three permissions.
     */
    public static final String[] PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private View.OnClickListener customClickListener;
    private PicturePublishAdapter adapter = null;
    /**
     * Picker results are recognised by this code in onActivityResult; crop results use
     * UCrop.REQUEST_CROP instead.
     */
    private int requestCode = 1003;
    private OnPicturesChangedListener changedListener;
    private com.fastaccess.permission.base.PermissionHelper permissionHelper = null;
    /**
     * Created on the first compression and then reused; having one thread means the queued
     * compress tasks run strictly in order.
     */
    private ExecutorService executor = null;
    private int pickerMaxCount = maxCount;

    public PictureGridLayout(Context context) {
        super(context);
        initView(context);
    }

    public PictureGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PictureGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setCustomClickListener(View.OnClickListener customClickListener) {
        this.customClickListener = customClickListener;
    }

    public void setOnPictureGridLayoutChangedListener(OnPicturesChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    /**
     * Item sizes depend on the column count, so refreshItemSize runs right after it changes.
     */
    public void setColumnCount(int columnCount) {
        adapter.setColumnCount(columnCount);
        adapter.refreshItemSize();
    }

    public void removePicture(int position) {
        adapter.addIconItem(position);
    }

    /**
     * Returns this so it can be chained with setRequestCode.
     */
    public PictureGridLayout setPermissionHelper(com.fastaccess.permission.base.PermissionHelper permissionHelper) {
        this.permissionHelper = permissionHelper;
        return this;
    }

    public PictureGridLayout setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    private void initView(Context context) {
        inflate(context, R.layout.pl_grid_layout, this);

        NoScrollDragGridView dragGridView = (NoScrollDragGridView) findViewById(R.id.scroll_grid);
        findViewById(R.id.publish_select_picture_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Precondition: setPermissionHelper must have been called before any tap,
                // otherwise the tap throws.
                if (permissionHelper == null)
                    throw new IllegalArgumentException("must call buildPermissionHelper first");
                // On Android 6 and up the picker is not opened here; it opens when the host
                // forwards onPermissionGranted or onPermissionDenied.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    openPicker();
                } else
                    permissionHelper.setForceAccepting(false).request((Object) PERMISSIONS);
            }
        });

        adapter = new PicturePublishAdapter(context);
        dragGridView.setAdapter(adapter);
        adapter.refreshItemSize();
        dragGridView.setNumColumns(3);
        // A transparent selector, so tapped cells show no highlight.
        dragGridView.setSelector(new ColorDrawable(0));

        // Keeps the picker limit and the adapter limit equal from the start.
        setMaxCount(maxCount);

        dragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (permissionHelper == null)
                    throw new IllegalArgumentException("must call buildPermissionHelper first");

                // Taps on positions the adapter has no item for are ignored.
                if (adapter.getItemAt(position) == null)
                    return;
                if (PicturePublishAdapter.isEmptyPic(adapter.getItemAt(position))) {
                    // A custom listener, if set, replaces the picker, but only for the add-icon
                    // cell; other empty cells still go through the permission and picker flow.
                    if (customClickListener != null && PicturePublishAdapter.isAddIcon(adapter.getItemAt(position))) {
                        customClickListener.onClick(view);
                    } else {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            openPicker();
                        } else {
                            permissionHelper.setForceAccepting(false).request((Object) PERMISSIONS);
                        }
                    }
                } else {
                    //裁切主图
                    if (position == adapter.getSelectedPosition()) {
                        UCrop.Options options = new UCrop.Options();
                        options.setCompressionQuality(100);
                        // Cropping reads the main picture, and the crop result is written back to
                        // the main position in onActivityResult. Each crop writes to a new cache file
                        // with a random UUID name, at a 1:1 aspect ratio and quality 100.
                        UCrop.of(Uri.parse(MagicImageView.resolveUri(adapter.getItemAt(position).getPic_url())), Uri.fromFile(new File(getContext().getCacheDir(), UUID.randomUUID().toString()))).withAspectRatio(1, 1).withOptions(options).start((Activity) getContext());
                    } else {
                        // Any picture other than the main one opens a viewer over the whole list,
                        // starting at the tapped index.
                        ShowPictureActivity.start(getContext(),(ArrayList<PictureVo>) adapter.getPictures(), position);
                    }

                }
            }
        });
        adapter.setDeleteListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The tapped delete view must carry its item position as an Integer tag.
                int position = (int) v.getTag();
                adapter.removeItemAt(position);
                adapter.notifyDataSetChanged();
            }
        });
        dragGridView.setDragReorderListener(new DragGridView.DragReorderListener() {
            @Override
            public void onDragStart() {
            }

            @Override
            public void onDragEnd() {

            }

            @Override
            public void onReorder(int fromIndex, int toIndex) {
                // Keeps the adapter order in step with the dragged order, so getPictureVoItems
                // returns pictures as shown.
                adapter.movePicture(fromIndex, toIndex);
            }
        });
    }

    private void openPicker() {
        // Only the number of free slots is passed on, for example 6 - 2 = 4. The limit is the
        // value last given to setMaxCount.
        if (adapter.getPicCount() < pickerMaxCount) {
            // With 6 allowed and 6 present the condition fails and nothing opens. The camera is
            // offered, GIFs are hidden, and the result comes back through onActivityResult with
            // requestCode.
            PhotoPicker.builder().setPhotoCount(pickerMaxCount - adapter.getPicCount()).setShowCamera(true).setShowGif(false).setPreviewEnabled(true).start((Activity) getContext(), requestCode);
        }
    }

    //设置主图
    public void setMainPosition(int position) {
        // The selected position decides which tap starts a crop and which picture a crop result
        // overwrites.
        adapter.setSelectedPosition(position);
    }

    //添加图片
    public void addPicture(PictureVo pictureVo) {
        adapter.addItem(pictureVo);
        // Hides the separate add button once pictures are present.
        setAddButtonVisible(false);
    }

    public void addPictures(List<PictureVo> list) {
        adapter.appendItems(list);
        setAddButtonVisible(false);
    }

    //设置最大数量
    public void setMaxCount(int maxCount) {
        // openPicker and the adapter both read this limit.
        this.pickerMaxCount = maxCount;
        adapter.setMaxCount(maxCount);
    }

    //主图是否有效
    public boolean isMainPictureValid() {
        // Checks the first cell only, whatever position is selected as main.
        return !PicturePublishAdapter.isEmptyPic(adapter.getItemAt(0));
    }

    //获取图片列表
    public List<PictureVo> getPictureVoItems() {
        return adapter.getPictures();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three must hold; a cancelled picker or a missing intent is ignored.
        if (this.requestCode == requestCode && resultCode == Activity.RESULT_OK && data != null) {
                List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (photos != null && photos.size() > 0)
                    compressPictures(photos);

        } else if (resultCode == Activity.RESULT_OK &&
                requestCode == UCrop.REQUEST_CROP) {
            // The output is written to whichever position is selected when the result arrives, not
            // when the crop started.
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                updatePicture(resultUri.getPath(), adapter.getSelectedPosition());
            }
        }
        else if (resultCode == UCrop.RESULT_ERROR) {
            // This branch only checks the result code, not the request code.
            final Throwable cropError = UCrop.getError(data);
            ToastUtils.show(getContext(),cropError.getMessage());
        }

    }

    private void compressPictures(final List<String> paths) {
        // An empty list ends the chain of compress tasks.
        if (paths == null || paths.size() == 0)
            return;

        if (executor == null)
            executor = Executors.newSingleThreadExecutor();

        // Each task handles one path and resubmits the rest, so the list drains one item at a
        // time.
        executor.submit(createCompressTask(paths));
    }

    @NonNull
    private Runnable createCompressTask(final List<String> paths) {
        return new Runnable() {
            @Override
            public void run() {
                // Removes from the shared list, so the next task sees one path fewer; with three
                // paths the tasks run three times and then stop at the empty check.
                String imagePath = paths.remove(0);
                ImageCompressor.compressImage(getContext(), imagePath).subscribe(new Action1<File>() {

                    @Override
                    public void call(File file) {
                        String imagePath = file.getAbsolutePath();
                        // Each compressed file is added as soon as it is ready, before the next
                        // path is started.
                        addPictureFromPath(imagePath);
                        compressPictures(paths);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error handler passes the list on, so after a failure the
                        // remaining paths are still processed.
                        System.out.print(throwable.getMessage());
                        compressPictures(paths);
                    }
                });
            }
        };
    }

    private void addPictureFromPath(String path) {
        // The size array holds the width at index 0 and the height at index 1.
        int[] wh = ImageSizeUtils.getImageSize(path);
        PictureVo Vo = new PictureVo();
        Vo.setWidth(wh[0]);
        Vo.setHeight(wh[1]);
        Vo.setPic_url(path);


        // Fires just before the first picture is added while a main position is set, for example
        // with a count of 0 and a selected position of 0.
        if (adapter.getPicCount() <= 0 && adapter.getSelectedPosition() >= 0) {
            de.keyboardsurfer.android.widget.crouton.Crouton.makeText((Activity) getContext(), getContext().getString(R.string.pl_crop_alert), new Style.Builder().setBackgroundColorValue(getContext().getResources().getColor(com.merchant.talbenex.publish.lib.R.color.color_danger)).build()).show();
        }

        adapter.addItem(Vo);
        // Only pictures added here reach the listener; addPicture, addPictures, deletes, reorders
        // and crops don't notify it.
        if (changedListener != null)
            changedListener.onPicturesChanged(adapter.getPictures());
        setAddButtonVisible(false);
    }

    private void setAddButtonVisible(boolean visible) {
        // GONE also removes the button from the layout, not just from view.
        findViewById(R.id.publish_select_picture_button).setVisibility(visible ? VISIBLE : GONE);
    }

    private void updatePicture(String path, int position) {
        // If there is no item at the position, the crop result is dropped.
        PictureVo pictureVo = adapter.getItemAt(position);
        if (pictureVo != null) {
            int[] wh = ImageSizeUtils.getImageSize(path);
            pictureVo.setWidth(wh[0]);
            pictureVo.setHeight(wh[1]);
            // The existing PictureVo is changed in place, so the grid needs notifyDataSetChanged
            // to show the new file.
            pictureVo.setPic_url(path);

            adapter.notifyDataSetChanged();
        }
    }

    /*
    权限申请回调
     */
    public void onPermissionGranted(@NonNull String[] permissionName) {
        openPicker();
    }

    public void onPermissionDenied(@NonNull String[] permissionName) {
        // The picker opens even when permissions are denied, just as it does when they are
        // granted.
        openPicker();
    }

    public void resumePicker() {
        openPicker();
    }

    /**
     * Called with the adapter's full list after each picture that comes from the picker is added.
     */
    public interface OnPicturesChangedListener {
        void onPicturesChanged(List<PictureVo> list);
    }
}
