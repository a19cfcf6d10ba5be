// Replacement for LitePal's DataSupport, written for this project: a small ORM over Android's SQLite. A
// model class extending it is stored in a table named after the class, one column per non-static field;
// its `id` field holds the row id. Values always go in as SQL parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {

    /** Inserts this object, or updates its row when it was saved before; sets its id. */
    public boolean save() {
        SQLiteDatabase db = table(getClass());
        long id = idOf(this);
        if (id > 0 && db.update(getClass().getSimpleName(), values(this), "id = ?", new String[] { "" + id }) > 0) {
            return true;
        }
        id = db.insert(getClass().getSimpleName(), null, values(this));
        setId(this, id);
        return id > 0;
    }

    /** Updates the rows that match the conditions with this object's values, or saves it when none match. */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions.length == 0) {
            return save();
        }
        SQLiteDatabase db = table(getClass());
        String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
        Cursor cur = db.query(getClass().getSimpleName(), new String[] { "id" }, conditions[0], args, null, null, "id");
        long first = cur.moveToFirst() ? cur.getLong(0) : 0;
        cur.close();
        if (first == 0) {
            return save();
        }
        db.update(getClass().getSimpleName(), values(this), conditions[0], args);
        setId(this, first);
        return true;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, "id");
    }

    public static int delete(Class<?> modelClass, long id) {
        return table(modelClass).delete(modelClass.getSimpleName(), "id = ?", new String[] { "" + id });
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return table(modelClass).delete(modelClass.getSimpleName(), conditions.length > 0 ? conditions[0] : null,
                conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null);
    }

    static <T> List<T> query(Class<T> modelClass, String where, String[] args, String order) {
        Cursor cur = table(modelClass).query(modelClass.getSimpleName(), null, where, args, null, null, order);
        List<T> list = new ArrayList<T>();
        try {
            java.lang.reflect.Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (cur.moveToNext()) {
                T row = ctor.newInstance();
                for (Field f : fields(modelClass, true)) {
                    String s = cur.getString(cur.getColumnIndexOrThrow(f.getName()));
                    Class<?> t = f.getType();
                    if (s != null) {
                        f.set(row, t == String.class ? s : t == int.class || t == Integer.class ? Integer.valueOf(s)
                                : t == long.class || t == Long.class ? Long.valueOf(s)
                                : t == double.class || t == Double.class ? Double.valueOf(s)
                                : t == float.class || t == Float.class ? Float.valueOf(s)
                                : (Object) Boolean.valueOf(!"0".equals(s)));
                    }
                }
                list.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cur.close();
        }
        return list;
    }

    /** The database, with the table of the class created if it is not there yet. */
    private static SQLiteDatabase table(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + modelClass.getSimpleName()
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(modelClass, false)) {
            Class<?> t = f.getType();
            sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT"
                    : t == double.class || t == Double.class || t == float.class || t == Float.class ? " REAL" : " INTEGER");
        }
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL(sql.append(')').toString());
        return db;
    }

    private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(String.class, int.class, Integer.class,
            long.class, Long.class, double.class, Double.class, float.class, Float.class, boolean.class, Boolean.class);

    /** The stored fields of the class: Strings, numbers and booleans that are not static or transient. */
    private static List<Field> fields(Class<?> modelClass, boolean withId) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = modelClass; c != DataSupport.class && c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (TYPES.contains(f.getType()) && (f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0
                        && !f.isSynthetic() && (withId || !f.getName().equals("id"))) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static ContentValues values(DataSupport model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(model.getClass(), false)) {
                Object v = f.get(model);
                values.put(f.getName(), v instanceof Boolean ? ((Boolean) v ? "1" : "0") : v == null ? null : v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static Field idField(DataSupport model) {
        for (Field f : fields(model.getClass(), true)) {
            if (f.getName().equals("id")) {
                return f;
            }
        }
        return null;
    }

    private static long idOf(DataSupport model) {
        try {
            Field f = idField(model);
            Object id = f == null ? null : f.get(model);
            return id == null ? 0 : ((Number) id).longValue();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setId(DataSupport model, long id) {
        try {
            Field f = idField(model);
            if (f != null && id > 0) {
                f.set(model, f.getType() == int.class || f.getType() == Integer.class ? (Object) (int) id : (Object) id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
