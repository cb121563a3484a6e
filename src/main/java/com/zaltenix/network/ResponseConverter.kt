package com.zaltenix.network

import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.drake.net.exception.ServerResponseException
import com.drake.net.request.kType
import java.lang.reflect.Type
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.serializer
import okhttp3.Response

/**
 * Turns the server's replies into the type each request asks for.
 *
 * Every API reply is the envelope `{"code":200,"msg":"...","data":...}`: code 200 gives `data` decoded to the
 * request's Kotlin type; any other code is a business error, thrown as [ResponseException] whose tag is the code
 * (an Int: 401 logs out in [NetErrorHandler], 509 is a used-up limit) and whose message is `msg`.
 * Files, bytes and raw responses are left to [NetConverter.DEFAULT]. A String request gets `data` as text when the
 * body is an envelope, and the body itself when it is not. An HTTP error status is thrown as
 * [RequestParamsException] (4xx) or [ServerResponseException] (5xx), tagged with the status.
 */
class ResponseConverter : NetConverter {

    override fun <R> onConvert(succeed: Type, response: Response): R? {
        // DEFAULT would read a String body raw, so String is decoded here.
        if (succeed !== String::class.java) {
            try {
                return NetConverter.DEFAULT.onConvert<R>(succeed, response)
            } catch (e: ConvertException) {
                // Not a type DEFAULT handles (or not a 2xx reply): the envelope below.
            }
        }
        val status = response.code
        when {
            status in 400..499 -> throw RequestParamsException(response, status.toString(), tag = status)
            status >= 500 -> throw ServerResponseException(response, status.toString(), tag = status)
            status !in 200..299 -> throw ConvertException(response, "unexpected HTTP status $status")
        }
        val body = response.body?.string() ?: throw ConvertException(response, "the response has no body")
        val envelope = parseEnvelope(body)
        if (envelope == null) {
            @Suppress("UNCHECKED_CAST")
            if (succeed === String::class.java) return body as R
            throw ConvertException(response, "the response is not a {code,msg,data} envelope: ${body.take(200)}")
        }
        val code = (envelope["code"] as? JsonPrimitive)?.intOrNull
        val msg = (envelope["msg"] as? JsonPrimitive)?.contentOrNull
        if (code != SUCCESS) {
            throw ResponseException(response, msg ?: "error $code", tag = code)
        }
        val data = envelope["data"] ?: JsonNull
        if (succeed === String::class.java) {
            @Suppress("UNCHECKED_CAST")
            return textOf(data, msg) as R
        }
        val kType = response.request.kType
            ?: throw ConvertException(response, "the request carries no Kotlin type to decode into")
        return try {
            @Suppress("UNCHECKED_CAST")
            json.decodeFromJsonElement(json.serializersModule.serializer(kType), data) as R
        } catch (e: SerializationException) {
            throw ConvertException(response, "data does not decode as $kType: ${e.message}", e)
        } catch (e: IllegalArgumentException) {
            throw ConvertException(response, "data does not decode as $kType: ${e.message}", e)
        }
    }

    /** The body as an envelope: a JSON object with a code; null for anything else. */
    private fun parseEnvelope(body: String): JsonObject? {
        val element = try {
            json.parseToJsonElement(body)
        } catch (e: SerializationException) {
            return null
        }
        return (element as? JsonObject)?.takeIf { it["code"] is JsonPrimitive }
    }

    /** `data` of a String request: a string as it is, null as msg (or ""), anything else as its JSON text. */
    private fun textOf(data: JsonElement, msg: String?): String = when {
        data is JsonNull -> msg.orEmpty()
        data is JsonPrimitive && data.isString -> data.content
        else -> data.toString()
    }

    companion object {
        const val SUCCESS = 200

        /** Lenient: unknown keys are skipped, and nulls or unknown enum values for non-null fields take defaults. */
        val json = Json {
            ignoreUnknownKeys = true
            coerceInputValues = true
            isLenient = true
        }
    }
}
