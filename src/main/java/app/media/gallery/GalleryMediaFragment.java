/*
 * Hosts the gallery screen: a tabbed pager fed by TabPagerAdapter, a toolbar that swaps with a
 * delete bar during selection, a button that opens an external app, and an ad banner. Its toolbar,
 * delete bar and buttons are published in static fields so child tab fragments such as
 * WhatsAppImagesFragment can toggle them and attach listeners. Those fields hold widgets only
 * after onCreateView has run. When the themeFlags preference is set, the dark theme is applied to
 * the tabs, pager, app bar and title.
 */
package app.media.gallery;

import android.content.ActivityNotFoundException;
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

import app.media.LoaderUtils;
import app.media.ThemePrefs;

import java.util.HashMap;

public class GalleryMediaFragment extends Fragment {

    public AdView adView;
    /**
     * Static so child fragments can reach them; each onCreateView overwrites them with the newest
     * view's widgets.
     */
    public static ImageView removedButton;
    public static ImageView whatsAppButton;
    public static RelativeLayout toolbar;
    public static RelativeLayout deleteBar;
    public static RelativeLayout bottomDelete;
    public AppBarLayout appBar;
    public ThemePrefs prefs;
    public HashMap<String, Boolean> flags = new HashMap<>();
    public TextView title;
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_gallary_media, viewGroup, false);
        final TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this.getActivity(), this.getChildFragmentManager());
        final ViewPager viewPager = (ViewPager)inflate.findViewById(R.id.view_pager_G);
        viewPager.setAdapter(tabPagerAdapter);
        final TabLayout tabLayout = (TabLayout)inflate.findViewById(R.id.tabs_G);
        // setupWithViewPager creates one tab per adapter page and keeps tab selection and page
        // swipes in step.
        tabLayout.setupWithViewPager(viewPager);
        GalleryMediaFragment.whatsAppButton = (ImageView)inflate.findViewById(R.id.open_whtsapp);
        GalleryMediaFragment.removedButton = (ImageView)inflate.findViewById(R.id.open_removed);
        GalleryMediaFragment.toolbar = (RelativeLayout)inflate.findViewById(R.id.changetoolbar);
        GalleryMediaFragment.deleteBar = (RelativeLayout)inflate.findViewById(R.id.rel_delete);
        GalleryMediaFragment.bottomDelete = (RelativeLayout)inflate.findViewById(R.id.bottom_delete);
        // The delete bar starts hidden; child fragments show it when a selection begins.
        GalleryMediaFragment.deleteBar.setVisibility(View.GONE);
        GalleryMediaFragment.whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                try {
                    // getLaunchIntentForPackage returns null when the package is not installed.
                    // setFlags then throws, and the catch falls back to opening the store listing.
                    final Intent launchIntentForPackage = GalleryMediaFragment.this.getActivity().getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                    launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    GalleryMediaFragment.this.getActivity().startActivity(launchIntentForPackage);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    try {
                        // The https store page is tried first; if no activity can handle it, the
                        // market: scheme link is tried instead.
                        GalleryMediaFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
                    }
                    catch (ActivityNotFoundException ex2) {
                        GalleryMediaFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.whatsapp")));
                    }
                }
            }
        });
        prefs = new ThemePrefs(getActivity());
        flags = prefs.getThemeFlags();
        appBar = inflate.findViewById(R.id.toolbar_bar);
        title = inflate.findViewById(R.id.title);
        adView = inflate.findViewById(R.id.mainadView);
        // An ad is requested only when the network check passes; otherwise the banner is hidden so
        // no empty space shows.
        if (LoaderUtils.isNetworkAvailable(getActivity())) {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        }else {
            adView.setVisibility(View.GONE);
        }
        // Dark theme: tab text, indicator, and the tab, pager and app-bar backgrounds switch to
        // the dark palette, and the title turns white.
        if (flags.get("themeFlags")) {
            tabLayout.setTabTextColors(getResources().getColor(R.color.drkText), getResources().getColor(R.color.drkbg));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.drkbg));
            tabLayout.setBackgroundColor(getResources().getColor(R.color.drk1));
            viewPager.setBackgroundColor(getResources().getColor(R.color.maing_bg2));
            appBar.setBackgroundColor(getResources().getColor(R.color.drk1));
            title.setTextColor(getResources().getColor(R.color.white));
        }
        return inflate;
    }

}
