/*
 * Opens the profile editor for one user. start puts the UserJson into the intent as a Serializable
 * extra under "userJson". onCreate reads it back with the same key and hands it to EditInfoPage,
 * whose back action finishes the Activity.
 */
package com.zaltenix.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.zaltenix.json.UserJson
import dagger.hilt.android.AndroidEntryPoint
import theme.AppScaffold

@AndroidEntryPoint
class EditInfoActivity : Hilt_EditInfoActivity() {

    companion object {
        fun start(context: Context, userJson: UserJson) {
            val intent = Intent(context, EditInfoActivity::class.java).apply {
                // This key must match the one read in onCreate.
                putExtra("userJson", userJson)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The non-null cast requires launching through start; an intent without this extra would
        // fail here.
        val userJson = intent.getSerializableExtra("userJson") as UserJson

        setContent {
            AppScaffold {
                EditInfoPage(
                    userJson = userJson,
                    onBack = { finish() }
                )
            }
        }
    }
}
