/*
 * Plays one audio URI at a time through a SimpleExoPlayer that reads from an on-disk
 * least-recently-used cache. It turns the player's callbacks into a small integer state plus
 * periodic progress reports for one listener. Player state changes drive updateMonitoring, which
 * keeps a 100 ms handler loop running only while buffering or playing. Each tick of that loop
 * reads the position, reports it and re-arms itself. currentPosition is shared between that loop,
 * play and stop: play seeks to it before starting, and stop zeroes it.
 */
package net.solbeno.sinatra

import android.content.Context
import android.net.Uri
import android.os.Handler

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache

import java.io.File

class AudioPlayer(context: Context) {

    interface Listener {
        fun onPlayerStateChanged(state: Int)
        fun onPlayerError(exception: Exception)
        fun onPlayerProgressInfo(elapsedDuration: Long, totalDuration: Long)
    }

    var listener: Listener? = null
    // Playback state code reported to the listener
    private var state = 0
    /**
     * Last position read by the polling loop, in ms. Because play seeks here, restarting after a
     * pause can land up to 100 ms behind where playback actually stopped.
     */
    private var currentPosition = 0L
    private var mediaSource: MediaSource? = null
    /**
     * Handler() binds to the Looper of the thread that constructs AudioPlayer, so construction
     * needs a Looper thread, and progress callbacks run on that thread.
     */
    private val handler = Handler()
    private val monitor = Runnable {
        updateCurrentPosition()
    }

    private val CACHE_DIR = "sounds_cache"
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes in total; the evictor removes the least recently used
     * entries once the cache grows past this.
     */
    private val MAX_CACHE_SIZE = 20 * 1024 * 1024L
    /**
     * 4 MiB is the per-file limit handed to CacheDataSink, which splits longer downloads across
     * several cache files.
     */
    private val MAX_FILE_SIZE = 4 * 1024 * 1024

    private val bandwidthMeter: BandwidthMeter = DefaultBandwidthMeter()
    private val extractorsFactory: ExtractorsFactory = DefaultExtractorsFactory()
    private val trackSelector: TrackSelector = DefaultTrackSelector(AdaptiveTrackSelection.Factory(bandwidthMeter))
    private val player: SimpleExoPlayer
    private val cache: Cache
    private val dataSourceFactory: DataSource.Factory

    init {
        cache = SimpleCache(File(context.cacheDir, CACHE_DIR), LeastRecentlyUsedCacheEvictor(MAX_CACHE_SIZE))
        dataSourceFactory = CacheDataSourceFactory(context.applicationContext, cache, MAX_FILE_SIZE.toLong())
        player = ExoPlayerFactory.newSimpleInstance(context.applicationContext, trackSelector)

        player.addListener(object : Player.DefaultEventListener() {
            override fun onTimelineChanged(timeline: Timeline?, manifest: Any?) {
                super.onTimelineChanged(timeline, manifest)
            }

            override fun onSeekProcessed() {
                super.onSeekProcessed()
            }

            override fun onLoadingChanged(isLoading: Boolean) {
                super.onLoadingChanged(isLoading)
            }

            override fun onPlayerError(error: ExoPlaybackException?) {
                super.onPlayerError(error)
                listener?.onPlayerError(error!!)
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                // Mapping: idle becomes 0, buffering 1, ready and playing 4, ready but paused 6,
                // ended 7. Any other value leaves state unchanged. Example: READY with
                // playWhenReady false yields 6, which stops the polling loop.
                when (playbackState) {
                    Player.STATE_IDLE -> {
                        state = 0
                    }
                    Player.STATE_BUFFERING -> {
                        state = 1
                    }
                    Player.STATE_READY -> {
                        state = if (playWhenReady) {
                            4
                        } else {
                            6
                        }
                    }
                    Player.STATE_ENDED -> {
                        state = 7
                    }
                    else -> {
                    }
                }
                // Re-evaluated on every transition, so polling starts on 1 or 4 and stops on 0, 6
                // or 7.
                updateMonitoring()
                listener?.onPlayerStateChanged(state)
            }
        })

    }

    /**
     * Each call replaces the source, but currentPosition is kept. A later play therefore seeks to
     * the old position unless stop ran in between.
     */
    fun prepare(uri: Uri) {
        mediaSource = ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null)
        player.prepare(mediaSource)
    }

    /**
     * Seeks to the last polled position before starting; after stop that position is 0, so
     * playback restarts from the beginning.
     */
    fun play() {
        player.seekTo(currentPosition)
        player.playWhenReady = true
    }

    /**
     * Buffering returns false here, even though state 1 still keeps polling active.
     */
    fun isPlaying(): Boolean {
        return player.playWhenReady && player.playbackState == Player.STATE_READY
    }

    /**
     * player.stop moves the player to idle, so the listener receives state 0 and polling ends.
     */
    fun stop() {
        currentPosition = 0L
        player.stop()
    }

    /**
     * The pending tick is removed first so no poll reads a released player; the cache is released
     * after the player that reads from it.
     */
    fun release() {
        handler.removeCallbacks(monitor)
        player.release()
        cache.release()
    }

    /**
     * Reports the position, then re-arms through updateMonitoring, so the chain survives only
     * while state is still 1 or 4.
     */
    private fun updateCurrentPosition() {
        currentPosition = player.currentPosition
        listener?.onPlayerProgressInfo(currentPosition, player.duration)
        updateMonitoring()
    }

    /**
     * Polls every 100 ms while playing or buffering. Each tick re-posts itself through
     * updateCurrentPosition; the pending tick is always cancelled first, so one chain runs at most.
     */
    private fun updateMonitoring() {
        handler.removeCallbacks(monitor)
        if (state == 4 || state == 1) {
            handler.postDelayed(monitor, 100)
        }
    }
}
