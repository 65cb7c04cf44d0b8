package net.solbeno.bamboomodellib;

import android.support.annotation.Keep;

/**
 * One sound of the board. Firebase fills the fields by their names from a child of "content",
 * so they match the JSON keys; a missing key leaves its field null.
 */
@Keep
public class Item {

    private String id;
    private String title;
    private String author;
    private String downloadurl;
    private String deeplink;
    private String keywords;

    public Item() {
        // Needed by Firebase to create the object before filling it.
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getKeywords() {
        return keywords;
    }
}
