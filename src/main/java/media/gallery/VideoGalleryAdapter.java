/*
 * Binds a list of video files to a grid where each cell shows a Glide thumbnail, a play area that
 * opens ActivityVideoPlayer, and a checkbox. The adapter owns selectedFiles, the list of checked
 * File objects. Each checkbox tap toggles its file in that list and reports the new size to the
 * listener, which GalleryFragment uses to enter or leave selection mode. Checkbox state is rebuilt
 * from selectedFiles on every bind, so recycled cells stay correct while scrolling.
 */
package media.gallery;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nx.Mediastatus.R;
import com.nx.Mediastatus.ui.main.ActivityVideoPlayer;

import com.bumptech.glide.Glide;
import app.media.ThemePrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class VideoGalleryAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public ArrayList<File> videoFiles = new ArrayList<>();
    /**
     * Starts empty for each adapter; GalleryFragment holds a reference to this same list, not a
     * copy.
     */
    public ArrayList<File> selectedFiles = new ArrayList<>();
    public ThemePrefs themePrefs;
    public HashMap<String, Boolean> themeValues = new HashMap<>();
    public VideoSelectionListener listener;

    // Constructor
    public VideoGalleryAdapter(Context context, ArrayList<File> videoFiles, GalleryFragment listener) {
        this.context = context;
        this.selectedFiles = new ArrayList<>();
        this.videoFiles = videoFiles;
        this.listener = listener;
        themePrefs = new ThemePrefs(this.context);
        themeValues = themePrefs.getThemeFlags();
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return videoFiles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the File; code that needs the file must index
        // videoFiles.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GalleryViewHolder holder;
        System.gc();

        // Initialize the view if it's null or not a LinearLayout
        if (convertView == null || !(convertView instanceof LinearLayout)) {
            convertView = inflater.inflate(R.layout.adapter_video_gallary, parent, false);
            holder = new GalleryViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.playButton = (RelativeLayout) convertView.findViewById(R.id.play_img);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else if (convertView.getTag() != null) {
            holder = (GalleryViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.adapter_video_gallary, parent, false);
            holder = new GalleryViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.playButton = (RelativeLayout) convertView.findViewById(R.id.play_img);
            convertView.setTag(holder);
        }

        // Load thumbnail
        Glide.with(this.context)
                .load(videoFiles.get(position))
                .placeholder(R.drawable.backgroundvideo)
                .error(R.drawable.backgroundvideo)
                .into(holder.thumbnail);

        // Play button listener
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides the path in videofilename, this intent carries a nosave extra, and it is
                // started from the adapter's own context.
                String videofilename = videoFiles.get(position).toString();
                Intent intent = new Intent(context, ActivityVideoPlayer.class);
                intent.putExtra("videofilename", videofilename);
                intent.putExtra("nosave", "nosave");
                context.startActivity(intent);
            }
        });

        // Theme color setup for checkbox
        if (themeValues.get("themeFlags")) {
            // Applied only when themeFlags is true; Context.getColorStateList needs API level 23
            // or later.
            holder.checkBox.setButtonTintList(context.getColorStateList(R.color.white));
        }
        holder.checkBox.setId(position);
        // The checked state comes from the selection list, not from the recycled view; scrolling a
        // checked file off screen and back shows it checked again.
        holder.checkBox.setChecked(selectedFiles.contains(videoFiles.get(position)));

        // Checkbox click listener
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unchecked file is added and a checked one removed, then the new count goes to
                // the listener. Going from 1 to 0 tells GalleryFragment to leave selection mode.
                if (!selectedFiles.contains(videoFiles.get(position))) {
                    selectedFiles.add(videoFiles.get(position));
                } else {
                    selectedFiles.remove(videoFiles.get(position));
                }
                listener.onSelectionChanged(selectedFiles.size());
            }
        });

        System.gc();
        return convertView;
    }

    // ViewHolder class
    public class GalleryViewHolder {
        public ImageView thumbnail;
        public RelativeLayout playButton;
        public CheckBox checkBox;
    }

    /**
     * Implemented by GalleryFragment; called after every checkbox toggle with the number of
     * checked files.
     */
    public interface VideoSelectionListener {
        public void onSelectionChanged(int selectedFilesSize);
    }
}
