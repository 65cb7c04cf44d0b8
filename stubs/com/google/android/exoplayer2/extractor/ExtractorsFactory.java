/*
 * Stand-in for ExoPlayer, which is not served here: reads the media format.
 */
package com.google.android.exoplayer2.extractor;

import java.io.IOException;

public interface ExtractorsFactory {

    /** Returns the duration in milliseconds of the media in data. */
    long durationMs(byte[] data) throws IOException;
}
