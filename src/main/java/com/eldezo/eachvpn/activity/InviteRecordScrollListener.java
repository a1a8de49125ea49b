/*
 * Loads more invite records as the list nears its end. Each scroll-state change compares the items
 * left beyond the visible ones with the first visible position. It then asks the activity's
 * presenter for the page after its last id.
 */
package com.eldezo.eachvpn.activity;

import android.support.v7.widget.RecyclerView;

import app.account2.InviteRecordPresenter;

class InviteRecordScrollListener extends RecyclerView.OnScrollListener {
    final InviteRecordActivity activity;

    InviteRecordScrollListener(InviteRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        int count = recyclerView.getChildCount();

        // Load the next page when the list is close to its end.
        if ((activity.layoutManager.getItemCount() - count) <=
                (activity.layoutManager.findFirstVisibleItemPosition() + 2)) {
            InviteRecordPresenter presenter = activity.presenter;
            presenter.loadInvitees(presenter.getLastId());
        }

        // The superclass runs after the load check on every state change, including settling and
        // idle.
        super.onScrollStateChanged(recyclerView, newState);
    }
}
