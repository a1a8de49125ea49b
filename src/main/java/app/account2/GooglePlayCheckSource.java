/*
 * Checks whether the com.android.vending package is installed. It emits Boolean true when the
 * package manager finds it, and false when the lookup throws NameNotFoundException.
 */
package app.account2;

import android.content.pm.PackageManager;

import rx.Observable;
import rx.Subscriber;

class GooglePlayCheckSource implements Observable.OnSubscribe<Object> {
    final GooglePayPresenter payPresenter;

    GooglePlayCheckSource(GooglePayPresenter payPresenter) {
        this.payPresenter = payPresenter;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        PackageManager pm;
        pm = payPresenter.getView().getActivity().getPackageManager();
        try {
            // Flag 0 asks for no extra package details; only whether the lookup throws matters.
            pm.getPackageInfo("com.android.vending", 0);
            subscriber.onNext(true);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            subscriber.onNext(false);
        }
    }
}
