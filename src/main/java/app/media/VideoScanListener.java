/*
 * Media scanner completion callback tied to the video player activity; it keeps that activity
 * reference, and its completion method does nothing with the path or URI.
 */
package app.media;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.nx.Mediastatus.ui.main.ActivityVideoPlayer;

public class VideoScanListener implements MediaScannerConnection.OnScanCompletedListener {
	  
	  public final ActivityVideoPlayer activity;

	  public VideoScanListener(ActivityVideoPlayer activity) {
	    this.activity = activity;
	  }

	  @Override
	  public void onScanCompleted(String path, Uri uri) {

	   
	  }

	}
