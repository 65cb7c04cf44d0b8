/*
 * Immutable holder for one horoscope entry: its sign, date and prediction text, any of which may
 * be null.
 */
package net.solbeno.bamboomodellib;

import android.support.annotation.Keep;

@Keep
public class Prediction {

    public final String sign;
    public final String date;
    public final String prediction;

    public Prediction(String sign, String date, String prediction) {
        this.sign = sign;
        this.date = date;
        this.prediction = prediction;
    }
}
