package pl.wm.mobilneapi.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import pl.wm.database.lists_elements;
import pl.wm.database.lists_elements_images;
import pl.wm.database.menus;

/**
 * Stand-in for the maker's core library: the guide's SQLite database, made and filled from
 * assets/guide.json on creation, and its queries.
 */
public class MObjects {
    private static final String[] TABLES = {
            "menus(id INTEGER PRIMARY KEY, name TEXT, type TEXT, place TEXT, image TEXT, action TEXT, action_ids TEXT, position INTEGER)",
            "lists_elements(id INTEGER PRIMARY KEY, list_id INTEGER, name TEXT, image TEXT, audio TEXT, position INTEGER)",
            "lists_elements_images(id INTEGER PRIMARY KEY, element_id INTEGER, image TEXT, kind TEXT, position INTEGER)",
            "objects(id INTEGER PRIMARY KEY, category_id INTEGER, name TEXT)"};

    private static SQLiteOpenHelper helper;

    private interface Row<T> {
        T read(Cursor cursor);
    }

    public static void init(final Context context) {
        helper = new SQLiteOpenHelper(context, "guide.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                try {
                    JSONObject guide = new JSONObject(readGuide(context));
                    for (String table : TABLES) {
                        db.execSQL("CREATE TABLE " + table);
                        String name = table.substring(0, table.indexOf('('));
                        JSONArray rows = guide.getJSONArray(name);
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);
                            ContentValues values = new ContentValues();
                            for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                                String key = keys.next();
                                if (!row.isNull(key)) {
                                    values.put(key, row.getString(key));
                                }
                            }
                            db.insert(name, null, values);
                        }
                    }
                } catch (JSONException | IOException e) {
                    throw new IllegalStateException("guide.json", e);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private static String readGuide(Context context) throws IOException {
        InputStream in = context.getAssets().open("guide.json");
        byte[] data = new byte[in.available()];
        int read = 0;
        while (read < data.length) {
            read += in.read(data, read, data.length - read);
        }
        in.close();
        return new String(data, "UTF-8");
    }

    private static <T> List<T> query(Row<T> row, String sql, String... args) {
        List<T> result = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            result.add(row.read(cursor));
        }
        cursor.close();
        return result;
    }

    private static List<menus> getMenus(String place) {
        return query(menus::new, "SELECT * FROM menus WHERE place = ? ORDER BY position", place);
    }

    public static List<menus> getDrawerMenus(boolean footer) {
        return getMenus(footer ? "footer" : "drawer");
    }

    public static List<menus> getMainMenus() {
        return getMenus("main");
    }

    /**
     * Null when the list has no rows.
     */
    public static List<lists_elements> getListElements(long listId) {
        List<lists_elements> result = query(lists_elements::new,
                "SELECT * FROM lists_elements WHERE list_id = ? ORDER BY position", String.valueOf(listId));
        return result.isEmpty() ? null : result;
    }

    private static List<lists_elements_images> getListElementsImages(long elementId, String kind) {
        return query(lists_elements_images::new,
                "SELECT * FROM lists_elements_images WHERE element_id = ? AND kind = ? ORDER BY position",
                String.valueOf(elementId), kind);
    }

    public static List<lists_elements_images> getListElementsImages_Images(long elementId) {
        return getListElementsImages(elementId, "image");
    }

    public static List<lists_elements_images> getListElementsImages_Video(long elementId) {
        return getListElementsImages(elementId, "video");
    }

    /**
     * Names of the objects of the given categories.
     */
    public static List<String> getObjectNames(long... categoryIds) {
        String[] args = new String[categoryIds.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(categoryIds[i]);
        }
        String marks = TextUtils.join(",", Collections.nCopies(args.length, "?"));
        return query(cursor -> cursor.getString(0),
                "SELECT name FROM objects WHERE category_id IN (" + marks + ") ORDER BY id", args);
    }
}
