/*
 * Runs the mate calls of ApiClient, ApiRepository and CreateRepository against the StandInServer,
 * each test starting from the first recommended mate after a guest login. Settings are written and
 * read back, and a newly created mate is published. The prologue audio is downloaded into the
 * cache, and a report is sent with an uploaded picture.
 */
package com.zaltenix.repository

import com.luck.picture.lib.entity.LocalMedia
import com.zaltenix.json.CreateAgentRequestBean
import com.zaltenix.json.MateConfigUpdateRequest
import com.zaltenix.json.RecommendListRequestBean
import com.zaltenix.json.ReportRequestVo
import com.zaltenix.network.ApiClient
import com.zaltenix.network.ServerTest
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** A mate's details, settings, publishing, prologue and reports against the stand-in server. */
class MateRepositoryTest : ServerTest() {
    private lateinit var code: String

    @Before
    fun loginAndPickAMate() {
        loginAsGuest()
        code = call { ApiClient.fetchRecommendList(RecommendListRequestBean()) }.first().mateCode
    }

    @Test
    fun detailOfAMate() {
        val mate = call { ApiRepository().fetch(code) }
        assertEquals(code, mate.mateCode)
        assertTrue(mate.mateName.isNotEmpty())
    }

    @Test
    fun mateSettingsSavedAndRead() {
        // updateConfig is expected to return true; the values are then read back through
        // getMateConfig.
        assertTrue(call { ApiClient.updateConfig(MateConfigUpdateRequest(designNickName = "Sam", isUseGlobal = 2, mateCode = code)) })
        val config = call { ApiClient.getMateConfig(code) }
        assertEquals("Sam", config.designNickName)
        assertEquals(2, config.isUseGlobal)
    }

    @Test
    fun ownMateMadePublic() {
        val own = call {
            // The mate is created private (isPublic 0), and field of the result is used as its
            // code below.
            CreateRepository().createAgent(CreateAgentRequestBean(characterCode = listOf("SHY"), gender = 1, isPublic = 0, mateName = "Rey"))
        }.field
        assertTrue(call { ApiClient.updateStatus(mateCode = own, isPublic = 1) })
        // Reading the mate again shows that the publish reached the server.
        assertEquals(1, call { ApiClient.requestByCode(own) }.isPublished)
    }

    @Test
    fun prologueAudioDownloadsOnceIntoTheCache() {
        val url = call { ApiClient.requestByCode(code) }.prologueAudioURL
        val file = call { ApiClient.downloadFile(url, "prologue-$code.wav") }
        // The second argument names the file, which is expected directly in cacheDir.
        assertEquals(File(app.cacheDir, "prologue-$code.wav"), file)
        assertTrue(file.length() > 0)
    }

    @Test
    fun reportWithPictures() {
        // Dictionary 3 is expected to hold the report reasons, which must not be empty.
        val reasons = call { ApiClient.fetchDict(3) }
        assertTrue(reasons.isNotEmpty())
        // The upload takes any file content, so a small text file under a .png name is enough.
        val picture = File(app.cacheDir, "proof.png").apply { writeText("proof") }
        val uploads = call { ApiClient.uploadFiles(listOf(LocalMedia().apply { path = picture.path })) }
        assertEquals(1, uploads.size)
        val report = ReportRequestVo(dictCode = reasons.first().code!!, mateCode = code, reportDesc = "rude",
            reportImg = uploads.joinToString(",") { it.url })
        assertTrue(call { ApiClient.submitReport(report) })
    }
}
