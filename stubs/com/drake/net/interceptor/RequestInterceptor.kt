// Stand-in for the Net library (com.drake.net), written for this project: the real library is served only by a
// registry these machines don't reach. It offers only the members the app calls, and does the work over OkHttp.
package com.drake.net.interceptor

import com.drake.net.request.BaseRequest

/** Runs on every Net request just before it is built (set with setRequestInterceptor), e.g. to add headers. */
interface RequestInterceptor {
    fun interceptor(request: BaseRequest)
}
