/*
 * Handles one usage reply on the main thread. It parses the JSON with Gson, updates currentMonth
 * and reachedEnd, then replaces or appends flowItems and monthItems depending on loadingMore. A
 * fresh load clears both lists, rebuilds the sticky header and scrolls to the top, while a page is
 * appended in place. A non-zero code only shows the network-error toast.
 */
package app.billing;

import android.view.View;
import android.widget.Toast;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.gsonbean.ConsumeBeanRsq;
import com.google.gson.Gson;

class UsageRecordsCallback implements rx.functions.Action1 {
    final ConsumeFragment fragment;

    UsageRecordsCallback(ConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void call(Object o) {
        fragment.refreshLayout.setRefreshing(false);

        String filterResponse = o.toString();
        Gson gson = new Gson();
        ConsumeBeanRsq consumeBeanRsq = gson.fromJson(filterResponse, ConsumeBeanRsq.class);

        if (consumeBeanRsq.getCode() == 0) {
            if (consumeBeanRsq.getData() != null) {
                // Date and end flag are read even when the reply has no flows, so an empty page
                // still moves paging forward.
                fragment.currentMonth = consumeBeanRsq.getData().getDate();
                fragment.reachedEnd = consumeBeanRsq.getData().isEnd();
            }
            if (consumeBeanRsq.getData() != null && consumeBeanRsq.getData().getFlows() != null && consumeBeanRsq.getData().getFlows().size() != 0) {
                fragment.recyclerView.setVisibility(View.VISIBLE);
                fragment.emptyTipView.setVisibility(View.GONE);

                int recordCount = consumeBeanRsq.getData().getFlows().size();
                // The last month in the reply replaces the reply's date, so the next page asks for
                // the month before the oldest one shown.
                fragment.currentMonth = consumeBeanRsq.getData().getFlows().get(recordCount - 1).getMonth();

                if (!fragment.loadingMore) {
                    fragment.flowItems.clear();
                    fragment.monthItems.clear();
                }
                fragment.fillFlows(consumeBeanRsq);
                fragment.adapter.notifyDataSetChanged();

                if (!fragment.loadingMore) {
                    // Only a fresh load swaps the header decoration and jumps to the top; appended
                    // pages keep the scroll position.
                    fragment.recyclerView.removeItemDecoration(fragment.headerDecoration);
                    fragment.setupHeader();
                    fragment.recyclerView.scrollToPosition(0);
                }

            } else if (!fragment.loadingMore) {
                // An empty page while paging leaves the list as it is; only a fresh empty load
                // shows the empty tip.
                fragment.showEmptyTip();
            }

        } else {
            Toast.makeText(App.Companion.getInstance(), R.string.net_error, Toast.LENGTH_SHORT).show();
        }
        // The reply is handled, so the next scroll may ask for another page.
        fragment.loadingMore = false;
    }
}
