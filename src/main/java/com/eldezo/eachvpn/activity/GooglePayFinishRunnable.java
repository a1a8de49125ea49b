package com.eldezo.eachvpn.activity;

class GooglePayFinishRunnable implements Runnable {
	final GooglePayCountUpRunnable owner;

	GooglePayFinishRunnable(GooglePayCountUpRunnable googlePayCountUpRunnable) {
		owner = googlePayCountUpRunnable;
	}

	@Override
	public void run() {
		// Reports the finished payment only if the activity still exists.
		if (!owner.activity.destroyed) {
			owner.activity.onPaySucceeded(owner.amount);
		}
	}
}
