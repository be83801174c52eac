/*
 * Draws the body of an update prompt: an icon in a half-transparent circle of the accent colour,
 * the title and message from the update config, and two buttons. The main button runs a
 * DismissUpdateAction for the activity and host. The later button clears the host's
 * update-available flag and then calls leaveStartupGate. The accent colour tints both the circle
 * and the main button.
 */
package app.splash

import android.graphics.Color
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import config.AppUpdateConfig
import app.continuation.PageController
import app.update.DismissUpdateAction
import app.screens.leaveStartupGate
import com.evrodex.MainActivity

class UpdateBottomSheet(
    private val color: ComposeColor,
    private val updateInfo: AppUpdateConfig,
    private val host: PageController,
    private val activity: MainActivity,
){


     /**
      * As a ColumnScope extension, content can only be called inside a Column's content, such as a
      * sheet body. It adds one nested Column.
      */
     @Composable
     fun ColumnScope.content() {
            // Bottom padding is zero, and every child is separated by 8 dp.
            Column(
                Modifier.fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 48 dp circle uses the accent colour at half alpha, with a 24 dp white icon
                // centred in it.
                Box(
                    Modifier.size(48.dp)
                        .background(color.copy(alpha = 0.5f), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // The content description is null, so accessibility services treat the icon as
                    // decorative.
                    Icon(
                        painterResource(2131230888),
                        null,
                        Modifier.size(24.dp),
                        tint = ComposeColor.White
                    )
                }

                // A null title or message shows as empty text, but its Text still takes a spacing
                // slot.
                Text(
                    text = updateInfo.title ?: "",
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium
                )
                // The message uses a fixed grey rather than the theme colour.
                Text(
                    text = updateInfo.message ?: "",
                    color = ComposeColor(Color.parseColor("#A2A2A2")),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
                // With the column's spacing, the gap from message to button is 8 + 4 + 8 = 20 dp.
                Spacer(Modifier.height(4.dp))

                // Keying remember on host and activity keeps the same click lambda across
                // recompositions; it is rebuilt only when either changes.
                val onDismissUpdateAction: () -> Unit = remember(host, activity) {
                    DismissUpdateAction(activity, host)
                }
                Button(
                    onClick = onDismissUpdateAction,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = color)
                ) {
                    // The label falls back to "Update now" when the config has no text.
                    UpdateNowLabel(updateInfo)
                }
                TextButton(
                    // "Later": the update is put off for this run, and the startup goes on.
                    onClick = {
                        host.appUpdateManager.isUpdateAvailable.value = false
                        leaveStartupGate(host)
                    },
                    contentPadding = PaddingValues(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 4.dp)
                ) {
                    // The label falls back to "Later", in the same grey as the message.
                    LaterLabel(updateInfo)
                }
            }
    }




}
