/*
 * Collects diagnostic text about connect attempts and reports it. click() bumps the counter,
 * clears the start and fail logs and records the connection status, money flag and login flag.
 * startConnect() and failConnect() append the node's device list, tagged with the current click
 * number. report() URL-encodes all three strings and passes them to VpnTasks.
 */
package com.eldezo.eachvpn.gsonbean

import android.util.Log
import app.account.VpnConfig
import app.account2.OrderRecoveryPresenter
import app.vpn.tasks.VpnTasks
import java.net.URLEncoder
import vpnclient.Vpnclient

class VpnP2PState {
    var click = 0
    var clickState = ""
    var startState = ""
    var failState = ""

    fun click() {
        click++
        val connectionState = OrderRecoveryPresenter.getStatus().toString()
        val hasMoney = VpnConfig.isHasMoney.toString()
        val login = Vpnclient.isLogin(VpnConfig.getOrCreateNode()).toString()
        // Clearing here means the start and fail logs only hold entries made since the latest
        // click.
        startState = ""
        failState = ""
        clickState = "c[$click]state[${connectionState}]money[${hasMoney}]login[${login}];"
    }

    fun failConnect() {
        failState += "c[$click]"+Vpnclient.getDevices(VpnConfig.getOrCreateNode())
    }

    fun startConnect() {
        startState += "c[$click]"+Vpnclient.getDevices(VpnConfig.getOrCreateNode())
    }

    /**
     * Encoding keeps the brackets and semicolons in these strings intact when they are sent.
     */
    fun report() {
        Log.d("VpnP2PState","report $clickState, $startState, $failState")
        VpnTasks.reportClickState(URLEncoder.encode(clickState),
                URLEncoder.encode(startState), URLEncoder.encode(failState))
    }


}
