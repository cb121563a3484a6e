/*
 * Plain, non-serializable data for one bottom bar item, with name and icons held as Int values.
 */
package com.zaltenix.json

data class HomeBottomBarBean(
    val router: String,//跳转的路由
    val name: Int = 0,
    val showBigImage: Boolean? = false,
    val icon: Int,
    val unSelectedIcon :Int = 0
)
