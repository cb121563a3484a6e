/*
 * Renders SelectScreen in a Robolectric activity with two options and nothing selected. Confirm
 * must report nothing until an option is tapped, then report that option's pair through onSelect.
 */
package com.zaltenix.ui.dialog

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.zaltenix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The plain Application class is used, so the app's own Application class is not started for this
 * UI-only test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectDialogTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun confirmWithNothingPickedReportsNothingThenReportsThePick() {
        var picked: Pair<Int, Int>? = null
        // Each option pairs a code with a string resource. The second is labelled Girls in the
        // default locale, which is the text the test taps.
        val options = listOf(1 to R.string.general_interest_handsome_man, 2 to R.string.general_interest_beauty)
        // selectedIndex -1 means nothing starts selected, so the first Confirm must leave picked
        // null.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { SelectScreen(options = options, selectedIndex = -1, onSelect = { picked = it }) }
        rule.onNodeWithText("Confirm").performClick()
        assertNull(picked)
        rule.onNodeWithText("Girls").performClick()
        rule.onNodeWithText("Confirm").performClick()
        assertEquals(options[1], picked)
    }
}
