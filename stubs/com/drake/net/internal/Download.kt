// Stand-in for the Net library (com.drake.net), written for this project: the real library is served only by a
// registry these machines don't reach. It offers only the members the app calls, and does the work over OkHttp.
package com.drake.net.internal

import com.drake.net.NetConfig
import com.drake.net.component.Progress
import com.drake.net.exception.DownloadFileException
import com.drake.net.request.netTags
import java.io.File
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import okhttp3.Response

/**
 * Writes a successful response body to the file the request names (setDownloadDir / setDownloadFileName and the
 * download switches), telling its download listeners the progress. Used by NetConverter.DEFAULT for File.
 */
internal fun Response.file(): File {
    val tags = request.netTags()
    val name = tags?.downloadFileName ?: fileNameFromResponse()
    val dirPath = tags?.downloadDir ?: NetConfig.app.filesDir.absolutePath
    val target = File(dirPath).let { path ->
        when {
            path.isDirectory -> File(path, name)
            path.isFile -> path
            // A path that does not exist yet is a directory when a file name was given, else the full file path.
            tags?.downloadFileName != null || dirPath.endsWith(File.separator) -> File(path, name)
            else -> path
        }
    }
    try {
        target.parentFile?.mkdirs()
        if (tags?.md5Verify == true && target.isFile) {
            val serverMd5 = header("Content-MD5")
            if (serverMd5 != null && md5Matches(target, serverMd5)) {
                close()
                return target
            }
        }
        val file = if (tags?.conflictRename == true && target.exists()) renamed(target) else target
        val written = if (tags?.tempFile == true) File(file.parentFile, file.name + ".downloading") else file
        val body = body ?: throw DownloadFileException(this, "response has no body")
        val listeners = tags?.downloadListeners.orEmpty()
        val progress = Progress().apply { totalByteCount = body.contentLength() }
        body.byteStream().use { input ->
            written.outputStream().use { output ->
                val buffer = ByteArray(8192)
                while (true) {
                    val read = input.read(buffer)
                    if (read == -1) break
                    output.write(buffer, 0, read)
                    progress.currentByteCount += read
                    val now = System.nanoTime() / 1_000_000
                    for (listener in listeners) {
                        listener.intervalByteCount += read
                        if (now - listener.elapsedTime >= listener.interval) {
                            listener.elapsedTime = now
                            listener.onProgress(progress)
                            listener.intervalByteCount = 0
                        }
                    }
                }
            }
        }
        if (written != file && !written.renameTo(file)) {
            file.delete()
            if (!written.renameTo(file)) throw DownloadFileException(this, "cannot rename $written to $file")
        }
        progress.finish = true
        if (progress.totalByteCount < 0) progress.totalByteCount = progress.currentByteCount
        listeners.forEach { it.onProgress(progress) }
        return file
    } catch (e: DownloadFileException) {
        throw e
    } catch (e: Exception) {
        throw DownloadFileException(this, e.message, e)
    }
}

private fun Response.fileNameFromResponse(): String {
    val disposition = header("Content-Disposition")
    val fromHeader = disposition?.let { Regex("filename\\*?=\"?(?:UTF-8'')?([^\";]+)\"?").find(it)?.groupValues?.get(1) }
    val raw = fromHeader ?: request.url.pathSegments.lastOrNull { it.isNotEmpty() }
    val name = raw?.let { runCatching { URLDecoder.decode(it, "UTF-8") }.getOrDefault(it) }
    return if (name.isNullOrBlank()) "download" else name
}

private fun renamed(file: File): File {
    val dot = file.name.lastIndexOf('.')
    val base = if (dot > 0) file.name.substring(0, dot) else file.name
    val ext = if (dot > 0) file.name.substring(dot) else ""
    var n = 1
    while (true) {
        val candidate = File(file.parentFile, "$base($n)$ext")
        if (!candidate.exists()) return candidate
        n++
    }
}

private fun md5Matches(file: File, serverMd5: String): Boolean {
    val digest = MessageDigest.getInstance("MD5")
    file.inputStream().use { input ->
        val buffer = ByteArray(8192)
        while (true) {
            val read = input.read(buffer)
            if (read == -1) break
            digest.update(buffer, 0, read)
        }
    }
    val bytes = digest.digest()
    val hex = bytes.joinToString("") { "%02x".format(it) }
    return serverMd5.equals(hex, ignoreCase = true) || serverMd5 == Base64.getEncoder().encodeToString(bytes)
}
