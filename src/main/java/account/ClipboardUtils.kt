/*
 * Copies a string to the system clipboard as plain text, through the application context.
 */
package account

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.zaltenix.base.BaseApplication

/**
 * Puts plain text on the system clipboard.
 */
object ClipboardUtils {

    fun copyText(text: String) {
        val clipboard = BaseApplication.appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has a null label and replaces the current one.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }
}
