/*
 * Shows the .mp4 and .gif files of a fixed folder under external storage in a swipeable pager,
 * starting at a page index passed by the caller. onCreate reads the intent extras and builds the
 * file list in the order listFiles returns it. It applies a light status bar when the stored theme
 * flag is false. It then gives the list to VideoPagerAdapter before selecting the start page.
 */
package com.nx.Mediastatus.ui.GallaryMedia;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nx.Mediastatus.R;

import app.media.gallery.VideoPagerAdapter;
import app.media.VideoSettings;
import app.media.ThemePrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ActivityVideoPlayerViewPager extends Activity {
    public Button btnDownload;
    public FloatingActionButton btnShare;
    public VideoPagerAdapter adapter;
    /**
     * Index into the file list built in onCreate, read from the intent extra named "arrayList";
     * ViewPager clamps an out-of-range index to the last valid page.
     */
    public int position;
    public ViewPager viewPager;
    public ThemePrefs settings;
    public String videofilename;
    /**
     * Map loaded from ThemePrefs; only the entry under the key "themeFlags" is read, and it picks
     * the status bar style below.
     */
    public HashMap<String, Boolean> themeFlags = new HashMap<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_viewpager);
        VideoSettings premiumHelper=VideoSettings.getInstance(ActivityVideoPlayerViewPager.this);
        videofilename=getIntent().getExtras().getString("videofilename");

        position= getIntent().getExtras().getInt("arrayList");
        Log.e("filename",""+videofilename+"postvalue"+position);
        btnShare = findViewById(R.id.btnShare);

        btnDownload = findViewById(R.id.btnDownload);

        viewPager = findViewById(R.id.view_pager_Ga);
        settings = new ThemePrefs(ActivityVideoPlayerViewPager.this);
        themeFlags = settings.getThemeFlags();
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root + "/WhatsApp/Media/WhatsApp Video/");
        ArrayList<File> arrayList = new ArrayList<>();
        // listFiles returns null when the folder is missing or cannot be read, which leaves the
        // list empty and the pager with no pages.
        File[] files = myDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if ((file.getName().endsWith(".mp4")) || (file.getName().endsWith(".gif"))) {
                    // File.equals compares paths, so a path already in the list is not added a
                    // second time.
                    if (!arrayList.contains(file)) arrayList.add(file);
                }
            }
        }

                            // When the flag is false the status bar turns white, and
                            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR switches its icons to a dark colour
                            // so they stay visible on it.
                            if (!themeFlags.get("themeFlags")) {
                                getWindow().setStatusBarColor(ContextCompat.getColor(ActivityVideoPlayerViewPager.this, R.color.white));
                                getWindow().getDecorView().setSystemUiVisibility(
                                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                );
                            }
        // The adapter has to be set before setCurrentItem, because until then there are no pages
        // for the start position to select.
        adapter = new VideoPagerAdapter(ActivityVideoPlayerViewPager.this,arrayList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
    }
}
