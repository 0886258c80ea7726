/*
 * Stores maintenance spot-check tasks in one table of the shared equipment-task SQLite file.
 * Downloaded tasks are inserted inside a single transaction and marked uploaded; a saved check
 * result is marked pending; after upload the sent rows are flagged uploaded again, one by one.
 * Results go back through ReturnCodeE, where a Code of zero or less means failure.
 */
package com.brirador.wygljava.agent.data.bean.equip;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_SaveRecheck;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.application.Constants;

import java.util.List;

/**
 * 设备（及楼宇设施）维保抽查本地库，与巡检任务同库
 */
public class B_MaintainPlanRecheck_Sql extends DatabaseHelperBase {

    /**
     * Uses the same key as the maintenance-task helper, so both helpers open one database file and
     * create it from the same schema script.
     */
    private final static String DB_NAME = Constants.ALL_Sqlite_DB.get("equip_task");
    private final static int version = 1;
    private static final String T_RECHECK = "Wygl_Equip_MaintainPlanRecheck";
    SQLiteDatabase db = null;

    public B_MaintainPlanRecheck_Sql(Context context) {
        super(context, DB_NAME, null, version);
        CONTEXT = context;
        db = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ReturnCodeE rc = exeSQL(db, (getFromAssets("equip_inspect_task.sql")).split(";"));
        if (rc.Code <= 0)
            Toast.makeText(CONTEXT, rc.Summary, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<MaintainPlanE> getByQuery(GetListByQueryE params, ReturnCodeE rc) {
        return getByQuery(params, rc, T_RECHECK, MaintainPlanE.class);
    }

    public int getCountByQuery(GetListByQueryE params, ReturnCodeE rc) {
        return getCountByQuery(params, rc, T_RECHECK);
    }

    public List<MaintainPlanE_SaveRecheck> getByQuery_Upload(GetListByQueryE params, ReturnCodeE rc) {
        return getByQuery(params, rc, T_RECHECK, MaintainPlanE_SaveRecheck.class);
    }

    public ReturnCodeE deleteAll() {
        return deleteAll(T_RECHECK);
    }

    public ReturnCodeE Save_Down(List<MaintainPlanE> lst) {
        ReturnCodeE rc = new ReturnCodeE(1);
        try {
            db.beginTransaction();
            for (MaintainPlanE plan : lst) {
                // Set to 1 before insert so downloaded rows count as already synced; planValues
                // leaves the item and material lists out of the row.
                plan.IsUpload = 1;
                db.insert(T_RECHECK, null, B_MaintainPlan_Sql.planValues(plan));
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            rc = new ReturnCodeE(-1);
            rc.Summary = ex.getMessage();
        } finally {
            // Runs even after an exception; without setTransactionSuccessful the whole batch rolls
            // back, so no task from a failed download stays.
            db.endTransaction();
        }
        return rc;
    }

    /**
     * 保存抽查结果，待上传
     */
    public ReturnCodeE SaveRecheck(MaintainPlanE plan) {
        // 0 marks the row as waiting for upload; update matches the row by plan.ID.
        plan.IsUpload = 0;
        return update(T_RECHECK, B_MaintainPlan_Sql.planValues(plan), plan.ID);
    }

    public ReturnCodeE Callback_Upload(List<MaintainPlanE_SaveRecheck> lst) {
        ReturnCodeE rc = new ReturnCodeE(1);
        for (MaintainPlanE_SaveRecheck e : lst) {
            // Each row is updated on its own, with no transaction: the loop stops at the first
            // failing statement and returns that result, leaving rows already flagged as they are.
            rc = exeSQL("Update " + T_RECHECK + " set IsUpload=1 where ID=" + e.ID + ";");
            if (rc.Code <= 0) break;
        }
        return rc;
    }
}
