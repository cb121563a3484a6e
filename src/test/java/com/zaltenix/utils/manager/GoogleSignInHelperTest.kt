package com.zaltenix.utils.manager

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowServiceManager
import standin.credentials.GoogleAccountProvider

/**
 * Robolectric hands out a framework credential service that never answers; without it, as on Android 13 and
 * before, Credential Manager takes the provider the manifest names: the Google sign-in stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GoogleSignInHelperTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val defaultAccount = GoogleAccountProvider.account

    @Before
    fun setUp() {
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
    }

    @After
    fun tearDown() {
        GoogleAccountProvider.account = defaultAccount
    }

    @Test
    fun closingTheChooserGivesNull() {
        GoogleAccountProvider.account = null
        assertNull(runBlocking { GoogleSignInHelper().requestCredential(context) })
    }
}
