/*
 * Bridges the VPN client's register callback into an Rx subscriber: code 0 emits the result
 * string, and any other code fails with the result as the message.
 */
package app.billing;

import vpnclient.RegisterCallback;

final class RegisterCallbackAdapter implements RegisterCallback {
    final rx.Subscriber subscriber;

    RegisterCallbackAdapter(rx.Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override public final void onCallback(long code, String result) {
        if (code == 0L) {
            subscriber.onNext(result);
        } else {
            subscriber.onError(new Throwable(result));
        }
        subscriber.onCompleted();
    }
}
