/*
 * Builds the settings screen: it inflates the layout, binds the rows, and wires each row to an
 * outside action such as a store page, a share sheet, a privacy page or a hint dialog. The theme
 * flag that ThemePrefs loads into themeFlags decides which colours are applied here and which hint
 * image the guide dialog shows. The switch and the two theme tiles each store a new choice, then
 * start MainActivity again and finish the current activity, so views created afterwards read the
 * stored value. The switch's listener is attached only after its saved state is shown, so that
 * initial setChecked does not cause a restart.
 */
package com.nx.Mediastatus.ui.main;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.nx.Mediastatus.MainActivity;
import com.nx.Mediastatus.R;

import app.media.DialogCancelListener;
import app.media.ThemePrefs;

import java.util.HashMap;

public class Settings extends Fragment {

    /**
     * Clickable rows of the settings list; each one gets its own click listener in onCreateView.
     */
    public LinearLayout rateLayout,moreLayout,shareLayout,privacyLayout,guideLayout;

    /**
     * darkLayout and lightLayout are the two theme tiles, and the active one gets the theme_bg
     * background; mainView only takes a colour in dark mode.
     */
    public RelativeLayout darkLayout, lightLayout,mainView;

    public SwitchCompat themeSwitch;

    public TextView labelText1, labelText2, labelText3, labelText4, labelText5;

    /**
     * Text views that scroll as marquees; they are set selected in onCreateView so the scrolling
     * runs.
     */
    public TextView marqueeText1, marqueeText2, marqueeText3, marqueeText4, marqueeText5;

    public ImageView backImage1, backImage2, backImage3, backImage4, backImage5;

    public ImageView iconImage1, iconImage2, iconImage3, iconImage4, iconImage5;

    public TextView lightLabel, darkLabel,titleText;

    /**
     * Replaced by the map from prefsStore in onCreateView; a true value under the key "themeFlags"
     * selects the dark styling here and in the hint dialog.
     */
    public HashMap<String, Boolean> themeFlags = new HashMap<>();

    public ThemePrefs prefsStore;

    public ScrollView scrollView;
    public AppBarLayout appBar;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

       // attachToRoot is false because the fragment manager adds the returned view to the
       // container itself.
       View root = inflater.inflate(R.layout.fragment_setting, container, false);

         rateLayout = (LinearLayout) root.findViewById(R.id.layout_rate);
         shareLayout = (LinearLayout) root.findViewById(R.id.layout_share);
         moreLayout = (LinearLayout) root.findViewById(R.id.layout_more);
         privacyLayout = (LinearLayout) root.findViewById(R.id.layout_privecy);

        guideLayout = (LinearLayout) root.findViewById(R.id.layout_Guide);
        darkLayout =  root.findViewById(R.id.Rl_Dark);
        lightLayout =  root.findViewById(R.id.Rl_Light);
        themeSwitch =  root.findViewById(R.id.switchCompat);
        mainView = root.findViewById(R.id.mian_view);

        backImage1 = root.findViewById(R.id.img_back1);
        backImage2 = root.findViewById(R.id.img_back2);
        backImage3 = root.findViewById(R.id.img_back3);
        backImage4 = root.findViewById(R.id.img_back4);
        backImage5 = root.findViewById(R.id.img_back5);
        lightLabel = root.findViewById(R.id.txtlight);
        darkLabel = root.findViewById(R.id.txtdrak);


        labelText1  = root.findViewById(R.id.txt1);
        labelText2  = root.findViewById(R.id.txt2);
        labelText3  = root.findViewById(R.id.txt3);
        labelText4  = root.findViewById(R.id.txt4);
        labelText5  = root.findViewById(R.id.txt5);

        iconImage1  = root.findViewById(R.id.img_icon1);
        iconImage2  = root.findViewById(R.id.img_icon2);
        iconImage3  = root.findViewById(R.id.img_icon3);
        iconImage4  = root.findViewById(R.id.img_icon4);
        iconImage5  = root.findViewById(R.id.img_icon5);
        scrollView = root.findViewById(R.id.id_scroll);

        marqueeText1 = root.findViewById(R.id.txt01);
        marqueeText2 = root.findViewById(R.id.txt02);
        marqueeText3 = root.findViewById(R.id.txt03);
        marqueeText4 = root.findViewById(R.id.txt04);
        marqueeText5 = root.findViewById(R.id.txt05);

        // A TextView marquee only scrolls while the view is selected or focused, so each one is
        // selected here.
        marqueeText1.setSelected(true);
        marqueeText2.setSelected(true);
        marqueeText3.setSelected(true);
        marqueeText4.setSelected(true);
        marqueeText5.setSelected(true);

