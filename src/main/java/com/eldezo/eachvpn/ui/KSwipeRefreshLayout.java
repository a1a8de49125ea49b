package com.eldezo.eachvpn.ui;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class KSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Screen position of the last touch-down, so a scroll-up check can tell which child the pull
     * started on.
     */
    public final Point touchPoint = new Point();

    public KSwipeRefreshLayout(Context context) {
        super(context);
    }

    public KSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchPoint.set((int) ev.getRawX(), (int) ev.getRawY());
        }
        return super.dispatchTouchEvent(ev);
    }
}
