/*
 * Stand-in for ExoPlayer, which is not served here: the player's states and its listener.
 */
package com.google.android.exoplayer2;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    abstract class DefaultEventListener {

        public void onTimelineChanged(Timeline timeline, Object manifest) {
        }

        public void onLoadingChanged(boolean isLoading) {
        }

        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        public void onPlayerError(ExoPlaybackException error) {
        }

        public void onSeekProcessed() {
        }
    }
}
