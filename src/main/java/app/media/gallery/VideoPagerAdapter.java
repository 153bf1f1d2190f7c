/*
 * Pages through a list of video files, giving each page a VideoView with its own media controller.
 * The shared auto_play flag lets only one newly created page start playing by itself. The first
 * page built starts and clears the flag, while later pages only seek to 1 ms. The flag is set
 * again whenever any page's video finishes, so the next page created after that starts on its own.
 */
package app.media.gallery;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.nx.Mediastatus.R;

import java.io.File;
import java.util.ArrayList;

public class VideoPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public Context context;
    public ArrayList<File> videoFiles;
    /**
     * Holds only the controller of the most recently created page, because each instantiateItem
     * call replaces it.
     */
    public MediaController mediaController;
    public boolean auto_play = true;
    /**
     * The raw list is stored as the typed field without a copy, so getCount and instantiateItem
     * read the caller's list.
     */
    public VideoPagerAdapter(Context context, ArrayList video) {
        this.context = context;
        this.videoFiles = video;
    }

    // Number of pages
    @Override
    public int getCount() {
        return videoFiles.size();
    }

    // Whether the page view belongs to the given object
    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are keyed by their root view, which instantiateItem returns as the page object.
        return o == view;
    }

    // Creates the page for the given position
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.linear_layout, null);
        VideoView videoView = (VideoView) view.findViewById(R.id.surface_view);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                auto_play = true;
            }
        });
        videoView.setVideoPath(videoFiles.get(position).toString());
        mediaController = new MediaController(context);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);
        videoView.requestFocus();
        if(auto_play){
            videoView.start();
            auto_play = false;
        }else{
            // Moves to 1 ms without calling start, so this page stays paused.
            videoView.seekTo( 1 );
        }
        // The view was inflated with no parent, so it is added to the container here and removed
        // again in destroyItem.
        container.addView(view);
        return view;
    }

    // Removes the page view
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
