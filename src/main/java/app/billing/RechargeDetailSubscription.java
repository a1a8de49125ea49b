package app.billing;

import app.account.VpnConfig;

import rx.e_2;

import vpnclient.Vpnclient;

class RechargeDetailSubscription implements e_2.a_2<Object> {
    final RechargeFragment fragment;
    final String month;

    RechargeDetailSubscription(RechargeFragment fragment, String month) {
        this.fragment = fragment;
        this.month = month;
    }

    @Override
    public void a(rx.l<? super Object> subscriber) {
        // Emits the raw reply for the month once; no completion is signalled here.
        subscriber.onNext(Vpnclient.recDetail(VpnConfig.instance.getHandle(), month));
    }
}
