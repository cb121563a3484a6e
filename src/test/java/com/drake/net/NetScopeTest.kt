package com.drake.net

import account.launchInViewModel
import android.app.Application
import android.app.Dialog
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import com.drake.net.exception.ConvertException
import com.drake.net.interfaces.NetDialogFactory
import com.drake.net.interfaces.NetErrorHandler
import com.drake.net.okhttp.setDialogFactory
import com.drake.net.okhttp.setErrorHandler
import com.drake.net.utils.scopeDialog
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** scopeDialog and launchInViewModel: results on the main thread, errors to NetConfig.errorHandler, requests cancelled on clear. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetScopeTest {
    private lateinit var server: HttpServer
    private val slowStarted = CountDownLatch(1)
    private val release = CountDownLatch(1)
    private val errors = mutableListOf<Throwable>()
    private var dialog: Dialog? = null

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.executor = java.util.concurrent.Executors.newCachedThreadPool()
        server.createContext("/ok") { ex -> ex.sendResponseHeaders(200, 2); ex.responseBody.use { it.write("hi".toByteArray()) } }
        server.createContext("/boom") { ex -> ex.sendResponseHeaders(500, -1); ex.close() }
        server.createContext("/slow") { ex ->
            slowStarted.countDown()
            release.await(10, TimeUnit.SECONDS)
            ex.sendResponseHeaders(200, -1)
            ex.close()
        }
        server.start()
        NetConfig.initialize("http://127.0.0.1:${server.address.port}", ApplicationProvider.getApplicationContext()) {
            setErrorHandler(object : NetErrorHandler {
                override fun onError(e: Throwable) { errors += e }
            })
            setDialogFactory { activity -> Dialog(activity).also { dialog = it } }
        }
    }

    @After
    fun stop() {
        release.countDown()
        server.stop(0)
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    @Test
    fun resultsErrorsAndClear() {
        val vm = object : ViewModel() {}
        var result: String? = null
        var resultOnMain = false
        vm.launchInViewModel {
            result = Get<String>("/ok").await()
            resultOnMain = Looper.myLooper() == Looper.getMainLooper()
        }
        vm.launchInViewModel { Get<String>("/boom").await() }
        idleUntil { result != null && errors.isNotEmpty() }
        assertEquals("hi", result)
        assertTrue(resultOnMain)
        assertTrue(errors.single() is ConvertException)

        val slow = vm.launchInViewModel { Get<String>("/slow").await() }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(slowStarted.await(10, TimeUnit.SECONDS))
        assertEquals(1, NetConfig.runningCalls.count { it.get()?.isCanceled() == false })
        ViewModelStore().apply { put("vm", vm) }.clear()
        assertFalse(slow.coroutineContext[Job]!!.isActive)
        assertTrue(NetConfig.runningCalls.none { it.get()?.isCanceled() == false })
        assertEquals(1, errors.size)
    }

    @Test
    fun scopeDialogShowsTheFactoryDialogWhileItRuns() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var result: String? = null
        var showing = false
        activity.scopeDialog {
            showing = dialog?.isShowing == true
            result = Get<String>("/ok").await()
        }
        idleUntil { result != null && dialog?.isShowing == false }
        assertTrue(showing)
        activity.scopeDialog(cancelable = false) { Get<String>("/boom").await() }
        idleUntil { errors.isNotEmpty() && dialog?.isShowing == false }
        assertTrue(errors.single() is ConvertException)
    }
}
