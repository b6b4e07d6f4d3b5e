// Stand-in for the Pangle / CSJ constants the app passes in its requests.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int VERTICAL = 1;
}
