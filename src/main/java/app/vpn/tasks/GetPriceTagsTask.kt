/*
 * Lists goods from the node, reads the data.price_tags array, and maps each entry through
 * Product.fromJson before invoking the callback.
 */
package app.vpn.tasks

import app.account.Product
import app.account.VpnConfig
import org.json.JSONObject
import vpnclient.Vpnclient

/**
 * 返回收费标签信息
 */
class GetPriceTagsTask(private val callback: (List<Product>) -> Unit): Runnable {
    override fun run() {
        val node = VpnConfig.getOrCreateNode()
        val json = Vpnclient.listGoods(node)
        val data = JSONObject(json)
            .optJSONObject("data")
        data ?: return
        // A missing data object or price_tags array returns without calling the callback, so the
        // caller gets no empty list in that case.
        val array = data.optJSONArray("price_tags") ?: return
        val list = mutableListOf<JSONObject>()
        for (i in 0 until array.length()) {
            val tag = array.optJSONObject(i)
            list.add(tag)
        }
        val out = list.map {
            Product.fromJson(it)
        }
        callback.invoke(out)
    }
}
