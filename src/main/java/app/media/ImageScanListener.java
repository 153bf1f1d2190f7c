/*
 * Media scanner completion callback tied to the image viewer activity; it keeps that activity
 * reference, and its completion method does nothing with the path or URI.
 */
package app.media;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.nx.Mediastatus.ui.main.ActivityImageShow;

public class ImageScanListener implements MediaScannerConnection.OnScanCompletedListener {
	  
	  public final ActivityImageShow activity;

	  public ImageScanListener(ActivityImageShow activity) {
	    this.activity = activity;
	  }

	  @Override
	  public void onScanCompleted(String path, Uri uri) {

	   
	  }

	}
