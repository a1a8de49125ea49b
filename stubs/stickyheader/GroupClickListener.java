// Stand-in for a sticky group-header RecyclerView decoration (not served): the bill-history lists' month headers.
package stickyheader;

public interface GroupClickListener {
    /** id is the header child view under the tap, or the header's own id. */
    void onHeaderClick(int position, int viewId);
}
