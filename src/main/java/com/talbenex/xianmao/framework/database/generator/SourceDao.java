/*
 * Maps Source objects to the one-column SOURCE table for greenDAO's AbstractDao, with the source
 * text serving as both the only value and the primary key. bindValues writes it as parameter 1,
 * and readKey and readEntity read it from cursor column offset+0, so a row and its key are the
 * same string.
 */
package com.talbenex.xianmao.framework.database.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SOURCE".
 */
public class SourceDao extends AbstractDao<Source, String> {

    public static final String TABLENAME = "SOURCE";

    /**
     * Properties of entity Source.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property source = new Property(0, String.class, "source", true, "SOURCE");
    }

    public SourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SOURCE\" (" + //
                "\"SOURCE\" TEXT PRIMARY KEY NOT NULL);"); // 0: source
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SOURCE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Source entity) {
        stmt.clearBindings();

        // A null source leaves parameter 1 NULL after clearBindings, which the NOT NULL primary
        // key rejects on insert.
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(1, source);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns null for a NULL column instead of calling getString on it.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Source readEntity(Cursor cursor, int offset) {
        // Builds an empty Source and delegates to the three-argument readEntity, so both read
        // paths share one column mapping.
        Source entity = new Source();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Source entity, int offset) {
        entity.setSource(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    protected String updateKeyAfterInsert(Source entity, long rowId) {
        // The key is the text itself, so the SQLite row id from the insert is not used and the
        // entity stays unchanged.
        return entity.getSource();
    }

    @Override
    public String getKey(Source entity) {
        if (entity != null) {
            return entity.getSource();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
