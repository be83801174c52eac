/*
 * Shows a downloaded file's name and full URL, with one button that asks Android to open the URL
 * and another that leaves the screen. The name is taken from the URL's last path segment. Open
 * starts an ACTION_VIEW intent through the controller's activity, and Close pops the controller's
 * navigation back stack.
 */
package app.screens

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.continuation.PageController

/**
 * "downloadScreen/{url}": a downloaded file, by its name and [url]. "Open" hands the file to an
 * app that shows it; "Close" goes back.
 */
@Composable
fun DownloadScreen(page: PageController, url: String) {
    val name = Uri.parse(url).lastPathSegment ?: url
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(name, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        Text(url, style = MaterialTheme.typography.bodySmall, textAlign = TextAlign.Center)
        Button(onClick = {
            try {
                // Android picks the handling app from the URL. With no such app installed,
                // startActivity throws ActivityNotFoundException, which is caught below, so the
                // tap ends in a short toast rather than a crash.
                page.mainActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(page.mainActivity, "No app can open this file", Toast.LENGTH_SHORT).show()
            }
        }) {
            Text("Open")
        }
        // When navController is null, Close does nothing.
        TextButton(onClick = { page.navController?.popBackStack() }) {
            Text("Close")
        }
    }
}
