/*
 * Turns the login client's callback into Rx events: code 0 emits the result string, and other
 * codes raise an error carrying a localized message.
 */
package app.billing;

import com.eldezo.eachvpn.R;

import rx.Subscriber;

import vpnclient.LoginCallback;

final class LoginCallbackAdapter implements LoginCallback{
    
    final private LoginSubscription parent;
    final private Subscriber<? super Object> subscriber;
    
    LoginCallbackAdapter(LoginSubscription parent, Subscriber<? super Object> subscriber) {
        this.parent = parent;
        this.subscriber = subscriber;
    }
    
    @Override
    final public void onCallback(long code, String result) {
        // -12 selects the wrong-password message; every other nonzero code gets the network-error
        // text.
        if (code == 0) {
            subscriber.onNext(result);
        } else if (code == -12) {
            // The strings come from the login dialog fragment, through the subscription's parent.
            subscriber.onError(new Throwable(parent.parent.getString(R.string.login_password_error)));
        } else {
            subscriber.onError(new Throwable(parent.parent.getString(R.string.net_error)));
        }
        subscriber.onCompleted();
    }
}
