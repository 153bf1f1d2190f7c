/*
 * Rejects a null hostname or session and otherwise returns whatever the default HttpsURLConnection
 * verifier decides.
 */
package app.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AllowAllHostnameVerifier implements HostnameVerifier {
    public boolean verify(String string, SSLSession sslSession) {
        return string != null && sslSession != null
                && HttpsURLConnection.getDefaultHostnameVerifier().verify(string, sslSession);
    }
}
