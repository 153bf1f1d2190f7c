/*
 * Lists the .mp4 and .gif files of a fixed media folder under external storage in a grid, newest
 * first, and lets the user check and delete them. VideoGalleryAdapter reports each selection
 * change through onSelectionChanged. While anything is checked, that swaps the shared
 * GalleryMediaFragment toolbar for its deleteBar and hides MainActivity's bottomBar. The delete
 * layout opens a confirm dialog whose OK listener deletes the files. Reloads then arrive as
 * messages on handler, which calls loadVideos to rebuild the list and the adapter.
 */
package media.gallery;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AlertDialog;

import com.nx.Mediastatus.MainActivity;
import com.nx.Mediastatus.R;

import app.media.gallery.GalleryMediaFragment;
import app.media.ThemePrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class GalleryFragment extends Fragment implements VideoGalleryAdapter.VideoSelectionListener {

    public ThemePrefs themePrefs;
    public RelativeLayout deletelayout;
    public TextView nodatatext, textview;
    public VideoGalleryAdapter adapter;
    /**
     * Every file found by the last loadVideos; showVideos is called with it again when selection
     * mode is cancelled.
     */
    public ArrayList allFiles;
    /**
     * Set to the adapter's own selectedFiles list by onSelectionChanged, so later checks and
     * unchecks in the grid are seen here without copying.
     */
    public ArrayList<File> selectedFiles;
    /**
     * Static, so one value is shared by every instance; showVideos scrolls the grid to it after
     * each rebuild.
     */
    public static int currentPosition = 0;
    public LinearLayout emptyView;
    public HashMap<String, Boolean> themeValues = new HashMap<>();
    /**
     * Any message reloads the list. The no-argument Handler runs handleMessage on the looper of
     * the thread that created the fragment, which lets DeleteClickListener and
     * ScanCompletedListener trigger a reload from other threads.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadVideos();
        }
    };
    public GridView gridView = null;
    public View.OnClickListener barListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wg, container, false);
        gridView = (GridView) view.findViewById(R.id.simpleListview);
        gridView.setVerticalScrollBarEnabled(false);

        themePrefs = new ThemePrefs(getActivity());
        this.themeValues = themePrefs.getThemeFlags();
        nodatatext = (TextView) view.findViewById(R.id.nodata);
        textview = (TextView) view.findViewById(R.id.txt_nodata);
        emptyView = (LinearLayout) view.findViewById(R.id.emptyView);
        deletelayout = (RelativeLayout) view.findViewById(R.id.deltevideo);

        // Fills the grid or the empty view as soon as the views are found, before the theme colors
        // and click listeners are set.
        loadVideos();

        if (themeValues.get("themeFlags")) {
            gridView.setBackgroundColor(getResources().getColor(R.color.maing_bg2));
            nodatatext.setTextColor(getResources().getColor(R.color.white));
            textview.setTextColor(getResources().getColor(R.color.white));
        }

        deletelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read at click time and handed to DeleteClickListener, which
                // deletes only on OK; Cancel leaves both the files and the selection as they were.
                ArrayList<File> selected = selectedFiles;
                AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                adb.setTitle("Delete");
                adb.setMessage("Do you want to delete this Image");
                adb.setPositiveButton("OK",
                        new DeleteClickListener(GalleryFragment.this, selected));
                adb.setNegativeButton("Cancel",
                        new CancelClickListener(GalleryFragment.this));
                adb.create().show();
                Log.e("size==", "" + selectedFiles.size());
            }
        });

        // The listener is also kept in barListener so onSelectionChanged can reattach it. Tapping
        // the bar leaves selection mode by clearing the selection and rebuilding the grid, whose
        // fresh adapter shows every box unchecked.
        GalleryMediaFragment.deleteBar.setOnClickListener(barListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryMediaFragment.deleteBar.setVisibility(View.GONE);
                deletelayout.setVisibility(View.GONE);
                GalleryMediaFragment.toolbar.setVisibility(View.VISIBLE);
                selectedFiles.clear();
                showVideos(allFiles);
                MainActivity.bottomBar.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }

    public static ArrayList<File> listVideos(File destination) {
        ArrayList<File> videoList = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable. Arrays.sort then
        // throws, the catch logs it, and an empty list is returned.
        File[] files = destination.listFiles();

        try {
            // LASTMODIFIED_REVERSE puts the newest file first; files modified at times 10, 30 and
            // 20 come out as 30, 20, 10.
            Arrays.sort(files, org.apache.commons.io.comparator.LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (File file : files) {
                // The suffix test is case-sensitive, so a name ending in .MP4 is skipped; the
                // contains check keeps a file from being added twice.
                if ((file.getName().endsWith(".mp4") || file.getName().endsWith(".gif")) && !videoList.contains(file)) {
                    videoList.add(file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoList;
    }

    public void loadVideos() {
        try {
            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            File destination = new File(root + "/WhatsApp/Media/WhatsApp Video/");
            allFiles = listVideos(destination);
            showVideos(allFiles);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showVideos(ArrayList<File> videoFiles) {
        if (videoFiles.size() > 0) {
            emptyView.setVisibility(View.GONE);
            // A new adapter is built on every call, so any earlier checkbox selection is dropped
            // along with the old adapter.
            adapter = new VideoGalleryAdapter(getActivity(), videoFiles, this);
            gridView.setAdapter(adapter);
            gridView.setSelection(currentPosition);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSelectionChanged(int selectedFilesSize) {
        // Any count above zero enters selection mode; zero, reached by unchecking the last box,
        // restores the toolbar and the bottom bar.
        if (selectedFilesSize > 0) {
            GalleryMediaFragment.toolbar.setVisibility(View.GONE);
            GalleryMediaFragment.deleteBar.setVisibility(View.VISIBLE);
            MainActivity.bottomBar.setVisibility(View.GONE);
            // Taking the adapter's list by reference keeps this field in step with every later
            // toggle.
            this.selectedFiles = adapter.selectedFiles;
            GalleryMediaFragment.deleteBar.setOnClickListener(barListener);
        } else {
            GalleryMediaFragment.deleteBar.setVisibility(View.GONE);
            GalleryMediaFragment.toolbar.setVisibility(View.VISIBLE);
            MainActivity.bottomBar.setVisibility(View.VISIBLE);
        }
    }
}
