/*
 * Parses the invite-status reply with Gson and, on code 0, sets AccountInfo's sessionState to 1 if
 * invited or 0 otherwise, then asks the view to refresh the invite state.
 */
package app.account2;

import app.account.AccountInfo;
import com.eldezo.eachvpn.gsonbean.HasInviteRsq;
import com.google.gson.Gson;

class HasInviteAction implements rx.functions.Action1 {
    final InviteRecordPresenter model;

    HasInviteAction(InviteRecordPresenter model) {
        this.model = model;
    }

    @Override
    public void call(Object obj) {
        Gson gson = new Gson();
        HasInviteRsq hasInviteRsq = gson.fromJson(obj.toString(), HasInviteRsq.class);
        // A non-zero code leaves sessionState untouched and skips the refresh.
        if (hasInviteRsq.getCode() != 0) {
            return;
        }
        if (hasInviteRsq.getData().isInvited()) {
            AccountInfo.getInstance().sessionState = 1;
        } else {
            AccountInfo.getInstance().sessionState = 0;
        }
        model.getView().refreshInviteState();

    }
}
