/*
 * Builds the create-agent flow as a navigation graph inside a full-screen scaffold. The flow opens
 * on the character-setting page. Each route takes its arguments from the back stack entry, turns
 * any JSON argument into PartnerBasicInfo or TimbreBean with Gson, and hands them to its page
 * along with the shared CreateViewModel. The image, creating and preview pages also get one shared
 * CreatePartnerImageViewModel. A loading indicator driven by the CreateViewModel is drawn in the
 * same scaffold as the pages.
 */
package com.zaltenix.ui.create

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.google.gson.Gson
import com.zaltenix.compose.ZalteNixNavHost
import com.zaltenix.compose.zalteNixLoading
import com.zaltenix.json.PartnerBasicInfo
import com.zaltenix.json.TimbreBean
import com.zaltenix.ui.create.viewmodel.CreatePartnerImageViewModel
import com.zaltenix.ui.create.viewmodel.CreateViewModel

@Composable
fun CreateAgentPage(
    createViewModel: CreateViewModel
) {

    // rememberNavController keeps one controller for as long as this composable stays in
    // composition, so the view model is always given the same instance.
    val navController = rememberNavController()
    // This assignment runs again on every recomposition and overwrites whatever controller the
    // view model held before.
    createViewModel.navController = navController
    // One image view model for the image pages, so the model and picture chosen on one reach the next.
    val imageViewModel: CreatePartnerImageViewModel = hiltViewModel()

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent)
        ) {

            ZalteNixNavHost(
                navController = navController,
                startDestination = "abundantCharacterSetting"
            ) {

                // This route string must match startDestination exactly, or the graph has no start
                // page to show.
                composable("abundantCharacterSetting") {
                    AbundantCharacterSettingPage(navController, createViewModel)
                }

                composable(
                    route = "createPartnerBasicInformation?data={data}",
                    arguments = listOf(navArgument("data") {
                        type = NavType.StringType
                        nullable = true
                    })
                ) { backStackEntry ->
                    val basicInfo = backStackEntry.arguments?.getString("data")
                    // "data" is nullable. When the route is opened without it, Gson gets a null
                    // string and returns null, so the page receives a null PartnerBasicInfo.
                    val partnerBasicInfo = Gson().fromJson(basicInfo, PartnerBasicInfo::class.java)
                    // The page's trailing callback pops this entry and returns to the page that
                    // opened it.
                    CreatePartnerBasicInformationPage(navController, partnerBasicInfo, createViewModel) {
                        navController.popBackStack()
                    }
                }

                composable(
                    route = "createPartnerImage?index={index}&image={image}",
                    arguments = listOf(
                        navArgument("index") {
                            type = NavType.IntType
                            defaultValue = 0
                        },
                        navArgument("image") {
                            type = NavType.StringType
                            nullable = true
                        })
                ) { backStackEntry ->
                    val index = backStackEntry.arguments?.getInt("index", 0) ?: 0
                    val image =
                        backStackEntry.arguments?.getString("image")
                    CreatePartnerImagePage(navController, index, image, createViewModel, imageViewModel)
                }

                // modelId is a path segment, not a query argument, so this route only matches when
                // an id is present. The empty-string fallback applies only if there is no
                // arguments bundle.
                composable("createCreating/{modelId}") { backStackEntry ->
                    val modelId = backStackEntry.arguments?.getString("modelId") ?: ""
                    CreatingPage(navController, createViewModel, modelId, imageViewModel)
                }

                composable(
                    route = "generateImagePreview?image={image}&index={index}",
                    arguments = listOf(
                        navArgument("index") {
                            type = NavType.IntType
                            defaultValue = 0
                        },
                        navArgument("image") {
                            type = NavType.StringType
                            nullable = true
                        })
                ) { backStackEntry ->
                    val image = backStackEntry.arguments?.getString("image") ?: ""
                    val index = backStackEntry.arguments?.getInt("index", 0) ?: 0
                    GenerateImagePreviewPage(navController, createViewModel, image, index, imageViewModel)
                }

                composable(
                    route = "selectSpeech?data={data}"
                ) { backStackEntry ->
                    val data = backStackEntry.arguments?.getString("data")
                    // "data" has no navArgument entry. A missing or empty value makes Gson return
                    // null, so SelectSpeechPage can receive a null TimbreBean.
                    val timbreBean = Gson().fromJson(data , TimbreBean::class.java)
                    SelectSpeechPage(navController, createViewModel , timbreBean)
                }

                // This route takes no arguments. The page works only from the state held in
                // CreateViewModel.
                composable("confirmGenerate") { backStackEntry ->
                    ConfirmGeneratePage(navController, createViewModel)
                }

            }

            // Reads loading and messageRes from the shared view model, so every page in the graph
            // shows the same indicator and message.
            zalteNixLoading(createViewModel.loading, createViewModel.messageRes)

        }
    }
}
