/*
 * Records every request that goes out by adding an OkHttp network interceptor to the client the
 * app's set-up built. It then checks the authorization, clientType and clientVersion headers when
 * logged out, when logged in, and on a file download.
 */
package com.zaltenix.network

import com.drake.net.NetConfig
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.util.Collections

/** The headers the requests leave with, seen on the wire. */
class HeaderInterceptorTest : ServerTest() {
    /**
     * Synchronized because the interceptor adds from OkHttp's threads while the test reads from
     * its own thread.
     */
    private val sent = Collections.synchronizedList(ArrayList<Request>())

    @Before
    fun recordRequests() {
        // Runs after ServerTest's @Before, since JUnit runs superclass @Before methods first, so
        // it wraps the client NetworkClient.init has just built. A network interceptor sees each
        // request as it is finally sent.
        NetConfig.okHttpClient = NetConfig.okHttpClient.newBuilder()
            .addNetworkInterceptor { chain -> sent.add(chain.request()); chain.proceed(chain.request()) }
            .build()
    }

    @Test
    fun noTokenWhileLoggedOut() {
        call { checkAppVersion() }
        // single() also fails if more than one request went out.
        val request = sent.single()
        assertNull(request.header("authorization"))
        assertEquals("1", request.header("clientType"))
        assertEquals("1.4.3", request.header("clientVersion"))
    }

    @Test
    fun tokenWhenLoggedIn() {
        val login = loginAsGuest()
        call { checkAppVersion() }
        // last() is used because the login request was recorded too.
        assertEquals("Bearer ${login.accessToken}", sent.last().header("authorization"))
    }

    @Test
    fun noTokenOnDownloads() {
        loginAsGuest()
        val mate = call { ApiClient.fetchRecommendList(com.zaltenix.json.RecommendListRequestBean()) }.first()
        // The URL comes from the recommend list, and the download must carry no token even though
        // a session exists.
        val file = call { ApiClient.downloadFile(mate.prologueAudioURL, "prologue.wav") }
        val download = sent.last()
        assertEquals(mate.prologueAudioURL, download.url.toString())
        assertNull(download.header("authorization"))
        assertTrue(file.length() > 0)
    }
}
