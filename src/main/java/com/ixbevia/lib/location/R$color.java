/*
 * Holds an Android resource id constant for a color and cannot be instantiated.
 */
package com.ixbevia.lib.location;

public final class R$color {
  public static final int color_848484 = 0x7f060048;
  private R$color() {}
}
