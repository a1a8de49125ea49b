/*
 * Observable source that logs in with the given username and password via Vpnclient.login, using
 * the node from VpnConfig.getOrCreateNode(). The result reaches the subscriber through a
 * LoginCallbackImpl built from this source and that subscriber, not through an onNext here.
 */
package app.account2;

import app.account.VpnConfig;
import rx.Observable;

import vpnclient.Vpnclient;

public final class LoginOnSubscribe implements Observable.OnSubscribe<Object> {

    final OrderRecoveryPresenter owner;
    final String username;
    final String password;

    LoginOnSubscribe(OrderRecoveryPresenter owner, String username, String password) {
        this.owner = owner;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void call(rx.Subscriber<? super Object> obj) {
        Vpnclient.login(
                VpnConfig.getOrCreateNode(),
                this.username,
                this.password,
                new LoginCallbackImpl(this, obj)
        );
    }
}
