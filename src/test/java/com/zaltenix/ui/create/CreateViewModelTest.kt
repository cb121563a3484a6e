/*
 * Tests CreateViewModel's network paths against the test server after a guest login. They cover
 * creating a new mate from filled-in fields, loading an existing one and saving it under the same
 * code, polishing one text field, and generating a whole persona. Results are checked on two
 * sides: the activity that createMate finishes and starts, and the mate as the server stores it,
 * fetched with ApiClient.requestByCode. Every wait goes through idleUntil, which pumps the main
 * looper and fails the test if its condition is still false after ten seconds.
 */
package com.zaltenix.ui.create

import android.graphics.Bitmap
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.zaltenix.json.CreateAgentRequestBean
import com.zaltenix.json.LabelBean
import com.zaltenix.json.PartnerBasicInfo
import com.zaltenix.json.TimbreBean
import com.zaltenix.network.ApiClient
import com.zaltenix.network.ServerTest
import com.zaltenix.repository.CreateRepository
import com.zaltenix.ui.create.viewmodel.CreateViewModel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Creating, editing and filling in a mate through CreateViewModel against the stand-in server. */
class CreateViewModelTest : ServerTest() {
    private val model = CreateViewModel(CreateRepository())
    /**
     * The activity is lazy, so only tests that use it build one. createMate needs a real activity
     * because it finishes it and starts the next screen.
     */
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    @Before
    fun login() {
        loginAsGuest()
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
    fun aNewMateIsCreatedWithItsUploadedAvatarAndChatOpens() {
        // A real 4x4 PNG is written to the cache directory so the avatar upload sends an actual
        // file. The stored avatar URL then begins with the server's base URL.
        val avatar = File(app.cacheDir, "avatar.png")
        avatar.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        model.apply {
            // A picture already on the server, which must come back as the mate's first picture.
            mainImage = "${server.baseUrl}/files/picture.png"
            this.avatar = avatar.path
            mateName = "Nell"
            characterDesc = "A quiet baker"
            prologue = "Hi!"
            partnerInfo = PartnerBasicInfo(1, LabelBean(code = "MENTOR"), listOf(LabelBean(code = "WITTY")))
            timbre = TimbreBean(voiceCode = "VOICE_DEEP_M")
            selectedLabel = LabelBean(tagCode = "Daily")
            published = true
        }
        // When it is done, createMate finishes the activity and starts another with the mate's
        // code as the mateCode extra. That is why the wait is on isFinishing.
        model.createMate(activity)
        idleUntil { activity.isFinishing }
        val code = shadowOf(activity).nextStartedActivity.getStringExtra("mateCode")!!
        val mate = call { ApiClient.requestByCode(code) }
        assertEquals("Nell", mate.mateName)
        assertEquals(1, mate.mateGender)
        assertEquals("MENTOR", mate.relationship.code)
        assertEquals(listOf("WITTY"), mate.characterCode)
        assertEquals(listOf("Daily"), mate.tagList!!.map { it.tagCode })
        assertEquals("VOICE_DEEP_M", mate.ttsModel)
        assertEquals(1, mate.isPublished)
        assertTrue(mate.avatar.startsWith(server.baseUrl))
        assertEquals(model.mainImage, mate.pictureList!!.first())
    }

    @Test
    fun anExistingMateLoadsForEditingAndIsUpdatedInPlace() {
        val pictures = listOf("${server.baseUrl}/files/a.png", "${server.baseUrl}/files/b.png")
        // The mate is created straight through the repository, with two pictures and isPublic 0,
        // so editing starts from known server data. field holds its code.
        val code = call {
            CreateRepository().createAgent(CreateAgentRequestBean(characterCode = listOf("GENTLE"), gender = 2, isPublic = 0,
                mateName = "Ada", pictureList = pictures, prologue = "Hello", relationshipCode = "FRIEND",
                tagList = listOf("Fantasy"), voiceCode = "VOICE_WARM_F"))
        }.field
        model.loadMate(activity, code)
        // The test treats the tag being selected as the end of loading.
        idleUntil { model.selectedLabel != null }
        assertTrue(model.hasMate())
        assertEquals("Ada", model.mateName)
        assertEquals("FRIEND", model.partnerInfo!!.relationship!!.code)
        assertTrue(model.partnerInfo!!.character.all { it.isChecked })
        assertEquals("Warm", model.timbre!!.localeName)
        assertEquals("Fantasy", model.selectedLabel!!.tagCode)
        assertFalse(model.published)

        model.mateName = "Ada Lovelace"
        // With a mate loaded, the same createMate call updates it instead of creating a new one,
        // so the started intent carries the same code.
        model.createMate(activity)
        idleUntil { activity.isFinishing }
        assertEquals(code, shadowOf(activity).nextStartedActivity.getStringExtra("mateCode"))
        val updated = call { ApiClient.requestByCode(code) }
        assertEquals("Ada Lovelace", updated.mateName)
        // Every picture of the mate is kept, not only the first.
        assertEquals(pictures, updated.pictureList)
    }

    @Test
    fun polishRewritesTheFieldItWasAskedFor() {
        // MATE_SET aims the polish at characterSet. The wait is for that text to change and
        // loading to end, and characterDesc staying empty shows no other field was rewritten.
        model.characterSet = "likes rain"
        model.polishText("MATE_SET")
        idleUntil { model.characterSet != "likes rain" && !model.loading }
        assertEquals("", model.characterDesc)
    }

    @Test
    fun aFailedPolishEndsItsLoading() {
        model.characterSet = "likes rain"
        // The server is stopped after the field is filled, so the polish fails. The text must stay
        // as it was and loading must be false again.
        server.stop()
        model.polishText("MATE_SET")
        idleUntil { ShadowToast.shownToastCount() == 1 }
        assertFalse(model.loading)
        assertEquals("likes rain", model.characterSet)
    }

    @Test
    fun aGeneratedPersonaFillsEveryFieldAndMatchesItsTag() {
        // loadMate with null starts a new mate and loads the tag options, which the generated
        // persona's tag is matched against.
        model.loadMate(activity, null)
        idleUntil { model.labelOptions.isNotEmpty() }
        model.generatePersona()
        idleUntil { model.mateName.isNotEmpty() && !model.loading }
        assertTrue(model.prologue.isNotEmpty())
        assertNotEquals(null, model.timbre)
        // The main image is the first URL of the image task the persona generation started.
        assertEquals(model.imageTask!!.imageUrlList.first(), model.mainImage)
        assertTrue(model.selectedLabel != null)
    }
}
