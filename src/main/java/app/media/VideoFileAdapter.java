/*
 * Grid adapter over video files. Each cell shows a Glide thumbnail of its file. Tapping the cell
 * or its play button opens the video player activity with the file's path. A view holder stored in
 * the cell's tag caches the thumbnail, the play button and the click area. The constructor reads
 * the display size through the context, which must therefore be an Activity.
 */
package app.media;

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

import java.io.File;
import java.util.ArrayList;

public class VideoFileAdapter
  extends ArrayAdapter<File>
{
  /**
   * The same list given to the ArrayAdapter parent; the click handlers read the path from it by
   * position.
   */
  public ArrayList<File> files;
  public Context context;
  public LayoutInflater inflater;
  public Display display;
  
  public VideoFileAdapter(Context paramContext, int paramInt, ArrayList paramArrayList)
  {
    super(paramContext, paramInt, paramArrayList);
    files = paramArrayList;
    context = paramContext;
    inflater = LayoutInflater.from(paramContext);
    
    // Casts the context to Activity, so passing a non-Activity context throws ClassCastException.
    display = ((Activity) paramContext).getWindowManager().getDefaultDisplay();
    Point point = new Point();
    display.getSize(point);
    int width = point.x;
    int height = point.y;
  }
  
  @SuppressWarnings("deprecation")
public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    System.gc();
    VideoViewHolder localVideoViewHolder;
    // A recycled cell is considered only if it is a LinearLayout; null or any other view gets a
    // fresh inflation.
    if ((paramView != null) && (paramView instanceof LinearLayout))
    {
        if (paramView.getTag() != null) {
          // A tagged view already holds its holder, so the three findViewById lookups are skipped.
          localVideoViewHolder = (VideoViewHolder)paramView.getTag();
        } else {
          localVideoViewHolder = new VideoViewHolder();
          paramView = inflater.inflate(R.layout.adapter_video_recent, paramViewGroup, false);
          localVideoViewHolder.clickView = ((RelativeLayout)paramView.findViewById(R.id.clickview));
          localVideoViewHolder.thumbnail = ((ImageView)paramView.findViewById(R.id.imageView1));
          localVideoViewHolder.playButton = ((Button)paramView.findViewById(R.id.play_img));
          paramView.setTag(localVideoViewHolder);
        }
    }
    else
    {
    localVideoViewHolder = new VideoViewHolder();
    paramView = inflater.inflate(R.layout.adapter_video_recent, paramViewGroup, false);
    localVideoViewHolder.clickView = ((RelativeLayout)paramView.findViewById(R.id.clickview));
    localVideoViewHolder.thumbnail = ((ImageView)paramView.findViewById(R.id.imageView1));
    localVideoViewHolder.playButton = ((Button)paramView.findViewById(R.id.play_img));
    paramView.setTag(localVideoViewHolder);
    }
    
    // Glide loads a frame from the File itself, and the same drawable serves as placeholder and
    // error image.
    com.bumptech.glide.Glide.with(context).load(files.get(paramInt)).placeholder(R.drawable.backgroundvideo).error(R.drawable.backgroundvideo).into(localVideoViewHolder.thumbnail);
    
    // The listener is replaced on every bind, so a recycled cell always opens the file for its
    // current position, which is captured through the final paramInt.
    localVideoViewHolder.clickView.setOnClickListener(new View.OnClickListener()
    {
        public void onClick(View paramAnonymousView)
        {
          String  paramAnonymousView1 = files.get(paramInt).toString();
          Intent localIntent = new Intent(context, ActivityVideoPlayer.class);
          // The player reads the path from the videofilename extra.
          localIntent.putExtra("videofilename", paramAnonymousView1);
          context.startActivity(localIntent);
        }
      }
    );
    VideoViewHolder holder =localVideoViewHolder;
    // The play button forwards its click to the whole cell
    localVideoViewHolder.playButton.setOnClickListener(new View.OnClickListener()
    {
        public void onClick(View paramAnonymousView)
        {
        	holder.clickView.performClick();
        }
      }
    );
    return paramView;
  }
  
  /**
   * Caches the cell's thumbnail, play button and click area in the view tag.
   */
  public class VideoViewHolder
  {
    public ImageView thumbnail;
    public Button playButton;
    public RelativeLayout clickView;
    
    VideoViewHolder() {}
  }
}
