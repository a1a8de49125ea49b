/*
 * A runnable posted by the count-up loop that sets one step's text on the balance view. It skips
 * the update once the activity is marked destroyed.
 */
package com.eldezo.eachvpn.activity;

class GooglePayTextUpdater implements Runnable {
	final GooglePayCountUpRunnable owner;
	final String text;

	GooglePayTextUpdater(GooglePayCountUpRunnable googlePayCountUpRunnable, String shown) {
		owner = googlePayCountUpRunnable;
		text = shown;
	}

	@Override
	public void run() {
		if (!owner.activity.destroyed) {
			owner.activity.balanceText.setText(text);
		}
	}
}
