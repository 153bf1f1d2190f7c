/*
 * Opens the image viewer activity for a tapped grid cell, passing the file path, a nosave marker
 * and the position, but only while ImageFragment.refreshState is 2.
 */
package app.gallery2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nx.Mediastatus.ui.main.ActivityImageShow;

import java.io.File;
import java.util.ArrayList;

public final class ImageItemClickListener
  implements AdapterView.OnItemClickListener
{
  /**
   * The same list the grid adapter shows, so position indexes it directly.
   */
  public final ArrayList files;
  
  public ImageItemClickListener(ArrayList files)
  {
    this.files = files;
  }
  
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    if (ImageFragment.refreshState == 2)
    {
      System.gc();
      String fileName = ((File) this.files.get(position)).toString();
      Intent intent = new Intent(ImageFragment.activity, ActivityImageShow.class);
      // The viewer reads the path from the videofilename key, even though the file here is an
      // image.
      intent.putExtra("videofilename", fileName);
      intent.putExtra("nosave","nosave2");		
      intent.putExtra("index", position);
      ImageFragment.activity.startActivity(intent);
    }
  }
}
