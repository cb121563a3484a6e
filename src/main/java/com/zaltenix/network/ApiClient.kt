package com.zaltenix.network

import account.AudioUrlHelper
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.component.Progress
import com.drake.net.interfaces.ProgressListener
import com.zaltenix.base.BaseApplication
import com.zaltenix.json.BizMemberMateConfigVo
import com.zaltenix.json.FieIdBean
import files.FileUtils
import java.io.File
import kotlinx.coroutines.coroutineScope
import logging.LogUtils
import org.json.JSONObject

/**
 * 统一的 API 客户端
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
        val response: FieIdBean = Post<FieIdBean>("/app/mate/create/tts") {
            // A null voiceCode makes JSONObject drop the key, so the request then carries only
            // prologue.
            json(JSONObject().put("prologue", prologue).put("voiceCode", voiceCode))
        }.await()
        // The file name comes from the returned field, so a repeated field reuses the cached file.
        downloadFile(response.field, AudioUrlHelper.toFileName(response.field))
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
}
