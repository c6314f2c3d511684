/*
 * Shows the images of one album at a time in a grid; the album comes from a list that the title
 * opens and closes. The screen keeps a selection of file paths across albums, capped at the "max"
 * extra. Tapping a cell's tick toggles it, and tapping a picture opens ShowAlbumImageActivity,
 * whose returned selection replaces this one. A camera cell at the head of the list takes a photo,
 * adds it and ends the screen at once. Selection is held both in selectedUrls and in each
 * ImageItem's position flag (1 chosen, 0 not), so each change to one is copied to the other.
 */
package com.talbenex.xianmao.biz.selector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevio.freeza.util.PhotoPicker;
import com.belnevio.freeza.util.ToastUtils;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.selector.adapter.AlbumListAdapter;
import com.talbenex.xianmao.biz.selector.adapter.ImageGridAdapter;
import com.talbenex.xianmao.biz.selector.album.AlbumProvider;
import com.talbenex.xianmao.biz.selector.support.ImageItem;
import com.talbenex.xianmao.biz.selector.support.ImageSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图选择界面: 按相册列出图片(所有图片的第一格为拍照), 最多可选 maxCount - selectedCount 张;
 * 选中图片的路径以 "bitmapUrls" (String[]) 返回
 */
public class MultiPictureSelectorActivity extends AdBaseActivity {

    private static final int REQUEST_PREVIEW = 1;

    private final List<ImageItem> images = new ArrayList<>();
    /**
     * Paths chosen so far, in the order they were chosen; this list, not the items' flags, is what
     * gets returned.
     */
    private final ArrayList<String> selectedUrls = new ArrayList<>();
    private List<ImageSelection> albums = new ArrayList<>();
    /**
     * How many more pictures may be chosen, as computed in startForResult; it is 0 when the extra
     * is missing, and then every select attempt shows the full toast.
     */
    private int maxCount;
    private Uri photoUri;

    private TextView completeButton;
    private ListView albumList;
    private ImageGridAdapter gridAdapter;
    private AlbumListAdapter albumAdapter;

    /**
     * @param selectedCount pictures the caller already holds
     * @param maxCount      pictures the caller can hold in all
     */
    public static void startForResult(Activity activity, int selectedCount, int requestCode, int maxCount) {
        Intent intent = new Intent(activity, MultiPictureSelectorActivity.class);
        // Only the remaining room is passed: for example, 9 allowed with 3 already held gives 6.
        intent.putExtra("max", maxCount - selectedCount);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_picture_selector);
        initBackButton();
        maxCount = getIntent().getIntExtra("max", 0);

