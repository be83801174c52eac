package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.continuation.PageController
import app.continuation.PasscodeStore

/**
 * "passcodeScreen": asks for the app's passcode and lets the startup go on once the right one is in;
 * a wrong one is refused. While no passcode is set, it has one set first (entered twice).
 */
@Composable
fun PasscodeScreen(page: PageController) {
    val store = remember { page.passcodeHelper as? PasscodeStore ?: PasscodeStore(page.mainActivity) }
    val saved = remember { store.passcode }
    // The first entry of a new passcode, until it is entered again.
    var newPasscode by remember { mutableStateOf<String?>(null) }
    var input by remember { mutableStateOf("") }
    var message by remember { mutableStateOf<String?>(null) }
    val title = when {
        saved != null -> "Enter your passcode"
        newPasscode == null -> "Set a passcode"
        else -> "Enter the passcode again"
    }
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        OutlinedTextField(
            value = input,
            onValueChange = { input = it },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
        )
        message?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Button(onClick = {
            val code = input
            input = ""
            when {
                code.isEmpty() -> {}
                saved != null -> if (code == saved) unlock(page) else message = "Wrong passcode"
                newPasscode == null -> {
                    newPasscode = code
                    message = null
                }
                code == newPasscode -> {
                    store.save(code)
                    unlock(page)
                }
                else -> {
                    newPasscode = null
                    message = "The passcodes do not match"
                }
            }
        }) {
            Text("OK")
        }
    }
}

/** The passcode is in: it is not asked again in this run, and the startup goes on. */
private fun unlock(page: PageController) {
    page.passcodeHelper = null
    leaveStartupGate(page)
}
