/*
 * Observable source that fetches one page of invite history, ten entries per page, from
 * Vpnclient.getHistory and emits the raw reply once.
 */
package app.account2;

import app.account.VpnConfig;
import rx.Observable;

import vpnclient.Vpnclient;

class HistorySubscribe implements Observable.OnSubscribe<Object> {
    final InviteRecordPresenter model;
    final int page;

    HistorySubscribe(InviteRecordPresenter model, int page) {
        this.model = model;
        this.page = page;
    }

    @Override
    public void call(rx.Subscriber<? super Object> obj) {
        obj.onNext(Vpnclient.getHistory(VpnConfig.getOrCreateNode(),
                page + "", "10"));
    }

}
