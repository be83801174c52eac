/*
 * Runnable that applies a zoom or enabled setting to the page behind a WebBridge, with the action
 * chosen by kind. Kind 0 changes the WebView's zoom settings, and other kinds pass the flag to
 * uiState.setEnabled.
 */
package app.continuation;

import android.webkit.WebSettings;
import android.webkit.WebView;

public final class ZoomControlsUpdater implements Runnable {
    public final int kind;

    public final boolean enabled;
    public final WebBridge controller;

    public ZoomControlsUpdater(boolean enabled, WebBridge bridge,  int kind) {
        this.kind=kind;
        this.enabled = enabled;
        this.controller = bridge;
    }

    @Override
    public final void run() {
        // Kind 0 enables pinch zoom while hiding the on-screen buttons, or disables zoom while
        // showing them; other kinds set uiState to enabled.
        switch  (kind){
            case 0: {
                // WebView and its settings must be used on the UI thread, so this runnable belongs
                // there.
                WebView webView;
                boolean enabled = this.enabled;
                WebBridge bridge = controller;
                if (enabled) {
                    // The WebView is looked up again before each setting; a null WebView or null
                    // settings skips that one call without error.
                    webView = bridge.page.getWebView();
                    if (webView != null) {
                        WebSettings settings = webView.getSettings();
                        if (settings != null) {
                            settings.setBuiltInZoomControls(true);
                        }
                    }
                    webView = bridge.page.getWebView();
                    if (webView != null) {
                        WebSettings settings2 = webView.getSettings();
                        if (settings2 != null) {
                            // setDisplayZoomControls only matters while built-in zoom is on, so
                            // enabling pairs it with false to keep pinch zoom without the
                            // on-screen buttons.
                            settings2.setDisplayZoomControls(false);
                        }
                    }


                }
                else {
                    webView = bridge.page.getWebView();
                    if (webView != null) {
                        WebSettings settings = webView.getSettings();
                        if (settings != null) {
                            settings.setBuiltInZoomControls(false);
                        }
                    }
                    webView = bridge.page.getWebView();
                    if (webView != null) {
                        WebSettings settings2 = webView.getSettings();
                        if (settings2 != null) {
                            settings2.setDisplayZoomControls(true);
                        }
                    }
                }
                return;
            }
        default: {
            boolean enabled = this.enabled;
            // A null bridge or page throws NullPointerException here.
            WebBridge bridge = controller;
            // Both branches pass the flag straight through, so setEnabled receives exactly the
            // value of enabled.
            if (enabled) {
                    bridge.page.uiState.setEnabled(true);
                } else {
                    bridge.page.uiState.setEnabled(false);
                }
            }
        }
    }
}
