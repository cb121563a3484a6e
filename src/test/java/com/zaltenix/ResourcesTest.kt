package com.zaltenix

import android.app.Application
import android.graphics.BitmapFactory
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The compiled resource table answers R.java's fixed ids. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun stringMipmapAndFontResolveThroughFixedIds() {
        val res = context.resources
        assertEquals("general_app_name", res.getResourceEntryName(R.string.general_app_name))
        assertTrue(context.getString(R.string.general_app_name).isNotBlank())
        assertEquals("ic_splash_logo", res.getResourceEntryName(R.mipmap.ic_splash_logo))
        res.openRawResource(R.mipmap.ic_splash_logo).use { assertNotNull(BitmapFactory.decodeStream(it)) }
        assertEquals("font", res.getResourceTypeName(R.font.quicksand_medium))
        assertNotNull(res.getFont(R.font.quicksand_medium))
    }
}
