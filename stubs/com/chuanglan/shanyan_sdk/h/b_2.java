// Stand-in for the Shanyan auth page UI config (b_2) and its builder (b_2.b_3), under the short setter
// names the app calls. The stand-in never opens the auth page, so the builder keeps none of the settings.
package com.chuanglan.shanyan_sdk.h;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public final class b_2 {
    private b_2() {
    }

    public static final class b_3 {
        public b_3 n2(boolean value) { return this; }

        public b_3 Q1(boolean value) { return this; }

        public b_3 b2(String text) { return this; }

        public b_3 a2(Drawable drawable) { return this; }

        public b_3 Y1(int value) { return this; }

        public b_3 Z1(int value) { return this; }

        public b_3 X1(boolean value) { return this; }

        public b_3 m2(boolean value) { return this; }

        public b_3 c2(int value) { return this; }

        public b_3 f2(int value) { return this; }

        public b_3 e2(int color) { return this; }

        public b_3 d2(boolean value) { return this; }

        public b_3 T1(int value) { return this; }

        public b_3 V1(int value) { return this; }

        public b_3 U1(int color) { return this; }

        public b_3 R1(int value) { return this; }

        public b_3 W1(int value) { return this; }

        public b_3 S1(Drawable drawable) { return this; }

        public b_3 J1(View view, boolean inBody, boolean landscape, ShanYanCustomInterface onClick) { return this; }

        public b_3 p2(int width, int height) { return this; }

        public b_3 O1(int width, int height) { return this; }

        public b_3 o2(Drawable drawable) { return this; }

        public b_3 P1(Drawable drawable) { return this; }

        public b_3 j2(boolean value) { return this; }

        public b_3 g2(int value) { return this; }

        public b_3 i2(int value) { return this; }

        public b_3 l2(int value) { return this; }

        public b_3 h2(boolean value) { return this; }

        public b_3 L1(int baseColor, int linkColor) { return this; }

        public b_3 M1(String name, String url) { return this; }

        public b_3 N1(String name, String url) { return this; }

        public b_3 k2(String first, String second, String third, String fourth, String fifth) { return this; }

        public b_2 K1() { return new b_2(); }
    }
}
