/*
 * Starts a registration with the VPN client when subscribed, sending the owner's email, the given
 * password and nickname, and device details. The result comes back through
 * RegisterCallbackAdapter, which drives the subscriber.
 */
package app.billing;

import android.os.Build;

import app.account.VpnConfig;
import app.util.DeviceInfo;

import rx.Observable;

import vpnclient.Vpnclient;

final class RegisterSubscription implements Observable.OnSubscribe<Object> {
    final LoginDialogFragment owner;
    final String password;
    final String nickname;

    RegisterSubscription(LoginDialogFragment owner, String password, String nickname) {
        this.owner = owner;
        this.password = password;
        this.nickname = nickname;
    }

    @Override public final void call(rx.Subscriber<? super Object> subscriber) {
        Vpnclient.register(
                VpnConfig.getOrCreateNode(),
                LoginDialogFragment.getEmail(owner),
                password,
                nickname,
                DeviceInfo.getDeviceId(),
                DeviceInfo.getAppVersionName(),
                String.valueOf(Build.VERSION.SDK_INT),
                DeviceInfo.getBrand(),
                new RegisterCallbackAdapter(subscriber)
        );
    }
}
