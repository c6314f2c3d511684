/*
 * Reads pictures from the external MediaStore and turns them into album entries and image items.
 * loadAlbums runs one grouped query for bucket ids and counts. It then queries each bucket for its
 * newest existing file and puts a combined all-images entry with startTime 0 at the front.
 * loadImages lists one bucket, or every image when the id is 0, skipping paths whose file is
 * missing. Items are cached by path on the single shared instance, so repeated loads return the
 * same ImageItem objects until clearCache runs, and getImageItem finds them by path.
 */
package com.talbenex.xianmao.biz.selector.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.talbenex.xianmao.biz.selector.support.ImageItem;
import com.talbenex.xianmao.biz.selector.support.ImageSelection;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * Tips:加载媒体信息
 *
 * </pre>
 */
public class AlbumProvider {
    private final static String BUCKET_SELECTION = MediaStore.Images.Media.BUCKET_ID + " = ?";
    /**
     * Each row of the grouped album query has the bucket id at index 0 and that bucket's image
     * count at index 1.
     */
    private final static String[] ALBUM_PROJECTION = new String[]{
        MediaStore.Images.Media.BUCKET_ID,
        "COUNT(" + MediaStore.Images.Media._ID + ") "};
    private final static String[] BUCKET_IMAGE_PROJECTION = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
    public static final int THUMBNAIL_SIZE = 300;
    /**
     * Newest pictures first, by date taken.
     */
    public static final String ORDER_BY_DATE_DESC = MediaStore.Images.Media.DATE_TAKEN + " DESC";

    private static final String[] EMPTY_ARGS = new String[0];
    private static final String[] IMAGE_PROJECTION = new String[]{MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DATA};

    public static final int MAX_COUNT = 1000;

    private static AlbumProvider instance;

    /**
     * Maps a file path to the single ImageItem made for it, for as long as this instance lives.
     */
    private Map<String, ImageItem> imageCache = new HashMap<>();

    private AlbumProvider() {
    }

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static AlbumProvider getInstance() {
        if (instance == null) {
            instance = new AlbumProvider();
        }
        return instance;
    }

    public List<ImageSelection> loadAlbums(Context context) {
        List<ImageSelection> albums = null;
        // The selection closes the parenthesis the provider puts around it and adds GROUP BY
        // bucket_id, so each row is one bucket with its COUNT.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ALBUM_PROJECTION, MediaStore.Images.Media.BUCKET_ID + "!=0) GROUP BY (bucket_id ", null, ORDER_BY_DATE_DESC);

        // If the query returns no cursor, the method returns null rather than an empty list.
        if (cursor != null) {
            albums = new ArrayList<ImageSelection>();
            try {
                if (cursor.moveToFirst()) {
                    do {
                        long bucketId = cursor.getLong(0);
                        ImageSelection album = loadAlbum(context, cursor.getInt(1), bucketId);
                        if (album != null) {
                            albums.add(album);
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
            // The all-images entry copies the cover path and id from the first album in the list
            // and is enabled; it is added only when at least one album loaded.
            if (albums.size() > 0) {
                ImageSelection latest = albums.get(0);
                ImageSelection album =
                    new ImageSelection();
                album.startTime = 0L;
                album.url = "所有图片";
                album.endTime = latest.endTime;
                album.title = latest.title;
                album.enabled = true;
                albums.add(0, album);
            }
        }
        return albums;
    }

    /**
     * Walks the bucket's images newest first, recording each row's id and path and taking the
     * album name from the path's parent folder. It stops at the first path whose file exists; for
     * example, /sdcard/DCIM/Camera/a.jpg gives the name Camera. If no file exists, it returns null
     * and loadAlbums drops the album.
     */
    private ImageSelection loadAlbum(Context context, int count, long bucketId) {
        boolean enable = false;
        ImageSelection album = new ImageSelection();
        album.kind = count;
        album.startTime = bucketId;
        album.enabled = false;

        ContentResolver contentResolver = context.getContentResolver();
        String selection = new StringBuffer(MediaStore.Images.Media.BUCKET_ID).append(" in (").append(bucketId).append(")").toString();
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                BUCKET_IMAGE_PROJECTION, selection, null,
                ORDER_BY_DATE_DESC);

        try {
            while (cursor.moveToNext()) {
                album.endTime = cursor.getLong(0);
                album.title = cursor.getString(1);
                if (!TextUtils.isEmpty(album.title)) {
                    String[] parts = album.title.split("/");
                    if (parts.length >= 2) {
                        album.url = parts[parts.length - 2];
                        if(new File(album.title).exists()){
                            enable = true;
                            break;
                        }
                    }
                }
            }
            return enable ? album : null;
        } finally {
            cursor.close();
        }
    }

    public List<ImageItem> loadImages(Context context, long bucketId) {
        List<ImageItem> items = new ArrayList<ImageItem>();

        // Bucket id 0 means all images: an item with id 0 and an empty path goes first, and
        // ImageGridAdapter shows it as the camera tile.
        if(bucketId==0){
            ImageItem defaultItem = new ImageItem(0, "");
            items.add(defaultItem);
        }

        Cursor cursor = null;
        try {
            if (bucketId != 0) {
                cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION, BUCKET_SELECTION, selectionArgs(String.valueOf(bucketId)),
                    ORDER_BY_DATE_DESC);
            } else {
                cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION, null, null,
                        ORDER_BY_DATE_DESC);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    String path = cursor.getString(1);
                    // Rows with no path or a missing file are skipped, so the list can be shorter
                    // than the MediaStore count.
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        // Reusing the cached item keeps any state set on it across reloads of the
                        // same path.
                        ImageItem item = imageCache.get(path);
                        if (item == null) {
                            item = new ImageItem(id, path);
                            imageCache.put(path, item);
                        }
                        items.add(item);
                    }
                }
            }
        } catch (Exception e) {
            // return the images loaded so far
            Log.w("AlbumProvider", "loadImages failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    public ImageItem getImageItem(String path) {
        return imageCache.get(path);
    }

    /**
     * EMPTY_ARGS has no entries, so this yields just {arg}; for example, "42" gives {"42"}, and a
     * null arg gives the empty array.
     */
    private String[] selectionArgs(String arg) {
        String[] selectionArgs;
        if (arg != null) {
            int size = EMPTY_ARGS.length;
            selectionArgs = new String[size + 1];
            System.arraycopy(EMPTY_ARGS, 0, selectionArgs, 0, size);
            selectionArgs[size] = arg;
        } else {
            selectionArgs = EMPTY_ARGS;
        }
        return selectionArgs;
    }

    /**
     * Later loads then create fresh items, and getImageItem returns null for a path until it is
     * loaded again.
     */
    public void clearCache() {
        this.imageCache.clear();
    }

}
