/*
 * Lists image files from a fixed hidden .Statuses directory on external storage, newest first,
 * shows them in a grid, and opens a viewer activity when a tile is tapped. Shared state lives in
 * static fields that onCreateView assigns: activity, grid, empty view, settings and adapter. This
 * lets the static loadStatuses run from swipe-to-refresh, from the reload handler or after an
 * activity result, but only once onCreateView has set those fields. loadStatuses gets the list
 * from getImageFiles and saves its size through VideoSettings. It then either fills the grid
 * through showImageGrid or hides the grid and shows the empty view.
 */
package app.media;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.FragmentActivity;

import com.nx.Mediastatus.R;
import com.nx.Mediastatus.ui.main.ActivityImageShow;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ImageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public static VideoSettings settings = null;
    public static FragmentActivity activity = null;
    public static int statusCount = 0;
    /**
     * The tap listener built in showImageGrid opens the viewer only while this equals 2, and
     * onCreateView resets it to 2 each time the view is built.
     */
    public static int viewMode = 2;
    public static LinearLayout emptyView = null;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Every message, whatever its what value, runs loadStatuses; onActivityResult posts an empty
     * message here instead of calling the reload directly.
     */
    public static Handler reloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadStatuses();
        }
    };
    public ThemePrefs themePrefs;

    /**
     * Replaced in onCreateView by the map from ThemePrefs, which holds the single key
     * "themeFlags".
     */
    public HashMap<String, Boolean> themeFlags = new HashMap<>();
    public static GridView gridView = null;
    /**
     * Grid position that showImageGrid selects after setting a new adapter; it starts at 0.
     */
    public static int scrollPosition = 0;
    public static ImageFileAdapter imageAdapter = null;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        settings = VideoSettings.getInstance(getActivity());
        activity = getActivity();
        refreshLayout = view.findViewById(R.id.swipeRefesh);
        refreshLayout.setOnRefreshListener(this);
        gridView = view.findViewById(R.id.simpleListview);
        gridView.setVerticalScrollBarEnabled(false);
        emptyView = view.findViewById(R.id.emptyView);
        // The load must come before the visibility check below, because that check reads the
        // statusCount the load has just set.
        loadStatuses();
        viewMode = 2;

        if (statusCount < 1) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        themePrefs = new ThemePrefs(getActivity());
        themeFlags = themePrefs.getThemeFlags();
        // getThemeFlags always stores this key, defaulting to false, so the unboxing cannot meet a
        // missing entry; true switches the grid to the alternate background colour.
        if(themeFlags.get("themeFlags"))
            gridView.setBackgroundColor(getResources().getColor(R.color.maing_bg2));
        return view;
    }
    @Override
    public void onRefresh() {
        loadStatuses();
        refreshLayout.setRefreshing(false);

    }

    public static void loadStatuses() {
        try {
            // The count and adapter are cleared first, so a listing that throws leaves statusCount
            // at 0.
            statusCount = 0;
            imageAdapter = null;
            gridView.setVisibility(View.VISIBLE);
            ArrayList<File> listFile = null;
            String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // Example: a.jpg modified at 10, b.mp4 at 20 and c.png at 30 gives [c.png, a.jpg],
            // because only image extensions are kept and the newest file comes first.
            listFile = getImageFiles(new File(sdCardPath + "/WhatsApp/Media/.Statuses"));
            statusCount = listFile.size();
            if (statusCount > 0) {
                // The count is stored only when it is positive, so an empty directory leaves the
                // previously saved count in place.
                settings.setVideoCount(statusCount);
            }
            if (statusCount > 0) {
                emptyView.setVisibility(View.GONE);
                showImageGrid(listFile);
            } else {
                if (statusCount < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                // The grid is hidden so that only the empty view and the toast remain visible.
                gridView.setVisibility(View.GONE);

                Toast.makeText(activity, "No video Found." , Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onPause() {
            super.onPause();
            Log.e("onPause","onPause");
        }
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Request 3333 returning RESULT_OK triggers a reload through the handler.
            if(requestCode == 3333) {
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        reloadHandler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                }
            }
            if (requestCode == 22 && resultCode == Activity.RESULT_OK ) {
                Uri uri = data.getData();

                Uri audio_uri = Uri.fromFile(new File((String) null));

                ContentValues values = new ContentValues();
                values.put("custom_ringtone", audio_uri.toString());
                getActivity().getContentResolver().update(uri, values, null,null);
                Toast.makeText(getActivity(), "Rigntone set!", Toast.LENGTH_SHORT).show();

            }

        }
        /**
         * Sorts the listing by last-modified time, newest first, then keeps names that end exactly
         * in .jpg, .png or .jpeg, so the match is case-sensitive. If listFiles returns null, the
         * sort throws, the exception is caught and printed, and an empty list is returned. The
         * contains check is a linear scan of the list.
         */
        public static ArrayList<File> getImageFiles(File parentDir)
        {
            ArrayList<File> inFiles = new ArrayList<>();
            File[] files = parentDir.listFiles();
            try {
                Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                for (File file : files) {
                    if ((file.getName().endsWith(".jpg") || file.getName().endsWith(".png") || file.getName().endsWith(".jpeg")) && !inFiles.contains(file)) {
                        inFiles.add(file);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return inFiles;
        }


        /**
         * An empty list leaves the grid and its adapter as they were. Otherwise the new adapter is
         * shown, scrollPosition is restored, and a tap listener is attached.
         */
        public static void showImageGrid(ArrayList<File> inFiles) {
            if (inFiles.size() > 0) {
                statusCount = inFiles.size();
                imageAdapter = new ImageFileAdapter(activity, 0, inFiles);
                gridView.setAdapter(imageAdapter);
                gridView.setSelection(scrollPosition);
                // The listener captures inFiles, so index i names the same file the adapter shows
                // at that position.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                        if (viewMode == 2) {

                            System.gc();
                            String videofilename = inFiles.get(i).toString();
                            Intent intent = new Intent(activity, ActivityImageShow.class);
                            intent.putExtra("nosave","nosave1");
                            intent.putExtra("videofilename",
                                    videofilename);
                            // The viewer receives the tapped file's path under "videofilename",
                            // its position under "index" and a fixed "nosave" marker.
                            intent.putExtra("index", i);
                            activity.startActivity(intent);
                        }
                    }

                });
            }
   }

   }
