/*
 * Plays a video file whose path arrives in the launching intent and offers a bottom navigation bar
 * to save or share it. onCreate reads the path and theme flags, styles the bar, wires its clicks
 * and sets up the banner ad; onStart then binds the path to the VideoView and starts playback.
 * Saving goes through copyFile, which shares the progressDialog field with its callers and
 * dismisses it once the copy succeeds. Sharing while online waits three seconds behind a loader,
 * tries an interstitial ad, and shares after the ad closes or fails to load.
 */
package com.nx.Mediastatus.ui.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.luseen.spacenavigation.SpaceNavigationView;
import com.nx.Mediastatus.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.luseen.spacenavigation.SpaceItem;
import com.luseen.spacenavigation.SpaceOnClickListener;
import app.media.VideoShareTask;
import app.media.VideoScanListener;
import app.media.LoaderUtils;
import app.media.VideoSettings;
import app.media.ThemePrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class ActivityVideoPlayer extends Activity {

    public AdView adView;

    public File videoFile;
    /**
     * Absolute path of the last copy written by copyFile, handed to the media scan.
     */
    public String savedPath;
    public String videoPath;
    /**
     * Answers isPurchased, which decides whether the banner ad is shown in onCreate and hidden in
     * onResume.
     */
    public VideoSettings adManager;
    public InterstitialAd interstitialAd;
    /**
     * Created anew by each download click; copyFile dismisses it on success and the caller's catch
     * dismisses it on failure.
     */
    public ProgressDialog progressDialog;
    public VideoView videoView;
    public MediaController mediaController;
    /**
     * Read from the MyPrefs store under the key locked2, defaulting to false.
     */
    public boolean locked;
    public SharedPreferences prefs;
    public SpaceNavigationView navigationView;
    /**
     * Replaced in onCreate by the map from ThemePrefs; the entry themeFlags being true selects the
     * dark colours.
     */
    public HashMap<String, Boolean> themeFlags = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        adManager = VideoSettings.getInstance(ActivityVideoPlayer.this);
        // The launching intent must carry extras holding videofilename; this path is the one
        // played, copied and shared.
        videoPath = getIntent().getExtras().getString("videofilename");
        getIntent().getExtras().getString("nosave");
        flagReader = new ThemePrefs(this);
        themeFlags = flagReader.getThemeFlags();

        navigationView =  findViewById(R.id.nav_view);
        navigationView.savedInstanceState = savedInstanceState;
        navigationView.setCentreButtonIcon(R.drawable.ic_whatsapp_logo);
        navigationView.spaceItems.add(new SpaceItem("Download", R.drawable.ic_download));
        navigationView.spaceItems.add(new SpaceItem("Share", R.drawable.ic_share));
        navigationView.isCentreButtonSelectable = true;
        navigationView.setCentreButtonIconColorFilterEnabled(false);

        // The dark branch also sets the bar background, while the light branch keeps the layout's
        // background and uses txtcolor for the active item and ripple.
        if(themeFlags.get("themeFlags") == true){
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
            navigationView.setSpaceBackgroundColor(getResources().getColor(R.color.drk));
            navigationView.setCentreButtonColor(ContextCompat.getColor(this, R.color.whatsaoo));
            navigationView.setCentreButtonRippleColor(ContextCompat.getColor(this, R.color.drkbg));
            navigationView.setActiveSpaceItemColor(ContextCompat.getColor(this, R.color.drkbg));
        }
        else{
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
            navigationView.setCentreButtonColor(ContextCompat.getColor(this, R.color.whatsaoo));
            navigationView.setActiveSpaceItemColor(ContextCompat.getColor(this, R.color.txtcolor));
            navigationView.setCentreButtonRippleColor(ContextCompat.getColor(this, R.color.txtcolor));
        }
        navigationView.setSpaceOnClickListener(new SpaceOnClickListener() {
            // centre button: show an interstitial ad when online, then share
            @Override
            public void onCentreButtonClick() {
                navigationView.isCentreButtonSelectable = true;
                if (LoaderUtils.isNetworkAvailable(ActivityVideoPlayer.this)){
                    LoaderUtils.showLoader(ActivityVideoPlayer.this);
                    // The loader stays up for 3000 ms before the ad is even requested, so an
                    // online share waits at least that long.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoaderUtils.hideLoader();
                            interstitialAd = new InterstitialAd(ActivityVideoPlayer.this);
                            interstitialAd.setAdUnitId(getString(R.string.interstitialId));
                            AdRequest adRequest = new AdRequest.Builder().build();
                            interstitialAd.loadAd(adRequest);
                            // Every outcome ends in one share: a failed load shares at once, a
                            // successful load shows the ad, and the share follows in onAdClosed.
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                   postShare(ActivityVideoPlayer.this,videoPath);
                                }

                                @Override
                                public void onAdLoaded() {
                                    if (interstitialAd.isLoaded()){
                                        interstitialAd.show();
                                    }else {
                                        postShare(ActivityVideoPlayer.this,videoPath);
                                    }
                                }

                                @Override
                                public void onAdClosed() {
                                    postShare(ActivityVideoPlayer.this,videoPath);
                                }
                            });
                        }
                    }, 3000);
                }else {
                    // Offline skips the loader and the ad and shares straight away.
                    postShare(ActivityVideoPlayer.this,videoPath);
                }
            }

            @Override
            public void onItemReselected(int itemIndex, String itemName) {
                videoFile = new File(videoPath);
                String name = videoFile.getName();
                progressDialog = new ProgressDialog(ActivityVideoPlayer.this);
                progressDialog.setMessage("Downloading...");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                // The destination folder NX_SaveMediaStatus sits under the external storage root
                // and is created with its parents if missing.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "NX_SaveMediaStatus";
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // For videoPath /a/b/clip.mp4 the target becomes
                // <root>/NX_SaveMediaStatus/clip.mp4; the source name is kept, so saving the same
                // video again overwrites the earlier copy.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(file.getAbsolutePath());
                stringBuilder.append("/");
                stringBuilder.append(name);
                try {
                    copyFile(videoFile,new File(stringBuilder.toString()));
                } catch (IOException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(ActivityVideoPlayer.this, "Download Failed", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onItemClick(int itemIndex, String itemName) {
                // Index 0 is Download and index 1 is Share, in the order the items were added in
                // onCreate.
                if (itemIndex == 0){
                    videoFile = new File(videoPath);
                    String name = videoFile.getName();
                    progressDialog = new ProgressDialog(ActivityVideoPlayer.this);
                    progressDialog.setMessage("Downloading...");
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "NX_SaveMediaStatus";
                    File file = new File(path);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(file.getAbsolutePath());
                    stringBuilder.append("/");
                    stringBuilder.append(name);
                    try {
                        copyFile(videoFile,new File(stringBuilder.toString()));
                    } catch (IOException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(ActivityVideoPlayer.this, "Download Failed", Toast.LENGTH_LONG).show();
                    }
                }
                else if(itemIndex == 1){
                    // Same ad-then-share flow as the centre button, but it ends in shareVideo
                    // instead of postShare.
                    if (LoaderUtils.isNetworkAvailable(ActivityVideoPlayer.this)){
                        LoaderUtils.showLoader(ActivityVideoPlayer.this);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LoaderUtils.hideLoader();
                                interstitialAd = new InterstitialAd(ActivityVideoPlayer.this);
                                interstitialAd.setAdUnitId(getString(R.string.interstitialId));
                                AdRequest adRequest = new AdRequest.Builder().build();
                                interstitialAd.loadAd(adRequest);
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        shareVideo(videoPath);
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                        if (interstitialAd.isLoaded()){
                                            interstitialAd.show();
                                        }else {
                                            shareVideo(videoPath);
                                        }
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        shareVideo(videoPath);
                                    }
                                });
                            }
                        }, 3000);
                    }else {
                        shareVideo(videoPath);
                    }

                }


            }


        });

        videoView = (VideoView)findViewById(R.id.surface_view);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Marks playback to start again the next time the activity starts.
                shouldPlay = true;
            }
        });
        // Only non-purchasers get a banner; for purchasers adView stays null, so the lifecycle
        // methods below skip it, and offline it is hidden without a request.
        if (!adManager.isPurchased()){
            adView = findViewById(R.id.mainadView);
            if (LoaderUtils.isNetworkAvailable(ActivityVideoPlayer.this)){
                adView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }else {
                adView.setVisibility(View.GONE);
            }
        }
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        locked = prefs.getBoolean("locked2", false);

        System.gc();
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
        // A purchase made after onCreate hides the banner that was already loaded when the user
        // returns.
        if (!(adView == null)) {
            if (adManager.isPurchased()){
                adView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts true and is set true again at completion; onStart plays when it is true and otherwise
     * seeks to 1 ms so a frame is shown.
     */
    public boolean shouldPlay = true;
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from the background reopens the file and, with
        // shouldPlay true, plays it from the beginning.
        videoView.setVideoPath(videoPath);
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);
        videoView.requestFocus();
        if (shouldPlay) {
            videoView.start();
        } else {
            videoView.seekTo(1);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    /**
     * Posts a VideoShareTask for the path to the current thread's looper; only the centre button
     * uses this route.
     */
    public static void postShare(ActivityVideoPlayer act, final String path){
        Handler handler = new Handler();
        handler.post(new VideoShareTask(act,path));

    }

    /**
     * Builds an ACTION_SEND chooser for a FileProvider content URI. The authority, package name
     * plus .provider, must match a provider the app declares, and the read grant lets the chosen
     * app open the URI.
     */
    public void shareVideo(final String path){
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent share1 = new Intent(Intent.ACTION_SEND);
                share1.putExtra(Intent.EXTRA_STREAM, androidx.core.content.FileProvider.getUriForFile(ActivityVideoPlayer.this, getPackageName() + ".provider", new File(path)));
                share1.setType("video/*");
                share1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share1, "Share image File"));
            }
        });

    }
    /**
     * Copies sourceFile into destFile in 1024-byte chunks, then records the path, asks the media
     * scanner to index it and reports completion. Callers must show progressDialog first, because
     * it is dismissed at the end without a null check.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        try (FileInputStream in = new FileInputStream(sourceFile);
             java.io.OutputStream out = destFile.equals(sourceFile) ? new java.io.ByteArrayOutputStream() : new FileOutputStream(destFile)) {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = in.read(buffer);
                // read returns -1 at end of stream; a 0 also ends the loop.
                if (read <= 0) {
                    break;
                }
                out.write(buffer, 0, read);
            }
        }
        this.savedPath = destFile.getAbsolutePath();
        // Scan errors are swallowed, so a failed scan still reports the download as completed.
        try {
            MediaScannerConnection.scanFile(getApplicationContext(),new String[]{this.savedPath},null,new VideoScanListener(this));
        } catch (Exception e) {
        }
        Toast.makeText(this, "Download Completed", Toast.LENGTH_LONG).show();
        this.progressDialog.dismiss();
    }
    /**
     * Set in onCreate and used there once to load themeFlags.
     */
    public ThemePrefs flagReader;
}
