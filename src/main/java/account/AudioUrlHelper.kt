package account

import com.drake.net.NetConfig
import java.security.MessageDigest

/**
 * Audio addresses: the full URL of a field the server returns, and the cache file name of a URL.
 */
object AudioUrlHelper {

    /** The terms of use and the privacy policy: pages of the app's website, opened in the web view from settings. */
    const val userAgreementUrl = "https://app.example/terms"
    const val privacyPolicyUrl = "https://app.example/privacy"

    /** A field that is already a URL stays as it is; a path or key is put after the API host. */
    fun buildUrl(field: String): String {
        if (field.startsWith("http://") || field.startsWith("https://")) return field
        return NetConfig.host.trimEnd('/') + "/" + field.trimStart('/')
    }

    /**
     * The name a URL's file is cached under: the MD5 of the whole URL, so that two URLs never share a file,
     * with the extension of the URL's last path segment kept (a player picks the format by it).
     */
    fun toFileName(url: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(url.toByteArray())
        val hash = digest.joinToString("") { "%02x".format(it) }
        val last = url.substringBefore('?').substringBefore('#').substringAfterLast('/')
        val ext = last.substringAfterLast('.', "").takeIf { it.isNotEmpty() && it.length <= 5 && it.all(Char::isLetterOrDigit) }
        return if (ext == null) "audio_$hash" else "audio_$hash.$ext"
    }

    /** A use count as the mate cards show it: up to 999 in full, then in thousands (1.2k) or millions (3.4M). */
    fun formatCount(count: Long): String = when {
        count >= 1_000_000 -> (count / 100_000 / 10.0).toString().removeSuffix(".0") + "M"
        count >= 1_000 -> (count / 100 / 10.0).toString().removeSuffix(".0") + "k"
        else -> count.toString()
    }
}
