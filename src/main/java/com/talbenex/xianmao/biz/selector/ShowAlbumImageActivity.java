/*
 * Shows album images one per page in a pager, lets the user tick images up to a limit, and hands
 * the chosen paths back to the launching screen. The start method packs the image list, already
 * selected paths, start index and limit into an intent, and onCreate unpacks them before building
 * the pager. Page changes and checkbox toggles both end in updatePageState, which refreshes the
 * counter, the checkbox and the complete button. Selection lives in two places kept in step by the
 * checkbox listener: the selectedUrls list and each ImageItem's position flag. Back and complete
 * both leave through finishWithResult, which always sets RESULT_OK with the current selection.
 */
package com.talbenex.xianmao.biz.selector;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.selector.adapter.ShowAlbumImageAdapter;
import com.talbenex.xianmao.biz.selector.support.ImageItem;

import java.util.ArrayList;

public class ShowAlbumImageActivity extends AdBaseFragmentActivity{

    private ArrayList<ImageItem> images;

    /**
     * Created up front so addAll, contains and size never meet null; the checkbox listener never
     * adds a path that is already present.
     */
    private ArrayList<String> selectedUrls = new ArrayList<String>();
    /**
     * Index of the page on screen, updated on every page selection; the checkbox listener uses it
     * to pick which item a toggle applies to.
     */
    private int position;
    private int maxCount;

    private ViewPager pager;

    private TextView completeButton;
    private TextView countText;
    private View titleBar;
    private View bottomBar;
    private CheckBox selectCheckBox;

    private ShowAlbumImageAdapter adapter;

    /**
     * Becomes true as soon as showBars starts, but false only when the hide animation ends.
     */
    private boolean barsVisible = true;

    /**
     * The extra keys here must match the ones onCreate reads; the caller gets the selection back
     * in onActivityResult under requestCode.
     */
    public static void start(Activity context, ArrayList<ImageItem> imagePaths, ArrayList<String> urls, int position, int max, int requestCode) {
        Intent intent = new Intent(context, ShowAlbumImageActivity.class);
        intent.putParcelableArrayListExtra("urls", imagePaths);
        intent.putStringArrayListExtra("select", urls);
        intent.putExtra("position", position);
        intent.putExtra("max", max);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "urls" key carries ImageItem parcelables, not plain strings.
        images = getIntent().getParcelableArrayListExtra("urls");
        ArrayList<String> pathList = getIntent().getStringArrayListExtra("select");
        if (pathList != null) {
            selectedUrls.addAll(pathList);
        }
        position = getIntent().getIntExtra("position", 0);
        maxCount = getIntent().getIntExtra("max", 0);

        // Checked before setContentView, so with no images the screen closes without inflating
        // views and without setting a result.
        if(images == null || images.size() == 0) {
            finish();
            return;
        }

        setContentView(R.layout.show_album_image);
        findViews();
        initPager();
        // Runs once so the counter, checkbox and button match the start page without waiting for a
        // page change.
        updatePageState();
    }

    private void findViews() {
        // The activity itself handles clicks for back and complete; onClick below sorts them by
        // view id.
        findViewById(R.id.back).setOnClickListener(this);
        titleBar = findViewById(R.id.show_album_title);
        bottomBar = findViewById(R.id.show_album_bottom);
        completeButton = (TextView) findViewById(R.id.show_album_complete);
        completeButton.setOnClickListener(this);
        countText = (TextView) findViewById(R.id.show_album_count);
        selectCheckBox = (CheckBox) findViewById(R.id.show_album_checkbox);


    }

