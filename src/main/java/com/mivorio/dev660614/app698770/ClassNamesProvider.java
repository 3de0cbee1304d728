/*
 * Declares one lookup that returns an array of class-name strings for a given Context.
 */
package com.mivorio.dev660614.app698770;

import android.content.Context;

public interface ClassNamesProvider {
    String[] getClassNamesArray(Context context);
}
