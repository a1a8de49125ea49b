/*
 * Fans an invite event out to the InviteListeners registered through the base Observable, calling
 * onInvite on each in registration order.
 */
package app.account;

import android.database.Observable;

import java.util.Iterator;

public final class InviteNotifier extends Observable<VpnConfig.InviteListener> {
    InviteNotifier() {
    }

    public final void notifyInvited() {
        Iterator it = this.mObservers.iterator();
        while (it.hasNext()) {
            ((VpnConfig.InviteListener) it.next()).onInvite();
        }
    }
}
