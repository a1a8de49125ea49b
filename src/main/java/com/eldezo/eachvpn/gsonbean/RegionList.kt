package com.eldezo.eachvpn.gsonbean

/**
 * 获取地区
 */
data class RegionList(val infos: List<RegionData>)
