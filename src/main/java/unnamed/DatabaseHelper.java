/*
 * Maps Java model objects onto SQLite rows by reflection, for subclasses that name the database
 * and list the model classes. Each class's field metadata is read once by columns and kept in a
 * static cache shared by every helper instance; createTableSql, toValues, queryList and setValue
 * all work from that list. Writes go from the model through toValues into ContentValues. Reads go
 * from each cursor cell through readValue into setValue, which converts the value to the field's
 * Java type. Tables are built when the database file is first created and rebuilt empty whenever
 * its version rises.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.annotation.db.Table;
import com.daltevan.android.common.context.LosApp;
import com.daltevan.android.common.db.annotation.TypeEnum;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SQLite store of annotated models: one table per model class from {@link Table} (the class's own
 * annotation wins over a superclass's) and one column per {@link Column} field, inherited fields
 * included. Several primary-key fields make a composite key; an insert replaces the row with the
 * same key. LIST, MAP and JAVABEAN columns hold the value Java-serialised.
 */
public abstract class DatabaseHelper {

    /**
     * Built once in the constructor; every insert, update, delete and query made by subclasses
     * goes through this store.
     */
    protected final ModelStore dbHelper;

    public DatabaseHelper(Context context, int version) {
        // A null context falls back to LosApp's instance, and a null application context falls
        // back to the context passed in.
        Context appContext = context != null ? context.getApplicationContext() : LosApp.getInstance();
        // getDatabaseName runs during this superclass constructor, before the subclass's own
        // fields are initialised, so its result must not depend on them.
        dbHelper = new ModelStore(appContext == null ? context : appContext, getDatabaseName(), version);
    }

    public abstract String getDatabaseName();

    /**
     * Read on each onCreate and onUpgrade; every class listed gets one table.
     */
    public abstract Class<?>[] getModelClasses();

    /** One mapped field. */
    private static final class ColumnField {
        final Field field;
        final String name;
        /**
         * Decides both the SQL column type and how a value is written and read back.
         */
        final TypeEnum type;
        final boolean primaryKey;
        final boolean autoIncrement;
        final boolean notNull;
        final boolean unique;

        ColumnField(Field field, Column column) {
            this.field = field;
            this.name = column.name();
            this.type = column.type();
            this.primaryKey = column.primaryKey();
            this.autoIncrement = column.autoIncrement();
            this.notNull = column.notNull();
            this.unique = column.unique();
        }

        /**
         * Columns of these three types are declared BLOB and go through Java serialisation in both
         * directions.
         */
        boolean isSerialized() {
            return type == TypeEnum.LIST || type == TypeEnum.MAP || type == TypeEnum.JAVABEAN;
        }
    }

    /**
     * Keyed by model class and filled lazily. Two threads missing the same class at once each
     * build an equal list, and the later put wins.
     */
    private static final Map<Class<?>, List<ColumnField>> COLUMNS = new ConcurrentHashMap<Class<?>, List<ColumnField>>();

