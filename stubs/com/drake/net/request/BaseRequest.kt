// Stand-in for the Net library (com.drake.net), written for this project: the real library is served only by a
// registry these machines don't reach. It offers only the members the app calls, and does the work over OkHttp.
package com.drake.net.request

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.exception.URLParseException
import com.drake.net.interfaces.ProgressListener
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

abstract class BaseRequest {

    /** The URL being built; [setPath] replaces it. */
    open var httpUrl: HttpUrl.Builder = HttpUrl.Builder()

    open var method: Method = Method.GET

    /** The OkHttp request being built (headers, tags). */
    open var okHttpRequest: Request.Builder = Request.Builder()

    open var okHttpClient: OkHttpClient = NetConfig.okHttpClient

    /** A full URL is used as it is; anything else is appended to [NetConfig.host]. */
    open fun setPath(path: String?) {
        val url = path?.toHttpUrlOrNull()
        httpUrl = if (url != null) {
            url.newBuilder()
        } else {
            try {
                (NetConfig.host + path.orEmpty()).toHttpUrl().newBuilder()
            } catch (e: Throwable) {
                throw URLParseException(NetConfig.host + path.orEmpty(), e)
            }
        }
    }

    abstract fun param(name: String, value: String?)
    abstract fun param(name: String, value: Number?)
    abstract fun param(name: String, value: Boolean?)

    /** Tags the OkHttp request (key Any), readable as request.tag(). */
    fun tag(tag: Any?) {
        okHttpRequest.tag(tag)
    }

    /** The group a Net scope cancels together (the scope's CoroutineExceptionHandler). */
    fun setGroup(id: Any?) {
        okHttpRequest.netTags().group = id
    }

    /** Replaces any header of that name. */
    fun setHeader(name: String, value: String) {
        okHttpRequest.header(name, value)
    }

    /** Where a File download is saved: a directory, or a full file path (then setDownloadFileName is ignored). */
    fun setDownloadDir(name: String) {
        okHttpRequest.netTags().downloadDir = name
    }

    fun setDownloadDir(name: File) {
        okHttpRequest.netTags().downloadDir = name.absolutePath
    }

    /** The saved file's name; without it the name comes from Content-Disposition or the URL. */
    fun setDownloadFileName(name: String) {
        okHttpRequest.netTags().downloadFileName = name
    }

    /** Skip the download and return the existing file when its MD5 equals the response's Content-MD5. */
    fun setDownloadMd5Verify(enabled: Boolean = true) {
        okHttpRequest.netTags().md5Verify = enabled
    }

    /** true: a file of the same name gets a new name (name(1).ext); false: it is overwritten. */
    fun setDownloadFileNameConflict(enabled: Boolean = true) {
        okHttpRequest.netTags().conflictRename = enabled
    }

    /** Write to "name.downloading" and rename when complete, so a broken download never looks finished. */
    fun setDownloadTempFile(enabled: Boolean = true) {
        okHttpRequest.netTags().tempFile = enabled
    }

    fun addDownloadListener(progressListener: ProgressListener) {
        okHttpRequest.netTags().downloadListeners.add(progressListener)
    }

    open fun buildRequest(): Request {
        return okHttpRequest.method(method.name, null).url(httpUrl.build()).build()
    }

    /**
     * Runs the request on the calling thread: the global request interceptor first, then the call, then the
     * converter with the requested type. Exceptions other than cancellation and NetException thrown by the
     * converter become ConvertException.
     */
    @OptIn(ExperimentalStdlibApi::class)
    inline fun <reified R> execute(): R {
        NetConfig.requestInterceptor?.interceptor(this)
        okHttpRequest.kType = typeOf<R>()
        val request = buildRequest()
        val response = okHttpClient.newCall(request).execute()
        return try {
            request.converter().onConvert<R>(typeOf<R>().javaType, response) as R
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, "An unexpected error occurred in the converter", e)
        }
    }
}
