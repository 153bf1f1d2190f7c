package app.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nx.Mediastatus.R;

import d.b.a.b_2;
import d.b.a.i_2;

import java.io.File;
import java.util.ArrayList;

public class ImagePagerAdapter extends c.z.a.a {

    public Context context;
    public ArrayList<File> items;

    public ImagePagerAdapter(Context context, ArrayList<File> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int a() {
        return items.size();
    }

    @Override
    public Object a(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_show, null);
        ImageView surfaceView = (ImageView) view.findViewById(R.id.surface_view);
        i_2 load = (i_2) ((i_2) b_2.b(context).a(items.get(position).toString())
                .b(R.drawable.backgroundimage)).a(R.drawable.backgroundimage);
        load.a(surfaceView);
        container.addView(view);
        return view;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean a(View view, Object o) {
        return o == view;
    }
}
