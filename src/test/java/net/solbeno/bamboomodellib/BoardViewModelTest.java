/*
 * Runs BoardViewModel and its LiveData sources on database files written by BoardTest, collecting
 * every emitted Content and Horoscope in lists. The cases cover a full board read field by field,
 * no file at all, a truncated file, and sources that fetch only while observed.
 */
package net.solbeno.bamboomodellib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.os.Looper;

import net.solbeno.soundboard.BoardTest;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BoardViewModelTest extends BoardTest {

    private final List<Content> contents = new ArrayList<>();
    private final List<Horoscope> horoscopes = new ArrayList<>();

    private void observe() {
        BoardViewModel model = new BoardViewModelFactory("nature").create(BoardViewModel.class);
        // observeForever needs no lifecycle owner; idle then runs the queued main-thread work so
        // the values are in the lists before asserting.
        model.contentLiveData.observeForever(contents::add);
        model.horoscopeLiveData.observeForever(horoscopes::add);
        idle();
    }

    @Test
    public void loadsTheBoardAndTheHoroscope() throws Exception {
        serveBoard(2, "dialog", "Info %s %s");
        observe();

        Content content = contents.get(0);
        assertTrue(content.isValid());
        assertEquals("Info %s %s", content.infoMessage);
        assertEquals("Accept our terms", content.tosMessage);
        assertEquals("dialog", content.rateDialogType);
        Item item = content.items.get(1);
        assertEquals("s1", item.getId());
        assertEquals("Sound 1", item.getTitle());
        assertEquals("Author 1", item.getAuthor());
        assertEquals("stubs/sounds/rain.wav", item.getDownloadurl());
        // s1 is served with an empty deeplink, which arrives as "" rather than null.
        assertEquals("", item.getDeeplink());
        assertEquals("kw 1", item.getKeywords());

        Prediction prediction = horoscopes.get(0).predictions.get(0);
        assertTrue(horoscopes.get(0).isValid());
        assertEquals("Leo", prediction.sign);
        assertEquals("today", prediction.date);
        assertEquals("Rain", prediction.prediction);
    }

    @Test
    public void offlineBoardTurnsInvalidAfterThreeSeconds() {
        observe();
        assertEquals(0, contents.size());

        // Nothing is served, so the first Content comes only after three seconds of looper time,
        // invalid and with an empty list rather than null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(contents.get(0).isValid());
        assertTrue(contents.get(0).items.isEmpty());
    }

    @Test
    public void brokenFileGivesInvalidContentAndHoroscope() throws Exception {
        // The JSON stops after its first key, so parsing fails for the board and the horoscope
        // alike.
        serve("{'v4': ");
        observe();

        assertFalse(contents.get(0).isValid());
        assertFalse(horoscopes.get(0).isValid());
        // Here predictions stays null, whereas the offline Content gets an empty items list.
        assertNull(horoscopes.get(0).predictions);
    }

    @Test
    public void listenersStopWhileNoOneObservesAndStartAgain() throws Exception {
        serveBoard(2, "dialog", "");
        List<LiveData> data =
                Arrays.asList(new PlayloadLiveData("nature"), new HoroscopeLiveData(), new ConnectionLiveData());
        Observer observer = value -> { };
        for (LiveData liveData : data) {
            liveData.observeForever(observer);
            // Each source gets an observer that is removed at once, so during the next three
            // seconds none is active and none loads a value; observing again lets all three load.
            liveData.removeObserver(observer);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (LiveData liveData : data) {
            assertNull(liveData.getValue());
            liveData.observeForever(observer);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (LiveData liveData : data) {
            assertNotNull(liveData.getValue());
        }
    }
}
