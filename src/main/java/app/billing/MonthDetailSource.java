/*
 * Rx source that fetches the gift details for one "yyyy-MM" month and emits the reply string for
 * GiftResponseSubscriber to parse.
 */
package app.billing;

import rx.Observable;
import rx.Subscriber;

import app.account.VpnConfig;

import vpnclient.Vpnclient;

class MonthDetailSource implements Observable.OnSubscribe<Object> {

    final private GiftFragment parent;
    final private String month;

    MonthDetailSource(GiftFragment parent, String month){

        this.parent = parent;
        this.month = month;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        // Runs on the thread chosen by subscribeOn, which is IO in GiftFragment.loadData.
        String result = Vpnclient.invDetail(VpnConfig.getOrCreateNode(), month);
        subscriber.onNext(result);
    }
}
