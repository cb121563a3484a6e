/*
 * Holds stateless helpers for app-level actions: checking whether a dotted version string is newer
 * than the installed one, opening this package's store listing, and sharing a subject and text
 * through the system chooser.
 */
package account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.zaltenix.base.BaseApplication

object AppUtils {
    // 判断是否有更新
    fun isNewerVersion(version: String): Boolean {
        if (TextUtils.isEmpty(version)) {
            return false
        }
        val currentVersion = BaseApplication.getVersionName()!!
        // The dot must be escaped as a regex, and trailing empty pieces are dropped, so "1.2."
        // splits into ["1","2"] rather than gaining an empty last part.
        val currentVersionArr = currentVersion.split("\\.".toRegex()).dropLastWhile { it
                .isEmpty() }.toTypedArray()
        val otherVersionArr = version.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        // Parts are compared as numbers, so "1.10" beats "1.9", and a missing part counts as 0, so
        // "2.0" beats "1.0.0". If every part is equal, the result is false.
        for (i in 0 until maxOf(currentVersionArr.size, otherVersionArr.size)) {
            // Example: other "1.2.1" against current "1.2" reaches i=2 with other 1 and current 0,
            // so the method returns true.
            val other = otherVersionArr.getOrNull(i)?.toInt() ?: 0
            val current = currentVersionArr.getOrNull(i)?.toInt() ?: 0
            if (other > current) return true // 传入的版本号大
            else if (other < current) return false // 本地版本号大
        }
        return false
    }

    // 跳转到应用详情页
    fun openPlayStore(activity: Activity) {
        val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    fun shareText(context: Context, url: String, title: String) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title)
        sendIntent.putExtra(Intent.EXTRA_TEXT, url)
        val shareIntent = Intent.createChooser(sendIntent, "分享到")
        // The chooser is started only when some activity can handle plain-text ACTION_SEND;
        // otherwise the call does nothing.
        if (sendIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(shareIntent)
        }
    }
}
