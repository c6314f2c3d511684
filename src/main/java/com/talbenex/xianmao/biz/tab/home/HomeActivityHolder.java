/*
 * Renders a three-image activity block on the home feed, with a countdown line for the first item.
 * setData needs at least three list entries: a HomeActivityVo whose cover sets the block height
 * and the countdown, then two RedirectVo images at half that height. The first item is kept so
 * that refresh can redraw the countdown from the current time; nothing in this class schedules
 * those calls. Tapping the first image opens its redirect URI through onClick.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.framework.model.HomeActivityVo;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.List;

public class HomeActivityHolder extends BaseFeedHolder implements View.OnClickListener {
    /**
     * The last activity bound by setData, which refresh reads. It stays set if later data's first
     * item is not a HomeActivityVo.
     */
    private HomeActivityVo activityVo;

    private MagicImageView activityImage1;
    private MagicImageView activityImage2;
    private MagicImageView activityImage3;
    private TextView activityText;

    public HomeActivityHolder(ViewGroup parent) {
        super(parent, R.layout.home_new_activity);
        activityImage1 = (MagicImageView) $(R.id.activity_new_image1);
        activityImage2 = (MagicImageView) $(R.id.activity_new_image2);
        activityImage3 = (MagicImageView) $(R.id.activity_new_image3);
        activityText = (TextView) $(R.id.activity_new_text);
    }

    @Override
    public void setData(RecommendVo data) {
        List<Object> items = data.getList();
        // With fewer than three entries, or a null list, all views are left as they were.
        if (items == null || items.size() <= 2) return;

        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int maxWidth = screenWidth / 2;
        // Fallback height. If the first item is not a HomeActivityVo, the two other images get 300
        // / 2 = 150 px.
        int maxHeight = 300;

        Object object = items.get(0);
        if (object instanceof HomeActivityVo) {
            HomeActivityVo activityVo = (HomeActivityVo) object;
            this.activityVo = activityVo;
            updateCountdown(activityVo);
            // Keeps the cover's aspect ratio at half the screen width. A 400×300 cover on a 1080
            // px screen gives 0.75 × 540 = 405 px, and the other two images get 202 px.
            float rate = (float) activityVo.getCover_height() / activityVo.getCover_width();
            maxHeight = (int) (rate * maxWidth);
            loadImage(activityImage1, maxHeight, activityVo.getCover());
            String redirectUri = activityVo.getRedirect_uri();
            // The URI is carried in the view tag for onClick. Clearing both the tag and the
            // listener when the URI is empty keeps a rebind from holding on to the previous item's
            // link.
            if (!TextUtils.isEmpty(redirectUri)) {
                activityImage1.setTag(redirectUri);
                activityImage1.setOnClickListener(this);
            } else {
                activityImage1.setTag(null);
                activityImage1.setOnClickListener(null);
            }
        }

        object = items.get(1);
        if (object instanceof RedirectVo) {
            RedirectVo redirectVo = (RedirectVo) object;
            loadImage(activityImage2, maxHeight / 2, redirectVo.getImage_url());
            bindRedirect(activityImage2, redirectVo);
        }

        object = items.get(2);
        if (object instanceof RedirectVo) {
            RedirectVo redirectVo = (RedirectVo) object;
            loadImage(activityImage3, maxHeight / 2, redirectVo.getImage_url());
            bindRedirect(activityImage3, redirectVo);
        }
    }

    private void updateCountdown(HomeActivityVo activityVo) {
        StringBuilder builder = new StringBuilder();
        builder.append(activityVo.getActivity_name()).append(" ");
        // Only an activity that is not finished and whose end time is still ahead gets a live
        // countdown. Otherwise a fixed all-zero time is shown without the highlight.
        if (activityVo.getIs_finished() != 1 && activityVo.getEnd_time() > System.currentTimeMillis()) {
            // Remaining milliseconds become hours, minutes and seconds. For example, 3,725,000 ms
            // is 3725 s and is shown as 01 : 02 : 05.
            long time = activityVo.getEnd_time() - System.currentTimeMillis();
            time = time / 1000;
            long seconds = time % 60;
            long minutes = time / 60 % 60;
            long hours = time / 60 / 60;
            String secondStr = seconds < 10 ? "0" + String.valueOf(seconds) : String.valueOf(seconds);
            String minuteStr = minutes < 10 ? "0" + String.valueOf(minutes) : String.valueOf(minutes);
            String hourStr = String.valueOf(hours);
            // Hours are capped at 99 and padded below 10, so the hour part is always two
            // characters.
            if (hours >= 100) {
                hourStr = "99";
            } else if (hours < 10) {
                hourStr = "0" + String.valueOf(hours);
            }

            builder.append(hourStr).append(" : ").append(minuteStr).append(" : ").append(secondStr);
            String text = builder.toString();
            // The span covers the last two characters, which are the seconds digits.
            activityText.setText(highlightSpan(getContext(), text, text.length() - 2, text.length()));
        } else {
            builder.append("00").append(" : ").append("00").append(" : ").append("00");
            activityText.setText(builder.toString());
        }
    }

    /**
     * Colours the range [start, end) of content with one fixed colour. The exclusive flags keep
     * text inserted at either edge outside the span.
     */
    public SpannableString highlightSpan(Context context, String content, int start, int end) {

        SpannableString style = new SpannableString(content);

        style.setSpan(new ForegroundColorSpan(Color.parseColor("#f43822")), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return style;
    }

    public void refresh() {
        if (activityVo != null) {
            updateCountdown(activityVo);
        }
    }

    /**
     * Every image is set to half the screen width. The URL is rebuilt for that width and the given
     * height before it is loaded.
     */
    private void loadImage(MagicImageView imageView, int height, String url) {
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int maxWidth = screenWidth / 2;

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = height;
        params.width = maxWidth;
        imageView.setLayoutParams(params);
        String imageUrl = CommonUtils.buildResizedImageUrl(url, maxWidth, height);
        imageView.loadImageWithPlaceholder(imageUrl, 0);
    }

    @Override
    public void onClick(View v) {
        // In this class only the first image registers this listener, so the tag is the redirect
        // URI string set in setData.
        String url = (String) v.getTag();
        CommonUtils.openRedirectUri(getContext(), url);
    }
}
