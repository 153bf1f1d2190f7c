/*
 * Shows the audio files of one of two external-storage folders in a grid, switched by two buttons,
 * and drives the shared selection and delete bars. State lives in static fields (grid, empty view,
 * adapter, count, mode) that loadAudioFiles, the second button's handler and showFiles all write.
 * Because of this, onCreateView must assign gridView, emptyView, activity and preferenceHelper
 * before the first load. Each load lists files newest first and stores a non-zero count in
 * VideoSettings. It then builds a new AudioListAdapter through showFiles, or hides the grid and
 * shows the empty view. The adapter's selection callback toggles the delete button,
 * GalleryMediaFragment's toolbar and delete bar, and MainActivity's bottom bar.
 */
package media.viewer.pager.audio;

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
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nx.Mediastatus.MainActivity;
import com.nx.Mediastatus.R;

import app.media.VideoSettings;
import app.media.ThemePrefs;
import app.media.gallery.GalleryMediaFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class WhatsAppAudioFragment extends Fragment {

    public static VideoSettings preferenceHelper = null;

    public static FragmentActivity activity = null;
    public static int file_count = 0;
    /**
     * 1 selects the WhatsApp Audio folder and 2 the Business folder; the two buttons set it and
     * the grid's item click listener reads it.
     */
    public static int current_mode = 1;
    public ThemePrefs settingsHelper;
    public static LinearLayout emptyView = null;
    public static GridView gridView = null;
    /**
     * Never assigned after its declaration, so every new adapter is scrolled to position 0.
     */
    public static int scrollPosition = 0;
    public HashMap<String,Boolean> themeFlags = new HashMap<>();

    public static AudioListAdapter currentAdapter = null;

    public LinearLayout whatsAppAudioButton, businessAudioButton;
    public TextView businessLabel, whatsAppLabel;
    public FloatingActionButton deleteButton;
    // Reloads the audio list when a message arrives
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            loadAudioFiles();
        }
    };
    public TextView noDataText;

    /**
     * Rebuilds the grid from the WhatsApp Audio folder; any exception, such as the static views
     * still being null, is caught and only printed.
     */
    public void loadAudioFiles(){
        try {
            file_count = 0;
            // The old adapter reference is dropped first, so an empty or failed load leaves none
            // recorded.
            currentAdapter = null;
            gridView.setVisibility(View.VISIBLE);
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            ArrayList<File> audioFiles = listAudioFiles(new File(path + "/WhatsApp/Media/WhatsApp Audio/"));
            file_count = audioFiles.size();
            // A zero count is not stored, so the saved count keeps its last non-zero value.
            if (file_count > 0) {
                preferenceHelper.setVideoCount(file_count);
            }
            if (file_count > 0) {
                emptyView.setVisibility(View.GONE);
                showFiles(audioFiles);
            } else {
                if (file_count < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                // With no files the grid is hidden and only the empty view shows.
                gridView.setVisibility(View.GONE);
                Toast.makeText(activity, "No video Found.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Creates the fragment's view
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_wgdoc, viewGroup, false);

        // These statics are read by loadAudioFiles, so they must be set before the load further
        // down.
        preferenceHelper = VideoSettings.getInstance(getActivity());
        activity = getActivity();

        gridView = (GridView) view.findViewById(R.id.simpleListview);
        gridView.setVerticalScrollBarEnabled(false);
        emptyView = (LinearLayout) view.findViewById(R.id.emptyView);
        loadAudioFiles();
        // Set after the first load, since loading itself does not read the mode.
        current_mode = 1;
        whatsAppAudioButton = (LinearLayout) view.findViewById(R.id.btnVideo);
        businessAudioButton = (LinearLayout) view.findViewById(R.id.btnImage);
        businessLabel = (TextView) view.findViewById(R.id.myStudioFastText);
        whatsAppLabel = (TextView) view.findViewById(R.id.myStudioSlowText);
        whatsAppLabel.setText("WhatsaApp Audio");
        businessLabel.setText("WhatsaApp Business Audio");
        deleteButton = (FloatingActionButton) view.findViewById(R.id.img_delet);
        noDataView = (TextView) view.findViewById(R.id.nodata);
        noDataText = (TextView) view.findViewById(R.id.txt_nodata);



        // Repeats the load's visibility choice using the count that load just stored.
        if(file_count < 1){
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        settingsHelper = new ThemePrefs(getActivity());
        themeFlags = settingsHelper.getThemeFlags();

        if(themeFlags.get("themeFlags")){
            gridView.setBackgroundColor(getResources().getColor(R.color.maing_bg2));
            noDataView.setTextColor(getResources().getColor(R.color.white));
            noDataText.setTextColor(getResources().getColor(R.color.white));

        }


        whatsAppAudioButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                current_mode = 1;
                loadAudioFiles();

                // The selected folder's label gets the txtcolor background and the other label
                // bg_view; the Business handler below swaps them.
                whatsAppLabel.setTextColor(activity.getResources().getColor(R.color.white));
                whatsAppLabel.setBackgroundColor(activity.getResources().getColor(R.color.txtcolor));
                businessLabel.setTextColor(activity.getResources().getColor(R.color.white));
                businessLabel.setBackgroundColor(activity.getResources().getColor(R.color.bg_view));

            }
        });
        businessAudioButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Follows the same steps as loadAudioFiles but lists the Business folder;
                // java.io.File drops the trailing separator, so the path form does not matter.
                current_mode = 2;
                // Loads the WhatsApp Business audio files
                file_count = 0;
                currentAdapter = null;
                gridView.setVisibility(View.VISIBLE);
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                ArrayList<File> businessFiles = listAudioFiles(new File(path + "/WhatsApp Business/Media/WhatsApp Business Audio"));
                file_count = businessFiles.size();
                if (file_count > 0) {
                    preferenceHelper.setVideoCount(file_count);
                }
                if (file_count > 0) {
                    emptyView.setVisibility(View.GONE);
                    showFiles(businessFiles);
                } else {
                    if (file_count < 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    gridView.setVisibility(View.GONE);
                    Toast.makeText(activity, "No video Found.", Toast.LENGTH_SHORT).show();
                }

                whatsAppLabel.setTextColor(activity.getResources().getColor(R.color.white));
                whatsAppLabel.setBackgroundColor(activity.getResources().getColor(R.color.bg_view));
                businessLabel.setTextColor(activity.getResources().getColor(R.color.white));
                businessLabel.setBackgroundColor(activity.getResources().getColor(R.color.txtcolor));


            }
        });


        // Relies on GalleryMediaFragment's static toolbar and buttons already existing; cancelling
        // restores the bars and reloads the WhatsApp Audio folder with a new adapter, which drops
        // any selection.
        GalleryMediaFragment.toolbar.setVisibility(View.VISIBLE);
        GalleryMediaFragment.removedButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GalleryMediaFragment.deleteBar.setVisibility(View.GONE);
                GalleryMediaFragment.toolbar.setVisibility(View.VISIBLE);
                MainActivity.bottomBar.setVisibility(View.VISIBLE);
                loadAudioFiles();
            }
        });
        return view;
    }

    // Handles results of started activities
    @Override
    public void onActivityResult(int  requestCode, int resultCode, Intent data) {
        // Posts to the handler, which reloads the list on the thread whose looper the handler was
        // created with.
        if (requestCode == 3333 && resultCode == Activity.RESULT_OK) {
            try {
                handler.sendEmptyMessage(0);
            } catch (Exception unused) {
            }
        }
        if(requestCode == 22 && resultCode == Activity.RESULT_OK){
            Uri uri = data.getData();
            File file = new File((String) null);
            Uri fileUri = Uri.fromFile(file);

            ContentValues contentValues = new ContentValues();

            contentValues.put("custom_ringtone", fileUri.toString());
            getActivity().getContentResolver().update(uri, contentValues, null, null);

            Toast.makeText(getActivity(), "Rigntone set!", Toast.LENGTH_SHORT).show();


        }
    }

    /**
     * Lists a directory's files newest first by last-modified time, keeping names ending in
     * ".mp3", ".amr", ".opus" or ".mp4" with exact case. If the directory is missing or
     * unreadable, listFiles returns null, Arrays.sort throws, and the catch returns the empty
     * list.
     */
    public static ArrayList<File> listAudioFiles(File dir) {
        ArrayList<File> audioFiles = new ArrayList<>();
        File[] files = dir.listFiles();
        try {
            Arrays.sort(files, org.apache.commons.io.comparator.LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (File file : files) {
                if ((file.getName().endsWith(".mp3") || file.getName().endsWith(".amr") || file.getName().endsWith(".opus") || file.getName().endsWith(".mp4")) && !audioFiles.contains(file)) {
                    audioFiles.add(file);
                }
            }
            return audioFiles;
        } catch (Exception e) {
            e.printStackTrace();
            return audioFiles;
        }
    }
    public TextView noDataView;

    /**
     * An empty list does nothing, leaving the grid, adapter and count as they were.
     */
    public final void showFiles(final ArrayList<File> listFiles) {
        if (listFiles.size() > 0) {
            file_count = listFiles.size();
            AudioListAdapter.SelectionListener selectionListener = new AudioListAdapter.SelectionListener() {
                @Override
                public void onSelected(int numSelected) {
                    // Any positive count switches to the delete UI; zero restores the toolbar and
                    // bottom bar and hides the delete button.
                    if (numSelected > 0) {
                        deleteButton.setVisibility(View.VISIBLE);
                        GalleryMediaFragment.toolbar.setVisibility(View.GONE);
                        GalleryMediaFragment.deleteBar.setVisibility(View.VISIBLE);
                        MainActivity.bottomBar.setVisibility(View.GONE);
                        return;
                    }
                    deleteButton.setVisibility(View.GONE);
                    GalleryMediaFragment.toolbar.setVisibility(View.VISIBLE);
                    GalleryMediaFragment.deleteBar.setVisibility(View.GONE);
                    MainActivity.bottomBar.setVisibility(View.VISIBLE);
                }
            };

            // Uses the static activity set in onCreateView; resource id 0 is passed because the
            // adapter inflates its own row layouts in getView.
            currentAdapter = new AudioListAdapter(activity, 0, listFiles,selectionListener);
            gridView.setAdapter(currentAdapter);
            gridView.setSelection(scrollPosition);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    // Only the WhatsApp audio list opens a file on tap
                    if(current_mode == 1) {
                        MimeTypeMap singleton = MimeTypeMap.getSingleton();
                        String authority = activity.getPackageName() + ".provider";
                        // Opens the tapped file through a content URI, with a MIME type looked up
                        // from the text after its last dot; for example "a.opus" looks up "opus",
                        // and an unknown extension leaves the type null.
                        Uri uri = FileProvider.getUriForFile(activity, authority, new File(listFiles.get(i).toString()));
                        Log.e("toString", "" + uri.toString());
                        String type = singleton.getMimeTypeFromExtension(listFiles.get(i).getName().substring(listFiles.get(i).getName().lastIndexOf('.') + 1));
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uri, type);
                        activity.startActivity(intent);
                        System.gc();
                    }
                }
            });
        }
    }
}
