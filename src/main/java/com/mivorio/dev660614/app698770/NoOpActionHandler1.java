/*
 * ActionHandler that declines everything. canHandle, handleClick and isEnabled all return false,
 * and getPriority returns 0, so its click handler does no work.
 */
package com.mivorio.dev660614.app698770;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpActionHandler1 extends ActionHandler {
    @Override
    protected final boolean canHandle(Activity activity, View view) {
        return false;
    }

    @Override
    public final boolean handleClick(Activity activity, ViewGroup viewGroup, int position) {
        return false;
    }

    @Override
    protected final boolean isEnabled() {
        return false;
    }

    @Override
    protected final int getPriority() {
        return 0;
    }
}
