/*
 * Holds one process-wide DaoMaster and DaoSession over ExamTrain.db, opened through
 * DaoMaster.DevOpenHelper; getInstance builds them on the first call.
 */
package com.exam.train.dbutils;

import android.app.Application;

import com.exam.train.database.DaoMaster;
import com.exam.train.database.DaoSession;

/**
 * 数据库管理：应用内唯一的DaoMaster和DaoSession
 */
public class GreenDaoDbManager {

    private static final String DB_NAME = "ExamTrain.db";

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile GreenDaoDbManager mInstance;

    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    private GreenDaoDbManager(Application application) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(application, DB_NAME);
        // Opening the writable database creates the file and tables on first use, on the calling
        // thread.
        mDaoMaster = new DaoMaster(helper.getWritableDb());
        mDaoSession = mDaoMaster.newSession();
    }

    public static GreenDaoDbManager getInstance(Application application) {
        if (mInstance == null) {
            synchronized (GreenDaoDbManager.class) {
                if (mInstance == null) {
                    // Only the first call's Application is used; later arguments are ignored.
                    mInstance = new GreenDaoDbManager(application);
                }
            }
        }
        return mInstance;
    }

    public static DaoSession getDaoSession(Application application) {
        return getInstance(application).mDaoSession;
    }
}
