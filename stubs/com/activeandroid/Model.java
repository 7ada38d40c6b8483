// Working replacement for ActiveAndroid's Model over android.database.sqlite: a row of the @Table, one column per @Column field (int or String).
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.app.Application;

import java.lang.reflect.Field;

public abstract class Model {
    /** Makes the table of type if it is missing and returns its name. */
    public static String createTable(Class<?> type) {
        String table = type.getAnnotation(Table.class).name();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        // Only public fields count here, and every type but int becomes TEXT, unlike
        // ActiveAndroid, which also maps non-public fields and many more types.
        for (Field field : type.getFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column != null) {
                sql.append(", ").append(column.name()).append(field.getType() == int.class ? " INTEGER" : " TEXT");
            }
        }
        Application.getDatabase().execSQL(sql.append(")").toString());
        return table;
    }

    /** Fills this object from the current row of a query on its table. */
    public final void loadFromCursor(Cursor cursor) {
        try {
            for (Field field : getClass().getFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    int index = cursor.getColumnIndexOrThrow(column.name());
                    if (field.getType() == int.class) {
                        field.setInt(this, cursor.getInt(index));
                    } else {
                        field.set(this, cursor.getString(index));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Inserts this object as a new row. */
    public final void save() {
        // Always inserts a new row and keeps no id, unlike ActiveAndroid's save, which updates the
        // existing row once the model has an id and returns that id.
        String table = createTable(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : getClass().getFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    if (field.getType() == int.class) {
                        values.put(column.name(), field.getInt(this));
                    } else {
                        values.put(column.name(), (String) field.get(this));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        Application.getDatabase().insertOrThrow(table, null, values);
    }
}
