// Stand-in for noties Scrollable (ru.noties.scrollable, not served): told each scroll of a
// ScrollableLayout.
package ru.noties.scrollable;

public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
