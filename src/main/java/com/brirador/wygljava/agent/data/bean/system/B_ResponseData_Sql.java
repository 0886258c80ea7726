/*
 * Keeps a per-user cache of raw API response strings in a local SQLite table and rebuilds typed
 * responses from it. SaveSingle replaces the row for a user and API code. GetLastest reads the
 * newest row for the current user from LocalStoreSingleton, parses it into BaseRes and converts
 * each raw record into the requested class. A single process-wide instance is created lazily from
 * the application context and can be dropped with destroyInstance.
 */
package com.brirador.wygljava.agent.data.bean.system;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.system.ResponseDataE;
import com.brirador.wygljava.agent.helper.BaseRes;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口应答缓存：在线时保存指定接口的应答（每个用户每个接口一条），离线时由 LocalTask 取回
 */
public class B_ResponseData_Sql extends DatabaseHelperBase {
    private static final String DB_NAME = "response_data.db";
    private static final String TABLE = "System_ResponseData";
    private static final int version = 1;

    private static B_ResponseData_Sql mInstance = null;

    private B_ResponseData_Sql(Context context) {
        super(context, DB_NAME, null, version);
    }

    public synchronized static B_ResponseData_Sql getInstance(Context context) {
        if (mInstance == null) {
            // Holding the application context rather than the caller's context lets the singleton
            // outlive whatever component first asked for it.
            mInstance = new B_ResponseData_Sql(context.getApplicationContext());
        }
        return mInstance;
    }

    public synchronized static void destroyInstance() {
        // Only clears the reference; the next getInstance call builds a new helper.
        mInstance = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE + " (ID integer primary key autoincrement, UserID integer, ApiCode text, ResponeseString text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 保存应答，替换该用户该接口之前的缓存
     */
    public synchronized void SaveSingle(ResponseDataE item) {
        SQLiteDatabase db = getWritableDatabase();
        // Delete and insert share one transaction, so both steps commit or roll back together.
        // endTransaction in finally commits only when setTransactionSuccessful was reached, and
        // rolls back if an exception escaped earlier.
        db.beginTransaction();
        try {
            db.delete(TABLE, "UserID = ? and ApiCode = ?", new String[]{item.UserID + "", item.ApiCode});
            ContentValues cv = new ContentValues();
            cv.put("UserID", item.UserID);
            cv.put("ApiCode", item.ApiCode);
            cv.put("ResponeseString", item.ResponeseString);
            db.insert(TABLE, null, cv);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 当前用户该接口最近一次的应答，记录解析为 recordClass；没有缓存时返回 "-1"/"数据为空"
     */
    public BaseResponseData GetLastest(String apiCode, Class<?> recordClass) {
        String raw = null;
        // The newest row wins by autoincrement ID, so if several rows exist for a user and code,
        // only the last inserted one is read.
        Cursor cursor = getReadableDatabase().rawQuery("select ResponeseString from " + TABLE + " where UserID = ? and ApiCode = ? order by ID desc limit 1",
                new String[]{LocalStoreSingleton.getInstance().getUserId() + "", apiCode});
        try {
            if (cursor.moveToFirst()) {
                raw = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }

        BaseRes res = raw == null ? null : JSON.parseObject(raw, BaseRes.class);
        // A missing row and a cached reply lacking Response or Data give the same result: a
        // BaseResponseData with message "数据为空" and NWRespCode "-1".
        if (res == null || res.Response == null || res.Response.Data == null) {
            BaseResponseData empty = new BaseResponseData("数据为空");
            empty.NWRespCode = "-1";
            return empty;
        }
        BaseResponseData<BBase> data = res.Response.Data;
        List<BBase> records = new ArrayList<>();
        if (data.Record != null) {
            // Each raw JSONObject is re-serialized and parsed into recordClass, then cast to
            // BBase, so recordClass must be a BBase subclass or the cast throws
            // ClassCastException. For example, a Record holding two objects gives records of size
            // 2 with record set to the first. An empty or null Record gives an empty list and
            // leaves record as parsed.
            for (JSONObject item : data.Record) {
                records.add((BBase) JSON.parseObject(item.toJSONString(), recordClass));
            }
        }
        data.records = records;
        if (!records.isEmpty()) {
            data.record = records.get(0);
        }
        // The returned object keeps the NWRespCode stored in the cached JSON, which callers such
        // as LocalLogin test against "0000".
        return data;
    }
}
