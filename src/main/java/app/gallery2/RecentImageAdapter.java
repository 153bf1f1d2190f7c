/*
 * Feeds a list of image files to an AdapterView, one row per file. Each row is an inflated
 * adapter_image_recent layout whose ImageView Glide fills from the file's path. Rows are recycled
 * through a tag-held RecentImageViewHolder. The same list passed to the ArrayAdapter superclass is
 * also kept here for counting and lookup.
 */
package app.gallery2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nx.Mediastatus.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class RecentImageAdapter extends ArrayAdapter {
    public Context context;
    public List<File> files;
    public LayoutInflater inflater;

    // Constructor
    public RecentImageAdapter(Context context, int layoutResourceId, List files) {
        super(context, layoutResourceId, files);
        this.files = files;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the File at that index; getItemId below returns the index itself, so ids follow
        // positions rather than files.
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecentImageViewHolder holder;
        int width = this.context.getResources().getDisplayMetrics().widthPixels;

        // A recycled view is reused only when it is a LinearLayout carrying a holder tag. Any
        // other view is dropped, and a fresh row is inflated and tagged, so later binds of that
        // row skip findViewById.
        if (convertView == null || !(convertView instanceof LinearLayout)) {
            convertView = inflater.inflate(R.layout.adapter_image_recent, parent, false);
            holder = new RecentImageViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageView1);
            convertView.setTag(holder);
        } else {
            if (convertView.getTag() != null) {
                holder = (RecentImageViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.adapter_image_recent, parent, false);
                holder = new RecentImageViewHolder();
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(holder);
            }
        }

        // Glide cancels any earlier request on the same ImageView, so a recycled row does not
        // finish loading its previous file. backgroundimage is shown while loading and on failure.
        Glide.with(this.context)
                .load(this.files.get(position).toString())
                .placeholder(R.drawable.backgroundimage)
                .error(R.drawable.backgroundimage)
                .into(holder.thumbnail);

        return convertView;
    }

    public class RecentImageViewHolder {
        public ImageView thumbnail;
    }
}
