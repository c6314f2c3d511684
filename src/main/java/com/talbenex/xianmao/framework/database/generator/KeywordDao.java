/*
 * Maps Keyword objects to rows of the KEYWORD table for greenDAO's AbstractDao, keyed by the
 * keyword text itself rather than by a row id. createTable and dropTable build and remove the
 * schema. bindValues writes an entity's three fields into statement parameters 1 to 3, and readKey
 * and readEntity read the same columns back from a cursor starting at a given offset. Positions 0,
 * 1 and 2 are shared by the Properties ordinals, the CREATE TABLE column list, the bind indexes
 * (one higher) and the cursor offsets, so all four must change together.
 */
package com.talbenex.xianmao.framework.database.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "KEYWORD".
 */
public class KeywordDao extends AbstractDao<Keyword, String> {

    public static final String TABLENAME = "KEYWORD";

    /**
     * Properties of entity Keyword.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives an ordinal, a Java type, a field name, a primary-key flag and a
         * column name; the constant timemap belongs to the timestamp field and the column TIMEMAP.
         */
        public final static Property keyword = new Property(0, String.class, "keyword", true, "KEYWORD");
        public final static Property type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property timemap = new Property(2, long.class, "timestamp", false, "TIMEMAP");
    }

    public KeywordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"KEYWORD\" (" + //
                "\"KEYWORD\" TEXT PRIMARY KEY NOT NULL ," + // 0: keyword
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"TIMEMAP\" INTEGER NOT NULL);"); // 2: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEYWORD\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Keyword entity) {
        stmt.clearBindings();

        String keyword = entity.getKeyword();
        // After clearBindings a null keyword leaves parameter 1 NULL, which the NOT NULL primary
        // key rejects, so keyword must be set before an insert.
        if (keyword != null) {
            stmt.bindString(1, keyword);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getTimestamp());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Keyword readEntity(Cursor cursor, int offset) {
        Keyword entity = new Keyword();
        // Delegates to the three-argument readEntity so that both read paths share one column
        // mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Keyword entity, int offset) {
        entity.setKeyword(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
    }

    @Override
    protected String updateKeyAfterInsert(Keyword entity, long rowId) {
        // The key is the keyword text, so the SQLite row id returned by the insert is ignored and
        // the entity is left unchanged.
        return entity.getKeyword();
    }

    @Override
    public String getKey(Keyword entity) {
        if (entity != null) {
            return entity.getKeyword();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
