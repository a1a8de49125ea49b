/*
 * Carries one state change from ServiceCallback; when the handler runs it, code and message go to
 * onConnectionStateChanged with true as the third argument.
 */
package com.eldezo.eachvpn.activity;

final class StateChangeRunnable implements Runnable {
    final ServiceCallback owner;
    final int code;
    final String message;

    StateChangeRunnable(ServiceCallback owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        owner.holder.activity.onConnectionStateChanged(code, message, true);
    }
}
