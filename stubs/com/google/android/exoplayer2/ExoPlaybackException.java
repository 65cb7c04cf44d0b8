/*
 * Stand-in for ExoPlayer, which is not served here: a source that could not be read or played.
 */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
