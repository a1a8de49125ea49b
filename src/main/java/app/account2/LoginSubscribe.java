package app.account2;

import app.account.VpnConfig;

import rx.Observable;

import vpnclient.Vpnclient;

class LoginSubscribe implements Observable.OnSubscribe<Object> {

    final LoginPresenter owner;
    final String account;
    final String password;

    LoginSubscribe(LoginPresenter owner, String account, String password) {
        this.owner = owner;
        this.account = account;
        this.password = password;
    }

    @Override
    public void call(rx.Subscriber<? super Object> subscriber) {
        // The result arrives through LoginPageCallback whenever the native call invokes it, not
        // as a return value.
        Vpnclient.login(VpnConfig.getOrCreateNode(), this.account, this.password, new LoginPageCallback(
                this, subscriber
        ));
    }
}
