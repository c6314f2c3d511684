// Stand-in for TourGuide (tourguide.tourguide, not served): playOn(view) lays an Overlay with a hole
// around the view over the activity's window, a pulsing Pointer on the view and a ToolTip next to
// it; cleanUp() takes them away. A tap the overlay stops goes to its click listener, or ends the
// guide when it has none.
package tourguide.tourguide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TourGuide {

    public enum Technique {
        /**
         * Only Click exists in this stub, whereas the library also offers swipe techniques,
         * horizontal and vertical, whose pointer animates along the swipe.
         */
        Click
    }

    private final Activity mActivity;
    private Technique mTechnique = Technique.Click;
    private Pointer mPointer;
    private ToolTip mToolTip;
    private Overlay mOverlay;
    private GuideLayer mLayer;

    private TourGuide(Activity activity) {
        mActivity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    public TourGuide with(Technique technique) {
        mTechnique = technique;
        return this;
    }

    public TourGuide setPointer(Pointer pointer) {
        mPointer = pointer;
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        mToolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        mOverlay = overlay;
        return this;
    }

    public TourGuide playOn(final View targetView) {
        if (targetView.getWidth() == 0 && targetView.getHeight() == 0) {
            targetView.post(new Runnable() {
                @Override
                public void run() {
                    show(targetView);
                }
            });
        } else {
            show(targetView);
        }
        return this;
    }

    public void cleanUp() {
        final GuideLayer layer = mLayer;
        mLayer = null;
        if (layer == null || layer.getParent() == null) {
            return;
        }
        Animation exit = mOverlay != null ? mOverlay.mExitAnimation : null;
        if (exit == null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
            return;
        }
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (layer.getParent() != null) {
                            ((ViewGroup) layer.getParent()).removeView(layer);
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        layer.startAnimation(exit);
    }

    private void show(View target) {
        if (mActivity.isFinishing() || mLayer != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        int[] origin = new int[2];
        decor.getLocationOnScreen(origin);
        int[] pos = new int[2];
        target.getLocationOnScreen(pos);
        RectF hole = new RectF(pos[0] - origin[0], pos[1] - origin[1],
                pos[0] - origin[0] + target.getWidth(), pos[1] - origin[1] + target.getHeight());

        mLayer = new GuideLayer(mActivity, hole);
        if (mPointer != null) {
            addPointer(mLayer, hole);
        }
        if (mToolTip != null) {
            addToolTip(mLayer, hole, decor.getWidth());
        }
        decor.addView(mLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (mOverlay != null && mOverlay.mEnterAnimation != null) {
            mLayer.startAnimation(mOverlay.mEnterAnimation);
        }
    }

    private void addPointer(FrameLayout layer, RectF hole) {
        int size = dp(24);
        View dot = new View(mActivity);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(mPointer.mColor);
        dot.setBackgroundDrawable(shape);
        dot.setAlpha(0.8f);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.leftMargin = (int) hole.centerX() - size / 2;
        lp.topMargin = (int) hole.centerY() - size / 2;
        layer.addView(dot, lp);
        if (mTechnique == Technique.Click) {
            ScaleAnimation pulse = new ScaleAnimation(1f, 0.6f, 1f, 0.6f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pulse.setDuration(600);
            pulse.setRepeatCount(Animation.INFINITE);
            pulse.setRepeatMode(Animation.REVERSE);
            dot.startAnimation(pulse);
        }
    }

    private void addToolTip(FrameLayout layer, RectF hole, int layerWidth) {
        TextView text = new TextView(mActivity);
        text.setText(mToolTip.mDescription);
        text.setTextColor(mToolTip.mTextColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = dp(10);
        text.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(mToolTip.mBackgroundColor);
        bg.setCornerRadius(dp(4));
        text.setBackgroundDrawable(bg);
        int maxWidth = layerWidth > 0 ? layerWidth - 2 * pad : dp(280);
        text.setMaxWidth(maxWidth);
        text.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = text.getMeasuredWidth();
        int h = text.getMeasuredHeight();
        int gravity = mToolTip.mGravity;
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int x;
        if (horizontal == Gravity.LEFT) {
            x = (int) hole.centerX() - w;
        } else if (horizontal == Gravity.RIGHT) {
            x = (int) hole.centerX();
        } else {
            x = (int) hole.centerX() - w / 2;
        }
        int y = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP
                ? (int) hole.top - h - dp(4) : (int) hole.bottom + dp(4);
        if (layerWidth > 0) {
            x = Math.max(0, Math.min(x, layerWidth - w));
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = Math.max(0, y);
        layer.addView(text, lp);
    }

    private int dp(int value) {
        return (int) (value * mActivity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Draws the dimmed overlay with its hole and decides which taps it keeps. */
    private class GuideLayer extends FrameLayout {

        private final RectF hole;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        GuideLayer(Context context, RectF hole) {
            super(context);
            this.hole = hole;
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mOverlay == null) {
                return;
            }
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (mOverlay.mStyle == Overlay.Style.Circle) {
                float radius = Math.max(hole.width(), hole.height()) / 2 + dp(4);
                path.addCircle(hole.centerX(), hole.centerY(), radius, Path.Direction.CW);
            } else {
                path.addRect(hole, Path.Direction.CW);
            }
            paint.setColor(mOverlay.mBackgroundColor);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (mOverlay == null) {
                return false;
            }
            boolean inHole = hole.contains(ev.getX(), ev.getY());
            boolean keep = inHole ? mOverlay.mDisableClickThroughHole : mOverlay.mDisableClick;
            if (!keep) {
                return false;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                if (mOverlay.mOnClickListener != null) {
                    mOverlay.mOnClickListener.onClick(this);
                } else {
                    cleanUp();
                }
            }
            return true;
        }
    }
}
