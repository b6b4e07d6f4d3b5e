// Stand-in for the Pangle / CSJ splash ad type. The stand-in SDK fills no ad, so no instance exists.
package com.bytedance.sdk.openadsdk;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationManager;

public interface TTSplashAd {
    View getSplashView();

    MediationManager getMediationManager();

    void setSplashInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
