/*
 * Chainable holder for one launch's inputs: context, result listener, payment URL and whether to
 * fall back to a browser. Each setter returns this, so calls chain.
 */
package app.b.wallet.sdk.library;

import android.content.Context;

public class PayRequest {
    private Context context;
    private PayResultListener listener;
    private String url;
    /**
     * Defaults to true, so PayLauncher opens the URL in a browser when the wallet package is
     * missing unless the caller turns this off.
     */
    private boolean launchBrowser = true;

    public Context getContext() {
        return context;
    }

    public PayRequest setContext(Context context) {
        this.context = context;
        return this;
    }

    public PayRequest setListener(PayResultListener listener) {
        this.listener = listener;
        return this;
    }

    public PayRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public PayRequest setLaunchBrowser(boolean launchBrowser) {
        this.launchBrowser = launchBrowser;
        return this;
    }

    public PayResultListener getListener() {
        return listener;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLaunchBrowser() {
        return launchBrowser;
    }
}
