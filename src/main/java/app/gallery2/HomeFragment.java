/*
 * Builds the home screen: it inflates the layout, links the tab strip to the pager, shows a banner
 * ad only when a network is available, then branches on whether the package com.whatsapp.w4b is
 * installed. When it is, the pager gets a MainPagerAdapter built on the child fragment manager and
 * the top icon launches that package. When it is not, the empty-state view replaces the tabs and
 * the icon opens the package's store listing. Last, the themeFlags entry read from ThemePrefs
 * decides whether the tabs, pager, toolbar and texts are recolored.
 */
package app.gallery2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import com.nx.Mediastatus.R;

import app.media.LoaderUtils;
import app.media.ThemePrefs;

import java.util.HashMap;

public class HomeFragment extends Fragment {
    public MainPagerAdapter pagerAdapter;
    public ViewPager pager;
    public TabLayout tabs;
    public TextView titletext, nodatatext, txtnodata;
    public ImageView open_whtsapp;
    public AdView mainadview;
    public LinearLayout nodatview;
    public ThemePrefs themePrefs;
    public AppBarLayout tootlbar;
    /**
     * Replaced in onCreateView by the map from ThemePrefs.getThemeFlags. Its themeFlags key is
     * read as a Boolean and unboxed, so that key is expected to be present.
     */
    public HashMap<String, Boolean> themeValues = new HashMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_home1, container, false);
        this.pager = (ViewPager) view.findViewById(R.id.view_pager1);
        this.open_whtsapp = (ImageView) view.findViewById(R.id.open_whtsapp);
        this.tootlbar = (AppBarLayout) view.findViewById(R.id.tootl_bar);
        this.nodatview = (LinearLayout) view.findViewById(R.id.nodatview1);
        this.nodatatext = (TextView) view.findViewById(R.id.nodata);
        this.txtnodata = (TextView) view.findViewById(R.id.txt_nodata);
        this.titletext = (TextView) view.findViewById(R.id.title);
        this.titletext.setText("Whatsapp Business Stories");
        this.tabs = (TabLayout) view.findViewById(R.id.tabs);
        // setupWithViewPager takes its tab titles from the pager's adapter, so tabs appear only
        // once the installed branch below sets one.
        this.tabs.setupWithViewPager(this.pager);
        this.open_whtsapp.setImageDrawable(getResources().getDrawable(R.drawable.ic_bw));
        this.themePrefs = new ThemePrefs(getActivity());
        this.themeValues = this.themePrefs.getThemeFlags();
        this.mainadview = (AdView) view.findViewById(R.id.mainadView1);
        // The ad view is shown and a request is sent only when LoaderUtils reports a network;
        // otherwise it is GONE and takes no layout space.
        if (LoaderUtils.isNetworkAvailable(getActivity())) {
            this.mainadview.setVisibility(View.VISIBLE);
            this.mainadview.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        } else {
            this.mainadview.setVisibility(View.GONE);
        }
        PackageManager packageManager = getActivity().getPackageManager();
        boolean isAppInstalled = false;
        // getPackageInfo throws NameNotFoundException when the package is absent, so reaching the
        // next line means it is installed; the returned info itself is not used.
        try {
            packageManager.getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);
            isAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isAppInstalled = false;
        }
        if (isAppInstalled) {
            System.out.println("App is already installed on your phone");
            Log.e("Hello", "Hello");
            // The child fragment manager ties the page fragments to this fragment's lifecycle
            // rather than the activity's.
            MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getActivity(), getChildFragmentManager());
            this.pagerAdapter = mainPagerAdapter;
            this.pager.setAdapter(mainPagerAdapter);
            this.nodatview.setVisibility(View.GONE);
            this.tabs.setVisibility(View.VISIBLE);
            this.pager.setVisibility(View.VISIBLE);
            this.open_whtsapp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // getLaunchIntentForPackage returns null when the package has no
                        // launchable activity. The NullPointerException that setFlags then throws,
                        // or any start failure, lands in the catch and falls back to the store
                        // page.
                        Intent LaunchIntent = HomeFragment.this.getActivity().getPackageManager().getLaunchIntentForPackage("com.whatsapp.w4b");
                        // NEW_TASK with RESET_TASK_IF_NEEDED runs the other app in its own task
                        // rather than on this app's back stack.
                        LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        HomeFragment.this.getActivity().startActivity(LaunchIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            // The https store page is tried first. If no activity can handle it,
                            // the market: URI is tried instead.
                            HomeFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp.w4b")));
                        } catch (ActivityNotFoundException anfe) {
                            HomeFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.whatsapp.w4b")));
                        }
                    }
                }
            });
        } else {
            System.out.println("App is not currently installed on your phone");
            this.nodatview.setVisibility(View.VISIBLE);
            this.tabs.setVisibility(View.GONE);
            // Only the tab strip is hidden; the pager stays visible but gets no adapter in this
            // branch, so the empty-state view fills the screen.
            this.pager.setVisibility(View.VISIBLE);
            Log.e("Hello==>", "Hello==>");
            this.open_whtsapp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        HomeFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp.w4b")));
                    } catch (ActivityNotFoundException e) {
                        HomeFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.whatsapp.w4b")));
                    }
                }
            });
        }
        // When the themeFlags value is true, the tabs, pager, empty-state texts, toolbar and title
        // switch to the drk, maing_bg2 and white color resources; otherwise the layout's own
        // colors stay.
        if (this.themeValues.get("themeFlags")) {
            this.tabs.setTabTextColors(getResources().getColor(R.color.drkText), getResources().getColor(R.color.drkbg));
            this.tabs.setSelectedTabIndicatorColor(getResources().getColor(R.color.drkbg));
            this.tabs.setBackgroundColor(getResources().getColor(R.color.drk1));
            this.pager.setBackgroundColor(getResources().getColor(R.color.maing_bg2));
            this.nodatatext.setTextColor(getResources().getColor(R.color.white));
            this.txtnodata.setTextColor(getResources().getColor(R.color.white));
            this.tootlbar.setBackgroundColor(getResources().getColor(R.color.drk1));
            this.titletext.setTextColor(getResources().getColor(R.color.white));
        }
        return view;
    }

}
