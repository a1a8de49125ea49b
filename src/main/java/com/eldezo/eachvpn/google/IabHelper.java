package com.eldezo.eachvpn.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the in-app billing helper that talks to the Play Store's billing service
 * (com.android.vending.billing). That service is not on this host, so the helper answers as a
 * device without it: setup finishes with "billing unavailable" (code 3), isSetupDone stays false and
 * nothing is ever bought. The inventory query and the purchase flow answer failure (code 3), and
 * consuming fails (code 8).
 */
public class IabHelper {
	static final String TAG = "IabHelper";

	boolean debugLog;
	boolean setupDone;
	boolean disposed;
	boolean asyncInProgress;
	String asyncOperation = "";
	boolean purchaseStarted;
	public boolean hasUnfinishedOrder;
	/** Read by the purchase listener; stays false, as no purchase flow here answers "item already owned" (code 7). */
	public boolean itemAlreadyOwned;
	final Handler handler = new Handler(Looper.getMainLooper());

	public IabHelper(Context context) {
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	public void startSetup(OnSetupFinishedListener listener) {
		logDebug("No billing service on this device");
		listener.onSetupFinished(new IabResult(3, "No billing service on this device"));
	}

	public boolean isSetupDone() {
		return setupDone;
	}

	public void setUnfinishedOrder(boolean unfinishedOrder) {
		hasUnfinishedOrder = unfinishedOrder;
	}

	public void setBusy(boolean busy) {
		asyncInProgress = busy;
	}

	public void setPurchaseStarted(boolean started) {
		purchaseStarted = started;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		startAsyncOperation("refresh inventory");
		handler.post(new Runnable() {
			@Override
			public void run() {
				endAsyncOperation();
				listener.onQueryInventoryFinished(new IabResult(3, "Could not read the owned items"), null);
			}
		});
	}

	/** No purchase screen is opened here, so the result arrives through the handler and handleResult has nothing to take. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
		startAsyncOperation("launchPurchaseFlow");
		handler.post(new Runnable() {
			@Override
			public void run() {
				endAsyncOperation();
				listener.onIabPurchaseFinished(new IabResult(3, "The item cannot be bought"), null);
			}
		});
	}

	public boolean handleResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	void consume(Purchase purchase) throws IabException {
		throw new IabException(8, "Could not consume " + (purchase == null ? null : purchase.getSku()));
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
		startAsyncOperation("consume");
		List<Purchase> purchases = new ArrayList<>();
		purchases.add(purchase);
		new Thread(new ConsumePurchasesTask(this, purchases, listener, handler, null)).start();
	}

	void startAsyncOperation(String operation) throws IabAsyncInProgressException {
		if (asyncInProgress) {
			throw new IabAsyncInProgressException("Busy with " + asyncOperation + ", cannot start " + operation);
		}
		asyncOperation = operation;
		asyncInProgress = true;
	}

	void endAsyncOperation() {
		asyncOperation = "";
		asyncInProgress = false;
	}

	public void dispose() throws IabAsyncInProgressException {
		if (asyncInProgress) {
			throw new IabAsyncInProgressException("Busy with " + asyncOperation + ", cannot dispose");
		}
		setupDone = false;
		disposed = true;
	}

	void logDebug(String msg) {
		if (debugLog) Log.d(TAG, msg);
	}

	/**
	 * Describes a billing response code (0-8), e.g. 3 "3: billing unavailable".
	 */
	public static String getResponseDesc(int code) {
		String[] msgs = {"ok", "canceled by the user", "service unavailable", "billing unavailable", "item unavailable",
				"developer error", "error", "item owned already", "item not owned"};
		return code + ": " + (code < 0 || code >= msgs.length ? "unknown" : msgs[code]);
	}

	public static class IabAsyncInProgressException extends Exception {
		public IabAsyncInProgressException(String message) {
			super(message);
		}
	}

	public interface OnSetupFinishedListener {
		void onSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}
}
