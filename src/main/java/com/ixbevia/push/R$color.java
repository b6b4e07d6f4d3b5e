/*
 * Holds compile-time int IDs for colour resources; the private constructor blocks instances.
 */
package com.ixbevia.push;

public final class R$color {
    public static final int emui_color_gray_1 = 2131099814;
    public static final int emui_color_gray_10 = 2131099815;
    public static final int emui_color_gray_7 = 2131099816;

    private R$color() {
    }
}
