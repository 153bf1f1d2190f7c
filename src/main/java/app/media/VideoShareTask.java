package app.media;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.nx.Mediastatus.ui.main.ActivityVideoPlayer;

import java.io.File;

public class VideoShareTask implements Runnable {

  public final ActivityVideoPlayer activity;
  public final String filePath;

  public VideoShareTask(ActivityVideoPlayer activity, String filePath) {
    this.activity = activity;
    this.filePath = filePath;
  }

  @Override
  public void run() {
	  Uri localUri;
		// Logs the path at error level; a null path throws here.
		Log.e("filename","" +filePath.toString());
		 
		 // The authority is the package name plus .provider; it must match a declared FileProvider
		 // covering the file, or getUriForFile throws IllegalArgumentException.
		 localUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(filePath));
		 
		 Intent localIntent = new Intent("android.intent.action.SEND");
		 // Restricts the SEND intent to one target package.
		 localIntent.setPackage("com.whatsapp");
		    localIntent.putExtra("android.intent.extra.SUBJECT", "Media status Saver");
		    localIntent.putExtra("android.intent.extra.STREAM", localUri);
	        localIntent.setType("video/*");
	        // Gives the receiver read access to the content URI, which it needs to open the
	        // stream.
	        localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			activity.startActivity(Intent.createChooser(localIntent, "Upload image via:"));
		} catch (ActivityNotFoundException e) {
			// Runs only when startActivity throws ActivityNotFoundException.
			Toast.makeText(this.activity, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
		}
  }

}
