/*
 * Handles one batch of newest records on the presenter's handler. It appends the batch to the
 * product list, then either requests older records, advances the presenter with proceed, or jumps
 * to another state.
 */
package app.account2;

import java.util.List;

import app.account.UserAccount;
import app.vpn.tasks.VpnTasks;

public final class NewestRecordsRunnable implements Runnable {

    NewestRecordsRunnable(NewestRecordsCallback owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void run() {
        // An empty batch ends the loading and moves to "GetLogFileFsm".
        if (!items.isEmpty()) {
            owner.owner.presenter.getProductList().addAll(items);
            if (items.size() < 100) {
                // fewer than 100 entries: fetch more after the last one
                long count = 100 - items.size();
                // A batch of 40 gives a count of 60, so older records are requested from the last
                // item's id to fill the list up to 100.
                VpnTasks.INSTANCE.getOlderVpnDetails(((UserAccount) kotlin.collections.CollectionsKt.last(items)).getId(), count, new OlderRecordsCallback(this));
            } else {
                owner.owner.proceed();
            }
        } else {
            owner.owner.jumpTo("GetLogFileFsm");
        }
    }

    final NewestRecordsCallback owner;
    final List items;
}
