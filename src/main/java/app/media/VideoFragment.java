/*
 * Lists .mp4 and .gif files from the same hidden .Statuses directory, newest first, and shows them
 * in a grid backed by VideoFileAdapter. As in the image tab, static fields set in onCreateView are
 * shared with the static loadStatuses, which the refresh gesture, the reload handler,
 * onActivityResult and onResume all call. Unlike the image tab, this fragment reloads on every
 * resume, and its listing step checks for a null directory listing before sorting.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.FragmentActivity;

import com.nx.Mediastatus.R;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class VideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public static VideoSettings settings;
    public static FragmentActivity activity;
    public static int statusCount;
    public static LinearLayout emptyView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Each message runs loadStatuses; onActivityResult posts an empty message here after request
     * 3333 succeeds.
     */
    public static  Handler reloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadStatuses();
        }
    };
    public static GridView gridView = null;
    public static int  scrollPosition = 0;
    public static VideoFileAdapter videoAdapter  = null;
    public ThemePrefs themePrefs;

    public HashMap<String, Boolean> themeFlags= new HashMap<String, Boolean>();

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows files that arrived while the fragment was hidden; on
        // first display it lists the directory again right after onCreateView's own load.
        loadStatuses();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        settings = VideoSettings.getInstance(getActivity());
        activity = getActivity();
        gridView= view.findViewById(R.id.simpleListview);
        refreshLayout = view.findViewById(R.id.swipeRefesh);
        refreshLayout.setOnRefreshListener(this);
        gridView.setVerticalScrollBarEnabled(false);
        emptyView = view.findViewById(R.id.emptyView);
        // The load must come before the check below, which reads the statusCount it sets.
        loadStatuses();
        if (statusCount < 1) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        themePrefs = new ThemePrefs(getActivity());
        themeFlags = themePrefs.getThemeFlags();
        // The key is always present, with false by default, so unboxing is safe; true selects the
        // alternate grid background.
        if(themeFlags.get("themeFlags"))
            gridView.setBackgroundColor(getActivity().getResources().getColor(R.color.maing_bg2));
        return view;
    }

    @Override
    public void onRefresh() {
        loadStatuses();
        refreshLayout.setRefreshing(false);

    }

    public static void loadStatuses() {
        // These resets sit outside the try block, so gridView must already be assigned by
        // onCreateView before any call.
        statusCount = 0;
        videoAdapter = null;
        gridView.setVisibility(View.VISIBLE);
        try {
            ArrayList<File> listFile = null;
            String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            listFile = getVideoFiles(new File(sdCardPath + "/WhatsApp/Media/.Statuses"));
            statusCount = listFile.size();

            if (statusCount > 0) {
                // The count is saved only when it is positive, so an empty directory keeps the
                // last stored count.
                settings.setVideoCount(statusCount);
            }

            if (statusCount > 0) {
                emptyView.setVisibility(View.GONE);
                showVideoGrid(listFile);
            } else {
                if (statusCount < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                // The grid is hidden so that only the empty view and the toast show.
                gridView.setVisibility(View.GONE);
                Toast.makeText(activity, "No video Found.", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 3333 returning RESULT_OK reloads the list through the handler.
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
     * A missing or unreadable directory makes listFiles return null, which yields an empty list.
     * Otherwise the files are sorted newest first and only names ending exactly in .mp4 or .gif
     * are kept. Example: x.gif modified at 5, y.mp4 at 9 and z.jpg at 7 gives [y.mp4, x.gif].
     */
    public static ArrayList<File> getVideoFiles(File parentDir) {
            ArrayList<File> inFiles = new ArrayList<>();
            File[] files = parentDir.listFiles();
            if(files!=null) {

                Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                for (File file : files) {
                    if ((file.getName().endsWith(".mp4")|| file.getName().endsWith(".gif")) && !inFiles.contains(file)) {
                        inFiles.add(file);
                    }
                }
            }
            return inFiles;
    }

        /**
         * An empty list leaves the grid untouched. Otherwise the adapter is replaced,
         * scrollPosition is reselected, and a tap listener is installed.
         */
        public static void showVideoGrid(ArrayList<File> inFiles) {
            if(inFiles.size()>0) {
                statusCount = inFiles.size();
                videoAdapter = new VideoFileAdapter(activity,0, inFiles);
                gridView.setAdapter(videoAdapter);
                gridView.setSelection(scrollPosition);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                        String s = a.getItemAtPosition(i).toString();
                        // findViewById with the tile's own id matches the tile view first, so this
                        // is the tapped view itself. Its click listener is set only on the first
                        // tap, so it fires only on later clicks.
                        ImageView button = (ImageView) v.findViewById(v.getId());
                        button.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View nv) {
                                Toast.makeText(activity, "OutputVideonavigation", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                });
            }
        }
    }
