package com.eldezo.eachvpn.activity;

import android.content.DialogInterface;

import app.model.InviteRewardedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * On any dismissal, hands a new InviteRewardedEvent to the event bus. The activity reference is kept but
 * not used.
 */
class InviteRecordDismissListener implements DialogInterface.OnDismissListener {
    final InviteRecordActivity activity;

    InviteRecordDismissListener(InviteRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        EventBus.getDefault().post(new InviteRewardedEvent());
    }
}
