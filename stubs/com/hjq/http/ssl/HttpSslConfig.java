// Stand-in for EasyHttp (com.hjq.http, not served here): a socket factory with its trust manager.
package com.hjq.http.ssl;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class HttpSslConfig {
    private final SSLSocketFactory sslSocketFactory;
    private final X509TrustManager trustManager;

    public HttpSslConfig(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
        this.sslSocketFactory = sslSocketFactory;
        this.trustManager = trustManager;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }
}
