/*
 * Keeps a local SQLite copy of empty-shop inspection headers (Wygl_EmptyHouse_Inspect) and their
 * items (Wygl_EmptyHouse_Inspect_Item). The one-argument constructor opens the database, which
 * runs the asset schema script on first creation. The save, update and delete methods work on both
 * tables together: headers and items share the IsUpload flag, and deletes and upload callbacks
 * find items through EmptyHouseInspectPlanID. Failures come back as a ReturnCodeE with Code -100
 * and the exception text, not as thrown exceptions. Query methods always return a list, which is
 * empty when nothing could be read.
 */
package com.brirador.wygljava.agent.data.bean.emptyHouseInspect;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.emptyHouseInspect.EmptyHouseInspectE;
import com.brirador.wygljava.agent.data.entity.emptyHouseInspect.EmptyHouseInspectItemE;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.ConvertHelper;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;

import java.util.ArrayList;
import java.util.List;

public class B_EmptyHouseInspect_Sql extends DatabaseHelperBase {
    /**
     * The file name comes from the shared Constants map under the key "emptyhouse_inspect". The
     * version stays 1, and onUpgrade does nothing.
     */
    private static final String DB_NAME = Constants.ALL_Sqlite_DB.get("emptyhouse_inspect");
    private static final int version = 1;
    Context CONTEXT;
    SQLiteDatabase db = null;

    public B_EmptyHouseInspect_Sql(Context context, String name,
                                   SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }

