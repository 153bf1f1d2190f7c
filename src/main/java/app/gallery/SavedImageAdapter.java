/*
 * Binds the saved-image list to the fragment's grid. Each cell shows a Glide thumbnail that opens
 * the image viewer, and a checkbox that adds or removes the item from the selection. Selection is
 * kept in two parallel places, the checked array indexed by position and the selected list of
 * items, and each click updates both. When the selection becomes empty or stops being empty, the
 * activity's toolbars swap, so the delete bar shows only while something is ticked. The fragment
 * reads selected when its delete button is pressed.
 */
package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nx.Mediastatus.MainActivity;
import com.nx.Mediastatus.R;
import com.nx.Mediastatus.ui.main.ActivityImageShow2;
import com.nx.Mediastatus.ui.main.ActivitySavedStories;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public  class SavedImageAdapter extends ArrayAdapter
{
    public LayoutInflater inflater;
    public List<ImageItem> items;
    public Context context;
    /**
     * Items currently ticked, in the order they were ticked; the fragment's delete handler passes
     * this same list object to the dialog.
     */
    public ArrayList < ImageItem > selected;
    /**
     * Tick flags, one per position, sized once from the list here, so positions beyond the list's
     * starting size have no slot.
     */
    public boolean[] checked;
    public SelectionListener listener;

    public SavedImageAdapter(Context context, int resource, List objects, SelectionListener listener)
    {

        super(context, resource, objects);
        this.items = objects;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Uses the fragment's static grid, so the fragment must assign gridView before it builds
        // this adapter.
        SavedStoriesFragment.gridView.setNumColumns(3);
        selected = new ArrayList < ImageItem > ();
        this.listener = listener;
        checked = new boolean[objects.size()];
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ImageViewHolder
    {
        public ImageView thumbnail;
        public CheckBox checkBox;

    }

    @Override
    public View getView(final int position, View convertView,  ViewGroup parent)
    {
        View row = null;
        final ImageViewHolder holder;
        // A recycled row is reused only if it is a LinearLayout that carries a holder tag;
        // otherwise a fresh row is inflated and its holder is stored as the tag.
        if (convertView != null && convertView instanceof LinearLayout)
        {
            row = convertView;

            if (convertView.getTag() != null)
            {
                holder = (ImageViewHolder) convertView.getTag();
            } else
                {
                row = inflater.inflate(R.layout.adapter_image_saved, parent, false);
                holder = new ImageViewHolder();
                holder.thumbnail = row.findViewById(R.id.imageView1);
                holder.checkBox = row.findViewById(R.id.checkbox);
                row.setTag(holder);
            }
        } else
        {
            row = inflater.inflate(R.layout.adapter_image_saved, parent, false);
            holder = new ImageViewHolder();
            holder.thumbnail = row.findViewById(R.id.imageView1);
            holder.checkBox = row.findViewById(R.id.checkbox);
            row.setTag(holder);
        }


        // Uses backgroundimage both while the thumbnail loads and if it fails to load.
        Glide.with(context).load(items.get(position).path.toString()).placeholder(R.drawable.backgroundimage).error(R.drawable.backgroundimage).into( holder.thumbnail);

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String image = items.get(position).path;
                // Starts the viewer from the fragment's static host activity rather than from
                // context, passing the path under videofilename and a nosave marker.
                Intent intent = new Intent(SavedStoriesFragment.hostActivity, ActivityImageShow2.class);
                intent.putExtra("videofilename", image);
                intent.putExtra("nosave", "nosave");
                SavedStoriesFragment.hostActivity.startActivity(intent);
            }
        });

        // The checkbox id carries the position, so the click handler can find the checked slot
        // from the view alone.
        holder.checkBox.setId(position);

        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {

                CheckBox cb = (CheckBox) v;
                int id = cb.getId();
                // Toggles by the stored flag, not by the box's own state. For example, a first
                // click on position 4 finds checked[4] false, ticks the box, appends item 4 to
                // selected and sets the flag; a second click reverses all three.
                if (checked[id])
                {
                    cb.setChecked(false);
                    selected.remove(items.get(position));
                    checked[id] = false;
                } else
                    {
                    cb.setChecked(true);
                    selected.add(items.get(position));
                    checked[id] = true;
                }

                // switch the toolbars depending on whether anything is selected
                if (selected.size() > 0) {
                    ActivitySavedStories.changeToolbarLayout.setVisibility(View.GONE);
                    ActivitySavedStories.deleteLayout.setVisibility(View.VISIBLE);
                    MainActivity.headerLayout.setVisibility(View.GONE);
                } else {
                    ActivitySavedStories.changeToolbarLayout.setVisibility(View.VISIBLE);
                    ActivitySavedStories.deleteLayout.setVisibility(View.GONE);
                    MainActivity.headerLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Restores the tick from checked, because a recycled row may still show the state of
        // another position.
        holder.checkBox.setChecked(checked[position]);
        return row;
    }
    public interface SelectionListener
    {
    }
}
