/*
 * Defines the database schema version and the fixed set of ten DAO tables, and creates or drops
 * all of them in one pass. OpenHelper builds a fresh database through createAllTables.
 * DevOpenHelper handles an upgrade by dropping every table and recreating it. The DaoMaster
 * constructor registers each DAO class so that newSession can pass the resulting config map to a
 * DaoSession. A DAO added to the schema needs a matching line in createAllTables, dropAllTables
 * and the constructor.
 */
package com.evrovan.baby.db.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this value with the version stored in the database file, so
     * raising it makes an existing database run onUpgrade the next time it is opened.
     */
    public static final int SCHEMA_VERSION = 113;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        ItemDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        ListDataDao.createTable(db, ifNotExists);
        NewStaffDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        MyCollectDataDao.createTable(db, ifNotExists);
        MyRecommendDataDao.createTable(db, ifNotExists);
        MyLikeDataDao.createTable(db, ifNotExists);
        MyCommentDataDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ItemDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        ListDataDao.dropTable(db, ifExists);
        NewStaffDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        MyCollectDataDao.dropTable(db, ifExists);
        MyRecommendDataDao.dropTable(db, ifExists);
        MyLikeDataDao.dropTable(db, ifExists);
        MyCommentDataDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // onCreate is reached either for a brand-new database or right after dropAllTables, so
            // no table exists yet and the ifNotExists=false form is enough.
            createAllTables(db, false);
        }
    }
    
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every stored row is lost on upgrade. Tables are dropped with ifExists=true so that a
            // table missing from the old schema does not stop the drop, and then they are
            // recreated from scratch.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ItemDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(ListDataDao.class);
        registerDaoClass(NewStaffDao.class);
        registerDaoClass(MessageDao.class); 
        registerDaoClass(MyCollectDataDao.class);
        registerDaoClass(MyRecommendDataDao.class);
        registerDaoClass(MyLikeDataDao.class);
        registerDaoClass(MyCommentDataDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope is the default here. The map passed on is the one the constructor filled
        // through registerDaoClass.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
