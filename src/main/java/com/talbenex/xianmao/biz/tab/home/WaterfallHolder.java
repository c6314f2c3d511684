/*
 * Packs a list of image tiles into a screen-wide absolute layout, placing each tile at the first
 * free corner point where it fits, then sizes the container to the result. setData rebuilds
 * everything only when it is given a different RecommendVo object. freePoints and placedRects hold
 * the packing state for one build and are reset each time. A tile whose source matches a fixed
 * marker is recorded by markGuideViews, and a later showGuide call can play a tour-guide overlay
 * on it once.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.tab.MainTabNewActivity;
import com.talbenex.xianmao.framework.cache.GuideState;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.framework.callback.SortComparators;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

public class WaterfallHolder extends HomeItemHolder {
    /**
     * Pixel tolerance. Tiles may overlap by up to this much before intersects reports a clash, and
     * a tile may reach this far past the right edge.
     */
    private static final int SPACING = 3;
    private RecommendVo recommendVo;
    /**
     * Candidate top-left corners for the next tile, kept sorted by
     * SortComparators.pointComparator. Each build starts from (0, 0).
     */
    private List<Point> freePoints;
    /**
     * Rectangles already placed in the current build, checked by overlapsAny.
     */
    private List<RectF> placedRects;

    private int screenWidth;
    private AbsoluteLayout layout;

    public WaterfallHolder(ViewGroup parent) {
        super(parent, R.layout.home_water_flower);
        freePoints = new ArrayList<>();
        placedRects = new ArrayList<>();
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        layout = (AbsoluteLayout) $(R.id.home_water_layout);
    }

    @Override
    public void setData(RecommendVo data) {
        // The comparison is by reference. A new object with equal contents still triggers a full
        // rebuild, while binding the same object again keeps the built views.
        if (recommendVo == null || recommendVo != data) {
            recommendVo = data;
            layout.removeAllViews();
            freePoints.clear();
            placedRects.clear();
            freePoints.add(new Point(0, 0));
            List<RedirectVo> list = recommendVo.getList();
            int luxuryIndex = -1;
            if (list != null) {
                layout.setVisibility(View.VISIBLE);
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    RedirectVo banner = list.get(i);
                    // Width is a fraction of the screen. A width of 0 means full width, values
                    // above 1 are read as units of a 320-wide grid, and anything still over 1 is
                    // capped. For example, width 160 on a 1080 px screen gives 0.5 × 1080 = 540
                    // px.
                    float w = banner.getWidth();
                    float h = banner.getHeight();
                    if (w == 0) {
                        w = 1;
                    } else if (w > 1) {
                        w = banner.getWidth() / 320f;
                    }
                    if (w > 1) {
                        w = 1;
                    }
                    float sw = w * screenWidth;
                    // Height always uses the 320 grid. A height of 100 gives 100 / 320 × 1080 =
                    // 337 px after truncation.
                    float sh = h / 320f * screenWidth;
                    int width = (int) sw;
                    int height = (int) sh;
                    // Place the item at the first free point where it fits without overlapping placed items
                    for (Point point : freePoints) {
                        RectF bandRect = new RectF(0f + point.x, 0f + point.y, 0f + point.x + width, 0f + point.y + height);
                        // The first sorted point that keeps the tile within screenWidth + SPACING
                        // and clear of placed tiles is used. If no point fits, the tile is not
                        // added at all.
                        if (point.x + width <= screenWidth + SPACING && !overlapsAny(bandRect)) {
                            // Removing from freePoints during the for-each works only because the
                            // loop breaks right after this placement.
                            freePoints.remove(point);
                            Iterator<Point> iterator = freePoints.iterator();
                            while (iterator.hasNext()) {
                                Point p = iterator.next();
                                // Every remaining point at or above the new tile's top edge is
                                // discarded, so later tiles start on this row or lower.
                                if (p.y <= point.y) {
                                    iterator.remove();
                                }
                            }
                            // A point to the right of the tile is offered only when the tile ends
                            // short of the screen edge.
                            if (point.x + width < screenWidth) {
                                Point rightPoint = new Point(point.x + width, point.y);
                                freePoints.add(rightPoint);
                            }
                            // If no free point lies at or below the tile's bottom edge, (0,
                            // bottom) is added so a new row can start at the left edge.
                            boolean xEq = false;
                            for (Point p : freePoints) {
                                if (p.y >= point.y + height) {
                                    xEq = true;
                                }
                            }
                            if (!xEq) {
                                Point p = new Point(0, point.y + height);
                                freePoints.add(p);
                            }
                            // The point directly below the tile is always added. For example, a
                            // 540×337 tile at (0,0) on a 1080 px screen leaves (540,0), (0,337)
                            // and (0,337) again.
                            Point belowPoint = new Point(point.x, point.y + height);
                            freePoints.add(belowPoint);
                            Collections.sort(freePoints, SortComparators.pointComparator);
                            placedRects.add(bandRect);
                            AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(width, height, point.x, point.y);
                            MagicImageView imageView = new MagicImageView(getContext());
                            imageView.setLayoutParams(lp);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            String url = CommonUtils.buildResizedImageUrl(list.get(i).getImage_url(), width, height);
                            imageView.loadImage(url);
                            bindRedirect(imageView, banner);
                            layout.addView(imageView);
                            // Remembers the child index of the last placed tile whose source
                            // equals this marker. Tiles that were not placed are never added, so
                            // the index follows placement order.
                            if ("奢服务".equals(banner.getSource())) {
                                luxuryIndex = layout.getChildCount() - 1;
                            }
                            break;
                        }
                    }
                }

                // The container height is the y of the last free point in comparator order. The
                // list is never empty here: the start point stays when nothing is placed, and each
                // placement adds the point below it.
                Point lastPoint = this.freePoints.get(this.freePoints.size() - 1);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(screenWidth, lastPoint.y);
                layout.setLayoutParams(layoutParams);
                if (luxuryIndex >= 0) {
                    markGuideViews(layout.getChildAt(luxuryIndex), layout);
                }
            } else {
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The tile and its container for the pending guide, in that order. It is null once the guide
     * has played.
     */
    private List<View> guideViews;

    private void markGuideViews(View tileView, View containerView) {
        // The data is tagged with the marker, and any earlier pair of views is replaced, only
        // while GuideState says the guide should show.
        if (GuideState.shouldShowHomeWaterGuide()) {
            this.recommendVo.setTag("奢服务");
            if (guideViews == null) {
                guideViews = new ArrayList<>(2);
            }
            guideViews.clear();
            guideViews.add(tileView);
            guideViews.add(containerView);
        }
    }

    public void showGuide() {
        if (!(getContext() instanceof MainTabNewActivity)) {
            return;
        }
        int idx = ((MainTabNewActivity) getContext()).getCurrentTabIndex();
        // The guide plays only on the first tab, only while no hover is showing, and only after
        // markGuideViews has stored both views.
        if (idx == 0 && !((MainTabNewActivity) getContext()).isHoverShowing() && guideViews != null && guideViews.size() == 2) {
            View view = guideViews.get(0);
            // When consumeHomeWaterGuide returns true, the overlay plays and the stored views are
            // released. Later calls then do nothing until a rebuild marks views again.
            if (GuideState.consumeHomeWaterGuide()) {
                TourGuide.init((Activity) getContext())
                        .with(TourGuide.Technique.Click)
                        .setPointer(new Pointer())
                        .setOverlay(new Overlay().setEnterAnimation(fadeInAnimation())
                                .setExitAnimation(fadeOutAnimation())
                                .disableClick(true).disableClickThroughHole(true)
                                .setStyle(Overlay.Style.Circle))
                        .setToolTip(new ToolTip()
                                .setDescription(getContext().getString(R.string.guide_service))
                                .setGravity(Gravity.TOP)
                                .setTextColor(Color.WHITE)
                                .setBackgroundColor(getContext().getResources().getColor(R.color.color_info)))
                        .playOn(view);

                if (guideViews != null) {
                    guideViews.clear();
                    guideViews = null;
                }
            }
        }
    }

    /**
     * Right and bottom edges are pulled in by SPACING, so rectangles that overlap by less than
     * that count as separate. For a = (0,0,100,100) and b = (98,0,200,100), aRight is 97, and
     * b.left 98 ≥ 97 means no intersection.
     */
    boolean intersects(RectF a, RectF b) {
        float aRight = a.right - SPACING;
        float aBottom = a.bottom - SPACING;
        float bRight = b.right - SPACING;
        float bBottom = b.bottom - SPACING;
        return !(a.left >= bRight || a.top >= bBottom || b.left >= aRight || b.top >= aBottom);
    }

    /**
     * Returns true as soon as any placed rectangle intersects the candidate in either argument
     * order. An empty placedRects means no overlap.
     */
    public boolean overlapsAny(RectF bandRect) {
        for (RectF rf2 : placedRects) {
            if (intersects(rf2, bandRect)) {
                return true;
            }
            if (intersects(bandRect, rf2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fade-in and fade-out below both run 600 ms and keep their final alpha. They serve as the
     * overlay's enter and exit animations.
     */
    private Animation fadeInAnimation() {
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(600);
        fadeIn.setFillAfter(true);
        return fadeIn;
    }

    private Animation fadeOutAnimation() {
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(600);
        fadeOut.setFillAfter(true);
        return fadeOut;
    }
}
