// Stand-in for the MSA identifier supplier (see MdidSdkHelper: the only one holds no ids).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getAAID();

    String getVAID();
}
