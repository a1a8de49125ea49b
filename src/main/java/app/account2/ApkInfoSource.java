/*
 * Emits one value for each subscription: the result Vpnclient.getApkInfo returns for the current
 * node, the app version name and the channel.
 */
package app.account2;

import app.account.VpnConfig;
import app.util.DeviceInfo;
import rx.Observable;
import rx.Subscriber;

import vpnclient.Vpnclient;

final class ApkInfoSource implements Observable.OnSubscribe<Object> {
    public static final ApkInfoSource INSTANCE = new ApkInfoSource();

    @Override
    public final void call(Subscriber<? super Object> subscriber) {
        subscriber.onNext(Vpnclient.getApkInfo(VpnConfig.getOrCreateNode(), DeviceInfo.getAppVersionName(),
                DeviceInfo.getChannel()));
    }
}
