/*
 * Owns the process-wide VPN node and relays its status callbacks to listeners. getOrCreateNode
 * builds the node once from the node.toml asset, a JSON list of node URLs and the time zone
 * offset. It then starts the node with a handler that compares each report with the last seen
 * peer-connected and has-money values and notifies the matching listeners. It also parses ss URLs
 * and picks a routing mode from the country code that fetchCountry saves.
 */
package app.account

import android.database.Observable
import android.util.Log
import app.util.DeviceInfo
import com.eldezo.eachvpn.core.App
import com.eldezo.eachvpn.sp.LocalPreferences
import org.json.JSONArray
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import vpnclient.Node
import vpnclient.VpnStatus
import vpnclient.VpnStatusCallback
import vpnclient.Vpnclient
import java.util.Date
import java.util.TimeZone

object VpnConfig {
    /**
     * Last peer-connected value seen from the node; it is updated before config listeners are
     * notified, so they read the new value.
     */
    var isPeerConnected = false
    private val mConfigObservers: ConfigObservable
    private val mHasMoneyObservers: StatusNotifier
    var isHasMoney = false
    private val mInviteObservers: InviteNotifier

    private var node: Node? = null

    @JvmStatic
    fun getOrCreateNode(): Node {
        // The lock makes concurrent first callers create, start and mark admin exactly one node.
        synchronized(this) {
            if (node == null) {
                val configTemplate: String =
                    DeviceInfo.readAsset("node.toml")
                val path: String = App.instance.getFilesDir().getAbsolutePath()
                val config: String = configTemplate.replace("datapath", path)
                // Current offset including daylight saving, in seconds; for example UTC+8 gives
                // 28800000 ms / 1000 = 28800.
                val timeZoneOffsetSec: Int =
                    TimeZone.getDefault().getOffset(Date().time) / 1000
                node = Vpnclient.createStack(ENODES_JSON,config, timeZoneOffsetSec.toLong()) //init node

                Vpnclient.startStack(node, VpnStatusHandler() )
                if (LocalPreferences.getInstance().isNodeAdmin){
                    Vpnclient.setAdmin(node)
                }
            }
            return node!!
        }
    }

    private val nodeUrls =
        listOf(
            "enode://abdd2c84fb65cfa59a2682641ee0a9658a253bb50146702a9f976ea5f30ed9c208408dc1d99824dc5100fb5ea14745a05d46bf3bbb808470181d0e5e3d8061d5@203.0.113.1:2000",
            "enode://5d19a8eaeffde25194b49c99a6a60b685d52ceb3923228bac133aab281e73e7b01361284e7633ff3532c5b9a339dcb01938f23261e02357d1d4baebeaf39ed85@203.0.113.2:2000",
            "enode://f6e841f71af67b4bd54284a9d220fe5ed7c89049577085da69f8adb2591adfa64c2c9ffb68bafa6ef918029969590739b3de5b71d6a3fd06d95111c97e20e987@203.0.113.3:2000",
            "enode://4c1160469632d3cf82549b1b9409361aba3f531856f545d393a7b6bcfc6eb8efc952bde15b3682211c58a1421de473c7bc70f6159a5dd746a6ac0610f0efc964@203.0.113.4:2000"
        )

    /**
     * Built on first use as a JSON array string of the URLs above, in list order.
     */
    private val ENODES_JSON: String by lazy {
        val arr = JSONArray().apply {
            nodeUrls.forEach { put(it) }
        }
        arr.toString()
    }



    @JvmStatic
    fun addInviteListener(observer: InviteListener) {
        mInviteObservers.registerObserver(observer)
    }

    @JvmStatic
    fun addHasMoneyListener(observer: HasMoneyListener) {
        mHasMoneyObservers.registerObserver(observer)
    }

