// Stand-in for PhotoPicker (me.iwf.photopicker, not served): a grid of the images in the device's
// media store (newest first, GIFs only when asked for); up to MAX_COUNT can be ticked, and "done"
// returns their file paths under PhotoPicker.KEY_SELECTED_PHOTOS.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickerActivity extends Activity {

    private final ArrayList<String> photos = new ArrayList<String>();
    private final ArrayList<String> selected = new ArrayList<String>();
    private int maxCount;
    private Button doneButton;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the maximum count and the GIF flag are read here; the camera and preview extras are
        // ignored, unlike the library, which adds a camera cell and opens a full-screen preview
        // when a photo is tapped, both on by default.
        maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        boolean showGif = getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false);
        if (savedInstanceState != null) {
            selected.addAll(savedInstanceState.getStringArrayList(PhotoPicker.KEY_SELECTED_PHOTOS));
        }
        loadPhotos(showGif);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF333333);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        View space = new View(this);
        doneButton = new Button(this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<String>(selected));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(doneButton);
        root.addView(bar);

        final int cell = getResources().getDisplayMetrics().widthPixels / 4;
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout item = (FrameLayout) convertView;
                if (item == null) {
                    item = new FrameLayout(PhotoPickerActivity.this);
                    item.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                    ImageView image = new ImageView(PhotoPickerActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    item.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    TextView mark = new TextView(PhotoPickerActivity.this);
                    mark.setGravity(Gravity.CENTER);
                    mark.setTextColor(Color.WHITE);
                    int size = cell / 4;
                    item.addView(mark, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
                }
                String path = photos.get(position);
                Glide.with(PhotoPickerActivity.this).load(new File(path)).centerCrop().into((ImageView) item.getChildAt(0));
                TextView mark = (TextView) item.getChildAt(1);
                int index = selected.indexOf(path);
                mark.setText(index >= 0 ? String.valueOf(index + 1) : "");
                mark.setBackgroundColor(index >= 0 ? 0xFF4CAF50 : 0x66000000);
                return item;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(photos.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        updateDone();
    }

    /**
     * All images go into one grid, unlike the library, which groups them by folder and lets the
     * user switch folders from a list.
     */
    private void loadPhotos(boolean showGif) {
        String selection = showGif ? null : MediaStore.Images.Media.MIME_TYPE + "!=?";
        String[] args = showGif ? null : new String[]{"image/gif"};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, selection, args,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    photos.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void toggle(String path) {
        if (selected.remove(path)) {
            updateDone();
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
            updateDone();
        }
    }

    private void updateDone() {
        doneButton.setText("完成(" + selected.size() + "/" + maxCount + ")");
        doneButton.setEnabled(!selected.isEmpty());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(PhotoPicker.KEY_SELECTED_PHOTOS, selected);
    }
}
