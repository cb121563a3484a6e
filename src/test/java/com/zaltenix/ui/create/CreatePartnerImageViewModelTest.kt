/*
 * Tests CreatePartnerImageViewModel in two ways. Directly, it loads models, follows the chosen
 * one's route and generates a picture against the test server. Through Compose pages hosted in
 * CreateImageRoutesHost, a click must navigate to an image route with the picture URL intact. The
 * host reads its start route and view models from companion fields, so show() has to set them
 * before the activity is built. The tests then read the image argument back from the stored
 * NavHostController.
 */
package com.zaltenix.ui.create

import android.os.Bundle
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.zaltenix.FreshChoreographerRule
import com.zaltenix.R
import com.zaltenix.json.BizImageTaskVo
import com.zaltenix.network.ServerTest
import com.zaltenix.repository.CreateRepository
import com.zaltenix.ui.create.viewmodel.CreatePartnerImageViewModel
import com.zaltenix.ui.create.viewmodel.CreateViewModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The create activity's image routes, as CreateAgentPage declares them, around one of its pages. */
class CreateImageRoutesHost : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val nav = rememberNavController()
            // Kept so the tests can inspect the back stack after a click navigates.
            navController = nav
            // The image argument is nullable so a route without it still matches, and the index
            // falls back to 0.
            val image = navArgument("image") { type = NavType.StringType; nullable = true }
            val index = navArgument("index") { type = NavType.IntType; defaultValue = 0 }
            NavHost(nav, start) {
                composable("abundantCharacterSetting") { AbundantCharacterSettingPage(nav, createModel) }
                composable("creating") { CreatingPage(nav, createModel, "1", imageModel) }
                // Both image routes have empty bodies because the tests only need navigation to
                // land there and parse its arguments. A URL with its own query, such as
                // size=2&sig=x%2By, must come back unchanged.
                composable("createPartnerImage?index={index}&image={image}", listOf(index, image)) {}
                composable("generateImagePreview?image={image}&index={index}", listOf(index, image)) {}
            }
        }
    }

    /**
     * These are static fields because Robolectric creates the activity itself, so nothing can
     * reach its constructor. Each test overwrites them through show(), and reading one before it
     * is set throws.
     */
    companion object {
        lateinit var start: String
        lateinit var createModel: CreateViewModel
        lateinit var imageModel: CreatePartnerImageViewModel
        lateinit var navController: NavHostController
    }
}

/** Generating the mate's picture with an image model of the stand-in server. */
class CreatePartnerImageViewModelTest : ServerTest() {
    @get:Rule val fresh = FreshChoreographerRule()
    /**
     * An empty compose rule launches nothing; it finds whatever content the Robolectric-built
     * activity sets.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val model = CreatePartnerImageViewModel(CreateRepository())

    @Before
    fun login() {
        loginAsGuest()
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            // idleFor moves the looper clock forward 10 ms per step, so tasks posted with a delay
            // also become due, unlike a plain idle().
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        // A timeout fails the test here rather than leaving it to later assertions.
        assertTrue(condition())
    }

    @Test
    fun theChosenModelGeneratesPicturesAndTheFirstIsShown() {
        model.loadModels(2)
        idleUntil { model.filteredModels.isNotEmpty() }
        // Loading picks the first filtered model as the selection, and the !! fails the test if
        // nothing was selected.
        val chosen = model.selectedModel!!
        assertEquals(model.filteredModels.first(), chosen)
        var route = ""
        // onNextClick hands the route to its callback instead of navigating, so the test captures
        // the string in a local.
        model.onNextClick(app) { route = it }
        assertEquals("createCreating/${chosen.id}", route)

        var shown = false
        // generateImage takes the chosen model's id and signals through the callback, which the
        // next line waits on.
        model.generateImage(chosen.id) { shown = true }
        idleUntil { shown }
        assertFalse(model.task.isCreating)
        assertEquals(100, model.progress)
        assertEquals(model.task.imageUrlList.first(), model.imagePath)
    }

    @Test
    fun aFailedGenerationIsShown() {
        // Stopping the server makes the request fail. The only visible results are one toast and a
        // callback that never runs.
        server.stop()
        var shown = false
        model.generateImage("1") { shown = true }
        idleUntil { ShadowToast.shownToastCount() == 1 }
        assertFalse(shown)
    }

    /** A picture URL with its own query, as signed URLs have. */
    private val picture get() = "${server.baseUrl}/files/a.png?size=2&sig=x%2By"

    /**
     * The companion fields are set first because the host's setContent reads them during setup().
     * The image model is always this test's model.
     */
    private fun show(start: String, createModel: CreateViewModel = CreateViewModel(CreateRepository())) {
        CreateImageRoutesHost.start = start
        CreateImageRoutesHost.createModel = createModel
        CreateImageRoutesHost.imageModel = model
        Robolectric.buildActivity(CreateImageRoutesHost::class.java).setup()
    }

    /**
     * This is the image argument of the entry on top of the back stack, and the !! fails the test
     * if nothing navigated with arguments.
     */
    private fun shownImage() = CreateImageRoutesHost.navController.currentBackStackEntry!!.arguments!!.getString("image")

    @Test
    fun theConfirmedPictureReachesThePreviewWhole() {
        // A finished task whose only picture is the signed URL, set before the page is shown so
        // the page starts from it.
        model.task = BizImageTaskVo(isCreating = false, imageUrlList = mutableListOf(picture))
        model.imagePath = picture
        show("creating")
        // Confirm must take the picture to the preview route, carried whole in the image argument.
        rule.onNodeWithText("Confirm").performClick()
        rule.waitForIdle()
        assertEquals(picture, shownImage())
    }

    @Test
    fun theMatesPictureReachesTheImagePageWholeForEditing() {
        // showImageDialog is set so the dialog with the album option is already on screen when the
        // page appears.
        show("abundantCharacterSetting", CreateViewModel(CreateRepository()).apply {
            mainImage = picture
            showImageDialog = true
        })
        rule.onNodeWithText("Upload from album").performClick()
        rule.waitForIdle()
        assertEquals(picture, shownImage())
    }

    /** On a phone's screen, where the tag dialog's buttons fit below its list. */
    @Test
    @Config(qualifiers = "+w411dp-h891dp")
    fun theTagsRowOpensTheTagDialogWhereATagIsPicked() {
        // Label options are loaded and awaited before the page is shown, so the tag dialog already
        // has its list, including Adventure, when it opens.
        val createModel = CreateViewModel(CreateRepository())
        createModel.loadLabelOptions()
        idleUntil { createModel.labelOptions.isNotEmpty() }
        show("abundantCharacterSetting", createModel)
        // performScrollTo comes first because the tags row can sit below the visible part of the
        // screen.
        rule.onNodeWithText(app.getString(R.string.create_mate_agent_label)).performScrollTo().performClick()
        rule.onNodeWithText("Adventure").performClick()
        rule.onNodeWithText(app.getString(R.string.general_done)).performClick()
        rule.waitForIdle()
        // The picked tag is written into the shared CreateViewModel, so the test reads it there
        // directly.
        assertEquals("Adventure", createModel.selectedLabel?.tagCode)
    }
}
