/*
 * Drives a six-page guide in which each page shows a title, summary and icon for its position,
 * plus a question overlay that a tap on the question icon toggles. The toggle starts a color
 * reveal on RevealColorView centered on the icon, swaps the icon image and fades the question text
 * layout in. A second tap reverses all three. Pages come from RecyclingPagerAdapter, so getView
 * resets every piece of overlay state a recycled view may still carry before binding the new
 * position.
 */
package com.talbenex.xianmao.biz.tab.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.anim.FadeIn;
import com.talbenex.xianmao.anim.FadeOut;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.view.RevealColorView;
import com.belnevio.freeza.widget.recycleadapter.RecyclingPagerAdapter;

/**
 * 发布页引导控件页Adapter实现
 */
public class ReleasePagerAdapter extends RecyclingPagerAdapter {
    /** 动画执行时长点 */
    private static final int ANIM_DURATION_MS = 340;

    /**
     * Each string array loaded in the constructor, and the icons array, must hold at least this
     * many entries, since getView indexes them directly by position.
     */
    public static final int PAGE_COUNT = 6;
    /** 布局加载控件 */
    private LayoutInflater inflater = null;

    /** 标题栏信息 */
    private String[] titles = null;
    /** 提示信息 */
    private String[] summaries = null;
    /** 问题初始标题 */
    private String[] questionTitles = null;
    /** 问题初始提示信息 */
    private String[] questionSummaries = null;

    private Context context = null;
    private ViewPager viewPager = null;

    private Integer[] icons = new Integer[] {
            R.drawable.sale_icon_1, R.drawable.sale_icon_2, R.drawable.sale_icon_3,
            R.drawable.sale_icon_4, R.drawable.sale_icon_5, R.drawable.sale_icon_6};

    public ReleasePagerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        titles = context.getResources().getStringArray(R.array.release_title_array);
        summaries = context.getResources().getStringArray(R.array.release_summary_array);
        questionTitles = context.getResources().getStringArray(R.array.release_question_title_array);
        questionSummaries = context.getResources().getStringArray(R.array.release_question_summary_array);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        View releaseView = null;
        if (convertView == null) {
            releaseView = inflater.inflate(R.layout.tab_release_guide_view_layout, container, false);
        } else {
            releaseView = convertView;
        }

        TextView titleView = (TextView) ViewHolderUtil.findViewCached(releaseView, R.id.title);
        TextView summaryView = (TextView) ViewHolderUtil.findViewCached(releaseView, R.id.summary);
        ImageView icon = (ImageView) ViewHolderUtil.findViewCached(releaseView, R.id.icon);

        // For the third page only, the characters at index 1 and 2 of the title are drawn at 60%
        // size; that title must be at least three characters long or setSpan throws.
        if (position == 2) {
            SpannableString stringSpan = new SpannableString(titles[position]);
            stringSpan.setSpan(new RelativeSizeSpan(0.6f), 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(stringSpan);
        } else {
            titleView.setText(titles[position]);
        }

        summaryView.setText(summaries[position]);
        icon.setImageResource(icons[position]);

        final ViewGroup questionLayout = (ViewGroup) ViewHolderUtil.findViewCached(releaseView, R.id.question_layout);
        // The overlay starts hidden on every bind and the reveal view is cleared, so a recycled
        // page that was left open shows as closed.
        questionLayout.setAlpha(0);
        final ImageView questionIcon = (ImageView) ViewHolderUtil.findViewCached(releaseView, R.id.question);
        final RevealColorView revealView = (RevealColorView) ViewHolderUtil.findViewCached(releaseView, R.id.reveal_view);

        revealView.setBackgroundColor(Color.TRANSPARENT);
        revealView.reset();

        // A new listener is set on each bind because it captures this view's own revealView and
        // questionLayout.
        questionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Point point = computeCenter(revealView, v);
                // isRevealing decides the direction. When the overlay is revealed, the tap hides
                // it toward transparent and fades the text out; otherwise it reveals the dark
                // overlay color and fades the text in. Both directions pass half the icon's height
                // and the shared duration.
                if (revealView.isRevealing()) {
                    revealView.startHide(point.x, point.y, Color.TRANSPARENT,
                            v.getHeight() / 2, ANIM_DURATION_MS, null);
                    setQuestionIcon((ImageView) v, false);
                    collapseView(questionLayout);
                } else {
                    revealView.startReveal(point.x, point.y,
                            Color.parseColor("#D8181818"),
                            v.getHeight() / 2, ANIM_DURATION_MS, null);
                    setQuestionIcon((ImageView)v, true);
                    expandView(questionLayout);
                }
            }
        });

        // Rotation and image are reset so a recycled icon does not keep the close image from an
        // earlier page.
        questionIcon.setRotation(0);
        questionIcon.setImageResource(R.drawable.release_question);

        TextView questionTitle = (TextView) ViewHolderUtil.findViewCached(releaseView, R.id.question_title);
        TextView questionSummary = (TextView) ViewHolderUtil.findViewCached(releaseView, R.id.question_summary);

        questionTitle.setText(questionTitles[position]);
        questionSummary.setText(questionSummaries[position]);

        return releaseView;
    }

    /**
     * isClose true shows the close image, used while the overlay is open; false restores the
     * question-mark image.
     */
    private void setQuestionIcon(ImageView iconView, boolean isClose) {
        iconView.setImageResource(isClose ? R.drawable.release_q_close : R.drawable.release_question);
    }

    private void expandView(final View layout) {
        FadeIn animator = new FadeIn();
        animator.setDuration(ANIM_DURATION_MS);
        animator.animate(layout);
        animator.start();
    }

    private void collapseView(final View layout) {
        FadeOut animator = new FadeOut();
        animator.setDuration(ANIM_DURATION_MS);
        animator.animate(layout);
        animator.start();
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    /**
     * Returns the center of clickView in rootView's coordinates by subtracting the two screen
     * positions and adding half the click view's size. For example, rootView at screen (0, 200)
     * and an 80 by 80 clickView at (300, 260) give (300 - 0 + 40, 260 - 200 + 40) = (340, 100).
     */
    private Point computeCenter(View rootView, View clickView) {
        int[] rootViewInts = new int[2];
        rootView.getLocationOnScreen(rootViewInts);
        int[] end = new int[2];
        clickView.getLocationOnScreen(end);
        end[0] = end[0] - rootViewInts[0] + clickView.getWidth() / 2;
        end[1] = end[1] - rootViewInts[1] + clickView.getHeight() / 2;
        return new Point(end[0], end[1]);
    }
}
