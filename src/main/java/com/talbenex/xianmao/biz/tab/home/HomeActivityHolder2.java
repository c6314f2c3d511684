/*
 * Shows a timed activity: a cover image scaled to its declared size and an hours/minutes/seconds
 * countdown to its end time. setData stores the first activity of the list and draws the countdown
 * once. refresh() redraws it from the stored activity, so the countdown only advances when refresh
 * is called again. The cover is clickable only when the activity has a redirect URI, which is
 * carried in the image's tag.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.framework.model.HomeActivityVo;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.List;

public class HomeActivityHolder2 extends BaseFeedHolder implements View.OnClickListener {

    private TextView hour;
    private TextView minute;
    private TextView second;
    private MagicImageView image;
    /**
     * Holds the activity last bound so refresh() can recompute the countdown. It is null after a
     * bind with an empty list.
     */
    private HomeActivityVo activity;

    public HomeActivityHolder2(ViewGroup parentView) {
        super(parentView, R.layout.home_activity);
        hour = (TextView)$(R.id.activity_hour);
        minute = (TextView)$(R.id.activity_minute);
        second = (TextView)$(R.id.activity_second);
        image= (MagicImageView) $(R.id.home_activity_image);
    }

    @Override
    public void setData(RecommendVo vo) {
        List<HomeActivityVo> activitys = vo.getList();
        if(activitys!=null && activitys.size() >0){
            activity =activitys.get(0);
            updateCountdown(activity);
            loadScaledImage(image, activity.getCover_width(), activity.getCover_height(), activity.getCover());
            String redirect = activity.getRedirect_uri();
            // The URI travels in the view tag so this holder can serve as one shared listener;
            // clearing both tag and listener stops a recycled view from opening an old URI.
            if(!TextUtils.isEmpty(redirect)) {
                image.setTag(redirect);
                image.setOnClickListener(this);
            } else {
                image.setTag(null);
                image.setOnClickListener(null);
            }
        } else {
            activity = null;
        }
    }

    private void updateCountdown(HomeActivityVo activity) {

        // A finished flag of 1 or an end time already passed both show all zeros; the comparison
        // treats end_time as epoch milliseconds.
        if(activity.getIs_finished() == 1 || activity.getEnd_time()<=System.currentTimeMillis()){
            hour.setText("00");
            minute.setText("00");
            second.setText("00");
            return;
        }

        // Converts the remaining milliseconds to whole seconds and splits them. For 3,725 s: ss =
        // 5, mm = 62 % 60 = 2, hh = 1, shown as "01", "02", "05".
        long time = (activity.getEnd_time() - System.currentTimeMillis()) /1000;
        long ss =  time % 60;
        long mm = (time / 60) %60;
        long hh = time /60/60;

        String sss = ss < 10 ? "0" + String.valueOf(ss) : String.valueOf(ss);
        String mmm = mm < 10 ? "0" + String.valueOf(mm) : String.valueOf(mm);
        String hhh;
        // Hours are capped at two digits: 100 hours or more shows "99", while minutes and seconds
        // still show their real values.
        if(hh >= 100l) {
            hhh = "99";
        } else if(hh < 10) {
            hhh = "0" + String.valueOf(hh);
        } else {
            hhh = String.valueOf(hh);
        }

        hour.setText(hhh);
        minute.setText(mmm);
        second.setText(sss);
    }

    /**
     * Does nothing when the last bind had no activity.
     */
    public void refresh() {
        if(activity != null) {
            updateCountdown(activity);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is always a String or null, as set in setData.
        String redirect = (String) v.getTag();
        CommonUtils.openRedirectUri(getContext(), redirect);
    }
}
