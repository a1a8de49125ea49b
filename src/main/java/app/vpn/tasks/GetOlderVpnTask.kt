/*
 * Fetches account details between the given start and end times, parses the bytes as a JSON array
 * and maps each object to a UserAccount. It then passes the list to the callback on the running
 * thread.
 */
package app.vpn.tasks

import app.account.UserAccount
import app.account.VpnConfig
import org.json.JSONArray
import vpnclient.Vpnclient

/**
 * 获取更早的VPN详情
 */
class GetOlderVpnTask internal constructor(
    private val startTime: Long, private val endTime: Long,
    private val callback: (List<UserAccount>) -> Unit
) : Runnable {
    override fun run() {
        val node = VpnConfig.getOrCreateNode()
        val raw = Vpnclient.getOlderVPNDetails(node, startTime, endTime)
        val json = String(raw)
        // If the text is not a JSON array, this throws and the callback is not invoked.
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
