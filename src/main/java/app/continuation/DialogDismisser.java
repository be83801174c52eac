/*
 * Dialog button listener that dismisses the dialog; kind 0 and every other kind do the same thing.
 */
package app.continuation;

import android.content.DialogInterface;

public final class DialogDismisser implements DialogInterface.OnClickListener {
    public final int kind;



    public DialogDismisser(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The clicked button index i does not affect the result.
        switch (kind){
            case 0:
                dialogInterface.dismiss();
                return;
            default:

                dialogInterface.dismiss();
                return;
        }
    }
}
