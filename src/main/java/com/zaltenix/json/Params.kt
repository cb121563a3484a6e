package com.zaltenix.json

/**
 * Both properties default to null, so Params() needs no arguments.
 */
data class Params(
    val property1: Property1? = null,
    val property2: Property1? = null,
)
