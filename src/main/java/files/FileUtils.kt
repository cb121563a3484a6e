package files

import java.io.File
import java.util.Locale

/**
 * File helpers by path. A null or blank path gives no file.
 */
object FileUtils {

    fun getFile(path: String?): File? = if (path.isNullOrBlank()) null else File(path)

    fun getFileByPath(path: String): File = File(path)

    fun isFileExists(path: String?): Boolean = getFile(path)?.exists() == true

    /** The extension after the last dot of the file name, without the dot; "" when there is none. */
    fun getFileExtension(path: String?): String {
        val name = getFile(path)?.name ?: return ""
        val dot = name.lastIndexOf('.')
        return if (dot <= 0 || dot == name.length - 1) "" else name.substring(dot + 1)
    }

    /** The file's length, readable ("0 B", "12.5 KB", "3.1 MB"); "0 B" when it doesn't exist. */
    fun getSize(path: String?): String {
        val bytes = getFile(path)?.takeIf { it.isFile }?.length() ?: 0L
        if (bytes < 1024) return "$bytes B"
        val units = arrayOf("KB", "MB", "GB", "TB")
        var value = bytes / 1024.0
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit])
    }
}
