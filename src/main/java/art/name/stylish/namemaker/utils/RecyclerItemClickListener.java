/*
 * Turns single taps on RecyclerView rows into onItemClick callbacks with the tapped child view and
 * its adapter position, while scrolling and the rows' own touch handling keep working.
 */
package art.name.stylish.namemaker.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    private OnItemClickListener listener;
    GestureDetector gestureDetector;


    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        // The detector's onTouchEvent returns true only when this returns true, so a completed
        // single tap is the one gesture that counts as a click.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

        // Coordinates are relative to the RecyclerView; touches on gaps between rows give null and
        // are skipped.
        View childView = recyclerView.findChildViewUnder(motionEvent.getX(),
                motionEvent.getY());

        if (childView != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
            // The position can be RecyclerView.NO_POSITION when the child has no adapter position,
            // for example while it is being removed.
            listener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
        }


        // Never intercepts, so the RecyclerView keeps scrolling and child views still receive the
        // touch.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }


}
