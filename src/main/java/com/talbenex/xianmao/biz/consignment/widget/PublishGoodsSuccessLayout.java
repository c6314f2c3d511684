/*
 * Shows a card for a just-published goods item with its image, title, summary and price, plus
 * buttons to open the item or share it. showGoods stores the GoodsInfoVo that every click handler
 * reads, resets the animated views, fills the card and takes focus so dispatchKeyEvent can catch
 * the back key. dismiss slides the card down while fading the whole layout, and sets the layout
 * GONE when the slide ends. The layout starts GONE, so showGoods runs before any of its buttons
 * can be tapped.
 */
package com.talbenex.xianmao.biz.consignment.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.anim.BaseViewAnimator;
import com.talbenex.xianmao.anim.FadeOut;
import com.talbenex.xianmao.anim.SlideOutToBottom;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.NumberUtils;
import com.talbenex.xianmao.widget.ShareHelper;
import com.talbenex.xianmao.widget.share.ShareTarget;
import com.belnevio.freeza.image.MagicImageView;

public class PublishGoodsSuccessLayout extends FrameLayout{
     /**
      * Card width as a fraction of screen width; adjustImageSize shows a worked example.
      */
     private static final float WIDTH_RATIO = 0.6613333f;
     /**
      * Image side length as a fraction of the card width.
      */
     private static final float HEIGHT_RATIO = 0.8064516f;
     private static final int ANIMATION_DURATION = 400;
     /**
      * Set by showGoods and read by the detail and share click handlers.
      */
     private GoodsInfoVo goodsInfo;

     public PublishGoodsSuccessLayout(Context context) {
          super(context);
          initView(context);
     }

     public PublishGoodsSuccessLayout(Context context, AttributeSet attrs) {
          super(context, attrs);
          initView(context);
     }

     public PublishGoodsSuccessLayout(Context context, AttributeSet attrs, int defStyleAttr) {
          super(context, attrs, defStyleAttr);
          initView(context);
     }

