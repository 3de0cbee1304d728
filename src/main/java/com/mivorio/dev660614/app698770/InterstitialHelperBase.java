package com.mivorio.dev660614.app698770;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Holds an action for an interstitial and runs it at most once: after the ad is closed or skipped,
 * or right away when there is no ad or it fails. It reports to AdLoader when the interstitial is
 * finished.
 */
public abstract class InterstitialHelperBase {

    boolean enabled = true;
    static Context appContext = null;


    static boolean audioPending = false;
    static AudioItem lastAudioItem = null;
    static AudioServiceReceiver audioReceiver = null;

    private Runnable pendingAction = null;

    protected abstract boolean isLoaded();

    protected abstract boolean isReadyToShow(Activity activity);

    /**
     * Attempt to show the interstitial
     * @return False if the interstitial could not be shown
     */
    protected abstract boolean tryShow();

    /**
     * Starts loading the ad
     */
    protected abstract void loadAd();

    protected void onAdDismissed(){}

    /**
     * Get the current state of the ad
     * @return one of the AdState values
     */
    protected abstract int getAdState();

    /**
     * The action runs on close only if the ad had loaded or been shown.
     */
    protected final void onAdClosedByUser() {
        int adState = getAdState();
        if (adState == AdState.LOADED || adState == AdState.SHOWN) {
            runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }

    /**
     * A skip runs the action only when the ad had actually been shown.
     */
    protected final void onAdSkipped() {
        int adState = getAdState();
        if (adState == AdState.SHOWN) {
            runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }

    /**
     * Cleared after running, so a later callback cannot run the same action again.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Attempt to show the interstitial. The pending action runs right away if there is no ad,
     * if it could not be shown or if it failed; otherwise it runs once the ad is closed.
     * @param pendingAction Action to be run
     * @return Whether the interstitial is being shown
     */
    public final boolean showOrRun(Runnable pendingAction) {
        this.pendingAction = pendingAction;
        int adState = getAdState();

        // With no ad the action runs at once, and there is nothing to show.
        if (adState == AdState.NONE) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
            return false;
        }
        // True means the action waits for onAdClosedByUser or onAdSkipped.
        boolean canWait = tryShow();
        if (!canWait || getAdState() == AdState.FAILED) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }
        return canWait;
    }


    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {

                String action = intent.getAction();
                if ("".equals(action)) {
                    String state = intent.getStringExtra("");
                    Playback.State audioState = Playback.State.valueOf(state);
                    switch (audioState) {
                        case Paused: {
                            if (audioPending) {
                                lastAudioItem = intent.getParcelableExtra("");
                                audioPending = false;
                            }
                            break;
                        }

                        default: {
                            break;
                        }
                    }
                }
            }
        }
    }
}
