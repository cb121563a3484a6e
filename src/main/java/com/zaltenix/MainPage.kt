/*
 * Builds the app's main screen: a Scaffold whose custom bottom bar switches among four routes of a
 * NavHost, with dialogs layered above it. MainViewModel.currentPage holds the selected route. It
 * is seeded from the nav controller on first composition and set on each tab click before
 * navigating. BuildBottomBar reads it to choose icons and the bar background. The "create" bar
 * item is not a route: its click goes to MainViewModel.onCreateAgentClick, and any click while
 * logged out opens the login screen instead. Each dialog is driven by a MainViewModel flag that
 * its dismiss callback clears.
 */
package com.zaltenix

import account.UserSession
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.zaltenix.R
import com.zaltenix.compose.lifecycleEffect
import com.zaltenix.compose.pureClick
import com.zaltenix.json.HomeBottomBarBean
import com.zaltenix.ui.connect.ConnectPage
import com.zaltenix.ui.dialog.CreateMateOverDialog
import com.zaltenix.ui.dialog.CreateUnlockMemberDialog
import com.zaltenix.ui.dialog.GuestLoginAlertDialog
import com.zaltenix.ui.dialog.VersionUpdateDialog
import com.zaltenix.ui.discover.DiscoverPage
import com.zaltenix.ui.home.HomePage
import com.zaltenix.ui.home.viewmodel.HomeViewModel
import com.zaltenix.ui.login.LoginActivity
import com.zaltenix.ui.me.MePage
import com.zaltenix.ui.me.member.MemberActivity
import com.zaltenix.viewmodel.MainViewModel
import config.AppConfig
import theme.ColorPalette

/** 底部栏配置数据 */
private val BottomBarItems =
    listOf(
        HomeBottomBarBean("home", R.string.general_tabbar_home, icon = R.mipmap.ic_main_home, unSelectedIcon = R.mipmap.ic_main_home_unselected),
        HomeBottomBarBean("connect", R.string.general_tabbar_connect, icon = R.mipmap.ic_main_connect, unSelectedIcon = R.mipmap.ic_main_connect_unselected),
        HomeBottomBarBean("create", showBigImage = true, icon = R.mipmap.ic_main_create_agent),
        HomeBottomBarBean("discover", R.string.general_tabbar_discover, icon = R.mipmap.ic_main_celestial_body, unSelectedIcon = R.mipmap.ic_main_celestial_body_unseleced),
        HomeBottomBarBean("me", R.string.general_tabbar_mine, icon = R.mipmap.ic_main_me, unSelectedIcon = R.mipmap.ic_main_me_unseleced),
    )

/**
 * Draws one cell per BottomBarItems entry and only reports the tapped item's router through click;
 * navigation and login checks belong to the caller.
 */
