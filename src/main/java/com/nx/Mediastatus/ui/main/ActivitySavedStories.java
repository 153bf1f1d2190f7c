/*
 * Fragment that shows saved-media tabs from TabsPagerAdapter in a ViewPager linked to a TabLayout,
 * plus a button that opens WhatsApp. It loads a banner ad only when a network is available and
 * recolours the tabs, pager, app bar and title when the "themeFlags" theme value is true. The
 * buttons and toolbar and delete layouts are kept in static fields, so they can be reached without
 * an instance of this fragment and always refer to the views of the most recently created layout.
 */
package com.nx.Mediastatus.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.nx.Mediastatus.R;

import com.google.android.gms.ads.AdRequest;
import app.gallery.TabsPagerAdapter;
import app.media.LoaderUtils;
import app.media.ThemePrefs;

import java.util.HashMap;

public class ActivitySavedStories extends Fragment {

    public AdView adView;
    public HashMap<String, Boolean> themeFlags = new HashMap<>();

    public ThemePrefs settingsStore;
    public AppBarLayout appBar;
    public TextView titleView;
    public ViewPager viewPager;
    /**
     * Static, so each onCreateView overwrites them with the views of the newest layout.
     */
    public static ImageView whatsappButton, removedButton;
    public static RelativeLayout changeToolbarLayout,deleteLayout,bottomDeleteLayout,deleteView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_gallary, container , false);
        // The child fragment manager is used because the page fragments live inside this fragment,
        // not directly in the activity.
        TabsPagerAdapter tabsPagerAdapter = new TabsPagerAdapter(getActivity(), getChildFragmentManager());
        viewPager = root.findViewById(R.id.view_pager);
        viewPager.setAdapter(tabsPagerAdapter);
        TabLayout tabs = root.findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
        whatsappButton = root.findViewById(R.id.open_whtsapp);
        removedButton= root.findViewById(R.id.open_removed1);
        whatsappButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                try {
                    // getLaunchIntentForPackage returns null when WhatsApp is not installed, so
                    // setFlags then throws and control falls to the store fallback below.
                    Intent whatsApp = getActivity().getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                    whatsApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    getActivity().startActivity(whatsApp);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // The web store page is tried first; the market: URI is used only if no
                        // app can open the web link.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp")));
                    }
                }

            }


        });


        settingsStore = new ThemePrefs(getActivity());
        themeFlags = settingsStore.getThemeFlags();
        appBar = root.findViewById(R.id.toolbar_bar);
        titleView = root.findViewById(R.id.title);

        adView = root.findViewById(R.id.mainadView);
        if (LoaderUtils.isNetworkAvailable(getActivity()))
        {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder().build());
        }
        else
        {
            // Offline the ad view is hidden and no ad request is made.
            adView.setVisibility(View.GONE);
        }


        changeToolbarLayout=root.findViewById(R.id.changetoolbar1);
        deleteLayout=root.findViewById(R.id.rel_delete1);
        bottomDeleteLayout=root.findViewById(R.id.bottom_delete);
        deleteView=root.findViewById(R.id.delete_view);
        // The delete bar starts hidden each time the view is created.
        deleteLayout.setVisibility(View.GONE);
        // Only the dark theme changes colours here; otherwise the layout's own colours stay in
        // place.
        if (themeFlags.get("themeFlags") ) {
            tabs.setTabTextColors(getResources().getColor(R.color.drkText), getResources().getColor(R.color.drkbg));
            tabs.setSelectedTabIndicatorColor(getResources().getColor(R.color.drkbg));
            tabs.setBackgroundColor(getResources().getColor(R.color.drk1));
            viewPager.setBackgroundColor(getResources().getColor(R.color.maing_bg2));
            appBar.setBackgroundColor(getResources().getColor(R.color.drk1));
            titleView.setTextColor(getResources().getColor(R.color.white));
        }



        return root;

    }





}
