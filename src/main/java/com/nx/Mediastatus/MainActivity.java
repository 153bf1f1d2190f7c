/*
 * Main screen with five bottom-bar buttons that this activity handles itself. Four of them put a
 * new fragment into R.id.container through openFragment. The media button instead shows a loading
 * dialog and requests a rewarded video ad, and the MainLoadCallback built with this activity
 * receives the ad's results. The header and bottom-bar views are kept in static fields so other
 * classes can reach them.
 */
package com.nx.Mediastatus;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.nx.Mediastatus.ui.main.ActivitySavedStories;
import com.nx.Mediastatus.ui.main.HomeFragment;
import com.nx.Mediastatus.ui.main.Settings;

import app.main.MainLoadCallback;
import app.media.LoaderUtils;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These are reassigned in every onCreate, so they point at the views of the most recently
     * created activity.
     */
    public static View headerLayout;
    public static View bottomBar;
    public static View mainControls;

    public RewardedVideoAd rewardedAd;
    /**
     * Reset to zero on each media tap; nothing in this class increments it.
     */
    public int retryCount = 0;
    public Fragment currentFragment;
    public Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        headerLayout = findViewById(R.id.headerLayout);
        bottomBar = findViewById(R.id.bottomBar);
        // This is the same view object as bottomBar, so a change made through either field affects
        // both.
        mainControls = bottomBar;

        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is set before any loadAd call, so no ad result arrives without a listener.
        rewardedAd.setRewardedVideoAdListener(new MainLoadCallback(this));

        for (int id : new int[]{R.id.btn_status, R.id.btn_business, R.id.btn_saved, R.id.btn_media, R.id.btn_settings}) {
            findViewById(id).setOnClickListener(this);
        }

        // After recreation, the fragment manager restores the previous fragment, and
        // currentFragment stays null until the next tap.
        if (savedInstanceState == null) {
            currentFragment = new HomeFragment();
            openFragment();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_media) {
            // the WhatsApp media section opens once the rewarded ad is done (MainLoadCallback)
            loadingDialog = new Dialog(this, R.style.ThemeWithCorners);
            loadingDialog.setContentView(R.layout.nx_loader1);
            loadingDialog.show();
            LoaderUtils.showLoader(this);
            retryCount = 0;
            reloadAd(this);
            return;
        }
        if (v.getId() == R.id.btn_status) {
            currentFragment = new HomeFragment();
        } else if (v.getId() == R.id.btn_business) {
            currentFragment = new app.gallery2.HomeFragment();
        } else if (v.getId() == R.id.btn_saved) {
            currentFragment = new ActivitySavedStories();
        } else {
            currentFragment = new Settings();
        }
        openFragment();
    }

    public static void reloadAd(MainActivity activity) {
        // The ad unit id comes from the rewardedId string resource, and every call builds a fresh
        // AdRequest.
        activity.rewardedAd.loadAd(activity.getString(R.string.rewardedId), new AdRequest.Builder().build());
    }

    public void openFragment() {
        // replace removes whatever fragment the container holds, and commit runs the transaction
        // later on the main thread rather than during this call.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment).commit();
    }
}
