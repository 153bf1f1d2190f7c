/*
 * Pager adapter that shows one image per page from a list of files. Each page is a freshly
 * inflated view whose image Glide loads from the file path, with the same drawable used as
 * placeholder and as the error image. The returned view itself serves as the page key, so
 * isViewFromObject compares by identity and destroyItem removes exactly that view.
 */
package app.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nx.Mediastatus.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class ImagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public Context context;
    public ArrayList<File> items;

    public ImagePagerAdapter(Context context, ArrayList<File> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated with no parent and attached by hand below, because instantiateItem
        // has to add the page to the container itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_show, null);
        ImageView surfaceView = (ImageView) view.findViewById(R.id.surface_view);
        Glide.with(context).load(items.get(position).toString())
                .placeholder(R.drawable.backgroundimage).error(R.drawable.backgroundimage)
                .into(surfaceView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return o == view;
    }
}
