// Working replacement for ActiveAndroid's Update over android.database.sqlite: where() clauses are joined with AND, values bound as parameters.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.app.Application;

import java.util.ArrayList;
import java.util.List;

public class Update {
    private final Class<? extends Model> type;
    private String set;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    public Update(Class<? extends Model> type) {
        this.type = type;
    }

    public Update set(String clause, Object... args) {
        set = clause;
        add(args);
        return this;
    }

    public Update where(String clause, Object... args) {
        where.append(where.length() == 0 ? " WHERE (" : " AND (").append(clause).append(")");
        add(args);
        return this;
    }

    // Numbers are bound as numbers; anything else (a String, a Uri) as its text.
    private void add(Object[] values) {
        for (Object value : values) {
            args.add(value == null || value instanceof Number ? value : value.toString());
        }
    }

    public void execute() {
        String table = Model.createTable(type);
        Application.getDatabase().execSQL("UPDATE " + table + " SET " + set + where, args.toArray());
    }
}
