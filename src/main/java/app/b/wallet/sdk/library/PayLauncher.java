/*
 * Entry point for apps. launch validates a PayRequest, throttles repeats, and then takes one of
 * two paths: it opens the URL in a browser when the wallet package is not installed, or it stores
 * the listener and starts TranslucentActivity to carry the payment. Validation failures reach the
 * listener at once; launched payments report later through PendingPayment and PayResultCodes.
 */
package app.b.wallet.sdk.library;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

public class PayLauncher {


    /**
     * 支付请求
     */
    public static void launch(PayRequest request) {
        // A missing request, context or listener throws instead of reporting a code; the checks
        // run in this order, so a null request never reaches getContext.
        if (request == null) {
            throw new RuntimeException("param can not is null");
        }
        if (request.getContext() == null) {
            throw new RuntimeException("context param can not is null");
        }
        if (request.getListener() == null) {
            throw new RuntimeException("PayResultListener param can not is null");
        }
        String url = request.getUrl();
        boolean payUrl = !TextUtils.isEmpty(url) && url.toLowerCase().startsWith("https://") && url.toLowerCase().contains("/pay");
        if (!payUrl) {
            request.getListener().onResult(10001, PayResultCodes.getMessage(10001));
            return;
        }

        long currentTime = SystemClock.elapsedRealtime();
        // Only accepted calls move the window: with a launch at 10000 ms, a call at 12000 gets
        // 400, and one at 13000 is accepted. Calls rejected for their URL never reach this check.
        boolean repeatRequest = currentTime - lastLaunchTime < 3000;
        if (!repeatRequest)
            lastLaunchTime = currentTime;
        if (repeatRequest) {
            request.getListener().onResult(400, PayResultCodes.getMessage(400));
            return;
        }

        boolean walletAvailible = PackageUtils.getPackageInfo2("app.b.wallet", request.getContext()) != null;

        // With the wallet missing the listener hears nothing; the browser opens only when
        // launchBrowser is set, which is its default.
        if (!walletAvailible) {
            if (request.isLaunchBrowser()) {
                Uri webUri = Uri.parse(request.getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, webUri);
                if (!(request.getContext() instanceof Activity))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                request.getContext().startActivity(intent);
            }
            return;
        }

        // One listener slot is shared, so a later launch overwrites an earlier pending one.
        PendingPayment.getInstance().listener = request.getListener();

        Intent intent = new Intent(request.getContext(), TranslucentActivity.class);
        // A context other than an activity starts it in a new task.
        if (!(request.getContext() instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uri", request.getUrl());
        request.getContext().startActivity(intent);
    }


    private static long lastLaunchTime = -1;
}
