/*
 * Sends a purchase's original JSON and signature to Vpnclient.gpOrderVerify for the current node.
 * It logs the returned string and emits it once.
 */
package app.account2;

import android.util.Log;

import com.eldezo.eachvpn.google.Purchase;

import java.net.URLEncoder;

import app.account.VpnConfig;
import rx.Observable;
import rx.Subscriber;

import vpnclient.Vpnclient;

class GpOrderVerifySource implements Observable.OnSubscribe<Object> {
    final GooglePayPresenter payPresenter;
    final Purchase inventory;

    GpOrderVerifySource(GooglePayPresenter payPresenter, Purchase inventory) {
        this.payPresenter = payPresenter;
        this.inventory = inventory;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        // Both values are form-encoded with the single-argument URLEncoder.encode, which uses the
        // platform default charset. For example "a+b=c" becomes "a%2Bb%3Dc".
        String result = Vpnclient.gpOrderVerify(VpnConfig.getOrCreateNode(),
                URLEncoder.encode(this.inventory.getOriginalJson()), URLEncoder.encode(this.inventory.getSignature()));
        Log.d("GooglePayPresent", "gpOrderVerify ret: " + result);
        subscriber.onNext(result);
    }

}
