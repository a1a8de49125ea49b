package com.eldezo.eachvpn.activity;

class GooglePayFinishRunnable implements Runnable {
	final GooglePayCountUpRunnable owner;

	GooglePayFinishRunnable(GooglePayCountUpRunnable googlePayCountUpRunnable) {
		owner = googlePayCountUpRunnable;
	}

	@Override
	public void run() {
		// Shows the final balance only if the activity still exists.
		if (!owner.activity.destroyed) {
			owner.activity.showTraffic(owner.amount);
		}
	}
}
