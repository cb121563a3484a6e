package com.zaltenix.ui.me

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * The view models run their requests on the main looper, which Robolectric only runs when asked: runs it
 * until [done] holds, for up to five seconds.
 */
fun idleMainUntil(done: () -> Boolean) {
    for (i in 1..100) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
}
