package com.zaltenix.network

import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.luck.picture.lib.entity.LocalMedia
import com.zaltenix.json.UploadBean
import java.io.File
import kotlinx.coroutines.coroutineScope
import files.FileUtils

//上传多个素材文件到Azure
suspend fun uploadFiles(mediaList: List<LocalMedia?>): List<UploadBean> {
    // This holds one File per media item that has a path, in mediaList order.
    val filePath = ArrayList<File>()
    for(media in mediaList){
        // A null entry, or one without a path, gives no file and is left out.
        FileUtils.getFile(media?.availablePath)?.let { filePath.add(it) }
    }
    return coroutineScope {
        // The same order carries into the multipart body, and an empty list still sends a request.
        Post<List<UploadBean>>("/app/azure/storage/uploads") {
            buildFilesPart(filePath)
        }.await()
    }
}

private fun BodyRequest.buildFilesPart(
    filePath: List<File>
) {
    // The whole list goes under the single field name "file".
    param("file", filePath)
}
