package pl.wm.database;

import android.database.Cursor;

/**
 * Stand-in for the maker's core library: a row of lists_elements_images.
 */
public class lists_elements_images {
    private final String image;

    public lists_elements_images(Cursor cursor) {
        image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
    }

    public String getImage() {
        return image;
    }
}
