/*
 * Holds the optional credential and phone fields of one request body for kotlinx.serialization,
 * with the userID property carried under the JSON key userId.
 */
package com.zaltenix.json

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Every field defaults to null, so callers set only the fields they have.
 */
@Serializable
data class AuthBindingRequest(
    val authorizationCode: String? = null,
    val bindType: Long? = null,
    val identityToken: String? = null,
    val idTokenString: String? = null,
    val phonenumber: String? = null,
    val smsCode: String? = null,
    @SerialName("userId") val userID: String? = null,
)
