/*
 * Shows the files of the WhatsApp Documents folder in a grid, or an empty view when none match.
 * onCreateView inflates the layout, stores the grid, empty view, host activity and counter in
 * static fields, then calls loadDocuments. That method lists matching files newest first, updates
 * the count and, when any exist, has showDocuments build a DocumentAdapter and a click handler
 * that opens the tapped file. The adapter's selection callback hides GalleryMediaFragment's
 * toolbar and MainActivity's main controls and shows the delete bar while any file is checked; the
 * delete bar button reverses this and reloads.
 */
package app.media.documents;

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

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;

import com.nx.Mediastatus.MainActivity;
import com.nx.Mediastatus.R;

import app.media.gallery.GalleryMediaFragment;
import app.media.VideoSettings;
import app.media.ThemePrefs;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class DocumentsFragment extends Fragment {

    /**
     * Static, so shared by every instance; reset to 0 at the start of each load.
     */
    public static int    documentCount                   = 0;
    /**
     * Static views assigned in onCreateView; loadDocuments dereferences them, so it must run after
     * they are set.
     */
    public static GridView gridView       = null;
    public static DocumentAdapter adapter = null;
    public static FragmentActivity hostActivity = null;
    public static VideoSettings counter = null;
    /**
     * Grid position that showDocuments scrolls to after setting a new adapter.
     */
    public static int savedPosition  = 0;
    public static LinearLayout emptyView    = null;
    public LinearLayout videoTab     = null;
    public LinearLayout imageTab     = null;
    public TextView     businessTabText = null;
    public TextView     documentsTabText       = null;
    public TextView   noDataTitle = null;
    public TextView   noDataText  = null;
    public ThemePrefs themePrefs;
    public HashMap<String, Boolean> themeSettings = new HashMap();


    /**
     * Bound to the looper of the thread that builds the fragment; any message, whatever its what
     * value, reloads the list on that thread.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DocumentsFragment.this.loadDocuments();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Request 3333 returning OK triggers a reload through the handler, and any exception from
        // posting is swallowed.
        if (requestCode == 3333 && resultCode == Activity.RESULT_OK) {
            try {
                this.refreshHandler.sendEmptyMessage(0);
            } catch (Exception e) {
            }
        }
        // Request 22 returning OK writes a custom_ringtone value onto the content URI returned in
        // the result and shows a toast.
        if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            Uri uri = result.getData();
            Uri url = Uri.fromFile(new File((String) null));
            ContentValues v = new ContentValues();
            v.put("custom_ringtone", url.toString());
            getActivity().getContentResolver().update(uri, v, null, null);
            Toast.makeText(getActivity(), "Rigntone set!", Toast.LENGTH_SHORT).show();
        }
    }


    public void loadDocuments() {
        try {
            documentCount = 0;
            // Cleared before listing, so if the load throws, the static adapter reference stays
            // null.
            adapter = null;
            gridView.setVisibility(View.VISIBLE);

            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();



            // Only this one folder under external storage is scanned, not its subfolders.
            ArrayList<File> documents = listDocuments(new File(sdcardPath+"/WhatsApp/Media/WhatsApp Documents/"));
            documentCount += documents.size();

            // The counter is updated only for a positive count, so an empty folder leaves its
            // previous value.
            if (documentCount > 0) {
                counter.setVideoCount(this.documentCount);
            }
            // Within this branch the count is at most zero, so the grid is hidden, the empty view
            // shown and a toast posted.
            if (documentCount <= 0) {
                gridView.setVisibility(View.GONE);
                if (documentCount < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                Toast.makeText(hostActivity, "No video Found.", Toast.LENGTH_SHORT).show();
            }
            else {
                emptyView.setVisibility(View.GONE);
                showDocuments(documents);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wgdoc, container, false);
        counter = VideoSettings.getInstance(getActivity());
        hostActivity = getActivity();
        GridView gridView = (GridView) view.findViewById(R.id.simpleListview);
        DocumentsFragment.gridView = gridView;
        gridView.setVerticalScrollBarEnabled(false);
        DocumentsFragment.emptyView = (LinearLayout) view.findViewById(R.id.emptyView);
        this.noDataText = (TextView) view.findViewById(R.id.nodata);
        this.noDataTitle = (TextView) view.findViewById(R.id.txt_nodata);
        // Runs before the tab and theme views are read; it needs only the static grid and empty
        // view, which are already assigned above.
        loadDocuments();
        this.videoTab = (LinearLayout) view.findViewById(R.id.btnVideo);
        this.imageTab = (LinearLayout) view.findViewById(R.id.btnImage);
        this.businessTabText = (TextView) view.findViewById(R.id.myStudioFastText);
        this.documentsTabText = (TextView) view.findViewById(R.id.myStudioSlowText);
        this.documentsTabText.setText("WhatsaApp Documents");
        this.businessTabText.setText("WhatsaApp Business Documents");
        // Sets the empty view again from the count the load just produced.
        if (documentCount < 1) {
            DocumentsFragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            DocumentsFragment.emptyView.setVisibility(View.GONE);
        }
        this.themePrefs = new ThemePrefs(getActivity());
        this.themeSettings = this.themePrefs.getThemeFlags();
        // Unboxes the flag, so the "themeFlags" key must be present in the returned map.
        if (this.themeSettings.get("themeFlags").booleanValue()) {
            DocumentsFragment.gridView.setBackgroundColor(getResources().getColor(R.color.maing_bg2));
            this.noDataText.setTextColor(getResources().getColor(R.color.white));
            this.noDataTitle.setTextColor(getResources().getColor(R.color.white));

        }


        GalleryMediaFragment.toolbar.setVisibility(View.VISIBLE);

        GalleryMediaFragment.toolbar.setVisibility(View.VISIBLE);
        // Dismissing the delete bar restores the toolbar and main controls, then reloads, which
        // builds a new adapter and so clears every checked box.
        GalleryMediaFragment.removedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryMediaFragment.deleteBar.setVisibility(View.GONE);
                GalleryMediaFragment.toolbar.setVisibility(View.VISIBLE);
                MainActivity.mainControls.setVisibility(View.VISIBLE);
                loadDocuments();
            }
        });
        return view;
    }





    /**
     * Returns the matching files of one folder, newest first; if the folder is missing or
     * unreadable, listFiles yields null, the sort throws, and the catch returns the empty list.
     */
    public static ArrayList<File> listDocuments(File parentDir) {
        ArrayList<File> inFiles = new ArrayList();
        try {
            File[] files = parentDir.listFiles();
            // Reverse last-modified order puts the newest file at position 0.
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (File file : files) {
                // Only these six suffixes pass, matched case-sensitively, e.g. "scan.PDF" or
                // "photo.jpeg" are skipped.
                if (file.getName().endsWith(".docx") || file.getName().endsWith(".png") || file.getName().endsWith(".pdf") || file.getName().endsWith(".txt") || file.getName().endsWith(".XML") || file.getName().endsWith(".jpg")) {
                    // contains is a linear scan, so filtering is quadratic in the folder's file
                    // count.
                    if (!inFiles.contains(file)) {
                        inFiles.add(file);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return inFiles;
    }

    /**
     * Builds the adapter and click handling for a non-empty list; an empty list changes nothing.
     */
    public final void showDocuments(final ArrayList<File> documents) {

        if (documents.size() > 0) {
            this.documentCount = documents.size();

            // Switches between the normal toolbar and the delete bar depending on whether any file
            // is checked.
            DocumentAdapter.SelectionListener selectionListener=new DocumentAdapter.SelectionListener() {
                @Override
                public void onSelectionChanged(int selectedCount) {
                    if (selectedCount > 0) {
                        GalleryMediaFragment.toolbar.setVisibility(View.GONE);
                        GalleryMediaFragment.deleteBar.setVisibility(View.VISIBLE);
                        MainActivity.mainControls.setVisibility(View.GONE);
                    } else {
                        GalleryMediaFragment.toolbar.setVisibility(View.VISIBLE);
                        GalleryMediaFragment.deleteBar.setVisibility(View.GONE);
                        MainActivity.mainControls.setVisibility(View.VISIBLE);
                    }
                }
            };
            // Resource id 0 is passed because DocumentAdapter inflates its own cell layout in
            // getView.
            DocumentsFragment.adapter = new DocumentAdapter(DocumentsFragment.hostActivity, 0, documents,selectionListener);
            DocumentsFragment.gridView.setAdapter(DocumentsFragment.adapter);
            DocumentsFragment.gridView.setSelection(DocumentsFragment.savedPosition);
            DocumentsFragment.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    MimeTypeMap myMime = MimeTypeMap.getSingleton();
                    // Tapping a cell opens the file with a VIEW intent: a provider content URI, a
                    // MIME type looked up from the text after the last dot, and a read grant for
                    // the viewer.
                    Uri uri = FileProvider.getUriForFile(DocumentsFragment.hostActivity, DocumentsFragment.hostActivity.getPackageName()+".provider", new File(documents.get(i).toString()));

                    Log.e("toString",""+uri.toString());
                    String mimeType = myMime.getMimeTypeFromExtension(documents.get(i).getName().substring(documents.get(i).getName().lastIndexOf('.') + 1));
                    Intent intent = new Intent("android.intent.action.VIEW");

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, mimeType);
                    DocumentsFragment.hostActivity.startActivity(intent);
                    System.gc();
                }
            });
        }
    }
}
