package com.eldezo.eachvpn.gsonbean

/**
 * 内部订单异常返回类
 */
data class OrderAbnormalData(
        val uid: Int,
        val sku_id: String,
        val product: ProductData,
        val payload: String
)
