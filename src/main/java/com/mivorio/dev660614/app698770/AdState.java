/*
 * Integer codes for an interstitial's state: none, loaded, shown, failed.
 */
package com.mivorio.dev660614.app698770;

final class AdState {
    static final int NONE = 0;
    static final int LOADED = 1;
    static final int SHOWN = 2;
    static final int FAILED = 3;
}
