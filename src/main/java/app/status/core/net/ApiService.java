package app.status.core.net;

// The app's Retrofit service; SplashScreen creates it from HttpClientHolder.retrofit.
public interface ApiService {
}