@Composable
fun BuildBottomBar(
    selectRouter: String,
    click: (String) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The divider shows only when a route other than the first item ("home") is selected, so
        // on home the bar has no divider and no background.
        if (selectRouter != BottomBarItems[0].router) {
            // 底部栏的分隔线
            Spacer(
                modifier = Modifier
                    .height(0.5.dp)
                    .fillMaxWidth()
                    .background(color = ColorPalette.instance.primaryDark),
            )
        }
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(AppConfig.ModelSource.getBarHeight())
                    .background(
                        color = if (selectRouter == BottomBarItems[0].router) {
                            // Transparent on home so the page content shows through the bar; every
                            // other route gets the primary color at 95% opacity.
                            Color.Transparent
                        } else {
                            ColorPalette.instance.primary.copy(
                                alpha = 0.95f,
                            )
                        },
                    ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) on each of the five cells splits the row evenly, so the create button
            // gets the same width as each tab.
            BottomBarItems.forEach { bean ->
                Column(
                    modifier =
                        Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .pureClick {
                                click(bean.router)
                            },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The create item has no selected state and no unSelectedIcon, so it always
                    // draws its single icon, larger at 36dp against 30dp for tabs.
                    if (bean.router == "create") {
                        // 中间创建按钮
                        Image(
                            painter = painterResource(bean.icon),
                            contentDescription = "",
                            modifier = Modifier.size(36.dp),
                        )
                    } else {
                        // Example: with selectRouter "connect", the connect cell draws
                        // ic_main_connect while home, discover and me draw their unselected icons.
                        val painter =
                            if (selectRouter == bean.router) {
                                painterResource(bean.icon)
                            } else {
                                painterResource(bean.unSelectedIcon)
                            }
                        Image(
                            painter = painter,
                            contentDescription = "",
                            modifier = Modifier.size(30.dp),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Hosts the bar, the navigation graph and the dialogs; it needs a ViewModelStoreOwner in the
 * composition or it throws.
 */
@Composable
fun MainPage(
    mainViewModel: MainViewModel,
    navController: NavHostController,
) {
    val context = LocalContext.current
    // 页面打开后初始化当前路由到 MainViewModel
    LaunchedEffect(Unit) {
        // Falls back to "home", the NavHost start destination, when there is no current
        // destination or it has no route, so the bar always has a selection.
        mainViewModel.currentPage.value = navController.currentDestination?.route ?: "home"
    }
    // Member level is refreshed on every resume, but only for a logged-in user.
    lifecycleEffect(
        onResume = {
            if (UserSession.ensureLoggedIn()) {
                mainViewModel.refreshMemberLevel()
            }
        },
    )
    // This single owner scopes HomeViewModel here, outside NavHost rather than per back stack
    // entry, and is handed to the connect, discover and me pages.
    val owner =
        LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val homeViewModel = hiltViewModel<HomeViewModel>(viewModelStoreOwner = owner)
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Scaffold(
            modifier = Modifier.fillMaxSize().background(Color.Transparent),
            bottomBar = {
                val selectRouter = mainViewModel.currentPage.value
                BuildBottomBar(selectRouter) { router ->
                    if (!UserSession.ensureLoggedIn()) {
                        // The login check runs before the create check, so a logged-out user
                        // tapping create is also sent to login.
                        LoginActivity.start(context)
                    } else if (router == "create") {
                        // Create never changes currentPage or the back stack; the view model
                        // decides what happens next.
                        mainViewModel.onCreateAgentClick(context)
                    } else if (router != mainViewModel.currentPage.value) {
                        // currentPage is set before navigate so the bar highlight updates at once;
                        // re-tapping the current tab is skipped, which keeps a duplicate entry off
                        // the back stack.
                        mainViewModel.currentPage.value = router
                        navController.navigate(router)
                    }
                }
            },
            content = {
                NavHost(navController = navController, startDestination = "home") {
                    // These route strings must match the routers in BottomBarItems, because bar
                    // clicks pass them straight to navigate.
                    composable("home") { HomePage(homeViewModel, mainViewModel) }
                    composable(
                        "connect",
                    ) { ConnectPage(owner, mainViewModel) }
                    composable(
                        "discover",
                    ) { DiscoverPage(owner) }
                    composable(
                        "me",
                    ) { MePage(owner) }
                }
            },
        )

        // 弹窗
        CreateUnlockMemberDialog(
            show = mainViewModel.showUpgradeDialog,
            onConfirm = {
                MemberActivity.start(context)
            },
            onDismiss = { mainViewModel.showUpgradeDialog = false },
        )
        // Shown while showVipDialog is set; dismissing clears that flag.
        CreateMateOverDialog(
            show = mainViewModel.showVipDialog,
            onDismiss = { mainViewModel.showVipDialog = false },
        )
        // Shown while showGuestLogin is set; dismissing only clears the flag.
        GuestLoginAlertDialog(show = mainViewModel.showGuestLogin, onDismiss = { mainViewModel.showGuestLogin = false })
        // Offers latestVersion while newVersionAvailable is set; update-now goes to updateNow, and
        // dismissing clears the flag.
        VersionUpdateDialog(
            version = (mainViewModel.latestVersion),
            show = (mainViewModel.newVersionAvailable),
            onUpdateNow = {
                mainViewModel.updateNow(context)
            },
            onDismiss = {
                mainViewModel.newVersionAvailable = false
            },
        )
    }
}
