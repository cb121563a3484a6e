// Stand-in for the Net library (com.drake.net), written for this project: the real library is served only by a
// registry these machines don't reach. It offers only the members the app calls, and does the work over OkHttp.
package com.drake.net

import com.drake.net.internal.NetDeferred
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive

// Each request runs on the IO dispatcher in a job of its own (a failure reaches the caller through await and
// cancels nothing else). It joins the group of the calling scope (its CoroutineExceptionHandler), so a Net
// scope that is cancelled or closed cancels the call. M is the result the converter must produce.

/** Starts the request that [newRequest] makes, set to [method], [path] and [tag] and then by [block]. */
@PublishedApi
internal inline fun <reified M, R : BaseRequest> CoroutineScope.startRequest(
    method: Method,
    path: String,
    tag: Any?,
    crossinline newRequest: () -> R,
    noinline block: (R.() -> Unit)?
): Deferred<M> = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
    coroutineContext.ensureActive()
    newRequest().apply {
        setPath(path)
        this.method = method
        setGroup(coroutineContext[CoroutineExceptionHandler])
        tag(tag)
        block?.invoke(this)
    }.execute<M>()
})

/** GET: `param` goes to the query string. */
inline fun <reified M> CoroutineScope.Get(
    path: String,
    tag: Any? = null,
    noinline block: (UrlRequest.() -> Unit)? = null
): Deferred<M> = startRequest(Method.GET, path, tag, { UrlRequest() }, block)

/** POST: `json` sets a JSON body; `param` makes a form, or a multipart form once a file is added. */
inline fun <reified M> CoroutineScope.Post(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): Deferred<M> = startRequest(Method.POST, path, tag, { BodyRequest() }, block)
