// Stand-in for the Net library (com.drake.net), written for this project: the real library is served only by a
// registry these machines don't reach. It offers only the members the app calls, and does the work over OkHttp.
package com.drake.net.request

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.interfaces.ProgressListener
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.reflect.KType
import okhttp3.Request

/** What Net attaches to a request. One holder per builder, stored as an OkHttp tag, so built requests share it. */
@PublishedApi
internal class NetTags {
    @Volatile var group: Any? = null
    @Volatile var kType: KType? = null
    @Volatile var converter: NetConverter? = null
    @Volatile var downloadDir: String? = null
    @Volatile var downloadFileName: String? = null
    @Volatile var md5Verify = false
    @Volatile var conflictRename = false
    @Volatile var tempFile = false
    val downloadListeners = ConcurrentLinkedQueue<ProgressListener>()
}

private val builderTags: MutableMap<Request.Builder, NetTags> = Collections.synchronizedMap(WeakHashMap())

@PublishedApi
internal fun Request.Builder.netTags(): NetTags = synchronized(builderTags) {
    builderTags.getOrPut(this) { NetTags().also { tag(NetTags::class.java, it) } }
}

@PublishedApi
internal fun Request.netTags(): NetTags? = tag(NetTags::class.java)

/** The Kotlin type the caller asked for (Get<T>: typeOf<T>()), for converters that decode by KType. */
var Request.Builder.kType: KType?
    get() = netTags().kType
    set(value) { netTags().kType = value }

/** The Kotlin type the caller asked for, read back from a built request (e.g. response.request in a converter). */
var Request.kType: KType?
    get() = netTags()?.kType
    set(value) { netTags()?.kType = value }

/** The converter of this request: its own if one was set, else [NetConfig.converter]. */
fun Request.converter(): NetConverter = netTags()?.converter ?: NetConfig.converter
