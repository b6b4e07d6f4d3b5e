// Stand-in for the Pangle / CSJ mediation info a loaded ad carries (no ad loads here, so none exists).
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationManager {
    MediationAdEcpmInfo getShowEcpm();

    boolean isExpress();
}
