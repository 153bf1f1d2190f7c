/*
 * Lists .mp4 and .gif files from a fixed status folder under external storage in a grid, newest
 * first, through a RecentVideoAdapter. Views, adapter, count and host activity are static, so the
 * static loadVideos can run from onCreateView, swipe refresh, onResume and the reload handler.
 * findVideos lists and filters the files. loadVideos turns that result into either a filled grid
 * or an empty view with a toast. onCreateView must run before any load, because it sets the static
 * views and settings that loadVideos uses.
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

public class VideoFragment
  extends Fragment
  implements SwipeRefreshLayout.OnRefreshListener
{
  public static VideoSettings videoSettings = null;

  public static androidx.fragment.app.FragmentActivity activity = null;
  public static int videoCount = 0;
public static  LinearLayout emptyView = null;
	/**
	 * Reloads on any message, with no state gate as on the image screen; onActivityResult posts
	 * here after request 3333 returns OK.
	 */
	public static  Handler reloadHandler=new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
				loadVideos();
			
		}
		
	};
  public static GridView gridView = null;
  /**
   * Grid position restored after each reload; it stays 0 in this file.
   */
  public static int selectedPosition = 0;
  public static RecentVideoAdapter adapter = null;
  public TextView noDataView,noDataTextView;
  public SwipeRefreshLayout swipeRefresh;
  public ThemePrefs themeSettings;
  public HashMap<String, Boolean> themeFlags = new HashMap();
  
  // Collects the status videos and fills the grid, or shows the empty view
  public static void loadVideos() {
	  
	  // The whole load sits in a try, so a null view or settings object is logged rather than
	  // thrown.
	  try {
      videoCount = 0;
      gridView.setVisibility(View.VISIBLE);
      String m=Environment.getExternalStorageDirectory().getAbsolutePath();
	// findVideos returns an empty list when the folder is missing, so that case ends in the empty
	// view.
	ArrayList<File> videoFiles =  findVideos(new File(m+"/WhatsApp Business/Media/.Statuses"));;

      videoCount = videoFiles.size();

      // Stored only when positive, so an empty scan keeps the earlier stored count.
      if (videoCount > 0) {
        videoSettings.setVideoCount(videoCount);
      }
      
      if (videoCount > 0)
      {

        emptyView.setVisibility(View.GONE);
        
        if (videoFiles.size() > 0)
        {
          videoCount = videoFiles.size();
          // No item click listener is attached to the grid here, unlike the image screen.
          adapter = new RecentVideoAdapter(activity, 0, videoFiles);
          gridView.setAdapter(adapter);
          gridView.setSelection(selectedPosition);
        }
        return;
      }
      
      if (videoCount < 1)
      {
        emptyView.setVisibility(View.VISIBLE);
      }
      else
      {
        emptyView.setVisibility(View.GONE);
      }
      
      // Empty result: the grid is hidden, the empty view is shown and a short toast appears.
      gridView.setVisibility(View.GONE);
      Toast.makeText(activity, "No video Found.", Toast.LENGTH_SHORT).show();
	  }
	  catch(Exception e)
	  {
		  e.printStackTrace();
	  }
    
  }
  
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Code 3333 with OK queues a reload on the handler; any failure to send is swallowed.
    if ((requestCode == 3333) && (resultCode == Activity.RESULT_OK)) {
	try {
		reloadHandler.sendEmptyMessage(0);
	} catch (Exception e) {
	}
	}
     else
       
	
    if ((requestCode == 22) && (resultCode == Activity.RESULT_OK))
    {
      // Request 22 with OK writes custom_ringtone for the returned URI and confirms with a toast.
      Uri uri = data.getData();
      File localFile = new File((String) null);
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("custom_ringtone", Uri.fromFile(localFile).toString());
      getActivity().getContentResolver().update(uri, localContentValues, null, null);
      Toast.makeText(getActivity(), "Rigntone set!", Toast.LENGTH_SHORT).show();
    }
 
    
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View view = inflater.inflate(R.layout.fragment_video, container, false);
	    // Settings and activity are assigned before loadVideos, which uses both.
	    videoSettings = VideoSettings.getInstance(getActivity());
	    activity = getActivity();
	   
	    this.swipeRefresh = ((SwipeRefreshLayout)view.findViewById(R.id.swipeRefesh));
	    
	    this.swipeRefresh.setOnRefreshListener(this);
	    gridView = (GridView)view.findViewById(R.id.simpleListview);
	    gridView.setVerticalScrollBarEnabled(false);
	    themeSettings = new ThemePrefs(getActivity());
	    // Theme flags are read before the load here, but they are applied only after it.
	    themeFlags = this.themeSettings.getThemeFlags();
	    noDataView = ((TextView)view.findViewById(R.id.nodata));
	    noDataTextView = ((TextView)view.findViewById(R.id.txt_nodata));
	    emptyView = (LinearLayout)view.findViewById(R.id.emptyView);
	    
	    loadVideos();
	    
	    // Repeats the empty-view choice from the count that loadVideos left.
	    if (videoCount < 1)
	    {
	      emptyView.setVisibility(View.VISIBLE);
	    }
	    else
	    {
	      emptyView.setVisibility(View.GONE);
	    }
	    
	    // Unboxes the Boolean stored under the key themeFlags, so a missing key throws here.
	    if(this.themeFlags.get("themeFlags")) {
	         gridView.setBackgroundColor(getResources().getColor(R.color.maing_bg2));
	         noDataView.setTextColor(getResources().getColor(R.color.white));
	         noDataTextView.setTextColor(getResources().getColor(R.color.white));
	    }
	    
	    return view;
	  }
	  
	  public void onRefresh()
	  {
	    // Reloads synchronously, then stops the pull-to-refresh spinner.
	    loadVideos();
	    this.swipeRefresh.setRefreshing(false);
	  }

	  @Override
	  public void onResume() {
	    super.onResume();
	    // Reloads on every resume; the first show therefore loads twice, once in onCreateView and
	    // once here.
	    loadVideos();
	  }

// Collects the .mp4 and .gif files of the given folder
@SuppressWarnings({ "deprecation", "unused" })
public static ArrayList<File> findVideos(File root) {
	  // Result list, which stays empty if listing or sorting fails.
	  ArrayList<File> a = new ArrayList<>();
      // This is null when the folder is missing or unreadable; the sort then throws inside the
      // try, and the empty list is returned.
      File[] allFiles = root.listFiles();
		try {
			// Sorts newest first by last-modified time, so index 0 is the latest file.
			Arrays.sort(allFiles, org.apache.commons.io.comparator.LastModifiedFileComparator.LASTMODIFIED_REVERSE);
			 for (File file : allFiles) {
	         	 // The suffix test is case-sensitive, so .MP4 is not matched.
	         	 if ((file.getName().endsWith(".mp4")) || (file.getName().endsWith(".gif")))
	              if (!a.contains(file)) {
	             	 a.add(file);
	              }
	           }
		} catch (Exception e1) {
			e1.printStackTrace();
		}
       
     
     
   return a;
}
	  
}
