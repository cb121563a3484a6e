package account

import android.app.Activity
import android.content.Context
import com.zaltenix.R

/**
 * Window animations for opening and closing screens. A Context that is not an Activity plays none.
 */
object ActivityTransitions {

    // 打开新页面：从右侧滑入
    fun enter(context: Context) = transition(context, R.anim.slide_in)

    // 以给定动画打开新页面
    fun transition(context: Context, enterAnim: Int) {
        (context as? Activity)?.overridePendingTransition(enterAnim, 0)
    }

    // 关闭页面：向右滑出
    fun exit(activity: Activity) = exit(activity, R.anim.slide_out)

    fun exit(activity: Activity, exitAnim: Int) {
        activity.overridePendingTransition(0, exitAnim)
    }
}
