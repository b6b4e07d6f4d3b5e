// Stand-in for the MSA device-identifier (OAID) SDK. No identifier provider exists here: InitSdk tells the
// listener at once that ids are unsupported (with a supplier that holds none) and returns NOT_SUPPORTED.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public final class MdidSdkHelper {
    public static final int NOT_SUPPORTED = -1;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean log, IIdentifierListener listener) {
        if (listener != null) listener.OnSupport(false, new Unsupported());
        return NOT_SUPPORTED;
    }

    private static final class Unsupported implements IdSupplier {
        @Override
        public boolean isSupported() {
            return false;
        }

        @Override
        public String getOAID() {
            return "";
        }

        @Override
        public String getAAID() {
            return "";
        }

        @Override
        public String getVAID() {
            return "";
        }
    }
}
