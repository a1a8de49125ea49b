/*
 * Pull-to-refresh starts the recharge list again from the current month, clearing the end flag and
 * loadingMore so the reply replaces the list.
 */
package app.billing;

import android.support.v4.widget.SwipeRefreshLayout;

import com.eldezo.eachvpn.core.App;

class RechargeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final RechargeFragment fragment;

    RechargeRefreshListener(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onRefresh() {
        App.Companion.getInstance().logEvent("User_Action", "Recharge_Tab_Pull_Down_Refresh");
        fragment.endReached = false;
        fragment.loadingMore = false;
        fragment.selectedMonth = fragment.currentMonth();
        fragment.loadRecords(fragment.selectedMonth);
    }
}
