/*
 * Stand-in for the Appsee analytics SDK, which is not served here: it writes screen actions and
 * events to the Android log (tag "Appsee") and records nothing while opted out.
 */
package com.appsee;

import android.util.Log;

import java.util.Map;

public final class Appsee {

    private static boolean optedOut;

    public static void setOptOutStatus(boolean optOut) {
        optedOut = optOut;
    }

    public static void addScreenAction(String action) {
        record("action " + action);
    }

    public static void addEvent(String name) {
        record("event " + name);
    }

    public static void addEvent(String name, Map<String, Object> properties) {
        record("event " + name + " " + properties);
    }

    private static void record(String text) {
        if (!optedOut) {
            Log.i("Appsee", text);
        }
    }
}
