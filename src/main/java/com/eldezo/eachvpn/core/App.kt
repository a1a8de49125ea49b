package com.eldezo.eachvpn.core

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.VpnService
import android.os.Bundle
import android.util.Log
import com.eldezo.eachvpn.receiver.NetWorkChangReceiver
import com.github.shadowsocks.bg.VpnTunnelService

class App : Application() {

    companion object {
        lateinit var instance: App
        val context: Context
            get() = instance
    }

    val activityStack = ActivityStack()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // ConfigProvider runs before onCreate, so the instance is set here.
        instance = this
        activityStack.attachContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        // CONNECTIVITY_ACTION is not delivered to manifest receivers from API 24 on.
        registerReceiver(NetWorkChangReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    // No analytics package: events go to the log.
    fun logEvent(name: String) {
        Log.i("App", name)
    }

    fun logEvent(category: String, action: String) {
        Log.i("App", "$category/$action")
    }

    fun logEvent(name: String, params: Bundle) {
        Log.i("App", "$name $params")
    }

    fun logEvent(category: String, action: String, value: Long) {
        Log.i("App", "$category/$action=$value")
    }

    /** Asks for the VPN consent (answered with request code 1001 by the top activity), else starts the service. */
    fun startVpn() {
        val intent = VpnService.prepare(this)
        if (intent != null) {
            activityStack.topActivity.startActivityForResult(intent, 1001)
        } else {
            startVpnService()
        }
    }

    fun startVpnService() {
        startService(Intent(this, VpnTunnelService::class.java))
    }

    fun stopVpn() {
        stopService(Intent(this, VpnTunnelService::class.java))
    }

}
