/*
 * Builds the home screen: inflates the layout, gives the ViewPager a TabPagerAdapter and links the
 * TabLayout to it so the tabs follow swipes. A header button launches the package com.whatsapp and
 * falls back to its store listing. A banner ad loads only when the network is up. When the
 * themeFlags entry is true, a dark theme recolours the tabs, pager, toolbar and title.
 */
package com.nx.Mediastatus.ui.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.nx.Mediastatus.R;

import com.google.android.gms.ads.AdRequest;
import app.media.LoaderUtils;
import app.media.TabPagerAdapter;
import app.media.ThemePrefs;

import java.util.HashMap;

public class HomeFragment extends Fragment {

    public AdView adView;
    public TextView titleView;
    public AppBarLayout appBar;
    public ImageView whatsappButton;
    public ThemePrefs themeReader;
    public HashMap<String, Boolean> themeFlags = new HashMap<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(com.nx.Mediastatus.R.layout.fragment_home, container, false);
        // Uses the child fragment manager because the pages are fragments nested inside this one.
        final TabPagerAdapter pagerAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager());
        final ViewPager viewPager = view.findViewById(com.nx.Mediastatus.R.id.view_pager);
        whatsappButton = view.findViewById(R.id.open_whtsapp);
        appBar = view.findViewById(com.nx.Mediastatus.R.id.tootl_bar);
        titleView = view.findViewById(R.id.title);
        viewPager.setAdapter(pagerAdapter);
        final TabLayout tabLayout = view.findViewById(com.nx.Mediastatus.R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // launch WhatsApp; fall back to the Play Store page
                    Intent i = getActivity().getPackageManager()
                            .getLaunchIntentForPackage("com.whatsapp");
                    // getLaunchIntentForPackage returns null when the package is not installed, so
                    // this call throws and control falls to the catch.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    getActivity().startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    {
                        try {
                            // The https listing is tried first; the market scheme is used only
                            // when no activity can open the https link.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
                        }catch (ActivityNotFoundException anfe){
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp")));
                        }
                    }
                }
            }
        });

        themeReader = new ThemePrefs(getActivity());
        themeFlags = themeReader.getThemeFlags();

        adView = (AdView) view.findViewById(R.id.mainadView);
        // Offline hides the banner without sending an ad request.
        if (LoaderUtils.isNetworkAvailable(getActivity())){
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }else {
            adView.setVisibility(View.GONE);
        }

        // Only the dark case changes colours; otherwise the layout's defaults stay in place.
        if(themeFlags.get("themeFlags") == true){
            tabLayout.setTabTextColors(getResources().getColor(R.color.drkText), getResources().getColor(R.color.drkbg));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.drkbg));
            tabLayout.setBackgroundColor(getResources().getColor(R.color.drk1));
            viewPager.setBackgroundColor(getResources().getColor(R.color.maing_bg2));
            appBar.setBackgroundColor(getResources().getColor(R.color.drk1));
            titleView.setTextColor(getResources().getColor(R.color.white));

        }

        return view;
    }
}
