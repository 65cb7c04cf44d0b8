package net.solbeno.soundboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.FirebaseApp;

import net.solbeno.soundboard.analytics.EventBus;
import net.solbeno.soundboard.analytics.HasSolbenoEvent;
import net.solbeno.soundboard.analytics.InstallReferrerEvent;
import net.solbeno.soundboard.analytics.PlaySoundEvent;
import net.solbeno.soundboard.analytics.TosStatusUpdatedEvent;
import net.solbeno.soundboard.analytics.Tracker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TrackerTest extends BoardTest {

    @Test
    public void appStartLogsAppOpenOnlyOnceTosIsAccepted() {
        // Robolectric has started the app for this test, before ToS was accepted.
        assertEquals(1, FirebaseApp.getApps(RuntimeEnvironment.getApplication()).size());
        // No FirebaseAnalytics line yet shows that the first start logged nothing before
        // acceptance.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());

        acceptTos();
        // onCreate is called again by hand so that the app start runs with the terms now accepted.
        RuntimeEnvironment.getApplication().onCreate();
        assertLogged("FirebaseAnalytics", "app_open");
        assertLogged("Appsee", "action app_open");
    }

    @Test
    public void sendsEventsOnlyAfterTosAcceptanceAndOptsAppseeIn() {
        EventBus.getInstance().bus.post(new PlaySoundEvent("s0"));
        // Before acceptance a posted event must leave no FirebaseAnalytics line.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());

        acceptTos();
        // Announces the accepted terms on the bus ahead of the events that should now be logged.
        EventBus.getInstance().bus.post(new TosStatusUpdatedEvent());
        EventBus.getInstance().bus.post(new PlaySoundEvent("s0"));
        EventBus.getInstance().bus.post(new InstallReferrerEvent("utm_source=store"));
        EventBus.getInstance().bus.post(new HasSolbenoEvent());
        assertLogged("FirebaseAnalytics", "play_sound id=s0");
        assertLogged("Appsee", "action play_sound");
        assertLogged("FirebaseAnalytics", "install_referrer referrer=utm_source=store");
        assertLogged("Appsee", "event install_referrer {referrer=utm_source=store}");
        assertLogged("FirebaseAnalytics", "has_solbeno");
        assertLogged("Appsee", "event has_solbeno");
    }

    @Test
    public void bundleToMapRejectsUnsupportedValues() throws Exception {
        Method bundleToMap = Tracker.class.getDeclaredMethod("bundleToMap", Bundle.class);
        // bundleToMap is private, so it is reached by reflection.
        bundleToMap.setAccessible(true);
        Bundle bundle = new Bundle();
        bundle.putLong("count", 1L);
        try {
            bundleToMap.invoke(new Tracker(RuntimeEnvironment.getApplication()), bundle);
        } catch (InvocationTargetException e) {
            // Reflection wraps what the method threw in InvocationTargetException, so the cause is
            // checked.
            assertEquals(IllegalArgumentException.class, e.getCause().getClass());
            return;
        }
        // Reached only if invoke returned normally.
        throw new AssertionError("a Long was accepted");
    }
}
