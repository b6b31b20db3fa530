/*
 * Builds a TLS socket factory whose trust store holds only the caller's X.509 certificates, read
 * from the given streams in order, and hands back the factory of a context set up with that store.
 */
package com.quaranex.android.http.util;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class HttpsUtils {

    /**
     * A socket factory that trusts only the given certificates; each stream is closed after use.
     */
    public static SSLSocketFactory getSslSocketFactory(InputStream[] certificates) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store, so no system certificate authority is
            // added and only the entries set below are trusted.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases are the positions as strings (0, 1, 2 and so on), so each certificate
                // gets its own entry and none overwrites another.
                keyStore.setCertificateEntry(Integer.toString(index++), factory.generateCertificate(certificate));
                certificate.close();
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any failure, from parsing a certificate to initialising the context, surfaces as an
            // unchecked IllegalStateException that keeps the cause.
            throw new IllegalStateException(e);
        }
    }
}
