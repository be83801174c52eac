/*
 * Labels for the update prompt's buttons. Each shows the config's text or falls back to "Update
 * now" or "Later", with the later label in fixed grey. Their RowScope receivers limit them to
 * button content.
 */
package app.splash

import android.graphics.Color
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color as ComposeColor
import config.AppUpdateConfig

@Composable
fun RowScope.UpdateNowLabel(updateInfo: AppUpdateConfig) {
    Text(updateInfo.updateButtonText ?: "Update now")
}

@Composable
fun RowScope.LaterLabel(updateInfo: AppUpdateConfig) {
    Text(
        text =  updateInfo.laterButtonText ?: "Later",
        color = ComposeColor(Color.parseColor("#A2A2A2")),
    )
}
