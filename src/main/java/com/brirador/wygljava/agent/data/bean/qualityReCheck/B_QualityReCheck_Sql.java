/*
 * Keeps spot-check records in the same local database as the classic plans, across three tables. A
 * sheet has parent items, and its details are grouped under a parent by ReCheckID and ParentID.
 * Downloads are stored through Save and Parent_DownSave, and each item's result through
 * Detail_Update, which also refreshes its parent's summary. Parent_UploadCallback closes an
 * upload. Unlike B_QualityPlan_Sql this helper is not a singleton, so each new instance opens its
 * own writable handle.
 */
package com.brirador.wygljava.agent.data.bean.qualityReCheck;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckDetailE;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckDetailParentE;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckE;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;

import java.util.List;

/**
 * 品质抽查本地库：抽查单 QualityReCheck，父项 QualityReCheck_Parent，明细 QualityReCheck_Detail。
 * IsUpload：下载为1，抽查保存后为0（待上传），上传成功回到1。
 */
public class B_QualityReCheck_Sql extends DatabaseHelperBase {

    /**
     * The key and script are the same as B_QualityPlan_Sql's. The two helpers share one database
     * file, and the tables exist no matter which one creates it first.
     */
    private static final String DB_NAME = Constants.ALL_Sqlite_DB.get("hx_quality_check");
    private static final int version = 1;
    private SQLiteDatabase db;

