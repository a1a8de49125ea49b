package com.eldezo.eachvpn.gsonbean

/**
 * RegionData
 */
data class RegionData(
        val region: String, //地区名
        val ip: String,     //ip地址
        val node: String    //服务器节点
)
