/*
 * Stand-in for ExoPlayer, which is not served here: media that the stand-in player can load.
 */
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {

    /** Reads the whole media and returns its duration in milliseconds. */
    long loadDurationMs() throws IOException;
}
