package app.b.wallet.sdk.library;

/**
 * The payment in progress: one shared slot for its listener. PayLauncher sets it, and the result
 * dispatch clears it once a result is delivered.
 */
final class PendingPayment {
    private static final PendingPayment instance = new PendingPayment();

    PayResultListener listener;

    static PendingPayment getInstance() {
        return instance;
    }
}
