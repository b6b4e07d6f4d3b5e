// Stand-in for the Shanyan callback with the auth page's outcome (never called: the page never opens here).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
