/*
 * Fetches the newest account details from the node with an argument of 10. It decodes the bytes as
 * a JSON array, maps each object through UserAccount.fromJson, and invokes the callback on the
 * thread running the task.
 */
package app.vpn.tasks

import app.account.UserAccount
import app.account.VpnConfig
import org.json.JSONArray
import vpnclient.Vpnclient

/**
 * 获取最新的VPN详情
 */
class GetNewestVpnTask(private val callback: (List<UserAccount>) -> Unit) : Runnable {
    override fun run() {
        val node = VpnConfig.getOrCreateNode()
        val raw = Vpnclient.getNewestVPNDetails(node, 10)
        val json = String(raw)
        val array = JSONArray(json)

        val list = mutableListOf<UserAccount>()
        var i = 0
        val j = array.length()
        while (i < j) {
            val item = array.getJSONObject(i)
            val account = UserAccount.fromJson(item)
            list.add(account)
            i++
        }

        callback.invoke(list)
    }
}
