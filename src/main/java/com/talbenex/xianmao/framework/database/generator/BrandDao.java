/*
 * Maps Brand2 objects to rows of the BRAND table for greenDAO's AbstractDao, with an Integer key
 * taken from the int id. bindValues fills statements by parameter index ordinal plus one, and
 * readEntity reads each column at the cursor offset plus its ordinal.
 */
package com.talbenex.xianmao.framework.database.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BRAND".
 */
public class BrandDao extends AbstractDao<Brand2, Integer> {

    public static final String TABLENAME = "BRAND";

    /**
     * Properties of entity Brand2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, int.class, "id", true, "_id");
        public final static Property enName = new Property(1, String.class, "enName", false, "EN_NAME");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property logoUrl = new Property(3, String.class, "logoUrl", false, "LOGO_URL");
    }

    public BrandDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement adds IF NOT EXISTS, so it does not fail when BRAND
        // already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BRAND\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"EN_NAME\" TEXT ," + // 1: enName
                "\"NAME\" TEXT ," + // 2: name
                "\"LOGO_URL\" TEXT);"); // 3: logoUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BRAND\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Brand2 entity) {
        // After clearing, any null string skipped below stays NULL in the row.
        stmt.clearBindings();
        // The int id widens to long for binding and is always written, so the stored _id is
        // exactly the entity's id.
        stmt.bindLong(1, entity.getId());

        String enName = entity.getEnName();
        if (enName != null) {
            stmt.bindString(2, enName);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(4, logoUrl);
        }
    }

    @Override
    public Integer readKey(Cursor cursor, int offset) {
        // The _id column is read with getInt to match the Integer key type.
        return cursor.getInt(offset + 0);
    }

    @Override
    public Brand2 readEntity(Cursor cursor, int offset) {
        Brand2 entity = new Brand2();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Brand2 entity, int offset) {
        // EN_NAME, ordinal 1, was bound as parameter 2 and is read back at offset + 1.
        entity.setId(cursor.getInt(offset + 0));
        entity.setEnName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogoUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Integer updateKeyAfterInsert(Brand2 entity, long rowId) {
        // rowId is not used: id was bound into the INTEGER PRIMARY KEY column, so the row id
        // already equals it and the entity needs no update.
        return entity.getId();
    }

    @Override
    public Integer getKey(Brand2 entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
