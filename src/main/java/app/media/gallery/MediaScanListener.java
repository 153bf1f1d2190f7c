/*
 * Turns media-scan completion into a grid reload: when the scanner finishes a path, it sends an
 * empty message to the fragment's handler, which calls loadImages.
 */
package app.media.gallery;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener
{
    public final WhatsAppImagesFragment fragment;
    
    public MediaScanListener(final WhatsAppImagesFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onScanCompleted(final String s, final Uri uri) {
        this.fragment.handler.sendEmptyMessage(0);
    }
}
