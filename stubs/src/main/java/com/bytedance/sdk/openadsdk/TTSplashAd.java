// Stand-in for Pangle's (com.bytedance.sdk.openadsdk) TTSplashAd: the type the ad code handles; the stand-in never delivers one (stubs/).
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {
    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    View getSplashView();

    int getInteractionType();

    void setSplashInteractionListener(AdInteractionListener listener);
}
