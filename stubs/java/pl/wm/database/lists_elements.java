package pl.wm.database;

import android.database.Cursor;

/**
 * Stand-in for the maker's core library: a row of lists_elements.
 */
public class lists_elements {
    private final Long id;
    private final String name;
    private final String image;
    private final String audio;

    public lists_elements(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
        audio = cursor.getString(cursor.getColumnIndexOrThrow("audio"));
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getAudio() {
        return audio;
    }
}
