package app.billing;

import app.account.VpnConfig;

import rx.e_2;

import vpnclient.Vpnclient;

class UsageDetailSubscription implements e_2.a_2<Object> {
    final ConsumeFragment fragment;
    final String flowMonth;

    UsageDetailSubscription(ConsumeFragment fragment, String flowMonth) {
        this.fragment = fragment;
        this.flowMonth = flowMonth;
    }

    @Override
    public void a(rx.l<? super Object> subscriber) {
        // Emits the raw usage reply for the month once; no completion is signalled here.
        subscriber.onNext(Vpnclient.flowDetail(VpnConfig.instance.getHandle(), flowMonth));
    }
}
