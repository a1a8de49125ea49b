/*
 * Asks Vpnclient to consume a purchase for the current node. It sends the purchase token and the
 * presenter's orderId, then emits the raw result.
 */
package app.account2;

import com.eldezo.eachvpn.google.Purchase;

import app.account.VpnConfig;
import rx.Observable;
import rx.Subscriber;

import vpnclient.Vpnclient;

class GpOrderConsumeSource implements Observable.OnSubscribe<Object> {
    final GooglePayPresenter payPresenter;
    final Purchase inventory;

    GpOrderConsumeSource(GooglePayPresenter payPresenter, Purchase inventory) {
        this.payPresenter = payPresenter;
        this.inventory = inventory;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        // orderId is read when the source is subscribed, so it takes the presenter field's value
        // at that moment.
        subscriber.onNext(Vpnclient.gpOrderConsume(VpnConfig.getOrCreateNode(), inventory.getToken(), payPresenter.orderId));
    }

}
