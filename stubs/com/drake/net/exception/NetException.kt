// Stand-in for the Net library (com.drake.net), written for this project: the real library is served only by a
// registry these machines don't reach. It offers only the members the app calls, and does the work over OkHttp.
package com.drake.net.exception

import java.io.IOException
import okhttp3.Request
import okhttp3.Response

// The hierarchy: NetException (an IOException, for the request)
//   HttpFailureException: no response (NetConnectException, NetSocketTimeoutException)
//   HttpResponseException: a response came but the request failed (ConvertException, DownloadFileException,
//     RequestParamsException 4xx, ServerResponseException 5xx, ResponseException for a business error)
//   NoCacheException
// URLParseException is not a NetException: no request could be built.

/** A failure of a Net request. Exceptions a converter throws that are not NetException become ConvertException. */
open class NetException(
    open val request: Request,
    message: String? = null,
    cause: Throwable? = null
) : IOException(message, cause)

/** The request failed before a response arrived. */
open class HttpFailureException(
    request: Request,
    message: String? = null,
    cause: Throwable? = null
) : NetException(request, message, cause)

/** A response arrived but the request failed. */
open class HttpResponseException(
    open val response: Response,
    message: String? = null,
    cause: Throwable? = null
) : NetException(response.request, message, cause)

class NetConnectException(
    request: Request,
    message: String? = null,
    cause: Throwable? = null
) : HttpFailureException(request, message, cause)

class NetSocketTimeoutException(
    request: Request,
    message: String? = null,
    cause: Throwable? = null
) : HttpFailureException(request, message, cause)

/** The converter could not turn the response into the requested type. */
class ConvertException(
    response: Response,
    message: String? = null,
    cause: Throwable? = null,
    var tag: Any? = null
) : HttpResponseException(response, message, cause)

/** The response could not be saved as a file. */
class DownloadFileException(
    response: Response,
    message: String? = null,
    cause: Throwable? = null,
    var tag: Any? = null
) : HttpResponseException(response, message, cause)

/** A 4xx response, or a business error the converter ranks as a request error. */
class RequestParamsException(
    response: Response,
    message: String? = null,
    cause: Throwable? = null,
    var tag: Any? = null
) : HttpResponseException(response, message, cause)

/** A 5xx response. */
class ServerResponseException(
    response: Response,
    message: String? = null,
    cause: Throwable? = null,
    var tag: Any? = null
) : HttpResponseException(response, message, cause)

/** A business error reported by the server in a successful response; [tag] carries its code. */
class ResponseException(
    response: Response,
    message: String? = null,
    cause: Throwable? = null,
    var tag: Any? = null
) : HttpResponseException(response, message, cause)

/** A cache-only read found nothing. */
class NoCacheException(
    request: Request,
    message: String? = null,
    cause: Throwable? = null
) : NetException(request, message, cause)

/** The path and host make no valid URL. */
class URLParseException(
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause)
