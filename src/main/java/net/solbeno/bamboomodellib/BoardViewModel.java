package net.solbeno.bamboomodellib;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

/**
 * The ViewModel class that holds the board's content and horoscope data
 */
public class BoardViewModel extends ViewModel {

    /**
     * Each ViewModel builds its own pair of LiveData instances, so each one attaches its own
     * Firebase listeners.
     */
    public final LiveData<Content> contentLiveData;
    public final LiveData<Horoscope> horoscopeLiveData;

    /**
     * Creates the LiveData instances for the given content node
     *
     * @param firebaseChildLabel  The label of the content node
     */
    public BoardViewModel(String firebaseChildLabel) {
        contentLiveData = new ContentLiveData(firebaseChildLabel);
        // Horoscope data does not depend on the label.
        horoscopeLiveData = new HoroscopeLiveData();
    }
}
