// Stand-in for TourGuide (tourguide.tourguide, not served): the pulsing dot drawn on the target view.
package tourguide.tourguide;

import android.graphics.Color;

public class Pointer {

    public int mColor = Color.WHITE;

    public Pointer setColor(int color) {
        mColor = color;
        return this;
    }
}
