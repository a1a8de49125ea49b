/*
 * Pull-to-refresh starts the usage list again from the current month, clearing reachedEnd and
 * loadingMore so the reply replaces the list.
 */
package app.billing;

import android.support.v4.widget.SwipeRefreshLayout;

import com.eldezo.eachvpn.core.App;

class UsageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ConsumeFragment fragment;

    UsageRefreshListener(ConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onRefresh() {
        App.Companion.getInstance().logEvent("User_Action", "Usage_Tab_Pull_Down_Refresh");
        fragment.reachedEnd = false;
        fragment.loadingMore = false;
        fragment.currentMonth = fragment.currentYearMonth();
        fragment.loadData(fragment.currentMonth);
    }
}
