/*
 * Turns the native login callback into Rx signals. Code 0 emits the payload and completes, -12
 * clears the stored token and fails with the password-error text, and any other code fails with
 * the network-error text.
 */
package app.account2;

import com.eldezo.eachvpn.R;

import app.account.AccountInfo;

import vpnclient.LoginCallback;

class LoginPageCallback implements LoginCallback {

    final LoginSubscribe owner;
    final rx.Subscriber subscriber;

    LoginPageCallback(LoginSubscribe owner, rx.Subscriber subscriber) {

        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onCallback(long errorCode, String payload) {
        if (errorCode == 0) {
            subscriber.onNext(payload);
            subscriber.onCompleted();
        } else if (errorCode == -12) {
            // The saved password is refused, so it is dropped and the home page asks for it again.
            AccountInfo.getInstance().setToken("");
            // The message text is read through the login presenter's view, so the view must still
            // be attached when the callback runs.
            subscriber.onError(new Throwable(owner.owner.getView().getActivity().getString(R.string.login_password_error)));
        } else {
            subscriber.onError(new Throwable(owner.owner.getView().getActivity().getString(R.string.net_error)));
        }
    }
}
