/*
 * Holds two optional ParamsProperty values, each null unless given.
 */
package com.zaltenix.json

data class Params(
    val property1: ParamsProperty? = null,
    val property2: ParamsProperty? = null,
)
