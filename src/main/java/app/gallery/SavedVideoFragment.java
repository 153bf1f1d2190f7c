/*
 * Shows videos from the media store as a grid, with an empty-state view and support for deleting
 * selected items. loadVideos queries the store, wraps each path in a VideoItem and installs a new
 * SavedVideoAdapter. It runs when the view is created, on every start, whenever the handler
 * receives a message, and after the close button. The delete button opens a confirmation dialog
 * whose OK listener removes the adapter's selected items through deleteFiles and then messages the
 * handler to reload. Views, activity, adapter and settings live in static fields that onCreateView
 * sets, so that must run before loadVideos or deleteFiles.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.nx.Mediastatus.MainActivity;
import com.nx.Mediastatus.R;
import com.nx.Mediastatus.ui.main.ActivitySavedStories;

import app.media.ThemePrefs;
import app.media.VideoSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("WrongConstant")
public class SavedVideoFragment extends Fragment {
    /**
     * Set in onCreateView and used as the Context by loadVideos and by the static deleteFiles.
     */
    public static androidx.fragment.app.FragmentActivity activity;
    /**
     * Number of rows found by the last loadVideos; it is reset to 0 at the start of each load.
     */
    public static int videoCount;
    /**
     * Media-store columns that loadVideos requests; only _data is read from each row.
     */
    public static String[] projection;
    public static LinearLayout emptyView;
    public static GridView gridView;
    /**
     * Rebuilt by each load that finds videos; the delete click reads its selection list from here.
     */
    public static SavedVideoAdapter adapter;
    public static VideoSettings videoSettings;
    public ThemePrefs prefs;
    /**
     * Theme flags from ThemePrefs; onCreateView reads the themeFlags entry to choose the dark grid
     * background.
     */
    public HashMap<String, Boolean> flags = new HashMap<>();
    /**
     * Built in onCreateView and attached to the host activity's buttons in onResume, which runs
     * after the view is created.
     */
    public View.OnClickListener deleteClick, closeClick;

    /**
     * Any message triggers a full reload, whatever its what value; DeleteVideosListener posts 0
     * here after deleting.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadVideos();
        }
    };

    static {
        projection = new String[] { "_id", "_data", "_display_name", "_size", "datetaken" };
        SavedVideoFragment.adapter = null;
        SavedVideoFragment.videoSettings = null;
    }

    public SavedVideoFragment() {
        super();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request 3333 with RESULT_OK only triggers a reload through the handler, and any
        // exception from posting is ignored.
        if (requestCode == 3333 && resultCode == Activity.RESULT_OK) {
            try {
                this.handler.sendEmptyMessage(0);
            }
            catch (Exception ex) {}
        }
        // Request 22 updates the custom_ringtone value of the row at the URI the picker returned,
        // then shows a toast.
        if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            final Uri pickedUri = data.getData();
            final Uri default_URI = Uri.fromFile(new File((String)null));
            final ContentValues contentValues = new ContentValues();
            contentValues.put("custom_ringtone", default_URI.toString());
            getActivity().getContentResolver().update(pickedUri, contentValues, null, null);
            Toast.makeText(getActivity(), "Rigntone set!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // These buttons belong to the host activity and are shared. The fragment that resumed most
        // recently replaces their listeners and so decides what they do.
        ActivitySavedStories.deleteView.setOnClickListener(deleteClick);
        ActivitySavedStories.removedButton.setOnClickListener(closeClick);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads every time the fragment becomes visible, so files added while it was stopped
        // show up.
        loadVideos();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void loadVideos() {
        SavedVideoFragment.videoCount = 0;
        SavedVideoFragment.gridView.setVisibility(View.VISIBLE);
        System.gc();
        // Saved videos are the ones stored under the NX_SaveMediaStatus folder, newest first
        final androidx.loader.content.CursorLoader cursorLoader = new androidx.loader.content.CursorLoader(SavedVideoFragment.activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, SavedVideoFragment.projection, "_data like ? AND _size > ?", new String[] { "%NX_SaveMediaStatus%", "0" }, "datetaken DESC");
        // Calling loadInBackground directly runs the query on the current thread, so this call
        // blocks until the cursor is ready.
        final Cursor cursor = cursorLoader.loadInBackground();
        final ArrayList<VideoItem> list = new ArrayList<VideoItem>();
        int count = 0;
        if (cursor != null) {
            // moveToFirst is called only for a non-empty cursor, so the do-while reads at least
            // one valid row. A null cursor leaves count at 0.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    final String path = cursor.getString(cursor.getColumnIndex("_data")).toString();
                    final VideoItem item = new VideoItem(path, false);
                    list.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
            count = list.size();
        }
        SavedVideoFragment.videoCount = count;
        // The stored count is updated only when rows were found, so an empty result keeps the
        // previously stored value.
        if (SavedVideoFragment.videoCount > 0) {
            SavedVideoFragment.videoSettings.setVideoCount(SavedVideoFragment.videoCount);
        }
        try {
            if (SavedVideoFragment.videoCount > 0) {
                SavedVideoFragment.emptyView.setVisibility(View.GONE);
                // The listener overrides no methods, so selection changes report nothing back to
                // this fragment.
                final SavedVideoAdapter.VideoSelectionListener videoSelectionListener = new SavedVideoAdapter.VideoSelectionListener() {};
                SavedVideoFragment.adapter = new SavedVideoAdapter(SavedVideoFragment.activity, R.layout.adapter_video_saved, list, videoSelectionListener);
                SavedVideoFragment.gridView.setAdapter(SavedVideoFragment.adapter);
                // Scrolls back to the top after every reload.
                SavedVideoFragment.gridView.setSelection(0);
                return;
            }
            // videoCount is at most 0 here, so this branch shows the empty view and hides the
            // grid.
            if (SavedVideoFragment.videoCount < 1) {
                SavedVideoFragment.emptyView.setVisibility(View.VISIBLE);
            }
            else {
                SavedVideoFragment.emptyView.setVisibility(View.GONE);
            }
            SavedVideoFragment.gridView.setVisibility(View.GONE);
            Toast.makeText(SavedVideoFragment.activity, "No video Found.", Toast.LENGTH_SHORT).show();
        }
        finally {
        }
    }

    /**
     * Deletes each item's file. If the file still exists, it retries through the canonical path
     * and then through Context.deleteFile using only the file name. The media-store row is removed
     * whether or not the file went away. Requires activity, which onCreateView sets.
     */
    public static void deleteFiles(final ArrayList<VideoItem> list) {
        for (int i = 0; i < list.size(); ++i) {
            final File file = new File(list.get(i).path);
            file.delete();
            if (file.exists()) {
                try {
                    file.getCanonicalFile().delete();
                    if (file.exists()) {
                        SavedVideoFragment.activity.deleteFile(file.getName());
                    }
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            // Removing the row by an exact _data match stops loadVideos from listing the item
            // again, even when the file itself could not be deleted.
            SavedVideoFragment.activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data = ?", new String[] { list.get(i).path });
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // The static view fields are assigned before this.loadVideos below, because loadVideos
        // dereferences gridView and emptyView.
        final View inflate = layoutInflater.inflate(R.layout.fragment_save, viewGroup, false);
        SavedVideoFragment.videoSettings = VideoSettings.getInstance(this.getActivity());
        SavedVideoFragment.activity = this.getActivity();
        (SavedVideoFragment.gridView = (GridView)inflate.findViewById(R.id.simpleListview)).setVerticalScrollBarEnabled(false);
        SavedVideoFragment.emptyView = (LinearLayout)inflate.findViewById(R.id.emptyView);
        this.loadVideos();
        if (SavedVideoFragment.videoCount < 1) {
            SavedVideoFragment.emptyView.setVisibility(View.VISIBLE);
        }
        else {
            SavedVideoFragment.emptyView.setVisibility(View.GONE);
        }
        this.prefs = new ThemePrefs(this.getActivity());
        this.flags = this.prefs.getThemeFlags();
        // When the themeFlags entry is true, the grid uses the dark background colour.
        if (this.flags.get("themeFlags")) {
            SavedVideoFragment.gridView.setBackgroundColor(this.getResources().getColor(R.color.maing_bg2));
        }
        // The dialog's OK passes the adapter's current selected list to DeleteVideosListener;
        // Cancel does nothing beyond closing the dialog.
        deleteClick = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final ArrayList<VideoItem> selected = SavedVideoFragment.adapter.selected;
                final AlertDialog.Builder builder = new AlertDialog.Builder(SavedVideoFragment.activity);
                builder.setTitle("Delete");
                builder.setMessage("Do you want to delete this Image");
                final DeleteVideosListener deleteListener = new DeleteVideosListener(SavedVideoFragment.this, selected);
                builder.setPositiveButton("OK",
                        deleteListener);
                final CancelDeleteListener cancelListener = new CancelDeleteListener(SavedVideoFragment.this);
                builder.setNegativeButton("Cancel",
                        cancelListener);
                builder.create().show();
            }
        };
        // Leaves selection mode: it hides the delete bar, restores the activity toolbar and the
        // main header, and reloads. When videos remain, the reload builds a new adapter.
        closeClick = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ActivitySavedStories.deleteLayout.setVisibility(View.GONE);
                ActivitySavedStories.changeToolbarLayout.setVisibility(View.VISIBLE);
                MainActivity.headerLayout.setVisibility(View.VISIBLE);
                SavedVideoFragment.this.loadVideos();
            }
        };
        return inflate;
    }
}
