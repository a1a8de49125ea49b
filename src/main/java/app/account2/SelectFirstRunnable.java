/*
 * Shows a loaded package list. It gives the items to the presenter's adapter, shows the first
 * item, which must be a Product, and marks position 0 selected. An empty list changes nothing.
 */
package app.account2;

import app.account.Product;

import java.util.List;

final class SelectFirstRunnable implements Runnable {
    final PackagesLoadedAction owner;
    final List items;

    SelectFirstRunnable(PackagesLoadedAction owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void run() {
        if (items.isEmpty()) {
            return;
        }

        owner.presenter.getMAdapter().setGoods(items);
        owner.presenter.showPackage((Product) items.get(0));
        owner.presenter.getMAdapter().setSelectedPosition(0);
    }
}
