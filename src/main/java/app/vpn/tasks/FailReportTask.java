/*
 * Runnable that reports a failure through Vpnclient.gpFailReason: the five values given at
 * construction plus the app version name, the Android SDK level as a string and the device brand,
 * all read when run executes.
 */
package app.vpn.tasks;

import android.os.Build;

import vpnclient.Vpnclient;

import app.account.VpnConfig;
import app.util.DeviceInfo;

final class FailReportTask implements Runnable {
    final long code;
    final long subCode;
    final long stage;
    final long step;
    final String reason;

    FailReportTask(long code, long subCode, long stage, long step, String reason) {
        this.code = code;
        this.subCode = subCode;
        this.stage = stage;
        this.step = step;
        this.reason = reason;
    }

    @Override
    public final void run() {
        Vpnclient.gpFailReason(VpnConfig.getOrCreateNode(), code, subCode, stage, step, reason, DeviceInfo.getAppVersionName(), String.valueOf(Build.VERSION.SDK_INT), DeviceInfo.getBrand());
    }
}
