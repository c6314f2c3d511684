/*
 * Opens the database for DatabaseManager and handles a schema version change by dropping every
 * table and creating it again.
 */
package com.talbenex.xianmao.framework.database.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talbenex.xianmao.framework.database.generator.DaoMaster;

public class DatabaseOpenHelper extends DaoMaster.OpenHelper {
    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
          // Any version change that reaches onUpgrade wipes all stored rows, so every store starts
          // empty afterwards.
          Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        //删除全部表
        DaoMaster.dropAllTables(db,true);
        //创建全部表
        onCreate(db);
    }
}
