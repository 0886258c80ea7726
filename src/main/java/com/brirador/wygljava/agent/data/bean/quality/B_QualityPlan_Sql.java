/*
 * Keeps the classic quality-check plans and their detail rows in a local SQLite database, reached
 * through one shared instance. Plans arrive through Save_DownPlan and are read back with getPlan,
 * or with GetByQuery plus GetByQueryDetail. After a check they are changed by Update, then
 * collected by getByQuery_Upload and marked uploaded by Callback_Upload. Every write uses the db
 * handle opened in the constructor. The multi-row saves run in one transaction, so an exception
 * inside them rolls back the whole batch.
 */
package com.brirador.wygljava.agent.data.bean.quality;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanDetailE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanDetailE_Save;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE_Save;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 品质检查（经典）本地库：计划表 Quality_Plan，细项表 Quality_PlanDetail。
 * IsUpload：下载的计划为1；检查保存后为0（待上传）；上传成功后回到1。
 */
public class B_QualityPlan_Sql extends DatabaseHelperBase {

    /**
     * B_QualityReCheck_Sql uses the same key and the same schema script. Both helpers therefore
     * open one database file, and whichever creates it first runs the script that defines the
     * tables of both.
     */
    private static final String DB_NAME = Constants.ALL_Sqlite_DB.get("hx_quality_check");
    private static final int version = 1;
    private static B_QualityPlan_Sql mInstance = null;
    private SQLiteDatabase db;

    /**
     * The constructor is private, so callers must go through getInstance. The writable database is
     * opened once here and kept in db for the instance's lifetime.
     */
    private B_QualityPlan_Sql(Context context) {
        super(context, DB_NAME, null, version);
        CONTEXT = context;
        db = getWritableDatabase();
    }

