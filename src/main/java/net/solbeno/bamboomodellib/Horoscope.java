/*
 * Immutable result holding horoscope predictions or, on failure, the error recorded instead;
 * isValid reports whether no error was stored.
 */
package net.solbeno.bamboomodellib;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import java.util.List;

@Keep
public class Horoscope {

    @Nullable public final List<Prediction> predictions;
    @Nullable private final Throwable error;

    public Horoscope(List<Prediction> predictions, Throwable error) {
        this.predictions = predictions;
        this.error = error;
    }

    public boolean isValid() {
        return error == null;
    }
}
