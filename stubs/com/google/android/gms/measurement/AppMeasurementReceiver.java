// Stand-in for com.google.android.gms.measurement.AppMeasurementReceiver of Google's app-measurement
// library (play-services-measurement is not served on Maven Central). There is no measurement
// service here to hand the install referrer to, so a forwarded broadcast ends here.
package com.google.android.gms.measurement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class AppMeasurementReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
