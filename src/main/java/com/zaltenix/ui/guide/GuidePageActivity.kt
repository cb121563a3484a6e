/*
 * Shows a three-page swipeable guide built with Compose. The first two pages move the pager
 * forward one page. The last page closes this activity, saves a flag in KeyValueStore, and opens
 * either the main screen or the login screen, depending on UserSession. Callers open it through
 * the companion start function.
 */
package com.zaltenix.ui.guide

import account.ActivityTransitions
import account.KeyValueStore
import account.UserSession
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.zaltenix.MainActivity
import com.zaltenix.R
import com.zaltenix.base.BaseActivity
import com.zaltenix.ui.login.LoginActivity
import kotlinx.coroutines.launch
import theme.AppScaffold

class GuidePageActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, GuidePageActivity::class.java)
            context.startActivity(intent)
            // Runs after startActivity and passes the fade_in animation resource.
            ActivityTransitions.transition(context, R.anim.fade_in)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppScaffold {
                val pagerState = rememberPagerState(
                    initialPage = 0,
                    initialPageOffsetFraction = 0f
                ) {
                    // The pager has three pages. Pages 0 and 1 have their own branches, and every
                    // other index falls to GuidePage3. If this count grows without new when
                    // branches, the extra pages all show GuidePage3.
                    3 // Denotes the total page count
                }
                // animateScrollToPage is a suspend function, so the page callbacks start it in
                // this composition-bound scope.
                val scope = rememberCoroutineScope()
                val context = LocalContext.current
                HorizontalPager(
                    state = pagerState,
                ) { page ->
                    Box(
                        modifier = Modifier
                            .fillMaxSize(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        when (page) {
                            0 -> GuidePage1 {
                                scope.launch { pagerState.animateScrollToPage(1) }
                            }

                            1 -> GuidePage2 {
                                scope.launch { pagerState.animateScrollToPage(2) }
                            }

                            else -> {
                                GuidePage3 {
                                    // finish() only schedules teardown, so the rest of this lambda
                                    // still runs and starts the next screen.
                                    finish()
                                    // The flag is stored as true under this literal key.
                                    KeyValueStore.put("KEY_SHOW_GUIDE_FLAG", true)
                                    if (UserSession.ensureLoggedIn()) {
                                        MainActivity.start(context)
                                    } else {
                                        // When the user is not logged in, the login screen opens
                                        // with showGuest set to true.
                                        LoginActivity.start(context, showGuest = true)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
