/*
 * Stand-in for the ad network's interstitial, which can't be had here: it never has an ad, so
 * every pending action runs at once.
 */
package com.mivorio.dev660614.app698770;

import android.app.Activity;

class NoAdInterstitial extends InterstitialHelperBase {
    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean isReadyToShow(Activity activity) {
        return false;
    }

    @Override
    protected boolean tryShow() {
        return false;
    }

    @Override
    protected void loadAd() {
    }

    @Override
    protected int getAdState() {
        return AdState.NONE;
    }
}
