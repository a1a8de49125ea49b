/*
 * Observable source that requests the product list for the device language via
 * Vpnclient.gpProductList, logs the raw reply at debug level and emits it to the subscriber once.
 */
package app.account2;

import android.util.Log;

import app.account.VpnConfig;
import app.util.DeviceInfo;
import rx.Observable;

import vpnclient.Vpnclient;

class ProductListSubscribe implements Observable.OnSubscribe<Object> {
    private static final String TAG = "GooglePayPresent";

    final GooglePayPresenter presenter;

    ProductListSubscribe(GooglePayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(rx.Subscriber<? super Object> obj) {
        String result = Vpnclient.gpProductList(VpnConfig.getOrCreateNode(), DeviceInfo.getLanguage());
        Log.d(TAG, "gpProductList ret: " + result);
        obj.onNext(result);
    }
}
