// Stand-in for StickyDecoration's PowerfulStickyDecoration (com.gavin.com.library, not on Maven Central).
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the current group's header view over the top of the list, pushed up by the next group's
 * header, leaves room above the first row of each group, and passes a tap on a header to the click
 * listener with the id of the header child under the tap.
 */
public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {
    private final int groupHeight = 120;
    private final PowerGroupListener groupListener;
    private OnGroupClickListener clickListener;
    /** Header drawn in this frame, by the adapter position of its group's first row. */
    private final Map<Integer, View> drawnHeaders = new HashMap<>();
    private final Map<Integer, Rect> drawnRects = new HashMap<>();
    private RecyclerView attached;
    private GestureDetector gestureDetector;

    private PowerfulStickyDecoration(PowerGroupListener groupListener) {
        this.groupListener = groupListener;
    }

    private boolean isFirstInGroup(int position) {
        return position == 0 || !TextUtils.equals(groupListener.getGroupName(position), groupListener.getGroupName(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.top = groupHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        attachTouch(parent);
        drawnHeaders.clear();
        drawnRects.clear();
        int itemCount = state.getItemCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || (i != 0 && !isFirstInGroup(position))) continue;
            int first = position;
            while (!isFirstInGroup(first)) first--;
            int bottom = Math.max(groupHeight, child.getTop());
            // The sticky header is pushed up when the next group's first row reaches it.
            if (i == 0 && position + 1 < itemCount && !TextUtils.equals(groupListener.getGroupName(position), groupListener.getGroupName(position + 1))
                    && child.getBottom() < bottom) {
                bottom = child.getBottom();
            }
            View header = groupListener.getGroupView(first);
            if (header == null) continue;
            header.setLayoutParams(new ViewGroup.LayoutParams(right - left, groupHeight));
            header.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
            header.layout(left, bottom - groupHeight, right, bottom);
            c.save();
            c.translate(left, bottom - groupHeight);
            header.draw(c);
            c.restore();
            drawnHeaders.put(first, header);
            drawnRects.put(first, new Rect(left, bottom - groupHeight, right, bottom));
        }
    }

    private void attachTouch(RecyclerView parent) {
        if (attached == parent) return;
        attached = parent;
        gestureDetector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onHeaderTap((int) e.getX(), (int) e.getY());
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return attached == rv && rv.getItemDecorationCount() > 0 && hasDecoration(rv) && gestureDetector.onTouchEvent(e);
            }
        });
    }

    private boolean hasDecoration(RecyclerView rv) {
        for (int i = 0; i < rv.getItemDecorationCount(); i++) {
            if (rv.getItemDecorationAt(i) == this) return true;
        }
        return false;
    }

    private boolean onHeaderTap(int x, int y) {
        for (Map.Entry<Integer, Rect> entry : drawnRects.entrySet()) {
            Rect rect = entry.getValue();
            if (!rect.contains(x, y)) continue;
            View header = drawnHeaders.get(entry.getKey());
            if (clickListener != null) {
                clickListener.onClick(entry.getKey(), childIdAt(header, x - rect.left, y - rect.top));
            }
            return true;
        }
        return false;
    }

    /** Id of the deepest child with an id under (x, y) in header coordinates, else the header's id. */
    private static int childIdAt(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                    int id = childIdAt(child, x - child.getLeft(), y - child.getTop());
                    if (id != View.NO_ID) return id;
                }
            }
        }
        return view.getId();
    }

    public static class Builder {
        private final PowerfulStickyDecoration decoration;

        private Builder(PowerGroupListener listener) {
            decoration = new PowerfulStickyDecoration(listener);
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        public Builder setOnClickListener(OnGroupClickListener listener) {
            decoration.clickListener = listener;
            return this;
        }

        public PowerfulStickyDecoration build() {
            return decoration;
        }
    }
}
