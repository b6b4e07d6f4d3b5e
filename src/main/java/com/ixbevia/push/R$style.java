/*
 * Holds compile-time int IDs for style resources; the private constructor blocks instances.
 */
package com.ixbevia.push;

public final class R$style {
    public static final int Base_Translucent = 2131820774;
    public static final int JPushTheme = 2131820799;
    public static final int MyDialogStyle = 2131820819;

    private R$style() {
    }
}
