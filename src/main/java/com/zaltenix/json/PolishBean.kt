/*
 * Serializable data holder that carries one required polished text string.
 */
package com.zaltenix.json

import kotlinx.serialization.Serializable

@Serializable
data class PolishBean(val polishText: String)
