package com.eldezo.eachvpn.gsonbean

/**
 * 查询余额流程
 */
data class BalanceBean(val data: BalanceData) : BaseBean()
