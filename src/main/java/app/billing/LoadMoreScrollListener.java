/*
 * Requests the month before currentMonth when scrolling stops near the end of the gift list.
 */
package app.billing;

import android.support.v7.widget.RecyclerView;

import com.eldezo.eachvpn.core.App;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener{

    final private GiftFragment parent;

    LoadMoreScrollListener(GiftFragment parent){

        this.parent = parent;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Once the server reports the end, or while a page is loading, no earlier month is requested.
        if (parent.reachedEnd || parent.loadingMore) return;
        // Fires when no refresh is running and the last item is within reach: with 30 items and 10
        // children, 20 <= first + 2 requires the first visible position to be 18 or more.
        if (!parent.refreshLayout.isRefreshing() && parent.layoutManager.getItemCount() - parent.recyclerView.getChildCount() <= parent.layoutManager
                .findFirstVisibleItemPosition() + 2) {
            App.Companion.getInstance().logEvent("User_Action", "Gift_Tab_Pull_Up_Load_Records");
            // Set before loadData, so further scroll events request nothing until the reply
            // arrives.
            parent.loadingMore = true;
            parent.loadData(parent.previousMonth(parent.currentMonth));
        }
    }
};
