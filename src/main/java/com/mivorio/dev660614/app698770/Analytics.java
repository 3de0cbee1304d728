/*
 * Static wrapper over the Flurry Android library. startSession hands the library an anonymous
 * callback that, when invoked, sends a package_name value and an app_launch event. trackPageView,
 * trackBannerAd and endSession act only when the same boolean call that isEnabled returns is true.
 * Every event carries the app's package name under package_name, and the class keeps no state of
 * its own.
 */
package com.mivorio.dev660614.app698770;

import java.util.HashMap;
import java.util.Map;

public final class Analytics {

    /**
     * Starts the analytics session; the listener logs the app launch once it is open.
     */
    public static void startSession(android.content.Context context) {
        // The anonymous subclass's override runs only when the library calls it, so the launch
        // event is sent later than startSession returns, if at all.
        com.flurry.android.a.startSession(context, new com.flurry.android.b() {
            @Override
            public final void a() {
                com.flurry.android.a.a("package_name", "com.mivorio.dev660614.app698770");
                Map<String, String> eventParams = new HashMap<String, String>();
                eventParams.put("package_name", "com.mivorio.dev660614.app698770");
                com.flurry.android.a.a("app_launch", eventParams);
            }
        });
    }

    public static void trackPageView(String activityType) {
        if (com.flurry.android.a.a()) {
            Map<String,String> eventParams = new HashMap<String,String>();
            eventParams.put("package_name","com.mivorio.dev660614.app698770");
            // Null and empty types are both left out: trackPageView("") sends a page_view event
            // carrying only package_name.
            if(activityType != null && !activityType.equals("")) {
                eventParams.put("activity_type", activityType);
            }
            com.flurry.android.a.a("page_view",eventParams);
        }
    }

    public static boolean isEnabled() {
        return com.flurry.android.a.a();
    }

    public static void endSession() {
        if (com.flurry.android.a.a()) {
            com.flurry.android.a.b();
        }
    }

    public static void trackBannerAd() {
        if (com.flurry.android.a.a()) {
            Map<String,String> eventParams = new HashMap<String,String>();
            eventParams.put("package_name","com.mivorio.dev660614.app698770");
            com.flurry.android.a.a("banner_ad",eventParams);
        }
    }
}
