/*
 * Robolectric tests of the WebView's download listener against a local HTTP server on the loopback
 * address. A fetched file is expected in the app's external Downloads folder. The user agent given
 * to the listener and the cookie set for the server's URL must reach the server. A failed fetch
 * must save nothing.
 */
package app.continuation

import android.os.Environment
import android.webkit.CookieManager
import com.evrodex.launchApp
import com.evrodex.page
import com.evrodex.runFor
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DownloadHandlerTest {
    /** A local server: its file answers with the user agent and cookie it was asked with; other paths are missing. */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val body = "${exchange.requestHeaders.getFirst("User-Agent")}|${exchange.requestHeaders.getFirst("Cookie")}".toByteArray()
            val found = exchange.requestURI.path == "/files/report.pdf"
            // A missing path still gets the echo as its body, but with status 404.
            exchange.sendResponseHeaders(if (found) 200 else 404, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    private fun url(path: String) = "http://${server.address.address.hostAddress}:${server.address.port}$path"

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun aLinkedFileIsSavedInTheDownloadFolderWithItsToast() {
        val app = launchApp("""{"version":99,"websiteUrl":"https://example.com"}""")
        // The cookie is stored for the server's own origin, so the download request is expected to
        // carry it.
        CookieManager.getInstance().setCookie(url("/"), "session=abc")
        // The server echoes back this user agent, not the WebView's own, so the saved body shows
        // what was sent.
        shadowOf(app.page.webView).downloadListener.onDownloadStart(url("/files/report.pdf"), "TestAgent", null, "application/pdf", 0)
        runFor(1500)
        assertEquals("File downloading", ShadowToast.getTextOfLatestToast())
        // The saved file's contents are the server's echo, so "TestAgent|session=abc" proves that
        // both the agent and the cookie went out with the request.
        val saved = File(app.get().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "report.pdf")
        assertEquals("TestAgent|session=abc", saved.readText())
    }

    @Test
    fun aFailedFetchSavesNothing() {
        val app = launchApp("""{"version":99,"websiteUrl":"https://example.com"}""")
        shadowOf(app.page.webView).downloadListener.onDownloadStart(url("/files/missing.pdf"), "TestAgent", null, "application/pdf", 0)
        runFor(1500)
        // After the 404 the Downloads folder must hold no file at all, not even the error body.
        assertTrue(app.get().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.list()!!.isEmpty())
    }
}
