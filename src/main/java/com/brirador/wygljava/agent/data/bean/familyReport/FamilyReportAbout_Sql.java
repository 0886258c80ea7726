/*
 * Stores declaration drafts on the device in a small SQLite table, one row per GUID, with the
 * whole declaration kept as a fastjson string next to the owning user ID and creation time. All
 * instances share one static helper created on first construction, and destroyInstance closes it.
 * Lists are filtered to the user currently logged in, and each row is parsed back in full to fill
 * the list entries.
 */
package com.brirador.wygljava.agent.data.bean.familyReport;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailAll;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyReportListInfoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 亲属关系申报的本地暂存：每份申报一行（按 GUID），整份申报以 JSON 保存
 */
public class FamilyReportAbout_Sql {
    private static final String DB_NAME = "family_report.db";
    private static final String TABLE = "FamilyReport_Draft";
    private static final int version = 1;

    /**
     * Static, so every FamilyReportAbout_Sql object works on the same helper and database
     * connection.
     */
    private static Helper mHelper = null;

    public FamilyReportAbout_Sql(Context context) {
        // Creation is guarded by the class lock, the same lock destroyInstance takes, and keeps
        // the application context rather than the caller's.
        synchronized (FamilyReportAbout_Sql.class) {
            if (mHelper == null) {
                mHelper = new Helper(context.getApplicationContext());
            }
        }
    }

    public synchronized static void destroyInstance() {
        if (mHelper != null) {
            // mHelper stays set after close, so a later constructor reuses this helper, and its
            // next getWritableDatabase or getReadableDatabase call opens the file again.
            mHelper.close();
        }
    }

    private static class Helper extends DatabaseHelperBase {
        Helper(Context context) {
            super(context, DB_NAME, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table " + TABLE + " (GUID text primary key, UserID integer, CreateDateTime text, Detail text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * 暂存一份申报，替换同 GUID 的旧稿
     */
    public ReturnCodeE save(FamilyDetailAll detail) {
        ReturnCodeE code = new ReturnCodeE();
        ContentValues cv = new ContentValues();
        cv.put("GUID", detail.GUID);
        // UserID comes from the current login, not from the declaration, and readList filters on
        // it.
        cv.put("UserID", LocalStoreSingleton.getInstance().getUserId());
        cv.put("CreateDateTime", detail.CreateDateTime);
        cv.put("Detail", JSON.toJSONString(detail));
        // replace inserts or overwrites the row with the same GUID primary key and returns -1 on
        // error, the only case reported as a failure.
        if (mHelper.getWritableDatabase().replace(TABLE, null, cv) < 0) {
            code.Code = -1;
            code.Summary = "暂存失败";
        }
        return code;
    }

    /**
     * 读取一份暂存的申报，没有时为 null
     */
    public FamilyDetailAll read(String GUID) {
        Cursor cursor = mHelper.getReadableDatabase().rawQuery("select Detail from " + TABLE + " where GUID = ?", new String[]{GUID});
        try {
            // Only the first row is read; with no match moveToFirst is false and null is returned,
            // and the finally closes the cursor even if parsing throws.
            return cursor.moveToFirst() ? JSON.parseObject(cursor.getString(0), FamilyDetailAll.class) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 当前用户暂存的申报，新的在前
     */
    public List<FamilyReportListInfoE> readList() {
        List<FamilyReportListInfoE> list = new ArrayList<>();
        // CreateDateTime is text, so the descending order is by string comparison and puts newest
        // first only when all dates share one sortable format.
        Cursor cursor = mHelper.getReadableDatabase().rawQuery("select Detail from " + TABLE + " where UserID = ? order by CreateDateTime desc",
                new String[]{LocalStoreSingleton.getInstance().getUserId() + ""});
        try {
            while (cursor.moveToNext()) {
                FamilyDetailAll detail = JSON.parseObject(cursor.getString(0), FamilyDetailAll.class);
                FamilyReportListInfoE info = new FamilyReportListInfoE();
                info.GUID = detail.GUID;
                info.CreateUserName = detail.CreateUserName;
                info.DepartmentName = detail.DepartmentName;
                info.CreateDateTime = detail.CreateDateTime;
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 删除一份暂存的申报
     */
    public ReturnCodeE delete(String GUID) {
        ReturnCodeE code = new ReturnCodeE();
        // A null GUID fails without touching the database; deleting zero rows, such as for an
        // already removed draft, also returns -1.
        if (GUID == null || mHelper.getWritableDatabase().delete(TABLE, "GUID = ?", new String[]{GUID}) <= 0) {
            code.Code = -1;
            code.Summary = "删除失败";
        }
        return code;
    }
}
