// Working replacement for ActiveAndroid's Select over android.database.sqlite: where() clauses are joined with AND, values bound as parameters.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.app.Application;

import java.util.ArrayList;
import java.util.List;

public class Select {
    private Class<? extends Model> type;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public Select all() {
        return this;
    }

    public Select from(Class<? extends Model> type) {
        this.type = type;
        return this;
    }

    public Select where(String clause, Object... args) {
        where.append(where.length() == 0 ? " WHERE (" : " AND (").append(clause).append(")");
        for (Object arg : args) {
            this.args.add(String.valueOf(arg));
        }
        return this;
    }

    private Cursor query(String columns, String limit) {
        String table = Model.createTable(type);
        return Application.getDatabase().rawQuery("SELECT " + columns + " FROM " + table + where + limit,
                args.toArray(new String[0]));
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        List<T> rows = new ArrayList<>();
        Cursor cursor = query("*", "");
        try {
            while (cursor.moveToNext()) {
                T row = (T) type.getDeclaredConstructor().newInstance();
                // The Id column is not read, so loaded rows carry no id, unlike ActiveAndroid.
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    public boolean exists() {
        Cursor cursor = query("1", " LIMIT 1");
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
