package app.billing;

import android.os.Build;

import app.account.VpnConfig;
import app.util.DeviceInfo;

import rx.Observable;

import vpnclient.Vpnclient;

final class RegisterSubscription<T> implements Observable.OnSubscribe<Object> {
    final LoginDialogFragment owner;
    final String username;
    final String password;

    RegisterSubscription(LoginDialogFragment owner, String username, String password) {
        this.owner = owner;
        this.username = username;
        this.password = password;
    }

    /**
     * Sends the owner's email with the credentials and device details. Nothing is emitted here:
     * the adapter turns the client's reply into subscriber events.
     */
    @Override public final void call(rx.Subscriber<? super Object> subscriber) {
        Vpnclient.register(
                VpnConfig.getOrCreateNode(),
                LoginDialogFragment.getEmail(owner),
                username,
                password,
                DeviceInfo.getDeviceId(),
                DeviceInfo.getAppVersionName(),
                String.valueOf(Build.VERSION.SDK_INT),
                DeviceInfo.getBrand(),
                new RegisterCallbackAdapter(subscriber)
        );
    }
}
