/*
 * Stores the running Application in a static field for code without a Context, then starts the
 * analytics session; getInstance returns null until onCreate has run.
 */
package com.mivorio.dev660614.app698770;

import android.app.Application;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Analytics.startSession(this);
    }
}
