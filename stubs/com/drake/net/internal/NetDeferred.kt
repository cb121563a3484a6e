// Stand-in for the Net library (com.drake.net), written for this project: the real library is served only by a
// registry these machines don't reach. It offers only the members the app calls, and does the work over OkHttp.
package com.drake.net.internal

import kotlinx.coroutines.Deferred

/**
 * The Deferred that Get and Post return. The app's hand-written request helpers build one around their own
 * async block, so it is public here.
 */
class NetDeferred<M>(private val deferred: Deferred<M>) : Deferred<M> by deferred
