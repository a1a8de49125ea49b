/*
 * On subscription, fetches the balance, the balance string and the user info through Vpnclient, in
 * that order, and stores each in the AccountInfo singleton before emitting once and completing.
 */
package app.account2;

import rx.Observable;
import rx.Subscriber;

import vpnclient.Balance;
import vpnclient.UserInfo;
import vpnclient.Vpnclient;

import app.account.AccountInfo;
import app.account.VpnConfig;

/**
 * 余额获取
 *
 */
final class BalanceObservable implements Observable.OnSubscribe<Object> {

    public static final BalanceObservable INSTANCE = new BalanceObservable();

    @Override
    public final void call(Subscriber<? super Object> subscriber) {
        Balance balance = Vpnclient.getBalance(VpnConfig.getOrCreateNode());
        AccountInfo.getInstance().updateBalance(balance);

        String balanceStr = Vpnclient.getUserBalance(VpnConfig.getOrCreateNode());
        AccountInfo.getInstance().parseBalance(balanceStr);
        UserInfo uinfo = Vpnclient.getUserInfo(VpnConfig.getOrCreateNode());
        AccountInfo.getInstance().updateUserInfo(uinfo);
        // The emitted 1 is only a done signal; subscribers read the data from AccountInfo.
        subscriber.onNext(1);
        subscriber.onCompleted();
    }

}
