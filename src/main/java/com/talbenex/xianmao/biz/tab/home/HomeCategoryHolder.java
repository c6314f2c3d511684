/*
 * Shows up to five category entries in fixed slots, each with a name, an image and a click
 * redirect, under the common header that HomeItemHolder binds. The constructor finds every slot's
 * views once. setData fills slots by list position, and only the third slot also shows a
 * description.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.belnevio.freeza.image.MagicImageView;

import java.util.List;

public class HomeCategoryHolder extends HomeItemHolder {

    TextView name1;
    MagicImageView image1;
    View layout1;

    TextView name2;
    MagicImageView image2;
    View layout2;

    TextView name3;
    TextView desc3;
    MagicImageView image3;
    View layout3;

    TextView name4;
    MagicImageView image4;
    View layout4;

    TextView name5;
    MagicImageView image5;
    View layout5;

    public HomeCategoryHolder(ViewGroup parentView) {
		super(parentView, R.layout.home_category_item);
        // Must run here because the inherited setData uses the header views that initViews looks
        // up; without this call those fields stay null.
        super.initViews();

        name1 = (TextView) $(R.id.home_category_name_1);
        image1 = (MagicImageView) $(R.id.home_category_image_1);
        layout1 = $(R.id.home_category_layout1);

        name2 = (TextView) $(R.id.home_category_name_2);
        image2 = (MagicImageView) $(R.id.home_category_image_2);
        layout2 = $(R.id.home_category_layout2);

        name3= (TextView) $(R.id.home_category_name_3);
        desc3 = (TextView) $(R.id.home_category_desc_3);
        image3 = (MagicImageView) $(R.id.home_category_image_3);
        layout3 = $(R.id.home_category_layout3);

        name4= (TextView) $(R.id.home_category_name_4);
        image4 = (MagicImageView) $(R.id.home_category_image_4);
        layout4 = $(R.id.home_category_layout4);

        name5= (TextView) $(R.id.home_category_name_5);
        image5 = (MagicImageView) $(R.id.home_category_image_5);
        layout5 = $(R.id.home_category_layout5);
	}

	@Override
	public void setData(RecommendVo vo) {
        // The header is bound first from the same model, then the slots.
        super.setData(vo);
        List<RedirectVo> data = vo.getList();
        for (int i = 0; i < data.size(); i++) {
            RedirectVo item = data.get(i);
            // The list index picks the slot, so the order of the list decides placement. Entries
            // past index 4 have no slot and are skipped.
            switch (i){
                case 0:
                    name1.setText(item.getTitle());
                    image1.loadImage(item.getImage_url());
                    bindRedirect(layout1, item);
                    break;
                case 1:
                    name2.setText(item.getTitle());
                    image2.loadImage(item.getImage_url());
                    bindRedirect(layout2, item);
                    break;
                case 2:
                    name3.setText(item.getTitle());
                    // The third slot is the only one with a description view, filled from the
                    // subtitle.
                    desc3.setText(item.getSubtitle());
                    image3.loadImage(item.getImage_url());
                    bindRedirect(layout3, item);
                    break;
                case 3:
                    name4.setText(item.getTitle());
                    image4.loadImage(item.getImage_url());
                    bindRedirect(layout4, item);
                    break;
                case 4:
                    name5.setText(item.getTitle());
                    image5.loadImage(item.getImage_url());
                    bindRedirect(layout5, item);
                    break;
            }
        }

	}
}
