// Stand-in for TourGuide (tourguide.tourguide, not served): the text box shown next to the target
// view, on the side its gravity names.
package tourguide.tourguide;

import android.graphics.Color;
import android.view.Gravity;

public class ToolTip {

    public CharSequence mDescription;
    public int mTextColor = Color.WHITE;
    public int mBackgroundColor = 0xFF3498DB;
    public int mGravity = Gravity.CENTER;

    public ToolTip setDescription(CharSequence description) {
        mDescription = description;
        return this;
    }

    public ToolTip setTextColor(int textColor) {
        mTextColor = textColor;
        return this;
    }

    public ToolTip setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
        return this;
    }

    public ToolTip setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }
}
