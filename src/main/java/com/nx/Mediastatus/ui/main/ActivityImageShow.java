/*
 * Full-screen image viewer that pages through the image files of one of three folders, newest
 * first, starting at the "index" extra; the "nosave" intent extra picks the folder. A bottom
 * SpaceNavigationView offers Download, which copies the current file into a save folder and
 * registers it with the media scanner, and Share, which sends it through a chooser. Its centre
 * button queues an ImageShareTask instead. With a network connection, each share first waits three
 * seconds behind a loader and then tries an interstitial ad, sharing once the ad fails, is not
 * ready or is closed. The field currentImagePath, updated by the pager listener, is the file every
 * action works on.
 */
package com.nx.Mediastatus.ui.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.luseen.spacenavigation.SpaceItem;
import com.luseen.spacenavigation.SpaceNavigationView;
import com.luseen.spacenavigation.SpaceOnClickListener;
import com.nx.Mediastatus.R;

import app.media.LoaderUtils;
import app.media.ImagePagerAdapter;
import app.media.VideoSettings;
import app.media.ThemePrefs;
import app.media.ImageScanListener;
import app.media.ImageShareTask;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

public class ActivityImageShow extends Activity {
    public SpaceNavigationView spaceNavigationView;

    public ThemePrefs settings;
    public VideoSettings premiumHelper;
    public HashMap<String, Boolean> themeFlags = new HashMap<>();
    public ViewPager viewPager;
    public ImagePagerAdapter imageAdapter;
    /**
     * Images for the pager, newest first; it stays null when the "nosave" extra is absent, because
     * only that branch assigns it.
     */
    public    ArrayList<File> imageFiles;
    /**
     * Absolute path of the last copy written by downloadFile, which is handed to the media
     * scanner.
     */
    public String lastSavedPath;
    /**
     * Start page taken from the "index" extra, or 0 when that extra is absent.
     */
    public int currentIndex;
    /**
     * Path of the page at the pager's left edge, set from onPageScrolled; the Download, Share and
     * centre-button actions all read it.
     */
    public String currentImagePath;
    /**
     * Dialog shown while a copy runs; a new one is created for each download and dismissed either
     * in downloadFile or in the IOException handler.
     */
    public ProgressDialog progressDialog;
    public SharedPreferences prefs;
    public ImageView imageView;
    public AdView adView;
    /**
     * True once the first-run flag "locked3" has been stored in MyPrefs.
     */
    public boolean sequenceShown;
    /**
     * Recreated on every share that takes the ad path, so the listener callbacks always refer to
     * the newest instance.
     */
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        premiumHelper=VideoSettings.getInstance(ActivityImageShow.this);
        getIntent().getExtras().getString("nosave");
        currentIndex = getIntent().getExtras().getInt("index", 0);
        settings = new ThemePrefs(ActivityImageShow.this);
        themeFlags = settings.getThemeFlags();
        viewPager = findViewById(R.id.view_pager);
        spaceNavigationView = findViewById(R.id.nav_view);
        spaceNavigationView.savedInstanceState = savedInstanceState;
        spaceNavigationView.setCentreButtonIcon(R.drawable.ic_whatsapp_logo);
        // The item names "Download" and "Share" are the exact strings the click listener compares
        // with equals, so renaming one here needs the same change there.
        spaceNavigationView.spaceItems.add(new SpaceItem("Download",R.drawable.ic_download));
        spaceNavigationView.spaceItems.add(new SpaceItem("Share",R.drawable.ic_share));
        spaceNavigationView.isCentreButtonSelectable=true;
        spaceNavigationView.setCentreButtonIconColorFilterEnabled(false);

