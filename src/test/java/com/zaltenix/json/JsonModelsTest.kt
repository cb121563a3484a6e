/*
 * Decodes a BizMemberMateConfigVo from JSON and checks that getGender and getIntro read the global
 * fields when isUseGlobal is 1 and the mate's own fields when it is 2. Where the chosen value is
 * empty or null, they fall back to hint strings.
 */
package com.zaltenix.json

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.zaltenix.R
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JsonModelsTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun mateConfigPicksGlobalOrOwnFieldsByIsUseGlobal() {
        val global = Json.decodeFromString<BizMemberMateConfigVo>(
            """{"isUseGlobal":1,"globalDesignGender":2,"globalDesignIntro":"","designGender":1,"designIntro":"own"}"""
        )
        // With globalDesignGender 2 the result is expected to be the female text, and the empty
        // globalDesignIntro is expected to give the who-hint.
        assertEquals(context.getString(R.string.general_female), global.getGender(context))
        assertEquals(context.getString(R.string.mate_perceive_who_hint), global.getIntro(context))
        // copy changes only the switch, so designGender 1 is expected to read as male and
        // designIntro "own" as itself.
        val own = global.copy(isUseGlobal = 2)
        assertEquals(context.getString(R.string.general_male), own.getGender(context))
        assertEquals("own", own.getIntro(context))
        // A null own gender is expected to give the gender hint.
        assertEquals(context.getString(R.string.mate_perceive_gender_hint), own.copy(designGender = null).getGender(context))
    }
}
