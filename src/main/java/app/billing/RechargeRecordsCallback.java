/*
 * Handles one recharge reply on the main thread. It parses the JSON with Gson, updates the
 * fragment's paging state, then replaces or appends the list data depending on loadingMore. A
 * fresh load clears both lists, rebuilds the sticky header and scrolls to the top, while a page is
 * appended in place. A non-zero code only shows the network-error toast.
 */
package app.billing;

import android.view.View;
import android.widget.Toast;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.gsonbean.RechargeRecordRsq;
import com.google.gson.Gson;

class RechargeRecordsCallback implements rx.functions.Action1 {
    final RechargeFragment fragment;

    RechargeRecordsCallback(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object o) {
        fragment.refreshLayout.setRefreshing(false);
        String filterResponse = o.toString();
        Gson gson = new Gson();
        RechargeRecordRsq rechargeRecordRsq = gson.fromJson(filterResponse, RechargeRecordRsq.class);

        if (rechargeRecordRsq.getCode() == 0) {
            if (rechargeRecordRsq.getData() != null) {
                // Date and end flag are read even when the reply has no months, so an empty page
                // still moves the paging state forward.
                fragment.selectedMonth = rechargeRecordRsq.getData().getDate();
                fragment.endReached = rechargeRecordRsq.getData().isEnd();
            }

            if (rechargeRecordRsq.getData() != null && rechargeRecordRsq.getData().getRecharges() != null && rechargeRecordRsq.getData().getRecharges().size() != 0) {
                fragment.recyclerView.setVisibility(View.VISIBLE);
                fragment.emptyTip.setVisibility(View.GONE);

                int recordCount = rechargeRecordRsq.getData().getRecharges().size();
                // The last month in the reply replaces the reply's date, so the next page asks for
                // the month before the oldest one shown: months 2019-03 and 2019-02 leave
                // selectedMonth at 2019-02.
                fragment.selectedMonth = rechargeRecordRsq.getData().getRecharges().get(recordCount - 1).getMonth();

                if (!fragment.loadingMore) {
                    fragment.records.clear();
                    fragment.monthlyTotals.clear();
                }
                fragment.appendRecords(rechargeRecordRsq);
                fragment.adapter.notifyDataSetChanged();

                if (!fragment.loadingMore) {
                    // Only a fresh load swaps the header decoration and jumps to the top; appended
                    // pages keep the scroll position.
                    fragment.recyclerView.removeItemDecoration(fragment.headerDecoration);
                    fragment.setupStickyHeader();
                    fragment.recyclerView.scrollToPosition(0);
                }

            } else if (!fragment.loadingMore) {
                // An empty page while paging leaves the list as it is; only a fresh empty load
                // shows the empty tip.
                fragment.showEmptyView();
            }

        } else {
            Toast.makeText(App.Companion.getInstance(), R.string.net_error, Toast.LENGTH_SHORT).show();
        }
        // The reply is handled, so the next scroll may ask for another page.
        fragment.loadingMore = false;
    }
}
