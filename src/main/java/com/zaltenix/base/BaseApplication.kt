package com.zaltenix.base

import android.app.Application
import android.content.Context

/**
 * The app's base Application: keeps the application context for code that has no Context of its own.
 */
abstract class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
    }

    companion object {
        @JvmStatic
        lateinit var appContext: Context
            private set

        // 当前应用的版本名（清单中的 versionName）
        @JvmStatic
        fun getVersionName(): String? =
            appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName
    }
}
