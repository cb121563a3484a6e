/*
 * Shows an image as a preview, lets the user crop an avatar from it, and on Done writes the image
 * path and avatar path into the creation model before popping back to the character setting
 * screen. The page keeps one piece of local state, showFullScreen. The back handler, both preview
 * buttons and the full-screen overlay read and write it only through small helpers. Cropping
 * starts through imageModel.startCrop with a launcher, and the result comes back through
 * onAvatarCropped, which sets avatarPath. Done is gated by imageModel.ifAvatarSelected before
 * applyImageSelection copies the paths into createModel, and mode only chooses the label of the
 * second button.
 */
package com.zaltenix.ui.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import coil.compose.AsyncImage
import com.zaltenix.R
import com.zaltenix.compose.colorGradientBorder50Button
import com.zaltenix.compose.colorGradientBorderButton
import com.zaltenix.compose.paddingBottom
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingStart
import com.zaltenix.compose.paddingVertical
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.spacerWidth
import com.zaltenix.compose.titleBar
import com.zaltenix.repository.CreateRepository
import com.zaltenix.ui.create.viewmodel.CreatePartnerImageViewModel
import com.zaltenix.ui.create.viewmodel.CreateViewModel
import com.yalantis.ucrop.UCrop
import theme.ColorPalette
import theme.CornerShapes
import theme.TextStyles

/**
 * With the default argument, createModel is a CreateViewModel built here, so the writes in
 * applyImageSelection land on that instance. A caller whose other screens must see those values
 * passes its own instance.
 */
@Composable
fun GenerateImagePreviewPage(
    navController: NavHostController = rememberNavController(),
    createModel: CreateViewModel = CreateViewModel(CreateRepository()),
    imagePath: String = "",
    mode: Int = 0, // 0:generate mode, 1:upload mode
    imageModel: CreatePartnerImageViewModel = hiltViewModel()
) {
    // This assignment runs on every recomposition, so the model holds the path the page was opened
    // with before the crop button can be tapped.
    imageModel.imagePath = imagePath
    val context = LocalContext.current
    // The result comes back from the crop activity started by cropAvatar and updates the avatar
    // only on success.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        onAvatarCropped(imageModel, result)
    }

    // remember keeps the flag across recompositions but not across configuration changes, so a
    // rotation closes the overlay.
    val showFullScreen = remember { mutableStateOf(false) }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Enabled only while the overlay is shown, so system back first closes the overlay. When
        // the overlay is hidden, back falls through to normal navigation.
        BackHandler(enabled = isFullScreenPreviewShown(showFullScreen)) {
            dismissFullScreenOnBack(showFullScreen)
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )
        {
            // The close icon pops a single back stack entry.
            titleBar(stringResource(R.string.create_image_preview), R.mipmap.ic_close_x, onBack = {
                navigateBack(navController)
            })
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .background(ColorPalette.primaryDark, RoundedCornerShape(12.dp))
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Preview area
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // This loader comes from imageModel and is used only for this preview; the
                    // avatar circle and the full-screen image use Coil's default loader.
                    val imageLoader = imageModel.buildImageLoader(context)
                    AsyncImage(model = imagePath,
                        contentDescription = null,
                        imageLoader = imageLoader,
                        modifier = Modifier
                            .weight(1f)
                            .height(450.dp)
                            .clip(CornerShapes.small)
                            .background(ColorPalette.accent),
                        contentScale = ContentScale.Crop
                    )
                    // The click sits on the whole column, so tapping either the label or the
                    // circle starts the crop.
                    Column(
                        modifier = Modifier
                            .paddingStart(16.dp).pureClick {
                                cropAvatar(imageModel, context, launcher)
                            },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Label
                        Text(
                            text = stringResource(R.string.create_crop_avatar),
                            modifier = Modifier
                                .border(1.dp, ColorPalette.darkGrey, RoundedCornerShape(46.dp))
                                .background(ColorPalette.accent, RoundedCornerShape(46.dp))
                                .paddingHorizontal(12.dp)
                                .paddingVertical(3.dp),
                            style = TextStyles.captionStyle
                        )
                        spacerHeight()
                        // An empty avatarPath means no crop has been applied yet. onAvatarCropped
                        // also stores an empty string when the cropped Uri has no path, which
                        // leaves the add icon showing.
                        if(imageModel.avatarPath.isNotEmpty()) {
                            AsyncImage(model = imageModel.avatarPath,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(64.dp)
                                    .clip(CircleShape)
                                    .background(ColorPalette.accent),
                                contentScale = ContentScale.Crop
                            )
                        } else {
                            Box(modifier = Modifier
                                .size(64.dp)
                                .background(color = ColorPalette.accent, shape = CircleShape),
                                contentAlignment = Alignment.Center) {
                                Image(
                                    painter = painterResource(id = R.mipmap.ic_add_label),
                                    contentDescription = null,
                                    modifier = Modifier.size(30.dp)
                                )
                            }
                        }
                    }
                }
                spacerHeight(16.dp)
                // full screen preview and regenerate button
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // This only flips the local flag; the overlay drawn further down reacts to it.
                    colorGradientBorderButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.create_full_screen_preview)
                    ) { showFullScreenPreview(showFullScreen) }
                    spacerWidth(16.dp)
                    // Mode 0 shows the regenerate label and any other value shows the re-upload
                    // label. Both labels take the same action, returning to the createPartnerImage
                    // route.
                    colorGradientBorderButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(
                            if (mode == 0) R.string.create_regenerate
                            else R.string.create_re_upload
                        )
                    ) { returnToImageSetting(navController) }
                }
            }
        }
        // Aligned to the bottom of the outer Box, this button floats over the page content. It is
        // drawn before the overlay, so the overlay covers it while shown.
        colorGradientBorder50Button(
            modifier = Modifier
                .padding(16.dp)
                .align(Alignment.BottomCenter),
            text = stringResource(R.string.general_done)
        ) { confirmImage(imageModel, createModel, imagePath, navController) }
        // Declared last in the Box, so it draws above both the page and the Done button.
        if (isFullScreenPreviewShown(showFullScreen)) {
            // The no-op click catches taps on the overlay so they are not handled by the page
            // beneath it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pureClick { doNothing() },
                contentAlignment = Alignment.TopStart
            ) {
                AsyncImage(
                    model = imagePath,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .fillMaxSize()
                )
                // Hiding the overlay here has the same effect as system back while the overlay is
                // shown.
                colorGradientBorderButton(
                    modifier = Modifier.paddingBottom(64.dp).width(180.dp).align(Alignment.BottomCenter),
                    text = stringResource(R.string.create_back_full_screen_preview),
                    borderColor = ColorPalette.accentLight.copy(alpha = 0.85f),
                ) { hideFullScreenPreview(showFullScreen) }
            }
        }
    }

}

