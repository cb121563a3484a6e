package com.zaltenix.ui.login

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zaltenix.R
import account.FontFamilies

/**
 * 登录页独立 @Composable 模块
 */
object LoginComposables {

    // ==================== 女性图像 LoginWomanImage ====================

    /**
     * 按语言区域选择女性图片，固定 309dp x 540dp，Crop 裁剪
     */
    object LoginWomanImageContent {
        /**
         * Kept as a lambda with an AnimatedVisibilityScope receiver so it can be handed straight
         * to AnimatedVisibility as its content. With a null contentDescription, accessibility
         * services treat the image as decorative.
         */
        val Content: @Composable AnimatedVisibilityScope.() -> Unit = {
            val painter = painterResource(
                if(FontFamilies.isCjkLocale()) R.mipmap.ic_login_woman_zh else R.mipmap.ic_login_woman
            )
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .size(309.dp, 540.dp),
                contentScale = ContentScale.Crop
            )
        }
    }
}
