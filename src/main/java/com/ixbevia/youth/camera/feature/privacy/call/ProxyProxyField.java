/*
 * Holds a serial value fetched once from PrivacyProxyCall.Proxy.getSerial() when the class
 * initializes.
 */
package com.ixbevia.youth.camera.feature.privacy.call;

import androidx.annotation.Keep;

@Keep
public class ProxyProxyField {

    public static final String proxySerial = PrivacyProxyCall.Proxy.getSerial();

}
