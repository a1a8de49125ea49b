package com.eldezo.eachvpn.activity;

import app.dialog.InviteDialog;

class InviteRecordResultListener implements InviteDialog.ResultListener {
    final InviteRecordActivity activity;

    InviteRecordResultListener(InviteRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int requestCode, Boolean isSuccess) {
        // isSuccess is unboxed here, so a null result throws NullPointerException. requestCode is
        // not read.
        if (!isSuccess) {
            activity.showInviteSuccessDialog();
        }
    }
}
