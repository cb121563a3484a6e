package com.zaltenix.network

import account.AudioUrlHelper
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.component.Progress
import com.drake.net.interfaces.ProgressListener
import com.luck.picture.lib.entity.LocalMedia
import com.zaltenix.base.BaseApplication
import com.zaltenix.json.AuthBindingRequest
import com.zaltenix.json.BizMate
import com.zaltenix.json.BizMemberMateConfigVo
import com.zaltenix.json.FieldBean
import com.zaltenix.json.LabelBean
import com.zaltenix.json.LoginVo
import com.zaltenix.json.MateCharacterVO
import com.zaltenix.json.MateConfigUpdateRequest
import com.zaltenix.json.RecommendListRequestBean
import com.zaltenix.json.ReportRequestVo
import com.zaltenix.json.UploadBean
import files.FileUtils
import java.io.File
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import logging.LogUtils
import org.json.JSONObject

/**
 * 统一的 API 客户端
 *
 * Each call returns once its request has finished; a failed request throws to the caller. Some calls make
 * their request through a function of the files beside this one (uploadFile, GetMateDetail, ...).
 */
object ApiClient {

    /**
     * 获取 Mate 配置
     */
    suspend fun getMateConfig(): BizMemberMateConfigVo = coroutineScope {
        Get<BizMemberMateConfigVo>("/app/mate/config").await()
    }

    /**
     * 更新 Mate 状态
     * @param mateCode Mate 编码
     * @param isPublic 是否公开
     * @return 更新是否成功
     */
    suspend fun updateStatus(
        mateCode: String,
        isPublic: Int
    ): Boolean = coroutineScope {
        Post<Boolean>("/app/mate/create/updateStatus") {
            json("mateCode" to mateCode, "isPublic" to isPublic)
        }.await()
    }

    /**
     * 文本转语音，并下载生成的音频文件
     * @param prologue 文本内容
     * @param voiceCode 音色标识，可选
     * @return 下载到缓存目录的音频文件
     */
    suspend fun createTts(
        prologue: String,
        voiceCode: String? = null
    ): File = coroutineScope {
        val response: FieldBean = Post<FieldBean>("/app/mate/create/tts") {
            // A null voiceCode makes JSONObject drop the key, so the request then carries only
            // prologue.
            json(JSONObject().put("prologue", prologue).put("voiceCode", voiceCode))
        }.await()
        // The file name comes from the audio's URL, so a repeated field reuses the cached file.
        val url = AudioUrlHelper.buildUrl(response.field)
        downloadFile(url, AudioUrlHelper.toFileName(url))
    }

    /**
     * 下载文件到缓存目录，已存在同名文件时直接返回
     */
    suspend fun downloadFile(url: String, fileName: String): File = coroutineScope {
        // Fails before any request is made.
        if (url.isEmpty()) {
            throw Exception("url 不能为空")
        }
        // This must match the download directory and name set below, or the existence check never
        // finds the downloaded file.
        val audioPath = BaseApplication.appContext.cacheDir.toString() + "/" + fileName
        // The cache key is the file name alone, so a different url with a name already in the
        // cache gets the old file back without downloading.
        if (FileUtils.isFileExists(audioPath)) {
            return@coroutineScope FileUtils.getFileByPath(audioPath)
        }
        Get<File>(url) {
            // HeaderInterceptor reads this header and sends no token with the download.
            setHeader("download", "true")
            setDownloadFileName(fileName)
            setDownloadDir(BaseApplication.appContext.cacheDir)
            setDownloadMd5Verify()
            setDownloadTempFile()
            setDownloadFileNameConflict(false)
            addDownloadListener(object : ProgressListener() {
                override fun onProgress(p: Progress) {
                    LogUtils.d(p.currentSize())
                }
            })
        }.await()
    }

    /**
     * 关注 mate
     * @param mateCode Mate 编码
     */
    suspend fun followMate(
        mateCode: String,
    ): String = coroutineScope {
        Post<String>("/app/mate/follow/$mateCode").await()
    }

    /** Uploads the file at [path]; the result carries its URL. */
    suspend fun uploadFile(path: String): UploadBean = com.zaltenix.network.uploadFile(path)

    /** The mate with this code. */
    suspend fun requestByCode(code: String): BizMate = GetMateDetail(code)

    /** Unfollows the mate. */
    suspend fun unfollowMate(mateCode: String): String = com.zaltenix.network.unfollowMate(mateCode)

    /** The recommended mates (of the bean's tag, when it has one). */
    suspend fun fetchRecommendList(bean: RecommendListRequestBean): List<BizMate> = RecommendMates(bean)

    /** The user's settings for this mate. */
    suspend fun getMateConfig(mateCode: String): BizMemberMateConfigVo = GetMateConfig(mateCode)

    /** Uploads the pictures, in order; one result (with its URL) each. */
    suspend fun uploadFiles(list: List<LocalMedia?>): List<UploadBean> = com.zaltenix.network.uploadFiles(list)

    /** Saves the user's settings for a mate. */
    suspend fun updateConfig(request: MateConfigUpdateRequest): Boolean = UpdateMateConfig(request)

    /**
     * The JSON body is built straight from the two pairs, and the reply comes back as a raw
     * String.
     */
    suspend fun checkOrder(productId: String, purchaseToken: String): String = coroutineScope {
        Post<String>("/app/order/google/checkOrder") {
            json("productId" to productId, "purchaseToken" to purchaseToken)
        }.await()
    }

    /** The tags a mate can be created with. */
    suspend fun getTagList(): List<LabelBean> = GetTagList()

    /** Deletes the chat history with the mate; true when it was deleted. */
    suspend fun deleteConversation(mateCode: String): Boolean = coroutineScope {
        with(ConversationDeleter()) { deleteConversation(mateCode) }
    }

    /** The entries of a dictionary (3: the report reasons). */
    suspend fun fetchDict(type: Int): List<MateCharacterVO> = coroutineScope {
        with(DictFetcher()) { fetchDictType(type) }
    }

    /**
     * path is used exactly as given, and no body or parameters are attached.
     */
    suspend fun postString(path: String): String = coroutineScope { Post<String>(path).await() }

    /** Reports a mate; true when the report was taken. */
    suspend fun submitReport(vo: ReportRequestVo): Boolean = coroutineScope {
        with(ReportRequester()) { requestReport(vo) }
    }

    suspend fun authBinding(request: AuthBindingRequest): LoginVo = coroutineScope { Post<LoginVo>("/app/auth/authBinding") { json(Json.encodeToString(request)) }.await() }

    suspend fun authUnbind(bindType: Int): LoginVo = coroutineScope { Post<LoginVo>("/app/auth/authUnbind") { json("bindType" to bindType) }.await() }
}
