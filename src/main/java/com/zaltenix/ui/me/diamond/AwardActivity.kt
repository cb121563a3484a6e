package com.zaltenix.ui.me.diamond

import android.os.Bundle
import androidx.activity.compose.setContent
import com.zaltenix.base.BaseActivity
import theme.AppScaffold

class AwardActivity : BaseActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppScaffold {
                // The page's trailing callback ends this activity, returning to the previous
                // screen.
                AwardPage {
                    finish()
                }
            }
        }
    }
}
