/*
 * Lists .jpg, .png and .jpeg files from a fixed folder under external storage, newest first, in a
 * selectable grid with an empty-state view. loadImages scans the folder through listImageFiles and
 * passes the result to showImages, which installs a new ImageGalleryAdapter with this fragment as
 * its SelectionListener. onCountChanged swaps the parent GalleryMediaFragment's toolbar for its
 * delete bar while files are checked, and keeps a reference to the adapter's selected list.
 * Deletion goes through a confirmation dialog and DeleteImagesListener, after which the handler
 * reloads. GalleryMediaFragment's onCreateView must have run first, because its static bars are
 * used here.
 */
package app.media.gallery;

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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nx.Mediastatus.MainActivity;
import com.nx.Mediastatus.R;

import app.media.ThemePrefs;
import app.media.VideoSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class WhatsAppImagesFragment extends Fragment implements ImageGalleryAdapter.SelectionListener
{
    public static VideoSettings videoSettings;
    public static int imageCount;
    /**
     * Static view and adapter fields are shared by every instance and overwritten by each
     * onCreateView.
     */
    public static LinearLayout emptyView;
    public static GridView gridView;
    /**
     * Position that showImages scrolls to after each rebuild; it starts at 0.
     */
    public static int savedPosition;
    public static ImageGalleryAdapter adapter;
    public LinearLayout videosButton;
    public LinearLayout imagesButton;
    public RelativeLayout deleteBar;
    public ThemePrefs prefs;
    public HashMap<String, Boolean> flags = new HashMap<>();
    public FloatingActionButton deleteButton;
    public TextView noDataTitle;
    public TextView noDataHint;
    public TextView businessLabel;
    public TextView whatsAppLabel;
    /**
     * File list from the last listImageFiles call; it is reused, without a rescan, when a
     * selection is cancelled.
     */
    public ArrayList images;

    /**
     * Any message reloads from disk; MediaScanListener and DeleteImagesListener post here.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadImages();
        }
    };

    /**
     * Same list object as the current adapter's selected list, reassigned whenever a positive
     * count is reported; the delete dialog acts on it.
     */
    public ArrayList<File> selectedImages;
    public View.OnClickListener barListener;

    static {
        WhatsAppImagesFragment.imageCount = 0;
        WhatsAppImagesFragment.savedPosition = 0;
        WhatsAppImagesFragment.videoSettings = null;
        WhatsAppImagesFragment.adapter = null;
    }

    public void loadImages() {
        try {
            WhatsAppImagesFragment.imageCount = 0;
            // The adapter reference is dropped before rescanning, so the previous one is not kept
            // when the folder turns out to be empty.
            WhatsAppImagesFragment.adapter = null;
            WhatsAppImagesFragment.gridView.setVisibility(View.VISIBLE);
            final String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // The folder path is fixed relative to the external storage root; a missing folder
            // yields an empty list instead of an error.
            this.images = listImageFiles(new File(absolutePath + "/WhatsApp/Media/WhatsApp Images/"));
            WhatsAppImagesFragment.imageCount = this.images.size();
            if (WhatsAppImagesFragment.imageCount > 0) {
                // Only a non-empty result updates the stored count, so an empty folder leaves the
                // old value.
                WhatsAppImagesFragment.videoSettings.setVideoCount(WhatsAppImagesFragment.imageCount);
            }
            if (WhatsAppImagesFragment.imageCount > 0) {
                WhatsAppImagesFragment.emptyView.setVisibility(View.GONE);
                this.showImages(this.images);
            } else {
                if (WhatsAppImagesFragment.imageCount < 1) {
                    WhatsAppImagesFragment.emptyView.setVisibility(View.VISIBLE);
                } else {
                    WhatsAppImagesFragment.emptyView.setVisibility(View.GONE);
                }
                WhatsAppImagesFragment.gridView.setVisibility(View.GONE);

                Toast.makeText(this.getActivity(), "No video Found.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WhatsAppImagesFragment() {
        super();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request 3333 with RESULT_OK only posts a reload through the handler, and any exception
        // from posting is ignored.
        if (requestCode == 3333 && resultCode == Activity.RESULT_OK) {
            try {
                this.handler.sendEmptyMessage(0);
            } catch (Exception ex) {
            }
        }
        // Request 22 updates the custom_ringtone value of the row at the picked URI, then shows a
        // toast.
        if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            final Uri pickedUri = data.getData();
            final Uri default_URI = Uri.fromFile(new File((String) null));
            final ContentValues contentValues = new ContentValues();
            contentValues.put("custom_ringtone", default_URI.toString());
            getActivity().getContentResolver().update(pickedUri, contentValues, null, null);
            Toast.makeText(getActivity(), "Rigntone set!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns matching image files sorted by last-modified time, newest first. Suffixes are
     * matched case-sensitively, so a.JPG is skipped. If the folder is missing or unreadable,
     * listFiles returns null, the sort throws, and the catch returns the empty list.
     */
    public static ArrayList<File> listImageFiles(final File file) {
        final ArrayList<File> list = new ArrayList<File>();
        try {
            final File[] listFiles = file.listFiles();
            Arrays.sort(listFiles, org.apache.commons.io.comparator.LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            final int length = listFiles.length;
            for (int i = 0; i < length; ++i) {
                final File file2 = listFiles[i];
                if ((file2.getName().endsWith(".jpg") || file2.getName().endsWith(".png") || file2.getName().endsWith(".jpeg")) && !list.contains(file2)) {
                    list.add(file2);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_wg, viewGroup, false);
        // The static views are bound before loadImages runs, because it uses gridView and
        // emptyView.
        WhatsAppImagesFragment.videoSettings = VideoSettings.getInstance(this.getActivity());
        (WhatsAppImagesFragment.gridView = (GridView) inflate.findViewById(R.id.simpleListview)).setVerticalScrollBarEnabled(false);
        WhatsAppImagesFragment.emptyView = (LinearLayout) inflate.findViewById(R.id.emptyView);
        // This is the fragment's own delete control, separate from GalleryMediaFragment.deleteBar.
        this.deleteBar = (RelativeLayout) inflate.findViewById(R.id.deltevideo);
        this.loadImages();
        this.videosButton = (LinearLayout) inflate.findViewById(R.id.btnVideo);
        this.imagesButton = (LinearLayout) inflate.findViewById(R.id.btnImage);
        this.businessLabel = (TextView) inflate.findViewById(R.id.myStudioFastText);
        this.whatsAppLabel = (TextView) inflate.findViewById(R.id.myStudioSlowText);
        this.whatsAppLabel.setText("WhatsaApp Image");
        this.businessLabel.setText("Business Image");
        this.deleteButton = (FloatingActionButton) inflate.findViewById(R.id.img_delet);
        if (WhatsAppImagesFragment.imageCount < 1) {
            WhatsAppImagesFragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            WhatsAppImagesFragment.emptyView.setVisibility(View.GONE);
        }
        this.prefs = new ThemePrefs(this.getActivity());
        this.flags = this.prefs.getThemeFlags();
        this.noDataTitle = (TextView) inflate.findViewById(R.id.nodata);
        this.noDataHint = (TextView) inflate.findViewById(R.id.txt_nodata);
        if (this.flags.get("themeFlags")) {
            WhatsAppImagesFragment.gridView.setBackgroundColor(this.getResources().getColor(R.color.maing_bg2));
            this.noDataTitle.setTextColor(this.getResources().getColor(R.color.white));
            this.noDataHint.setTextColor(this.getResources().getColor(R.color.white));
        }

        // Relies on GalleryMediaFragment having already bound its static toolbar, buttons and
        // delete bar.
        GalleryMediaFragment.toolbar.setVisibility(View.VISIBLE);
        // The parent's close button ends selection mode and reloads from disk; the reload builds a
        // new adapter, which drops all ticks.
        GalleryMediaFragment.removedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                GalleryMediaFragment.deleteBar.setVisibility(View.GONE);
                GalleryMediaFragment.toolbar.setVisibility(View.VISIBLE);
                MainActivity.bottomBar.setVisibility(View.VISIBLE);
                loadImages();
            }
        });

        // OK in the dialog deletes selectedImages through DeleteImagesListener; Cancel does
        // nothing beyond closing the dialog.
        this.deleteBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final ArrayList<File> selectedImages = WhatsAppImagesFragment.this.selectedImages;
                final AlertDialog.Builder builder = new AlertDialog.Builder(WhatsAppImagesFragment.this.getActivity());
                builder.setTitle("Delete");
                builder.setMessage("Do you want to delete this Image");
                final DeleteImagesListener deleteImagesListener = new DeleteImagesListener(WhatsAppImagesFragment.this, selectedImages);
                builder.setPositiveButton("OK",
                        deleteImagesListener);
                final CancelImagesListener cancelImagesListener = new CancelImagesListener(WhatsAppImagesFragment.this);
                builder.setNegativeButton("Cancel",
                        cancelImagesListener);
                builder.create().show();
            }
        });
        // The listener is also stored in barListener so onCountChanged can attach it again
        // whenever a selection starts. Tapping the bar cancels the selection: it clears the shared
        // selected list in place, then rebuilds the adapter from the cached images without
        // rescanning.
        GalleryMediaFragment.deleteBar.setOnClickListener(barListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                GalleryMediaFragment.deleteBar.setVisibility(View.GONE);
                deleteBar.setVisibility(View.GONE);
                GalleryMediaFragment.toolbar.setVisibility(View.VISIBLE);
                selectedImages.clear();
                showImages(images);
                MainActivity.bottomBar.setVisibility(View.VISIBLE);
            }
        });
        return inflate;
    }

    /**
     * An empty list shows the empty view but leaves the previous adapter attached and the grid's
     * visibility unchanged.
     */
    public final void showImages(final ArrayList<File> list) {
        if (list.size() > 0) {
            // A new adapter starts with nothing selected; passing this registers the fragment to
            // receive count changes.
            WhatsAppImagesFragment.adapter = new ImageGalleryAdapter(this.getActivity(), list, this);
            WhatsAppImagesFragment.gridView.setAdapter(WhatsAppImagesFragment.adapter);
            WhatsAppImagesFragment.gridView.setSelection(WhatsAppImagesFragment.savedPosition);
            WhatsAppImagesFragment.emptyView.setVisibility(View.GONE);
        } else {
            WhatsAppImagesFragment.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCountChanged(final int n) {
        // Any positive count puts the parent into delete mode. The reference to adapter.selected
        // is refreshed each time so it follows a rebuilt adapter; for example, the first tick
        // (count 1) shows the delete bar.
        if (n > 0) {
            GalleryMediaFragment.toolbar.setVisibility(View.GONE);
            GalleryMediaFragment.deleteBar.setVisibility(View.VISIBLE);
            MainActivity.bottomBar.setVisibility(View.GONE);
            this.selectedImages = WhatsAppImagesFragment.adapter.selected;
            GalleryMediaFragment.deleteBar.setOnClickListener(barListener);
        } else {
            GalleryMediaFragment.deleteBar.setVisibility(View.GONE);
            GalleryMediaFragment.toolbar.setVisibility(View.VISIBLE);
            MainActivity.bottomBar.setVisibility(View.VISIBLE);
        }
    }
}
