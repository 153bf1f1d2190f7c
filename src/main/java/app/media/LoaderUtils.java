/*
 * Shows and hides one shared, non-cancelable loading dialog, and checks network connectivity. Show
 * and hide requests go through postAction onto mainHandler, whose callback runs each UiAction in
 * message order, so a hide posted after a show runs after it. The dialog lives in the static
 * loaderDialog and is built lazily, with one of two layouts, by whichever show call finds it null.
 */
package app.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.nx.Mediastatus.R;

public class LoaderUtils {
	/**
	 * Shared by both show methods and the hide task; null means the next show builds a new dialog.
	 */
	public static 	Dialog loaderDialog = null;

	// Runs posted UI actions one by one
	public final static Handler mainHandler = new Handler(new LoaderMessageCallback());
	
	/**
	 * True only when an active network exists and reports itself connected; getActiveNetworkInfo
	 * returns null when there is no network.
	 */
	public static boolean isNetworkAvailable(Context context) {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	public static void showAltLoader(final Activity activity) {
		if (activity != null) {
			postAction(new UiAction() {
				@Override
				public void execute() {
					// An existing dialog is reused, so if showLoader built it, its layout stays
					// instead of nx_loader1.
					if (loaderDialog == null) {
						loaderDialog = new Dialog(activity, R.style.ThemeWithCorners);
						loaderDialog.setContentView(R.layout.nx_loader1);
						loaderDialog.setCancelable(false);
					}
					
					// Shows the dialog through runOnUiThread of the activity passed to this call.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loaderDialog.show();
						}
					});
					
				}
			});
		}
	}
	
	public static void hideLoader() {
		// Queued like the show calls, so it runs after any show posted before it.
		postAction(new HideLoaderTask());
	}

	public static void showLoader(final Activity activity) {
		if (activity != null) {
			postAction(new UiAction() {
				@Override
				public void execute() {
					if (loaderDialog == null) {
						loaderDialog = new Dialog(activity, R.style.ThemeWithCorners);
						loaderDialog.setContentView(R.layout.nx_loader);
						loaderDialog.setCancelable(false);
					}
					
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loaderDialog.show();
						}
					});
					
				}
			});
		}
	}
	
	/**
	 * The callback casts obj back to UiAction, so only UiAction objects may be posted this way.
	 */
	public static void postAction(UiAction action) {
		mainHandler.sendMessage(mainHandler.obtainMessage(0, action));
	}
	
	public static class HideLoaderTask implements UiAction {
		@Override
		public void execute() {
			try {
				if (loaderDialog != null) {
					// Dismisses and clears the dialog only while it is showing; a built but hidden
					// dialog is kept and reused by the next show.
					if (loaderDialog.isShowing()) {
						loaderDialog.dismiss();
						loaderDialog = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	public static class LoaderMessageCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message message) {
			((UiAction)message.obj).execute();
			// Returning true marks the message handled, so the Handler does not also call its own
			// handleMessage.
			return true;
		}
	}
}
