/*
 * Appends the given items to the product list reached through four owner links, then calls
 * proceed() on that same owner so the next step sees them.
 */
package app.account2;

import java.util.List;

final class AddAllRunnable implements Runnable {

    AddAllRunnable(OlderRecordsCallback owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void run() {
        owner.owner.owner.owner.presenter.getProductList().addAll(items);
        owner.owner.owner.owner.proceed();
    }

    final OlderRecordsCallback owner;
    final List items;
}
