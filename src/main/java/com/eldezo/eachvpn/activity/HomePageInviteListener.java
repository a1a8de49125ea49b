/*
 * On an invite event, posts a HomePageInviteTask to the home activity's Handler so purchase info
 * is reloaded on that handler's thread.
 */
package com.eldezo.eachvpn.activity;

import app.account.VpnConfig;

public final class HomePageInviteListener implements VpnConfig.InviteListener {
	final HomePageActivity activity;

	HomePageInviteListener(HomePageActivity homePageActivity) {
		this.activity = homePageActivity;
	}

	@Override
	public void onInvite() {
		HomePageActivity.getHandler(activity).post(new HomePageInviteTask(this));
	}
}