        completeButton = (TextView) findViewById(R.id.ab_edit);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        gridAdapter = new ImageGridAdapter(this, images, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each cell's tag holds its index in images; the first listener toggles the tick,
                // and the second opens the camera or the preview.
                toggle(images.get((Integer) v.getTag()));
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick((Integer) v.getTag());
            }
        });
        ((GridView) findViewById(R.id.grid)).setAdapter(gridAdapter);

        // A null album list becomes an empty one, so selectAlbum(0) falls back to bucket 0 and the
        // default title.
        albums = AlbumProvider.getInstance().loadAlbums(this);
        if (albums == null) {
            albums = new ArrayList<>();
        }
        albumAdapter = new AlbumListAdapter(this, albums);
        albumList = (ListView) findViewById(R.id.album_list);
        albumList.setAdapter(albumAdapter);
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectAlbum(position);
                albumList.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.ab_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumList.setVisibility(albumList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        selectAlbum(0);
    }

    /**
     * Position 0 is the all-images entry when any album exists; with none, all images are listed.
     */
    private void selectAlbum(int position) {
        // Bucket 0 and the default title are kept when position is past the end of the list;
        // otherwise the album's startTime is used as the bucket id and its url as the title.
        long bucketId = 0;
        String title = getString(R.string.picture_selector_title);
        for (int i = 0; i < albums.size(); i++) {
            // Exactly one album, the chosen one, is flagged enabled, or none when position is out
            // of range.
            albums.get(i).enabled = i == position;
        }
        if (position < albums.size()) {
            bucketId = albums.get(position).startTime;
            title = albums.get(position).url;
        }
        setActionBarTitle(title);
        images.clear();
        images.addAll(AlbumProvider.getInstance().loadImages(this, bucketId));
        // The provider hands back its cached items: their ticks follow this selection, not an earlier visit's.
        for (ImageItem item : images) {
            item.setPosition(selectedUrls.contains(item.getPath()) ? 1 : 0);
        }
        gridAdapter.notifyDataSetChanged();
        albumAdapter.notifyDataSetChanged();
        updateCompleteButton();
    }

    private void onImageClick(int position) {
        ImageItem item = images.get(position);
        // The camera cell is recognised by image id 0 at position 0; any other cell opens the
        // preview.
        if (item.getImageId() == 0 && position == 0) {
            photoUri = PhotoPicker.takePhoto(this);
            return;
        }
        // The preview pages through the pictures without the camera cell.
        ArrayList<ImageItem> pictures = new ArrayList<>(images);
        // The index is shifted along with the removal: tapping position 5 in a list with a camera
        // cell opens the preview at 4.
        int index = position;
        if (!pictures.isEmpty() && pictures.get(0).getImageId() == 0) {
            pictures.remove(0);
            index--;
        }
        ShowAlbumImageActivity.start(this, pictures, selectedUrls, index, maxCount, REQUEST_PREVIEW);
    }

    private void toggle(ImageItem item) {
        // Deselecting always goes through. Selecting works only below maxCount: with maxCount 3
        // and three chosen, a fourth tap only shows the full toast.
        if (item.getPosition() == 1) {
            item.setPosition(0);
            selectedUrls.remove(item.getPath());
        } else if (selectedUrls.size() >= maxCount) {
            ToastUtils.show(this, R.string.multi_picture_selected_full);
            return;
        } else {
            item.setPosition(1);
            selectedUrls.add(item.getPath());
        }
        gridAdapter.notifyDataSetChanged();
        updateCompleteButton();
    }

    private void updateCompleteButton() {
        // With nothing chosen, the button reads complete and is disabled; otherwise the text is
        // filled with the count and maxCount, for example 2 and 6.
        if (selectedUrls.isEmpty()) {
            completeButton.setText(getString(R.string.complete));
            completeButton.setEnabled(false);
        } else {
            completeButton.setText(getString(R.string.multi_picture_selected_text, selectedUrls.size(), maxCount));
            completeButton.setEnabled(true);
        }
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // Paths go back as a String[] under "bitmapUrls", which is what EvaluationActivity reads.
        data.putExtra("bitmapUrls", selectedUrls.toArray(new String[selectedUrls.size()]));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or preview leaves the selection as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The camera result is used only when photoUri was set by onImageClick in this instance.
        if (requestCode == PhotoPicker.REQUEST_TAKE_PHOTO && photoUri != null) {
            // The gallery is told about the new file. Its path is added only if there is room and
            // the path is not null, and the screen closes at once either way.
            PhotoPicker.notifyGallery(this, photoUri);
            String path = PhotoPicker.convertToPhotoUri(this, photoUri).getPath();
            if (selectedUrls.size() < maxCount && path != null) {
                selectedUrls.add(path);
            }
            finishWithResult();
        } else if (requestCode == REQUEST_PREVIEW && data != null) {
            // The preview hands back the whole selection; its flags are set on the shared items.
            ArrayList<String> selected = data.getStringArrayListExtra("select");
            selectedUrls.clear();
            if (selected != null) {
                selectedUrls.addAll(selected);
            }
            for (ImageItem item : images) {
                // Flags are set again from the new list, so cells deselected in the preview lose
                // their tick here.
                item.setPosition(selectedUrls.contains(item.getPath()) ? 1 : 0);
            }
            gridAdapter.notifyDataSetChanged();
            updateCompleteButton();
            // When the preview sets isFinish, the updated selection is returned straight away.
            if (data.getBooleanExtra("isFinish", false)) {
                finishWithResult();
            }
        }
    }
}
