// Stand-in for the MSA identifier result listener (see MdidSdkHelper: always told "unsupported").
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
