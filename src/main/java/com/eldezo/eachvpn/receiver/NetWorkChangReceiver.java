/*
 * Listens for connectivity change broadcasts and, when the intent carries network info, posts a
 * NetworkStateEvent with the current availability on the default EventBus.
 */
package com.eldezo.eachvpn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import app.model.NetworkStateEvent;
import app.util.DeviceInfo;

import org.greenrobot.eventbus.EventBus;

public class NetWorkChangReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String intentAction = intent.getAction();
				// Other actions, and intents without an EXTRA_NETWORK_INFO parcel, are ignored, so
				// no event is posted for them.
				if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intentAction)) {
						NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			if (info != null) {
				// isNetworkAvailable is queried again for the branch below, so the logged value
				// and the posted value come from separate calls.
				Log.d("networkchange", "intent: " + intent.getAction() +
								", networkconnected: " + DeviceInfo.isNetworkAvailable(context) +
								", info type: " + info.getType() + ", state: " + info.getState());

					// The posted NetworkStateEvent follows DeviceInfo.isNetworkAvailable, not the state
					// carried in info, which is only logged.
					if (DeviceInfo.isNetworkAvailable(context)) {
							EventBus.getDefault().post(new NetworkStateEvent(true));
						} else {
							EventBus.getDefault().post(new NetworkStateEvent(false));
						}
					}

				}
			}
	}
