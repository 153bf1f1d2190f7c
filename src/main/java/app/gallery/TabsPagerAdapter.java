package app.gallery;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import c.m.d.r;
import c.m.d.w;

import com.nx.Mediastatus.R;

public class TabsPagerAdapter extends w {

    public final Context context;

    public TabsPagerAdapter(Context context, r fm) {
        super(fm);
        this.context = context;
    }

    @StringRes
    public static final int[] tabTitles = new int[]{

            R.string.tab_text_1,
            R.string.tab_text_2

        };

    @Override
    public Fragment b(int position) {
        switch (position) {
            case 0:
                return new SavedVideoFragment();
            case 1:
                return new SavedStoriesFragment();
            default:
                return null;
        }
    }

    @Override
    public CharSequence a(int position) {
        return context.getResources().getString(tabTitles[position]);
    }

    @Override
    public int a() {
        return 2;
    }
}
