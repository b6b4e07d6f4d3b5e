// Stand-in for the Pangle / CSJ eCPM of a shown ad (no ad is shown here, so none exists).
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationAdEcpmInfo {
    String getEcpm();
}
