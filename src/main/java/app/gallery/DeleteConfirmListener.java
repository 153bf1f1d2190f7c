/*
 * Handles the OK button of the delete dialog. It deletes the list of files it was given, on the
 * thread that runs the click. It then posts message 0 to the fragment's static handler from a
 * worker thread, and that message reloads the image grid.
 */
package app.gallery;

import android.content.DialogInterface;

import java.util.ArrayList;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final ArrayList files;

    public DeleteConfirmListener(SavedStoriesFragment fragment, ArrayList fileList) {
        this.files = fileList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SavedStoriesFragment.deleteFiles(files);
        Thread th = new Thread(new Runnable() {
            public void run() {
                Thread thr = new Thread(new Runnable() {
                    public void run() {
                        SavedStoriesFragment.handler.sendEmptyMessage(0);
                    }
                });
                thr.start();
            }
        });
        th.start();
    }
}
