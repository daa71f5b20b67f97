/*
 * These tests check the database schema. The database opened by DbManager must contain all ten DAO
 * tables. UpgradeHelper must also bring forward two older layouts, built here with a plain
 * SQLiteOpenHelper at versions 110 and 111. Each old helper creates its tables in onCreate and
 * closes the file, and UpgradeHelper then opens the same file, which the tests expect to run its
 * upgrade.
 */
package com.evrovan.baby.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrovan.baby.db.gen.DaoMaster;
import com.evrovan.baby.db.gen.ItemDao;
import com.evrovan.baby.db.gen.ListData;
import com.evrovan.baby.db.gen.ListDataDao;
import com.evrovan.baby.db.gen.MessageDao;
import com.evrovan.baby.db.gen.MyCollectDataDao;
import com.evrovan.baby.db.gen.MyCommentDataDao;
import com.evrovan.baby.db.gen.MyLikeDataDao;
import com.evrovan.baby.db.gen.MyRecommendDataDao;
import com.evrovan.baby.db.gen.NewStaffDao;
import com.evrovan.baby.db.gen.UserDao;
import com.evrovan.baby.db.gen.UserInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UpgradeHelperTest {

    /**
     * The tables every current database must contain, named through each DAO's TABLENAME.
     */
    private static final String[] TABLES = {ItemDao.TABLENAME, UserDao.TABLENAME, UserInfoDao.TABLENAME,
            ListDataDao.TABLENAME, NewStaffDao.TABLENAME, MessageDao.TABLENAME, MyCollectDataDao.TABLENAME,
            MyRecommendDataDao.TABLENAME, MyLikeDataDao.TABLENAME, MyCommentDataDao.TABLENAME};

    /**
     * Reads table names from sqlite_master; try-with-resources closes the cursor even if reading
     * fails.
     */
    private static Set<String> tables(SQLiteDatabase db) {
        Set<String> names = new HashSet<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        return names;
    }

    @Test
    public void databaseOpensWithEveryTable() {
        // The database behind DbManager's DAO session, as the app opens it.
        SQLiteDatabase db = DbManager.getInstance().getDaoSession().getDatabase();
        Set<String> names = tables(db);
        for (String table : TABLES) {
            // The table name is the failure message, so a failed run names the missing table.
            assertTrue(table, names.contains(table));
        }
    }

    @Test
    public void upgradeFrom110AddsTheNewTablesAndKeepsTheUser() {
        Context context = RuntimeEnvironment.getApplication();
        // The version 110 layout has only five of the ten tables.
        SQLiteOpenHelper old = new SQLiteOpenHelper(context, "old.db", null, 110) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                ItemDao.createTable(db, false);
                UserDao.createTable(db, false);
                UserInfoDao.createTable(db, false);
                NewStaffDao.createTable(db, false);
                ListDataDao.createTable(db, false);
                // One user row, so the upgrade can be shown to keep existing data.
                db.execSQL("INSERT INTO " + UserDao.TABLENAME + " (LOGIN_TYPE, PHONE_NUMBER) VALUES (?, ?)",
                        new Object[]{1, "13800000001"});
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opening runs onCreate and writes version 110. Closing releases the file before
        // UpgradeHelper opens it.
        old.getWritableDatabase().close();

        SQLiteDatabase db = new UpgradeHelper(DbManager.getInstance(), context, "old.db", null).getWritableDatabase();
        // The five tables missing from version 110 must have been added.
        assertTrue(tables(db).containsAll(java.util.Arrays.asList(TABLES)));
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + UserDao.TABLENAME, null)) {
            c.moveToFirst();
            // The user row inserted at version 110 is still there, so the count is 1.
            assertEquals(1, c.getInt(0));
        }
        db.close();
    }

    @Test
    public void upgradeFrom111RebuildsTheListTable() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteOpenHelper old = new SQLiteOpenHelper(context, "old111.db", null, 111) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Version 111 has every current table except ListData, which is rebuilt with only
                // _id and KEY.
                DaoMaster.createAllTables(db, false);
                ListDataDao.dropTable(db, false);
                db.execSQL("CREATE TABLE " + ListDataDao.TABLENAME + " (_id INTEGER PRIMARY KEY, KEY TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        old.getWritableDatabase().close();

        SQLiteDatabase db = new UpgradeHelper(DbManager.getInstance(), context, "old111.db", null).getWritableDatabase();
        ListData data = new ListData();
        data.setKey("k1");
        data.setClasskey("c1");
        data.setOrderIndex(0);
        // A DaoMaster on the upgraded database, so the insert uses the current ListData columns.
        // It would fail if the table still had only _id and KEY.
        ListDataDao dao = new DaoMaster(db).newSession().getListDataDao();
        dao.insert(data);
        assertEquals(1, dao.count());
        db.close();
    }
}
