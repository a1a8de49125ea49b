// Stand-in for a sticky group-header RecyclerView decoration (not served): the bill-history lists' month headers.
package stickyheader;

import android.view.View;

public interface GroupHeaderListener {
    /** Group key of the row; rows with equal keys share one header. */
    String groupKey(int position);

    View headerView(int position);
}
