/*
 * Offline screen whose Retry button checks connectivity, then either leaves at once or reloads the
 * WebView and waits for the load. The wait runs on a retrying flag shared by the button and an
 * observer of the chrome client's progress LiveData. The button sets the flag before reloading.
 * The observer clears it and leaves when progress reaches 100 while the flag is set. Leaving pops
 * this screen, then runs page callback 12.
 */
package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import app.continuation.PageController
import app.continuation.WebViewCallbacks

/**
 * "noInternetScreen": the page could not load. "Retry" does nothing while the device is offline;
 * online, it reloads the page if needed and, once it is loaded, hands on to page callback 12 (the
 * main screen when the page is ready, else this screen again).
 */
@Composable
fun NoInternetScreen(page: PageController) {
    // Remembered across recompositions, so a reload started by Retry is still awaited when
    // progress later reaches 100.
    val retrying = remember { mutableStateOf(false) }
    // Keyed on page, so the observer is added once per controller. It is removed when the screen
    // leaves composition, so later progress no longer calls leaveNoInternet.
    DisposableEffect(page) {
        val progress = page.webChromeState?.liveData
        val observer = Observer<Int> { value ->
            if (value == 100 && retrying.value) {
                retrying.value = false
                leaveNoInternet(page)
            }
        }
        // The activity is the lifecycle owner, so updates arrive only while it is at least
        // started.
        progress?.observe(page.mainActivity, observer)
        onDispose { progress?.removeObserver(observer) }
    }
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("No internet connection", style = MaterialTheme.typography.titleMedium)
        Text("Check your connection and try again.", textAlign = TextAlign.Center)
        Button(onClick = { retryConnection(page, retrying) }) {
            Text("Retry")
        }
    }
}

private fun retryConnection(page: PageController, retrying: MutableState<Boolean>) {
    // An offline tap returns at once, with no message and no reload.
    if (!page.connectivityChecker.isConnected()) return
    // When the first page has already loaded there is nothing to wait for, so the screen leaves
    // immediately.
    if (page.firstPageFinishLoadListener.isReady()) {
        leaveNoInternet(page)
    } else {
        retrying.value = true
        page.webView?.reload()
    }
}

private fun leaveNoInternet(page: PageController) {
    // The pop comes before the callback, so any screen the callback navigates to is pushed onto
    // the previous screen rather than onto this one.
    page.navController?.popBackStack()
    WebViewCallbacks(page, 12).invoke(null)
}
