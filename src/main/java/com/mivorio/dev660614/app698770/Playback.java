package com.mivorio.dev660614.app698770;

public final class Playback {
    /**
     * Declaration order fixes ordinal(), from Stopped at 0 to Paused at 3.
     */
    enum State {
        /**
         * Player is stopped.
         */
        Stopped,

        /**
         * Player is preparing...
         */
        Preparing,

        /**
         * Playback active.
         */
        Playing,

        /**
         * Playback is paused.
         */
        Paused,
    };
}
