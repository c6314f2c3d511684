package com.talbenex.widget.snap;

import android.support.v7.widget.PagerSnapHelper;

/**
 * Moves a horizontal list by at most one item per fling, settling on an item.
 */
public class ItemSnapHelper extends PagerSnapHelper {
}
