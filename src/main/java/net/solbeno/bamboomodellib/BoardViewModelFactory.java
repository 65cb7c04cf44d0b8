/*
 * Builds a BoardViewModel from the Firebase child label given to the constructor, and create
 * returns it cast to the requested type whatever class is asked for.
 */
package net.solbeno.bamboomodellib;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

/**
 * Factory class that returns a new BoardViewModel
 */
public final class BoardViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final String firebaseChildLabel;

    public BoardViewModelFactory(String firebaseChildLabel) {
        this.firebaseChildLabel = firebaseChildLabel;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new BoardViewModel(firebaseChildLabel);
    }
}
