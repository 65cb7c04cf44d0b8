package net.solbeno.soundboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;

import net.solbeno.soundboard.analytics.EventBus;
import net.solbeno.soundboard.nature.R;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Runs on the app as Robolectric starts it, with a small database file served by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BoardTest {

    /**
     * Serves a board of sounds "s0", "s1", ..., each by "Author n" with the keywords "kw n"; s1 has
     * no deeplink, the others link to https://sound.example/n. All play the rain sample but s2,
     * whose file is missing.
     */
    public static void serveBoard(int sounds, String rateDialogType, String infoMessage)
            throws IOException {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < sounds; i++) {
            items.append(i == 0 ? "" : ",").append(String.format(
                    "{'id':'s%1$d','title':'Sound %1$d','author':'Author %1$d','keywords':'kw %1$d',"
                            + "'downloadurl':'stubs/sounds/%2$s','deeplink':'%3$s'}",
                    i, i == 2 ? "missing.wav" : "rain.wav", i == 1 ? "" : "https://sound.example/" + i));
        }
        serve(String.format("{'v4':{'nature':{'content':[%s],'info_message':'%s',"
                        + "'tos_message':'Accept our terms','rate_dialog_type':'%s'}},"
                        + "'v3':{'horoscope':[{'sign':'Leo','date':'today','prediction':'Rain'}]}}",
                items, infoMessage, rateDialogType));
    }

    public static void serve(String json) throws IOException {
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, file.getPath());
    }

    public static void acceptTos() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit()
                .putBoolean(context.getString(R.string.tos_accept_status), true).commit();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asserts that the stand-in of the given analytics service logged this text. */
    public static void assertLogged(String tag, String text) {
        assertTrue(text, ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(text)));
    }

    /**
     * Each test's app start registers another Tracker on the one static bus; this drops them, so
     * that the next test hears only its own.
     */
    @After
    public void unregisterTrackers() throws ReflectiveOperationException {
        java.lang.reflect.Field handlers = EventBus.getInstance().bus.getClass().getDeclaredField("handlersByType");
        handlers.setAccessible(true);
        ((Map<?, ?>) handlers.get(EventBus.getInstance().bus)).clear();
        System.clearProperty(FirebaseDatabase.FILE_PROPERTY);
    }
}
