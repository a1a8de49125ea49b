/*
 * Success handler for an invite-history page. It marks the presenter idle, parses the reply with
 * Gson and appends only the invitees not already held. It then refreshes the view and sets hasMore
 * from the page size.
 */
package app.account2;

import com.eldezo.eachvpn.gsonbean.InviteRecordRsq;
import com.google.gson.Gson;

class InviteRecordAction implements rx.functions.Action1 {
    final InviteRecordPresenter inviteModel;

    InviteRecordAction(InviteRecordPresenter inviteModel) {
        this.inviteModel = inviteModel;
    }

    @Override
    public void call(Object obj) {
        // idle is restored before parsing, so even a non-zero code, which returns early, still
        // leaves idle true.
        inviteModel.idle = true;
        Gson gson = new Gson();
        InviteRecordRsq recordRsq = gson.fromJson(obj.toString(), InviteRecordRsq.class);
        if (recordRsq.getCode() != 0) {
            return;
        }
        // page takes the reply's sum value rather than being incremented here.
        inviteModel.page = recordRsq.getData().getSum();
        for (int i = 0; i < recordRsq.getData().getInvitees().size(); i++) {
            // containsInvitee filters duplicates, so fetching a page again does not add the same
            // invitee twice.
            if (!inviteModel.containsInvitee(recordRsq.getData().getInvitees().get(i))) {
                inviteModel.invitees.add(recordRsq.getData().getInvitees().get(i));
            }
        }
        inviteModel.getView().refreshInviteRecords();

        // A full page of 10 or more sets hasMore; a shorter page is the last one.
        if (recordRsq.getData().getInvitees().size() >= 10) {
            inviteModel.hasMore = true;
        } else {
            inviteModel.hasMore = false;
        }
    }
}
