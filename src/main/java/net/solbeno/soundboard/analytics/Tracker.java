/*
 * Forwards user-interaction events from the shared Otto bus to Firebase Analytics and Appsee, but
 * only while the terms-of-service flag in SharedPreferences is true. The constructor registers
 * this instance on the EventBus singleton, and Otto then calls whichever @Subscribe overload
 * matches the class of each posted event. Acceptance is read afresh on every event rather than
 * cached, so a change to the stored flag takes effect on the next event. A TosStatusUpdatedEvent
 * resyncs Appsee's opt-out flag with that stored value.
 */
package net.solbeno.soundboard.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.appsee.Appsee;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import net.solbeno.soundboard.nature.R;

/**
 * Tracks user interactions
 */

public class Tracker {

    private final FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Preferences store and key that hold the terms-acceptance flag; isTosAccepted reads both on
     * every call.
     */
    private final SharedPreferences mPreferences;
    private final String mTosAcceptStatusKey;

    public Tracker(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        EventBus.getInstance().bus.register(this);
        // The preferences file is named after the app_name string resource, and the key comes from
        // tos_accept_status, so both must match whatever code writes the flag.
        mPreferences = context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        mTosAcceptStatusKey = context.getResources().getString(R.string.tos_accept_status);
        // This call must come after mPreferences and mTosAcceptStatusKey are assigned, because
        // isTosAccepted reads both. It applies the stored state to Appsee at once, so recording
        // stays opted out from construction until acceptance is stored; passing null works because
        // the handler ignores its argument.
        onTosEvent(null);
    }

    private boolean isTosAccepted() {
        // A missing key counts as not accepted, so a fresh install sends nothing to either service
        // until the flag is written as true.
        return mPreferences.getBoolean(mTosAcceptStatusKey, false);
    }

    private boolean isDebug() {
        // Constant false, so the debug term never changes the outcome of any gate below, and each
        // gate reduces to isTosAccepted.
        return false;
    }

    @Subscribe
    public void onTosEvent(@Nullable TosStatusUpdatedEvent event) {
        // Example: a stored flag of true gives setOptOutStatus(false), which enables Appsee; a
        // false or absent flag gives true, which opts out.
        Appsee.setOptOutStatus(!isTosAccepted() || isDebug());
    }

    @Subscribe
    public void onAnalyticsEvent(@Nullable AppOpenEvent event) {
        // Every fixed-name handler below follows this pattern: it checks the gate on each call,
        // logs a Firebase event with an empty Bundle, and records the same name as an Appsee
        // screen action. Events posted before acceptance are dropped, not queued.
        if (isTosAccepted() && !isDebug()) {
            mFirebaseAnalytics.logEvent("app_open", new Bundle());
            Appsee.addScreenAction("app_open");
        }
    }

    @Subscribe
    public void onAnalyticsEvent(@NonNull PlaySoundEvent event) {
        if (isTosAccepted() && !isDebug()) {
            Bundle params = new Bundle();
            // This is the only screen-action handler that sends a parameter: the sound id goes to
            // Firebase under "id", while Appsee receives only the action name.
            params.putString("id", event.id);
            mFirebaseAnalytics.logEvent("play_sound", params);
            Appsee.addScreenAction("play_sound");
        }
    }

    @Subscribe
    public void onAnalyticsEvent(@Nullable GoToPlayMarketEvent event) {
        if (isTosAccepted() && !isDebug()) {
            mFirebaseAnalytics.logEvent("go_to_play_market", new Bundle());
            Appsee.addScreenAction("go_to_play_market");
        }
    }

    @Subscribe
    public void onAnalyticsEvent(@Nullable TosClickedEvent event) {
        if (isTosAccepted() && !isDebug()) {
            mFirebaseAnalytics.logEvent("tos_clicked", new Bundle());
            Appsee.addScreenAction("tos_clicked");
        }
    }

    @Subscribe
    public void onAnalyticsEvent(@Nullable InfoClicked event) {
        if (isTosAccepted() && !isDebug()) {
            mFirebaseAnalytics.logEvent("info_clicked", new Bundle());
            Appsee.addScreenAction("info_clicked");
        }
    }

    @Subscribe
    public void onAnalyticsEvent(@Nullable RateClickedEvent event) {
        if (isTosAccepted() && !isDebug()) {
            mFirebaseAnalytics.logEvent("rate_clicked", new Bundle());
            Appsee.addScreenAction("rate_clicked");
        }
    }

