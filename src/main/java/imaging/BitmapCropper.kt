package imaging

import android.graphics.Bitmap

object BitmapCropper {
    // 从 src 裁出以 (x, y) 为左上角、width×height 的区域；区域超出 src 时抛出 IllegalArgumentException
    fun crop(src: Bitmap, x: Int, y: Int, width: Int, height: Int): Bitmap? =
        Bitmap.createBitmap(src, x, y, width, height)
}