    private void initPager() {
        pager = (ViewPager) findViewById(R.id.show_album_image_pageview);
        // Every tap on an image page toggles the title and bottom bars.
        adapter = new ShowAlbumImageAdapter(getSupportFragmentManager(), images, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(barsVisible) {
                    hideBars();
                }else {
                    showBars();
                }
            }
        });
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int page) {
                position = page;
                updatePageState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pager.setCurrentItem(position);

        // updatePageState calls setChecked, and that fires this listener whenever the state really
        // changes, so syncing the checkbox on a new page can run the add or remove logic for that
        // page's item.
        selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ImageItem item = images.get(position);
                if (isChecked) {
                    // The limit is checked before adding, so the count never exceeds maxCount. If
                    // "max" was never passed, maxCount stays 0 and every check is refused.
                    // Unchecking here re-enters this listener with isChecked false, which only clears the
                    // flag and removes a path that was never added.
                    if(selectedUrls.size() >= maxCount && !selectedUrls.contains(item.getPath())) {
                        compoundButton.setChecked(false);
                        Toast.makeText(ShowAlbumImageActivity.this, R.string.multi_picture_selected_full, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The item's position field doubles as its selected flag: 1 is selected, 0 is
                    // not. updatePageState reads it back to set the checkbox.
                    item.setPosition(1);
                    if(!selectedUrls.contains(item.getPath())) {
                        selectedUrls.add(item.getPath());
                    }
                } else {
                    item.setPosition(0);
                    selectedUrls.remove(item.getPath());
                }
                // On a re-entry the checkbox already holds the state being set, so this call does
                // not trigger the listener again.
                updatePageState();
            }
        });
    }

    private void updatePageState() {
        // For example, position 2 of 5 images shows "3/5".
        countText.setText((position + 1) + "/" + images.size());
        // The checkbox follows the item's flag, not whether its path is in selectedUrls.
        selectCheckBox.setChecked(images.get(position).getPosition() == 1);
        updateCompleteButton();
    }

    private void showBars() {
        barsVisible = true;
        AnimatorSet set = new AnimatorSet();

        // The title bar slides down from one bar height above its place to its resting spot; both
        // animators run 300 ms together.
        ObjectAnimator topAnimator = ObjectAnimator.ofFloat(titleBar, "translationY", -titleBar.getHeight(), 0);
        topAnimator.setDuration(300);

        // The bottom bar is offset by the title bar's height, not its own: with a 120 px title bar
        // it rises from +120 to 0.
        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomBar, "translationY", titleBar.getHeight(), 0);
        bottomAnimator.setDuration(300);

        set.playTogether(topAnimator, bottomAnimator);
        set.start();
    }

    private void hideBars() {
        AnimatorSet set = new AnimatorSet();

        // Mirrors showBars, moving the title bar up and the bottom bar down by the title bar's
        // height.
        ObjectAnimator topAnimator = ObjectAnimator.ofFloat(titleBar, "translationY", 0, -titleBar.getHeight());
        topAnimator.setDuration(300);

        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomBar, "translationY", 0, titleBar.getHeight());
        bottomAnimator.setDuration(300);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                barsVisible = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        set.playTogether(topAnimator, bottomAnimator);
        set.start();
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id are ignored.
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.show_album_complete:
                finishWithResult(true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving by back still returns the current selection, marked with isFinish false so the
        // caller can tell it apart from complete.
        finishWithResult(false);
    }

    private void updateCompleteButton() {
        // With nothing selected the button shows the plain label and cannot be pressed.
        if(selectedUrls == null || selectedUrls.size() == 0) {
            completeButton.setText(getString(R.string.complete));
            completeButton.setEnabled(false);
        }else {
            // Shows the count against the limit, for example 2 and 9 filled into the format
            // string.
            completeButton.setText(getString(R.string.multi_picture_selected_text, selectedUrls.size(), maxCount));
            completeButton.setEnabled(true);
        }
    }

    /**
     * The flag is sent as "isFinish"; only the complete button passes true.
     */
    private void finishWithResult(boolean finish) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("select", selectedUrls);
        intent.putExtra("isFinish", finish);
        setResult(RESULT_OK, intent);
        finish();

    }
}
