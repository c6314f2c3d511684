/*
 * Feed row for a timed activity. setData keeps the first HomeActivityVo, stores its redirect URI
 * as the cover's tag for onClick, and loads the cover scaled to the screen width. setData does not
 * draw the countdown; refresh must be called to write it into timeView from the stored activityVo.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.framework.model.HomeActivityVo;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.List;

public class TimeLimitHolder extends BaseFeedHolder implements View.OnClickListener {
  private MagicImageView coverView;
  private TextView timeView;
  private HomeActivityVo activityVo;

  public TimeLimitHolder(ViewGroup parent) {
    super(parent, R.layout.home_image_time_limit_layout);
    coverView = (MagicImageView) $(R.id.home_imageview);
    timeView = (TextView) $(R.id.time_limit);
  }
  
  @Override
  public void setData(RecommendVo vo) {
    List<HomeActivityVo> list = vo.getList();
    if (list != null && list.size() > 0) {
      activityVo = list.get(0);
      String redirectUri = activityVo.getRedirect_uri();
      // onClick reads the URI back from this tag.
      coverView.setTag(redirectUri);
      coverView.setOnClickListener(this);
      loadCover(coverView, activityVo.getCover_width(),
              activityVo.getCover_height(), activityVo.getCover());
    }
  }

  /**
   * Scales the cover to the full screen width while keeping its ratio, and treats a zero width as
   * 320. For example, a 640x320 cover on a 1080 px screen gives aspect 0.5, a height of 540, and
   * an image URL built for 1080x540.
   */
  protected void loadCover(MagicImageView imageView, float coverWidth, float coverHeight, String cover) {
    if (coverWidth == 0) {
      coverWidth = 320;
    }
    float aspect = coverHeight / coverWidth;
    int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    float pictureHeight = screenWidth * aspect;
    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
    lp.width = screenWidth;
    lp.height = (int) pictureHeight;
    imageView.setLayoutParams(lp);

    cover = CommonUtils.buildResizedImageUrl(cover, screenWidth, (int) pictureHeight);
    imageView.loadImage(cover);
  }

  private void refreshCountdown(HomeActivityVo activityVo) {
    StringBuilder builder = new StringBuilder();
    // A finished flag of 1 or an end time already passed shows the finish label with zeroed time.
    if(activityVo.getIs_finished() == 1 || activityVo.getEnd_time() <= System.currentTimeMillis()) {
      builder.append(getContext().getString(R.string.home_finish));
      builder.append("00").append(" : ").append("00").append(" : ").append("00");
      timeView.setText(builder.toString());
      return;
    }
    builder.append(getContext().getString(R.string.home_category_limit));
    // Remaining whole seconds are split into parts: 3725 s gives hour 1, minute 2 and second 5,
    // shown as "01 : 02 : 05".
    long timestamp = (activityVo.getEnd_time() - System.currentTimeMillis()) / 1000;
    long second = timestamp % 60;
    long minute = timestamp / 60 % 60;
    long hour = timestamp / 60 / 60;
    StringBuilder timeBuilder = new StringBuilder();
    // Twenty-four hours or more show only whole days: 90000 s is 25 h and shows 1 followed by the
    // day label.
    if(hour >= 24){
      long day = hour/24;
      timeBuilder.append(day);
      timeBuilder.append(getContext().getString(R.string.home_category_limit_day));
    }else {
      String secondStr = second < 10 ? "0" + String.valueOf(second) : String.valueOf(second);
      String minuteStr = minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);
      String hourStr = String.valueOf(hour);
      if (hour >= 100) {
        hourStr = "99";
      } else if (hour < 10) {
        hourStr = "0" + String.valueOf(hour);
      }
      timeBuilder.append(hourStr).append(" : ").append(minuteStr).append(" : ").append(secondStr);
    }
    builder.append(timeBuilder);
    timeView.setText(builder.toString());
  }

  /**
   * Returns content with the characters from begin (inclusive) to end (exclusive) drawn in one
   * fixed color.
   */
  public SpannableString highlight(Context context, String content,int begin,int end) {
    SpannableString highlightText = new SpannableString(content);
    highlightText.setSpan(new ForegroundColorSpan(Color.parseColor("#f43822")), begin, end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return highlightText;
  }

  /**
   * Does nothing until setData has stored an activity.
   */
  public void refresh(){
    if(activityVo != null) {
      refreshCountdown(activityVo);
    }
  }

  @Override
  public void onClick(View v) {
    // The tag was set to the redirect URI in setData.
    String uri = (String) v.getTag();
    com.talbenex.xianmao.utils.CommonUtils.openRedirectUri(getContext(), uri);
  }
}
