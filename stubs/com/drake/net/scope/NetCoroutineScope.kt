// Stand-in for the Net library (com.drake.net), written for this project: the real library is served only by a
// registry these machines don't reach. It offers only the members the app calls, and does the work over OkHttp.
package com.drake.net.scope

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.drake.net.Net
import com.drake.net.NetConfig
import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch as launchCoroutine

/**
 * A coroutine scope whose errors go to [NetConfig.errorHandler] (through its CoroutineExceptionHandler, which is
 * also the group of the Net requests started in it). Cancelling or closing it cancels its coroutines and those
 * requests' calls; with a [lifecycleOwner] it is cancelled at [lifeEvent].
 */
open class NetCoroutineScope(
    lifecycleOwner: LifecycleOwner? = null,
    lifeEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY,
    val dispatcher: CoroutineDispatcher = Dispatchers.Main
) : CoroutineScope, Closeable {

    /** The group of the requests started in this scope, and the handler of its errors. */
    val scopeGroup: CoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable -> handleError(throwable) }

    override val coroutineContext: CoroutineContext = dispatcher + scopeGroup + SupervisorJob()

    init {
        lifecycleOwner?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == lifeEvent) {
                    cancel()
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }

    /** Starts [block] in this scope and returns the scope. */
    open fun launch(block: suspend CoroutineScope.() -> Unit): NetCoroutineScope {
        start()
        launchCoroutine(block = block).invokeOnCompletion { finish(it) }
        return this
    }

    /** Runs before the block is launched. */
    protected open fun start() {}

    /** Runs when the block has ended, normally, with an error, or cancelled. */
    protected open fun finish(e: Throwable?) {}

    /** What the block throws (not cancellation) arrives here. */
    open fun handleError(e: Throwable) {
        NetConfig.errorHandler.onError(e)
    }

    open fun cancel(cause: CancellationException? = null) {
        Net.cancelGroup(scopeGroup)
        coroutineContext.cancel(cause)
    }

    override fun close() {
        cancel()
    }
}
