/*
 * Registers the DAOs, creates and drops their tables, and opens sessions. The constructor
 * registers each DAO class with AbstractDaoMaster, which builds the shared configuration map that
 * every newSession call hands to a fresh DaoSession.
 */
package com.talbenex.xianmao.framework.database.generator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to SQLiteOpenHelper and to AbstractDaoMaster, so both work from the same schema
     * version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        AddressDao.createTable(db, ifNotExists);
        GoodscartDao.createTable(db, ifNotExists);
        NotificationDao.createTable(db, ifNotExists);
        KeywordDao.createTable(db, ifNotExists);
        SourceDao.createTable(db, ifNotExists);
        BrandDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        AddressDao.dropTable(db, ifExists);
        GoodscartDao.dropTable(db, ifExists);
        NotificationDao.dropTable(db, ifExists);
        KeywordDao.dropTable(db, ifExists);
        SourceDao.dropTable(db, ifExists);
        BrandDao.dropTable(db, ifExists);
    }

    /**
     * Stays abstract because SQLiteOpenHelper's onUpgrade is abstract and must be supplied by a
     * subclass; onCreate builds every table.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Passing true adds IF NOT EXISTS, so tables that already exist are left alone.
            createAllTables(db, true);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AddressDao.class);
        registerDaoClass(GoodscartDao.class);
        registerDaoClass(NotificationDao.class);
        registerDaoClass(KeywordDao.class);
        registerDaoClass(SourceDao.class);
        registerDaoClass(BrandDao.class);
    }

    public DaoSession newSession() {
        // Without an argument the session uses IdentityScopeType.Session; each call returns a new
        // session with its own scopes.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
