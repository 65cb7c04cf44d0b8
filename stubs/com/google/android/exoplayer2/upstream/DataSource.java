/*
 * Stand-in for ExoPlayer, which is not served here: reads the resource at a URI.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    /** Returns all bytes of the resource at the URI. */
    byte[] load(Uri uri) throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
