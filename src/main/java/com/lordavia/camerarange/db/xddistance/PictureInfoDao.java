/*
 * Maps PictureInfo objects to rows of the PICTURE_INFO table for greenDAO. createTable and
 * dropTable manage the table, bindValues writes an entity into an insert or update statement, and
 * readKey and readEntity rebuild one from a cursor row. The order of the Properties, the SQL
 * columns and the bind and read positions must all agree: id first, then path, distance, date and
 * tips.
 */
package com.lordavia.camerarange.db.xddistance;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to the PICTURE_INFO table of saved measurement photos.
 */
public class PictureInfoDao extends AbstractDao<PictureInfo, Long> {

    public static final String TABLENAME = "PICTURE_INFO";

    /**
     * The columns, for queries such as ordering by date.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's offset from the entity's first cursor column, and Id is the
         * primary key mapped to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property Distance = new Property(2, String.class, "distance", false, "DISTANCE");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        public final static Property Tips = new Property(4, String.class, "tips", false, "TIPS");
    }

    public PictureInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"PICTURE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"PATH\" TEXT,\"DISTANCE\" TEXT,\"DATE\" TEXT,\"TIPS\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PICTURE_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PictureInfo entity) {
        // Cleared first because a null field skips its bind and must leave the column NULL, not a
        // value bound earlier on the same statement.
        stmt.clearBindings();
        // A null id stays unbound, so the insert leaves _id to SQLite's AUTOINCREMENT.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        String[] texts = {entity.path, entity.distance, entity.date, entity.tips};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                // Bind indexes start at 1 and the id takes index 1, so text field i goes to i + 2:
                // path 2, distance 3, date 4, tips 5.
                stmt.bindString(i + 2, texts[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PictureInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public PictureInfo readEntity(Cursor cursor, int offset) {
        // All fields start null and are then overwritten by the three-argument readEntity.
        PictureInfo entity = new PictureInfo(null, null, null, null, null);
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PictureInfo entity, int offset) {
        entity.id = readKey(cursor, offset);
        entity.path = cursor.getString(offset + 1);
        entity.distance = cursor.getString(offset + 2);
        entity.date = cursor.getString(offset + 3);
        entity.tips = cursor.getString(offset + 4);
    }

    @Override
    protected final Long updateKeyAfterInsert(PictureInfo entity, long rowId) {
        // Writes the generated row id back, so after an insert the caller's object carries its
        // key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(PictureInfo entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(PictureInfo entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
