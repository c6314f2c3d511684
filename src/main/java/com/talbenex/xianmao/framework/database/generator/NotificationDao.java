/*
 * Maps Notification2 objects to the NOTIFICATION table for greenDAO's AbstractDao, keyed by the
 * long noticeId. bindValues writes the ten fields into statement parameters 1 to 10. readKey and
 * readEntity read cursor columns offset+0 to offset+9 in the same order, which matches the
 * ordinals in Properties and the column list in createTable. Only the four TEXT columns are
 * nullable and checked for null; every numeric column is NOT NULL and is filled from a primitive
 * field.
 */
package com.talbenex.xianmao.framework.database.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NOTIFICATION".
 */
public class NotificationDao extends AbstractDao<Notification2, Long> {

    public static final String TABLENAME = "NOTIFICATION";

    /**
     * Properties of entity Notification2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property noticeId = new Property(0, long.class, "noticeId", true, "NOTICE_ID");
        public final static Property createTime = new Property(1, long.class, "createTime", false, "CREATE_TIME");
        public final static Property castType = new Property(2, int.class, "castType", false, "CAST_TYPE");
        public final static Property brief = new Property(3, String.class, "brief", false, "BRIEF");
        public final static Property message = new Property(4, String.class, "message", false, "MESSAGE");
        public final static Property type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property isSend = new Property(6, int.class, "isSend", false, "IS_SEND");
        public final static Property sendTime = new Property(7, long.class, "sendTime", false, "SEND_TIME");
        public final static Property redirectUri = new Property(8, String.class, "redirectUri", false, "REDIRECT_URI");
        public final static Property title = new Property(9, String.class, "title", false, "TITLE");
    }

    public NotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order fixes the cursor positions that readEntity uses, so a new column
        // belongs at the end, together with a matching Properties entry, bind index and read
        // index.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION\" (" + //
                "\"NOTICE_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: noticeId
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 1: createTime
                "\"CAST_TYPE\" INTEGER NOT NULL ," + // 2: castType
                "\"BRIEF\" TEXT ," + // 3: brief
                "\"MESSAGE\" TEXT ," + // 4: message
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"IS_SEND\" INTEGER NOT NULL ," + // 6: isSend
                "\"SEND_TIME\" INTEGER NOT NULL ," + // 7: sendTime
                "\"REDIRECT_URI\" TEXT ," + // 8: redirectUri
                "\"TITLE\" TEXT);"); // 9: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Notification2 entity) {
        // Clearing first ensures that a null string field does not inherit a value bound for an
        // earlier entity on the same statement.
        stmt.clearBindings();
        // noticeId is a primitive and is always bound, so an insert uses its current value (0 if
        // never set) as the key instead of letting SQLite choose one; a duplicate noticeId fails a
        // plain insert on the primary key.
        stmt.bindLong(1, entity.getNoticeId());
        stmt.bindLong(2, entity.getCreateTime());
        stmt.bindLong(3, entity.getCastType());

        String brief = entity.getBrief();
        // A null string leaves its parameter NULL after clearBindings, which the nullable TEXT
        // column accepts.
        if (brief != null) {
            stmt.bindString(4, brief);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(5, message);
        }
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getIsSend());
        stmt.bindLong(8, entity.getSendTime());

        String redirectUri = entity.getRedirectUri();
        if (redirectUri != null) {
            stmt.bindString(9, redirectUri);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(10, title);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key without a null check, which the NOT NULL primary key column allows.
        return cursor.getLong(offset + 0);
    }

    @Override
    public Notification2 readEntity(Cursor cursor, int offset) {
        Notification2 entity = new Notification2();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Notification2 entity, int offset) {
        // offset is the index of this entity's first column in the cursor; with offset 2, noticeId
        // is read from column 2 and title from column 11.
        entity.setNoticeId(cursor.getLong(offset + 0));
        entity.setCreateTime(cursor.getLong(offset + 1));
        entity.setCastType(cursor.getInt(offset + 2));
        entity.setBrief(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMessage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setIsSend(cursor.getInt(offset + 6));
        entity.setSendTime(cursor.getLong(offset + 7));
        entity.setRedirectUri(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected Long updateKeyAfterInsert(Notification2 entity, long rowId) {
        // NOTICE_ID is an INTEGER PRIMARY KEY, so SQLite's row id equals it; for example, an
        // entity inserted with noticeId 42 gets rowId 42 back, and writing it here keeps the
        // entity in step with its row.
        entity.setNoticeId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Notification2 entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getNoticeId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
