/*
 * Plays the rain sample through AudioPlayer under Robolectric and counts the progress callbacks it
 * posts on the main looper.
 */
package net.solbeno.sinatra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    @Test
    public void progressTicksEveryTenthOfASecondWhilePlayingAndNotAfterRelease() {
        AudioPlayer player = new AudioPlayer(RuntimeEnvironment.getApplication());
        List<Long> ticks = new ArrayList<>();
        player.setListener(new AudioPlayer.Listener() {
            @Override
            public void onPlayerStateChanged(int state) {
            }

            @Override
            public void onPlayerError(Exception exception) {
            }

            @Override
            public void onPlayerProgressInfo(long elapsedDuration, long totalDuration) {
                ticks.add(elapsedDuration);
            }
        });
        // A plain file path parsed as a Uri, the same sample BoardTest serves as downloadurl.
        player.prepare(Uri.parse("stubs/sounds/rain.wav"));
        player.play();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second at one tick per tenth of a second gives ten callbacks.
        assertEquals(10, ticks.size());

        player.release();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Another second after release adds no callback, so no tick stays scheduled.
        assertEquals(10, ticks.size());
    }
}
