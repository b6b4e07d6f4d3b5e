// Stand-in for the Shanyan auth page UI config and its builder; the setters keep the short names the app
// calls. The stand-in never opens the auth page, so the builder keeps none of the settings.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public final class ShanYanUIConfig {
    private ShanYanUIConfig() {
    }

    public static final class Builder {
        public Builder n2(boolean value) { return this; }

        public Builder Q1(boolean value) { return this; }

        public Builder b2(String text) { return this; }

        public Builder a2(Drawable drawable) { return this; }

        public Builder Y1(int value) { return this; }

        public Builder Z1(int value) { return this; }

        public Builder X1(boolean value) { return this; }

        public Builder m2(boolean value) { return this; }

        public Builder c2(int value) { return this; }

        public Builder f2(int value) { return this; }

        public Builder e2(int color) { return this; }

        public Builder d2(boolean value) { return this; }

        public Builder T1(int value) { return this; }

        public Builder V1(int value) { return this; }

        public Builder U1(int color) { return this; }

        public Builder R1(int value) { return this; }

        public Builder W1(int value) { return this; }

        public Builder S1(Drawable drawable) { return this; }

        public Builder J1(View view, boolean inBody, boolean landscape, ShanYanCustomInterface onClick) { return this; }

        public Builder p2(int width, int height) { return this; }

        public Builder O1(int width, int height) { return this; }

        public Builder o2(Drawable drawable) { return this; }

        public Builder P1(Drawable drawable) { return this; }

        public Builder j2(boolean value) { return this; }

        public Builder g2(int value) { return this; }

        public Builder i2(int value) { return this; }

        public Builder l2(int value) { return this; }

        public Builder h2(boolean value) { return this; }

        public Builder L1(int baseColor, int linkColor) { return this; }

        public Builder M1(String name, String url) { return this; }

        public Builder N1(String name, String url) { return this; }

        public Builder k2(String first, String second, String third, String fourth, String fifth) { return this; }

        /**
         * Each call returns a fresh config with no settings; the library's build returns one
         * carrying the chosen settings, which style its auth page.
         */
        public ShanYanUIConfig build() { return new ShanYanUIConfig(); }
    }
}
