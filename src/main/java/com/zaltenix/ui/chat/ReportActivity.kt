/*
 * Shows a report page for one user. start stores the mate code and name as Intent extras, and
 * onCreate reads them back, using an empty string for either one that is absent, then renders
 * ReportPage inside AppScaffold.
 */
package com.zaltenix.ui.chat

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zaltenix.base.BaseActivity
import theme.AppScaffold

class ReportActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 获取传递的参数
        val mateCode = intent.getStringExtra("mateCode") ?: ""
        val mateName = intent.getStringExtra("mateName") ?: ""
        
        // viewModel() called in this content is scoped to the activity, so ReportPage's model
        // survives configuration changes such as rotation.
        setContent {
            AppScaffold {
                // 调用ReportPage进行渲染
                ReportPage(
                    id = mateCode,
                    name = mateName,
                    model = viewModel()
                )
            }
        }
    }
    
    companion object {
        /**
         * 启动举报页面
         * @param context 上下文
         * @param mateCode 用户ID
         * @param mateName 用户昵称
         */
        fun start(context: android.content.Context, mateCode: String, mateName: String) {
            // These keys must match the ones onCreate reads; mateCode reaches ReportPage as its
            // id.
            val intent = Intent(context, ReportActivity::class.java).apply {
                putExtra("mateCode", mateCode)
                putExtra("mateName", mateName)
            }
            context.startActivity(intent)
        }
    }
}
