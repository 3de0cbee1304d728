/*
 * Abstract click handler: subclasses decide whether they apply to a view, report their enabled
 * state and priority, and handle a click at a position.
 */
package com.mivorio.dev660614.app698770;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class ActionHandler {
    protected abstract boolean canHandle(Activity activity, View view);

    public abstract boolean handleClick(Activity activity, ViewGroup viewGroup, int position);

    protected abstract boolean isEnabled();

    protected abstract int getPriority();
}
