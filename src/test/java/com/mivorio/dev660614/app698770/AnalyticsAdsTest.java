/*
 * Robolectric tests for the analytics session, banner hiding, interstitial show-or-run behaviour
 * and the audio broadcast receiver. Analytics output is checked as log lines captured under the
 * Analytics tag. Interstitial cases use ScriptedInterstitial, a NoAdInterstitial whose state and
 * show result the test fixes. A shared static counter records how many times the follow-up action
 * ran.
 */
package com.mivorio.dev660614.app698770;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAdsTest {
    /**
     * Collects the message of each log entry under the Analytics tag, in the order ShadowLog
     * returns them, so tests can compare exact sequences.
     */
    static List<String> analyticsLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void sessionRunsFromAppStartUntilTheRootScreenFinishes() {
        // The application's onCreate has already run when the test begins, so these three lines
        // are expected before any screen exists.
        assertEquals(List.of("session start com.mivorio.dev660614.app698770",
                "param package_name=com.mivorio.dev660614.app698770",
                "event app_launch {package_name=com.mivorio.dev660614.app698770}"), analyticsLog());

        ActivityController<Gallery112647> grid = Robolectric.buildActivity(Gallery112647.class).setup();
        // Destroying the viewer must not end the session, because onDestroy ends it only for a
        // screen that is finishing and is the task root.
        ViewerTest.openViewer(0).pause().stop().destroy();
        assertTrue(analyticsLog().contains("event page_view {activity_type=Photo Index, package_name=com.mivorio.dev660614.app698770}"));
        assertTrue(analyticsLog().contains("event page_view {activity_type=Photo, package_name=com.mivorio.dev660614.app698770}"));
        assertFalse(analyticsLog().contains("session end"));

        // Finishing the grid, the root screen, before destroying it meets both conditions, so
        // session end is the last line logged.
        grid.get().finish();
        grid.pause().stop().destroy();
        assertEquals("session end", analyticsLog().get(analyticsLog().size() - 1));
        // Once the session has ended, page views add no log lines, so the count stays the same.
        int logged = analyticsLog().size();
        Analytics.trackPageView("Photo");
        assertEquals(logged, analyticsLog().size());
    }

    @Test
    public void bannerAreaIsHiddenForAdNetworkNone() {
        // loadBanner sets the content ad layout to GONE when a screen's isBannerEnabled returns
        // false; both screens are expected to return false here.
        Activity grid = Robolectric.buildActivity(Gallery112647.class).setup().get();
        assertEquals(View.GONE, grid.findViewById(R.id.contentAdLayout).getVisibility());
        Activity viewer = ViewerTest.openViewer(0).get();
        assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());
    }

    /** An interstitial whose state and show result the test sets. */
    static final class ScriptedInterstitial extends NoAdInterstitial {
        /**
         * Mutable so a test can change the state between showOrRun and a later callback, as the
         * failedLater case does.
         */
        int state;
        boolean shows;

        ScriptedInterstitial(int state, boolean shows) {
            this.state = state;
            this.shows = shows;
        }

        @Override
        protected boolean tryShow() {
            return shows;
        }

        @Override
        protected int getAdState() {
            return state;
        }
    }

    /**
     * A one-element array lets the lambda increment a shared count; runsAfter resets it before
     * each use.
     */
    static int[] runs = new int[1];
    static final Runnable COUNT = () -> runs[0]++;

    /**
     * Resets the count, asks the ad to show or run COUNT, fires the given callbacks, and returns
     * the total number of runs. For example, a loaded ad that shows gives 0 until it is closed.
     */
    static int runsAfter(InterstitialHelperBase ad, Runnable events) {
        runs[0] = 0;
        ad.showOrRun(COUNT);
        events.run();
        return runs[0];
    }

    @Test
    public void interstitialRunsItsActionExactlyOnce() {
        // The app's own interstitial runs the action at once.
        assertEquals(1, runsAfter(AdLoader.interstitial, () -> { }));
        // An ad that is not loaded, cannot show, or has failed runs the action at once. In the
        // NONE state showOrRun returns false even when tryShow would succeed.
        assertEquals(1, runsAfter(new ScriptedInterstitial(AdState.NONE, false), () -> { }));
        assertFalse(new ScriptedInterstitial(AdState.NONE, true).showOrRun(COUNT));
        assertEquals(1, runsAfter(new ScriptedInterstitial(AdState.LOADED, false), () -> { }));
        assertEquals(1, runsAfter(new ScriptedInterstitial(AdState.FAILED, true), () -> { }));

        ScriptedInterstitial loaded = new ScriptedInterstitial(AdState.LOADED, true);
        // A loaded ad that shows holds the action back. Closing it twice still runs the action
        // exactly once, and a skip after a show leaves it unrun.
        assertEquals(0, runsAfter(loaded, () -> { }));
        assertEquals(1, runsAfter(loaded, () -> {
            loaded.onAdClosedByUser();
            loaded.onAdClosedByUser();
        }));
        assertEquals(0, runsAfter(loaded, loaded::onAdSkipped));

        ScriptedInterstitial shown = new ScriptedInterstitial(AdState.SHOWN, true);
        // Starting in the SHOWN state and then skipping is expected to run the action once.
        assertEquals(1, runsAfter(shown, shown::onAdSkipped));
        ScriptedInterstitial failedLater = new ScriptedInterstitial(AdState.LOADED, true);
        // If the state turns to FAILED before the close, the closed ad is expected not to run the
        // action.
        assertEquals(0, runsAfter(failedLater, () -> {
            failedLater.state = AdState.FAILED;
            failedLater.onAdClosedByUser();
        }));
    }

    @Test
    public void audioReceiverKeepsThePausedItemOnlyWhilePending() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        AudioItem kept = new AudioItem();
        InterstitialHelperBase.lastAudioItem = kept;
        InterstitialHelperBase.audioPending = true;
        // A playing state leaves both the pending flag and the kept item unchanged.
        receiver.onReceive(null, new Intent("").putExtra("", "Playing"));
        assertTrue(InterstitialHelperBase.audioPending);
        assertSame(kept, InterstitialHelperBase.lastAudioItem);

        // An intent with another action is ignored, even when it reports a pause.
        receiver.onReceive(null, new Intent("other").putExtra("", "Paused"));
        assertTrue(InterstitialHelperBase.audioPending);

        // A pause with the expected action clears the pending flag and replaces the kept item with
        // whatever the shared extra holds.
        receiver.onReceive(null, new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.audioPending);
        // the state and the item share the extra name "", so no item comes with the state
        assertNull(InterstitialHelperBase.lastAudioItem);

        // With nothing pending, a further pause leaves the kept item untouched.
        InterstitialHelperBase.lastAudioItem = kept;
        receiver.onReceive(null, new Intent("").putExtra("", "Paused"));
        assertSame(kept, InterstitialHelperBase.lastAudioItem);
    }
}
