/*
 * Names the ad placements; content is the only one defined.
 */
package com.mivorio.dev660614.app698770;

final class AdSettings {
    enum Placement {
        CONTENT
    }
}
