/*
 * Hosts the main Compose screen: setContent builds the nav controller and view model inside
 * AppScaffold, starts model.initApp() once and renders MainPage. Back needs two presses within two
 * seconds to exit. Auth events with code 45057, and new intents for users not logged in, reset the
 * page state and navigation to home; the latter also opens login.
 */
package com.zaltenix

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import account.ActivityTransitions
import account.ToastUtils
import account.UserSession
import com.zaltenix.ui.login.LoginActivity
import com.zaltenix.viewmodel.MainViewModel
import event.AuthEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import theme.AppScaffold

class MainActivity : Hilt_MainActivity() {
    /**
     * Time of the back press that last showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private var lastBackPressedMillis: Long = 0

    /**
     * Assigned only during composition, so onMessageEvent and onNewIntent throw
     * UninitializedPropertyAccessException if they run before the first composition.
     */
    private lateinit var model: MainViewModel

    private lateinit var navController: NavHostController

    /**
     * 注册EventBus，接收登录状态变化（onMessageEvent）
     */
    override fun needsEventBus(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // 主要界面的布局，并且初始化一些操作
            AppScaffold {
                navController = rememberNavController()
                model = hiltViewModel()

                // 仅在首次Composition时执行
                LaunchedEffect(null) {
                    model.initApp()
                }

                MainPage(model, navController)
            }
        }

    }

    /**
     * 处理退出操作
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: presses at t=10000 and t=11500 are 1500 ms apart, so the second falls
            // through to finish(); a press at t=12500 would show the toast again.
            if (System.currentTimeMillis() - lastBackPressedMillis >= 2000) {
                ToastUtils.show(getString(R.string.general_exit_app))
                lastBackPressedMillis = System.currentTimeMillis()
                return true
            }
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AuthEvent) {
        if (event.code() == 45057) {
            // 如果btm没有处于HOME的状态，调整Btm到HOME的状态
            if (model.currentPage.value != "home") {
                model.currentPage.value = "home"
                navController.navigate("home")
            }
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    /**
     * 判断从别的地方跳转过来的回调
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (!UserSession.ensureLoggedIn()) {
            model.currentPage.value = "home"
            navController.navigate("home")
            LoginActivity.start(this)
        }
    }

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
            ActivityTransitions.transition(context, R.anim.fade_in)
        }
    }
}