    @Subscribe
    public void onAnalyticsEvent(@Nullable LeaveReviewClickedEvent event) {
        if (isTosAccepted() && !isDebug()) {
            mFirebaseAnalytics.logEvent("leave_review_clicked", new Bundle());
            Appsee.addScreenAction("leave_review_clicked");
        }
    }

    @Subscribe
    public void onAnalyticsEvent(@Nullable ReviewYesEvent event) {

        if (isTosAccepted() && !isDebug()) {
            mFirebaseAnalytics.logEvent("yes_review_clicked", new Bundle());
            Appsee.addScreenAction("yes_review_clicked");
        }
    }

    @Subscribe
    public void onAnalyticsEvent(@Nullable ReviewNoEvent event) {

        if (isTosAccepted() && !isDebug()) {
            mFirebaseAnalytics.logEvent("no_review_clicked", new Bundle());
            Appsee.addScreenAction("no_review_clicked");
        }
    }

    @Subscribe
    public void onAnalyticsEvent(@Nullable ReviewExitClickedEvent event) {

        if (isTosAccepted() && !isDebug()) {
            mFirebaseAnalytics.logEvent("exit_review_clicked", new Bundle());
            Appsee.addScreenAction("exit_review_clicked");
        }
    }

    @Subscribe
    public void onAnalyticsEvent(@Nullable AppShareClickedEvent event) {

        if (isTosAccepted() && !isDebug()) {
            mFirebaseAnalytics.logEvent("app_share_clicked", new Bundle());
            Appsee.addScreenAction("app_share_clicked");
        }
    }

    @Subscribe
    public void onAnalyticsEvent(@Nullable RateDialogRateClicked event) {
            if (isTosAccepted() && !isDebug()) {
                mFirebaseAnalytics.logEvent("rate_dialog_rate_clicked", new Bundle());
                Appsee.addScreenAction("rate_dialog_rate_clicked");
            }
        }

    @Subscribe
    public void onAnalyticsEvent(@Nullable RateDialogCancelClicked event) {
            if (isTosAccepted() && !isDebug()) {
                mFirebaseAnalytics.logEvent("rate_dialog_cancel_clicked", new Bundle());
                Appsee.addScreenAction("rate_dialog_cancel_clicked");
            }
        }

    @Subscribe
    public void onAnalyticsEvent(@Nullable ShareSoundEvent event) {
            if (isTosAccepted() && !isDebug()) {
                mFirebaseAnalytics.logEvent("share_sound", new Bundle());
                Appsee.addScreenAction("share_sound");
            }
        }

    @Subscribe
    public void onAnalyticsEvent(@Nullable OpenSoundEvent event) {
            if (isTosAccepted() && !isDebug()) {
                mFirebaseAnalytics.logEvent("open_sound", new Bundle());
                Appsee.addScreenAction("open_sound");
            }
        }

    @Subscribe
    public void onAnalyticsEvent(@Nullable InstallReferrerEvent event) {
        // Unlike the fixed-name handlers, this one takes the event name from the event itself and
        // sends it to Appsee through addEvent with properties rather than addScreenAction.
        if (isTosAccepted() && !isDebug()) {
            Bundle params = new Bundle();
            params.putString("referrer", event.getReferrer());
            mFirebaseAnalytics.logEvent(event.getName(), params);
            // The Bundle holds one "referrer" entry; a non-null String passes bundleToMap's type
            // check, while a null referrer makes it throw, because null is not an instance of any
            // accepted type.
            Appsee.addEvent(event.getName(), bundleToMap(params));
        }
    }

    @Subscribe
    public void onAnalyticsEvent(@Nullable HasSolbenoEvent event) {
        if (isTosAccepted() && !isDebug()) {
            // Only the event name is forwarded, with no parameters for either service.
            mFirebaseAnalytics.logEvent(event.getName(), new Bundle());
            Appsee.addEvent(event.getName());
        }
    }

    // Appsee accepts only primitive-like property values
    private Map<String, Object> bundleToMap(Bundle bundle) {
        // The conversion builds a fresh HashMap and leaves the Bundle unchanged.
        Map<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // The conversion fails with IllegalArgumentException at the first value that is not a
            // String, Integer, Float, Double or Boolean, for example a Long or a null; in that
            // case no map is returned.
            if (!(value instanceof String) && !(value instanceof Integer) && !(value instanceof Float)
                    && !(value instanceof Double) && !(value instanceof Boolean)) {
                throw new IllegalArgumentException("Unsupported type");
            }
            map.put(key, value);
        }
        return map;
    }

}
