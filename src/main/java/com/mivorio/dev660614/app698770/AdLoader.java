package com.mivorio.dev660614.app698770;

import android.view.View;
import android.widget.LinearLayout;

final class AdLoader {
    static final InterstitialHelperBase interstitial = new NoAdInterstitial();

    static void loadBanner(MivorioActivity activity, LinearLayout adLayout, AdSettings.Placement placement) {
        if (!activity.isBannerEnabled()) {
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The shown or skipped interstitial is spent: the next one starts loading.
     */
    static void onInterstitialFinished() {
        interstitial.loadAd();
    }
}
