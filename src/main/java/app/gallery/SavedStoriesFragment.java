/*
 * Shows the saved images whose path contains NX_SaveMediaStatus as a three-column grid. The grid
 * is rebuilt by reloadMedia, which runs from onCreateView, from onStart, from the close button and
 * on any message to the static handler. Grid, empty view, items, adapter, host activity and
 * counter are kept in static fields, so the dialog listener, the adapter and the handler can reach
 * them without a fragment reference. onCreateView must run first, because reloadMedia uses the
 * views, counter and activity it sets. A delete goes from the activity's delete button to a
 * confirm dialog, then to deleteFiles, and back through the handler to a reload.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.CursorLoader;

import com.nx.Mediastatus.MainActivity;
import com.nx.Mediastatus.R;
import com.nx.Mediastatus.ui.main.ActivitySavedStories;

import app.media.VideoSettings;
import app.media.ThemePrefs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("WrongConstant")
public class SavedStoriesFragment extends Fragment {

    /**
     * Row count from the latest query; reloadMedia also passes it to the shared counter.
     */
    public static int itemCount;
    public static GridView gridView;
    public static LinearLayout emptyView;
    /**
     * Grid position selected after each rebuild of the adapter.
     */
    public static int savedPosition = 0;
    public static ArrayList<ImageItem> items;
    public static SavedImageAdapter adapter;
    public static Cursor cursor = null;
    public static VideoSettings counter;
    public static FragmentActivity hostActivity;
    public RelativeLayout layout;
    public ThemePrefs preferences;
    public HashMap<String, Boolean> flags = new HashMap<>();
    public View.OnClickListener deleteClick, closeClick;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_save, container, false);
        // Counter and host activity must be set before reloadMedia below, which uses both.
        counter = VideoSettings.getInstance(getActivity());
        hostActivity = getActivity();
        gridView = root.findViewById(R.id.simpleListview);
        gridView.setVerticalScrollBarEnabled(false);
        emptyView = root.findViewById(R.id.emptyView);
        layout = root.findViewById(R.id.rLayout);
        reloadMedia();

        // Makes the empty-view choice again from the itemCount that reloadMedia left.
        if (itemCount < 1) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        preferences = new ThemePrefs(getActivity());
        flags = preferences.getThemeFlags();
        // When the stored theme flag is set, the grid gets the alternate background colour.
        if (flags.get("themeFlags")) {
            gridView.setBackgroundColor(getResources().getColor(R.color.maing_bg2));
        }

        deleteClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the adapter's selection list itself, not a copy, so the dialog acts on
                // exactly the ticked items.
                ArrayList fileList = adapter.selected;
                AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
                builder.setTitle("Delete");
                builder.setMessage("Do you want to delete this Image");
                // OK deletes and then reloads through DeleteConfirmListener; Cancel only closes
                // the dialog.
                DeleteConfirmListener deleteClick = new DeleteConfirmListener(SavedStoriesFragment.this, fileList);
                builder.setPositiveButton("OK",
                        deleteClick);
                CancelClickListener cancelClick = new CancelClickListener(SavedStoriesFragment.this);
                builder.setNegativeButton("Cancel",
                        cancelClick);
                builder.create().show();
                Log.e("size==", fileList.size() + "");
            }
        };

        closeClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves selection mode by restoring the normal toolbars and reloading; the reload
                // builds a new adapter, which clears every tick.
                ActivitySavedStories.deleteLayout.setVisibility(View.GONE);
                ActivitySavedStories.changeToolbarLayout.setVisibility(View.VISIBLE);
                MainActivity.headerLayout.setVisibility(View.VISIBLE);
                reloadMedia();
            }
        };

        return root;

    }

    /**
     * Any message triggers a full reload, whatever its what value; the senders here post 0.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            reloadMedia();
        }
    };

    /**
     * Runs the MediaStore query synchronously on the calling thread through loadInBackground,
     * rebuilds items and the adapter from the rows, and closes the cursor in every case.
     */
    public static void reloadMedia(){
        String[] projection = {
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_TAKEN
        };
        // Newest DATE_TAKEN first.
        String sortOrder = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC";

        // Clears the previous results first, so a query that finds nothing leaves no old items or
        // adapter in the static fields.
        itemCount = 0;
        cursor = null;
        adapter = null;
        items = null;
        gridView.setVisibility(View.VISIBLE);
        // Matches rows whose file path contains NX_SaveMediaStatus anywhere (the % wildcards on
        // both sides) and whose size is above 0, so zero-byte files are skipped.
        cursor = new CursorLoader(
                hostActivity,

                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Images.ImageColumns.DATA + " like ? AND " + MediaStore.Images.Media.SIZE + " > ?",
                new String[]{"%NX_SaveMediaStatus%", "0"},
                sortOrder
        ).loadInBackground();
        if (cursor != null)
            {

            // The counter is updated whenever a cursor comes back, including with 0 rows.
            itemCount = cursor.getCount();
            counter.setVideoCount(itemCount);
            }
        try
        {
            if (cursor != null && cursor.getCount() > 0) {

                itemCount = cursor.getCount();
                if (itemCount < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }

                // populateAdapter copies every row into ImageItem objects, so closing the cursor
                // in the finally block does not empty the grid.
                populateAdapter(cursor);


            } else {
                if(itemCount>=1 && cursor!=null)
                {
                    emptyView.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                    Toast.makeText(hostActivity, "No Image Found.", Toast.LENGTH_SHORT).show();
                }
                // No matching rows: show the empty view, hide the grid and tell the user.
                emptyView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                Toast.makeText(hostActivity, "No Image Found.", Toast.LENGTH_SHORT).show();
            }
        }

        finally {
            // Closes the cursor on every path, including when populating throws.
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The delete and close buttons belong to the activity and are shared, so they are rebound
        // on each resume; with the pager's resume-only-current behaviour, that happens when this
        // tab becomes the current one.
        ActivitySavedStories.deleteView.setOnClickListener(deleteClick);
        ActivitySavedStories.removedButton.setOnClickListener(closeClick);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads each time the fragment starts, so images saved while it was stopped appear; on
        // first display this runs after the reload in onCreateView.
        reloadMedia();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 3333 with an OK result reloads through the handler; any exception from posting
        // is ignored.
        if (requestCode == 3333 && resultCode == Activity.RESULT_OK) {
            try {
                handler.sendEmptyMessage(0);
            } catch (Exception e) {
            }
        }
        if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            File source = new File((String) null);
            ContentValues values = new ContentValues();
            values.put("custom_ringtone", Uri.fromFile(source).toString());
            getActivity().getContentResolver().update(uri, values, null, null);
            Toast.makeText(getActivity(), "Rigntone set!", Toast.LENGTH_SHORT).show();
        }
    }

    public static void populateAdapter(Cursor cursor) {
        String filePath = "";
        if (cursor.getCount() > 0) {

            SavedImageAdapter.SelectionListener listener = new SavedImageAdapter.SelectionListener() {
            };
            items = new ArrayList<ImageItem>();
            // Reads rows in cursor order, so items keep the newest-first sort; column indexes are
            // looked up on every pass.
            for (int count = 0; count < cursor.getCount(); count++) {

                cursor.moveToPosition(count);

                int file = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                int id = cursor.getColumnIndex(MediaStore.Images.Media._ID);

                filePath = cursor.getString(file).toString();
                // The media _ID goes in as the thumbnail argument, which ImageItem does not keep.
                int thumb = cursor.getInt(id);
                ImageItem item = new ImageItem(filePath, "" + thumb, false);
                items.add(item);

            }
            itemCount = items.size();
            // A new adapter brings new checked and selected state, so any earlier selection is
            // dropped.
            adapter = new SavedImageAdapter(hostActivity, 0, items, listener);
            gridView.setAdapter(adapter);
            gridView.setSelection(savedPosition);
            hostActivity.registerForContextMenu(gridView);

        }

    }

    /**
     * For each item, deletes the file at its path. If the file still exists, it tries the
     * canonical path, and after that an app-private file with the same name. An IOException from
     * resolving the canonical path is printed, and the loop goes on to the next item.
     */
    public static void deleteFiles(ArrayList<ImageItem> files) {
        for (int i = 0; i < files.size(); i++) {
            File fdelete = new File(files.get(i).path);
            fdelete.delete();

            if (fdelete.exists()) {
                try {
                    fdelete.getCanonicalFile().delete();
                    if (fdelete.exists()) {
                        hostActivity.deleteFile(fdelete.getName());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Removes the MediaStore row for the path whether or not the file itself went away, so
            // the next query no longer lists it.
            hostActivity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + " = ?", new String[]{files.get(i).path});
        }
    }
}
