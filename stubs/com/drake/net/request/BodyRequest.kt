// Stand-in for the Net library (com.drake.net), written for this project: the real library is served only by a
// registry these machines don't reach. It offers only the members the app calls, and does the work over OkHttp.
package com.drake.net.request

import java.io.File
import java.net.URLConnection
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * A request with a body. A json(...) call sets the body outright; otherwise the params make a form
 * (application/x-www-form-urlencoded), or a multipart/form-data body once a file is among them, in the order
 * they were added. A null param is left out. Nothing set gives an empty form body.
 */
open class BodyRequest : BaseRequest() {

    override var method: Method = Method.POST

    /** The body set by json(...); it wins over params. */
    open var body: RequestBody? = null

    private val fields = ArrayList<Pair<String, Any>>()

    override fun param(name: String, value: String?) {
        if (value != null) fields.add(name to value)
    }

    override fun param(name: String, value: Number?) {
        if (value != null) fields.add(name to value.toString())
    }

    override fun param(name: String, value: Boolean?) {
        if (value != null) fields.add(name to value.toString())
    }

    /** A file part, named after the file. */
    fun param(name: String, value: File?) {
        if (value != null) fields.add(name to value)
    }

    /** One file part per file, all under the same name, in list order. */
    fun param(name: String, value: List<File?>?) {
        value?.forEach { param(name, it) }
    }

    fun json(body: String?) {
        this.body = body?.toRequestBody(JSON)
    }

    fun json(body: JSONObject?) {
        this.body = body?.toString()?.toRequestBody(JSON)
    }

    fun json(vararg body: Pair<String, Any?>) {
        this.body = JSONObject(body.toMap()).toString().toRequestBody(JSON)
    }

    override fun buildRequest(): Request {
        val requestBody = body ?: if (fields.any { it.second is File }) {
            MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                for ((name, value) in fields) {
                    if (value is File) {
                        addFormDataPart(name, value.name, value.asRequestBody(mediaTypeOf(value)))
                    } else {
                        addFormDataPart(name, value.toString())
                    }
                }
            }.build()
        } else {
            FormBody.Builder().apply { for ((name, value) in fields) add(name, value.toString()) }.build()
        }
        return okHttpRequest.method(method.name, requestBody).url(httpUrl.build()).build()
    }

    private fun mediaTypeOf(file: File): MediaType =
        URLConnection.guessContentTypeFromName(file.name)?.toMediaTypeOrNull() ?: OCTET_STREAM

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
        val OCTET_STREAM = "application/octet-stream".toMediaType()
    }
}
