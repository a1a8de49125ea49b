/*
 * Closes its own dialog on any button press. The button index and the stored activity are not
 * read.
 */
package com.eldezo.eachvpn.activity;

import app.dialog.TipDialog;

class InviteRecordDialogListener implements TipDialog.TipButtonListener {
    final InviteRecordActivity activity;
    final TipDialog dialog;

    InviteRecordDialogListener(InviteRecordActivity activity, TipDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick(int button) {
        // 关闭弹窗
        dialog.dismiss();
    }
}
