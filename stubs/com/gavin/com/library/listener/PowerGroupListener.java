// Stand-in for StickyDecoration's PowerGroupListener (com.gavin.com.library, not on Maven Central).
package com.gavin.com.library.listener;

import android.view.View;

public interface PowerGroupListener {
    /** Group key of the row; rows with equal keys share one header. */
    String getGroupName(int position);

    View getGroupView(int position);
}
