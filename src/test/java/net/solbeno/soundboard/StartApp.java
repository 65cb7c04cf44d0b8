package net.solbeno.soundboard;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import net.solbeno.soundboard.nature.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, and prints the sound titles on screen; see the
 * README. Not one of the tests: Surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView sounds = activity.findViewById(R.id.sounds);
        for (int i = 0; i < sounds.getChildCount(); i++) {
            TextView title = sounds.getChildAt(i).findViewById(android.support.v4.R.id.title);
            if (title != null) {
                System.out.println(title.getText());
            }
        }
    }
}
