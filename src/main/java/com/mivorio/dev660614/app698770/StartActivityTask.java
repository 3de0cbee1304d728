/*
 * Runnable that starts the given Intent from the given Context when run, so an activity launch can
 * be posted and done later.
 */
package com.mivorio.dev660614.app698770;

import android.content.Context;
import android.content.Intent;

public final class StartActivityTask implements Runnable {
    private final Context context;
    private final Intent intent;

    public StartActivityTask(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void run() {
        context.startActivity(intent);
    }
}
