/*
 * Gives every screen shared setup: the font scale is pinned to 1.0, density is adapted, the status
 * bar gets light icons, and the activity is held in ActivityStack from onCreate until onDestroy.
 * Subclasses opt into EventBus by overriding needsEventBus, which is read in both onCreate and
 * onDestroy. It must return the same value both times, or register and unregister will not pair
 * up.
 */
package com.zaltenix.base

import account.ActivityStack
import account.DensityHelper
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import config.AppConfig
import event.EventBusHelper

open class BaseActivity : AppCompatActivity() {

    /**
     * Set to true only between onResume and onPause.
     */
    private var resumed = false

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    /**
     * attachBaseContext runs before onCreate, so every resource the activity inflates already uses
     * the fixed scale.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(withDefaultFontScale(newBase))
    }

    // 固定字体缩放为 1.0，不随系统字体大小变化
    fun withDefaultFontScale(context: Context): Context {
        // Changes a copy of the configuration, so the incoming context's own configuration is left
        // unchanged.
        val configuration = Configuration(context.resources.configuration)
        configuration.fontScale = 1.0f
        return context.createConfigurationContext(configuration)
    }

    open fun needsEventBus(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //锁定设备尺寸
        DensityHelper.adaptDensity(this)
        //沉浸式状态栏
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        //记录状态栏高度
        AppConfig.setStatusBarHeight(DensityHelper.pxToDp(ImmersionBar.getStatusBarHeight(this)))
        //缓存
        ActivityStack.getInstance().add(this)

        // 仅在特定页面注册EventBus
        if (needsEventBus()) {
            EventBusHelper.register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.getInstance().remove(this)

        // 注销EventBus
        if (needsEventBus()) {
            EventBusHelper.unregister(this)
        }
    }

}
