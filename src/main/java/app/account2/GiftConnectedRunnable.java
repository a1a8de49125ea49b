/*
 * Runs one second after ConnectedAction sees the loading dialog showing: dismisses that dialog,
 * logs the event, marks the purchase started and queries the inventory.
 */
package app.account2;

import com.eldezo.eachvpn.core.App;

class GiftConnectedRunnable implements Runnable {

    final ConnectedAction action;

    GiftConnectedRunnable(ConnectedAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.presenter.loadingDialog.dismiss();
        App.Companion.getInstance().logEvent("User_Pay", "Buy_Traffic_Gift_5MB_VPN_Connected");
        action.presenter.purchaseStarted = true;
        action.presenter.queryInventory();
    }
}
