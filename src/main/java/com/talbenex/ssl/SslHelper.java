/*
 * Builds SSL socket factories that trust certificates bundled as app assets and can present a
 * client key, then installs them on an OkHttp builder or as the HttpsURLConnection default.
 * Certificates flow from openAssets into createTrustManagers, which loads them into an in-memory
 * key store and wraps the resulting trust managers. createSocketFactory combines these with
 * optional key managers in a TLS SSLContext. When no certificates can be read or parsed, the
 * context falls back to the platform's default trust managers.
 */
package com.talbenex.ssl;

import android.content.Context;

import okhttp3.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslHelper {

    // Certificate files read from the assets
    private static final String[] CERT_ASSETS = {""};

    /**
     * This changes the default for every HttpsURLConnection created afterwards in the process, and
     * no client key is used.
     */
    public static void applyDefaultSsl(Context context) {
        InputStream[] certificates = openAssets(context, CERT_ASSETS);
        HttpsURLConnection.setDefaultSSLSocketFactory(createSocketFactory(certificates, null, null));
    }

    public static void applySsl(Context context, OkHttpClient.Builder builder) {
        InputStream[] certificates = openAssets(context, CERT_ASSETS);
        builder.sslSocketFactory(createSocketFactory(certificates, null, null));
    }

    /**
     * Returns null when context is null, assets is null or empty, or any asset fails to open.
     * Otherwise it returns one stream per name, in order.
     */
    public static InputStream[] openAssets(Context context, String... assets) {
        InputStream[] ins = null;
        if (context != null && assets != null && assets.length > 0) {
            try {
                ins = new InputStream[assets.length];
                for (int i = 0; i < assets.length; i++) {
                    ins[i] = context.getAssets().open(assets[i]);
                }
            } catch (IOException e) {
                e.printStackTrace();
                ins = null;
            }
        }
        return ins;
    }

    /**
     * Algorithm and key-management failures are rethrown unchecked as AssertionError, so callers
     * such as ServiceFactory's init do not handle them.
     */
    public static SSLSocketFactory createSocketFactory(InputStream[] bks, InputStream in, String password) {
        try {
            TrustManager[] trustManagers = createTrustManagers(bks);
            KeyManager[] keyManagers = createKeyManagers(in, password);

            SSLContext context = SSLContext.getInstance("TLS");
            // Passing null to init makes SSLContext use the installed providers' defaults, and the
            // same holds for null key managers.
            if (trustManagers == null || trustManagers.length <= 0) {
                // use the platform's default trust managers
                trustManagers = null;
            }
            context.init(keyManagers, trustManagers, new SecureRandom());
            return context.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns null for null or empty input and on any failure, including a certificate that cannot
     * be parsed or a trust manager that is not X509. The caller then falls back to the defaults.
     */
    private static TrustManager[] createTrustManagers(InputStream... source) {
        X509TrustManager[] managers = null;

        if (source != null && source.length > 0) {
            try {
                CertificateFactory factory = CertificateFactory.getInstance("");
                KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty store to fill with the bundled certificates.
                ks.load(null);

                int index = 0;
                for (InputStream stream : source) {
                    // Aliases are the stream positions "0", "1" and so on. Each stream is closed
                    // after its certificate is read.
                    ks.setCertificateEntry(Integer.toString(index++), factory.generateCertificate(stream));
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

                TrustManagerFactory tf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tf.init(ks);
                TrustManager[] trustManagers = tf.getTrustManagers();
                managers = new X509TrustManager[trustManagers.length];
                for (int i = 0; i < trustManagers.length; i++) {
                    managers[i] = (X509TrustManager) trustManagers[i];
                }
                managers = wrapTrustManagers(managers);
            } catch (Exception e) {
                managers = null;
                e.printStackTrace();
            }
        }
        return managers;
    }

    /**
     * Only runs when both a stream and a password are given, and the same password unlocks the
     * store and its keys. On failure it prints the trace and returns null.
     */
    private static KeyManager[] createKeyManagers(InputStream stream, String password) {
        KeyManager[] managers = null;
        if (stream != null && password != null) {
            try {
                KeyStore store = KeyStore.getInstance("");

                char[] arrays = password.toCharArray();
                store.load(stream, arrays);

                KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                factory.init(store, arrays);
                managers = factory.getKeyManagers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return managers;
    }

    // Delegates certificate checks to the wrapped trust manager
    private static class LenientTrustManager implements X509TrustManager {

        private X509TrustManager delegate;

        public LenientTrustManager(X509TrustManager delegate) {
            this.delegate = delegate;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkClientTrusted(chain, authType);
        }

        /**
         * A rejected chain is logged and rethrown, so the handshake still fails exactly as the
         * wrapped manager decides.
         */
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                delegate.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                e.printStackTrace();
                throw e;
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }
    }

    /**
     * One wrapper per manager, in the same order.
     */
    private static LenientTrustManager[] wrapTrustManagers(X509TrustManager[] mananges) {
        LenientTrustManager[] lenientTrustManager = new LenientTrustManager[mananges.length];
        for (int i = 0; i < mananges.length; i++) {
            lenientTrustManager[i] = new LenientTrustManager(mananges[i]);
        }
        return lenientTrustManager;
    }

    public static AllowAllHostnameVerifier createAllowAllVerifier() {
        return new AllowAllHostnameVerifier();
    }

    /**
     * Returns whatever the platform's default hostname verifier returns for the same host and
     * session.
     */
    private static class AllowAllHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
