/*
 * Declares a serializable class with no properties, which encodes as an empty JSON object.
 */
package com.zaltenix.json

import kotlinx.serialization.Serializable

@Serializable
class SearchCount
