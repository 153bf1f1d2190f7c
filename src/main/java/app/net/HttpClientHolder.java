/*
 * Static slots for one shared OkHttp client and one Retrofit instance; this class never assigns
 * them.
 */
package app.net;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class HttpClientHolder {
    public static OkHttpClient client;
    public static Retrofit retrofit;
}
