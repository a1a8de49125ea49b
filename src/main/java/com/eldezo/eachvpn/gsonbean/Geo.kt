package com.eldezo.eachvpn.gsonbean

/**
 * 地区信息类
 */
data class Geo(
        val isocode: String = "",
        val name: String = ""
)
