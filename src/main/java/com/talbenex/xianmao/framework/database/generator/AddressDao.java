/*
 * Maps Address objects to rows of the ADDRESS table for greenDAO's AbstractDao base, which calls
 * bindValues to fill statements and readEntity or readKey to turn cursor rows back into objects.
 * One column order ties them together: a column's Properties ordinal is its place in createTable
 * and its cursor offset, and its bind index is that ordinal plus one.
 */
package com.talbenex.xianmao.framework.database.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ADDRESS".
 */
public class AddressDao extends AbstractDao<Address, Long> {

    public static final String TABLENAME = "ADDRESS";

    /**
     * Properties of entity Address.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, long.class, "id", true, "_id");
        public final static Property detail = new Property(1, String.class, "detail", false, "DETAIL");
        public final static Property province = new Property(2, String.class, "province", false, "PROVINCE");
        public final static Property city = new Property(3, String.class, "city", false, "CITY");
        public final static Property phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property name = new Property(5, String.class, "name", false, "NAME");
        /**
         * The entity property flag is stored in the ISDEFAULT column, and its constant here is
         * named isdefault, so queries on flag use Properties.isdefault.
         */
        public final static Property isdefault = new Property(6, int.class, "flag", false, "ISDEFAULT");
    }

    public AddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call run on a database that already has the table without
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"DETAIL\" TEXT ," + // 1: detail
                "\"PROVINCE\" TEXT ," + // 2: province
                "\"CITY\" TEXT ," + // 3: city
                "\"PHONE\" TEXT ," + // 4: phone
                "\"NAME\" TEXT ," + // 5: name
                "\"ISDEFAULT\" INTEGER NOT NULL);"); // 6: flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Address entity) {
        // Clearing makes every parameter NULL, so a null string skipped below is stored as SQL
        // NULL rather than a value left from the statement's previous use.
        stmt.clearBindings();
        // The primitive id is bound every time, so a new Address with id 0 is stored under key 0
        // rather than a generated one, and the row id equals the entity's id.
        stmt.bindLong(1, entity.getId());

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(2, detail);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(3, province);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        // Parameter 7 is ordinal 6 plus one; the NOT NULL ISDEFAULT column always receives flag.
        stmt.bindLong(7, entity.getFlag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public Address readEntity(Cursor cursor, int offset) {
        Address entity = new Address();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Address entity, int offset) {
        // Each column is read at offset plus its ordinal; for example PHONE, ordinal 4, is read at
        // offset + 4 after being bound as parameter 5.
        entity.setId(cursor.getLong(offset + 0));
        entity.setDetail(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProvince(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFlag(cursor.getInt(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(Address entity, long rowId) {
        // Because id was bound into the INTEGER PRIMARY KEY column, rowId equals it: id 12 inserts
        // row 12, and setId(12) leaves the entity unchanged.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Address entity) {
        // A null entity has no key and returns null instead of throwing.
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
