/*
 * Posted by ConsumePurchasesTask to its Handler; when run, it passes that task's original purchase
 * list and the collected results to consumeFinishedListener.onConsumeMultiFinished.
 */
package com.eldezo.eachvpn.google;

import java.util.List;

class DeliverConsumeResultTask implements Runnable {
	final List results;

	final ConsumePurchasesTask consumeTask;

	DeliverConsumeResultTask(ConsumePurchasesTask consumePurchasesTask, List list) {
		consumeTask = consumePurchasesTask;
		results = list;
	}

	@Override
	public void run() {
		ConsumePurchasesTask consumePurchasesTask = consumeTask;
		consumePurchasesTask.consumeFinishedListener.onConsumeMultiFinished(consumeTask.purchases, results);
	}
}
