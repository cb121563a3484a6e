package com.zaltenix.ui.create

import android.os.Looper
import com.zaltenix.network.ServerTest
import com.zaltenix.repository.CreateRepository
import com.zaltenix.ui.create.viewmodel.CreatePartnerImageViewModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Generating the mate's picture with an image model of the stand-in server. */
class CreatePartnerImageViewModelTest : ServerTest() {
    private val model = CreatePartnerImageViewModel(CreateRepository())

    @Before
    fun login() {
        loginAsGuest()
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        assertTrue(condition())
    }

    @Test
    fun theChosenModelGeneratesPicturesAndTheFirstIsShown() {
        model.loadModels(2)
        idleUntil { model.filteredModels.isNotEmpty() }
        val chosen = model.selectedModel!!
        assertEquals(model.filteredModels.first(), chosen)
        var route = ""
        model.onNextClick(app) { route = it }
        assertEquals("createCreating/${chosen.id}", route)

        var shown = false
        model.pollTaskProgress(chosen.id) { shown = true }
        idleUntil { shown }
        assertFalse(model.task.isCreating)
        assertEquals(100, model.progress)
        assertEquals(model.task.imageUrlList.first(), model.imagePath)
    }
}
