/*
 * Sets up process-wide services when the application starts and gives Coil its shared image
 * loader. onCreate runs its steps in a fixed order: MMKV is initialised, the session is loaded and
 * the network client is configured, then crash reporting, startup and attribution setup run, and
 * night mode is forced on. newImageLoader builds one loader that uses both caches from the helper
 * methods above it.
 */
package com.zaltenix.base

import account.UserSession
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.request.CachePolicy
import coil.util.DebugLogger
import com.zaltenix.network.NetworkClient
import com.zaltenix.utils.manager.AppsFlyerManager
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import dagger.hilt.android.HiltAndroidApp
import flags.GlobalFlag
import startup.StartupInitializer

@HiltAndroidApp
class App : Hilt_App(), ImageLoaderFactory {

    /**
     * Caps the cache at a quarter of the app's available memory, and strong references keep
     * recently used bitmaps held until that limit evicts them.
     */
    private fun memoryCache(app: Context): MemoryCache {
        return MemoryCache.Builder(app)
            .maxSizePercent(0.25)
            .strongReferencesEnabled(true)
            .build()
    }

    /**
     * Sized as 3% of disk space in a dedicated image_cache folder under the app cache directory,
     * which the system may clear.
     */
    private fun diskCache(context: Context): DiskCache {
        return DiskCache.Builder()
            .maxSizePercent(0.03)
            .directory(context.cacheDir.resolve("image_cache"))
            .build()
    }

    /**
     * Coil calls this through ImageLoaderFactory, and the cache lambdas build each cache lazily on
     * first use; DebugLogger is attached with no build check, so requests are logged in every
     * build.
     */
    override fun newImageLoader(): ImageLoader {
        return ImageLoader(this).newBuilder().apply {
            memoryCachePolicy(CachePolicy.ENABLED)
            memoryCache { memoryCache(this@App) }
            diskCachePolicy(CachePolicy.ENABLED)
            diskCache { diskCache(this@App) }
            logger(DebugLogger())
        }.build()
    }

    /** application onCreate() */
    override fun onCreate() {
        // Must stay first, since Hilt's generated base class does its injection in onCreate.
        super.onCreate()
        //初始化腾讯 mmkv
        MMKV.initialize(this)
        //账号初始化
        UserSession.loadLoginVo()
        //网络配置
        NetworkClient.init(this)
        GlobalFlag.setEnabled(true)
        //bugly 异常上报
        val context = applicationContext
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false)

        StartupInitializer.init(this)
        //初始化AppFlyer
        AppsFlyerManager.initialize(this)

        // 锁定为深色模式，忽略系统设置
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    }
}
