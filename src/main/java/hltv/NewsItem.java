/*
 * Immutable news entry that fetches its picture in the constructor.
 */
package hltv;

import android.graphics.Bitmap;

import utils.BitmapLoadTask;

/**
 * A news entry of HLTV's front page. Its picture is loaded when the item is made, so it is made
 * off the UI thread; it stays null when it cannot be loaded.
 */
public class NewsItem {

    private final String title;
    private final String link;
    private final Bitmap image;

    public NewsItem(String title, String imageUrl, String link) {
        this.title = title;
        this.link = link;
        // The constructor returns only after this fetch has ended, so building many items costs
        // one network round trip each.
        this.image = BitmapLoadTask.fetchBitmap(imageUrl);
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public Bitmap getImage() {
        return image;
    }

    /**
     * Returns the title, so a list that shows items by their toString displays the headline.
     */
    @Override
    public String toString() {
        return title;
    }
}
