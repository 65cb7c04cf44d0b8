/*
 * Stand-in for ExoPlayer, which is not served here: keeps each key's bytes in a file of its folder.
 */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class SimpleCache implements Cache {

    private final File directory;
    private final LeastRecentlyUsedCacheEvictor evictor;

    public SimpleCache(File directory, LeastRecentlyUsedCacheEvictor evictor) {
        this.directory = directory;
        this.evictor = evictor;
        directory.mkdirs();
    }

    @Override
    public File getFile(String key) {
        return new File(directory, URLEncoder.encode(key, StandardCharsets.UTF_8));
    }

    @Override
    public void onFileWritten(File file) {
        evictor.evict(directory);
    }

    /** Each read and write opens and closes its file, so nothing is left open to release. */
    @Override
    public void release() {
    }
}
