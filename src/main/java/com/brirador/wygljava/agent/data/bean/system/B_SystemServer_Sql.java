/*
 * Saves server address sets in a local SQLite table, each row tagged with the lower-cased package
 * name captured when the singleton was built. save normalizes an entry through ServerE.getFormat,
 * deletes any row with the same package and name, then inserts the new one. getCount compares the
 * same normalized fields, delete removes by name, and getAllByPackageName lists a package's rows
 * in insertion order. Database failures in delete and getAllByPackageName are reported as code
 * -100 on a ReturnCodeE rather than thrown.
 */
package com.brirador.wygljava.agent.data.bean.system;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.common.ServerE;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存过的服务器地址列表（按应用包名区分），同名服务器只保存一条
 */
public class B_SystemServer_Sql extends DatabaseHelperBase {
    private static final String DB_NAME = "system_server.db";
    private static final String TABLE = "System_Server";
    private static final int version = 1;

    private static B_SystemServer_Sql mInstance = null;

    private final String packageName;

    private B_SystemServer_Sql(Context context) {
        super(context, DB_NAME, null, version);
        // Lower-casing here means every row written by save, and every match made by getCount and
        // delete, uses the lower-case package name.
        packageName = context.getPackageName().toLowerCase();
    }

    public synchronized static B_SystemServer_Sql getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new B_SystemServer_Sql(context.getApplicationContext());
        }
        return mInstance;
    }

    public synchronized static void destroyInstance() {
        mInstance = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE + " (ID integer primary key autoincrement, PackageName text, ServerName text,"
                + " ServerAddress text, WyglAddress text, v10ServerAddress text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Filters by the packageName argument, not by the field, so the argument must be lower case to
     * find rows written by save.
     */
    public List<ServerE> getAllByPackageName(String packageName, ReturnCodeE rc) {
        List<ServerE> list = new ArrayList<>();
        try {
            Cursor cursor = getReadableDatabase().rawQuery("select ServerName, WyglAddress, ServerAddress, v10ServerAddress from " + TABLE
                    + " where PackageName = ? order by ID", new String[]{packageName});
            while (cursor.moveToNext()) {
                // Columns are read in the select order ServerName, WyglAddress, ServerAddress,
                // v10ServerAddress, which must line up with the ServerE constructor's parameters.
                list.add(new ServerE(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
            cursor.close();
        } catch (Exception e) {
            rc.Code = -100;
            rc.Summary = e.getMessage();
        }
        return list;
    }

    /**
     * 同名且地址相同（按 ServerE.getFormat 比较）的已保存服务器数
     */
    public int getCount(ServerE serverE) {
        // Comparing the formatted copy keeps this count consistent with what save stores, since
        // save also writes the getFormat values; if no stored row matches all five values, the
        // count is 0.
        ServerE f = serverE.getFormat();
        Cursor cursor = getReadableDatabase().rawQuery("select count(*) from " + TABLE + " where PackageName = ? and ServerName = ?"
                        + " and ServerAddress = ? and WyglAddress = ? and v10ServerAddress = ?",
                new String[]{packageName, f.ServerName, f.ServerAddress, f.WyglAddress, f.v10ServerAddress});
        // count(*) yields one row, and the moveToFirst guard falls back to 0 if none comes back.
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return count;
    }

    /**
     * 保存服务器，替换同名的旧记录
     */
    public ReturnCodeE save(ServerE serverE) {
        ServerE f = serverE.getFormat();
        // Removing the old row by name first keeps one row per package and server name; a negative
        // code from the delete stops the save before inserting.
        ReturnCodeE rc = delete(f.ServerName);
        if (rc.Code < 0) {
            return rc;
        }
        ContentValues cv = new ContentValues();
        cv.put("PackageName", packageName);
        cv.put("ServerName", f.ServerName);
        cv.put("ServerAddress", f.ServerAddress);
        cv.put("WyglAddress", f.WyglAddress);
        cv.put("v10ServerAddress", f.v10ServerAddress);
        return insert(TABLE, cv);
    }

    public ReturnCodeE delete(String serverName) {
        ReturnCodeE rc = new ReturnCodeE();
        try {
            // A null name becomes the empty string, since Android rejects null bind arguments.
            // Failures are reported as -100 with the exception message; otherwise rc is returned
            // as constructed.
            getWritableDatabase().delete(TABLE, "PackageName = ? and ServerName = ?", new String[]{packageName, serverName == null ? "" : serverName});
        } catch (Exception e) {
            rc.Code = -100;
            rc.Summary = e.getMessage();
        }
        return rc;
    }
}
