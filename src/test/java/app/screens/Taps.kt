package app.screens

import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.continuation.PageController
import com.evrodex.closeApps
import com.evrodex.route
import com.evrodex.runFor
import org.junit.After
import org.junit.Before

/** The Compose roots made during a test: screens, sheets and dialogs. */
private val roots = mutableListOf<ViewRootForTest>()

/** Tests of screens: their Compose roots are watched; the apps close at the end, so no frame is left pending. */
abstract class ScreenTest {
    @Before
    fun watchComposeRoots() {
        roots.clear()
        ViewRootForTest.onViewCreatedCallback = { roots += it }
    }

    @After
    fun close() = closeApps()

    /** A config with a short splash and the JSON [members]. */
    fun config(members: String = "") = """{"version": 99, "websiteUrl": "https://example.com/",
        "settings": {"splashScreen": {"hideMode": "FIXED_DURATION", "durationSeconds": 0.1}}${if (members == "") "" else ", $members"}}"""
}

/** Lets time pass until [done] holds, for at most 5 s (the machine may be slow). */
fun waitUntil(done: () -> Boolean): Boolean {
    for (i in 1..100) if (done()) break else runFor(50)
    return done()
}

/** The route the app settles on, waiting for [expected] a while. */
fun PageController.routeOnceAt(expected: String): String? {
    waitUntil { route == expected }
    return route
}

private fun nodes(): List<SemanticsNode> =
    roots.filter { it.view.isAttachedToWindow }.flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }

private fun node(text: String, action: Boolean): SemanticsNode? = nodes().firstOrNull { node ->
    node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true && (!action || SemanticsActions.OnClick in node.config)
}

/** Whether some node shows [text] (waiting for it a while). */
fun shows(text: String): Boolean = waitUntil { node(text, false) != null }

/** Taps the button showing [text], as a touch would. */
fun tap(text: String) {
    waitUntil { node(text, true) != null }
    node(text, true)!!.config[SemanticsActions.OnClick].action!!.invoke()
}

/** Types [text] into the text field on screen (cleared first, as keys typed one by one would). */
fun type(text: String) {
    waitUntil { nodes().any { SemanticsActions.SetText in it.config } }
    val field = nodes().first { SemanticsActions.SetText in it.config }
    for (t in listOf("", text)) field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(t))
}
