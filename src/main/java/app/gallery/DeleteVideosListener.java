/*
 * Handles OK in the saved-video delete dialog: it deletes the chosen items, then asks the fragment
 * to reload its grid through the fragment's handler.
 */
package app.gallery;

import android.content.DialogInterface;

import java.util.ArrayList;

public class DeleteVideosListener implements DialogInterface.OnClickListener
{
    public final SavedVideoFragment fragment;
    public final ArrayList files;
    
    public DeleteVideosListener(final SavedVideoFragment fragment, final ArrayList files) {
        this.fragment = fragment;
        this.files = files;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // Deletion runs on the click thread before the reload message is posted. deleteFiles also
        // removes the media-store rows, so the reload query no longer finds them.
        SavedVideoFragment.deleteFiles(this.files);
        new Thread(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DeleteVideosListener.this.fragment.handler.sendEmptyMessage(0);
                    }
                }).start();
            }
        }).start();
    }
}
