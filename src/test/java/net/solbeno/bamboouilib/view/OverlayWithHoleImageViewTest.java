/*
 * Draws OverlayWithHoleImageView on a Canvas subclass that records its paint and circle calls as
 * text.
 */
package net.solbeno.bamboouilib.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import net.solbeno.soundboard.BoardTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class OverlayWithHoleImageViewTest extends BoardTest {

    /** Records the drawing calls, which run alike on every machine, instead of reading pixels. */
    @Test
    public void fillsWithTheOverlayColourAndClearsTheHole() {
        List<String> calls = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawPaint(Paint paint) {
                // The hex colour and the Xfermode, null when unset, identify each fill.
                calls.add("fill " + Integer.toHexString(paint.getColor()) + " " + paint.getXfermode());
            }

            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                calls.add("circle " + x + " " + y + " " + radius + " " + (paint.getXfermode() != null));
            }
        };
        OverlayWithHoleImageView overlay = new OverlayWithHoleImageView(
                RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        overlay.setOverlayColor(0x80102030);
        // Before setHole nothing at all is drawn, even with a colour set.
        overlay.onDraw(canvas);
        assertEquals(List.of(), calls);

        overlay.setHole(new PointF(40, 30), 12);
        overlay.onDraw(canvas);
        // The colour fills the whole canvas with no transfer mode, then the circle is drawn with
        // one at the hole's centre and radius, clearing it.
        assertEquals(List.of("fill 80102030 null", "circle 40.0 30.0 12.0 true"), calls);
    }
}
