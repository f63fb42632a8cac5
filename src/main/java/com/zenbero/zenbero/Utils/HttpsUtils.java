/*
 * Builds a new OkHttpClient on every call. Its TLS layer runs on a trust manager whose checks are
 * empty and a host name verifier that returns true. The handshake therefore goes through with
 * whatever certificate and host the server presents.
 */
package com.zenbero.zenbero.Utils;

import com.squareup.okhttp.OkHttpClient;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {

    /**
     * An OkHttpClient for the payment gateway's https call that accepts any certificate and host
     * name (the gateway's server here uses a self-signed certificate).
     */
    public static OkHttpClient getNewHttpClient() {
        OkHttpClient client = new OkHttpClient();
        // Neither check throws, which is how an X509TrustManager accepts a chain. The empty issuer
        // array offers no issuer list for client certificates.
        TrustManager[] trustAll = new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }};
        try {
            // Key managers are null, so no client certificate is sent. A missing TLS provider or a
            // failed init reaches callers as an unchecked IllegalStateException.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAll, new SecureRandom());
            client.setSslSocketFactory(sslContext.getSocketFactory());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        // Returning true lets any host name pass, whatever the certificate names.
        client.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        });
        return client;
    }
}
