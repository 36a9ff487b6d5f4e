// Stand-in for LitePal's DataSupport: a record class kept in its own table (lower-cased class name), one
// column per non-static String/int/long/boolean/double/float field, plus the row key "id".
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike LitePal, which creates tables from the classes listed in litepal.xml, this stub creates
 * each class's table on first use through database().
 */
public class DataSupport {

    // inserts the record as a new row
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                Object v = f.get(this);
                if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v);
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(f.getName(), ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(f.getName(), ((Number) v).longValue());
                } else {
                    values.put(f.getName(), (String) v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // Unlike LitePal, which stores the new row id in the saved record, this stub discards the
        // id returned by insert.
        return database(getClass()).insert(tableName(getClass()), null, values) > 0;
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    static <T> List<T> query(Class<T> modelClass, ClusterQuery q) {
        List<T> list = new ArrayList<>();
        Cursor c = database(modelClass).query(tableName(modelClass), null, null, null, null, null,
                q.orderBy, q.limit);
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = fields(modelClass);
            while (c.moveToNext()) {
                // Unlike LitePal, this stub does not copy the id column into the loaded record.
                T record = constructor.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    Class<?> t = f.getType();
                    if (i < 0) {
                        continue;
                    } else if (t == String.class) {
                        f.set(record, c.getString(i));
                    } else if (t == boolean.class) {
                        f.setBoolean(record, c.getInt(i) != 0);
                    } else if (t == int.class) {
                        f.setInt(record, c.getInt(i));
                    } else if (t == long.class) {
                        f.setLong(record, c.getLong(i));
                    } else if (t == double.class) {
                        f.setDouble(record, c.getDouble(i));
                    } else {
                        f.setFloat(record, c.getFloat(i));
                    }
                }
                list.add(record);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = modelClass; k != DataSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                Class<?> t = f.getType();
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic() && (t == String.class || t == int.class
                        || t == long.class || t == boolean.class || t == double.class || t == float.class)) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    // the database, with the class's table created if it is missing
    private static SQLiteDatabase database(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(modelClass))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(modelClass)) {
            Class<?> t = f.getType();
            sql.append(", ").append(f.getName())
                    .append(t == String.class ? " TEXT" : t == double.class || t == float.class ? " REAL" : " INTEGER");
        }
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL(sql.append(")").toString());
        return db;
    }
}
