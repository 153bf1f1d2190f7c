/*
 * Media scanner completion callback tied to the second image viewer activity; it keeps that
 * activity, and its completion method takes no action with the path or URI.
 */
package app.media;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.nx.Mediastatus.ui.main.ActivityImageShow2;

public class Show2ScanListener implements MediaScannerConnection.OnScanCompletedListener {
	  
	  public final ActivityImageShow2 activity;

	  public Show2ScanListener(ActivityImageShow2 activity) {
	    this.activity = activity;
	  }

	  @Override
	  public void onScanCompleted(String path, Uri uri) {

	   
	  }

	}
