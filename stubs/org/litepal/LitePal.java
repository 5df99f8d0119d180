// Stand-in for the LitePal library (org.litepal), which no registry here serves. It keeps the
// calls this app makes, on Android's own SQLite: one table per class, one column per field.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.crud.LitePalSupport;

public class LitePal {

    private static Context context;
    private static SQLiteDatabase database;

    /** A new application (a new process) opens its database anew. */
    public static synchronized void initialize(Context c) {
        if (context != c.getApplicationContext()) {
            context = c.getApplicationContext();
            if (database != null) database.close();
            database = null;
        }
    }

    /** conditions[0] is the where text; the rest are its values, bound in order. */
    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    /**
     * Unlike LitePal, which deletes every row of the table when no condition is given, this stub
     * reads conditions[0], so a call without conditions throws ArrayIndexOutOfBoundsException.
     */
    public static int deleteAll(Class<?> type, String... conditions) {
        return open(type).delete(type.getSimpleName(), conditions[0],
                Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    public static class Query {
        private final String[] conditions;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> type) {
            List<T> rows = new ArrayList<>();
            try (Cursor cursor = open(type).query(type.getSimpleName(), null, conditions[0],
                    Arrays.copyOfRange(conditions, 1, conditions.length), null, null, "id")) {
                while (cursor.moveToNext()) {
                    T row = newInstance(type);
                    for (Field field : columns(type)) {
                        int index = cursor.getColumnIndexOrThrow(field.getName());
                        if (field.getType() == int.class) {
                            field.setInt(row, cursor.getInt(index));
                        } else {
                            field.set(row, cursor.getString(index));
                        }
                    }
                    ((LitePalSupport) row).setRowId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                    rows.add(row);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return rows;
        }
    }

    /** Inserts the object, or updates the row it was read from; returns whether a row was written. */
    public static boolean save(LitePalSupport object, long rowId) {
        Class<?> type = object.getClass();
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(type)) {
                Object value = field.get(object);
                values.put(field.getName(), value == null ? null : String.valueOf(value));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = open(type);
        if (rowId > 0) {
            return db.update(type.getSimpleName(), values, "id = ?", new String[]{String.valueOf(rowId)}) > 0;
        }
        long id = db.insert(type.getSimpleName(), null, values);
        object.setRowId(id);
        return id > 0;
    }

    private static synchronized SQLiteDatabase open(Class<?> type) {
        if (database == null) {
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + type.getSimpleName()
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            // Only int fields get INTEGER columns; every other field becomes a TEXT column that is
            // read back with getString, while LitePal maps each of its supported field types, such
            // as long or boolean, to a matching column.
            sql.append(", ").append(field.getName()).append(field.getType() == int.class ? " INTEGER" : " TEXT");
        }
        database.execSQL(sql.append(")").toString());
        return database;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** The model classes have no empty constructor: their first one is called with blank values. */
    private static <T> T newInstance(Class<T> type) throws ReflectiveOperationException {
        Constructor<?> constructor = type.getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        Class<?>[] parameters = constructor.getParameterTypes();
        Object[] blanks = new Object[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            blanks[i] = parameters[i] == int.class ? (Object) 0 : null;
        }
        return type.cast(constructor.newInstance(blanks));
    }
}
