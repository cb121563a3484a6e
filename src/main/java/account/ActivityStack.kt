package account

import android.app.Activity

/**
 * The activities that are created and not yet destroyed, oldest first (BaseActivity adds and removes them).
 */
class ActivityStack private constructor() {

    private val activities = ArrayList<Activity>()

    fun add(activity: Activity) {
        activities.add(activity)
    }

    fun remove(activity: Activity) {
        activities.remove(activity)
    }

    // 栈顶（最近创建）的页面
    fun topActivity(): Activity? = activities.lastOrNull()

    companion object {
        private val instance = ActivityStack()

        @JvmStatic
        fun getInstance(): ActivityStack = instance
    }
}
