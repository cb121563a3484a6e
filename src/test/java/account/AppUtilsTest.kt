/*
 * Checks AppUtils.isNewerVersion against the manifest version under Robolectric, with
 * VersionTestApp, a plain BaseApplication subclass, as the application.
 */
package account

import com.zaltenix.base.BaseApplication
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

class VersionTestApp : BaseApplication()

/** The manifest's versionName is 1.4.3. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VersionTestApp::class)
class AppUtilsTest {
    @Test
    fun newerVersionIsComparedPartByPart() {
        assertTrue(AppUtils.isNewerVersion("1.4.4"))
        // 1.10.0 counts as newer than 1.4.3 because 10 > 4 when the parts are compared as numbers;
        // a string comparison would rank it lower.
        assertTrue(AppUtils.isNewerVersion("1.10.0"))
        assertTrue(AppUtils.isNewerVersion("2.0"))
        assertFalse(AppUtils.isNewerVersion("1.4.3"))
        // A shorter version whose shared parts are equal is not newer, and neither is one that is
        // older at any part.
        assertFalse(AppUtils.isNewerVersion("1.4"))
        assertFalse(AppUtils.isNewerVersion("1.3.9.9"))
        assertFalse(AppUtils.isNewerVersion(""))
    }
}
