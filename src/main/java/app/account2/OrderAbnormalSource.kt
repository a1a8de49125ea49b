/*
 * Emits one result from Vpnclient.orderAbnormal, built from the current or newly created node, the
 * stored uncompleted order and the device language.
 */
package app.account2

import app.account.VpnConfig
import app.util.DeviceInfo
import com.eldezo.eachvpn.sp.LocalPreferences
import rx.Observable
import rx.Subscriber
import vpnclient.Vpnclient

class OrderAbnormalSource :Observable.OnSubscribe<Any>{

    override fun call(subscriber: Subscriber<in Any>) {
        val node = VpnConfig.getOrCreateNode()
        val preferences = LocalPreferences.getInstance()
        subscriber.onNext(Vpnclient.orderAbnormal(node, preferences.uncompletedOrder, DeviceInfo.getLanguage()))
    }

    companion object {
        /**
         * One instance is shared by all subscribers, since call keeps no state between
         * subscriptions.
         */
        val SOURCE = OrderAbnormalSource()
    }
}
