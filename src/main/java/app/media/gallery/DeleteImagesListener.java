/*
 * Handles OK in the image delete dialog. It deletes each selected file and asks the media scanner
 * to rescan that path, returns the gallery bars to their normal state, hides the fragment's delete
 * button, and then posts a reload to the fragment's handler.
 */
package app.media.gallery;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.view.View;

import com.nx.Mediastatus.MainActivity;

import java.io.File;
import java.util.ArrayList;

public class DeleteImagesListener implements DialogInterface.OnClickListener
{
    /**
     * Elements are cast to File in onClick; the list passed in is the fragment's selectedImages.
     */
    public final ArrayList files;
    public final WhatsAppImagesFragment fragment;
    
    public DeleteImagesListener(final WhatsAppImagesFragment fragment, final ArrayList files) {
        this.fragment = fragment;
        this.files = files;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        for (int i = 0; i < files.size(); ++i) {
            new File(((File)files.get(i)).getAbsolutePath()).delete();
            // Each finished scan also posts a reload through MediaScanListener, so the grid can
            // reload once per file and once more from the final post.
            MediaScannerConnection.scanFile(fragment.getActivity(), new String[] { ((File)files.get(i)).getAbsolutePath() }, null, new MediaScanListener(fragment));
            // These bar resets run inside the loop, once per file; with an empty list they never
            // run.
            GalleryMediaFragment.deleteBar.setVisibility(View.GONE);
            GalleryMediaFragment.toolbar.setVisibility(View.VISIBLE);
            MainActivity.bottomBar.setVisibility(View.VISIBLE);
        }
        this.fragment.deleteButton.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DeleteImagesListener.this.fragment.handler.sendEmptyMessage(0);
                    }
                }).start();
            }
        }).start();
    }
}
