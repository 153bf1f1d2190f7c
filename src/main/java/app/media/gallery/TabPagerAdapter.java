package app.media.gallery;

import android.content.Context;

import androidx.fragment.app.Fragment;

import c.m.d.r;
import c.m.d.w;

import com.nx.Mediastatus.R;

import app.media.documents.DocumentsFragment;
import media.gallery.GalleryFragment;
import media.viewer.pager.audio.WhatsAppAudioFragment;

public class TabPagerAdapter extends w {

    public static final int[] TAB_TITLES = new int[]{
            R.string.tab_textm_1,
            R.string.tab_textm_2,
            R.string.tab_textm_3,
            R.string.tab_textm_4
    };

    public final Context context;

    public TabPagerAdapter(Context context, r fa) {
        super(fa);
        this.context = context;
    }

    // Title of the tab at the given position
    @Override
    public CharSequence a(int position) {
        return context.getResources().getString(TAB_TITLES[position]);
    }

    // Fragment shown on the tab at the given position
    @Override
    public Fragment b(int position) {
        switch (position) {
            case 0:
                return new GalleryFragment();
            case 1:
                return new WhatsAppImagesFragment();
            case 2:
                return new WhatsAppAudioFragment();
            case 3:
                return new DocumentsFragment();
            default:
                return null;
        }
    }

    @Override
    public int a() {
        // Show total pages.
        return 4;
    }
}
