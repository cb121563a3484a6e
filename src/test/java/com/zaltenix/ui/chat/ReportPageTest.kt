/*
 * Opens ReportActivity for the first recommended mate, picks the reason "Harassment", types a
 * description and submits. The page must then show the success text. The request is checked
 * through what the server printed, captured by serverLogOf; it must contain dictCode 3, the mate's
 * code and the description.
 */
package com.zaltenix.ui.chat

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.zaltenix.R
import com.zaltenix.json.RecommendListRequestBean
import com.zaltenix.network.ApiClient
import com.zaltenix.network.ServerTest
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

/** Reporting a mate on the report page, against the stand-in server. */
class ReportPageTest : ServerTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * True when at least one node has the text. Unlike onNodeWithText, it does not fail on none or
     * many, so it suits waitUntil.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aMateIsReportedWithAReasonAndADescription() {
        loginAsGuest()
        val mate = call { ApiClient.fetchRecommendList(RecommendListRequestBean()) }.first()
        // The page is opened with the mate's code and name as extras.
        val intent = Intent(app, ReportActivity::class.java).putExtra("mateCode", mate.mateCode).putExtra("mateName", mate.mateName)
        ActivityScenario.launch<ReportActivity>(intent).use {
            // The reasons arrive from the server, so the first click waits until "Harassment" is
            // shown.
            compose.waitUntil(10_000) { shown("Harassment") }
            compose.onNodeWithText("Harassment").performClick()
            compose.onNode(hasSetTextAction()).performTextInput("rude replies")
            val log = serverLogOf {
                // performScrollTo brings the submit button on screen before the click.
                compose.onNodeWithText(app.getString(R.string.report_submit)).performScrollTo().performClick()
                compose.waitUntil(10_000) { shown(app.getString(R.string.report_success)) }
            }
            // The log is the failure message, so a failed check shows what the server printed.
            assertTrue(log, log.contains("dictCode=3") && log.contains("mateCode=${mate.mateCode}") && log.contains("reportDesc=rude replies"))
        }
    }
}
