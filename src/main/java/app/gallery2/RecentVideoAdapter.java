/*
 * Feeds a list of video files to an AdapterView. Each row shows a Glide-decoded thumbnail with a
 * play button over a clickable container. Tapping the container builds an intent for
 * ActivityVideoPlayer with the file path as videofilename and starts it through the static
 * VideoFragment.activity; the play button just forwards its tap to the container. Rows are
 * recycled through a tag-held RecentVideoViewHolder.
 */
package app.gallery2;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nx.Mediastatus.R;
import com.nx.Mediastatus.ui.main.ActivityVideoPlayer;

import com.bumptech.glide.Glide;
import app.media.VideoFragment;

import java.io.File;
import java.util.ArrayList;

public class RecentVideoAdapter extends ArrayAdapter<File> {
    public Context context;
    public ArrayList<File> videos;
    public LayoutInflater inflater;
    public Display display;
    // Constructor
    public RecentVideoAdapter(Context context, int layoutResourceId, ArrayList videos) {
        super(context, layoutResourceId, videos);
        this.videos = videos;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The context is cast to Activity to reach its WindowManager, so this adapter must be
        // built with an Activity; any other Context throws ClassCastException.
        this.display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        this.display.getSize(point);
        int width = point.x;
        int height = point.y;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RecentVideoViewHolder holder;
        System.gc();
        // Only a LinearLayout that carries a holder tag is reused; anything else is replaced by a
        // newly inflated, tagged row with all three views looked up.
        if (convertView == null || !(convertView instanceof LinearLayout)) {
            convertView = inflater.inflate(R.layout.adapter_video_recent, parent, false);
            holder = new RecentVideoViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.playButton = (Button) convertView.findViewById(R.id.play_img);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.clickview);
            convertView.setTag(holder);
        } else {
            if (convertView.getTag() != null) {
                holder = (RecentVideoViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.adapter_video_recent, parent, false);
                holder = new RecentVideoViewHolder();
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.playButton = (Button) convertView.findViewById(R.id.play_img);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.clickview);
                convertView.setTag(holder);
            }
        }
        // Glide is given the File itself and decodes a frame of the video as the thumbnail, with
        // backgroundvideo as placeholder and error image.
        Glide.with(this.context)
                .load(this.videos.get(position))
                .placeholder(R.drawable.backgroundvideo)
                .error(R.drawable.backgroundvideo)
                .into(holder.thumbnail);
        // A new listener is set on every bind and replaces the one from the row's previous
        // position, so the captured position matches the file now shown.
        holder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The path is read when the tap happens, so it reflects the list's contents at
                // that moment, not at bind time.
                String videofilename = RecentVideoAdapter.this.videos.get(position).toString();
                Intent intent = new Intent(RecentVideoAdapter.this.context, ActivityVideoPlayer.class);
                intent.putExtra("videofilename", videofilename);
                VideoFragment.activity.startActivity(intent);
            }
        });
        // holder is assigned in several branches, so it is not effectively final; this final copy
        // lets the anonymous listener capture it.
        final RecentVideoViewHolder holder1 = holder;
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // performClick runs the container's listener, so both the button and the container
                // open the same video.
                holder1.container.performClick();
            }
        });
        System.gc();
        return convertView;
    }


    public class RecentVideoViewHolder {
        public ImageView thumbnail;
        public Button playButton;
        public RelativeLayout container;
    }
}
