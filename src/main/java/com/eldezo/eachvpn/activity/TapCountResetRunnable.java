/*
 * Sets the home page's tap counter back to zero each time it runs.
 */
package com.eldezo.eachvpn.activity;

final class TapCountResetRunnable implements Runnable {
	final HomePageActivity activity;
	
	TapCountResetRunnable(HomePageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		HomePageActivity.setTapCount(activity, 0);
	}
}
