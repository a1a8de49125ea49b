/*
 * Wraps the blocking Vpnclient.resetPassword call for the current node and the signed-in uid,
 * emitting its raw result once for each subscription.
 */
package app.account2;

import app.account.AccountInfo;
import app.account.VpnConfig;
import rx.Observable;
import rx.Subscriber;

import vpnclient.Vpnclient;

class PasswordResetSource implements Observable.OnSubscribe<Object> {
    final PasswordResetPresenter presenter;
    final String oldPassword;
    final String newPassword;

    PasswordResetSource(PasswordResetPresenter presenter, String oldPassword, String newPassword) {
        this.presenter = presenter;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;


    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        // The uid is read when the source is subscribed. Both passwords are sent as given, with no
        // length or format check here.
        subscriber.onNext(
                Vpnclient.resetPassword(VpnConfig.getOrCreateNode(), AccountInfo.getInstance().getUid(),
                        oldPassword, newPassword));
    }
}
