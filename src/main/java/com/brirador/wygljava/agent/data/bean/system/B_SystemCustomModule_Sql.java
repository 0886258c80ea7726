/*
 * Stores the current user's workbench shortcut menus in a local SQLite table, one row per menu
 * holding its JSON form. saveMatterWorkMenus replaces all of the user's rows inside one
 * transaction, and getMatterWorkMenus reads them back in insertion order. Both take the user id
 * from LocalStoreSingleton and report errors through the ReturnCodeE they are given. The helper is
 * a lazily built, process-wide singleton over the application context.
 */
package com.brirador.wygljava.agent.data.bean.system;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户的自定义工作台快捷菜单，按保存顺序
 */
public class B_SystemCustomModule_Sql extends DatabaseHelperBase {
    private static final String DB_NAME = "system_custom_module.db";
    private static final String TABLE = "System_CustomModule";
    private static final int version = 1;

    private static B_SystemCustomModule_Sql mInstance = null;

    private B_SystemCustomModule_Sql(Context context) {
        super(context, DB_NAME, null, version);
    }

    public synchronized static B_SystemCustomModule_Sql getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new B_SystemCustomModule_Sql(context.getApplicationContext());
        }
        return mInstance;
    }

    public synchronized static void destroyInstance() {
        mInstance = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE + " (ID integer primary key autoincrement, UserID integer, MenuID text, MenuJson text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<WorkMenuE> getMatterWorkMenus(ReturnCodeE rc) {
        List<WorkMenuE> list = new ArrayList<>();
        try {
            // Ordering by autoincrement ID returns menus in the order saveMatterWorkMenus inserted
            // them, which is the order of the saved list.
            Cursor cursor = getReadableDatabase().rawQuery("select MenuJson from " + TABLE + " where UserID = ? order by ID",
                    new String[]{LocalStoreSingleton.getInstance().getUserId() + ""});
            while (cursor.moveToNext()) {
                list.add(JSON.parseObject(cursor.getString(0), WorkMenuE.class));
            }
            cursor.close();
        } catch (Exception e) {
            rc.Code = -100;
            rc.Summary = e.getMessage();
        }
        return list;
    }

    /**
     * 以 menus 替换当前用户的快捷菜单
     */
    public ReturnCodeE saveMatterWorkMenus(List<WorkMenuE> menus, ReturnCodeE rc) {
        String userId = LocalStoreSingleton.getInstance().getUserId() + "";
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Deleting first makes the save a full replacement: an empty list leaves the user with
            // no menus and still reports 100.
            db.delete(TABLE, "UserID = ?", new String[]{userId});
            for (WorkMenuE menu : menus) {
                ContentValues cv = new ContentValues();
                cv.put("UserID", userId);
                cv.put("MenuID", menu.MenuID);
                cv.put("MenuJson", JSON.toJSONString(menu));
                // insertOrThrow throws on failure, unlike insert, so the catch sets -100 and
                // endTransaction rolls back the delete, leaving the previous menus in place. A
                // null list likewise throws and rolls back.
                db.insertOrThrow(TABLE, null, cv);
            }
            db.setTransactionSuccessful();
            // 100 marks success; the transaction itself commits in the finally block after this
            // assignment.
            rc.Code = 100;
        } catch (Exception e) {
            rc.Code = -100;
            rc.Summary = e.getMessage();
        } finally {
            db.endTransaction();
        }
        return rc;
    }
}
