/*
 * No-op Cancel handler for the image delete dialog; it ignores its fragment argument, and clicking
 * only dismisses the dialog.
 */
package app.media.gallery;

import android.content.DialogInterface;

public class CancelImagesListener implements DialogInterface.OnClickListener
{
    public CancelImagesListener(final WhatsAppImagesFragment whatsAppImagesFragment
    ) {
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
