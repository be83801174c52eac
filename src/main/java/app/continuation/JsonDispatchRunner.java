/*
 * Runnable that passes a JSONObject to WebBridge.dispatchJson; for kinds other than 0 it then
 * resets the page's flags.
 */
package app.continuation;

import org.json.JSONObject;

public final class JsonDispatchRunner implements Runnable {

    public final WebBridge target;
    public final JSONObject json;
    public final int kind;
    public JsonDispatchRunner(WebBridge webBridge, JSONObject json, int kind) {
        this.kind=kind;
        this.target = webBridge;
        this.json = json;
    }


    @Override
    public final void run() {
        switch (kind){
            case 0:
                this.target.dispatchJson(this.json);
                return;
            default:
                JSONObject json = this.json;
                WebBridge webBridge = this.target;
                webBridge.dispatchJson(json);
                // The reset happens after dispatch, so dispatchJson still sees the flags as they
                // stood before this run.
                webBridge.page.resetPageFlags();
                return;
        }

    }
}
