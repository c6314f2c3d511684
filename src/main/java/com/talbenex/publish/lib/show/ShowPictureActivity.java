/*
 * Full-screen pager for browsing a list of pictures, opened through start() with the list and the
 * page to show first. onCreate reads both extras back and closes at once when the list is missing
 * or empty. Otherwise it hands the list to ShowPictureAdapter, which makes one page per picture,
 * and tells ImageDotView the count before linking it to the pager as a page indicator.
 */
package com.talbenex.publish.lib.show;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.talbenex.activity.library.BaseWidgetActivity;
import com.talbenex.publish.lib.show.adapter.ShowPictureAdapter;
import com.talbenex.xianmao.widget.ImageDotView;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.merchant.talbenex.publish.lib.R;

import java.util.ArrayList;

public class ShowPictureActivity extends BaseWidgetActivity {

    private ViewPager viewPager;
    private ImageDotView imageDotView;
    private ShowPictureAdapter adapter;

    /**
     * The extra keys here must match the ones read in onCreate, and pos is a zero-based index into
     * urls.
     */
    public static void start(Context context, ArrayList<PictureVo> urls, int pos) {
        Intent intent = new Intent(context, ShowPictureActivity.class);
        intent.putParcelableArrayListExtra("urls", urls);
        intent.putExtra("position", pos);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_show_goods_image);
        ArrayList<PictureVo> urls = getIntent().getParcelableArrayListExtra("urls");
        if (urls == null || urls.size() <= 0) {
            finish();
            return;
        }
        int pos = getIntent().getIntExtra("position", 0);
        viewPager = (ViewPager) findViewById(R.id.show_goods_image_pageview);
        imageDotView = (ImageDotView) findViewById(R.id.show_goods_imagedot);
        adapter = new ShowPictureAdapter(getSupportFragmentManager(), urls);
        imageDotView.setImageCount(urls.size());
        viewPager.setAdapter(adapter);
        imageDotView.setViewPager(viewPager);
        // The pager starts on page 0, so only a nonzero index needs a jump.
        if (pos != 0) {
            viewPager.setCurrentItem(pos);
        }
    }
}