    public B_QualityReCheck_Sql(Context context) {
        super(context, DB_NAME, null, version);
        CONTEXT = context;
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ReturnCodeE result = exeSQL(db, getFromAssets("hx_quality_check.sql").split(";"));
        if (result.Code <= 0)
            Toast.makeText(CONTEXT, result.Summary, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 保存抽查单（按ID覆盖） */
    public ReturnCodeE Save(List<QualityReCheckE> list) {
        // Result codes here are 1 and -1, not the 100/-100 used by B_QualityPlan_Sql.
        ReturnCodeE result = new ReturnCodeE(1);
        try {
            db.beginTransaction();
            for (QualityReCheckE item : list) {
                // Deleting by ID before inserting makes a repeated sheet replace the stored one.
                db.delete("QualityReCheck", "ID=?", new String[]{String.valueOf(item.ID)});
                db.insert("QualityReCheck", null, Utils.Reflect(item));
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            result = new ReturnCodeE(-1);
            result.Summary = ex.getMessage();
        } finally {
            db.endTransaction();
        }
        return result;
    }

    public int Parent_GetCountByQuery(GetListByQueryE query, ReturnCodeE result) {
        return getCountByQuery(query, result, "QualityReCheck_Parent");
    }

    public List<QualityReCheckDetailParentE> Parent_GetByQuery(GetListByQueryE query, ReturnCodeE result) {
        return getByQuery(query, result, "QualityReCheck_Parent", QualityReCheckDetailParentE.class);
    }

    public List<QualityReCheckDetailParentE> Parent_GetByReCheckID(long reCheckID, ReturnCodeE result) {
        GetListByQueryE query = new GetListByQueryE();
        // Selects the parents of one sheet.
        query.Condition = " and a.ReCheckID=" + reCheckID;
        return Parent_GetByQuery(query, result);
    }

    public List<QualityReCheckDetailE> Detail_GetByQuery(GetListByQueryE query, ReturnCodeE result) {
        return getByQuery(query, result, "QualityReCheck_Detail", QualityReCheckDetailE.class);
    }

    /** 待上传的抽查明细 */
    public List<QualityReCheckDetailE> Detail_GetByQuery_Save(GetListByQueryE query, ReturnCodeE result) {
        // This behaves the same as Detail_GetByQuery, so the pending-upload filter has to come
        // from the caller's query.
        return Detail_GetByQuery(query, result);
    }

    public ReturnCodeE Parent_DownDelete(long reCheckID) {
        // Parent_DownSave does not delete existing parents itself. Clearing a sheet here before
        // saving it again keeps its parents from being stored twice. Only the parent deletion's
        // result is returned.
        exeSQL("delete from QualityReCheck_Detail where ReCheckID=" + reCheckID);
        return exeSQL("delete from QualityReCheck_Parent where ReCheckID=" + reCheckID);
    }

    /** 保存下载的父项及明细 */
    public ReturnCodeE Parent_DownSave(List<QualityReCheckDetailParentE> list) {
        ReturnCodeE result = new ReturnCodeE(1);
        try {
            db.beginTransaction();
            for (QualityReCheckDetailParentE parent : list) {
                // IsUpload is set to 1 before Utils.Reflect, so the stored parent row carries 1.
                parent.IsUpload = 1;
                ContentValues pv = Utils.Reflect(parent);
                // ID is removed, so the parent is inserted without its downloaded ID and is later
                // found by ReCheckID and ParentID.
                pv.remove("ID");
                pv.remove("RecordDetailList");
                db.insert("QualityReCheck_Parent", null, pv);
                if (parent.RecordDetailList != null) {
                    for (QualityReCheckDetailE detail : parent.RecordDetailList) {
                        // Each detail takes its parent's ReCheckID and ParentID, which
                        // Detail_Update and Parent_UploadCallback use to reach that parent. Unlike
                        // parents, details keep their ID and are replaced by it.
                        detail.ReCheckID = parent.ReCheckID;
                        detail.ParentID = parent.ParentID;
                        detail.IsUpload = 1;
                        db.delete("QualityReCheck_Detail", "ID=?", new String[]{String.valueOf(detail.ID)});
                        db.insert("QualityReCheck_Detail", null, Utils.Reflect(detail));
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            result = new ReturnCodeE(-1);
            result.Summary = ex.getMessage();
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /** 保存一项抽查结果，其父项转为待上传并重算符合数 */
    public ReturnCodeE Detail_Update(QualityReCheckDetailE detail) {
        ContentValues values = new ContentValues();
        values.put("IsReChecked", detail.IsReChecked);
        values.put("IsConform", detail.IsConform);
        values.put("ConformCause", detail.ConformCause);
        values.put("ReCheckRemark", detail.ReCheckRemark);
        // Setting IsUpload to 0 marks the detail as pending, and the statement below does the same
        // for its parent.
        values.put("IsUpload", 0);
        ReturnCodeE rc = update("QualityReCheck_Detail", values, detail.ID);
        // With 0/1 values, the parent's IsReChecked becomes the minimum over its details, so it is
        // 1 only when every detail is 1, and NULL counts as 0. ConformCount counts the details
        // whose IsConform is 1. For example, details with IsReChecked 1, 1, NULL and IsConform 1,
        // 0, 1 give IsReChecked 0 and ConformCount 2.
        exeSQL("update QualityReCheck_Parent set IsUpload=0,"
                + " IsReChecked=(select min(ifnull(d.IsReChecked,0)) from QualityReCheck_Detail d where d.ReCheckID=QualityReCheck_Parent.ReCheckID and d.ParentID=QualityReCheck_Parent.ParentID),"
                + " ConformCount=(select count(*) from QualityReCheck_Detail d where d.ReCheckID=QualityReCheck_Parent.ReCheckID and d.ParentID=QualityReCheck_Parent.ParentID and d.IsConform=1)"
                + " where ReCheckID=" + detail.ReCheckID + " and ParentID=" + detail.ParentID);
        // The detail update's result is returned, and the parent refresh's result is not.
        return rc;
    }

    /** 上传成功：父项及明细标为已上传 */
    public ReturnCodeE Parent_UploadCallback(long reCheckID, String parentIDs) {
        // parentIDs is a comma-separated list such as "3,7" and is placed in both in(...) clauses.
        // Details are marked before their parents.
        exeSQL("update QualityReCheck_Detail set IsUpload=1 where ReCheckID=" + reCheckID + " and ParentID in(" + parentIDs + ")");
        return exeSQL("update QualityReCheck_Parent set IsUpload=1 where ReCheckID=" + reCheckID + " and ParentID in(" + parentIDs + ")");
    }
}
