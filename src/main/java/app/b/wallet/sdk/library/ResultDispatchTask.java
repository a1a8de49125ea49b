/*
 * Runnable posted to the main thread that gives one result code and its message to a listener,
 * then clears the pending listener slot so later posts find none.
 */
package app.b.wallet.sdk.library;

final class ResultDispatchTask implements Runnable {

    ResultDispatchTask(PayResultListener listener, int code) {
        this.listener = listener;
        this.code = code;
        this.clearListener = true;
    }

    final PayResultListener listener;
    final int code;
    final boolean clearListener;

    @Override
    public final void run() {
        listener.onResult(code, PayResultCodes.getMessage(code));
        if (clearListener) {
            PendingPayment.getInstance().listener = null;
        }
    }
}
