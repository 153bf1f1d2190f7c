/*
 * Lists still images from a fixed status folder under external storage in a grid, newest first,
 * and opens a tapped image in the viewer activity. The grid, empty view, adapter, host activity
 * and count are all static, so loadImages can run without an instance. It is called from the
 * reload handler, swipe refresh, onResume and onCreateView. loadImages relies on onCreateView
 * having run first, because it uses the static views and settings assigned there. refreshState
 * gates both the handler reload and the item click listener.
 */
package app.gallery2;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.media.ThemePrefs;
import app.media.VideoSettings;

import com.nx.Mediastatus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ImageFragment
  extends Fragment
  implements SwipeRefreshLayout.OnRefreshListener
{
  /**
   * Shared settings object that loadImages writes the image count into, so onCreateView must set
   * it before any load.
   */
  public static VideoSettings videoSettings = null;

  /**
   * Host activity kept statically so the click listener and loadImages can start activities and
   * show toasts without a fragment instance.
   */
  public static androidx.fragment.app.FragmentActivity activity = null;
  public static int imageCount = 0;
  // Item clicks and handler reloads only act while this is 2
  public static int refreshState = 2;
  public static  LinearLayout emptyView = null;
/**
 * Receives the empty message that onActivityResult sends after request 3333 returns OK, and calls
 * loadImages from the handler's queue.
 */
public static Handler reloadHandler=new Handler() {

	@Override
	public void handleMessage(Message msg) {
		 if (refreshState == 2)
		  {
			loadImages();
		  }
		
	}
	
};
  public static GridView gridView = null;
  /**
   * Grid position restored after each reload; no code in this file changes it from 0.
   */
  public static int selectedPosition = 0;
  public static RecentImageAdapter adapter = null;
  public TextView noDataView;
  public TextView noDataTextView;
  public SwipeRefreshLayout swipeRefresh;
  public ThemePrefs themeSettings;
  public HashMap<String, Boolean> themeFlags = new HashMap();
  
  // Collects the status images and fills the grid, or shows the empty view
  public static void loadImages()
  {
    
      imageCount = 0;
      adapter = null;
      gridView.setVisibility(View.VISIBLE);
      String m=Environment.getExternalStorageDirectory().getAbsolutePath();
  	  File f= new File(m+"/WhatsApp Business/Media/.Statuses");
      ArrayList<File> imgFiles =  new ArrayList<>();

      // listFiles returns null when the folder is missing or unreadable. Arrays.sort then throws
      // inside the try, the catch logs it, and imgFiles stays empty, which leads to the empty
      // view.
      File[] allFiles = f.listFiles();
	try {
		// Sorts newest first by last-modified time using the commons-io comparator, so grid
		// position 0 is the most recent image.
		Arrays.sort(allFiles, org.apache.commons.io.comparator.LastModifiedFileComparator.LASTMODIFIED_REVERSE);
		 for (File file : allFiles) {
       	 // The suffix test is case-sensitive, so a file named A.JPG is not listed.
       	 if ((file.getName().endsWith(".jpg")) || (file.getName().endsWith(".png")) || (file.getName().endsWith(".jpeg")))
            if (!imgFiles.contains(file)) {
           	 imgFiles.add(file);
            }
         }
	} catch (Exception e1) {
		e1.printStackTrace();
	}
     
     

	 imageCount = imgFiles.size();
	  
	  // The count is stored only when it is positive, so an empty folder leaves the previously
	  // stored count in place.
	  if (imageCount > 0) {
         videoSettings.setVideoCount(imageCount);
       }
	  
      if (imageCount > 0)
      {

        emptyView.setVisibility(View.GONE);
        
        if (imgFiles.size() > 0)
        {
          imageCount = imgFiles.size();
          // The adapter and the click listener share the same list, so a click position maps
          // straight to the file shown at that index.
          adapter = new RecentImageAdapter(activity, 0, imgFiles);
          gridView.setAdapter(adapter);
          gridView.setSelection(selectedPosition);
          // A new listener is attached on every load, so it always holds the latest list.
          gridView.setOnItemClickListener(new ImageItemClickListener(imgFiles));
          
        }
        return;
      }
      
      if (imageCount < 1)
      {
        emptyView.setVisibility(View.VISIBLE);
      }
      else
      {
        emptyView.setVisibility(View.GONE);
      }
      
      // On an empty result the grid is hidden, the empty view stays visible and a short toast is
      // shown.
      gridView.setVisibility(View.GONE);
      Toast.makeText(activity, "No video Found.", Toast.LENGTH_SHORT).show();
    
  }
  
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Request 3333 with OK queues a reload through the handler; the empty catch swallows any
    // failure to send.
    if ((requestCode == 3333) && (resultCode == Activity.RESULT_OK)) {
	try {
		reloadHandler.sendEmptyMessage(0);
	} catch (Exception e) {
	}
	}
     else
       
	
    if ((requestCode == 22) && (resultCode == Activity.RESULT_OK))
    {
      // Request 22 with OK writes a custom_ringtone value for the returned content URI through the
      // content resolver, then confirms with a toast.
      Uri uri = data.getData();
      File localFile = new File((String) null);
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("custom_ringtone", Uri.fromFile(localFile).toString());
      getActivity().getContentResolver().update(uri, localContentValues, null, null);
      Toast.makeText(getActivity(), "Rigntone set!", Toast.LENGTH_SHORT).show();
    }
   
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_video, container, false);
    // Settings and activity are assigned before loadImages, which dereferences both.
    videoSettings = VideoSettings.getInstance(getActivity());
    activity = getActivity();
   
   
    this.swipeRefresh = ((SwipeRefreshLayout)view.findViewById(R.id.swipeRefesh));
    
    this.swipeRefresh.setOnRefreshListener(this);
    gridView = (GridView)view.findViewById(R.id.simpleListview);
    gridView.setVerticalScrollBarEnabled(false);
    this.noDataView = ((TextView)view.findViewById(R.id.nodata));
    this.noDataTextView = ((TextView)view.findViewById(R.id.txt_nodata));
    emptyView = (LinearLayout)view.findViewById(R.id.emptyView);
    
    loadImages();
    
    // The gate is set to 2 after the first load; loadImages itself never checks it.
    refreshState = 2;
    
    // Repeats the empty-view choice that loadImages already made, based on the count it left.
    if (imageCount < 1)
    {
      emptyView.setVisibility(View.VISIBLE);
    }
    else
    {
      emptyView.setVisibility(View.GONE);
    }
    
    this.themeSettings = new ThemePrefs(getActivity());
    this.themeFlags = this.themeSettings.getThemeFlags();
    // get returns a Boolean that is unboxed here, so the map must hold the key themeFlags or this
    // line throws.
    if(this.themeFlags.get("themeFlags"))
    {
      gridView.setBackgroundColor(getResources().getColor(R.color.maing_bg2));
      this.noDataView.setTextColor(getResources().getColor(R.color.white));
      this.noDataTextView.setTextColor(getResources().getColor(R.color.white));
    }
    
    return view;
  }
  
  public void onRefresh()
  {
    // Pull-to-refresh reloads synchronously, then stops the spinner.
    loadImages();
    this.swipeRefresh.setRefreshing(false);
  }

@Override
public void onResume() {
	super.onResume();
	// Reloads on every resume so that new files appear; on first show this runs after the load in
	// onCreateView.
	loadImages();
}
}
