/*
 * Receives the service's result code, records it on TranslucentActivity, unregisters itself, hands
 * the code to the pending listener and closes the activity.
 */
package app.b.wallet.sdk.library;

import android.os.RemoteException;

import app.b.wallet.aidl.IRemoteServiceCallback;

final class PayCallback extends IRemoteServiceCallback.IRemoteServiceCallbackStub {
    PayCallback(TranslucentActivity activity) {
        this.activity = activity;
    }

    final TranslucentActivity activity;

    @Override
    public final void onResultCode(int code) throws RemoteException {
        activity.getLocalClassName();
        // finished stops ServiceBindTask's retries, and callbackReceived keeps onRestart from
        // treating the return as an abandoned payment.
        activity.callbackReceived = true;
        activity.finished = true;
        if (activity.service != null) {
            activity.service.unregisterCallback(this);
        }
        PayResultCodes.postResult(code);
        activity.finish();
    }
}
