/*
 * Shows InfoDialog and TosDialog over a running MainActivity and reads the message view of the
 * latest dialog.
 */
package net.solbeno.bamboouilib.dialog;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import net.solbeno.soundboard.BoardTest;
import net.solbeno.soundboard.MainActivity;
import net.solbeno.soundboard.nature.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DialogsTest extends BoardTest {

    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    private static String message() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    @Test
    public void infoDialogFallsBackToTheBundledMessage() {
        // A message of one space counts as missing, so the bundled text is filled with the
        // keywords and the id.
        new InfoDialog().show(activity, " ", "rain, wind", "s7", R.color.accent);
        assertEquals("Keywords: rain, wind\nSound id: s7", message());
    }

    @Test
    public void tosDialogShowsOnlyOneAtATimeWithTheBundledMessage() {
        TosDialog dialog = new TosDialog();
        dialog.show(activity, "", R.color.accent, () -> null, e -> null);
        idle();
        // The second call comes while the first dialog is still open, so the count stays at one.
        dialog.show(activity, "", R.color.accent, () -> null, e -> null);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(activity.getString(R.string.bambooUiTosDialogMessage), message());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The neutral button closes the dialog; getShownDialogs counts every dialog shown so far,
        // so the next one brings it to two.
        idle();
        dialog.show(activity, "", R.color.accent, () -> null, e -> null);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
