package com.eldezo.eachvpn.google;

import java.util.List;

/**
 * Passes the first purchase and its result to the single-purchase listener from the handler it was
 * posted to.
 */
class DeliverConsumeFinishedTask implements Runnable {
	final List results;

	final ConsumePurchasesTask consumeTask;

	DeliverConsumeFinishedTask(ConsumePurchasesTask consumePurchasesTask, List list) {
		consumeTask = consumePurchasesTask;
		results = list;
	}

	@Override
	public void run() {
		consumeTask.multiFinishedListener.onConsumeFinished((Purchase) consumeTask.purchases.get(0), (IabResult) results.get(0));
	}
}
