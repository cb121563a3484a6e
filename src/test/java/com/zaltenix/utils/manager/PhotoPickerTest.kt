/*
 * Checks that PhotoPicker.pickMultipleImages opens PictureSelector's gallery activity. It also
 * checks that the result listener the picker registers in SelectorProviders passes the picked
 * media to the caller's callback. The gallery screen never runs here, so the test calls that
 * listener directly in place of a user choosing.
 */
package com.zaltenix.utils.manager

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoPickerTest {
    @Test
    fun theGalleryOpensAndWhatIsPickedReachesTheCallback() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // PictureSelector ignores an open within 600 ms of the last, and the clock starts near zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        var picked: List<LocalMedia>? = null

        // An empty list means nothing is preselected.
        PhotoPicker.pickMultipleImages(activity, arrayListOf()) { picked = it }
        assertEquals(
            PictureSelectorSupporterActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component?.className
        )

        // What the gallery screen hands back when the user confirms a selection.
        val media = arrayListOf(LocalMedia.generateLocalMedia("/sdcard/DCIM/a.jpg", "image/jpeg"))
        // The listener is read from the selector's global config, so this must run after
        // pickMultipleImages has set it.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(media)
        // The list handed to the listener is the one that reaches the callback, compared by
        // equality.
        assertEquals(media, picked)
    }
}
