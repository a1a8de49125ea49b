package com.eldezo.eachvpn.gsonbean

/**
 * RR(数据包来回往返时间)
 */
data class RRList(val infos: List<RRData>)
