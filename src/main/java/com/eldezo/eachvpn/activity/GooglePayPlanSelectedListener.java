/*
 * Forwards a plan selection from the plan adapter to the activity, which shows the product info
 * for the selected position.
 */
package com.eldezo.eachvpn.activity;

import app.adapter.PlanAdapter;

class GooglePayPlanSelectedListener implements PlanAdapter.OnPlanSelectedListener {
	final GooglePayActivity activity;

	GooglePayPlanSelectedListener(GooglePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPlanSelected(int position) {
		activity.showProductInfo(position);
	}
}
