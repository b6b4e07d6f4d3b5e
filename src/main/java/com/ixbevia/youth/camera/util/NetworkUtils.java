/*
 * Finds a local address by walking the network interfaces. Both public methods call findAddress,
 * which skips interfaces that are down or loopback and addresses that are loopback or link-local,
 * then returns the first address of the wanted family. A failure while listing interfaces is
 * logged and gives the empty string, the same result as no match.
 */
package com.ixbevia.youth.camera.util;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 本机网络地址
 */
public class NetworkUtils {

    /**
     * First non-loopback IPv4 address of an interface that is up, or "".
     */
    public static String getIpAddress() {
        return findAddress(false);
    }

    /**
     * First non-loopback, non-link-local IPv6 address of an interface that is up, or "".
     */
    public static String getIpv6Address() {
        return findAddress(true);
    }

    /**
     * v6 picks the family: true wants an Inet6Address and false an Inet4Address. The first match
     * in enumeration order wins.
     */
    private static String findAddress(boolean v6) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress() || address.isLinkLocalAddress()) {
                        continue;
                    }
                    if (v6 ? address instanceof Inet6Address : address instanceof Inet4Address) {
                        String host = address.getHostAddress();
                        // IPv6 text can carry a scope suffix, which is cut at '%', so
                        // "2001:db8::1%wlan0" becomes "2001:db8::1".
                        int zone = host == null ? -1 : host.indexOf('%');
                        return zone >= 0 ? host.substring(0, zone) : host;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no interface has a matching address or when listing failed.
        return "";
    }
}
