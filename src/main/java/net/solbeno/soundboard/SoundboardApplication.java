package net.solbeno.soundboard;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.leakcanary.LeakCanary;

import io.fabric.sdk.android.Fabric;

import net.solbeno.soundboard.analytics.AppOpenEvent;
import net.solbeno.soundboard.analytics.EventBus;
import net.solbeno.soundboard.analytics.Tracker;

public class SoundboardApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // The analysis process returns here, so none of the setup below runs in it.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }

        // Init LeakCanary to monitor references for leaks
        LeakCanary.install(this);

        // Initialize the firebase Library
        Context context = getApplicationContext();
        FirebaseApp.initializeApp(context);

        // Enable Firebase persistence
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);

        Crashlytics.Builder crashlyticsBuilder = new Crashlytics.Builder();
        CrashlyticsCore.Builder core = new CrashlyticsCore.Builder();

        // Crash reporting is switched on explicitly.
        core.disabled(false);
        crashlyticsBuilder.core(core.build());
        Crashlytics crashlytics = crashlyticsBuilder.build();
        Fabric.with(this, crashlytics);
        // Not kept in a field; it is created before the first analytics event is posted.
        new Tracker(this);
        EventBus.getInstance().bus.post(new AppOpenEvent());
    }

}
