/*
 * Stand-in for ExoPlayer, which is not served here: a folder of cached resources, one file a key.
 */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public interface Cache {

    /** The file that holds, or will hold, the bytes cached under the key. */
    File getFile(String key);

    /** Called once a file has been written, so that the cache can make room. */
    void onFileWritten(File file);

    /** Called once the cache is no longer used. */
    void release();
}
