package com.brirador.delegate.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地对象库：一个SQLite数据库，每个bean类一张表（ApplicationHelper.initDB 时打开）
 */
public class DaoSupportFactory {
    private static final String DB_NAME = "delegate.db";
    private static volatile DaoSupportFactory mInstance;

    private SQLiteDatabase mDatabase;
    private final Map<Class<?>, DaoSupport<?>> mDaoMap = new HashMap<>();

    private DaoSupportFactory() {
    }

    public static DaoSupportFactory getInstance() {
        if (mInstance == null) {
            synchronized (DaoSupportFactory.class) {
                if (mInstance == null) {
                    mInstance = new DaoSupportFactory();
                }
            }
        }
        return mInstance;
    }

    public synchronized void init(Context context) {
        if (mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = context.getApplicationContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            mDaoMap.clear();
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> DaoSupport<T> getDao(Class<T> clazz) {
        DaoSupport<T> dao = (DaoSupport<T>) mDaoMap.get(clazz);
        if (dao == null) {
            dao = new DaoSupport<>(mDatabase, clazz);
            mDaoMap.put(clazz, dao);
        }
        return dao;
    }
}
