/*
 * Stand-in for ExoPlayer, which is not served here: writes read bytes into the cache's folder.
 */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class CacheDataSink {

    private final Cache cache;
    private final long maxFileSize;

    public CacheDataSink(Cache cache, long maxFileSize) {
        this.cache = cache;
        this.maxFileSize = maxFileSize;
    }

    /** Caches the bytes under the key, unless there are more than maxFileSize of them. */
    void write(String key, byte[] data) throws IOException {
        if (data.length <= maxFileSize) {
            File file = cache.getFile(key);
            Files.write(file.toPath(), data);
            cache.onFileWritten(file);
        }
    }
}
