/*
 * Starts MainActivity under Robolectric on boards written by BoardTest and checks each behaviour
 * through the views, the intents it starts, toasts, dialogs and the analytics lines logged by tag.
 * Most cases store ToS acceptance before the start, so the ToS dialog appears only where that is
 * skipped. Adapter positions run over sounds s0, s1, ... in served order, then the footer, with
 * the review block put at position 6 on the eight-sound review boards used here.
 */
package net.solbeno.soundboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.solbeno.soundboard.analytics.EventBus;
import net.solbeno.soundboard.analytics.HasSolbenoEvent;
import net.solbeno.soundboard.nature.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Each job from the launcher; the screen is tall enough to lay out every position. */
@Config(qualifiers = "w360dp-h1200dp")
public class MainActivityTest extends BoardTest {

    /**
     * Replaced by every start(), so a test that starts twice checks the second activity
     * afterwards.
     */
    private MainActivity activity;

    private void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // idle runs the main-thread work queued during the start, which delivers the content to
        // showContent.
        idle();
    }

    /** Starts on a board of this many sounds with ToS already accepted. */
    private void startAccepted(int sounds, String rateDialogType, String infoMessage) throws Exception {
        serveBoard(sounds, rateDialogType, infoMessage);
        // acceptTos commits synchronously, so the flag is in place before the activity reads it.
        acceptTos();
        start();
    }

    private View at(int position) {
        RecyclerView sounds = activity.findViewById(R.id.sounds);
        return sounds.findViewHolderForAdapterPosition(position).itemView;
    }

    private String title(int position) {
        return ((TextView) at(position).findViewById(android.support.v4.R.id.title)).getText().toString();
    }

    private String nextStartedUri() {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private View cell(int position) {
        return at(position).findViewById(R.id.button);
    }

    private int background(int position) {
        // Robolectric records the drawable resource a background was inflated from, so active and
        // inactive cells are compared by resource id.
        return shadowOf(cell(position).getBackground()).getCreatedFromResId();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTheSoundsInAGridThenTheFooter() throws Exception {
        startAccepted(4, "", "");

        assertEquals("Sound 0", title(0));
        assertEquals("Sound 3", title(3));
        // Three columns: positions 0 and 2 share the top row and 3 starts the next; the footer at
        // 4 spans more than two cells.
        assertEquals(at(0).getTop(), at(2).getTop());
        assertTrue(at(3).getTop() > at(0).getTop());
        TextView version = at(4).findViewById(R.id.version);
        assertEquals("1.5-0.1500", version.getText().toString());
        assertTrue(at(4).getWidth() > 2 * at(0).getWidth());
    }

    @Test
    public void brokenDataShowsAnErrorInsteadOfSounds() throws Exception {
        serve("not json");
        start();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.error).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sounds).getVisibility());
    }

    @Test
    public void tapPlaysThroughTheCacheAndShowsTheAuthorThenTapAgainStops() throws Exception {
        startAccepted(3, "", "");

        cell(0).performClick();
        idle();
        assertEquals(R.drawable.button_active, background(0));
        assertLogged("FirebaseAnalytics", "play_sound id=s0");
        TextView author = activity.findViewById(android.support.v4.R.id.text);
        assertEquals("Recorded by Author 0", author.getText().toString());
        // The tapped sound is first copied into sounds_cache under the cache dir; the first file
        // there must be as long as the served sample.
        File[] cached = new File(activity.getCacheDir(), "sounds_cache").listFiles();
        assertEquals(new File("stubs/sounds/rain.wav").length(), cached[0].length());

        cell(0).performClick();
        idle();
        assertEquals(R.drawable.button_inactive, background(0));
    }

    @Test
    public void endOfTheSoundClearsTheCell() throws Exception {
        startAccepted(3, "", "");

        cell(0).performClick();
        idle();
        assertEquals(R.drawable.button_active, background(0));
        // The sample ends within three seconds of looper time, and the end of playback alone turns
        // the cell back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(R.drawable.button_inactive, background(0));
    }

    @Test
    public void unplayableSoundResetsTheCellAndShowsAnError() throws Exception {
        startAccepted(3, "", "");

        // s2's downloadurl names a missing file, so playback fails: the cell goes back to inactive
        // and onPlayError shows the toast.
        cell(2).performClick();
        idle();
        assertEquals(R.drawable.button_inactive, background(2));
        assertEquals(activity.getString(R.string.play_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoShowsTheKeywordsAndIdOfTheTappedSound() throws Exception {
        startAccepted(3, "", "Keywords %s, id %s");

        cell(1).performClick();
        idle();
        activity.findViewById(android.support.v4.R.id.info).performClick();
        TextView message = dialog().findViewById(android.R.id.message);
        assertEquals("Keywords kw 1, id s1", message.getText().toString());
        assertLogged("FirebaseAnalytics", "info_clicked");
    }

    @Test
    public void openUsesTheDeeplinkOrElseTheWebPage() throws Exception {
        startAccepted(3, "", "");

        cell(0).performClick();
        idle();
        activity.findViewById(R.id.open).performClick();
        assertEquals("https://sound.example/0", nextStartedUri());
        assertLogged("FirebaseAnalytics", "open_sound");

        cell(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.open).performClick();
        // s1 has an empty deeplink, so the open button falls back to a web page built from its id.
        assertEquals("https://www.soundboard.example/ringtone/s1", nextStartedUri());
    }

    @Test
    public void footerOpensTheMakersStorePageAndTheTerms() throws Exception {
        startAccepted(2, "", "");

        at(2).findViewById(R.id.go_to_play_market).performClick();
        // Robolectric does not check by default that an activity exists, so the first, market: URI
        // is the one recorded, with the campaign as referrer.
        assertEquals("market://search?q=pub:Solbeno&referrer=soundboard_nature", nextStartedUri());
        assertLogged("FirebaseAnalytics", "go_to_play_market");
        at(2).findViewById(R.id.tos).performClick();
        assertEquals("https://soundboard.example/terms/", nextStartedUri());
        assertLogged("FirebaseAnalytics", "tos_clicked");
    }

    @Test
    public void tosDialogLinksReportFailuresAndAcceptIsStored() throws Exception {
        serveBoard(2, "", "");
        start();

        AlertDialog tos = dialog();
        assertEquals("Accept our terms", ((TextView) tos.findViewById(android.R.id.message)).getText().toString());
        tos.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("https://vendor.example/terms/", nextStartedUri());
        // From here starting an unresolved intent throws ActivityNotFoundException, so the
        // negative button's link fails, a toast reports it and the dialog stays open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tos.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(tos.isShowing());

        tos.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertFalse(tos.isShowing());
        assertTrue(activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE)
                .getBoolean(activity.getString(R.string.tos_accept_status), false));
        // Once accepted, an event posted on the bus is also logged under a second analytics tag.
        EventBus.getInstance().bus.post(new HasSolbenoEvent());
        assertLogged("Appsee", "event has_solbeno");

        start();
        // The restart reads the stored flag, so no second ToS dialog is shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void reviewBlockAtSixShiftsSoundsAndLeadsFromLikeToRating() throws Exception {
        startAccepted(8, "review", "");

        assertEquals("Sound 5", title(5));
        // The review block at 6 moves s6 down to 7.
        assertEquals("Sound 6", title(7));
        View review = at(6);
        review.findViewById(R.id.likeYes).performClick();
        assertEquals(View.VISIBLE, review.findViewById(R.id.rateQuestionLayout).getVisibility());
        review.findViewById(R.id.rateYes).performClick();
        // The rate step opens this app's store page with rateApp as referrer.
        assertEquals("market://details?id=net.solbeno.soundboard.nature&referrer=rateApp", nextStartedUri());
        assertEquals(View.VISIBLE, review.findViewById(R.id.thankYouLayout).getVisibility());
        assertLogged("FirebaseAnalytics", "yes_review_clicked");
        assertLogged("FirebaseAnalytics", "rate_clicked");

        review.findViewById(R.id.close).performClick();
        idle();
        assertEquals("Sound 6", title(6));
        assertLogged("FirebaseAnalytics", "exit_review_clicked");
    }

    @Test
    public void reviewBlockStaysHiddenWithFewerThanSixSounds() throws Exception {
        startAccepted(3, "review", "");

        // Three sounds plus the footer; a review board this small gets no block.
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.sounds)).getAdapter().getItemCount());
        assertEquals("Sound 2", title(2));
        assertNotNull(at(3).findViewById(R.id.go_to_play_market));
    }

    @Test
    public void reviewBlockLeadsFromDislikeToFeedbackByEmail() throws Exception {
        startAccepted(8, "review", "");

        View review = at(6);
        review.findViewById(R.id.likeNo).performClick();
        assertEquals(View.VISIBLE, review.findViewById(R.id.feedbackQuestionLayout).getVisibility());
        review.findViewById(R.id.feedbackYes).performClick();
        // The mail intent arrives wrapped as EXTRA_INTENT of the started one; its mailto data
        // holds the address.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@soundboard.example", email.getData().getSchemeSpecificPart());
        assertEquals("nature feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(View.VISIBLE, review.findViewById(R.id.thankYouLayout).getVisibility());
        assertLogged("FirebaseAnalytics", "no_review_clicked");
        assertLogged("FirebaseAnalytics", "leave_review_clicked");
    }

    @Test
    public void rateDialogRatesOrCancels() throws Exception {
        startAccepted(2, "dialog", "");

        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=net.solbeno.soundboard.nature&referrer=rateApp", nextStartedUri());
        assertLogged("FirebaseAnalytics", "rate_dialog_rate_clicked");

        // A "dialog" board prompts on each start, so a fresh start shows the rate dialog again for
        // the cancel case.
        start();
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertLogged("FirebaseAnalytics", "rate_dialog_cancel_clicked");
    }
}
