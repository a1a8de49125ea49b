package com.eldezo.eachvpn.activity;

final class HomePageStartRunnable implements Runnable {
	final HomePageActivity activity;
	
	HomePageStartRunnable(HomePageActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Resets the activity's tap count to zero when run.
	 */
	@Override
	public final void run() {
		HomePageActivity.setTapCount(activity, 0);
	}
}
