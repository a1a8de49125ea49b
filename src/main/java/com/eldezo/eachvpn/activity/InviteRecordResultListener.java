package com.eldezo.eachvpn.activity;

import app.dialog.InviteDialog;

class InviteRecordResultListener implements InviteDialog.ResultListener {
    final InviteRecordActivity activity;

    InviteRecordResultListener(InviteRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int requestCode, Boolean cancelled) {
        // The dialog passes false after a claim succeeds and true when it is closed. cancelled is
        // unboxed here, so a null result throws NullPointerException. requestCode is not read.
        if (!cancelled) {
            activity.showInviteSuccessDialog();
        }
    }
}
