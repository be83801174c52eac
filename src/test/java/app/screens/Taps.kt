package app.screens

import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.continuation.PageController
import com.evrodex.route
import com.evrodex.runFor

/** The Compose roots made since [watchComposeRoots]: screens, sheets and dialogs. */
private val roots = mutableListOf<ViewRootForTest>()

fun watchComposeRoots() {
    roots.clear()
    ViewRootForTest.onViewCreatedCallback = { roots += it }
}

/** Lets time pass until [done] holds, for at most [millis] (the machine may be slow). */
fun waitUntil(millis: Long = 5000, done: () -> Boolean): Boolean {
    var left = millis
    while (!done() && left > 0) {
        runFor(50)
        left -= 50
    }
    return done()
}

/** The route the app settles on, waiting for [expected] a while. */
fun PageController.routeOnceAt(expected: String): String? {
    waitUntil { route == expected }
    return route
}

private fun node(text: String, action: Boolean): SemanticsNode? =
    roots.filter { it.view.isAttachedToWindow }.flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }.firstOrNull { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true && (!action || SemanticsActions.OnClick in node.config)
    }

/** Whether some node shows [text] (waiting for it a while). */
fun shows(text: String): Boolean = waitUntil { node(text, false) != null }

/** Taps the button showing [text], as a touch would. */
fun tap(text: String) {
    waitUntil { node(text, true) != null }
    node(text, true)!!.config[SemanticsActions.OnClick].action!!.invoke()
}

/** Types [text] into the text field on screen. */
fun type(text: String) {
    val field = { roots.filter { it.view.isAttachedToWindow }.flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }.firstOrNull { SemanticsActions.SetText in it.config } }
    waitUntil { field() != null }
    // Cleared first: as keys typed one by one would, so the same text entered twice reaches the screen.
    for (t in listOf("", text)) field()!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(t))
}
