/*
 * Connects the photo database to greenDAO. The constructor wraps an open database and registers
 * PictureInfoDao's configuration under SCHEMA_VERSION, and each new session builds its DAO from
 * that registered configuration. DevOpenHelper opens the database file at the same version number
 * and creates the PICTURE_INFO table on a fresh database.
 */
package com.lordavia.camerarange.db.xddistance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * greenDAO entry point of the photo database: its schema and its sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Used by both the master and DevOpenHelper, so raising it makes an existing database run
     * onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(PictureInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        return newSession(IdentityScopeType.Session);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open; an upgrade drops and recreates them.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            PictureInfoDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // IF EXISTS lets an upgrade succeed even without the table, but every saved photo row
            // is lost, not migrated.
            PictureInfoDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
