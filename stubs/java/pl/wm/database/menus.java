package pl.wm.database;

import android.database.Cursor;

import pl.wm.mobilneapi.dao.MenuAction;
import pl.wm.mobilneapi.data.DataHelpers;

/**
 * Stand-in for the maker's core library: a row of menus.
 */
public class menus implements MenuAction {
    private final Long id;
    private final String name;
    private final String type;
    private final String image;
    private final String action;
    private final String actionIds;

    public menus(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
        image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
        action = cursor.getString(cursor.getColumnIndexOrThrow("action"));
        actionIds = cursor.getString(cursor.getColumnIndexOrThrow("action_ids"));
    }

    public Long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return image == null ? null : DataHelpers.imageUrl(image);
    }

    public boolean isHeader() {
        return "header".equals(type);
    }

    public boolean isElement() {
        return "element".equals(type);
    }

    public boolean isSeparator() {
        return "separator".equals(type);
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public long[] getActionIds() {
        String[] parts = actionIds == null || actionIds.isEmpty() ? new String[0] : actionIds.split(",");
        long[] ids = new long[parts.length];
        for (int i = 0; i < parts.length; i++) {
            ids[i] = Long.parseLong(parts[i].trim());
        }
        return ids;
    }
}