    /** Columns of a class, subclass first; a column name already taken is skipped. */
    private static List<ColumnField> columns(Class<?> cls) {
        List<ColumnField> list = COLUMNS.get(cls);
        if (list == null) {
            list = new ArrayList<ColumnField>();
            Set<String> names = new HashSet<String>();
            // Walks from the model class up to, but not including, Object, so subclass fields come
            // before inherited ones.
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Column column = field.getAnnotation(Column.class);
                    // Static fields are never mapped, even when annotated.
                    if (column != null && !Modifier.isStatic(field.getModifiers())) {
                        ColumnField cf = new ColumnField(field, column);
                        // Names are compared in lower case, so a subclass column "Id" hides an
                        // inherited "id".
                        if (names.add(cf.name.toLowerCase())) {
                            // Lets toValues and setValue read and write private fields.
                            field.setAccessible(true);
                            list.add(cf);
                        }
                    }
                }
            }
            COLUMNS.put(cls, list);
        }
        return list;
    }

    static String tableName(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Table table = c.getAnnotation(Table.class);
            if (table != null) {
                return table.name();
            }
        }
        // With no Table annotation anywhere in the hierarchy, the simple class name becomes the
        // table name.
        return cls.getSimpleName();
    }

    /**
     * Example: key id (auto-increment) plus a not-null TEXT column name gives "CREATE TABLE IF NOT
     * EXISTS T (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)"; two keys a and b
     * instead end in ", PRIMARY KEY (a, b))".
     */
    static String createTableSql(Class<?> cls) {
        List<ColumnField> columns = columns(cls);
        List<String> keys = new ArrayList<String>();
        for (ColumnField cf : columns) {
            if (cf.primaryKey) {
                keys.add(cf.name);
            }
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(cls)).append(" (");
        for (int i = 0; i < columns.size(); i++) {
            ColumnField cf = columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(cf.name).append(' ');
            // AUTOINCREMENT is used only when this column is the sole key. Clearing keys drops the
            // trailing PRIMARY KEY clause, and continue skips NOT NULL and UNIQUE for this column.
            if (cf.primaryKey && cf.autoIncrement && keys.size() == 1) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
                keys.clear();
                continue;
            }
            // Every type other than the serialised ones and TEXT is declared INTEGER.
            sql.append(cf.isSerialized() ? "BLOB" : cf.type == TypeEnum.TEXT ? "TEXT" : "INTEGER");
            if (cf.notNull) {
                sql.append(" NOT NULL");
            }
            // The unique flag is ignored on key columns.
            if (cf.unique && !cf.primaryKey) {
                sql.append(" UNIQUE");
            }
        }
        if (!keys.isEmpty()) {
            sql.append(", PRIMARY KEY (");
            for (int i = 0; i < keys.size(); i++) {
                sql.append(i > 0 ? ", " : "").append(keys.get(i));
            }
            sql.append(')');
        }
        return sql.append(')').toString();
    }

    /** The SQLite helper behind the model operations. */
    public final class ModelStore extends SQLiteOpenHelper {

        ModelStore(Context context, String name, int version) {
            super(context, name, null, version);
        }

        /**
         * Runs only when the database file does not exist yet.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            for (Class<?> cls : getModelClasses()) {
                db.execSQL(createTableSql(cls));
            }
        }

        /** Local data is a cache of the server's: tables are built anew. */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops every mapped table, so all stored rows are lost on any version increase.
            for (Class<?> cls : getModelClasses()) {
                db.execSQL("DROP TABLE IF EXISTS " + tableName(cls));
            }
            onCreate(db);
        }

        /** Inserts or replaces the model's row; the new row id, or -1 on failure. */
        public long insert(Object model) {
            // Runs outside any transaction.
            return insert(getWritableDatabase(), model);
        }

        /** Inserts or replaces every model in one transaction; the number of rows written. */
        public long insert(List<?> models) {
            if (models == null) {
                return 0;
            }
            SQLiteDatabase db = getWritableDatabase();
            long count = 0;
            // The inner insert catches its own exceptions, so a failing model is only left out of
            // the count, and the transaction still commits the rest.
            db.beginTransaction();
            try {
                for (Object model : models) {
                    if (insert(db, model) != -1) {
                        count++;
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                // Commits only if setTransactionSuccessful was reached; otherwise everything
                // written in this call is rolled back.
                db.endTransaction();
            }
            return count;
        }

        private long insert(SQLiteDatabase db, Object model) {
            try {
                ContentValues values = toValues(model, true);
                // A row that clashes on a key or unique column is deleted before the new one goes
                // in.
                long rowId = db.insertWithOnConflict(tableName(model.getClass()), null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                // an auto-increment key gets the id SQLite gave the row
                for (ColumnField cf : columns(model.getClass())) {
                    // Only when the key was left out of values, that is null or at most 0.
                    // Example: id 0, SQLite gives row 5, and the field becomes 5.
                    if (cf.autoIncrement && cf.primaryKey && rowId != -1 && !values.containsKey(cf.name)) {
                        setValue(model, cf, rowId);
                    }
                }
                return rowId;
            } catch (Exception e) {
                Logger.error(DatabaseHelper.class, "insert " + model.getClass().getSimpleName() + " failed", e);
                return -1;
            }
        }

        /** Writes every column of the model into the rows matching where; the number changed. */
        public int update(Object model, String where, String[] args) {
            // toValues with false never writes the auto-increment key but does write every other
            // column, null fields as NULL.
            try {
                return getWritableDatabase().update(tableName(model.getClass()), toValues(model, false),
                        where, args);
            } catch (Exception e) {
                Logger.error(DatabaseHelper.class, "update " + model.getClass().getSimpleName() + " failed", e);
                // -1 tells a failure apart from 0, which means no row matched.
                return -1;
            }
        }

        /**
         * Unlike the model version, exceptions from SQLite are not caught here.
         */
        public int update(String table, ContentValues values, String where, String[] args) {
            return getWritableDatabase().update(table, values, where, args);
        }

        /** Deletes the rows matching where; the number deleted. */
        public int execute(String table, String where, String[] args) {
            // A blank where becomes null, and SQLiteDatabase.delete then removes every row of the
            // table.
            return getWritableDatabase().delete(table, emptyToNull(where), args);
        }

        public Cursor query(String table, String[] columns, String selection, String[] args) {
            // The caller owns the returned cursor and must close it.
            return getReadableDatabase().query(table, columns, emptyToNull(selection), args, null, null, null);
        }

        /** The first matching model, or null. */
        public <T> T queryOne(Class<T> cls, String selection, String[] args) {
            // Every matching row is read and built into a model before the first is taken; a limit
            // inside the selection keeps it to one row.
            List<T> list = queryList(cls, selection, args, null);
            return list.isEmpty() ? null : list.get(0);
        }

        public <T> List<T> queryList(Class<T> cls, String selection, String[] args) {
            return queryList(cls, selection, args, null);
        }

        /**
         * The matching models, never null. The selection may end in its own "order by" or "limit",
         * as given SQL does.
         */
        public <T> List<T> queryList(Class<T> cls, String selection, String[] args, String orderBy) {
            List<T> list = new ArrayList<T>();
            StringBuilder sql = new StringBuilder("SELECT * FROM ").append(tableName(cls));
            if (emptyToNull(selection) != null) {
                // The selection is inserted as written; args bind only its ? placeholders.
                sql.append(" WHERE ").append(selection);
            }
            if (emptyToNull(orderBy) != null) {
                sql.append(" ORDER BY ").append(orderBy);
            }
            Cursor cursor = null;
            try {
                cursor = getReadableDatabase().rawQuery(sql.toString(), args);
                // The model needs a no-argument constructor; without one the catch below returns
                // an empty list.
                Constructor<T> constructor = cls.getDeclaredConstructor();
                constructor.setAccessible(true);
                List<ColumnField> columns = columns(cls);
                while (cursor.moveToNext()) {
                    T model = constructor.newInstance();
                    for (ColumnField cf : columns) {
                        int index = cursor.getColumnIndex(cf.name);
                        // Columns missing from the result or holding NULL leave the field at the
                        // constructor's value.
                        if (index != -1 && !cursor.isNull(index)) {
                            setValue(model, cf, readValue(cursor, index, cf));
                        }
                    }
                    list.add(model);
                }
            } catch (Exception e) {
                // A failure midway still returns the models already built.
                Logger.error(DatabaseHelper.class, "query " + cls.getSimpleName() + " failed", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }
    }

    private static String emptyToNull(String s) {
        // Whitespace-only text counts as empty.
        return s == null || s.trim().length() == 0 ? null : s;
    }

    /** Column values of a model; an unset auto-increment key is left out on insert. */
    private static ContentValues toValues(Object model, boolean forInsert) throws Exception {
        ContentValues values = new ContentValues();
        for (ColumnField cf : columns(model.getClass())) {
            Object value = cf.field.get(model);
            // Example: on insert an id of null, 0 or -1 is left out so SQLite assigns one; on
            // update the key is always left out.
            if (cf.autoIncrement && cf.primaryKey && (value == null || (value instanceof Number
                    && ((Number) value).longValue() <= 0) || !forInsert)) {
                continue;
            }
            if (value == null) {
                values.putNull(cf.name);
            } else if (cf.isSerialized()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The value must be Serializable, or writeObject throws and the caller's catch
                // handles the failure.
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(value);
                out.close();
                values.put(cf.name, bytes.toByteArray());
            } else if (value instanceof Boolean) {
                // Checked before TEXT, so a Boolean is stored as 1 or 0 even in a TEXT column.
                values.put(cf.name, ((Boolean) value) ? 1 : 0);
            } else if (cf.type == TypeEnum.TEXT) {
                // Numbers in a TEXT column are stored as their string form.
                values.put(cf.name, value.toString());
            } else if (value instanceof Double || value instanceof Float) {
                // Stored as REAL, so fractions such as 2.5 survive in an INTEGER-declared column.
                values.put(cf.name, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(cf.name, ((Number) value).longValue());
            } else {
                // Any other object, such as an enum, is stored as its toString.
                values.put(cf.name, value.toString());
            }
        }
        return values;
    }

    private static Object readValue(Cursor cursor, int index, ColumnField cf) throws Exception {
        if (cf.isSerialized()) {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(index)));
            try {
                // The stored class must still be loadable, or readObject throws and the query
                // fails.
                return in.readObject();
            } finally {
                in.close();
            }
        }
        // The cell's storage type picks the reader, not the field type; setValue does the
        // conversion.
        int type = cursor.getType(index);
        if (type == Cursor.FIELD_TYPE_INTEGER) {
            return cursor.getLong(index);
        } else if (type == Cursor.FIELD_TYPE_FLOAT) {
            return cursor.getDouble(index);
        }
        return cursor.getString(index);
    }

    /** Sets a stored value, converted to the field's type. */
    private static void setValue(Object model, ColumnField cf, Object value) throws Exception {
        Class<?> type = cf.field.getType();
        Object converted = value;
        // Only numbers and strings are converted; deserialised objects are assigned as they are.
        if (value instanceof Number || value instanceof String) {
            String s = value.toString().trim();
            Number n = null;
            if (value instanceof Number) {
                n = (Number) value;
            } else if (type != String.class && s.length() > 0) {
                try {
                    // Example: "3.5" becomes Double 3.5, which an int field takes as 3; "12"
                    // becomes Long 12.
                    n = s.indexOf('.') >= 0 ? (Number) Double.valueOf(s) : (Number) Long.valueOf(s);
                } catch (NumberFormatException e) {
                    n = null;
                }
            }
            if (type == String.class) {
                converted = value.toString();
            } else if (type == boolean.class || type == Boolean.class) {
                // A number is true when nonzero. Text is true only as "true" in any case, so "yes"
                // gives false.
                converted = n != null ? n.longValue() != 0 : "true".equalsIgnoreCase(s);
            } else if (n == null) {
                // Text that is not a number leaves a numeric field unchanged.
                return;
            } else if (type == int.class || type == Integer.class) {
                // Narrowing wraps: Long 3000000000 becomes -1294967296.
                converted = n.intValue();
            } else if (type == long.class || type == Long.class) {
                converted = n.longValue();
            } else if (type == double.class || type == Double.class) {
                converted = n.doubleValue();
            } else if (type == float.class || type == Float.class) {
                converted = n.floatValue();
            } else if (type == short.class || type == Short.class) {
                converted = n.shortValue();
            }
        }
        // Other field types, such as byte or char, receive the value unconverted, and Field.set
        // throws IllegalArgumentException on a mismatch.
        cf.field.set(model, converted);
    }
}
