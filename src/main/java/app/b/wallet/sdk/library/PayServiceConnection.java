/*
 * Binds TranslucentActivity to the payment service. On connect it wraps the binder and registers
 * the activity's callback, so results arrive through PayCallback. It then caches the service's
 * host list in shared preferences, where PayHosts reads it on later launches. On disconnect it
 * clears the service reference, so PayCallback skips unregistering.
 */
package app.b.wallet.sdk.library;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.b.wallet.aidl.IBappPay;

final class PayServiceConnection implements ServiceConnection{
    PayServiceConnection(TranslucentActivity activity) {
        this.activity = activity;
    }

    final TranslucentActivity activity;

    @Override
    public final void onServiceConnected(ComponentName cn, IBinder binder) {
        activity.getLocalClassName();
        // service is assigned before the callback is registered, so a result that arrives right
        // after registration finds it and can unregister.
        activity.service = IBappPay.IBappPayStub.asInterface(binder);
        try {
            activity.service.registerCallback(activity.callback);

            List<String> hosts = activity.service.getServiceHosts();
            if (hosts != null) {
                Application application = activity.getApplication();
                if (application != null && hosts != null) {
                    try {
                        JSONObject jo = new JSONObject();
                        // The stored JSON has the {"hosts":[...]} shape that PayHosts.loadHosts
                        // parses; apply writes asynchronously.
                        jo.put("hosts", new JSONArray(hosts));
                        application.getSharedPreferences("prefs_bapp_file", Context.MODE_PRIVATE).edit().putString("prefs_bapp_service_host", jo.toString()).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            PayResultCodes.postResult(700);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName cn) {
        activity.getLocalClassName();
        activity.service = null;
    }
}
