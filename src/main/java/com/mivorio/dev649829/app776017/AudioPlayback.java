/*
 * Holds the four states an audio player can be in.
 */
package com.mivorio.dev649829.app776017;

public final class AudioPlayback {
    enum PlaybackState {
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}
