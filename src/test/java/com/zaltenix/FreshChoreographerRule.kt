package com.zaltenix

import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.robolectric.util.ReflectionHelpers

/**
 * Compose's main dispatcher is a static that outlives a test, while Robolectric gives every test a new Choreographer
 * and drops what was left queued on the main looper. A dispatch the last test had posted is then never run, the
 * dispatcher waits for it forever and Compose never gets idle again. Before each test this points the dispatcher and
 * its frame clock at the test's Choreographer and posts its queued work anew.
 */
class FreshChoreographerRule : TestWatcher() {
    override fun starting(description: Description) {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        val choreographer = Choreographer.getInstance()
        ReflectionHelpers.setField(dispatcher, "choreographer", choreographer)
        ReflectionHelpers.setField(dispatcher.frameClock, "choreographer", choreographer)
        ReflectionHelpers.setField(dispatcher, "scheduledFrameDispatch", false)
        ReflectionHelpers.setField(dispatcher, "scheduledTrampolineDispatch", false)
        dispatcher.dispatch(EmptyCoroutineContext) {}
    }
}
