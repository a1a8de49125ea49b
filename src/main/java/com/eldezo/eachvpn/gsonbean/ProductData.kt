package com.eldezo.eachvpn.gsonbean

/**
 * 查询gp产品
 */
data class ProductData(
        val sku_id: String, //下单时购买的产品
        val title: String,
        val description: String,
        val currency: String,
        val microprice: String  //金额数
)
