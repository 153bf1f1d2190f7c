/*
 * Handles the Cancel button of the delete dialog by doing nothing, leaving the dialog to close on
 * its own.
 */
package media.gallery;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {


    public CancelClickListener(GalleryFragment fragment) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