        // The flag must be loaded here, before the theme branch below and before any guide dialog
        // is opened, since both read themeFlags.
        prefsStore = new ThemePrefs(getActivity());

        themeFlags = prefsStore.getThemeFlags();
        getActivity().getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);

        //01 ................  More Link

        moreLayout.setOnClickListener(new View.OnClickListener() {
            // Tries the store app's market link first; if starting it throws any exception, the
            // same publisher search opens as a web page instead.
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:"+ "Sample+Studio"));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id="+ "Sample+Studio")));
                }

            }
        });

        //02 ................  Share Link


        shareLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Sends the app name and a store link built from this package name as plain text,
                // through a chooser so the user picks the target app.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "Awesome Status File manager-WA Saver." +"\n\n" +"https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Status File manager-WA Saver With others."));

            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            // The order here is the opposite of the More row: the http store link comes first, and
            // only an ActivityNotFoundException falls back to the market link.
            public void onClick(View v) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getActivity().getPackageName())));
                }
            }
        });

        // Privacy Link

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            // Opens the privacy page in whichever app handles web links.
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://studio.example/status-file-manager-wa-story-saver")));
            }
        });


        //03 ................ Guide Link

        guideLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // A fresh dialog is built on each tap: no title bar, a 0.3 dim behind it and a
                // transparent window background so the hintdailog layout's own shape is what
                // shows.
                Dialog hintDialog = new Dialog(getActivity());
                hintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                hintDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                hintDialog.getWindow().setDimAmount(0.3f);
                hintDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                hintDialog.setContentView(R.layout.hintdailog);

                ImageView imageView  = hintDialog.findViewById(R.id.img_hint);
                ImageView closeIcon  = hintDialog.findViewById(R.id.img_close);

                // Reads themeFlags when the tap happens, so it uses the value loaded when this
                // view was created; true shows hint_black, false shows hint_light.
                if (themeFlags.get("themeFlags") ){
                    imageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.hint_black));
                }else {
                    imageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.hint_light));
                }

                // The close icon's handler is given both the fragment and this dialog.
                closeIcon.setOnClickListener(new DialogCancelListener(Settings.this,hintDialog));
                hintDialog.show();

            }
        });

        appBar = root.findViewById(R.id.toolbar_bar);
        titleText = root.findViewById(R.id.title);


        // The dark branch recolours the app bar, background, title, all five icons and labels, and
        // the switch text, and puts the theme_bg highlight on the dark tile.
        if (themeFlags.get("themeFlags")){

            themeSwitch.setChecked(true);
            appBar.setBackgroundColor(getResources().getColor(R.color.drk1));
            mainView.setBackgroundColor(getResources().getColor(R.color.drk));
            titleText.setTextColor(getResources().getColor(R.color.white));
            iconImage1.setColorFilter(getResources().getColor(R.color.drkbg));
            iconImage2.setColorFilter(getResources().getColor(R.color.drkbg));
            iconImage3.setColorFilter(getResources().getColor(R.color.drkbg));
            iconImage4.setColorFilter(getResources().getColor(R.color.drkbg));
            iconImage5.setColorFilter(getResources().getColor(R.color.drkbg));
            labelText1.setTextColor(getResources().getColor(R.color.white));
            labelText2.setTextColor(getResources().getColor(R.color.white));
            labelText3.setTextColor(getResources().getColor(R.color.white));
            labelText4.setTextColor(getResources().getColor(R.color.white));
            labelText5.setTextColor(getResources().getColor(R.color.white));
            themeSwitch.setTextColor(getResources().getColor(R.color.drkText));
            darkLayout.setBackground(getResources().getDrawable(R.drawable.theme_bg));
            lightLayout.setBackground(getResources().getDrawable(R.drawable.theme_bg1));

        } else {

            // The light branch sets only the switch, the tile highlight and the scroll view
            // colour; every other view keeps the colours from its layout.
            themeSwitch.setChecked(false);
            darkLayout.setBackground(null);
            lightLayout.setBackground(getResources().getDrawable(R.drawable.theme_bg));
            scrollView.setBackgroundColor(getResources().getColor(R.color.maing_bg));

        }

        // Attached after setChecked above, so showing the stored state does not fire this listener
        // and restart the activity.
        themeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("isChecked", "isChecked" + isChecked);
                // Writes through the store's editor directly; commit() saves synchronously, so the
                // value is on disk before MainActivity is started.
                prefsStore.editor.putBoolean("themeFlags", isChecked);
                prefsStore.editor.commit();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        // Tapping either tile stores its theme and restarts, even when that theme is already the
        // active one.
        darkLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                prefsStore.setThemeFlag(true);
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        lightLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                prefsStore.setThemeFlag(false);
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        return root;
    }


}
