/*
 * Pull-to-refresh on the gift tab reloads the current month from scratch.
 */
package app.billing;

import android.support.v4.widget.SwipeRefreshLayout;

import com.eldezo.eachvpn.core.App;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final private GiftFragment parent;

    RefreshListener(GiftFragment parent){

        this.parent = parent;
    }

    @Override
    public void onRefresh() {
        App.Companion.getInstance().logEvent("User_Action", "Gift_Tab_Pull_Down_Refresh");
        // Clearing both flags allows paging again and makes the reply replace the list and rebuild
        // the headers.
        parent.reachedEnd = false;
        parent.loadingMore = false;
        parent.currentMonth = parent.currentYearMonth();
        parent.loadData(parent.currentMonth);
    }
}
