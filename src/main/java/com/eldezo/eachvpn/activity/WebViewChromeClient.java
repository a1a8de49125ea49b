/*
 * A web chrome client that mirrors page-load progress in the activity's progress bar and raises
 * the app cache quota when the limit is reached.
 */
package com.eldezo.eachvpn.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {
	final WebViewActivity activity;

	WebViewChromeClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// At 100 the bar is hidden. Any lower value makes the bar visible again if it was hidden
		// and sets its progress, so 40 shows 40.
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			if (activity.progressBar.getVisibility() == View.GONE)
				activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(newProgress);
		}
	}

	@Override
	public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
	                                      WebStorage.QuotaUpdater quotaUpdater) {
		// Grants twice the space needed, so a request for 5 MB sets a 10 MB quota.
		quotaUpdater.updateQuota(2 * spaceNeeded);
	}
}
