package account

import android.app.Activity
import android.content.res.Resources
import android.util.DisplayMetrics
import com.zaltenix.base.BaseApplication

/**
 * Screen adaptation: every screen is laid out as if it were DESIGN_WIDTH_DP wide, by setting the
 * density of the activity's (and the application's) display metrics from the real screen width.
 */
object DensityHelper {
    private const val DESIGN_WIDTH_DP = 375f

    // 锁定设备尺寸：按设计稿宽度换算 density
    fun adaptDensity(activity: Activity) {
        val density = Resources.getSystem().displayMetrics.widthPixels / DESIGN_WIDTH_DP
        apply(activity.resources.displayMetrics, density)
        apply(activity.application.resources.displayMetrics, density)
    }

    private fun apply(metrics: DisplayMetrics, density: Float) {
        val fontScale = metrics.scaledDensity / metrics.density
        metrics.density = density
        metrics.scaledDensity = density * fontScale
        metrics.densityDpi = (density * DisplayMetrics.DENSITY_DEFAULT).toInt()
    }

    // 以适配后的 density 换算
    fun dpToPx(dp: Float): Int = (dp * appDensity() + 0.5f).toInt()

    fun pxToDp(px: Int): Float = px / appDensity()

    private fun appDensity(): Float = BaseApplication.appContext.resources.displayMetrics.density
}
