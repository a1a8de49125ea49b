// Stand-in for a sticky group-header RecyclerView decoration (not served): the bill-history lists' month headers.
package stickyheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;


/**
 * Draws the current group's header view over the top of the list (pushed up by the next group's
 * header), leaves room above the first row of each group, and passes a tap on a header to the
 * click listener with the id of the header child under the tap.
 */
public class StickyGroupDecoration extends RecyclerView.ItemDecoration {
    private int groupHeight;
    private final GroupHeaderListener groupListener;
    private GroupClickListener clickListener;
    private RecyclerView attached;

    private StickyGroupDecoration(GroupHeaderListener groupListener) {
        this.groupListener = groupListener;
    }

    private boolean isFirstInGroup(int position) {
        return position == 0 || !TextUtils.equals(groupListener.groupKey(position), groupListener.groupKey(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        attachTouch(parent);
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.top = groupHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View header = layoutHeader(parent, i);
            if (header == null) continue;
            c.save();
            c.translate(header.getLeft(), header.getTop());
            header.draw(c);
            c.restore();
        }
    }

    /** The header drawn for child i, laid out in the list's coordinates; null if child i draws none. */
    private View layoutHeader(RecyclerView parent, int i) {
        View child = parent.getChildAt(i);
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION || (i != 0 && !isFirstInGroup(position))) return null;
        int first = position;
        while (!isFirstInGroup(first)) first--;
        int bottom = Math.max(groupHeight, child.getTop());
        // The sticky header is pushed up as the next group's header reaches it.
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (i == 0 && position + 1 < count && isFirstInGroup(position + 1) && child.getBottom() < bottom) {
            bottom = child.getBottom();
        }
        View header = groupListener.headerView(first);
        if (header == null) return null;
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        header.setLayoutParams(new ViewGroup.LayoutParams(right - left, groupHeight));
        header.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
        header.layout(left, bottom - groupHeight, right, bottom);
        header.setTag(first);
        return header;
    }

    private void attachTouch(final RecyclerView parent) {
        if (attached == parent) return;
        groupHeight = (int) (40 * parent.getResources().getDisplayMetrics().density);
        attached = parent;
        final GestureDetector detector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onHeaderTap(parent, (int) e.getX(), (int) e.getY());
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
                for (int i = 0; i < rv.getItemDecorationCount(); i++) {
                    if (rv.getItemDecorationAt(i) == StickyGroupDecoration.this) return detector.onTouchEvent(e);
                }
                // This decoration was removed (a fresh load builds a new one): drop its listener.
                final RecyclerView.OnItemTouchListener self = this;
                rv.post(new Runnable() {
                    @Override
                    public void run() {
                        rv.removeOnItemTouchListener(self);
                    }
                });
                return false;
            }
        });
    }

    private boolean onHeaderTap(RecyclerView parent, int x, int y) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View header = layoutHeader(parent, i);
            if (header == null || x < header.getLeft() || x >= header.getRight() || y < header.getTop() || y >= header.getBottom()) continue;
            if (clickListener != null) {
                clickListener.onHeaderClick((Integer) header.getTag(), childIdAt(header, x - header.getLeft(), y - header.getTop()));
            }
            return true;
        }
        return false;
    }

    /** Id of the deepest child with an id under (x, y) in the view's coordinates, else the view's own id. */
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
        private final StickyGroupDecoration decoration;

        private Builder(GroupHeaderListener listener) {
            decoration = new StickyGroupDecoration(listener);
        }

        public static Builder forGroups(GroupHeaderListener listener) {
            return new Builder(listener);
        }

        public Builder onHeaderClick(GroupClickListener listener) {
            decoration.clickListener = listener;
            return this;
        }

        public StickyGroupDecoration build() {
            return decoration;
        }
    }
}
