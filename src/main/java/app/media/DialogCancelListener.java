/*
 * Listener that cancels the dialog it was given when its view is clicked; the Settings argument is
 * accepted but never stored.
 */
package app.media;

import android.app.Dialog;
import android.view.View;

import com.nx.Mediastatus.ui.main.Settings;

public class DialogCancelListener
        implements View.OnClickListener {
    public final Dialog dialog;

    public DialogCancelListener(Settings context, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
