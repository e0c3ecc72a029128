// Stand-in for DragSortListView (com.mobeta.android.dslv), a library that the registry does not
// serve. A small working replacement: a long press on a row picks it up, and releasing the finger
// over another row reports the move to the DropListener.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged. While a row is held it is drawn half transparent; the
 * drop listener is called with the row's position and the position under the finger when they
 * differ. Reordering the data is the listener's work.
 */
public class DragSortListView extends ListView {

    /**
     * Told where a dragged row was released.
     */
    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener dropListener;
    private int dragFrom = INVALID_POSITION;
    private View dragView;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragFrom = position;
                dragView = view;
                view.setAlpha(0.5f);
                return true;
            }
        });
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragFrom != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int from = dragFrom;
            int to = pointToPosition((int) ev.getX(), (int) ev.getY());
            dragFrom = INVALID_POSITION;
            dragView.setAlpha(1f);
            dragView = null;
            // The list forgets the gesture it saw start, so no click follows the drop.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            if (action == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != from
                    && dropListener != null) {
                dropListener.drop(from, to);
            }
        }
        // Moves while a row is held do not scroll the list.
        return true;
    }
}
