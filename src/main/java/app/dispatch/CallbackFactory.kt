/*
 * Packs many small unrelated callbacks into one Function1, so a single class can stand in for each
 * of them. The selector given to the constructor fixes which branch of invoke runs on every call.
 * Each branch casts the one argument to the type it needs, so an argument of the wrong type throws
 * ClassCastException. The branches build Compose state objects from lists of ints, set JSON
 * builder flags, test single characters, set semantics properties, or build a WebView that shows
 * the static HTML page defined below.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package app.dispatch

import app.splash.ResetAction
import androidx.compose.foundation.pager.PagerState
import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import app.dispatch2.LambdaDispatcher as ListCallback
import androidx.compose.runtime.DisposableEffectScope
import kotlin.Function1 as ClickCallback
import kotlinx.serialization.json.JsonBuilder
import androidx.compose.material3.DrawerValue
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.SheetValue
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as StateHolder
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selectableGroup
import androidx.compose.material3.ExperimentalMaterial3Api
import kotlin.collections.first

/**
 * Runs one of several small callbacks, chosen by [selector].
 */
class CallbackFactory(val selector: Int) : ClickCallback<Any?, Any?> {

    // Always selects callback 8; the arguments are not used.
    constructor(selector: Int, item: LazyListLayoutInfo) : this(8)

    /**
     * Each branch does its own cast of i. Any selector outside 0 to 28, including a negative one,
     * falls to the else branch, which treats i as a semantics receiver.
     */
    override fun invoke(i: Any?): Any? {
        return when (selector) {
            0 -> (i as WebsiteConfig).label
            1 -> (i as WebsiteConfig).format
            2 -> (i as WebsiteConfig).content
            3 -> (i as WebsiteConfig).extra
            // Branches 4 and 5 are identical: both format an entry as seven spaces then "key:
            // value". A null key or value prints as the text null.
            4 -> "       ${(i as Map.Entry<*, *>).key as String?}: ${i.value as String?}"
            5 -> "       ${(i as Map.Entry<*, *>).key as String?}: ${i.value as String?}"
            // Trims the string and adds four leading spaces, so "  x " becomes "    x".
            6 -> "    ${(i as String).trim()}"
            // The first two list items must be Ints and become the first visible item index and
            // its scroll offset. A shorter list throws IndexOutOfBoundsException.
            7 -> { val args = i as List<*>; LazyListState(args[0] as Int, args[1] as Int) }
            // Branches 8, 10 and 18 only check the argument's type and return Unit, so an argument
            // of the wrong type still fails at once.
            8 -> { i as TextLayoutResult; Unit }
            9 -> { val args = i as List<*>; LazyGridState(args[0] as Int, args[1] as Int) }
            10 -> { i as Int; Unit }
            // Returns -1 for any Int input.
            11 -> { i as Int; -1 }
            // The whole list is also passed on to ListCallback with selector 3, which reads the page
            // count at position 2.
            12 -> { val args = i as List<*>; PagerState(args[0] as Int, args[1] as Float, { ListCallback(3, args).invoke() as Int }) }
            // Changes the caller's JsonBuilder so that the Json it builds accepts lenient syntax
            // and skips unknown keys.
            13 -> { val builder = i as JsonBuilder; builder.isLenient = true; builder.ignoreUnknownKeys = true; Unit }
            // Only the first key in the map's iteration order is compared. An empty map makes
            // first() throw NoSuchElementException.
            14 -> (i as Map<*, *>).keys.first() == "url"
            // Branches 15, 26 and 28 return true for any value of the cast type.
            15 -> { i as DrawerValue; true }
            // Unlike the casting branches, this branch accepts null, and it returns true only for
            // null.
            16 -> i == null
            17 -> {
                // Needs an Android Context, and a WebView has to be created on the main thread.
                val wv = WebView(i as Context)
                wv.webViewClient = WebViewClient()
                // JavaScript stays off because the page is static HTML and CSS.
                wv.settings.javaScriptEnabled = false
                // Null base and history URLs make the HTML constant load directly as UTF-8 text.
                wv.loadDataWithBaseURL(null,  HTML, "text/html", "UTF-8", null)
                wv
            }
            18 -> { i as Boolean; Unit }
            19 -> {
                i as DisposableEffectScope
                // Ignores the scope and returns a new ResetAction built with argument 0.
                ResetAction(0)
            }
            // Branches 20 to 25 each test one Char. Branches 20 and 21 are identical, and so are
            // 23 and 24.
            20 -> (i as Char) == '-'
            21 -> (i as Char) == '-'
            22 -> (i as Char).let { it == 'T' || it == 't' }
            23 -> (i as Char) == ':'
            24 -> (i as Char) == ':'
            // Only ASCII digits pass, so other Unicode digits return false.
            25 -> (i as Char).let { it in '0'..'9' }
            26 -> { i as SheetValue; true }
            // The button role makes accessibility services announce the node as a button.
            27 -> { (i as StateHolder).role = Role.Button; Unit }
            28 -> { i as SheetValue; true }
            else -> { (i as StateHolder).selectableGroup(); Unit }
        }
    }
}

/**
 * The static page shown by branch 17: a centered icon above a message saying the app cannot load
 * right now. All styles are inline, so nothing else has to be fetched.
 */
internal const val HTML = """
<!DOCTYPE html>
<html lang="en">
<head>
<meta charset="UTF-8" />
<meta name="viewport" content="width=device-width, initial-scale=1.0"/>
<style>
  * { margin: 0; padding: 0; box-sizing: border-box; }
  html, body {
    width: 100%;
    height: 100%;
  }
  body {
    background: #ffffff;
    font-family: -apple-system, BlinkMacSystemFont, 'Segoe UI', Roboto, sans-serif;
    display: flex;
    flex-direction: column;
    align-items: center;
    justify-content: center;
    position: fixed;
    top: 0; left: 0; right: 0; bottom: 0;
  }
  .icon-wrap {
    width: 60px;
    height: 60px;
    border-radius: 50%;
    background: #fcebeb;
    display: flex;
    align-items: center;
    justify-content: center;
    margin-bottom: 1.25rem;
  }
  .msg {
    font-size: 14px;
    color: #6b6b66;
    line-height: 1.7;
    text-align: center;
    padding: 0 2rem;
  }
</style>
</head>
<body>
  <div class="icon-wrap">
    <svg width="26" height="26" viewBox="0 0 24 24" fill="none"
      stroke="#a32d2d" stroke-width="2">
      <rect x="3" y="11" width="18" height="11" rx="2"/>
      <path d="M7 11V7a5 5 0 0 1 10 0v4"/>
    </svg>
  </div>
  <p class="msg">
    We're unable to load the app right now. Please try again later or Contact App Developer.
  </p>
</body>
</html>
"""
