/*
 * Handles the Cancel button of the delete dialog and does nothing itself; the dialog still closes
 * on the button press.
 */
package app.gallery;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public CancelClickListener(SavedStoriesFragment fragment) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
