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
 * nothing is ever bought. Only a test's own call to setTestPurchase lets setup succeed; then the
 * inventory holds the test's purchase from the time it is bought until it is consumed.
 */
public class IabHelper {
	static final String TAG = "IabHelper";

	/** What the purchase flow returns once a test has set it; null (the default) is a device without Play billing. */
	private static Purchase testPurchase;
	/** The test's purchase has been bought and not yet consumed. */
	private static volatile boolean testPurchaseOwned;

	boolean debugLog;
	boolean setupDone;
	boolean disposed;
	boolean asyncInProgress;
	String asyncOperation = "";
	boolean purchaseStarted;
	public boolean hasUnfinishedOrder;
	/** Set by a purchase flow that answered "item already owned" (code 7). */
	public boolean itemAlreadyOwned;
	final Handler handler = new Handler(Looper.getMainLooper());

	public IabHelper(Context context) {
	}

	/** Test hook: the purchase a later purchase flow returns (null: back to no billing). */
	public static void setTestPurchase(Purchase purchase) {
		testPurchase = purchase;
		testPurchaseOwned = false;
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	public void startSetup(OnSetupFinishedListener listener) {
		if (testPurchase == null) {
			logDebug("No billing service on this device");
			listener.onSetupFinished(new IabResult(3, "No billing service on this device"));
			return;
		}
		setupDone = true;
		listener.onSetupFinished(new IabResult(0, "Billing ready"));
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
				if (!setupDone) {
					listener.onQueryInventoryFinished(new IabResult(3, "Could not read the owned items"), null);
					return;
				}
				Inventory inventory = new Inventory();
				if (testPurchaseOwned) inventory.addPurchase(testPurchase);
				listener.onQueryInventoryFinished(new IabResult(0, "Owned items read"), inventory);
			}
		});
	}

	/** No purchase screen is opened here, so the result arrives through the handler and handleResult has nothing to take. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
		startAsyncOperation("launchPurchaseFlow");
		final Purchase purchase = setupDone ? testPurchase : null;
		itemAlreadyOwned = purchase != null && testPurchaseOwned;
		if (purchase != null && !itemAlreadyOwned) testPurchaseOwned = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				endAsyncOperation();
				if (purchase == null) {
					listener.onIabPurchaseFinished(new IabResult(3, "The item cannot be bought"), null);
				} else if (itemAlreadyOwned) {
					listener.onIabPurchaseFinished(new IabResult(7, "The item is owned already"), null);
				} else {
					listener.onIabPurchaseFinished(new IabResult(0, "Bought"), purchase);
				}
			}
		});
	}

	public boolean handleResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	void consume(Purchase purchase) throws IabException {
		if (purchase == null || purchase != testPurchase || !testPurchaseOwned) {
			throw new IabException(8, "Could not consume " + (purchase == null ? null : purchase.getSku()));
		}
		testPurchaseOwned = false;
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
