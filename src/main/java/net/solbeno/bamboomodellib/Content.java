package net.solbeno.bamboomodellib;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.List;

public class Content {

    @NonNull
    public final List<Item> items;
    @NonNull
    public final String infoMessage;
    @NonNull
    public final String tosMessage;
    @NonNull
    public final String rateDialogType;

    @Nullable
    private final Throwable error;

    /**
     * Constructor that handles null values and provides defaults
     *
     * @param items    List of content items
     * @param infoMessage An info message that can be displayed by the app
     * @param tosMessage A terms of service message that can be displayed by the app
     * @param rateDialogType The rate dialog type
     * @param error    Any error that might have happened during parsing
     */
    public Content(List<Item> items, String infoMessage, String tosMessage,
                   String rateDialogType, Throwable error) {
        // Every public field is non-null, using an empty list or "" as defaults, so readers can
        // skip null checks.
        this.items = items != null ? items : Collections.emptyList();
        this.infoMessage = infoMessage != null ? infoMessage : "";
        this.tosMessage = tosMessage != null ? tosMessage : "";
        this.rateDialogType = rateDialogType != null ? rateDialogType : "";
        // The error is only exposed through isValid().
        this.error = error;
    }

    /**
     * This is true even when items is empty. Only an explicit error makes content invalid.
     */
    public boolean isValid() {
        return error == null;
    }
}
