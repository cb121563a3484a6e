/*
 * Shows EditInfoPage in EditInfoHost with a fixed starting user (Ann, Hi, gender 1) and a
 * PersonalDetailsModel that each test creates and stores in the host's companion before building
 * the activity. One test edits name, gender and intro, saves, and reads the profile back from the
 * server. The other recreates the activity and checks that the typed name survives, because the
 * model lives in a static field rather than in the activity.
 */
package com.zaltenix.ui.me

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.zaltenix.json.UserJson
import com.zaltenix.network.ServerTest
import com.zaltenix.repository.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Rule
import com.zaltenix.FreshChoreographerRule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/** Hosts the edit page as EditInfoActivity does, with one view model that outlives the activity. */
class EditInfoHost : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every creation passes the same starting user, so only the model can carry edits across a
        // recreation.
        setContent { EditInfoPage(UserJson(nickName = "Ann", intro = "Hi", gender = 1), model) }
    }

    companion object {
        /**
         * Set by each test before the activity is built; lateinit throws if it is read first.
         */
        lateinit var model: PersonalDetailsModel
    }
}

/** On a phone-sized screen, where the save button at the bottom is in view. */
@Config(qualifiers = "w360dp-h800dp")
class EditInfoPageTest : ServerTest() {
    @get:Rule val fresh = FreshChoreographerRule()
    @get:Rule val rule = createEmptyComposeRule()
    private val users = UserRepository()

    @Test
    fun nameGenderAndIntroAreSaved() {
        loginAsGuest()
        EditInfoHost.model = PersonalDetailsModel(users)
        val activity = Robolectric.buildActivity(EditInfoHost::class.java).setup().get()
        // Fields are found by their current text, so the starting values Ann and Hi locate the
        // name and intro fields.
        rule.onNodeWithText("Ann").performTextReplacement("Bea")
        rule.onNodeWithText("Female").performClick()
        rule.onNodeWithText("Hi").performTextReplacement("Hello")
        rule.onNodeWithText("Save").performClick()
        // The page is expected to finish after a successful save, so the profile is read only
        // after that.
        idleMainUntil { activity.isFinishing }
        val profile = call { users.fetchProfile() }
        assertEquals(listOf("Bea", "Hello"), listOf(profile.nickName, profile.intro))
        assertEquals(2, profile.gender)
    }

    @Test
    fun aRecreatedPageKeepsWhatWasTyped() {
        loginAsGuest()
        EditInfoHost.model = PersonalDetailsModel(users)
        val controller = Robolectric.buildActivity(EditInfoHost::class.java).setup()
        rule.onNodeWithText("Ann").performTextReplacement("Bea")
        // recreate() destroys the activity and builds a new one, whose setContent passes the
        // starting user again. Bea must still show, so it has to come from the model.
        controller.recreate()
        rule.onNodeWithText("Bea").assertExists()
        assertEquals("Bea", EditInfoHost.model.nickname)
    }
}
