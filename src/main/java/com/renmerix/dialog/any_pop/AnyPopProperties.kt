package com.renmerix.dialog.any_pop

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.SecureFlagPolicy

/**
 * Popup settings. Instances that differ only in backgroundColor or borderColor are equal and share
 * a hash code.
 */
class AnyPopProperties(
    /**
     * Whether the popup can be dismissed by pressing the back button.
     *
     * <p>弹出浮层是否支持使用返回键取消
     */
    val dismissOnBackPress: Boolean = true,
    /**
     * Whether the popup can be dismissed by clicking outside the popup's bounds.
     *
     * <p> 弹出浮层是否支持点击空白区域取消
     */
    val dismissOnClickOutside: Boolean = true,
    /**
     * Whether the popup uses the platform default width.
     */
    val usePlatformDefaultWidth: Boolean = true,
    val enterExitTransition: AnyPopPosition,
    /**
     * Whether the popup's layout fits the system windows.
     */
    val decorFitsSystemWindows: Boolean = true,
    /**
     * 背景色
     */
    val backgroundColor: Color = Color.Transparent,
    /**
     * 边框颜色
     */
    val borderColor: Color = Color.Transparent,
    /**
     * 背景阴影范围以及透明度
     */
    val scrimAlpha: Int = 250,
    /**
     * 内容是否裁剪在弹出区域内
     */
    val clipToBounds: Boolean = true,
    /**
     * 是否显示背景遮罩
     */
    val maskVisible: Boolean = true,

    /*
     * 绑定android中特有的属性
     */
    //弹出浮层的安全信息配置
    val securePolicy: SecureFlagPolicy = SecureFlagPolicy.Inherit,
) {
    // 颜色属性不参与比较
    override fun equals(other: Any?): Boolean {
        // Fields are compared one at a time; the first mismatch returns false.
        if (this === other) return true
        if (other !is AnyPopProperties) return false
        if (dismissOnBackPress != other.dismissOnBackPress) return false
        if (usePlatformDefaultWidth != other.usePlatformDefaultWidth) return false
        if (dismissOnClickOutside != other.dismissOnClickOutside) return false
        if (enterExitTransition != other.enterExitTransition) return false
        if (decorFitsSystemWindows != other.decorFitsSystemWindows) return false
        if (scrimAlpha != other.scrimAlpha) return false
        if (clipToBounds != other.clipToBounds) return false
        if (maskVisible != other.maskVisible) return false
        return securePolicy == other.securePolicy
    }

    /**
     * This hashes exactly the fields equals compares, so equal instances always hash alike. A
     * field added to one must be added to the other.
     */
    override fun hashCode(): Int {
        var result = dismissOnBackPress.hashCode()
        result = 31 * result + dismissOnClickOutside.hashCode()
        result = 31 * result + usePlatformDefaultWidth.hashCode()
        result = 31 * result + enterExitTransition.hashCode()
        result = 31 * result + decorFitsSystemWindows.hashCode()
        result = 31 * result + scrimAlpha.hashCode()
        result = 31 * result + clipToBounds.hashCode()
        result = 31 * result + maskVisible.hashCode()
        result = 31 * result + securePolicy.hashCode()
        return result
    }
}
