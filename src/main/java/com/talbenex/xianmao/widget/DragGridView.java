/*
 * Lets the cells of a grid be reordered by touch. A long press, handled by the listener set in the
 * constructor, stores the pressed position in dragPosition and calls onDragStart. From then on
 * onTouchEvent consumes every event until the finger lifts or the gesture is cancelled. On lift,
 * the cell under the finger is the drop target; onReorder is called only for a lift over a
 * different cell that isDraggable accepts, and onDragEnd is called in either case.
 * INVALID_POSITION in dragPosition means no drag is under way.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Grid whose cells can be moved: a long press picks a cell up, and lifting the finger over
 * another cell reports the move to the DragReorderListener (the adapter then moves the item).
 */
public class DragGridView extends GridView {

    /** An adapter that says which cells may be picked up or dropped on. */
    public interface DraggableAdapter {
        boolean isDraggable(int position);
    }

    public interface DragReorderListener {
        void onReorder(int from, int to);

        void onDragStart();

        void onDragEnd();
    }

    private DragReorderListener dragReorderListener;
    private int dragPosition = INVALID_POSITION;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed, so no drag starts and
                // dragPosition stays unset.
                if (!isDraggable(position)) {
                    return false;
                }
                dragPosition = position;
                if (dragReorderListener != null) {
                    dragReorderListener.onDragStart();
                }
                return true;
            }
        });
    }

    public void setDragReorderListener(DragReorderListener listener) {
        this.dragReorderListener = listener;
    }

    private boolean isDraggable(int position) {
        ListAdapter adapter = getAdapter();
        // An adapter that does not implement DraggableAdapter allows every valid position.
        // INVALID_POSITION, which pointToPosition returns for a point outside every cell, is
        // always refused.
        return position != INVALID_POSITION
                && (!(adapter instanceof DraggableAdapter) || ((DraggableAdapter) adapter).isDraggable(position));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While a drag is active every event is swallowed, so the grid neither scrolls nor fires
        // clicks until the gesture ends.
        if (dragPosition != INVALID_POSITION) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                int from = dragPosition;
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Reset before the listener is checked, so the drag ends even when no listener is
                // set.
                dragPosition = INVALID_POSITION;
                if (dragReorderListener != null) {
                    // A cancel, a drop on the picked-up cell, or a drop off every cell (to is
                    // INVALID_POSITION, which isDraggable refuses) ends the drag without a
                    // reorder.
                    if (action == MotionEvent.ACTION_UP && to != from && isDraggable(to)) {
                        dragReorderListener.onReorder(from, to);
                    }
                    dragReorderListener.onDragEnd();
                }
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
