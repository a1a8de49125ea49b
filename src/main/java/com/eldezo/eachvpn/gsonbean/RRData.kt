package com.eldezo.eachvpn.gsonbean

/**
 * RRData
 */
data class RRData(
        val name: String,
        val rtt: Int,       //往返延迟
        var node: String
)
