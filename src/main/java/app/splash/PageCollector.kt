package app.splash

import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.continuation.PageController
import app.continuation.WindowUtil
import com.evrodex.common_method_util.CommonMethodsUtil

/** Small helpers of the splash and menu pages: bar colours, states, a WebView load, and labels. */
object PageCollector {

    /** Paints both system bars; a null colour takes the configured one. */
    @JvmStatic
    fun setBarColors(pageController: PageController, navigationColor: String?, statusColor: String?) {
        WindowUtil.applySystemBarColors(
            pageController.mainActivity,
            navigationColor ?: CommonMethodsUtil.navigationBarColor,
            statusColor ?: CommonMethodsUtil.statusBarColor,
            false
        )
    }

    /** Keeps a page's content clear of the system bars. */
    @JvmStatic
    fun decorate(modifier: Modifier): Modifier = modifier.systemBarsPadding()

    @JvmStatic
    fun setState(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    @JvmStatic
    fun loadInto(webView: WebView, url: String) {
        webView.loadUrl(url)
    }

    /** [Modifier.background] for Java callers, which can't call functions taking a [Color]. */
    @JvmStatic
    fun background(modifier: Modifier, color: Long, shape: Shape): Modifier =
        modifier.background(Color(color.toULong()), shape)

    /** [Modifier.padding] at the bottom for Java callers, which can't call functions taking a Dp. */
    @JvmStatic
    fun bottomPadding(modifier: Modifier, bottom: Float): Modifier = modifier.padding(bottom = bottom.dp)

    @JvmStatic
    @Composable
    fun LabelText(text: String, bold: Boolean = false) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal,
            style = MaterialTheme.typography.titleMedium
        )
    }

    /** A page header: [title] in a row, with a divider under it when [divider]. */
    @JvmStatic
    @Composable
    fun HeaderRow(level: Int = 0, title: String, divider: Boolean = false) {
        Row(Modifier.fillMaxWidth().padding(16.dp)) {
            Text(title, fontSize = (22 - 2 * level).sp, fontWeight = FontWeight.Bold)
        }
        if (divider) HorizontalDivider()
    }

    /** A column of [items], one label each. */
    @JvmStatic
    @Composable
    fun ItemColumn(items: List<*>, option: Int?, position: String = "Top") {
        Column(Modifier.fillMaxWidth()) {
            for (item in items) {
                LabelText(item.toString())
            }
        }
    }

    /** [label] over [text] at [size] sp, the text bold when [bold]. */
    @JvmStatic
    @Composable
    fun LabeledValue(text: String, bold: Boolean, label: String, size: Float) {
        Column(Modifier.padding(horizontal = 16.dp, vertical = 4.dp)) {
            Text(label, fontSize = (size * 0.75f).sp)
            Text(text, fontSize = size.sp, fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal)
        }
    }
}
