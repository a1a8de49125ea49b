/*
 * Handles the home page's pull-to-refresh. It calls scheduleRetryFrom on the activity, logs a
 * user-action analytics event, and then has the presenter reload orders.
 */
package com.eldezo.eachvpn.activity;

import android.support.v4.widget.SwipeRefreshLayout;

import com.eldezo.eachvpn.core.App;

final class HomePagePullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final HomePageActivity activity;
	
	HomePagePullRefreshListener(HomePageActivity activity) {
		this.activity = activity;
	}
	
	@Override public final void onRefresh() {
		HomePageActivity.scheduleRetryFrom(activity);
		App.Companion.getInstance().logEvent("User_Action", "Home_Page_Pull_Down_Refresh");
		HomePageActivity.getPresenter(activity).initOrders();
	}
}
