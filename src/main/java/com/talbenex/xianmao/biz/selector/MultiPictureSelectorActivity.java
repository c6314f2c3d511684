package com.talbenex.xianmao.biz.selector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevio.freeza.util.PhotoPicker;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.selector.adapter.AlbumListAdapter;
import com.talbenex.xianmao.biz.selector.adapter.ImageGridAdapter;
import com.talbenex.xianmao.biz.selector.album.AlbumProvider;
import com.talbenex.xianmao.biz.selector.support.ImageItem;
import com.talbenex.xianmao.biz.selector.support.ImageSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks several pictures from the device albums: a grid of one album's images (the camera cell
 * first in "all images"), the album list under the title, a full-screen preview, and the picked
 * file paths handed back under "bitmapUrls".
 */
public class MultiPictureSelectorActivity extends AdBaseFragmentActivity {

    private static final int REQUEST_PREVIEW = 1;
    private static final int REQUEST_CAMERA = 2;

    private final List<ImageItem> images = new ArrayList<ImageItem>();
    private final ArrayList<String> selected = new ArrayList<String>();
    private List<ImageSelection> albums;
    private int maxCount;
    private Uri cameraUri;

    private ImageGridAdapter gridAdapter;
    private ListView albumList;
    private TextView titleView;
    private TextView completeButton;

    /**
     * @param selectedCount pictures the caller already holds
     * @param max           pictures the caller may hold in all; the rest is what can be picked here
     */
    public static void startForResult(Activity activity, int selectedCount, int requestCode, int max) {
        Intent intent = new Intent(activity, MultiPictureSelectorActivity.class);
        intent.putExtra("max", max - selectedCount);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_picture_selector);
        maxCount = getIntent().getIntExtra("max", 0);
        initBackButton();
        titleView = (TextView) findViewById(R.id.ab_title);
        titleView.setOnClickListener(this);
        completeButton = (TextView) findViewById(R.id.ab_edit);
        completeButton.setOnClickListener(this);

        gridAdapter = new ImageGridAdapter(this, images, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(images.get((Integer) v.getTag()));
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem((Integer) v.getTag());
            }
        });
        ((GridView) findViewById(R.id.grid)).setAdapter(gridAdapter);

        albumList = (ListView) findViewById(R.id.album_list);
        albums = AlbumProvider.getInstance().loadAlbums(this);
        if (albums == null) {
            albums = new ArrayList<ImageSelection>();
        }
        albumList.setAdapter(new AlbumListAdapter(this, albums));
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showAlbum(position);
            }
        });
        showAlbum(0);
    }

    /** Shows the album at this position of the list; with no albums, shows all images. */
    private void showAlbum(int position) {
        long bucketId = 0;
        String title = "所有图片";
        for (int i = 0; i < albums.size(); i++) {
            albums.get(i).enabled = i == position;
        }
        if (position < albums.size()) {
            bucketId = albums.get(position).startTime;
            title = albums.get(position).url;
        }
        images.clear();
        for (ImageItem item : AlbumProvider.getInstance().loadImages(this, bucketId)) {
            item.setPosition(selected.contains(item.getPath()) ? 1 : 0);
            images.add(item);
        }
        gridAdapter.notifyDataSetChanged();
        ((AlbumListAdapter) albumList.getAdapter()).notifyDataSetChanged();
        albumList.setVisibility(View.GONE);
        titleView.setText(title);
        updateCompleteButton();
    }

    private void toggle(ImageItem item) {
        if (item.getPosition() == 1) {
            item.setPosition(0);
            selected.remove(item.getPath());
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, R.string.multi_picture_selected_full, Toast.LENGTH_SHORT).show();
            return;
        } else {
            item.setPosition(1);
            selected.add(item.getPath());
        }
        gridAdapter.notifyDataSetChanged();
        updateCompleteButton();
    }

    /** The camera cell takes a photo; any other cell opens the album's pictures at that one. */
    private void openItem(int position) {
        ImageItem item = images.get(position);
        if (item.getImageId() == 0 && TextUtils.isEmpty(item.getPath())) {
            if (selected.size() >= maxCount) {
                Toast.makeText(this, R.string.multi_picture_selected_full, Toast.LENGTH_SHORT).show();
            } else {
                cameraUri = PhotoPicker.takePhoto(this, REQUEST_CAMERA);
            }
            return;
        }
        ArrayList<ImageItem> pictures = new ArrayList<ImageItem>();
        for (ImageItem image : images) {
            if (!TextUtils.isEmpty(image.getPath())) {
                pictures.add(image);
            }
        }
        ShowAlbumImageActivity.start(this, pictures, selected, pictures.indexOf(item), maxCount, REQUEST_PREVIEW);
    }

    private void updateCompleteButton() {
        if (selected.isEmpty()) {
            completeButton.setText(R.string.complete);
            completeButton.setEnabled(false);
        } else {
            completeButton.setText(getString(R.string.multi_picture_selected_text, selected.size(), maxCount));
            completeButton.setEnabled(true);
        }
    }

    private void finishWithSelection() {
        Intent data = new Intent();
        data.putExtra("bitmapUrls", selected.toArray(new String[selected.size()]));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ab_title) {
            albumList.setVisibility(albumList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v.getId() == R.id.ab_edit) {
            finishWithSelection();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK && cameraUri != null) {
                PhotoPicker.notifyGallery(this, cameraUri);
                selected.add(PhotoPicker.convertToPhotoUri(this, cameraUri).getPath());
                finishWithSelection();
            }
        } else if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_OK && data != null) {
            // The preview hands back the whole selection; "isFinish" means its complete button.
            ArrayList<String> picked = data.getStringArrayListExtra("select");
            selected.clear();
            if (picked != null) {
                selected.addAll(picked);
            }
            for (ImageItem item : images) {
                item.setPosition(selected.contains(item.getPath()) ? 1 : 0);
            }
            gridAdapter.notifyDataSetChanged();
            updateCompleteButton();
            if (data.getBooleanExtra("isFinish", false)) {
                finishWithSelection();
            }
        }
    }
}