    /**
     * Config listeners live in an Android Observable, which throws IllegalStateException when the
     * same listener is registered twice or one never added is removed.
     */
    @JvmStatic
    fun addConfigListener(observer: ConfigChangeListener) {
        mConfigObservers.registerObserver(observer)
    }

    @JvmStatic
    fun removeConfigListener(observer: ConfigChangeListener) {
        mConfigObservers.unregisterObserver(observer)
    }

    class ShadowsocksConfig {
        var port = 0
        var password: String = ""
        var method: String = ""
        var server: String = ""

        var extraPort: String? = ""
        var extraInfo: String? = ""
    }

    interface InviteListener {
        fun onInvite()
    }

    interface ConfigChangeListener {
        fun onConfigChanged(vpnConnected: Boolean, configChanged: Boolean)
    }

    interface HasMoneyListener {
        fun onHasMoneyChanged(hasMoney: Boolean)
    }

    private class ConfigObservable : Observable<ConfigChangeListener>() {
        fun notifyConfigChanged(vpnConnected: Boolean, configChanged: Boolean) {
            // Iterates under the list's lock, so listeners run on the notifying thread and must
            // not add or remove config listeners inside the callback.
            synchronized(mObservers) {
                for (observer in mObservers) {
                    observer.onConfigChanged(vpnConnected, configChanged)
                }
            }
        }
    }

    // ss://method:password@server:port@extraPort:extraInfo
    private val ssRegex: Regex = Regex("^ss://(.*):(.*)@(.+?):(\\d+?)@(\\d+?):(.+?)$")

    fun parseSsUrl(ss: String): ShadowsocksConfig {
        val match: MatchResult? = ssRegex.matchEntire(ss)
        val ssconfig = ShadowsocksConfig()
        if (match != null) {
            ssconfig.method = "chacha20-ietf-poly1305"
            ssconfig.password = match.groupValues[2]
            ssconfig.server = match.groupValues[3]
            ssconfig.port = match.groupValues[4].toInt()
            ssconfig.extraPort = match.groupValues[5]
            ssconfig.extraInfo = match.groupValues[6]
        }
        return ssconfig
    }

    /**
     * Only a stored code of cn, in any letter case, selects bypass-china.
     */
    fun getRoutingMode(): String {
        return if (LocalPreferences.getInstance().geoCountryIsoCode.equals("cn", ignoreCase = true)) {
            "bypass-china"
        } else "all"
    }

    /**
     * The lookup runs on the io scheduler and its result is delivered on the main thread to
     * CountryCodeSaver; errors go to IgnoreErrorAction.
     */
    fun fetchCountry() {
        rx.Observable.create(GeoLookup.INSTANCE)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(CountryCodeSaver, IgnoreErrorAction.INSTANCE)
    }

    private class VpnStatusHandler : VpnStatusCallback {
        override fun onCallback(status: VpnStatus) {
            Log.d("VpnConfig", "VpnStatusCallback $status ")
            // Config listeners fire when the peer state flips, or when the report flags a config
            // change even if the peer state is unchanged.
            if (isPeerConnected != status.peerConnect || status.configChanged) {
                isPeerConnected = status.peerConnect
                mConfigObservers.notifyConfigChanged(status.peerConnect, status.configChanged)
            }
            // Has-money listeners fire only on a change, independently of the config check, so one
            // report can trigger both.
            if (isHasMoney != status.hasMoney) {
                isHasMoney = status.hasMoney
                Log.d("VpnConfig", "hasMoney: $isHasMoney")
                mHasMoneyObservers.notifyStatusChanged(status.hasMoney)
            }
        }

        override fun hasInvite() {
            mInviteObservers.notifyInvited()
        }
    }

    /**
     * Runs after the property initializers above, in textual order, so all three notifiers exist
     * once the object finishes initializing.
     */
    init {
        mConfigObservers = ConfigObservable()
        mHasMoneyObservers = StatusNotifier()
        mInviteObservers = InviteNotifier()
    }
}