/**
 * Only RESULT_OK changes anything. A null result intent or a null UCrop output returns early and
 * keeps the previous avatar. A Uri with no path stores an empty string, which the page treats as
 * no avatar.
 */
private fun onAvatarCropped(
    imageModel: CreatePartnerImageViewModel,
    result: ActivityResult
) {
    if (result.resultCode == Activity.RESULT_OK) {
        val resultUri = UCrop.getOutput(result.data ?: return) ?: return
        imageModel.avatarPath = resultUri.path ?: ""
    }
}

/**
 * The crop result does not come back here. It returns through the launcher callback into
 * onAvatarCropped.
 */
private fun cropAvatar(
    imageModel: CreatePartnerImageViewModel,
    context: Context,
    launcher: ActivityResultLauncher<Intent>
) {
    imageModel.startCrop(context, launcher)
}

private fun showFullScreenPreview(showFullScreen: MutableState<Boolean>) {
    setFullScreenPreviewShown(showFullScreen, true)
}

/**
 * Pops down to the createPartnerImage entry and keeps that entry on the stack. If that route is
 * not on the stack, Navigation pops nothing.
 */
private fun returnToImageSetting(navController: NavHostController) {
    navController.popBackStack(
        route = "createPartnerImage", inclusive = false, saveState = false
    )
}

private fun navigateBack(navController: NavHostController) {
    navController.popBackStack()
}

/**
 * applyImageSelection runs only as the block handed to ifAvatarSelected, so that method decides
 * whether and when the selection is applied.
 */
private fun confirmImage(
    imageModel: CreatePartnerImageViewModel,
    createModel: CreateViewModel,
    imagePath: String,
    navController: NavHostController
) {
    imageModel.ifAvatarSelected {
        applyImageSelection(imageModel, createModel, imagePath, navController)
    }
}

private fun applyImageSelection(
    imageModel: CreatePartnerImageViewModel,
    createModel: CreateViewModel,
    imagePath: String,
    navController: NavHostController
) {
    // Outside the first stage, imageTask and selectedModel are cleared before the new image and
    // avatar are written. In the first stage they stay as they are.
    if (!imageModel.isFirstStage()) {
        createModel.imageTask = null
        createModel.selectedModel = null
    }
    // The original image path and the cropped avatar path are stored separately. If no crop
    // succeeded, avatar receives whatever avatarPath holds, possibly an empty string.
    createModel.mainImage = imagePath
    createModel.avatar = imageModel.avatarPath
    // Returns to abundantCharacterSetting, keeping it as the top entry and skipping the screens
    // pushed after it, including this one.
    navController.popBackStack(
        route = "abundantCharacterSetting", inclusive = false, saveState = false
    )
}

/**
 * Serves as the overlay's click target, whose only purpose is to absorb taps.
 */
private fun doNothing() = Unit

private fun hideFullScreenPreview(showFullScreen: MutableState<Boolean>) {
    setFullScreenPreviewShown(showFullScreen, false)
}

/**
 * The value is read during composition, so the Box condition and the BackHandler's enabled flag
 * recompose when the flag changes.
 */
private fun isFullScreenPreviewShown(showFullScreen: MutableState<Boolean>): Boolean {
    return showFullScreen.value
}

/**
 * All open and close paths write the flag through here, which is what triggers the recomposition
 * that shows or removes the overlay.
 */
private fun setFullScreenPreviewShown(
    showFullScreen: MutableState<Boolean>,
    shown: Boolean
) {
    showFullScreen.value = shown
}

/**
 * Called by BackHandler, which is enabled only while the overlay is shown, so this always closes
 * an open overlay.
 */
private fun dismissFullScreenOnBack(showFullScreen: MutableState<Boolean>) {
    setFullScreenPreviewShown(showFullScreen, false)
}
