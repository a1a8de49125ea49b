/*
 * Maps result codes to listener messages and delivers a result to the pending listener on the main
 * thread.
 */
package app.b.wallet.sdk.library;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

public final class PayResultCodes {
    private static SparseArray<String> messages = new SparseArray<>();

    public static String getMessage(int code){
        // SparseArray.get returns null for an unmapped code, so a listener can receive a null
        // message.
        return messages.get(code);
    }

    public static void postResult(final int code) {
        // The listener is captured at posting time; with none pending, the result is dropped. Two
        // posts made before either runs both reach it, but once a delivery runs the slot is
        // cleared and later posts are dropped.
        final PayResultListener listener = PendingPayment.getInstance().listener;
        if (listener != null) {
            // Posting to the main looper lets binder threads and ServiceBindTask's worker thread
            // report without calling the listener off the UI thread.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new ResultDispatchTask(listener, code));
        }
    }

    static {
        messages.put(200, "pay success");
        messages.put(10001, "pay uri not available");
        messages.put(300, "user cancel payment");
        messages.put(400, "repeat request");
        messages.put(500, "client invoke error");
        messages.put(600, "client invoke error");
        messages.put(700, "client invoke error");
        messages.put(800, "client invoke error");
        messages.put(10002, "get order info error");
        messages.put(10003, "order had paid");
        messages.put(10004, "unknow payment status");
    }
}
