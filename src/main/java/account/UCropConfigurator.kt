/*
 * Adapts the picture selector's crop hook to uCrop: it styles the options with the app's colours
 * and a compression quality of 80, then starts the crop from the given fragment with requestCode
 * so the result returns there.
 */
package account

import android.content.Context
import android.net.Uri

import androidx.fragment.app.Fragment

import com.zaltenix.R

import com.yalantis.ucrop.UCrop

import com.luck.picture.lib.engine.CropFileEngine

import java.util.ArrayList

class UCropConfigurator(@JvmField var options: UCrop.Options) : CropFileEngine {
    override fun onStartCrop(
        fragment: Fragment,
        srcUri: Uri,
        destinationUri: Uri,
        dataSource: ArrayList<String>,
        requestCode: Int
    ) {
        val context: Context = fragment.requireActivity()

        // The options passed to the constructor are changed in place on every call, so anything
        // holding them sees these settings.
        options.setCompressionQuality(80)
        options.setStatusBarColor(context.getColor(R.color.back_main))
        options.setToolbarColor(context.getColor(R.color.back_main))
        options.setToolbarWidgetColor(context.getColor(android.R.color.white))
        options.setRootViewBackgroundColor(context.getColor(R.color.back_main))
        options.setActiveControlsWidgetColor(context.getColor(R.color.text_high_light))

        val uCrop = UCrop.of(srcUri, destinationUri, dataSource)
        uCrop.withOptions(options)

        uCrop.setImageEngine(CropImageEngine())
        uCrop.start(context, fragment, requestCode)
    }
}
