/*
 * Takes the Boolean result of the store availability check and stores it in hasGooglePlay. If the
 * store is present it goes on to checkGoogleConnection; otherwise it logs an event, reports event
 * 6 and shows the not-installed error dialog.
 */
package app.account2;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.core.App;

import rx.functions.Action1;

class PayAvailabilityHandler implements Action1 {
    final GooglePayPresenter payPresenter;

    PayAvailabilityHandler(GooglePayPresenter payPresenter) {
        this.payPresenter = payPresenter;
    }

    @Override
    public void call(Object o) {
        // Progress stays on screen while an unfinished order is being handled.
        if (!this.payPresenter.isUnfinishedOrder) {
            this.payPresenter.getView().hideProgress();
        }
        this.payPresenter.hasGooglePlay = ((Boolean)o).booleanValue();
        if (this.payPresenter.hasGooglePlay) {
            this.payPresenter.checkGoogleConnection();
            // The return keeps the not-installed reporting below from running.
            return;
        }
        App.Companion.getInstance().logEvent("Pay_Process_Exception", "Exception_No_Google_Play_Pay_Fail_Box");
        this.payPresenter.reportEvent(6, "gp_not_installed");
        this.payPresenter.showPayErrorDialog(R.string.uninstall_google_play_error, R.string.uninstall_google_play_error_hint);
    }
}
