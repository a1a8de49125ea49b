/*
 * Callback an app supplies to receive a payment result code and its message.
 */
package app.b.wallet.sdk.library;

public interface PayResultListener {
    void onResult(int code, String message);
}
