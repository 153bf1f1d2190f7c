/*
 * Grid adapter over a list of image files. Each cell is a row layout holding one ImageView, which
 * Glide fills asynchronously from the file path. A placeholder shows while the image loads and
 * when it fails. A view holder stored in the cell's tag caches the ImageView lookup.
 */
package app.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nx.Mediastatus.R;

import java.io.File;
import java.util.List;

public class ImageFileAdapter
  extends ArrayAdapter {
        /**
         * The same list handed to the ArrayAdapter parent; getCount and getItem read it directly.
         */
        public List<File> files;
  public Context context;
  public LayoutInflater inflater;
  
  public ImageFileAdapter(Context paramContext, int paramInt, List paramList)
  {
    super(paramContext, paramInt, paramList);
    this.files = paramList;
    this.context = paramContext;
    
    this.inflater = LayoutInflater.from(paramContext);
  }
  
  public int getCount()
  {
    return this.files.size();
  }
  
  public Object getItem(int paramInt)
  {
    return this.files.get(paramInt);
  }
  
  public long getItemId(int paramInt)
  {
    // The id is the position itself, so ids are stable only while the list order is unchanged.
    return paramInt;
  }
  
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ImageViewHolder localImageViewHolder;
    // A recycled cell is considered only if it is a LinearLayout; null or any other view gets a
    // fresh inflation.
    if ((paramView != null) && ((paramView instanceof LinearLayout)))
    {
      if (paramView.getTag() != null) {
        // A tagged view already carries its holder, so the ImageView lookup is skipped.
        localImageViewHolder = (ImageViewHolder)paramView.getTag();
      } else {
        localImageViewHolder = new ImageViewHolder();
        int widthPixels = this.context.getResources().getDisplayMetrics().widthPixels;
       
        paramView = this.inflater.inflate(R.layout.adapter_image_recent, paramViewGroup, false);
        localImageViewHolder.imageView = (ImageView)paramView.findViewById(R.id.imageView1);
        paramView.setTag(localImageViewHolder);
      }
    }
    else {
      localImageViewHolder = new ImageViewHolder();
      int widthPixels = this.context.getResources().getDisplayMetrics().widthPixels;
   
      paramView = this.inflater.inflate(R.layout.adapter_image_recent, paramViewGroup, false);
      localImageViewHolder.imageView = (ImageView)paramView.findViewById(R.id.imageView1);
      paramView.setTag(localImageViewHolder);
    }

            // Glide clears any earlier request on the same ImageView when a new one targets it, so
            // a recycled cell does not end up showing its previous file.
            com.bumptech.glide.Glide.with(context).load(this.files.get(paramInt).toString()).placeholder(R.drawable.backgroundimage).error(R.drawable.backgroundimage).into(localImageViewHolder.imageView);
    
    return paramView;
  }
  
  /**
   * Caches the cell's ImageView in the view tag.
   */
  public class ImageViewHolder
  {
    public ImageView imageView;
    
    ImageViewHolder() {}
  }
}
