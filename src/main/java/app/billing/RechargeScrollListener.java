package app.billing;

import android.support.v7.widget.RecyclerView;

import com.eldezo.eachvpn.core.App;

class RechargeScrollListener extends RecyclerView.m {
    final RechargeFragment fragment;

    RechargeScrollListener(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void a(RecyclerView recyclerView, int newState) {
        super.a(recyclerView, newState);
        // No paging once the server has reported the end, or while a refresh is running.
        if (!fragment.endReached) {
            if (!fragment.refreshLayout.b()) {
                int visibleItemCount = fragment.recyclerView.getChildCount();
                int totalItemCount = fragment.layoutManager.j();
                int firstVisibleItemPosition = fragment.layoutManager.G();

                // Fires near the bottom. For example, with 20 items, 5 visible and the first
                // visible at 13: 15 <= 15.
                if (totalItemCount - visibleItemCount <= firstVisibleItemPosition + 2) {
                    App.Companion.getTracker().trackEvent("User_Action", "Recharge_Tab_Pull_Up_Load_Records");
                    fragment.loadingMore = true;
                    // loadingMore makes the callback append the older month instead of replacing
                    // the list.
                    fragment.loadRecords(fragment.previousMonth(fragment.selectedMonth));
                }
            }
        }
    }
}
