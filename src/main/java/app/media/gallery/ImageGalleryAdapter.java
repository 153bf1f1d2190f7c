/*
 * Grid adapter that shows image files as thumbnails with checkboxes and tracks which files are
 * checked. Thumbnails load through Glide. Tapping one opens ActivityImageShow with the file path
 * and its grid position. Toggling a checkbox adds the file to or removes it from the selected
 * list, then reports the new count to the SelectionListener. WhatsAppImagesFragment takes that
 * selected list as the input to its delete dialog.
 */
package app.media.gallery;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nx.Mediastatus.R;
import com.nx.Mediastatus.ui.main.ActivityImageShow;

import com.bumptech.glide.Glide;
import app.media.ThemePrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageGalleryAdapter extends BaseAdapter
{
    public HashMap<String, Boolean> flags = new HashMap<>();
    public List<File> files;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Checked files, matched with File.equals, which compares paths. The owning fragment may clear
     * this same list in place to cancel a selection.
     */
    public ArrayList<File> selected;
    public SelectionListener listener;
    public ThemePrefs prefs;
    
    public ImageGalleryAdapter(final Context context, final ArrayList<File> list, final SelectionListener listener) {
        this.files = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.selected = new ArrayList<File>();
        this.listener = listener;
        final boolean[] array = new boolean[list.size()];
        this.prefs = new ThemePrefs(context);
        this.flags = this.prefs.getThemeFlags();
    }
    
    @Override
    public int getCount() {
        return this.files.size();
    }
    
    @Override
    public Object getItem(final int n) {
        return this.files.get(n);
    }
    
    @Override
    public long getItemId(final int n) {
        // The position itself is used as the id.
        return n;
    }
    
    @Override
    public View getView(final int n, View view, final ViewGroup viewGroup) {
        ImageViewHolder imageViewHolder;
        // A new row is inflated when there is no view to recycle or the recycled one is not a
        // LinearLayout; otherwise the holder stored in its tag is reused.
        if (view == null || !(view instanceof LinearLayout)) {
            final int widthPixels = this.context.getResources().getDisplayMetrics().widthPixels;
            view = this.inflater.inflate(R.layout.adapter_image_gallary, viewGroup, false);
            imageViewHolder = new ImageViewHolder();
            imageViewHolder.thumbnail = (ImageView)view.findViewById(R.id.imageView1);
            imageViewHolder.checkbox = (CheckBox)view.findViewById(R.id.checkbox);
            view.setTag(imageViewHolder);
        }
        else if (view.getTag() != null) {
            imageViewHolder = (ImageViewHolder)view.getTag();
        }
        else {
            final int widthPixels2 = this.context.getResources().getDisplayMetrics().widthPixels;
            view = this.inflater.inflate(R.layout.adapter_image_gallary, viewGroup, false);
            imageViewHolder = new ImageViewHolder();
            imageViewHolder.thumbnail = (ImageView)view.findViewById(R.id.imageView1);
            view.setTag(imageViewHolder);
        }
        // The same placeholder drawable shows while the image loads and if loading fails.
        Glide.with(this.context).load(this.files.get(n).toString()).placeholder(R.drawable.backgroundimage).error(R.drawable.backgroundimage).into(imageViewHolder.thumbnail);
        // Listeners are attached again on every bind so they capture the current position n, not
        // the one the recycled view showed before.
        imageViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final String string = ImageGalleryAdapter.this.files.get(n).toString();
                final Intent intent = new Intent(ImageGalleryAdapter.this.context, ActivityImageShow.class);
                intent.putExtra("videofilename", string);
                intent.putExtra("nosave", "nosave");
                // The index extra is the grid position, which matches the order of files.
                intent.putExtra("index", n);
                ImageGalleryAdapter.this.context.startActivity(intent);
            }
        });
        if (this.flags.get("themeFlags")) {
            // In the dark theme the checkbox is tinted white.
            imageViewHolder.checkbox.setButtonTintList(this.context.getColorStateList(R.color.white));
        }
        imageViewHolder.checkbox.setId(n);
        // The checked state comes from the selected list, not from the recycled view, so scrolling
        // does not carry ticks over to other rows.
        imageViewHolder.checkbox.setChecked(this.selected.contains(this.files.get(n)));
        imageViewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Toggles membership, so a file is never added twice. The count passed on is the
                // size after the change: with two files checked, unticking one reports 1.
                if (!ImageGalleryAdapter.this.selected.contains(ImageGalleryAdapter.this.files.get(n))) {
                    ImageGalleryAdapter.this.selected.add(ImageGalleryAdapter.this.files.get(n));
                }
                else {
                    ImageGalleryAdapter.this.selected.remove(ImageGalleryAdapter.this.files.get(n));
                }
                ImageGalleryAdapter.this.listener.onCountChanged(ImageGalleryAdapter.this.selected.size());
            }
        });
        return view;
    }

    /**
     * Receives the number of checked files after each toggle; 0 means the selection is now empty.
     */
    public interface SelectionListener
    {
        void onCountChanged(int n);
    }

    /**
     * Row widgets cached in the view's tag so each bind skips the findViewById lookups.
     */
    public class ImageViewHolder
    {
        public ImageView thumbnail;
        public CheckBox checkbox;
    }
}
