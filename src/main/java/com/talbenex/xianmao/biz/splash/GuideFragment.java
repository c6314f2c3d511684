/*
 * Shows the onboarding pager of three guide images with a dot indicator and an enter button that
 * appears only on the last page. After the button's first layout, a slide-in animator is prepared
 * on it and the button is hidden. Selecting the last page runs that animator, and moving back to
 * the second-to-last page slides the button out. Tapping it opens the main tab screen and finishes
 * the host activity.
 */
package com.talbenex.xianmao.biz.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.anim.SlideInFromBottom;
import com.talbenex.xianmao.anim.SlideOutToBottom;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.biz.tab.MainTabNewActivity;
import com.talbenex.xianmao.widget.indicator.CircleIndicator;
import com.belnevio.freeza.widget.recycleadapter.RecyclingPagerAdapter;

public class GuideFragment extends AdBaseFragment {


    /**
     * Milliseconds, shared by the slide-in and the slide-out.
     */
    private static final int ANIMATION_DURATION = 350;
    /**
     * Null until the first layout pass creates it in fadeInView; until then slideInComeButton does
     * nothing.
     */
    private SlideInFromBottom fadeAnimator;
    private FrameLayout backgroundLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.splash_guide_fragment, container, false);
        final ViewPager mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        backgroundLayout = (FrameLayout) view.findViewById(R.id.fl_guide_bg);
        final GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(getActivity());
        mViewPager.setAdapter(pagerAdapter);
        final View comeButton = view.findViewById(R.id.come_btn);

        // Runs only once because the listener removes itself on its first call, after the button
        // has been laid out.
        comeButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16 on; older versions only have the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    comeButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    // For older versions
                    comeButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // The animator is prepared and the button hidden right away; onAnimationStart
                // makes it visible again when the last page triggers the slide-in.
                fadeInView(comeButton);
                comeButton.setVisibility(View.GONE);
            }
        });

        comeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainTabNewActivity.start(getActivity());
                // Finishing the activity keeps Back from returning to the guide.
                getActivity().finish();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            private void slideOutComeButton() {
                SlideOutToBottom slideOutAnimator = new SlideOutToBottom();

                slideOutAnimator.animate(comeButton);
                slideOutAnimator.setDuration(ANIMATION_DURATION);
                slideOutAnimator.start();
                slideOutAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // GONE at the end makes isShown false, so a later page change will not
                        // slide out an already hidden button.
                        comeButton.setVisibility(View.GONE);
                    }
                });
            }

            private void slideInComeButton() {
                // A running slide-in is cancelled first, then started again from its beginning.
                if (fadeAnimator != null) {
                    if (fadeAnimator.isRunning()) {
                        fadeAnimator.cancel();
                    }
                    fadeAnimator.start();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // With three pages, index 2 slides the button in and index 1 slides it out, but
                // only while it is shown.
                if (position == pagerAdapter.getCount() - 1) {
                    slideInComeButton();
                } else {
                    // isShown is false for a GONE button, so the slide-out only runs when the
                    // button is on screen.
                    if (comeButton.isShown()) {
                        if (position == pagerAdapter.getCount() - 2) {
                            slideOutComeButton();
                        }
                    }
                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        CircleIndicator indicator = (CircleIndicator) view.findViewById(R.id.imagedot);
        indicator.setViewPager(mViewPager);
        return view;
    }

    private void fadeInView(final View view) {
        fadeAnimator = new SlideInFromBottom();
        fadeAnimator.animate(view);
        fadeAnimator.setDuration(ANIMATION_DURATION);
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // onAnimationEnd also fires after cancel, so a slide-in that was interrupted still
                // leaves the button visible.
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    public static GuideFragment newInstance() {
        return new GuideFragment();
    }

    class GuidePagerAdapter extends RecyclingPagerAdapter {
        private LayoutInflater inflater = null;

        /**
         * guideImages sets the page count, so guideBackgrounds needs at least as many entries or
         * getView would index past its end.
         */
        private int[] guideImages = new int[]{R.drawable.ic_guide_one, R.drawable.ic_guide_two, R.drawable.ic_guide_three};
        private int[] guideBackgrounds = new int[]{R.color.colorGuideBlack, R.color.colorGuideBlack, R.color.colorGuideBlack};

        public GuidePagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            // A recycled page view is reused and only rebound, so each position must set both its
            // image and its background.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.guide_item_layout_2, container, false);
            }

            ImageView guideImageView = (ImageView) ViewHolderUtil.findViewCached(convertView,android.R.id.icon);
            FrameLayout backgroundLayout = (FrameLayout) ViewHolderUtil.findViewCached(convertView,R.id.fl_bg_image);

            guideImageView.setImageResource(guideImages[position]);
            backgroundLayout.setBackgroundResource(guideBackgrounds[position]);

            return convertView;
        }

        @Override
        public int getCount() {
            return guideImages.length;
        }
    }
}
