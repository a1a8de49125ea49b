/*
 * Asks for the next older month of usage records when scrolling brings the list near its end.
 * loadingMore is set before the request, so the reply is appended and no second page is asked for
 * meanwhile.
 */
package app.billing;

import android.support.v7.widget.RecyclerView;

import com.eldezo.eachvpn.core.App;

class UsageScrollListener extends RecyclerView.OnScrollListener {
    final ConsumeFragment fragment;

    UsageScrollListener(ConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // No paging once the server has reported the end, while a page is loading, or while a
        // refresh is running.
        if (!fragment.reachedEnd && !fragment.loadingMore) {
            if (!fragment.refreshLayout.isRefreshing()) {
                int visibleItemCount = fragment.recyclerView.getChildCount();
                int totalItemCount = fragment.layoutManager.getItemCount();
                int firstVisibleItemPosition = fragment.layoutManager.findFirstVisibleItemPosition();

                // Near-end test: 30 items with 10 attached children and first visible position 18
                // gives 20 <= 20, so a page loads. The test runs on scroll state changes only.
                if (totalItemCount - visibleItemCount <= firstVisibleItemPosition + 2) {
                    App.Companion.getInstance().logEvent("User_Action", "Usage_Tab_Pull_Up_Load_Records");
                    fragment.loadingMore = true;
                    fragment.loadData(fragment.previousMonth(fragment.currentMonth));
                }
            }
        }
    }
}
