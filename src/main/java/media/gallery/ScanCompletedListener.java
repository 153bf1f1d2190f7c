/*
 * Reloads the gallery once per finished media scan by sending message 0 to the fragment's handler,
 * which runs loadVideos on the handler's own thread.
 */
package media.gallery;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public final GalleryFragment fragment;

    public ScanCompletedListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        fragment.handler.sendEmptyMessage(0);
    }
}
