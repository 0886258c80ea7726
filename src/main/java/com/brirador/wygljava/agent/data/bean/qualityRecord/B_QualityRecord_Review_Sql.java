/*
 * Keeps quality-record review headers and their detail rows in a local SQLite database. The
 * constructor opens it, onCreate builds the tables from a bundled script, the query methods page
 * through either table, and the write methods change rows inside transactions on the one shared db
 * handle. Results travel through ReturnCodeE: a positive Code means success, and a failure sets
 * Code to -100 with the error text in Summary. After a detail batch is uploaded, the
 * Callback_Upload methods flag those rows as uploaded and the header as reviewed.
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
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordReviewDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordReviewE;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.util.ConvertHelper;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;

import java.util.ArrayList;
import java.util.List;

public class B_QualityRecord_Review_Sql extends DatabaseHelperBase{
	public B_QualityRecord_Review_Sql(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	// 指定数据库的名字
	private static final String DB_NAME = Constants.ALL_Sqlite_DB.get("quality_record_review");
	// 指定数据库的版本
	private  final static int version = 1;
	/**
	 * Set only by the one-argument constructor; onCreate reads it to show a toast when table
	 * creation fails.
	 */
	Context CONTEXT;
	/**
	 * Opened once by the one-argument constructor and shared by the delete, save and update
	 * methods below.
	 */
	SQLiteDatabase db = null;
	
	public B_QualityRecord_Review_Sql(Context context) {
		this(context, DB_NAME, null, version);
		// CONTEXT is set before the database is opened because opening may run onCreate, which
		// needs it for the toast.
		CONTEXT = context;
		db = super.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The asset script is split on every semicolon and each piece runs as its own statement,
		// so no statement may hold a semicolon inside a string literal.
		ReturnCodeE tmpRCE = exeSQL(db, getFromAssets("quality_record_review.sql").split(";"));
		if (tmpRCE.Code <= 0){
			Toast.makeText(CONTEXT, tmpRCE.Summary, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * With the version fixed at 1 this never runs; raising the version would call it and leave the
	 * existing tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * 获取总数
	 * @param E
	 * @param rce
	 * @return
	 */
	public int getReviewDetailCountByQuery(GetListByQueryE E, ReturnCodeE rce){
		// An empty sort falls back to a.rowID. The count does not use it, but the default is
		// written back into E, so the caller sees it.
		if(E.OrderStr == null || E.OrderStr.isEmpty()){ E.OrderStr = " a.rowID "; }
		// Condition goes after "where 1=1", so it must be empty or start with "and". The count
		// covers every matching row, whatever PageIndex holds, and is 0 when the query fails.
		return getCountByQuery(E, rce, "QualityRecord_Review_Detail");
	}
	
	public List<QualityRecordReviewE> GetByQuery(GetListByQueryE e, ReturnCodeE rce){
		if(e.OrderStr == null || e.OrderStr.isEmpty()){ e.OrderStr = " a.rowID "; }
		// Condition is pasted raw after where 1=1, and a null Condition would be formatted as the
		// word null. Offset is PageSize times PageIndex, so PageSize 20 and PageIndex 2 give limit
		// 20 offset 40, which is rows 41 to 60.
		Cursor cursor = rawQuery(String.format("select a.* from QualityRecord_Review a  where 1=1 %s order by %s limit %s offset %s",
				 		e.Condition,
				 		e.OrderStr,
				 		e.PageSize,
				 		e.PageSize * e.PageIndex), rce);
		List<QualityRecordReviewE> list = null;
		// Rows are converted only when the query reported success and returned a cursor; otherwise
		// the list stays null and is replaced by an empty one, so callers never get null.
		if(rce.Code > 0 && cursor != null){
			list = ConvertHelper.cursor2VOList(cursor, QualityRecordReviewE.class);
		}
		if (null == list) {
			list = new ArrayList <QualityRecordReviewE>();
		}
		return list;	
	}

	/**
	 * Same paging, defaults and empty-list fallback as GetByQuery, but over the detail table and
	 * mapped to QualityRecordReviewDetailE.
	 */
	public List<QualityRecordReviewDetailE> GetByQueryDetail(GetListByQueryE e, ReturnCodeE rce){
		if(e.OrderStr == null || e.OrderStr.isEmpty()){ e.OrderStr = " a.rowID "; }
		Cursor cursor = rawQuery(String.format("select a.* from QualityRecord_Review_Detail a  where 1=1 %s order by %s limit %s offset %s",
				e.Condition,
				e.OrderStr,
				e.PageSize,
				e.PageSize * e.PageIndex), rce);
		List<QualityRecordReviewDetailE> list = null;
		if(rce.Code > 0 && cursor != null){
			list = ConvertHelper.cursor2VOList(cursor, QualityRecordReviewDetailE.class);
		}
		if (null == list) {
			list = new ArrayList <QualityRecordReviewDetailE>();
		}
		return list;	
	}

	/**
	 * 删除复查记录及其明细
	 * @param recordID
	 * @param rce
	 * @return
	 */
	public ReturnCodeE deleteQualityReview(long recordID, ReturnCodeE rce) {
		// rce is preset to 100 and only overwritten on failure; the same object is returned.
		rce.Code = 100;
		try {
			// Both deletes share one transaction: if either throws, endTransaction runs without
			// setTransactionSuccessful, and the header and its details stay as they were.
			db.beginTransaction();			
			try {
			String sql = "delete from QualityRecord_Review where ID = " + recordID;
			db.execSQL(sql);
			// The header is matched by ID and the details by RecordID, so one recordID removes a
			// header together with all of its detail rows.
			String detailSql = "delete from QualityRecord_Review_Detail where RecordID = " + recordID;
			db.execSQL(detailSql);
			db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (IllegalArgumentException e) {								//捕捉非法参数
			rce.Code = -100;
			rce.Summary = e.getMessage() + Log.getStackTraceString(e);
		} catch (Exception e) {												//捕捉异常
			rce.Code = -100;
			rce.Summary = e.getMessage() + Log.getStackTraceString(e);
		}
		return rce;
	}


	public ReturnCodeE saveQualityRecordReviewDetail(List<QualityRecordReviewDetailE> reviewDetailEList, QualityRecordReviewE qualityRecordReviewE, ReturnCodeE rce) {
		rce.Code = 100;
		try {
			// Details go in first, then the header, all in one transaction, so an exception rolls
			// back the whole batch. An empty list inserts only the header, and a null list throws
			// inside the transaction and ends with Code -100.
			db.beginTransaction();			
			try {
			for (QualityRecordReviewDetailE rde : reviewDetailEList) {
				// Each detail is flagged IsUpload=1 on the passed object itself before it is
				// reflected into column values, so the caller's objects change too.
				rde.IsUpload=1;
				ContentValues data = Utils.Reflect(rde);		
				db.insert("QualityRecord_Review_Detail", null, data);
			}
			ContentValues data = Utils.Reflect(qualityRecordReviewE);		
			db.insert("QualityRecord_Review", null, data);

			db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (IllegalArgumentException e) {								//捕捉非法参数
			rce.Code = -100;
			rce.Summary = e.getMessage() + e.getStackTrace();
		} catch (Exception e) {												//捕捉异常
			rce.Code = -100;
			rce.Summary = e.getMessage() + e.getStackTrace();
		}
		return rce;
	}

	public ReturnCodeE updateQualityRecordReviewDetail(QualityRecordReviewDetailE reviewDetailE, ReturnCodeE rce) {
		// The rce argument is not used; a fresh result starting at 100 is returned instead.
		ReturnCodeE rreturnCodeE = new ReturnCodeE(100);
		try {
			db.beginTransaction();
			
			try {
			ContentValues data = Utils.Reflect(reviewDetailE);

			// ID is dropped from the values so the update never rewrites the key; the row is found
			// through the bound ID argument.
			data.remove("ID");
			String[] whereArgs = new String[1];
			whereArgs[0] = String.valueOf(reviewDetailE.ID);
			
			db.update("QualityRecord_Review_Detail", data, "ID=?", whereArgs);

			// Runs after the reflected update, so ReviseDate ends up empty whatever the object
			// held.
			String sql = "update QualityRecord_Review_Detail set ReviseDate = '' where ID = " + reviewDetailE.ID;
			db.execSQL(sql);
			
			db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (IllegalArgumentException e) {								//捕捉非法参数
			rreturnCodeE.Code = -100;
			rreturnCodeE.Summary = e.getMessage() + e.getStackTrace();
		} catch (Exception e) {												//捕捉异常
			rreturnCodeE.Code = -100;
			rreturnCodeE.Summary = e.getMessage() + e.getStackTrace();
		}
		return rreturnCodeE;
	}
	/**
	 * 上传的回调更新
	 * @param reviewDetailE
	 * @return
	 */
	public ReturnCodeE Callback_Upload(List<QualityRecordReviewDetailE.ReviewDetailSaveE> reviewDetailE) {
		String ids = "";
		for(QualityRecordReviewDetailE.ReviewDetailSaveE ie : reviewDetailE){
			// IDs are joined with commas to fill the in(...) list; for example, IDs 3, 7 and 9
			// give 3,7,9.
			ids += ids.length() > 0 ? "," + ie.ID: "" + ie.ID;
		}
		String sql = "Update QualityRecord_Review_Detail set IsUpLoad=1 where ID in(" + ids + ")";
		// The result of exeSQL is passed back unchanged.
		return exeSQL(sql);
	}

	public ReturnCodeE Callback_Upload(List<QualityRecordReviewDetailE.ReviewDetailSaveE> reviewDetailE, QualityRecordReviewE reviewE) {
		// A failed detail update's result is returned; otherwise the header update's result is
		// returned.
		ReturnCodeE detailCodeE = Callback_Upload(reviewDetailE);
		// The header update runs even when the detail update failed.
		ReturnCodeE rreturnCodeE =exeSQL("Update QualityRecord_Review set IsReview=1 where ID in(" + reviewE.ID + ")");
		return detailCodeE.Code <= 0 ? detailCodeE : rreturnCodeE;
	}
}
