/*
 * X.509 trust manager that refuses a missing chain or auth type and passes every client, server
 * and issuer check to the platform's default trust manager. That manager is looked up again on
 * each call rather than cached, and any failure to find it is reported as a CertificateException.
 */
package app.net;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager {

    // Checks are delegated to the platform's default trust store
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            factory.init((KeyStore) null);
            // Returns the first X509TrustManager that the factory provides.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            // Any lookup failure is raised as a CertificateException, so the caller sees a
            // rejected chain.
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    private static void checkInput(X509Certificate[] xcs, String string) throws CertificateException {
        // A null or empty chain, or a null or empty auth type, is refused before the check is
        // passed on.
        if (xcs == null || xcs.length == 0 || string == null || string.isEmpty()) {
            throw new CertificateException("Missing certificate chain or auth type");
        }
    }

    public void checkClientTrusted(X509Certificate[] xcs, String string) throws CertificateException {
        checkInput(xcs, string);
        platformTrustManager().checkClientTrusted(xcs, string);
    }

    public void checkServerTrusted(X509Certificate[] xcs, String string) throws CertificateException {
        checkInput(xcs, string);
        platformTrustManager().checkServerTrusted(xcs, string);
    }

    public X509Certificate[] getAcceptedIssuers() {
        try {
            return platformTrustManager().getAcceptedIssuers();
        } catch (CertificateException e) {
            // If the platform manager cannot be obtained, reports no accepted issuers instead of
            // throwing.
            return new X509Certificate[0];
        }
    }
}
