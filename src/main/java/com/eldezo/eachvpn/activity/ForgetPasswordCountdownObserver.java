/*
 * Renders the forget-password resend countdown on the activity's send button. Each emitted value
 * is formatted into the resend label, and completion restores the original enabled send label.
 */
package com.eldezo.eachvpn.activity;

import com.eldezo.eachvpn.R;

import rx.Observer;

class ForgetPasswordCountdownObserver implements Observer<Object> {
    /**
     * Associated activity.
     */
    final ForgetPasswordActivity activity;

    /**
     * Constructs a new observer.
     *
     * @param activity target activity.
     */
    ForgetPasswordCountdownObserver(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs once when the countdown stream completes, so only then does the button become usable
     * again.
     */
    @Override
    public void onCompleted() {
        activity.sendCodeButton.setEnabled(true);
        activity.sendCodeButton.setText(R.string.send_code);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(Object secondsLeft) {
        activity.sendCodeButton.setText(String.format(
                activity.getString(R.string.resend), secondsLeft));
    }
}
