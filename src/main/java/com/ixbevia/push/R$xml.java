/*
 * Holds one compile-time int ID for an XML resource.
 */
package com.ixbevia.push;

public final class R$xml {
    public static final int jpush_file_paths = 2131951617;

    private R$xml() {
    }
}
