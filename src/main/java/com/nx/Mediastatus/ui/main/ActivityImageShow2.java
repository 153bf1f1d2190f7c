/*
 * Shows one image file passed in the "videofilename" extra and lets the user save a copy of it or
 * share it from a bottom navigation bar. onCreate reads the path and theme flags, builds the bar
 * and its listener, loads a banner for non-premium users and sets a first-run flag; onStart then
 * decodes the file into the image view. Saving goes through copyFile, which writes into a fixed
 * folder on external storage, records savedPath, requests a media scan and closes the progress
 * dialog that the click handler opened. Both share paths may first wait three seconds and load an
 * interstitial when online, then share once the ad closes, fails or is not ready.
 */
package com.nx.Mediastatus.ui.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;
import com.luseen.spacenavigation.SpaceNavigationView;
import com.nx.Mediastatus.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.luseen.spacenavigation.SpaceItem;
import com.luseen.spacenavigation.SpaceOnClickListener;
import app.media.Show2ImageShareTask;
import app.media.Show2ScanListener;
import app.media.LoaderUtils;
import app.media.VideoSettings;
import app.media.ThemePrefs;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ActivityImageShow2 extends Activity {

/**
 * Absolute path of the image shown; the extra's key says video, but the file is decoded as a
 * bitmap and shared as image/jpeg.
 */
public String videoPath;

    /**
     * Set by copyFile to the destination's absolute path just before the media scan is requested
     * for it.
     */
    public String savedPath;
    /**
     * Theme map from ThemePrefs; the "themeFlags" key picks the dark colour set in onCreate.
     */
    public HashMap<String, Boolean> themeFlags = new HashMap<>();
    public ThemePrefs settingsStore;
    public SpaceNavigationView navView;
    /**
     * Opened by the download handlers and dismissed either in copyFile on success or in their
     * catch block on failure, so a handler must assign it before calling copyFile.
     */
    public ProgressDialog progressDialog;

    /**
     * Decides whether banner ads are loaded in onCreate and hidden again in onResume.
     */
    public VideoSettings premiumManager;
    public boolean locked;
    public ImageView imageView;
    public SharedPreferences prefs;
    public AdView adView;
    /**
     * Recreated on every share press, so each press requests a fresh interstitial.
     */
    public InterstitialAd interstitialAd;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show2);
        premiumManager = VideoSettings.getInstance(this);
        // Stored once here so onStart, the click handlers and the share calls all work on the same
        // path.
        videoPath = getIntent().getExtras().getString("videofilename");
       String nosave=getIntent().getExtras().getString("nosave");

        settingsStore = new ThemePrefs(ActivityImageShow2.this);
        themeFlags = settingsStore.getThemeFlags();
        navView = findViewById(R.id.nav_view);
        navView.savedInstanceState=savedInstanceState;


        navView.setCentreButtonIcon(R.drawable.ic_whatsapp_logo);
        // Item order fixes the indexes checked in onItemClick: 0 is Download, 1 is Share.
        navView.spaceItems.add(new SpaceItem("Download", R.drawable.ic_download));
        navView.spaceItems.add(new SpaceItem("Share", R.drawable.ic_share));

        navView.isCentreButtonSelectable=true;

        navView.setCentreButtonIconColorFilterEnabled(false);

        // Both branches set the same status bar and centre button colours; the dark branch also
        // darkens the bar background, while the light branch sets the active item and ripple
        // colours.
        if(themeFlags.get("themeFlags") ){
            getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, R.color.black));
            navView.setSpaceBackgroundColor(getResources().getColor(R.color.drk));
            navView.setCentreButtonColor(androidx.core.content.ContextCompat.getColor(this, R.color.whatsaoo));
        } else{
            getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, R.color.black));
            navView.setCentreButtonColor(androidx.core.content.ContextCompat.getColor(this, R.color.whatsaoo));
            navView.setActiveSpaceItemColor(androidx.core.content.ContextCompat.getColor(this, R.color.txtcolor));
            navView.setCentreButtonRippleColor(androidx.core.content.ContextCompat.getColor(this, R.color.txtcolor));
        }
        navView.setSpaceOnClickListener(new SpaceOnClickListener() {
            @Override
            public void onCentreButtonClick() {
                navView.isCentreButtonSelectable=true ;
                // Offline the share starts at once; online a loader shows for 3000 ms before the
                // interstitial is requested, and every ad outcome (closed, loaded but not ready,
                // failed) ends in postShare, so the share still happens when no ad appears.
                if (LoaderUtils.isNetworkAvailable(ActivityImageShow2.this)) {
                    LoaderUtils.showLoader(ActivityImageShow2.this);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Stop animation (This will be after 3 seconds)
                            LoaderUtils.hideLoader();
                            interstitialAd = new InterstitialAd(ActivityImageShow2.this);
                            interstitialAd.setAdUnitId(getString(R.string.interstitialId));
                            AdRequest adRequest = new AdRequest.Builder().build();
                            interstitialAd.loadAd(adRequest);
                            interstitialAd.setAdListener(new AdListener()
                            {
                                @Override
                                public void onAdClosed() {
                                    postShare(ActivityImageShow2.this, videoPath);
                                }

                                @Override
                                public void onAdLoaded() {
                                    if (interstitialAd.isLoaded()) {
                                        interstitialAd.show();

                                    } else {
                                        postShare(ActivityImageShow2.this, videoPath);
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    postShare(ActivityImageShow2.this, videoPath);
                                }
                            });
                        }
                    }, 3000);
                } else {
                    postShare(ActivityImageShow2.this, videoPath);
                }

            }

            @Override
            public void onItemReselected(int itemIndex, String itemName) {



                // Reselecting Download repeats the whole save, so a second press copies the file
                // again.
                File originalFile = new File(videoPath);
                String fileName = originalFile.getName();
                progressDialog = new ProgressDialog(ActivityImageShow2.this);
                progressDialog.setMessage("Downloading..."); // Setting Message
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                // The copy keeps the source name: a path ending in /a.jpg is written to <external
                // root>/NX_SaveMediaStatus/a.jpg, replacing any file already there with that name.
                String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                File saveDIR = new File(rootPath + "/NX_SaveMediaStatus");
                if (!saveDIR.exists()) {
                    // mkdirs also creates missing parents; its result is not checked, so a folder
                    // that could not be made surfaces as an IOException from copyFile.
                    saveDIR.mkdirs();
                }
                String fullPath = saveDIR.getAbsolutePath() + "/" + fileName;
                File newFile = new File(fullPath);
                try {
                    copyFile(originalFile, newFile);

                } catch (IOException e) {
                    // The dialog is closed here because copyFile only dismisses it after a
                    // successful copy.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(ActivityImageShow2.this, "Download Failed", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onItemClick(int itemIndex, String itemName) {
                 // Index 0 is Download and runs the same save steps as onItemReselected.
                 if (itemIndex==0){
                    File originalFile = new File(videoPath);
                    String fileName = originalFile.getName();
                    progressDialog = new ProgressDialog(ActivityImageShow2.this);
                    progressDialog.setMessage("Downloading..."); // Setting Message
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();

                    String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File saveDIR = new File(rootPath + "/NX_SaveMediaStatus");
                    if (!saveDIR.exists()) {
                        saveDIR.mkdirs();
                    }
                    String fullPath = saveDIR.getAbsolutePath() + "/" + fileName;
                    File newFile = new File(fullPath);
                    try {
                        copyFile(originalFile, newFile);

                    } catch (IOException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(ActivityImageShow2.this, "Download Failed", Toast.LENGTH_LONG).show();
                    }
                }
                else if (itemIndex == 1) {
                     // Same ad-then-share flow as the centre button, but it ends in shareImage
                     // directly instead of the posted share task.
                     if (LoaderUtils.isNetworkAvailable(ActivityImageShow2.this)) {
                         LoaderUtils.showLoader(ActivityImageShow2.this);
                         new Handler().postDelayed(new Runnable() {
                             @Override
                             public void run() {
                                 // Stop animation (This will be after 3 seconds)
                                 LoaderUtils.hideLoader();
                                 interstitialAd = new InterstitialAd(ActivityImageShow2.this);
                                 interstitialAd.setAdUnitId(getString(R.string.interstitialId));
                                 AdRequest adRequest = new AdRequest.Builder().build();
                                 interstitialAd.loadAd(adRequest);
                                 interstitialAd.setAdListener(new AdListener()
                                 {
                                     @Override
                                     public void onAdClosed() {
                                         shareImage(videoPath);
                                     }

                                     @Override
                                     public void onAdLoaded() {
                                         if (interstitialAd.isLoaded()) {
                                             interstitialAd.show();

                                         } else {
                                             shareImage(videoPath);
                                         }
                                     }

                                     @Override
                                     public void onAdFailedToLoad(int i) {
                                         shareImage(videoPath);
                                     }
                                 });
                             }
                         }, 3000);
                     } else {
                         shareImage(videoPath);
                     }

                }

            }
        });

        imageView = findViewById(R.id.surface_view);

        // For premium users adView is never assigned, which is why the lifecycle methods check it
        // for null.
        if (!premiumManager.isPurchased()) {

            // Find AdView as defined in your layout XML.
            adView = findViewById(R.id.mainadView);
            // Offline the banner is hidden and no ad request is made.
            if (LoaderUtils.isNetworkAvailable(this))
            {
                adView.setVisibility(View.VISIBLE);
                adView.loadAd(new AdRequest.Builder().build());
            }
            else
            {
                adView.setVisibility(View.GONE);
            }
        }

        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // "locked3" defaults to false and is written true at once, so the block below runs only
        // while the stored value is false, normally on the first open of this screen.
        locked = prefs.getBoolean("locked3", false);
        if (!locked) {
            prefs.edit().putBoolean("locked3", true).apply();
            int backgroundColor = Color.parseColor("#dd335075"); //semi transparent blue
            int textColor = Color.parseColor("#ffffff");
            int rippleColor = Color.parseColor("#ffffff");
            List<MaterialShowcaseSequence> sequence = new LinkedList<>();
            new MaterialShowcaseSequence(ActivityImageShow2.this, "sequence example");

        }
        System.gc();
    }


    /**
     * Posts the Show2ImageShareTask to a Handler on the current thread's looper, so it runs after
     * the current callback returns rather than inside it.
     */
    public static void postShare(ActivityImageShow2 activityImageShow, String videoPath) {

        new Handler().post(new Show2ImageShareTask(activityImageShow, videoPath));
    }

    @Override
    public void onDestroy() {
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
            // Hides a banner that was loaded earlier if the purchase state turned true after
            // onCreate.
            if (premiumManager.isPurchased()) {
                adView.setVisibility(View.GONE);
            }
        }
    }




    @Override
    public void onStart() {
        super.onStart();

        // Decoding happens on every start, so returning to the activity reloads the file; a null
        // bitmap leaves the view empty.
        imageView.setImageBitmap(getBitmapFromURL(videoPath));


    }
    /**
     * BitmapFactory.decodeFile returns null when the path is missing or not a decodable image, so
     * callers can receive null; the catch only covers exceptions thrown while decoding.
     */
    private Bitmap getBitmapFromURL(String path) {
        Bitmap bitmap = null;

        try {
            bitmap = BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            e.getMessage();
        }

        return bitmap;
    }



    @Override
    public void onStop() {
        super.onStop();

    }
    public void shareImage(String selectedImage) {

        // Sends the file as a single image/jpeg stream through the system chooser.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Video Editor");
        intent.setType("image/jpeg");

        // The authority is the package name plus ".provider" and must match the FileProvider
        // declared for the app; the content URI lets the receiving app read a file it has no
        // direct path to.
        Uri screenshotUri = FileProvider.getUriForFile(ActivityImageShow2.this,getPackageName()+".provider",new File(selectedImage));
        intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);

        try {
            // If no app can take the chooser, the exception is ignored and nothing is shown.
            startActivity(Intent.createChooser(intent, "Upload image via:"));
        } catch (android.content.ActivityNotFoundException ex) {
        }
    }
    /**
     * Copies src to dst on the calling thread, then requests a media scan of dst, shows a toast
     * and dismisses progressDialog, so callers must have created and shown that dialog first. When
     * dst is the same file as src, output goes to an in-memory buffer, because opening a
     * FileOutputStream on it would truncate the file before it was read.
     */
    public void copyFile(File src, File dst) throws IOException {
        try (FileInputStream in = new FileInputStream(src);
             java.io.OutputStream out = dst.equals(src) ? new java.io.ByteArrayOutputStream() : new FileOutputStream(dst)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of file, which stops the loop; a 2500-byte file is written in
            // chunks of 1024, 1024 and 452 bytes.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }

        savedPath = dst.getAbsolutePath();
        try {

            // The scan makes the copy visible to media apps and Show2ScanListener receives the
            // completion callback; any exception is swallowed so the toast and dismiss below still
            // run.
            MediaScannerConnection.scanFile(this.getApplicationContext(), new String[]{savedPath}, null, new Show2ScanListener(ActivityImageShow2.this));



        } catch (Exception ex) {

        }

        Toast.makeText(this, "Download Completed", Toast.LENGTH_LONG).show();
        progressDialog.dismiss();

    }

}
