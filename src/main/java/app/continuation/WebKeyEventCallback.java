package app.continuation;

import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * Handles the result of a JavaScript check; on "true" the key goes to the page's handleKeyEvent,
 * and the native key event is sent as well.
 */
public final class WebKeyEventCallback implements ValueCallback {

    public final WebBridge owner;
    public final String key;
    public final int keyCode;

    public WebKeyEventCallback(WebBridge pageViewModel, String key, int keyCode) {
        this.owner = pageViewModel;
        this.key = key;
        this.keyCode = keyCode;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        PageController pageController = owner.page;

        String value = (String) obj;
        if ("true".equals(value)) {
            WebView webView = pageController.getWebView();
            if (webView != null) {
                // key is inserted between single quotes without escaping, so a quote in key would
                // break the script.
                StringBuilder sb = new StringBuilder("handleKeyEvent('");
                sb.append(key);
                sb.append("')");
                webView.evaluateJavascript(sb.toString(), null);
            }
            WebView webView2 = pageController.getWebView();
            if (webView2 != null) {
                // KeyEvent action 0 is ACTION_DOWN; no matching up event is sent.
                webView2.dispatchKeyEvent(new KeyEvent(0, keyCode));
                return;
            }
            return;
        }
        int i = keyCode;
        // keyCode -1 means there is no native key to send; the user gets a toast in its place.
        if (i == -1) {
            Toast.makeText(pageController.activity, "Media Player not working", Toast.LENGTH_SHORT).show();
            return;
        }
        WebView webView3 = pageController.getWebView();
        if (webView3 != null) {
            webView3.dispatchKeyEvent(new KeyEvent(0, i));
        }
    }
}
