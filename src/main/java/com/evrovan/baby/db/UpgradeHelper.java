/*
 * Opens the greenDAO database for DbManager and rebuilds tables when the schema version changes.
 * onUpgrade first calls CommonHelper.clearAllCaches with DbManager.class, then chooses its steps
 * by the old version. Listed versions recreate the list tables, some by falling through later
 * cases. Any other old version drops and recreates every table.
 */
package com.evrovan.baby.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evrovan.baby.db.gen.DaoMaster;
import com.evrovan.baby.db.gen.ItemDao;
import com.evrovan.baby.db.gen.ListDataDao;
import com.evrovan.baby.db.gen.MessageDao;
import com.evrovan.baby.db.gen.MyCollectDataDao;
import com.evrovan.baby.db.gen.MyCommentDataDao;
import com.evrovan.baby.db.gen.MyLikeDataDao;
import com.evrovan.baby.db.gen.MyRecommendDataDao;
import com.evrovan.baby.db.gen.NewStaffDao;
import com.evrovan.baby.db.gen.UserInfoDao;
import com.evrovan.baby.util.CommonHelper;

/**
 * 数据库升级
 *
 */
class UpgradeHelper extends DaoMaster.OpenHelper {

    final DbManager owner;

    UpgradeHelper(DbManager owner, Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        this.owner = owner;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        CommonHelper.clearAllCaches(DbManager.class);

        // From 105 the steps fall through 109 and 110 before the break. UserInfo is created and
        // Item recreated, then NewStaff and ListData are created, and 110 drops and recreates
        // Item, NewStaff and ListData and creates the per-user and message tables. createTable
        // with false issues a plain CREATE TABLE, so the table must not exist yet.
        switch (oldVersion) {
            case 105: {
                UserInfoDao.createTable(db, false);
                ItemDao.dropTable(db, true);
                ItemDao.createTable(db, false);
            }
            case 109:
                NewStaffDao.createTable(db, false);
                ListDataDao.createTable(db, false);
                //注意没有break哦
            case 110: {
                ItemDao.dropTable(db, true);
                ItemDao.createTable(db, false);

                NewStaffDao.dropTable(db, true);
                NewStaffDao.createTable(db, false);

                ListDataDao.dropTable(db, true);
                ListDataDao.createTable(db, false);

                MyCollectDataDao.createTable(db, false);
                MyRecommendDataDao.createTable(db, false);
                MyLikeDataDao.createTable(db, false);
                MyCommentDataDao.createTable(db, false);

                MessageDao.createTable(db, false);
            }
            break;
            // Versions 111 and 112 drop and recreate only the Item, NewStaff and ListData tables,
            // so other tables keep their data.
            case 111: {
                ItemDao.dropTable(db, true);
                ItemDao.createTable(db, false);

                NewStaffDao.dropTable(db, true);
                NewStaffDao.createTable(db, false);

                ListDataDao.dropTable(db, true);
                ListDataDao.createTable(db, false);
            }
            break;
            case 112: {
                ItemDao.dropTable(db, true);
                ItemDao.createTable(db, false);

                NewStaffDao.dropTable(db, true);
                NewStaffDao.createTable(db, false);

                ListDataDao.dropTable(db, true);
                ListDataDao.createTable(db, false);
            }
            break;

            // Any other old version loses all stored data: every table is dropped if present and
            // then created again.
            default:
                DaoMaster.dropAllTables(db, true);
                DaoMaster.createAllTables(db, false);
                break;
        }
    }

}
