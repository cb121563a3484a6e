/*
 * Shows a test page with a title bar whose back action finishes the activity, above one text field
 * whose text is kept in Compose state.
 */
package com.zaltenix

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.TextField
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.zaltenix.compose.titleBar

/**
 * 调试 Activity，显示一个测试页面。
 */
class DebugActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Back closes only this activity, so whatever launched it stays on the back
                    // stack.
                    titleBar(title = "测试页面", onBack = { finish() })
                    // remember keeps the text across recompositions but not across configuration
                    // changes or process death, since rememberSaveable is not used.
                    val state = remember { mutableStateOf("") }
                    TextField(value = state.value, onValueChange = { state.value = it })
                }
            }

        }
    }
}
