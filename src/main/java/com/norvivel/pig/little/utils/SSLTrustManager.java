/*
 * Configures an OkHttp builder with a TLS context that uses the platform's default trust manager
 * and its default host name verifier.
 */
package com.norvivel.pig.little.utils;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Sets up TLS for the download client with the platform certificate and host name checks (task APKs
 * are fetched from many ad hosts).
 */
public class SSLTrustManager {

    public static void addVerify(OkHttpClient.Builder builder) {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system CA store.
            tmf.init((KeyStore) null);
            // Takes the first trust manager as an X509TrustManager, because OkHttp needs it
            // together with the socket factory.
            X509TrustManager trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Delegates to the platform's default verifier, which checks the host name
                    // against the server certificate.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
        } catch (Exception e) {
            // On failure the error is only logged and the builder keeps its earlier TLS settings.
            L.e("SSLTrustManager", String.valueOf(e));
        }
    }
}
