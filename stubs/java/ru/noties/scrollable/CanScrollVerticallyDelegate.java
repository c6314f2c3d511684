// Stand-in for noties Scrollable (ru.noties.scrollable, not served): tells the ScrollableLayout
// whether its inner content can still scroll in a direction (negative: up).
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
