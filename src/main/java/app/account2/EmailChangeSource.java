/*
 * Wraps the blocking Vpnclient.changeEmail call for the current node and the signed-in uid. It
 * emits the raw result once for each subscription, and EmailChangeActionPresenter runs it on the
 * io scheduler.
 */
package app.account2;

import app.account.AccountInfo;
import app.account.VpnConfig;
import rx.Observable;
import rx.Subscriber;

import vpnclient.Vpnclient;

class EmailChangeSource implements Observable.OnSubscribe<Object> {
    final EmailChangeActionPresenter presenter;
    final String password;
    final String newEmail;

    EmailChangeSource(EmailChangeActionPresenter presenter, String password, String newEmail) {
        this.presenter = presenter;
        this.password = password;
        this.newEmail = newEmail;

    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        // The uid is read when the source is subscribed, not when it is built. The password and
        // new email are sent as given.
        subscriber.onNext(
                Vpnclient.changeEmail(VpnConfig.getOrCreateNode(), AccountInfo.getInstance().getUid(), password, newEmail));
    }

}
