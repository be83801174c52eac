/*
 * Dialog button listener whose kind picks one action on payload: 0 finishes a MainActivity, 1
 * cancels a pending HTTP auth request, other kinds run a Function0.
 */
package app.continuation;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

import com.evrodex.MainActivity;

import kotlin.jvm.functions.Function0;
import app.auth.AuthChallenge;

public final class DialogActionHandler implements DialogInterface.OnClickListener {
    public final int kind;

    public final Object payload;

    public DialogActionHandler(int kind, Object payload) {
        this.kind=kind;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // payload must have the type that kind expects, or the cast throws ClassCastException; the
        // clicked button index i is ignored.
        switch (kind) {
            case 0: {
                MainActivity mainActivity =(MainActivity)payload;
                int i2 = MainActivity.W;
                mainActivity.finish();
                return;
            }

            case 1: {
                AuthChallenge authRequest =(AuthChallenge)payload;
                HttpAuthHandler httpAuthHandler = authRequest.handler;
                // A challenge without a handler is ignored rather than failing.
                if (httpAuthHandler != null) {
                    httpAuthHandler.cancel();
                }
                return;
            }

            default: {
                Function0 function0 =(Function0)payload;
                function0.invoke();
            }
        }
    }
}
