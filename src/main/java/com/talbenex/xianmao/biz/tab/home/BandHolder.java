/*
 * Lays out seven fixed promotional tiles on the home feed and fills them from a recommendation's
 * item list. The constructor works out two cell sizes from the screen width. The first four tiles
 * get one height and the last three get another. setData then walks the list by index and binds
 * the title, image, subtitle and redirect of the tile at that index.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.belnevio.freeza.image.MagicImageView;

import java.util.List;

public class BandHolder extends HomeItemHolder {
    /**
     * Height of tiles 1–4: half of the width left after margins, divided by 1.8. For example, a
     * 1080 px screen with margins totalling 32 gives 1048 / 2 / 1.8 ≈ 291 px.
     */
    int cellHeight;
    /**
     * A third of the width left after margins, used as the height of tiles 5–7. With 1048 usable
     * pixels, integer division gives 349.
     */
    int cellWidth;
    View band1Layout, band2Layout, band3Layout, band4Layout;
    TextView band1Title, band2Title, band3Title, band4Title;
    MagicImageView band1Image, band2Image, band3Image, band4Image;
    TextView band1Desc, band2Desc, band3Desc, band4Desc;

    View band5Layout, band6Layout, band7Layout;
    TextView band5Title, band6Title, band7Title;
    MagicImageView band5Image, band6Image, band7Image;
    TextView band5Desc, band6Desc, band7Desc;

    public BandHolder(ViewGroup parent) {
        super(parent, R.layout.home_band_item);
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // The horizontal margin dimension is doubled before it is subtracted from the screen
        // width, so both sizes below are based on the screen minus two margins.
        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 2;
        cellHeight = (int) ((screenWidth - margin) / 2.0f / 1.8f);
        cellWidth = (screenWidth - margin) / 3;

        super.initViews();

        // A width of 0 with weight 1 lets the parent LinearLayout share its width among the
        // weighted tiles. This single params object is shared by tiles 1–4.
        LinearLayout.LayoutParams bandParams = new LinearLayout.LayoutParams(0, cellHeight, 1);

        band1Layout = $(R.id.home_band_layout1);
        band1Layout.setLayoutParams(bandParams);
        band1Title = (TextView) $(R.id.home_band_title_1);
        band1Image = (MagicImageView) $(R.id.home_band_image_1);
        band1Desc = (TextView) $(R.id.home_band_desc_1);

        band2Layout = $(R.id.home_band_layout2);
        band2Layout.setLayoutParams(bandParams);
        band2Title = (TextView) $(R.id.home_band_title_2);
        band2Image = (MagicImageView) $(R.id.home_band_image_2);
        band2Desc = (TextView) $(R.id.home_band_desc_2);

        band3Layout = $(R.id.home_band_layout3);
        band3Layout.setLayoutParams(bandParams);
        band3Title = (TextView) $(R.id.home_band_title_3);
        band3Image = (MagicImageView) $(R.id.home_band_image_3);
        band3Desc = (TextView) $(R.id.home_band_desc_3);

        band4Layout = $(R.id.home_band_layout4);
        band4Layout.setLayoutParams(bandParams);
        band4Title = (TextView) $(R.id.home_band_title_4);
        band4Image = (MagicImageView) $(R.id.home_band_image_4);
        band4Desc = (TextView) $(R.id.home_band_desc_4);


        // A new params object is created instead of changing the old one, because tiles 1–4 still
        // hold a reference to the first and would otherwise take on the new height.
        bandParams = new LinearLayout.LayoutParams(0, cellWidth, 1);
        band5Layout = $(R.id.home_band_layout5);
        band5Layout.setLayoutParams(bandParams);
        band5Title = (TextView) $(R.id.home_band_title_5);
        band5Image = (MagicImageView) $(R.id.home_band_image_5);
        band5Desc = (TextView) $(R.id.home_band_desc_5);

        band6Layout = $(R.id.home_band_layout6);
        band6Layout.setLayoutParams(bandParams);
        band6Title = (TextView) $(R.id.home_band_title_6);
        band6Image = (MagicImageView) $(R.id.home_band_image_6);
        band6Desc = (TextView) $(R.id.home_band_desc_6);

        band7Layout = $(R.id.home_band_layout7);
        band7Layout.setLayoutParams(bandParams);
        band7Title = (TextView) $(R.id.home_band_title_7);
        band7Image = (MagicImageView) $(R.id.home_band_image_7);
        band7Desc = (TextView) $(R.id.home_band_desc_7);
    }

    @Override
    public void setData(RecommendVo data) {
        // Each element is cast to RedirectVo, so an element of any other type throws
        // ClassCastException. Indices 0–6 bind tiles 1–7. Elements past the seventh match no case
        // and are ignored. With fewer than seven elements, the remaining tiles keep whatever they
        // were last bound with.
        List<Object> list = data.getList();
        for (int i = 0; i < list.size(); i++) {
            RedirectVo item = (RedirectVo) list.get(i);
            switch (i) {
                case 0:
                    band1Title.setText(item.getTitle());
                    band1Image.loadImage(item.getImage_url());
                    band1Desc.setText(item.getSubtitle());
                    bindRedirect(band1Layout, item);
                    break;
                case 1:
                    band2Title.setText(item.getTitle());
                    band2Image.loadImage(item.getImage_url());
                    band2Desc.setText(item.getSubtitle());
                    bindRedirect(band2Layout, item);
                    break;
                case 2:
                    band3Title.setText(item.getTitle());
                    band3Image.loadImage(item.getImage_url());
                    band3Desc.setText(item.getSubtitle());
                    bindRedirect(band3Layout, item);
                    break;
                case 3:
                    band4Title.setText(item.getTitle());
                    band4Image.loadImage(item.getImage_url());
                    band4Desc.setText(item.getSubtitle());
                    bindRedirect(band4Layout, item);
                    break;
                case 4:
                    band5Title.setText(item.getTitle());
                    band5Image.loadImage(item.getImage_url());
                    band5Desc.setText(item.getSubtitle());
                    bindRedirect(band5Layout, item);
                    break;
                case 5:
                    band6Title.setText(item.getTitle());
                    band6Image.loadImage(item.getImage_url());
                    band6Desc.setText(item.getSubtitle());
                    bindRedirect(band6Layout, item);
                    break;
                case 6:
                    band7Title.setText(item.getTitle());
                    band7Image.loadImage(item.getImage_url());
                    band7Desc.setText(item.getSubtitle());
                    bindRedirect(band7Layout, item);
                    break;
            }
        }
    }
}
