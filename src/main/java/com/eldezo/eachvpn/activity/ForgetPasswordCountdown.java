/*
 * Maps each tick count to the seconds left out of 60, so tick 0 gives 60 and tick 5 gives 55.
 */
package com.eldezo.eachvpn.activity;

class ForgetPasswordCountdown implements rx.functions.Func1<Long, Object> {
	final ForgetPasswordActivity activity;

	ForgetPasswordCountdown(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object call(Long l) {
		return 60 - l;
	}
}
