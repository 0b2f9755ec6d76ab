package com.landalia.utils;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class SSlUtiles {
    /**
     * Despite the name, this defers to the platform verifier, so a host name that does not match
     * the certificate is refused.
     */
    public static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // host name is checked against the certificate by the platform's verifier
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }


    /**
     * @return SSLSocketFactory, or null if the SSL context could not be created
     */
    public static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            ssfFactory = getSSLContext().getSocketFactory();

        } catch (Exception ignored) {

        }
        return ssfFactory;
    }

    public static SSLContext getSSLContext() {
        SSLContext sslContext = null;
        try {
            // With null key and trust managers, init uses the platform defaults for both.
            sslContext = SSLContext.getInstance("SSL");
            // null trust managers select the platform's default certificate checks
            sslContext.init(null, null, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
            sslContext = null;
        }
        return sslContext;
    }
}
