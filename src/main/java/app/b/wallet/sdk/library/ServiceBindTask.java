/*
 * Runs on a background thread started by TranslucentActivity and tries up to 8 times to bind the
 * wallet's pay service, sleeping one second after each failed attempt. It stops early once the
 * activity is finished, and posts 800 when no attempt succeeded.
 */
package app.b.wallet.sdk.library;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

final class ServiceBindTask implements Runnable {

    ServiceBindTask(TranslucentActivity activity) {
        this.activity = activity;
    }

    final TranslucentActivity activity;

    @Override
    public final void run() {
        long startTime = System.currentTimeMillis();
        boolean connectSuccess = false;

        for (int i=0;i<8;i++) {
            // Returning here skips posting 800, because the payment has already ended with a
            // result or been abandoned.
            if (activity.finished) {
                return;
            }
            Intent serviceIntent = new Intent();
            serviceIntent.setAction("app.b.wallet.sdk.pay.aidl");
            serviceIntent.setComponent(new ComponentName("app.b.wallet", "app.b.wallet.service.SdkPayService"));
            // True means binding started; the connection itself arrives later in
            // PayServiceConnection. Eight failures take about eight seconds before 800 is posted.
            if (activity.bindService(serviceIntent, activity.serviceConnection, Context.BIND_AUTO_CREATE)) {
                connectSuccess = true;
                break;
            } else {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        long cost = System.currentTimeMillis() - startTime;
        new StringBuilder("connect to pay service , cost=").append(cost);
        if (!connectSuccess) {
            PayResultCodes.postResult(800);
        }

    }
}
