package account

import android.content.Context
import android.net.Uri

import androidx.fragment.app.Fragment

import com.zaltenix.R

import com.yalantis.ucrop.UCrop

import crop.CropEngine

import java.util.ArrayList

class UCropConfigurator(@JvmField var options: UCrop.Options) : CropEngine {
    override fun startCrop(
        fragment: Fragment,
        srcUri: Uri,
        destinationUri: Uri,
        dataSource: ArrayList<String>,
        maxSize: Int
    ) {
        // Throws IllegalStateException if the fragment is not attached to an activity.
        val context: Context = fragment.requireActivity()

        // These calls change the shared options instance in place, so the settings persist on it
        // after this call.
        options.e(80)
        // Colors are resolved from the activity, so they follow its current configuration.
        options.k(context.getColor(R.color.back_main))
        options.n(context.getColor(R.color.back_main))
        options.p(context.getColor(android.R.color.white))
        options.o(context.getColor(R.color.back_main))
        options.i(context.getColor(R.color.text_high_light))

        val uCrop = UCrop.j(srcUri, destinationUri, dataSource)
        uCrop.n(options)

        uCrop.k(CropDefaults())
        uCrop.l(context, fragment, maxSize)
    }
}
