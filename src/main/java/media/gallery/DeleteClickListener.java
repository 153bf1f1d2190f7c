/*
 * Handles the OK button of the delete dialog. It deletes every file in the list it was given, asks
 * the media scanner to rescan each deleted path, and takes the toolbars out of selection mode.
 * Each finished scan, plus one extra message sent from a background thread, posts message 0 to the
 * fragment's handler, which reloads the video list.
 */
package media.gallery;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.view.View;

import com.nx.Mediastatus.MainActivity;

import app.media.gallery.GalleryMediaFragment;

import java.io.File;
import java.util.ArrayList;

public class DeleteClickListener implements DialogInterface.OnClickListener {
    public final GalleryFragment fragment;
    public final ArrayList files;

    public DeleteClickListener(GalleryFragment fragment, ArrayList files) {
        this.fragment = fragment;
        this.files = files;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < files.size(); i++) {
            // The file is deleted before its scan is requested, so the scan runs on a path that no
            // longer exists.
            new File(((File) files.get(i)).getAbsolutePath()).delete();
            MediaScannerConnection.scanFile(fragment.getActivity(), new String[]{((File) files.get(i)).getAbsolutePath()}, null,
                    new ScanCompletedListener(fragment));
        }
        GalleryMediaFragment.deleteBar.setVisibility(View.GONE);
        GalleryMediaFragment.toolbar.setVisibility(View.VISIBLE);
        MainActivity.bottomBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // sendEmptyMessage from this worker thread queues the reload on the
                        // handler's looper, so loadVideos itself runs there and not on this
                        // thread.
                        fragment.handler.sendEmptyMessage(0);
                    }
                }).start();
            }
        }).start();
    }
}
