/*
 * Checks the envelope's error path through the app's Net set-up. A business code becomes a
 * ResponseException tagged with that code, 401 logs the session out via NetConfig.errorHandler,
 * and other failures toast localized text. failure runs a call and hands back the exception the
 * test expects.
 */
package com.zaltenix.network

import account.UserSession
import android.os.Looper
import com.drake.net.NetConfig
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.zaltenix.R
import com.zaltenix.repository.ApiRepository
import com.zaltenix.repository.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The envelope's error path, through the real set-up against the stand-in server. */
class ResponseConverterTest : ServerTest() {

    /**
     * Inline and reified so E can be checked with `is`. Any other exception is rethrown unchanged,
     * so the test fails with its real cause.
     */
    private inline fun <reified E : Throwable> failure(noinline block: suspend () -> Unit): E {
        try {
            call { block() }
        } catch (e: Throwable) {
            if (e is E) return e
            throw e
        }
        // Reached only when the block did not throw. fail always throws; the AssertionError only
        // satisfies the return type.
        fail("no ${E::class.simpleName}")
        throw AssertionError()
    }

    @Test
    fun stringRequestGetsTheEnvelopesDataAsText() {
        loginAsGuest()
        // logout's data is expected back as plain text.
        assertEquals("logged out", call { UserRepository().logout() })
    }

    @Test
    fun businessErrorReachesTheCallerWithItsCodeAndMessage() {
        loginAsGuest()
        val e = failure<ResponseException> { ApiRepository().fetch("nobody") }
        // tag carries the envelope's code, and message carries its msg.
        assertEquals(500, e.tag)
        assertEquals("no such mate: nobody", e.message)
    }

    @Test
    fun code401LogsOutThroughTheErrorHandler() {
        loginAsGuest()
        call { UserRepository().logout() } // the server forgets the token; the app still holds it
        val e = failure<ResponseException> { UserRepository().fetchProfile() }
        assertEquals(401, e.tag)
        // The handler is called by hand because the test, not Net, caught the exception.
        NetConfig.errorHandler.onError(e)
        assertFalse(UserSession.ensureLoggedIn())
    }

    @Test
    fun otherErrorsToastTheirLocalizedText() {
        // An unknown path is expected to give 404 as a RequestParamsException, not a
        // ResponseException.
        val e = failure<RequestParamsException> { ApiClient.postString("/app/no/such/path") }
        assertEquals(404, e.tag)
        NetConfig.errorHandler.onError(e)
        // The toast is posted to the main looper, which must run before ShadowToast can see it.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.net_request_error), ShadowToast.getTextOfLatestToast())
    }
}
