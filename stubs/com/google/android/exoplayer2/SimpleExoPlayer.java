/*
 * Stand-in for ExoPlayer, which is not served here. It renders no sound: it reads the whole source
 * through its data source, takes the duration from the media, and lets the position run with the
 * clock, reporting the states that the real player would.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer {

    private final Handler handler =
            new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final List<Player.DefaultEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable end = () -> setState(Player.STATE_ENDED);

    private int state = Player.STATE_IDLE;
    private boolean playWhenReady;
    private long duration;
    /** The position at startedAt; it advances from there while playing. */
    private long position;
    private long startedAt;

    SimpleExoPlayer() {
    }

    public void addListener(Player.DefaultEventListener listener) {
        listeners.add(listener);
    }

    /** Buffering at once, then, on the player's looper, ready or an error followed by idle. */
    public void prepare(final MediaSource mediaSource) {
        handler.removeCallbacksAndMessages(null);
        position = 0;
        duration = 0;
        setState(Player.STATE_BUFFERING);
        handler.post(() -> {
            try {
                duration = mediaSource.loadDurationMs();
            } catch (Exception e) {
                for (Player.DefaultEventListener listener : listeners) {
                    listener.onPlayerError(new ExoPlaybackException(e));
                }
                setState(Player.STATE_IDLE);
                return;
            }
            setState(Player.STATE_READY);
        });
    }

    public void seekTo(long positionMs) {
        setPosition(positionMs);
        scheduleEnd();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            setPosition(getCurrentPosition());
            this.playWhenReady = playWhenReady;
            notifyState();
        }
    }

    public int getPlaybackState() {
        return state;
    }

    public long getCurrentPosition() {
        return isAdvancing()
                ? Math.min(duration, position + SystemClock.uptimeMillis() - startedAt)
                : position;
    }

    public long getDuration() {
        return duration;
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        setState(Player.STATE_IDLE);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    private boolean isAdvancing() {
        return playWhenReady && state == Player.STATE_READY;
    }

    private void setState(int state) {
        if (this.state != state) {
            setPosition(getCurrentPosition());
            this.state = state;
            notifyState();
        }
    }

    private void setPosition(long positionMs) {
        position = positionMs;
        startedAt = SystemClock.uptimeMillis();
    }

    private void notifyState() {
        scheduleEnd();
        for (Player.DefaultEventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void scheduleEnd() {
        handler.removeCallbacks(end);
        if (isAdvancing()) {
            handler.postDelayed(end, duration - position);
        }
    }
}
