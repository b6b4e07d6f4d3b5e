// Stand-in for the Pangle / CSJ user segment info the app subclasses to name its user.
package com.bytedance.sdk.openadsdk.mediation.init;

public abstract class MediationConfigUserInfoForSegment {
    public String getUserId() {
        return null;
    }
}