    public synchronized static B_QualityPlan_Sql getInstance(Context context) {
        if (mInstance == null) {
            // Holding the application context rather than the caller's keeps this long-lived
            // singleton from keeping an activity alive.
            mInstance = new B_QualityPlan_Sql(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * This only drops the reference. The next getInstance call then builds a new helper and opens
     * the database again.
     */
    public synchronized static void destroyInstance() {
        mInstance = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The asset script is split on ';' and run statement by statement. A result Code of zero
        // or below is shown as a long toast carrying its Summary.
        ReturnCodeE result = exeSQL(db, getFromAssets("hx_quality_check.sql").split(";"));
        if (result.Code <= 0)
            Toast.makeText(CONTEXT, result.Summary, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 计划（细项另由 GetByQueryDetail 读取，PlanDetailList 为空数组供调用方填入） */
    public List<QualityPlanE> GetByQuery(GetListByQueryE query, ReturnCodeE rc) {
        // Each plan gets an empty JSONArray, so PlanDetailList is never null for callers, who fill
        // it from GetByQueryDetail.
        List<QualityPlanE> list = getByQuery(query, rc, "Quality_Plan", QualityPlanE.class);
        for (QualityPlanE plan : list) {
            plan.PlanDetailList = new JSONArray();
        }
        return list;
    }

    public int GetByQueryCount(GetListByQueryE query, ReturnCodeE rc) {
        return getCountByQuery(query, rc, "Quality_Plan");
    }

    public List<QualityPlanDetailE> GetByQueryDetail(GetListByQueryE query, ReturnCodeE rc) {
        return getByQuery(query, rc, "Quality_PlanDetail", QualityPlanDetailE.class);
    }

    /** 本地计划数 */
    public int getPlanCount(ReturnCodeE rc) {
        return getCountByQuery(new GetListByQueryE(), rc, "Quality_Plan");
    }

    /**
     * isChecked：0 未检查 1 已检查；type：0 全部，1~7 检查频次（CycleType），10 不合格，11 不合格且未发起整改
     */
    public List<QualityPlanE> getPlan(ReturnCodeE rc, int isChecked, int type) {
        GetListByQueryE query = new GetListByQueryE();
        // ifnull treats a NULL IsChecked as 0, so a plan never marked counts as unchecked.
        query.Condition = " and ifnull(a.IsChecked,0)=" + isChecked;
        // Worked values for type: 3 adds CycleType=3, and 10 keeps plans with at least one
        // failure. 11 additionally requires IsImprove to be null or 0. 0 or any other value adds
        // nothing and returns every plan in that check state.
        if (type >= 1 && type <= 7) {
            query.Condition += " and a.CycleType=" + type;
        } else if (type == 10) {
            query.Condition += " and a.NoPassCount>0";
        } else if (type == 11) {
            query.Condition += " and a.NoPassCount>0 and ifnull(a.IsImprove,0)=0";
        }
        // Plans are ordered by earliest end date first, with ID breaking ties so the order is
        // stable.
        query.OrderStr = " a.PlanEndDate asc, a.ID asc";
        return GetByQuery(query, rc);
    }

    /** 保存下载的计划及其细项（PlanDetailList） */
    public ReturnCodeE Save_DownPlan(List<QualityPlanE> plans, ReturnCodeE rc) {
        // The result starts as success (100), and only the catch block replaces it with -100.
        ReturnCodeE result = new ReturnCodeE(100);
        try {
            db.beginTransaction();
            for (QualityPlanE plan : plans) {
                // IsUpload is set before Utils.Reflect, so the stored row carries 1.
                plan.IsUpload = 1;
                // The plan and its details are deleted by ID first, so downloading the same plan
                // again replaces its rows instead of duplicating them.
                db.delete("Quality_Plan", "ID=?", new String[]{String.valueOf(plan.ID)});
                db.delete("Quality_PlanDetail", "PlanID=?", new String[]{String.valueOf(plan.ID)});
                ContentValues values = Utils.Reflect(plan);
                // PlanDetailList is removed from the values so it is not written to Quality_Plan.
                // Its entries go to Quality_PlanDetail below.
                values.remove("PlanDetailList");
                db.insert("Quality_Plan", null, values);
                if (plan.PlanDetailList != null) {
                    // The JSONArray is serialized and re-parsed with fastjson to get typed
                    // QualityPlanDetailE objects. Each one is then tied to its plan through
                    // PlanID.
                    for (QualityPlanDetailE detail : JSON.parseArray(plan.PlanDetailList.toJSONString(), QualityPlanDetailE.class)) {
                        detail.PlanID = plan.ID;
                        db.insert("Quality_PlanDetail", null, Utils.Reflect(detail));
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            result.Code = -100;
            result.Summary = e.getMessage();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran. After an exception, the
            // deletes and inserts of every plan in the batch are undone.
            db.endTransaction();
        }
        return result;
    }

    /** 保存一次检查：计划与细项结果，计划转为待上传 */
    public ReturnCodeE Update(QualityPlanE plan, List<QualityPlanDetailE> details) {
        ReturnCodeE result = new ReturnCodeE(100);
        try {
            db.beginTransaction();
            ContentValues values = Utils.Reflect(plan);
            // ID is removed, so the update leaves the key alone and uses it only in the WHERE
            // clause. The plan's IsUpload is written as the caller left it on the object.
            values.remove("ID");
            values.remove("PlanDetailList");
            db.update("Quality_Plan", values, "ID=?", new String[]{String.valueOf(plan.ID)});
            for (QualityPlanDetailE detail : details) {
                // Each saved detail is flagged 0 until Callback_Upload sets it back to 1.
                detail.IsUpLoad = 0;
                ContentValues dv = Utils.Reflect(detail);
                dv.remove("ID");
                db.update("Quality_PlanDetail", dv, "ID=?", new String[]{String.valueOf(detail.ID)});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            result.Code = -100;
            result.Summary = e.getMessage();
        } finally {
            db.endTransaction();
        }
        return result;
    }

    public ReturnCodeE Update_IsImprove(QualityPlanE plan) {
        // Only IsImprove is written, and the rest of the plan row is left as it is.
        ContentValues values = new ContentValues();
        values.put("IsImprove", plan.IsImprove);
        return update("Quality_Plan", values, plan.ID);
    }

    /** 清除本地全部计划（重新下载前） */
    public ReturnCodeE deletePlan() {
        // Details are cleared before plans, and only the plan deletion's result is returned.
        deleteAll("Quality_PlanDetail");
        return deleteAll("Quality_Plan");
    }

    /** 待上传的检查结果 */
    public List<QualityPlanE_Save> getByQuery_Upload(GetListByQueryE query, ReturnCodeE rc) {
        // Each plan's details are loaded with a separate query by PlanID. Three plans, for
        // example, cost four reads in all.
        List<QualityPlanE_Save> list = getByQuery(query, rc, "Quality_Plan", QualityPlanE_Save.class);
        for (QualityPlanE_Save plan : list) {
            GetListByQueryE dq = new GetListByQueryE();
            dq.Condition = " and a.PlanID=" + plan.ID;
            plan.PlanDetailList = new ArrayList<QualityPlanDetailE_Save>(
                    getByQuery(dq, rc, "Quality_PlanDetail", QualityPlanDetailE_Save.class));
        }
        return list;
    }

    /** 上传成功：计划与细项标为已上传 */
    public ReturnCodeE Callback_Upload(List list) {
        String ids = "";
        for (Object item : list) {
            // The IDs are joined with commas, for example plans 5 and 8 give "5,8". That string
            // fills both in(...) lists below.
            ids += (ids.length() > 0 ? "," : "") + ((QualityPlanE_Save) item).ID;
        }
        // Details are marked before their plans, and only the plan update's result is returned.
        exeSQL("update Quality_PlanDetail set IsUpLoad=1 where PlanID in(" + ids + ")");
        return exeSQL("update Quality_Plan set IsUpload=1 where ID in(" + ids + ")");
    }
}
