/*
 * Wraps each request in a task and posts it to BackgroundExecutor, so every method returns at
 * once. Results reach callers only through the supplied callback, which runs on whatever thread
 * executes the task. UI code must switch threads itself, as the presenter's list callbacks do via
 * its handler.
 */
package app.vpn.tasks

import app.account.UserAccount
import app.account.Product
import app.executor.BackgroundExecutor

object VpnTasks {

    /**
     * The report and upload methods take no callback, so callers cannot see their outcome.
     */
    fun reportPayEvent(hasGooglePlay: Long, connectReported: Long, vpnState: Long, eventCode: Long, message: String) {
        val task = FailReportTask(hasGooglePlay, connectReported, vpnState, eventCode, message)
        BackgroundExecutor.post(task)
    }

    /**
     * 获取更早的VPN详情
     */
    fun getOlderVpnDetails(start: Long, end: Long, callback: (List<UserAccount>) -> Unit) {
        val task = GetOlderVpnTask(start, end, callback)
        BackgroundExecutor.post(task)
    }

    fun uploadPayload(payload: String, code: Long, detailCode: Long) {
        val task = OrderUpdateTask(payload, code, detailCode)
        BackgroundExecutor.post(task)
    }

    fun reportClickState(clickState: String, startState: String, failState: String) {
        val task = ConnStateTask(clickState, startState, failState)
        BackgroundExecutor.post(task)
    }

    /**
     * 获取最新的VPN详情
     */
    fun getNewestVpnDetails(callback: (List<UserAccount>) -> Unit) {
        val task = GetNewestVpnTask(callback)
        BackgroundExecutor.post(task)
    }

    /**
     * 获取支付产品信息
     */
    fun getPriceTags(callback: (List<Product>) -> Unit) {
        val task = GetPriceTagsTask(callback)
        BackgroundExecutor.post(task)
    }

}
