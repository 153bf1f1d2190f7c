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

import d.c.b.b.a.b_2;
import d.c.b.b.a.d_2;
import d.c.b.b.a.i_2;
import d.d.a.j_2;
import d.d.a.p;
import app.media.Show2ImageShareTask;
import app.media.Show2ScanListener;
import app.media.LoaderUtils;
import app.media.VideoSettings;
import app.media.ThemePrefs;

import j.a.a.a.g_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ActivityImageShow2 extends Activity {

public String videoPath;

    public String savedPath;
    public HashMap<String, Boolean> themeFlags = new HashMap<>();
    public ThemePrefs settingsStore;
    public SpaceNavigationView navView;
    public ProgressDialog progressDialog;

    public VideoSettings premiumManager;
    public boolean locked;
    public ImageView imageView;
    public SharedPreferences prefs;
    public AdView adView;
    public static i_2 interstitialAd;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show2);
        premiumManager = VideoSettings.getInstance(this);
        videoPath = getIntent().getExtras().getString("videofilename");
       String nosave=getIntent().getExtras().getString("nosave");

        settingsStore = new ThemePrefs(ActivityImageShow2.this);
        themeFlags = settingsStore.getThemeFlags();
        navView = findViewById(R.id.nav_view);
        navView.n=savedInstanceState;


        navView.setCentreButtonIcon(R.drawable.ic_whatsapp_logo);
        navView.g.add(new j_2("Download", R.drawable.ic_download));
        navView.g.add(new j_2("Share", R.drawable.ic_share));

        navView.Q=true;

        navView.setCentreButtonIconColorFilterEnabled(false);

        if(themeFlags.get("themeFlags") ){
            getWindow().setStatusBarColor(c.i.e.a.a(this, R.color.black));
            navView.setSpaceBackgroundColor(getResources().getColor(R.color.drk));
            navView.setCentreButtonColor(c.i.e.a.a(this, R.color.whatsaoo));
        } else{
            getWindow().setStatusBarColor(c.i.e.a.a(this, R.color.black));
            navView.setCentreButtonColor(c.i.e.a.a(this, R.color.whatsaoo));
            navView.setActiveSpaceItemColor(c.i.e.a.a(this, R.color.txtcolor));
            navView.setCentreButtonRippleColor(c.i.e.a.a(this, R.color.txtcolor));
        }
        navView.setSpaceOnClickListener(new p() {
            @Override
            public void a() {
                navView.Q=true ;
                if (LoaderUtils.isNetworkAvailable(ActivityImageShow2.this)) {
                    LoaderUtils.showLoader(ActivityImageShow2.this);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Stop animation (This will be after 3 seconds)
                            LoaderUtils.hideLoader();
                            interstitialAd = new i_2(ActivityImageShow2.this);
                            interstitialAd.a(getString(R.string.interstitialId));
                            d_2 adRequest = new d_2.a().a();
                            interstitialAd.a(adRequest);
                            interstitialAd.a(new b_2()
                            {
                                @Override
                                public void a() {
                                    postShare(ActivityImageShow2.this, videoPath);
                                }

                                @Override
                                public void d() {
                                    if (interstitialAd.a()) {
                                        interstitialAd.b();

                                    } else {
                                        postShare(ActivityImageShow2.this, videoPath);
                                    }
                                }

                                @Override
                                public void a(int i) {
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
            public void b(int itemIndex, String itemName) {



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
                }

            }

            @Override
            public void a(int itemIndex, String itemName) {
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
                    }
                }
                else if (itemIndex == 1) {
                     if (LoaderUtils.isNetworkAvailable(ActivityImageShow2.this)) {
                         LoaderUtils.showLoader(ActivityImageShow2.this);
                         new Handler().postDelayed(new Runnable() {
                             @Override
                             public void run() {
                                 // Stop animation (This will be after 3 seconds)
                                 LoaderUtils.hideLoader();
                                 interstitialAd = new i_2(ActivityImageShow2.this);
                                 interstitialAd.a(getString(R.string.interstitialId));
                                 d_2 adRequest = new d_2.a().a();
                                 interstitialAd.a(adRequest);
                                 interstitialAd.a(new b_2()
                                 {
                                     @Override
                                     public void a() {
                                         shareImage(videoPath);
                                     }

                                     @Override
                                     public void d() {
                                         if (interstitialAd.a()) {
                                             interstitialAd.b();

                                         } else {
                                             shareImage(videoPath);
                                         }
                                     }

                                     @Override
                                     public void a(int i) {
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

        if (!premiumManager.isPurchased()) {

            // Find AdView as defined in your layout XML.
            adView = findViewById(R.id.mainadView);
            if (LoaderUtils.isNetworkAvailable(this))
            {
                adView.setVisibility(View.VISIBLE);
                adView.a(new d_2.a().a());
            }
            else
            {
                adView.setVisibility(View.GONE);
            }
        }

        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        locked = prefs.getBoolean("locked3", false);
        if (!locked) {
            prefs.edit().putBoolean("locked3", true).apply();
            int backgroundColor = Color.parseColor("#dd335075"); //semi transparent blue
            int textColor = Color.parseColor("#ffffff");
            int rippleColor = Color.parseColor("#ffffff");
            List<g_2> sequence = new LinkedList<>();
            new g_2(ActivityImageShow2.this, "sequence example");

        }
        System.gc();
    }


    public static void postShare(ActivityImageShow2 activityImageShow, String videoPath) {

        new Handler().post(new Show2ImageShareTask(activityImageShow, videoPath));
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.b();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.c();
        }
        if (adView != null) {
            if (premiumManager.isPurchased()) {
                adView.setVisibility(View.GONE);
            }
        }
    }




    @Override
    public void onStart() {
        super.onStart();

        imageView.setImageBitmap(getBitmapFromURL(videoPath));


    }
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

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Video Editor");
        intent.setType("image/jpeg");

        Uri screenshotUri = FileProvider.a(ActivityImageShow2.this,getPackageName()+".provider",new File(selectedImage));
        intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);

        try {
            startActivity(Intent.createChooser(intent, "Upload image via:"));
        } catch (android.content.ActivityNotFoundException ex) {
        }
    }
    public void copyFile(File src, File dst) throws IOException {
        FileInputStream in = new FileInputStream(src);
        FileOutputStream out = new FileOutputStream(dst);

        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();

        savedPath = dst.getAbsolutePath();
        try {

            MediaScannerConnection.scanFile(this.getApplicationContext(), new String[]{savedPath}, null, new Show2ScanListener(ActivityImageShow2.this));



        } catch (Exception ex) {

        }

        Toast.makeText(this, "Download Completed", Toast.LENGTH_LONG).show();
        progressDialog.dismiss();

    }

}
