/*
 * Keeps park-inspection plans (T_PLAN) and their items (T_ITEM) in SQLite. saveParkingInspect
 * inserts downloaded plans marked IsUpload=1. updateParkingInspect stores edits with IsUpload=0,
 * so they wait for upload. After an upload, Callback_Upload sets the flag back to 1 for the given
 * plans and their items. Reads go through the base class's getCountByQuery and getByQuery.
 */
package com.brirador.wygljava.agent.data.bean.ParkingInspect;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.parkingInspect.ParkingInspectE;
import com.brirador.wygljava.agent.data.entity.parkingInspect.ParkingInspectE_Upload;
import com.brirador.wygljava.agent.data.entity.parkingInspect.ParkingInspectItemE_Upload;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;

import java.util.List;

/**
 * 园区巡查本地库（与空置房巡查同库）
 */
public class B_ParkingInspect_Sql extends DatabaseHelperBase {

    /**
     * Uses the "emptyhouse_inspect" database and creates it from the same emptyhouse_inspect.sql
     * script, so this store and the empty-house inspection share one file.
     */
    private static final String DB_NAME = Constants.ALL_Sqlite_DB.get("emptyhouse_inspect");
    private static final int version = 1;
    private static final String T_PLAN = "Wygl_Parking_Inspect";
    private static final String T_ITEM = "Wygl_Parking_Inspect_Item";
    /**
     * Opened writable once in the constructor and used by every write method.
     */
    SQLiteDatabase db = null;

    public B_ParkingInspect_Sql(Context context) {
        super(context, DB_NAME, null, version);
        // CONTEXT is set before getWritableDatabase because that call may run onCreate, which
        // shows a Toast using CONTEXT.
        this.CONTEXT = context;
        db = super.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The script is split on ";" into separate statements; a Code of 0 or below means one
        // failed, and its Summary is shown.
        ReturnCodeE rc = this.exeSQL(db, getFromAssets("emptyhouse_inspect.sql").split(";"));
        if (rc.Code <= 0)
            Toast.makeText(this.CONTEXT, rc.Summary, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public int getParkingCountByQuery(GetListByQueryE query, ReturnCodeE rc) {
        return getCountByQuery(query, rc, T_PLAN);
    }

    public List<ParkingInspectE> GetByQuery(GetListByQueryE query, ReturnCodeE rc) {
        return getByQuery(query, rc, T_PLAN, ParkingInspectE.class);
    }

    public List<ParkingInspectE_Upload> GetByQuery_Upload(GetListByQueryE query, ReturnCodeE rc) {
        return getByQuery(query, rc, T_PLAN, ParkingInspectE_Upload.class);
    }

    public List<ParkingInspectItemE_Upload> GetByQueryItem_Upload(GetListByQueryE query, ReturnCodeE rc) {
        return getByQuery(query, rc, T_ITEM, ParkingInspectItemE_Upload.class);
    }

    /**
     * 清除当前项目的巡查
     */
    public void deleteParkingInspect(ReturnCodeE rc) {
        // Scopes both deletes to the project selected at call time.
        int precinctID = LocalStoreSingleton.getInstance().getPrecinctID();
        // Items are deleted first while their plans still exist, because the subquery finds items
        // through plan IDs; the other order would leave the current project's items behind.
        ReturnCodeE r = exeSQL(new String[]{
                "delete from " + T_ITEM + " where ParkingInspectPlanID in (select ID from " + T_PLAN + " where PrecinctID = " + precinctID + ");",
                "delete from " + T_PLAN + " where PrecinctID = " + precinctID + ";"});
        // Copies the outcome into the caller's rc rather than returning it.
        rc.Code = r.Code;
        rc.Summary = r.Summary;
    }

    public ReturnCodeE saveParkingInspect(List<ParkingInspectE> list, ReturnCodeE code) {
        // Starts at 100 as success and is changed to -100 only if an exception is thrown.
        ReturnCodeE rc = new ReturnCodeE(100);
        try {
            db.beginTransaction();
            for (ParkingInspectE e : list) {
                // Dates are normalized, PrecinctID is stamped with the current project so
                // deleteParkingInspect can find the plan, and IsUpload=1 marks it as matching the
                // server.
                e.OpStartTime = DataUtils.getDateTimeFormatNormal(e.OpStartTime);
                e.OpEndTime = DataUtils.getDateTimeFormatNormal(e.OpEndTime);
                e.PrecinctID = LocalStoreSingleton.getInstance().getPrecinctID();
                e.IsUpload = 1;
                db.insert(T_PLAN, null, Utils.Reflect(e));
                for (ParkingInspectItemE_Upload item : e.ItemList) {
                    // Each item is linked to its plan through e.ID, the key the delete and upload
                    // statements use to find items.
                    item.ParkingInspectPlanID = e.ID;
                    item.IsUpload = 1;
                    db.insert(T_ITEM, null, Utils.Reflect(item));
                }
            }
            // Reached only when no insert threw; otherwise endTransaction rolls back every plan
            // and item from this call.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            rc.Code = -100;
            rc.Summary = e.getMessage();
        } finally {
            db.endTransaction();
        }
        return rc;
    }

    /**
     * 保存巡查结果（计划和巡查项），待上传
     */
    public ReturnCodeE updateParkingInspect(ParkingInspectE plan, List<ParkingInspectItemE_Upload> items) {
        ReturnCodeE rc = new ReturnCodeE(100);
        try {
            db.beginTransaction();
            // IsUpload=0 marks the plan as changed and waiting to be uploaded.
            plan.IsUpload = 0;
            db.update(T_PLAN, Utils.Reflect(plan), "ID=?", new String[]{String.valueOf(plan.ID)});
            for (ParkingInspectItemE_Upload item : items) {
                item.IsUpload = 0;
                db.update(T_ITEM, Utils.Reflect(item), "ID=?", new String[]{String.valueOf(item.ID)});
            }
            // The plan and all its items commit together or, after an exception, not at all.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            rc.Code = -100;
            rc.Summary = e.getMessage();
        } finally {
            db.endTransaction();
        }
        return rc;
    }

    public ReturnCodeE Callback_Upload(List<ParkingInspectE_Upload> list) {
        // Joins the plan IDs with commas; plans with IDs 5 and 8 give "5,8".
        String IDs = "";
        for (ParkingInspectE_Upload e : list) {
            IDs = IDs + (IDs.length() > 0 ? "," : "") + e.ID;
        }
        // The plan update's result is discarded; the returned code comes from the item update.
        this.exeSQL("Update " + T_PLAN + " set IsUpload=1 where ID in(" + IDs + ")");
        return this.exeSQL("Update " + T_ITEM + " set IsUpload=1 where ParkingInspectPlanID in(" + IDs + ")");
    }
}
