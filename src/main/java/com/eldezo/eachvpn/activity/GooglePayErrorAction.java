/*
 * An Rx error handler that hides the progress indicator and shows the throwable's message as a
 * short toast on the activity.
 */
package com.eldezo.eachvpn.activity;

import android.widget.Toast;

class GooglePayErrorAction implements rx.functions.Action1<Throwable> {
	final GooglePayActivity activity;

	GooglePayErrorAction(GooglePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(Throwable t) {
		activity.hideProgress();
		Toast.makeText(activity.getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
	}
}
