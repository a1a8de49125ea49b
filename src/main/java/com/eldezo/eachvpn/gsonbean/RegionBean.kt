package com.eldezo.eachvpn.gsonbean

/**
 * 获取地区
 */
data class RegionBean(val data: RegionList) : BaseBean()
