/*
 * Uploads one file, found from its path, as the "file" request parameter, logs its size first, and
 * returns the parsed UploadBean.
 */
package com.zaltenix.network

import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.zaltenix.json.UploadBean
import kotlinx.coroutines.coroutineScope
import files.FileUtils
import logging.AppLog

/**
 * 上传素材文件到azure云
 */
suspend fun uploadFile(filePath: String): UploadBean {
    return coroutineScope {
        Post<UploadBean>("/app/azure/storage/upload") {
            buildFilePart(filePath)
        }.await()
    }
}

/**
 * Runs inside the Post builder block, so the body is set up before await sends the request.
 */
private fun BodyRequest.buildFilePart(
    filePath: String
) {
    AppLog.d("上传文件大小: ${FileUtils.getSize(filePath)}")
    param("file", FileUtils.getFile(filePath))
}