    public B_EmptyHouseInspect_Sql(Context context) {
        super(context, DB_NAME, null, version);
        // CONTEXT must be assigned before getWritableDatabase, because opening a new database
        // calls onCreate, and onCreate uses CONTEXT for its Toast.
        this.CONTEXT = context;
        db = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = getFromAssets("emptyhouse_inspect.sql");

        // The script is split on every semicolon, and exeSQL runs the pieces as separate
        // statements.
        ReturnCodeE rc = this.exeSQL(db, sql.split(";"));
        // A Code of zero or below means the schema script failed, and its Summary is shown to the
        // user.
        if (rc.Code <= 0) {
            Toast.makeText(CONTEXT, rc.Summary, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 删除空铺巡检数据
     */
    public ReturnCodeE deleteEmptyHouseInspect(ReturnCodeE Code) {
        ReturnCodeE code = new ReturnCodeE();

        try {
            db.beginTransaction();
            // Only headers of the current precinct are collected. rawQuery writes its status into
            // code, and that status becomes the method's result unless an exception overrides it.
            Cursor c = rawQuery("select ID from Wygl_EmptyHouse_Inspect where PrecinctID = " + LocalStoreSingleton.getInstance().getPrecinctID(), code);
            String ids = "";
            if (code.Code > 0) {
                if (c != null) {
                    while (c.moveToNext()) {
                        ids += ("," + c.getInt(c.getColumnIndex("ID")));
                    }
                    c.close();
                    // The first character is dropped only when the list is non-empty, so ",3,7"
                    // becomes "3,7".
                    int start = ids.length() > 0 ? 1 : 0;
                    ids = ids.substring(start, ids.length());
                }
            }
            String sql = "delete from Wygl_EmptyHouse_Inspect where ID in (" + ids + ")";
            db.execSQL(sql);

            // Items are matched by EmptyHouseInspectPlanID against the same header IDs, so both
            // tables are cleared for the precinct in one transaction.
            sql = "delete from Wygl_EmptyHouse_Inspect_Item where EmptyHouseInspectPlanID in (" + ids + ")";
            db.execSQL(sql);

            db.setTransactionSuccessful();
        } catch (IllegalArgumentException e) {
            code.Code = -100;
            code.Summary = e.getMessage() + e.getStackTrace();
        } catch (Exception e) {
            code.Code = -100;
            code.Summary = e.getMessage() + e.getStackTrace();
        } finally {
            // If setTransactionSuccessful was not reached, ending the transaction rolls back both
            // deletes together.
            db.endTransaction();
        }

        return code;
    }

    public int getEmptyHouseCountByQuery(GetListByQueryE entity, ReturnCodeE code) {
        // A missing order defaults to " a.ID ", and this default is written back into the caller's
        // entity.
        if (entity.OrderStr == null || entity.OrderStr.isEmpty()) {
            entity.OrderStr = " a.ID ";
        }

        // Condition is appended after "1=1", so it must be empty or begin with "and". The count
        // covers every matching row, not a single page.
        return getCountByQuery(entity, code, "Wygl_EmptyHouse_Inspect");
    }

    /**
     * 获取空铺查看数据
     */
    public List<EmptyHouseInspectE> GetByQuery(GetListByQueryE entity, ReturnCodeE code) {
        if (entity.OrderStr == null || entity.OrderStr.isEmpty()) {
            entity.OrderStr = " a.ID ";
        }

        // PageIndex counts from zero: PageSize 20 and PageIndex 1 read rows 21 to 40.
        String sql = String.format("select a.* from Wygl_EmptyHouse_Inspect a  where 1=1 %s order by %s limit %s offset %s",
                entity.Condition, entity.OrderStr, entity.PageSize, entity.PageSize * entity.PageIndex);

        Cursor c = this.rawQuery(sql, code);

        List<EmptyHouseInspectE> clist = null;
        // The cursor is converted only when rawQuery reported Code above zero. Otherwise the list
        // stays null and is replaced by an empty one below.
        if (code.Code > 0) {
            if (c != null) {
                clist = ConvertHelper.cursor2VOList(c, EmptyHouseInspectE.class);
            }
        }

        if (clist == null)
            clist = new ArrayList<EmptyHouseInspectE>();

        return clist;
    }

    //根据条件查询空铺巡检Item
    public List<EmptyHouseInspectItemE> GetByQueryItem(GetListByQueryE entity, ReturnCodeE code) {
        if (entity.OrderStr == null || entity.OrderStr.isEmpty()) {
            entity.OrderStr = " a.ID ";
        }

        // Paging works as in GetByQuery, with the offset set to PageSize times PageIndex.
        String sql = String.format("select a.* from Wygl_EmptyHouse_Inspect_Item a   where 1=1 %s order by %s limit %s offset %s",
                entity.Condition, entity.OrderStr, entity.PageSize, entity.PageSize * entity.PageIndex);

        Cursor c = this.rawQuery(sql, code);

        List<EmptyHouseInspectItemE> clist = null;
        if (code.Code > 0) {
            if (c != null) {
                clist = ConvertHelper.cursor2VOList(c, EmptyHouseInspectItemE.class);
            }
        }

        if (clist == null)
            clist = new ArrayList<EmptyHouseInspectItemE>();

        return clist;
    }

    /**
     * 保存空铺巡检信息
     */
    public ReturnCodeE saveEmptyHouseInspect(List<EmptyHouseInspectE> list, ReturnCodeE code) {
        // rc starts at 100 for success and is changed only if an exception reaches the catch
        // blocks.
        ReturnCodeE rc = new ReturnCodeE(100);

        try {
            db.beginTransaction();
            try {
                for (EmptyHouseInspectE entity : list) {
                    //时间格式转换
                    entity.OpStartTime = DataUtils.getDateTimeFormatNormal(entity.OpStartTime);
                    entity.OpEndTime = DataUtils.getDateTimeFormatNormal(entity.OpEndTime);
                    // Each header is stamped with the current precinct, which is what
                    // deleteEmptyHouseInspect later filters on, and marked IsUpload=1.
                    entity.PrecinctID = LocalStoreSingleton.getInstance().getPrecinctID();
                    entity.IsUpload = 1;

                    ContentValues cv = Utils.Reflect(entity);
                    db.insert("Wygl_EmptyHouse_Inspect", null, cv);

                    //循环子Item List
                    for (EmptyHouseInspectItemE Itementity : entity.ItemList) {
                        Itementity.IsUpload = 1;
                        ContentValues ItemCv = Utils.Reflect(Itementity);
                        db.insert("Wygl_EmptyHouse_Inspect_Item", null, ItemCv);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                // The inner finally ends the transaction before the outer catch turns the
                // exception into a result code.
                db.endTransaction();
            }

        } catch (IllegalArgumentException e) {
            rc.Code = -100;
            rc.Summary = e.getMessage() + e.getStackTrace();
        } catch (Exception e) {
            rc.Code = -100;
            rc.Summary = e.getMessage() + e.getStackTrace();
        }

        return rc;
    }

    /**
     * 更新空铺巡检信息(主表和Item表表都更新)
     */
    public ReturnCodeE updateEmptyHouseInspect(EmptyHouseInspectE entity, List<EmptyHouseInspectItemE> entityItem, int isUpload, ReturnCodeE code) {
        ReturnCodeE rc = new ReturnCodeE(100);

        try {
            db.beginTransaction();
            try {

                // The header and each item are given the same isUpload value before their fields
                // are reflected into ContentValues.
                entity.IsUpload = isUpload;
                ContentValues putcv = Utils.Reflect(entity);

                String id = String.valueOf(entity.ID);
                // Rows are matched by ID. An ID with no row updates nothing and raises no error.
                db.update("Wygl_EmptyHouse_Inspect", putcv, "ID=?", new String[]{id});

                for (EmptyHouseInspectItemE Itementity : entityItem) {
                    Itementity.IsUpload = isUpload;
                    ContentValues putItemCv = Utils.Reflect(Itementity);
                    String ItemID = String.valueOf(Itementity.ID);
                    db.update("Wygl_EmptyHouse_Inspect_Item", putItemCv, "ID=?", new String[]{ItemID});
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

        } catch (IllegalArgumentException e) {
            rc.Code = -100;
            rc.Summary = e.getMessage() + e.getStackTrace();
        } catch (Exception e) {
            rc.Code = -100;
            rc.Summary = e.getMessage() + e.getStackTrace();
        }
        return rc;
    }

    /**
     * 更新空铺子items的拍照张数
     **/
    public ReturnCodeE updateEmptyHouseInspectItemFileCount(int ItemID, int FileCount, ReturnCodeE code) {

        // This update runs outside a transaction. The result is always the preset 100, because the
        // number of rows db.update changes is not checked.
        ReturnCodeE rc = new ReturnCodeE(100);

        ContentValues cv = new ContentValues();
        cv.put("FileCount", FileCount);

        String id = String.valueOf(ItemID);
        db.update("Wygl_EmptyHouse_Inspect_Item", cv, "ID=?", new String[]{id});

        return rc;
    }

    /**
     * 上传后回调 更新上传标记
     */
    public ReturnCodeE Callback_Upload(List<EmptyHouseInspectE> list) {
        String IDs = "";
        for (EmptyHouseInspectE entity : list) {
            // The IDs are joined with commas, so headers 4 and 9 give "4,9".
            IDs = IDs + (IDs.length() > 0 ? "," : "") + entity.ID;
        }
        String sql = "Update " + "Wygl_EmptyHouse_Inspect" + " set IsUpload=1 where ID in(" + IDs + ")";
        this.exeSQL(sql);

        // Items are flagged through EmptyHouseInspectPlanID. Only this second statement's result
        // is returned, and the header update's result is discarded.
        return this.exeSQL("Update " + "Wygl_EmptyHouse_Inspect_Item" + " set IsUpLoad=1 where EmptyHouseInspectPlanID in(" + IDs + ")");
    }
}
