/*
 * Navigation destination that reads the "blockType" argument from the back-stack entry, using
 * "block" when it is missing, and shows BlockTypeScreen for it.
 */
package app.livepreview

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import splash.BlockTypeScreen

val blockComposable: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    val blockType = backStackEntry.arguments?.getString("blockType") ?: "block"
    BlockTypeScreen(blockType)
}
