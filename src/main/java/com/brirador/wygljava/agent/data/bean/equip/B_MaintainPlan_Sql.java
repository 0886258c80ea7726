/*
 * Keeps downloaded maintenance tasks in the shared equipment-task database across three tables:
 * the task row, its content items and its materials, linked by MaintainPlanID. Save_Down inserts a
 * whole download in one transaction, Save rewrites one task with its items and replaces its
 * materials in another, and Callback_Upload flags uploaded tasks afterwards. Reads return each
 * table separately, so a task read from T_PLAN carries empty lists until the caller fills them
 * from the item and material queries. planValues is also used by the spot-check helper, so both
 * tables take the same task columns.
 */
package com.brirador.wygljava.agent.data.bean.equip;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_Save;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanItemE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanMaterialE;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;

import java.util.List;

/**
 * 设备（及楼宇设施）维保任务本地库：任务、维保内容、物料三张表，与巡检任务同库
 */
public class B_MaintainPlan_Sql extends DatabaseHelperBase {

    private final static String DB_NAME = Constants.ALL_Sqlite_DB.get("equip_task");
    private final static int version = 1;
    private static final String T_PLAN = "Wygl_Equip_MaintainPlan";
    private static final String T_ITEM = "Wygl_Equip_MaintainPlanItem";
    private static final String T_MATERIAL = "Wygl_Equip_MaintainPlanMaterial";
    SQLiteDatabase db = null;

    public B_MaintainPlan_Sql(Context context) {
        super(context, DB_NAME, null, version);
        CONTEXT = context;
        // Opening the writable database here makes onCreate run on first use, when the file does
        // not yet exist.
        db = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The asset script is split on every semicolon, so a semicolon inside a statement's text
        // would split that statement; a Code of zero or less shows the summary as a long toast.
        ReturnCodeE rc = exeSQL(db, (getFromAssets("equip_inspect_task.sql")).split(";"));
        if (rc.Code <= 0)
            Toast.makeText(CONTEXT, rc.Summary, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 任务的维保内容、物料另存两表：读出的任务带空列表，由调用方按需补入 */
    public List<MaintainPlanE> getByQuery(GetListByQueryE params, ReturnCodeE rc) {
        List<MaintainPlanE> lst = getByQuery(params, rc, T_PLAN, MaintainPlanE.class);
        for (MaintainPlanE plan : lst) {
            // Columns hold no lists, so each task gets new empty lists here; code reading ItemList
            // or MaterialList after this query sees size 0, never null.
            plan.ItemList = new java.util.ArrayList<>();
            plan.MaterialList = new java.util.ArrayList<>();
        }
        return lst;
    }

    public int getCountByQuery(GetListByQueryE params, ReturnCodeE rc) {
        return getCountByQuery(params, rc, T_PLAN);
    }

    public List<MaintainPlanItemE> getByQuery_Item(GetListByQueryE params, ReturnCodeE rc) {
        return getByQuery(params, rc, T_ITEM, MaintainPlanItemE.class);
    }

    public List<MaintainPlanMaterialE> getByQuery_Material(GetListByQueryE params, ReturnCodeE rc) {
        return getByQuery(params, rc, T_MATERIAL, MaintainPlanMaterialE.class);
    }

    public List<MaintainPlanE_Save> getByQuery_Upload(GetListByQueryE params, ReturnCodeE rc) {
        return getByQuery(params, rc, T_PLAN, MaintainPlanE_Save.class);
    }

    public ReturnCodeE deleteAll() {
        return exeSQL(new String[]{"Delete from " + T_PLAN + ";", "Delete from " + T_ITEM + ";",
                "Delete from " + T_MATERIAL + ";"});
    }

    /**
     * 下载的任务存入本地（含维保内容），标记为已同步
     */
    public ReturnCodeE Save_Down(List<MaintainPlanE> lst) {
        ReturnCodeE rc = new ReturnCodeE(1);
        try {
            db.beginTransaction();
            for (MaintainPlanE plan : lst) {
                plan.IsUpload = 1;
                db.insert(T_PLAN, null, planValues(plan));
                // Lists may be null in downloaded data; null lists are skipped, and each item or
                // material row is inserted from its reflected fields.
                if (plan.ItemList != null)
                    for (MaintainPlanItemE item : plan.ItemList)
                        db.insert(T_ITEM, null, Utils.Reflect(item));
                if (plan.MaterialList != null)
                    for (MaintainPlanMaterialE m : plan.MaterialList)
                        db.insert(T_MATERIAL, null, Utils.Reflect(m));
            }
            // Android's insert reports a failed row by returning -1 rather than throwing, so only
            // exceptions reach the catch and set Code -1.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            rc = new ReturnCodeE(-1);
            rc.Summary = ex.getMessage();
        } finally {
            db.endTransaction();
        }
        return rc;
    }

    /**
     * 保存维保结果：任务、维保内容、物料（物料整表替换）
     */
    public ReturnCodeE Save(MaintainPlanE plan) {
        ReturnCodeE rc = new ReturnCodeE(1);
        String[] where = {String.valueOf(plan.ID)};
        try {
            db.beginTransaction();
            db.update(T_PLAN, planValues(plan), "ID=?", where);
            // Unlike Save_Down, ItemList and MaterialList are not null-checked here; a null list
            // throws NullPointerException, which the catch turns into Code -1 after the
            // transaction rolls back.
            for (MaintainPlanItemE item : plan.ItemList)
                db.update(T_ITEM, Utils.Reflect(item), "ID=?", new String[]{String.valueOf(item.ID)});
            // Materials are replaced, not merged: all rows for this task are deleted and the
            // current list is inserted, so a material removed from the list loses its row.
            db.delete(T_MATERIAL, "MaintainPlanID=?", where);
            for (MaintainPlanMaterialE m : plan.MaterialList) {
                // Tying each material to plan.ID keeps it findable by the delete above on the next
                // save.
                m.MaintainPlanID = plan.ID;
                db.insert(T_MATERIAL, null, Utils.Reflect(m));
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            rc = new ReturnCodeE(-1);
            rc.Summary = ex.getMessage();
        } finally {
            db.endTransaction();
        }
        return rc;
    }

    /**
     * 任务的列值（维保内容和物料在各自的表中）
     */
    static ContentValues planValues(MaintainPlanE plan) {
        // Reflect maps the object's fields to columns; removing the two list keys keeps only task
        // fields in the row, and removing an absent key does nothing.
        ContentValues cv = Utils.Reflect(plan);
        cv.remove("ItemList");
        cv.remove("MaterialList");
        return cv;
    }

    /**
     * 关联报修单
     */
    public ReturnCodeE UpdateServiceID(long id, long serviceID) {
        ContentValues cv = new ContentValues();
        // Only ServiceID is written, so the other columns of the task row keep their values.
        cv.put("ServiceID", serviceID);
        return update(T_PLAN, cv, id);
    }

    /**
     * 上传成功后标记为已上传
     */
    public ReturnCodeE Callback_Upload(List<MaintainPlanE_Save> lst) {
        ReturnCodeE rc = new ReturnCodeE(1);
        for (MaintainPlanE_Save e : lst) {
            // Updated row by row without a transaction; the loop returns the first failure,
            // leaving earlier rows already marked.
            rc = exeSQL("Update " + T_PLAN + " set IsUpload=1 where ID=" + e.ID + ";");
            if (rc.Code <= 0) break;
        }
        return rc;
    }
}
