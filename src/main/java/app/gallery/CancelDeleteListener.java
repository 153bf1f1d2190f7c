/*
 * No-op Cancel handler for the saved-video delete dialog; clicking it only lets the dialog
 * dismiss.
 */
package app.gallery;

import android.content.DialogInterface;

public class CancelDeleteListener implements DialogInterface.OnClickListener
{
    public CancelDeleteListener(final SavedVideoFragment savedVideoFragment) {
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
