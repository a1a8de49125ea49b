package com.eldezo.eachvpn.gsonbean

/**
 * 地区信息类
 */
data class GeoBean(val data: Geo) : BaseBean()
