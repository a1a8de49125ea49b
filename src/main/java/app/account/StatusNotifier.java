/*
 * Passes a has-money flag to each HasMoneyListener registered through the base Observable, in
 * registration order, through onHasMoneyChanged.
 */
package app.account;

import android.database.Observable;

import java.util.Iterator;

public final class StatusNotifier extends Observable<VpnConfig.HasMoneyListener> {
    StatusNotifier() {
    }

    public final void notifyStatusChanged(boolean hasMoney) {
        Iterator it = this.mObservers.iterator();
        while (it.hasNext()) {
            ((VpnConfig.HasMoneyListener) it.next()).onHasMoneyChanged(hasMoney);
        }
    }
}
