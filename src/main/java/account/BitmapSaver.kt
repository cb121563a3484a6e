/*
 * Writes a bitmap as a PNG into the app's cache directory and returns its absolute path, or null
 * if writing throws an IOException.
 */
package account

import android.content.Context
import android.graphics.Bitmap

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object BitmapSaver {
    // 将位图以 PNG 保存到缓存目录，返回文件路径，失败返回 null
    fun saveBitmap(context: Context, bitmap: Bitmap, fileName: String): String? {
        // An existing file with the same name in the cache directory is overwritten.
        val file = File(context.cacheDir, fileName)
        var fileOutputStream: FileOutputStream? = null
        try {
            fileOutputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            fileOutputStream.flush()
            return file.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        } finally {
            try {
                // Closing runs on every path, and a failure here is only logged, so it never
                // changes the returned value.
                fileOutputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