     @TargetApi(21)
     public PublishGoodsSuccessLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
          super(context, attrs, defStyleAttr, defStyleRes);
          initView(context);
     }

     /**
      * Inflates the card, sizes it to the screen, sets the background color and wires the buttons.
      * Taps on this layout outside the card and on the close button both call dismiss.
      */
     private void initView(Context context){
          inflate(context, R.layout.publish_goods_success_layout, this);
          adjustImageSize(context);
          setBackgroundColor(Color.parseColor("#cc1A1A1A"));
          findViewById(R.id.check_goods).setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View v) {
                    GoodsDetailActivity.openDetail(getContext(), goodsInfo.getGoods_id());
               }
          });

          findViewById(R.id.close_btn).setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View v) {
                    dismiss();
               }
          });

          setVisibility(GONE);
          setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View v) {
                    dismiss();
               }
          });

          View weChatButton = findViewById(R.id.btn_we_chat);
          View friendCircleButton = findViewById(R.id.btn_friends);
          weChatButton.setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View v) {
                    // Both share buttons build the same payload from goodsInfo: name, summary,
                    // thumbnail and a URL formatted from goods_share_url with the goods id. They
                    // differ only in ShareTarget. The context is cast to Activity, so the layout
                    // must be hosted by one.
                    ShareHelper.createBuilder((Activity)getContext())
                            .setTitle(goodsInfo.getGoods_name())
                            .setDescription(goodsInfo.getSummary())
                            .setThumbUrl(goodsInfo.getThumb_url())
                            .setUrl(getContext().getString(R.string.goods_share_url, goodsInfo.getGoods_id()))
                            .share(ShareTarget.WECHAT);
               }
          });

          friendCircleButton.setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View v) {
                    ShareHelper.createBuilder((Activity)getContext())
                            .setTitle(goodsInfo.getGoods_name())
                            .setDescription(goodsInfo.getSummary())
                            .setThumbUrl(goodsInfo.getThumb_url())
                            .setUrl(getContext().getString(R.string.goods_share_url, goodsInfo.getGoods_id()))
                            .share(ShareTarget.FRIENDS);
               }
          });
     }

     /**
      * Example: with a screen width of 1080 px the card is (int)(1080 × 0.6613333) = 714 px wide,
      * and the square image is (int)(714 × 0.8064516) = 575 px per side.
      */
     private void adjustImageSize(Context context){
          View goodsLayout = findViewById(R.id.goods_layout);
          ViewGroup.LayoutParams params = goodsLayout.getLayoutParams();

          int screenWidth = (int)(CommonUtils.getScreenSize(context).x * WIDTH_RATIO);
          params.width = screenWidth;
          goodsLayout.setLayoutParams(params);

          MagicImageView imageView = (MagicImageView)findViewById(android.R.id.icon);
          params = imageView.getLayoutParams();
          params.width = params.height = (int)(screenWidth * HEIGHT_RATIO);
          imageView.setLayoutParams(params);
     }

     /**
      * Visibility and focus come first so that back presses reach dispatchKeyEvent. resetViews
      * then runs on the views that dismiss animates, before the content is filled in.
      */
     public void showGoods(GoodsInfoVo goodsInfo){
          this.goodsInfo = goodsInfo;
          setVisibility(VISIBLE);
          setFocusable(true); // for capture key event
          setFocusableInTouchMode(true);
          requestFocus();
          resetViews();
          MagicImageView imageView = (MagicImageView)findViewById(android.R.id.icon);
          TextView txtTitle = (TextView)findViewById(R.id.title);
          TextView txtDesc = (TextView)findViewById(R.id.desc);
          TextView txtPrice = (TextView)findViewById(R.id.price);
          // The image is requested at the size adjustImageSize put in the layout params, not the
          // measured size, which may not be known yet.
          imageView.loadImage(CommonUtils.buildResizedImageUrl(goodsInfo.getThumb_url(), imageView.getLayoutParams().width, imageView.getLayoutParams().height));
          txtTitle.setText(goodsInfo.getGoods_name());
          txtDesc.setText(goodsInfo.getSummary());
          // The price is passed through NumberUtils.formatDecimal and then formatted into the
          // goods_price string.
          txtPrice.setText(getContext().getString(R.string.goods_price, NumberUtils.formatDecimal(goodsInfo.getShop_price())));

     }

     public void resetViews(){
          BaseViewAnimator.resetView(this);
          BaseViewAnimator.resetView(findViewById(R.id.goods_layout));
          View weChatButton = findViewById(R.id.btn_we_chat);
          View friendCircleButton = findViewById(R.id.btn_friends);
          BaseViewAnimator.resetView(weChatButton);
          BaseViewAnimator.resetView(friendCircleButton);
     }

     /**
      * Two 400 ms animations run together: the card slides out to the bottom and this layout fades
      * out. Only the slide's end listener sets the layout GONE.
      */
     private void  dismiss(){

          View goodsLayout = findViewById(R.id.goods_layout);
          SlideOutToBottom slideOut = new SlideOutToBottom();
          slideOut.setDuration(ANIMATION_DURATION);
          slideOut.setInterpolator(new LinearInterpolator());
          slideOut.animate(goodsLayout);
          slideOut.playAnimatorSet();
          slideOut.addListener(new AnimatorListenerAdapter() {
               @Override
               public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    PublishGoodsSuccessLayout.this.setVisibility(GONE);
               }

               @Override
               public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);

               }
          });

          FadeOut fadeOut = new FadeOut();
          fadeOut.setDuration(ANIMATION_DURATION);
          fadeOut.setInterpolator(new LinearInterpolator());
          fadeOut.animate(this);
          fadeOut.playAnimatorSet();


     }

     @Override
     public boolean dispatchKeyEvent(KeyEvent event) {
          // Back triggers dismiss only while the layout is visible, and returns true so the key is
          // consumed. Every other event, including back while GONE, goes to the default dispatch.
          if ( event.getKeyCode() == KeyEvent.KEYCODE_BACK && getVisibility() == View.VISIBLE){
               dismiss();
               return true;
          }else{
               return super.dispatchKeyEvent(event);
          }
     }
}
