// Stand-in for the Net library (com.drake.net), written for this project: the real library is served only by a
// registry these machines don't reach. It offers only the members the app calls, and does the work over OkHttp.
package com.drake.net.convert

import com.drake.net.exception.ConvertException
import com.drake.net.internal.file
import java.io.File
import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type
import okhttp3.Response
import okio.ByteString

/** Turns a response into the type the request asked for. Throw to fail the request. */
interface NetConverter {

    /**
     * @param succeed the requested type (Get<T>: T as a java Type)
     * @return an instance of that type (null only for a nullable T)
     */
    @Throws(Throwable::class)
    fun <R> onConvert(succeed: Type, response: Response): R?

    /**
     * The built-in types, for a successful (2xx) response: String (the body text), ByteString, ByteArray, File (the
     * body saved as the request's download settings say) and Response itself (any status). Anything else throws
     * ConvertException, which a custom converter catches to decode the rest.
     */
    companion object DEFAULT : NetConverter {
        @Suppress("UNCHECKED_CAST")
        override fun <R> onConvert(succeed: Type, response: Response): R? {
            return when {
                succeed === String::class.java && response.isSuccessful -> response.body?.string() as R
                succeed === ByteString::class.java && response.isSuccessful -> response.body?.byteString() as R
                succeed is GenericArrayType && succeed.genericComponentType === Byte::class.java && response.isSuccessful ->
                    response.body?.bytes() as R
                succeed === ByteArray::class.java && response.isSuccessful -> response.body?.bytes() as R
                succeed === File::class.java && response.isSuccessful -> response.file() as R
                succeed === Response::class.java -> response as R
                else -> throw ConvertException(response, "An exception occurred while converting the NetConverter.DEFAULT")
            }
        }
    }
}
