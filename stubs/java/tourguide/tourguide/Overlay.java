// Stand-in for TourGuide (tourguide.tourguide, not served): the dimmed layer over the screen with a
// hole (circle or rectangle) around the target view, and how it treats taps.
package tourguide.tourguide;

import android.view.View;
import android.view.animation.Animation;

public class Overlay {

    public enum Style {
        Circle, Rectangle
    }

    public int mBackgroundColor = 0x99000000;
    public Style mStyle = Style.Circle;
    /** Taps outside the hole stop at the overlay instead of reaching the screen below. */
    public boolean mDisableClick;
    /** Taps inside the hole stop at the overlay instead of reaching the target view. */
    public boolean mDisableClickThroughHole;
    public Animation mEnterAnimation, mExitAnimation;
    public View.OnClickListener mOnClickListener;

    public Overlay setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
        return this;
    }

    public Overlay setStyle(Style style) {
        mStyle = style;
        return this;
    }

    public Overlay disableClick(boolean disableClick) {
        mDisableClick = disableClick;
        return this;
    }

    public Overlay disableClickThroughHole(boolean disableClickThroughHole) {
        mDisableClickThroughHole = disableClickThroughHole;
        return this;
    }

    public Overlay setEnterAnimation(Animation enterAnimation) {
        mEnterAnimation = enterAnimation;
        return this;
    }

    public Overlay setExitAnimation(Animation exitAnimation) {
        mExitAnimation = exitAnimation;
        return this;
    }

    public Overlay setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        return this;
    }
}