        // Folder choice: "nosave1" and "nosave2" pick two different hidden status folders, and any
        // other non-null value picks an images folder. A null extra picks none.
        if(getIntent().getStringExtra("nosave")!=null){
            if(getIntent().getStringExtra("nosave").equals("nosave1")){
                String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                File myDir = new File(root + "/WhatsApp/Media/.Statuses");
                imageFiles=listImages(myDir);

            }else{
                if(getIntent().getStringExtra("nosave").equals("nosave2")){
                    String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File myDir = new File(root + "/WhatsApp Business/Media/.Statuses");
                    imageFiles=listImages(myDir);
                }else{
                    String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File myDir = new File(root + "/WhatsApp/Media/WhatsApp Images/");
                    imageFiles=listImages(myDir);
                }
            }
        }
        imageAdapter=new ImagePagerAdapter(ActivityImageShow.this,imageFiles);
        viewPager.setAdapter(imageAdapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the leftmost visible page, so while swiping from page 2
                // to page 3 the path stays on page 2 until the scroll settles on page 3.
                currentImagePath=imageFiles.get(position).toString();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        // A true theme flag gives the dark navigation background; both branches keep a black
        // status bar and the same centre button colour.
        if (themeFlags.get("themeFlags")) {
             getWindow().setStatusBarColor(ContextCompat.getColor(ActivityImageShow.this, R.color.black));
            spaceNavigationView.setSpaceBackgroundColor(getResources().getColor(
                    R.color.drk));
            spaceNavigationView.setCentreButtonColor(ContextCompat.getColor(ActivityImageShow.this,R.color.whatsaoo));



        }else{
            getWindow().setStatusBarColor(ContextCompat.getColor(ActivityImageShow.this, R.color.black));
            spaceNavigationView.setCentreButtonColor(ContextCompat.getColor(ActivityImageShow.this,R.color.whatsaoo));
            spaceNavigationView.setActiveSpaceItemColor(ContextCompat.getColor(ActivityImageShow.this,R.color.txtcolor));
            spaceNavigationView.setCentreButtonRippleColor(ContextCompat.getColor(ActivityImageShow.this,R.color.txtcolor));
        }
        spaceNavigationView.setSpaceOnClickListener(new SpaceOnClickListener() {
            @Override
            public void onCentreButtonClick() {
                spaceNavigationView.isCentreButtonSelectable = true;
                // Offline, the share happens at once with no ad; online, the loader shows for 3000
                // ms before the ad request is made.
                if (LoaderUtils.isNetworkAvailable(ActivityImageShow.this)) {
                   LoaderUtils.showLoader(ActivityImageShow.this);
                    // show an interstitial ad before sharing, after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                   LoaderUtils.hideLoader();
                            // A fresh InterstitialAd is built and loaded on each press; loadAd
                            // only starts the request, so the listener attached right after it
                            // still receives the result callbacks.
                            interstitialAd = new InterstitialAd(ActivityImageShow.this);
                            interstitialAd.setAdUnitId(getString(R.string.interstitialId));
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                            // Each ad outcome leads to a share: a failed load, a load that reports
                            // not ready, or closing the ad after it was shown.
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int i) {
                                    // The centre button shares through postShareImage, which
                                    // queues an ImageShareTask, while the Share item calls
                                    // shareImage directly.
                                    postShareImage(ActivityImageShow.this,currentImagePath);
                                }

                                @Override
                                public void onAdLoaded() {
                                    if(interstitialAd.isLoaded()){
                                        interstitialAd.show();
                                    }else{
                                        postShareImage(ActivityImageShow.this,currentImagePath);
                                    }

                                }
                                @Override
                                public void onAdClosed() {
                                    postShareImage(ActivityImageShow.this,currentImagePath);
                                }
                            });
                        }
                    },3000);
                } else {
                    postShareImage(ActivityImageShow.this,currentImagePath);
                }
            }

            @Override
            public void onItemReselected(int itemIndex, String itemName) {
                Log.e("itemName","itemName=>"+itemName);
                if (itemName.equals("Share")) {
                    if (LoaderUtils.isNetworkAvailable(ActivityImageShow.this)) {
                       LoaderUtils.showLoader(ActivityImageShow.this);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LoaderUtils.hideLoader();
                                interstitialAd = new InterstitialAd(ActivityImageShow.this);
                                interstitialAd.setAdUnitId(getString(R.string.interstitialId));
                                interstitialAd.loadAd(new AdRequest.Builder().build());
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int i) {
                                        shareImage(currentImagePath);
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                        if(interstitialAd.isLoaded()){
                                            interstitialAd.show();
                                        }else{
                                            shareImage(currentImagePath);
                                        }

                                    }
                                    @Override
                                    public void onAdClosed() {
                                       shareImage(currentImagePath);
                                    }
                                });
                            }
                        },3000);
                    } else {
                       shareImage(currentImagePath);
                    }

                } else if (itemName.equals("Download")) {
                    // The copy keeps the source file name, and FileOutputStream truncates an
                    // existing file, so saving the same image twice overwrites the earlier copy.
                    File mFile = new File(currentImagePath);
                    String mName = mFile.getName();
                    progressDialog = new ProgressDialog(ActivityImageShow.this);
                    progressDialog.setMessage("Downloading...");
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File myDir = new File(root + "/NX_SaveMediaStatus");
                    // mkdirs also creates missing parent folders; its result is not checked, so a
                    // failure here shows up as an IOException when the copy opens its output
                    // stream.
                    if (!myDir.exists()) {
                        myDir.mkdirs();
                    }
                    String path2 = myDir.getAbsolutePath() + "/" + mName;
                    // On IOException the dialog is dismissed here and a failure toast is shown; on
                    // success downloadFile dismisses the dialog itself.
                    try {
                        downloadFile(mFile, new File(path2));
                    } catch (IOException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(ActivityImageShow.this, "Download Failed", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onItemClick(int itemIndex, String itemName) {
                // Same Download and Share handling as onItemReselected, with the two branches in
                // the other order.
                if (itemName.equals("Download")) {
                    File mFile = new File(currentImagePath);
                    String mName = mFile.getName();
                    progressDialog = new ProgressDialog(ActivityImageShow.this);
                    progressDialog.setMessage("Downloading...");
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File myDir = new File(root + "/NX_SaveMediaStatus");
                    if (!myDir.exists()) {
                        myDir.mkdirs();
                    }
                    String path2 = myDir.getAbsolutePath() + "/" + mName;
                    try {
                        downloadFile(mFile, new File(path2));
                    } catch (IOException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(ActivityImageShow.this, "Download Failed", Toast.LENGTH_LONG).show();
                    }
                } else if (itemName.equals("Share")) {
                    if (LoaderUtils.isNetworkAvailable(ActivityImageShow.this)) {
                       LoaderUtils.showLoader(ActivityImageShow.this);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                               LoaderUtils.hideLoader();
                                interstitialAd = new InterstitialAd(ActivityImageShow.this);
                                interstitialAd.setAdUnitId(getString(R.string.interstitialId));
                                interstitialAd.loadAd(new AdRequest.Builder().build());
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int i) {
                                        shareImage(currentImagePath);
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                        if(interstitialAd.isLoaded()){
                                            interstitialAd.show();
                                        }else{
                                            shareImage(currentImagePath);
                                        }

                                    }
                                    @Override
                                    public void onAdClosed() {
                                       shareImage(currentImagePath);
                                    }
                                });
                            }
                        },3000);
                    } else {
                       shareImage(currentImagePath);
                    }
                }
            }
        });
        imageView = (ImageView) findViewById(R.id.surface_view);
        // The banner is requested only for users without a purchase and only when a network is
        // available; when purchased, adView stays null, and when offline, it is hidden. The
        // lifecycle methods below check for this.
        if(!premiumHelper.isPurchased()) {
            adView = (AdView) findViewById(R.id.mainadView);
            if (LoaderUtils.isNetworkAvailable(ActivityImageShow.this)) {
                adView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else {
                adView.setVisibility(View.GONE);
            }
        }
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // The block below runs only while "locked3" is unset, and it sets the flag first, so on
        // later launches it is skipped.
        sequenceShown = prefs.getBoolean("locked3", false);
        if (!sequenceShown) {
            prefs.edit().putBoolean("locked3", true).apply();
            final String color_primary = "#dd335075";
            final String color_accent = "#ffffff";
            final String color_text = "#ffffff";
            Color.parseColor(color_primary);
            Color.parseColor(color_accent);
            Color.parseColor(color_text);
            LinkedList<MaterialShowcaseSequence> sequenceList = new LinkedList<MaterialShowcaseSequence>();

            new MaterialShowcaseSequence(this, "sequence example");


        }
        System.gc();
    }

    /**
     * Returns the .jpg, .png and .jpeg files of a folder, newest modification time first, or an
     * empty list when the folder cannot be listed. LASTMODIFIED_REVERSE sorts in descending order,
     * so a file with lastModified 2000 comes before one with 1000. Suffix matching is case
     * sensitive, so "A.JPG" is skipped.
     */
    public static ArrayList<File> listImages(File dirr){
        ArrayList<File> Imagefile=new ArrayList<>();
        File listFile[]=dirr.listFiles();
        if(listFile!=null) {
            Arrays.sort(listFile, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for(File f:listFile) {
                if (f.getName().endsWith(".jpg") || f.getName().endsWith(".png") || f.getName().endsWith(".jpeg")){
                    if(!Imagefile.contains(f))Imagefile.add(f);

                }

            }
        }
        return Imagefile;
    }
    @Override
    public void onDestroy() {
        // adView is null when the purchase check skipped the banner, which is why each lifecycle
        // method tests it first.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();

        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();

        }
        if (adView != null) {
            // A purchase made while the screen was in the background hides the banner when the
            // screen returns.
            if (premiumHelper.isPurchased()) {
                adView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Bitmap bitmap;
        try {
            // decodeFile returns null for a file it cannot decode, and setImageBitmap(null) then
            // clears the view.
            bitmap = BitmapFactory.decodeFile(currentImagePath);
        } catch (Exception e) {
            e.getMessage();
            bitmap = null;
        }
        imageView.setImageBitmap(bitmap);
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    public void shareImage(String currentImagePath) {
        // Sends the file with ACTION_SEND, using a content URI from the app's FileProvider under
        // the authority package name plus ".provider". getUriForFile throws
        // IllegalArgumentException for a path outside the provider's configured roots. When no app
        // can handle the intent, the ActivityNotFoundException is caught and nothing else happens.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Video Editor");
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                ActivityImageShow.this,(getPackageName() + ".provider"),new File(currentImagePath)));
        try {
            startActivity(Intent.createChooser(intent, "Upload image via:"));
        } catch (ActivityNotFoundException ex) {


        }
    }
    public static void postShareImage(ActivityImageShow activity,String currentImagePath) {
        // new Handler() binds to the calling thread's looper, so the ImageShareTask runs after the
        // current callback returns, not inside it.
        new Handler().post(new ImageShareTask(activity,currentImagePath));
    }

    public void downloadFile(File source, File dest) throws IOException {
        // Copies source to dest in 1024-byte chunks, then asks the media scanner to index dest,
        // shows a toast and dismisses progressDialog, so progressDialog must be set before the
        // call. The loop ends when read returns -1 at end of file; a 2500-byte file is written as
        // 1024, 1024 and 452 bytes. try-with-resources closes both streams before the scan, so the
        // scanner sees the complete file.
        try (FileInputStream inputStream = new FileInputStream(source);
             FileOutputStream outputStream = new FileOutputStream(dest)) {
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int length = 0;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        }
        lastSavedPath = dest.getAbsolutePath();
        // Tell the media scanner about the new file so that it is
        // immediately available to the user.
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{lastSavedPath},
                    null, new ImageScanListener(ActivityImageShow.this));
        } catch (Exception e) {
        }
        // Reached even when the scan request threw, because that exception is swallowed, so the
        // copy still counts as completed.
        Toast.makeText(this, "Download Completed", Toast.LENGTH_LONG).show();
        progressDialog.dismiss();
    }
}
