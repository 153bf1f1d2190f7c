/*
 * Shows the launch screen and then decides whether to move on to MainActivity. onCreate sets up a
 * full-screen window, makes sure the shared Retrofit instance exists, styles the screen from the
 * stored theme flag and shows the app version. With a network connection it opens the main screen
 * at once when all four permissions are already granted, or else asks for them under request code
 * 7, and onRequestPermissionsResult opens the main screen only if all four were granted. Without a
 * network only a toast is shown and the splash stays open.
 */
package com.nx.Mediastatus.ui.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.nx.Mediastatus.MainActivity;
import com.nx.Mediastatus.R;

import app.status.core.net.ApiService;
import app.net.HttpClientHolder;
import app.media.LoaderUtils;
import app.media.ThemePrefs;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashScreen extends AppCompatActivity {

    public RelativeLayout mainLayout;
    public TextView titleView,versionView;
    /**
     * Starts at 1, the only code openMainScreen acts on.
     */
    public int nextScreenCode = 1;
    public ThemePrefs prefsStore;
    public HashMap<String, Boolean> themeFlags = new HashMap<>();
    public String appVersion;

    public SplashScreen() {
        new JSONArray();
        new JSONObject();
    }


       /**
        * Any code other than 1 does nothing; finish() takes the splash off the back stack, so Back
        * from the main screen does not return here.
        */
       public void openMainScreen(int nextScreenCode) {

        if (nextScreenCode == 1) {
            Intent intent = new Intent(this, MainActivity.class);
               // Passes the value 1111 under the key RESULT_LOAD_VIDEO to MainActivity.
               intent.putExtra("RESULT_LOAD_VIDEO",1111);
            startActivity(intent);
            finish();
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which is why the window is set up
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);


        // Shared Retrofit instance, created once; the client uses the platform's default TLS checks
        if (HttpClientHolder.retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder().build();
            HttpClientHolder.retrofit = new Retrofit.Builder()
                    .baseUrl("https://status-api.example/example/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .build();
        }
        ApiService service  = HttpClientHolder.retrofit.create(ApiService.class);


        prefsStore = new ThemePrefs(this);

        titleView = findViewById(R.id.txttitle);
        versionView = findViewById(R.id.versionset);

        mainLayout = findViewById(R.id.mainv);

        themeFlags = prefsStore.getThemeFlags();

        // Only a true flag changes the background and title colour; otherwise the layout's
        // defaults stay.
        if (themeFlags.get("themeFlags")){
            mainLayout.setBackground(getResources().getDrawable(R.drawable.ic_background1));
            titleView.setTextColor(getResources().getColor(R.color.white));
        }


        PackageManager pm = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flag 0 asks for no extra package details; only versionName is read.
            packageInfo = pm.getPackageInfo(this.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        appVersion = packageInfo.versionName;


        // Permissions are checked or requested only when a network is available.
        if (LoaderUtils.isNetworkAvailable(this)) {

            final boolean flag = checkPermissions();
            if (flag) {
                openMainScreen(nextScreenCode);
            } else {
                requestPermission();

            }

        }else {
            Toast.makeText(SplashScreen.this,"Please check Your Internet Connection",Toast.LENGTH_SHORT).show();
        }

        // Runs even when openMainScreen has already called finish(), because finish() does not end
        // onCreate early.
        versionView.setText("Version: " +String.valueOf(appVersion));

    }

    private boolean checkPermissions() {

        int wr = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int rd = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int n = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.INTERNET);
        int ns = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_NETWORK_STATE);
        // All four must be granted; for example, if only READ_EXTERNAL_STORAGE is denied, the
        // result is false and the permissions are requested.
        return wr == PackageManager.PERMISSION_GRANTED && rd == PackageManager.PERMISSION_GRANTED && n == PackageManager.PERMISSION_GRANTED && ns == PackageManager.PERMISSION_GRANTED;
    }

    void requestPermission() {
        // The order of this array sets the indices that onRequestPermissionsResult reads; 7 is the
        // request code it checks for.
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET,Manifest.permission.ACCESS_NETWORK_STATE}, 7);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 7) {
            return;
        }
        // An empty result array means the request was cancelled, and the splash then stays as it
        // is.
        if (grantResults.length <= 0) {
            return;
        }

       // Indices 0 to 3 match write storage, read storage, internet and network state, in the
       // order they were requested.
       final boolean flag = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        final boolean flag1 = grantResults[1] == PackageManager.PERMISSION_GRANTED;
       final boolean flag2 = grantResults[2] == PackageManager.PERMISSION_GRANTED;
       final boolean flag3 = grantResults[3] == PackageManager.PERMISSION_GRANTED;
        if (flag && flag1 && flag2 && flag3) {
            Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
            openMainScreen(nextScreenCode);
        } else {
            // On any denial only a toast is shown; the splash stays open and nothing asks again.
            Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
        }

    }


}
