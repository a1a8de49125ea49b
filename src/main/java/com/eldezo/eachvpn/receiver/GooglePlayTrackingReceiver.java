/*
 * Receives the Play Store referrer broadcast and, when it carries a utm_medium value, stores that
 * value as the invite code. The same intent is always forwarded afterwards to the measurement
 * receiver.
 */
package com.eldezo.eachvpn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.eldezo.eachvpn.sp.LocalPreferences;
import com.google.android.gms.measurement.AppMeasurementReceiver;

/**
 * This class is for receiving the referrer from the Google Play Store and passing the
 * broadcast on to {@link AppMeasurementReceiver}.
 */
public class GooglePlayTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Stays empty when the intent has no extras, which skips the parsing below.
        String referrer = "";

        if (bundle != null) {
            referrer = bundle.getString("referrer");
        }

        if (!(referrer == null || referrer.isEmpty())) {

            System.out.println("referrer:" + referrer);
            // Prefixing "?" makes Uri parse the referrer as a query, so
            // "utm_source=a&utm_medium=b" gives utm_medium "b", which is saved under inviteCode.
            Uri uri = Uri.parse("?" + referrer);
            String code = uri.getQueryParameter("utm_medium");
            System.out.println("code:" + code);
            if (!TextUtils.isEmpty(code))
                LocalPreferences.getInstance().putString("inviteCode", code);
        }
        new AppMeasurementReceiver().onReceive(context, intent);
    }
}
