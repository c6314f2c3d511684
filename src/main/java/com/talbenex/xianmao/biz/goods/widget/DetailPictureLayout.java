/*
 * Shows goods pictures in a horizontally paged ViewPager followed by one extra trailing page, and
 * turns a pull past the last picture into an open-description callback. init inflates the pager
 * and fixes each page at the screen width minus 80dp by 320dp. setViewPagerData installs a new
 * adapter and page-change listener. The listener animates the arrow using the adapter's count and
 * its moreIcon and moreText, which the adapter fills only when it creates the trailing page. On
 * release it calls the OpenDescListener if the pull went far enough, then snaps back to the last
 * picture.
 */
package com.talbenex.xianmao.biz.goods.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.goods.ShowGoodsImageActivity;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;

public class DetailPictureLayout extends LinearLayout {

    private DetailPictureAdapter adapter;
    private int viewWidth;
    private ViewPager viewPager;
    private int viewHeight;
    private OpenDescListener openDescListener = null;
    private ViewPagerOnPageChangeListener pageChangeListener = null;

    public DetailPictureLayout(Context context) {
        super(context);
        init(context);
    }

    public DetailPictureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailPictureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View rootView = inflate(context, R.layout.goods_detail_slide_more_layout,null);
        // For example, a 1080px-wide screen at density 3 gives 1080 - 240 = 840px of page width.
        viewWidth = context.getResources().getDisplayMetrics().widthPixels;
        viewWidth = viewWidth - CommonUtils.dpToPx(context,80.0F);
        viewHeight = CommonUtils.dpToPx(getContext(),320.0F);
        viewPager = (ViewPager) rootView.findViewById(R.id.detail_picture_pageview);
        addView(rootView);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPagerData(ArrayList<PictureVo> pictures) {
        adapter = new DetailPictureAdapter(getContext(),pictures);
        viewPager.setAdapter(adapter);
        // Keeps up to three pages alive on each side of the current one, so the trailing page's
        // views stay attached while the user moves among the last few pictures.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(CommonUtils.dpToPx(getContext(),10.0F));
        // Each call replaces the previous listener. The listener reads the adapter field, so it always sees
        // the newest adapter.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPagerOnPageChangeListener();
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void setViewPagerHeight(ArrayList<PictureVo> pictures) {
        if (pictures != null && pictures.size() > 0) {
            PictureVo picture = pictures.get(0);
            if (picture.getWidth() != 0 && picture.getHeight() != 0) {
                viewHeight = viewWidth * picture.getHeight()/picture.getWidth();
            }
        }
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = viewHeight;
        viewPager.setLayoutParams(params);
    }

    /**
     * Serves one page per picture plus one trailing page from goods_detail_images_more_item. The
     * trailing page's arrow and text views are kept in fields so the page-change listener can
     * animate them.
     */
    public class DetailPictureAdapter extends PagerAdapter {

        private Context context;
        private ArrayList<PictureVo> pictures;
        private TextView moreText;
        private ImageView moreIcon;
        private MagicImageView moreImage;

        public DetailPictureAdapter(Context context,ArrayList<PictureVo> pictures) {
            this.context = context;
            this.pictures = pictures;
        }

        @Override
        public int getCount() {
            // One more than the picture count: with 4 pictures, pages 0 to 3 are pictures and page
            // 4 is the trailing page.
            return pictures.size() + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View rootView = null;
            if (position < pictures.size()) {
                MagicImageView imageView = new MagicImageView(context);
                PictureVo pictureVo = pictures.get(position);

                int imgHeight = CommonUtils.dpToPx(getContext(),320.0F);
                // Requests the image resized to the page's pixel size, the same size used for the
                // view's layout params and for loading.
                String url = CommonUtils.buildResizedImageUrl(pictureVo.getPic_url(), viewWidth, imgHeight);

                imageView.setLayoutParams(new ViewGroup.LayoutParams(viewWidth,imgHeight));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.loadImageWithDefault(url,viewWidth,imgHeight);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the full-screen viewer with the whole list and this page's index,
                        // captured through the final position parameter.
                        ShowGoodsImageActivity.start(context,pictures,position);
                    }
                });
                imageView.setPadding(0,0,0, CommonUtils.dpToPx(context,10.0F));
                container.addView(imageView);
                rootView = imageView;
            } else {
                rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.goods_detail_images_more_item,container,false);
                // Overwritten each time the trailing page is re-created, so the listener always
                // animates the views currently attached.
                moreText = (TextView) rootView.findViewById(R.id.tv);
                moreIcon = (ImageView) rootView.findViewById(R.id.iv);
                container.addView(rootView);
            }
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Tracks a drag from the last picture toward the trailing page. canExpand and canCollapse
     * alternate, so only one rotation runs at a time: 0 to 180, then 180 to 360, in strict turns.
     * expanded records whether the latest offset passed 0.35. notAtEnd is false while the scroll
     * is anchored on the last picture.
     */
    public class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        int position = 0;

        boolean expanded = false;

        boolean notAtEnd = true;
        boolean canExpand = true;
        boolean canCollapse = false;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left edge and positionOffset is its fraction scrolled
            // toward the next page. With 4 pictures, this branch covers dragging page 3 toward
            // page 4. An offset of 0.5 expands, 0.2 collapses, and exactly 0 changes neither.
            if (position == adapter.getCount() - 2) {
                if (positionOffset > 0.35) {
                    expanded = true;
                    // The views are null until the trailing page has been instantiated; in that
                    // case only expanded is updated.
                    if (adapter.moreIcon != null && adapter.moreText != null && canExpand) {
                        canExpand = false;
                        ObjectAnimator animator = ObjectAnimator.ofFloat(adapter.moreIcon,"rotation",0,180);
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                adapter.moreText.setText(R.string.detail_slide_stop_more);
                                // Re-enabled only when the rotation ends, so a quick drag back
                                // cannot start the reverse turn halfway through.
                                canCollapse = true;
                            }
                        });
                        animator.setDuration(500).start();
                    }
                } else if (positionOffset <= 0.35 && positionOffset > 0) {
                    expanded = false;
                    if (adapter.moreIcon != null && adapter.moreText != null && canCollapse) {
                        canCollapse = false;
                        ObjectAnimator animator = ObjectAnimator.ofFloat(adapter.moreIcon,"rotation",180,360);
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                adapter.moreText.setText(R.string.detail_slide_start_more);
                                canExpand = true;
                            }
                        });
                        animator.setDuration(500).start();
                    }
                }
                notAtEnd = false;
            } else {
                notAtEnd = true;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Stored because onPageScrollStateChanged receives no position of its own.
            this.position = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Acts only when the selected page is the last picture and the latest scroll was
            // anchored there.
            if (position == adapter.getCount() - 2 && !notAtEnd) {
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    // The open callback runs only if the release happened with the offset above
                    // 0.35.
                    if (expanded) {
                        fireOpenDesc();
                    }
                    // Posted rather than called directly, so the page change runs after this
                    // scroll-state callback returns. It puts the pager back on the last picture,
                    // so the trailing page is not left as the current one.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(adapter.getCount() - 2);
                        }
                    });
                }
            }
        }
    }


    private void fireOpenDesc() {
        if (openDescListener != null) {
            openDescListener.onOpen();
        }
    }

    public void setOpenDescListener(OpenDescListener listener) {
        this.openDescListener = listener;
    }

    public interface OpenDescListener {
        public void onOpen();
    }
}
