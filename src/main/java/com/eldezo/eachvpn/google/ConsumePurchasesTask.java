/*
 * Consumes a list of purchases through an IabHelper on whatever thread runs it and collects one
 * IabResult per purchase. It then ends the helper's async operation. Unless the helper is disposed
 * by then, it posts the results to up to two listeners on the given Handler.
 */
package com.eldezo.eachvpn.google;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ConsumePurchasesTask implements Runnable {
	final List purchases;

	final IabHelper.OnConsumeFinishedListener multiFinishedListener;

	final Handler handler;

	final IabHelper helper;

	final IabHelper.OnConsumeMultiFinishedListener consumeFinishedListener;

	ConsumePurchasesTask(IabHelper iabhelper, List list, IabHelper.OnConsumeFinishedListener multiListener,
			Handler handler1, IabHelper.OnConsumeMultiFinishedListener consumeListener) {
		helper = iabhelper;
		purchases = list;
		multiFinishedListener = multiListener;
		handler = handler1;
		consumeFinishedListener = consumeListener;
	}

	@Override
	public void run() {
		// Results are appended in the purchases' order. A success entry gets code 0 and a message
		// naming the sku; a failure keeps the IabResult carried by the IabException.
		List list = new ArrayList();
		Iterator iterator = purchases.iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			Purchase purchase = (Purchase) iterator.next();
			try {
				this.helper.consume(purchase);
				list.add(new IabResult(0, (new StringBuilder()).append(
						"Successful consume of sku ").append(purchase.getSku())
						.toString()));
			} catch (IabException verificationFailed) {
				list.add(verificationFailed.getResult());
			}
		} while (true);
		this.helper.endAsyncOperation();
		if (!this.helper.disposed && multiFinishedListener != null) {
			handler.post(new DeliverConsumeFinishedTask(this, list));
		}
		if (!this.helper.disposed && consumeFinishedListener != null) {
			handler.post(new DeliverConsumeResultTask(this, list));
		}
	}
}
