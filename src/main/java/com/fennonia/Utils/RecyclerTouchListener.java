/*
 * Turns raw touches on a RecyclerView into item tap and long-press callbacks. A GestureDetector
 * decides which gesture happened, and findChildViewUnder maps the touch point to the item view and
 * its adapter position.
 */
package com.fennonia.Utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener listener;

    GestureDetector gestureDetector;

    public interface  OnItemClickListener{
        void onItemClick(View view, int pos);
        void onItemLongClick(View view, int pos);
    }

    public RecyclerTouchListener(Context context, RecyclerView recyclerView, OnItemClickListener listener){
        this.listener = listener;

        // onSingleTapUp returning true makes onTouchEvent report true on the finger-up of a tap.
        // That is what triggers the click in onInterceptTouchEvent.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return  true;
            }

            @Override
            public void onLongPress(MotionEvent e) {

                // Long presses are resolved from the press point. The position can be
                // RecyclerView.NO_POSITION if the child is no longer bound.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if(child != null && listener != null){
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // Because of short-circuiting, the detector only sees events that land on a child while a
        // listener is set. Touches over empty space never reach it. On a completed tap the event
        // is intercepted so the child does not also handle it.
        if(child != null && listener != null && gestureDetector.onTouchEvent(motionEvent)){
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
