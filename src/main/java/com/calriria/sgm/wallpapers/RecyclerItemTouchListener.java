/*
 * Turns touches on a RecyclerView into item click and long-click callbacks by passing each
 * intercepted event through a GestureDetector. When a single tap completes, the detector reports
 * true, so the child under the touch point and its adapter position go to onItemClick. A long
 * press is resolved the same way inside the detector's own callback. The listener never consumes
 * the touch, so scrolling and child views still receive it.
 */
package com.calriria.sgm.wallpapers;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private ItemClickListener listener;

    public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener listener) {
        this.listener = listener;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here is what makes gestureDetector.onTouchEvent report the
                // finished tap to onInterceptTouchEvent.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && listener != null) {
                    // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a child
                    // whose adapter position is unknown, and that value is passed on unchanged.
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, rv.getChildAdapterPosition(child));
        }
        // Returning false leaves every event with the RecyclerView, so this class's onTouchEvent
        // is never called and scrolling keeps working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {}

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

    public interface ItemClickListener {
        public void onItemClick(View v, int position);
        public void onItemLongClick(View v, int position);
    }
}
