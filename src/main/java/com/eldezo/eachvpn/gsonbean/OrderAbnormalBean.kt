package com.eldezo.eachvpn.gsonbean

/**
 * 内部订单异常返回类
 */
data class OrderAbnormalBean(val data: OrderAbnormalData) : BaseBean()
