/*
 * Tests CreatePartnerBasicInformationViewModel against the test server after a guest login. Each
 * test binds partner info, either none for a new mate or a PartnerBasicInfo when editing, and
 * pumps the main looper until both option lists arrive. It then checks which relationship and
 * characters are selected. confirmSelection reports acceptance only through its callback, so the
 * tests record it in a local flag.
 */
package com.zaltenix.ui.create

import android.os.Looper
import com.zaltenix.json.LabelBean
import com.zaltenix.json.PartnerBasicInfo
import com.zaltenix.network.ServerTest
import com.zaltenix.repository.CreateRepository
import com.zaltenix.ui.create.viewmodel.CreatePartnerBasicInformationViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The gender, relationship and character page: its lists come from the stand-in server. */
class CreatePartnerBasicInformationViewModelTest : ServerTest() {
    /**
     * Each test gets a fresh model, since JUnit creates a new instance of the class for every test
     * method.
     */
    private val model = CreatePartnerBasicInformationViewModel(CreateRepository())

    @Before
    fun login() {
        loginAsGuest()
    }

    private fun idleUntilLoaded() {
        // Loads complete through the main looper, so the loop idles it in 10 ms steps for up to
        // ten seconds. It does not fail on timeout; the assertions that follow catch a load that
        // never finished.
        val end = System.currentTimeMillis() + 10_000
        while ((model.relationshipOptions.isEmpty() || model.characterOptions.isEmpty()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aNewMateGetsTheFirstRelationshipAndCharacter() {
        model.bindPartnerInfo(null)
        idleUntilLoaded()
        assertEquals("FRIEND", model.selectedRelationship.value.code)
        assertEquals(listOf("GENTLE"), model.characterOptions.filter { it.isChecked }.map { it.code })
        var confirmed = false
        // The flag is read right after the call, so the test relies on the lambda running before
        // confirmSelection returns, and only when the selection is accepted.
        model.confirmSelection(app) { confirmed = true }
        assertTrue(confirmed)
        // With no character left, done is refused.
        model.toggleCharacter(0)
        // Reset so that the true left over from the first confirmation cannot pass the refusal
        // check.
        confirmed = false
        model.confirmSelection(app) { confirmed = true }
        assertFalse(confirmed)
    }

    @Test
    fun editingKeepsTheMatesRelationshipAndCharacters() {
        val partner = LabelBean(localeName = "Mentor", code = "MENTOR")
        // Gender 1, the MENTOR relationship and the one checked character are passed in. They must
        // survive the option load rather than be replaced by the first options.
        model.bindPartnerInfo(PartnerBasicInfo(1, partner, listOf(LabelBean(code = "WITTY"))))
        idleUntilLoaded()
        assertEquals(1, model.getSex())
        assertEquals("MENTOR", model.selectedRelationship.value.code)
        assertEquals(listOf("WITTY"), model.characterOptions.filter { it.isChecked }.map { it.code })
    }
}
