/*
 * Binds saved videos to the video tab's grid. Each cell shows a Glide thumbnail, a play area and
 * play button that open the video player, and a checkbox for multi-select. Selection is kept both
 * in the positional checked array and in the selected list. Changing it swaps the activity's
 * toolbars, so the delete bar shows only while at least one video is ticked. The constructor sets
 * the grid to three columns and needs an Activity as its context.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nx.Mediastatus.MainActivity;
import com.nx.Mediastatus.R;
import com.nx.Mediastatus.ui.main.ActivitySavedStories;
import com.nx.Mediastatus.ui.main.ActivityVideoPlayer;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("WrongConstant")
public class SavedVideoAdapter extends ArrayAdapter<VideoItem>
{

    public ArrayList<VideoItem> items;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Videos currently ticked, in the order they were ticked.
     */
    public ArrayList<VideoItem> selected;
    /**
     * Tick flags, one per position, sized once in the constructor from the starting list.
     */
    public boolean[] checked;
    public Display display;
    public VideoSelectionListener listener;


    public class VideoViewHolder {
        public ImageView thumbnail;
        public RelativeLayout playLayout;
        public CheckBox checkBox;
        public Button playButton;

    }

    @SuppressLint("WrongConstant")
    public SavedVideoAdapter(Context context, int resource, ArrayList<VideoItem> objects, VideoSelectionListener listener) {

        super(context, resource, objects);

        this.items = objects;
        this.context = context;

        inflater = LayoutInflater.from(context);
        // Uses the video fragment's static grid, so that grid must already be assigned.
        SavedVideoFragment.gridView.setNumColumns(3);
        // Casts context to Activity, so building the adapter with any other kind of Context throws
        // ClassCastException.
        display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screen_width = size.x;
        int screen_height = size.y;
        selected = new ArrayList<VideoItem>();
        this.listener = listener;
        checked = new boolean[objects.size()];
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        System.gc();
        VideoViewHolder holder=null;
        View row = convertView;


        // A recycled row is reused only if it is a LinearLayout with a holder tag; otherwise a new
        // row is inflated and all four holder views are looked up again.
        if (convertView != null && convertView instanceof LinearLayout)
        {
            row = convertView;
            if (convertView.getTag() != null)
            {
                holder = (VideoViewHolder) convertView.getTag();
            } else
                {
                row = inflater.inflate(R.layout.adapter_video_saved, parent, false);
                holder = new VideoViewHolder();
                holder.checkBox = row.findViewById(R.id.checkbox);
                holder.thumbnail = row.findViewById(R.id.imageView1);
                holder.playButton = row.findViewById(R.id.play_img1);
                holder.playLayout = row.findViewById(R.id.play_img);
                row.setTag(holder);
            }
        } else
            {
            row = inflater.inflate(R.layout.adapter_video_saved, parent, false);
            holder = new VideoViewHolder();
            holder.thumbnail = row.findViewById(R.id.imageView1);
            holder.checkBox = row.findViewById(R.id.checkbox);
            holder.playLayout = row.findViewById(R.id.play_img);
            holder.playButton = row.findViewById(R.id.play_img1);
            row.setTag(holder);
        }


        File f = null;
        try {
            f = new File(items.get(position).path);
        } catch (Exception e) {
        }

        // Uses backgroundvideo both while the thumbnail loads and if it fails to load.
        Glide.with(context).load(items.get(position).path).placeholder(R.drawable.backgroundvideo).error(R.drawable.backgroundvideo).into( holder.thumbnail);


        // Listeners and the tick state are bound only when the list has entries.
        if (items.size() > 0)
        {
            holder.playLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String url = items.get(position).path;
                    // Starts the player with the adapter's context, passing the path under
                    // videofilename and a nosave marker.
                    Intent i = new Intent(context, ActivityVideoPlayer.class);
                    i.putExtra("videofilename", url);
                    i.putExtra("nosave", "nosave");
                    context.startActivity(i);
                }
            });

            // A final copy of holder, so the anonymous listener below can capture it.
            final VideoViewHolder finalHolder = holder;
            holder.playButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Forwards to the play area, so both controls run the same player-launch
                    // handler.
                    finalHolder.playLayout.performClick();
                }
            });

            // The checkbox id stores the position, so the click handler can find the checked slot
            // from the view.
            holder.checkBox.setId(position);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    CheckBox cb = (CheckBox) v;
                    int id = cb.getId();
                    // Toggles by the stored flag. For example, a first click on position 2 ticks
                    // the box, appends item 2 to selected and sets checked[2]; a second click
                    // undoes all three.
                    if (checked[id]) {
                        cb.setChecked(false);
                        selected.remove(items.get(position));
                        checked[id] = false;

                    } else {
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


            // Restores the tick from checked, because a recycled row may show another position's
            // state.
            holder.checkBox.setChecked(checked[position]);

        }

        System.gc();
        return row;

    }

    public interface VideoSelectionListener {
    }

}
