/*
 * Fills a four-column grid of square tip pictures loaded from URL strings.
 */
package com.talbenex.publish.lib.skill;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.widget.recycler.BaseListAdapter;
import com.talbenex.widget.recycler.ViewFinder;
import com.talbenex.widget.units.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;
import com.merchant.talbenex.publish.lib.R;

public class TipGridAdapter extends BaseListAdapter<String>{

    int itemWidth;

    public TipGridAdapter(Context context) {
        super(context);
         // Screen width minus both side paddings and three gaps between four columns, divided by
         // four; for example, 1080px width, 45px paddings and 30px spacing give (1080 - 45 - 45 -
         // 3 × 30) / 4 = 225px.
         itemWidth = (int) ((CommonUtils.getScreenSize(context).x -
                 context.getResources().getDimension(R.dimen.shot_skill_pdl)-
                 context.getResources().getDimension(R.dimen.shot_skill_pdr) -
                  3*context.getResources().getDimension(R.dimen.shot_skill_spacing))/4);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView ==null){
            convertView = inflater.inflate(R.layout.pl_shot_skill_grid_item_layout,null);
        }
        MagicImageView imageView = ViewFinder.findCachedView(convertView,android.R.id.icon);
        // Width and height both take itemWidth, so every picture is square whatever the layout
        // file declares.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = itemWidth;
        params.height = itemWidth;
        imageView.setLayoutParams(params);
        imageView.loadImage(items.get(position));
        return convertView;
    }
}
