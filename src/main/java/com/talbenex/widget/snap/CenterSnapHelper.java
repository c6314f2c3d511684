package com.talbenex.widget.snap;

import android.support.v7.widget.LinearSnapHelper;

/**
 * Snaps the card nearest the list's centre into the centre after a fling or drag.
 */
public class CenterSnapHelper extends LinearSnapHelper {
}
