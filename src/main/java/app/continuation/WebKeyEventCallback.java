/*
 * Receives a JavaScript evaluation result and, based on it, forwards a key either to the page
 * script and the WebView or only to the WebView.
 */
package app.continuation;

import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

public final class WebKeyEventCallback implements ValueCallback {

    public final WebBridge owner;
    public final String key;
    public final int keyCode;

    public WebKeyEventCallback(WebBridge bridge, String key, int keyCode) {
        this.owner = bridge;
        this.key = key;
        this.keyCode = keyCode;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        PageController pageController = owner.page;

        String value = (String) obj;
        // evaluateJavascript delivers the result as a JSON string, so a script value of true
        // arrives as "true"; any other value, null included, takes the fallback path.
        if ("true".equals(value)) {
            WebView webView = pageController.getWebView();
            if (webView != null) {
                // The script call and the key dispatch each fetch the WebView again and skip their
                // step when it is null.
                StringBuilder sb = new StringBuilder("handleKeyEvent('");
                sb.append(key);
                sb.append("')");
                webView.evaluateJavascript(sb.toString(), null);
            }
            WebView webView2 = pageController.getWebView();
            if (webView2 != null) {
                // Only the ACTION_DOWN event is sent; no matching up event follows.
                webView2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
                return;
            }
            return;
        }
        int code = keyCode;
        // For -1 no key event is built; only the toast is shown.
        if (code == -1) {
            Toast.makeText(pageController.activity, "Media Player not working", Toast.LENGTH_SHORT).show();
            return;
        }
        WebView webView3 = pageController.getWebView();
        if (webView3 != null) {
            webView3.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
    }
}
