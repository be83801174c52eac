/*
 * Dialog button listener: kind 0 loads the URL in first through the WebBridge in second; other
 * kinds run the Function0 in first and then mark the PreviewSession in second as stopped.
 */
package app.continuation;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;
import app.livepreview.PreviewSession;

public final class DialogClickAction implements DialogInterface.OnClickListener {
    public final int kind;

    public final Object first;

    public final Object second;


    public DialogClickAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;


    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0: {
                String url =(String) first;
                WebBridge.loadUrl((WebBridge)second, url);
                return;
            }

            default: {
                Function0 function0 =(Function0) first;
                PreviewSession previewSession =(PreviewSession) second;
                function0.invoke();
                // Cleared only after invoke returns, so if the callback throws, the session stays
                // marked running.
                previewSession.running = false;
            }
        }
    }
}
