/*
 * Keeps a local SQLite store of rectification headers (QualityRecord_Rectify) and their items
 * (QualityRecord_Rectify_Detail), used through one shared instance from getInstance. Creating the
 * helper opens a writable database, and when the database is first created onCreate runs the
 * statements of an asset script. Query methods build SQL from a GetListByQueryE and report failure
 * through the passed ReturnCodeE, returning an empty list or null instead of throwing. Write
 * methods wrap their statements in a transaction and set Code to 100 on success or -100 with the
 * exception text on failure, while Callback_Upload flags items, and optionally a header, by ID.
 */
package com.brirador.wygljava.agent.data.bean.qualityRecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordRectifyDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordRectifyE;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.util.ConvertHelper;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 质检整改 Sqlite
 */

public class B_QualityRecord_Recitfy_Sql extends DatabaseHelperBase {
    private static B_QualityRecord_Recitfy_Sql $;

    private static final String DB_NAME = Constants.ALL_Sqlite_DB.get("quality_record_rectify");
    private static final int version = 1;

    SQLiteDatabase db = null;
    Context CONTEXT;

    /**
     * CONTEXT is assigned before getWritableDatabase because opening a new database runs onCreate,
     * which needs it for its Toast.
     */
    public B_QualityRecord_Recitfy_Sql(Context context) {
        super(context, DB_NAME, null, version);
        CONTEXT = context;
        this.db = super.getWritableDatabase();
    }

