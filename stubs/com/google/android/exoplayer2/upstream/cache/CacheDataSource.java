/*
 * Stand-in for ExoPlayer, which is not served here: reads through a cache.
 */
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;
import java.io.IOException;

public final class CacheDataSource implements DataSource {

    /** Reads wait while another reader fills the same entry; the stand-in has no such wait. */
    public static final int FLAG_BLOCK_ON_CACHE = 1;
    /** With this flag a cache file that can't be read is passed over for upstream. */
    public static final int FLAG_IGNORE_CACHE_ON_ERROR = 2;

    public interface EventListener {
    }

    private final Cache cache;
    private final DataSource upstream;
    private final DataSource cacheReadDataSource;
    private final CacheDataSink cacheWriteDataSink;
    private final int flags;

    public CacheDataSource(Cache cache, DataSource upstream, DataSource cacheReadDataSource,
                           CacheDataSink cacheWriteDataSink, int flags, EventListener eventListener) {
        this.cache = cache;
        this.upstream = upstream;
        this.cacheReadDataSource = cacheReadDataSource;
        this.cacheWriteDataSink = cacheWriteDataSink;
        this.flags = flags;
    }

    /** Reads the cached copy when there is one, else upstream while the sink caches the bytes. */
    @Override
    public byte[] load(Uri uri) throws IOException {
        String key = uri.toString();
        File file = cache.getFile(key);
        if (file.isFile()) {
            try {
                file.setLastModified(System.currentTimeMillis());
                return cacheReadDataSource.load(Uri.fromFile(file));
            } catch (IOException e) {
                if ((flags & FLAG_IGNORE_CACHE_ON_ERROR) == 0) {
                    throw e;
                }
            }
        }
        byte[] data = upstream.load(uri);
        cacheWriteDataSink.write(key, data);
        return data;
    }
}
