/*
 * Stand-in for the analytics service's agent, which can't be had here: only the members the app
 * calls, plus the session start. It keeps the session flag and writes each event to the log.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class a {
    static final String TAG = "Analytics";
    private static boolean sessionActive = false;

    /**
     * Opens the session, then tells the listener.
     */
    public static void startSession(Context context, b listener) {
        sessionActive = true;
        Log.i(TAG, "session start " + context.getPackageName());
        listener.a();
    }

    /**
     * Whether a session is open.
     */
    public static boolean a() {
        return sessionActive;
    }

    /**
     * Ends the session.
     */
    public static void b() {
        sessionActive = false;
        Log.i(TAG, "session end");
    }

    /**
     * A parameter of the session.
     */
    public static void a(String name, String value) {
        Log.i(TAG, "param " + name + "=" + value);
    }

    /**
     * An event with its parameters.
     */
    public static void a(String event, Map<String, String> params) {
        Log.i(TAG, "event " + event + " " + params);
    }
}
