/*
 * Animates the balance text, counting up from the value currently displayed to the server amount.
 * It sleeps between steps and passes every text change to the activity's handler rather than
 * setting views directly. It ends by posting a runnable that shows the exact amount.
 */
package com.eldezo.eachvpn.activity;

import android.os.SystemClock;

import app.util.MoneyMath;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;

class GooglePayCountUpRunnable implements Runnable {
	final GooglePayActivity activity;
	final long amount;

	GooglePayCountUpRunnable(GooglePayActivity activity, long amount) {
		this.activity = activity;
		this.amount = amount;
	}

	@Override
	public void run() {
		double deviceTraffic = 0;
		try {
			// The text is parsed with the default locale's number format. If parsing fails, the
			// count starts from 0.
			Number n = DecimalFormat.getNumberInstance().parse(activity.balanceText.getText().toString());
			deviceTraffic = n.doubleValue();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Double deviceRealtime = new BigDecimal(deviceTraffic).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue();
		// The amount is in units of 1/100000, so 250000 gives 2.5, rounded to five decimals.
		Double serverRealtime = new BigDecimal(amount / 100000.0F).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue();
		// The step size scales with the selected coins, so 50 coins add 0.05 per step.
		Double inc = activity.productAdapter.getSelectedCoins() * 0.001;
		int counter = 0;
		// The loop stops early once the activity is marked destroyed.
		while (deviceRealtime < serverRealtime && !activity.destroyed) {
			deviceRealtime = MoneyMath.accumulate(deviceRealtime, inc);
			String end = deviceRealtime.toString();
			// The last character is replaced by a digit that cycles 0 to 9, so the tail keeps
			// changing. For example, "1.25" with counter 3 shows "1.23".
			String shown = end.substring(0, end.length() - 1) + counter;
			counter = ((counter + 1) > 9) ? 0 : (counter + 1);
			activity.handler.post(new GooglePayTextUpdater(this, shown));
			// A pause between steps lets each value show.
			SystemClock.sleep(1);
		}
		// This is posted even after an early stop, and the finish runnable checks destroyed
		// itself.
		activity.handler.post(new GooglePayFinishRunnable(this));
	}
}
