/*
 * Builds the list of hosts accepted for payment URLs. The built-in default always comes first,
 * followed by any hosts PayServiceConnection cached in shared preferences as JSON shaped like
 * {"hosts":[...]}.
 */
package app.b.wallet.sdk.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PayHosts {

    public static List<String> loadHosts(Context context) {
        List<String> hosts = new ArrayList<>();
        hosts.add("HTTPS://QR.B.APP/PAY");
        SharedPreferences prefs = context.getSharedPreferences("prefs_bapp_file", Context.MODE_PRIVATE);
        String rawServiceData = prefs.getString("prefs_bapp_service_host", "");
        if (TextUtils.isEmpty(rawServiceData)) return hosts;
        try {
            JSONObject jo = new JSONObject(rawServiceData);
            JSONArray serviceHosts = jo.getJSONArray("hosts");
            for (int i=0;i<serviceHosts.length();i++) {
                // A non-string entry fails the cast and a malformed document fails to parse;
                // either lands in the catch, and hosts already added stay in the list.
                hosts.add((String) serviceHosts.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hosts;
    }
}
