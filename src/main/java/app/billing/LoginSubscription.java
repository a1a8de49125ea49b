/*
 * Rx source that starts a login with the node config, the dialog's email and the given password,
 * and reports through LoginCallbackAdapter.
 */
package app.billing;

import rx.Observable;
import rx.Subscriber;

import app.account.VpnConfig;

import vpnclient.Vpnclient;

final class LoginSubscription implements Observable.OnSubscribe<Object>{
    
    /**
     * Package-private so that LoginCallbackAdapter can reach the dialog fragment for its strings.
     */
    final LoginDialogFragment   parent;
    final private String                password;
    
    LoginSubscription(LoginDialogFragment parent, String password) {
        this.parent = parent;
        this.password = password;
    }
    
    @Override
    final public void call(Subscriber<? super Object> subscriber) {
        // The result arrives through the adapter's callback, not as a return value.
        Vpnclient.login(VpnConfig.getOrCreateNode(), LoginDialogFragment.getEmail(parent), password, new LoginCallbackAdapter(this, subscriber));
    }
}
