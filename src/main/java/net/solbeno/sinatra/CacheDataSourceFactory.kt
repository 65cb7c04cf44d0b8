/*
 * Builds ExoPlayer data sources that serve media from the shared cache. On a miss they fetch
 * through a default upstream source whose HTTP requests carry an app-named user agent, and write
 * what they read into the cache. The init block builds that upstream factory once; each
 * createDataSource call wraps a fresh upstream source in a new CacheDataSource.
 */
package net.solbeno.sinatra

import android.content.Context

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.Util

class CacheDataSourceFactory(private val context: Context, private val cache: Cache,
                             private val maxFileSize: Long) : DataSource.Factory {

    private val defaultDataSourceFactory: DefaultDataSourceFactory

    init {
        val userAgent = Util.getUserAgent(context, context.getString(R.string.app_name))
        val bandwidthMeter = DefaultBandwidthMeter()
        defaultDataSourceFactory = DefaultDataSourceFactory(this.context, bandwidthMeter,
                DefaultHttpDataSourceFactory(userAgent, bandwidthMeter))
    }

    /**
     * FLAG_BLOCK_ON_CACHE waits while another reader holds a span being cached;
     * FLAG_IGNORE_CACHE_ON_ERROR falls back to the upstream source when a cache read fails.
     */
    override fun createDataSource(): DataSource {
        // Cache files are read with FileDataSource and written through a CacheDataSink capped at
        // maxFileSize.
        return CacheDataSource(cache, defaultDataSourceFactory.createDataSource(), FileDataSource(),
                CacheDataSink(cache, maxFileSize),
                CacheDataSource.FLAG_BLOCK_ON_CACHE or CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null)
    }
}