    /**
     * Does not open the database, so db and CONTEXT stay null; the delete, save and update methods
     * use db directly and rely on the first constructor.
     */
    public B_QualityRecord_Recitfy_Sql(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Builds the helper on the first call only; later calls return it and ignore their context
     * argument, and synchronized keeps two simultaneous first calls from creating two helpers.
     */
    public static synchronized B_QualityRecord_Recitfy_Sql getInstance(Context context) {
        if ($ == null) {
            $ = new B_QualityRecord_Recitfy_Sql(context);
        }
        return $;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = this.getFromAssets("quality_record_rectify.sql");
        // The script is split on ';' and exeSQL runs the pieces; a Code of 0 or below shows its
        // Summary as a long Toast.
        String[] arraySql = sql.split(";");
        ReturnCodeE _result = this.exeSQL(db, arraySql);
        if (_result.Code <= 0) {
            Toast.makeText(CONTEXT, _result.Summary, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    //根据参数查询
    public int getRectifyDetailCountByQuery(GetListByQueryE query, ReturnCodeE _result) {
        // Defaults the order to rowID; the count does not use it, but this changes the caller's
        // query object.
        if (query.OrderStr == null || query.OrderStr.isEmpty()) {
            query.OrderStr = " a.rowID ";
        }
        // Condition is inserted verbatim after "where 1=1", so it must be empty or start with
        // "and". Paging is not applied, so the count covers every matching row; it is 0 when the
        // query fails.
        return getCountByQuery(query, _result, "QualityRecord_Rectify_Detail");
    }

    //获取任务列表
    public List<QualityRecordRectifyE> GetByQuery(GetListByQueryE query, ReturnCodeE _result) {
        if (query.OrderStr == null || query.OrderStr.isEmpty()) {
            query.OrderStr = " a.rowID ";
        }
        // Condition goes in verbatim, so it must be empty or begin with "and"; offset is PageSize
        // * PageIndex, e.g. PageSize 10 and PageIndex 2 give limit 10 offset 20, so PageIndex
        // counts from 0.
        String sql = String.format("select a.* from QualityRecord_Rectify a  where 1=1 %s order by %s limit %s offset %s",
                query.Condition, query.OrderStr, query.PageSize, query.PageSize * query.PageIndex);
        Cursor cur = rawQuery(sql, _result);
        List<QualityRecordRectifyE> _list = null;
        // The cursor is read only when rawQuery reported success; any failure ends in an empty
        // list, never null, with the reason left in _result.
        if (_result.Code > 0 && cur != null) {
            _list = (List) ConvertHelper.cursor2VOList(cur, QualityRecordRectifyE.class);
        }
        if (_list == null) {
            _list = new ArrayList<>();
        }
        return _list;
    }

    //根据参数查询
    public List<QualityRecordRectifyDetailE> GetByQueryDetail(GetListByQueryE query, ReturnCodeE _result) {
        if (query.OrderStr == null || query.OrderStr.isEmpty()) {
            query.OrderStr = " a.rowID ";
        }
        // Same ordering default and paging as GetByQuery, applied to item rows.
        String sql = String.format("select a.* from QualityRecord_Rectify_Detail a  where 1=1 %s order by %s limit %s offset %s",
                query.Condition, query.OrderStr, query.PageSize, query.PageSize * query.PageIndex);
        Cursor cur = rawQuery(sql, _result);
        List<QualityRecordRectifyDetailE> _list = null;
        if (_result.Code > 0 && cur != null) {
            _list = (List) ConvertHelper.cursor2VOList(cur, QualityRecordRectifyDetailE.class);
        }
        if (_list == null) {
            _list = new ArrayList<>();
        }
        return _list;
    }


    public ReturnCodeE deleteQualityRectify(long record, ReturnCodeE _result) {
        // Code starts at 100 and drops to -100 only on an exception; deleting an ID that has no
        // rows still reports 100.
        _result.Code = 100;
        try {
            // Both deletes share one transaction: if either throws, endTransaction runs without
            // setTransactionSuccessful, so neither delete is kept.
            db.beginTransaction();
            try {
            String sql = "delete from QualityRecord_Rectify where ID = " + record;
            db.execSQL(sql);
            String sql1 = "delete from QualityRecord_Rectify_Detail where RecordID = " + record;
            db.execSQL(sql1);
            db.setTransactionSuccessful();//设置事务执行成功
            } finally {
                db.endTransaction();
            }
        } catch (IllegalArgumentException e) {
            _result.Code = -100;
            _result.Summary = e.getMessage() + Log.getStackTraceString(e);
        } catch (Exception e) {
            _result.Code = -100;
            _result.Summary = e.getMessage() + Log.getStackTraceString(e);
        }
        return _result;
    }
    //保存整改结果
    public ReturnCodeE saveQualityRecordRectifyDetail(List<QualityRecordRectifyDetailE> detail, QualityRecordRectifyE rectify, ReturnCodeE _result) {
        _result.Code = 100;
        try {
            db.beginTransaction();
            try {
            for (QualityRecordRectifyDetailE item : detail) {
                // Each item is flagged IsUpload = 1 before it is reflected into ContentValues, so
                // the caller's objects are changed too.
                item.IsUpload = 1;
                ContentValues cv = Utils.Reflect(item);
                // db.insert returns -1 instead of throwing when a row cannot be inserted, so such
                // a row leaves Code at 100 and the transaction still commits.
                db.insert("QualityRecord_Rectify_Detail", null, cv);
            }
            //保存整改单
            ContentValues cv = Utils.Reflect(rectify);
            // The header is inserted after all items in the same transaction; with an empty detail
            // list only the header is written.
            db.insert("QualityRecord_Rectify", null, cv);
            db.setTransactionSuccessful();//设置事务执行成功
            } finally {
                db.endTransaction();
            }

        } catch (IllegalArgumentException e) {
            _result.Code = -100;
            _result.Summary = e.getMessage() + e.getStackTrace();
        } catch (Exception e) {
            _result.Code = -100;
            _result.Summary = e.getMessage() + e.getStackTrace();
        }
        return _result;
    }

    //根据id查询
    public QualityRecordRectifyDetailE GetQualityRectifyDetail(long ID, ReturnCodeE _result) {
        // Returns the first matching row, or null when nothing matches or the query fails.
        String sql = "select a.* from QualityRecord_Rectify_Detail a  where ID =" + ID;
        Cursor cur = rawQuery(sql, _result);
        List<QualityRecordRectifyDetailE> _list = null;
        if (_result.Code > 0 && cur != null) {
            _list = (List) ConvertHelper.cursor2VOList(cur, QualityRecordRectifyDetailE.class);
        }
        if (_list != null && !_list.isEmpty()) {
            return _list.get(0);
        } else return null;

    }

    //修改整改/复检项目状态
    public ReturnCodeE updateQualityRectifyDetail(QualityRecordRectifyDetailE detail, ReturnCodeE _result) {
        // A new ReturnCodeE is returned and the _result argument is never written, so callers must
        // read the return value.
        ReturnCodeE codeE=new ReturnCodeE(100);
        try {
            db.beginTransaction();
            try {
            ContentValues cv = Utils.Reflect(detail);
            // ID is removed so the update does not rewrite the key; it is used only as the bound
            // argument of ID=?.
            cv.remove("ID");
            String[] ids = new String[]{String.valueOf(detail.ID)};
            db.update("QualityRecord_Rectify_Detail", cv, "ID=?", ids);
            db.setTransactionSuccessful();//设置事务执行成功
            } finally {
                db.endTransaction();
            }
        } catch (IllegalArgumentException e) {
            codeE.Code = -100;
            codeE.Summary = e.getMessage() + e.getStackTrace();
        } catch (Exception e) {
            codeE.Code = -100;
            codeE.Summary = e.getMessage() + e.getStackTrace();
        }
        return codeE;
    }


    public ReturnCodeE Callback_Upload(List<QualityRecordRectifyDetailE.ReviewDetailSaveE> list) {
        String IDs = "";
        for (QualityRecordRectifyDetailE.ReviewDetailSaveE e : list) {
            // Joins the IDs with commas, e.g. 3, 7 and 9 give "3,7,9" and the clause in(3,7,9).
            IDs += (IDs.length() > 0 ? "," : "") + e.ID;
        }
        String sql = "Update QualityRecord_Rectify_Detail set IsUpLoad=1 where ID in(" + IDs + ")";
        return exeSQL(sql);
    }

    public ReturnCodeE Callback_Upload(List<QualityRecordRectifyDetailE.ReviewDetailSaveE> list, QualityRecordRectifyE rectify) {
        // A failed detail update's result is returned; otherwise the header update's result is returned.
        ReturnCodeE _detail = Callback_Upload(list);
        // Runs even when the item update failed, so the header can be flagged while its items are
        // not.
        String sql1 = "Update QualityRecord_Rectify set IsRectify=1 where ID in(" + rectify.ID + ")";
        ReturnCodeE _header = exeSQL(sql1);
        return _detail.Code <= 0 ? _detail : _header;
    }



}
