/*
 * Local SQLite store for plans, their inspection parent and detail rows, problem positions,
 * precincts, shared plan parameters and commonly used positions, built from the bundled
 * undertake.sql script. Downloaded data is written by deleting matching rows and inserting fresh
 * ones inside a transaction on the db field. Edits mark details with IsUpload 0 so they are sent
 * again, and Parent_UploadCallback later sets the sent rows to 1 or 3. Query methods append a
 * caller's condition fragment after "where 1=1", page with limit/offset and turn cursors into
 * beans through ConvertHelper.
 */
package com.brirador.wygljava.activity.undertake.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailParentE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordE;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.util.ConvertHelper;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.mvpmodule.bean.PublicParamBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class UndertakeSql extends DatabaseHelperBase {

	/**
	 * Database file name, read from the shared Constants map under the key "undertake".
	 */
	private static final String DB_NAME = Constants.ALL_Sqlite_DB.get("undertake");

	/**
	 * Token in storeUndertakePass's SQL, replaced either by nothing or by the extra column
	 * assignments.
	 */
	private static final String PLACEHOLDER = "placeholder";
	/**
	 * onUpgrade is empty, so raising this number runs no migration and leaves existing tables as
	 * they are.
	 */
	private static final int version = 1;	//db版本号
	/**
	 * Opened only by the one-argument constructor; the four-argument constructor leaves it null,
	 * and every write method here goes through it.
	 */
	SQLiteDatabase db = null;
	Context CONTEXT;

	/**
	 * CONTEXT is assigned before getWritableDatabase because the open helper creates the database
	 * lazily, so onCreate runs during that call and may need CONTEXT for its failure toast.
	 */
	public UndertakeSql(Context context) {
		this(context, DB_NAME, null, version);

		CONTEXT = context;
		db = this.getWritableDatabase();
	}
	/**
	 * Leaves CONTEXT and db unset, so it does not by itself prepare the instance for the methods
	 * that use db.
	 */
	public UndertakeSql(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The asset script is split on ";" and each piece is executed as a separate statement; a
		// Code of 0 or below means the script failed.
		ReturnCodeE Result = exeSQL(db, getFromAssets("undertake.sql").split(";"));
		if (Result.Code <= 0) {
			Toast.makeText(CONTEXT, Result.Summary, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	// 返回结果集的方法，通用
	public List<QualityRecordE> getByQuery(GetListByQueryE getListByQueryE, ReturnCodeE result) {
		// Delegates to the base helper with the Undertake table, mapping rows to QualityRecordE.
		return super.getByQuery(getListByQueryE, result, "Undertake", QualityRecordE.class);
	}

	/**
	 * The Condition must start with " and " because it is appended after "where 1=1", for example
	 * " and a.RecordID=5".
	 */
	public int Parent_GetCountByQuery(GetListByQueryE getListByQueryE, ReturnCodeE result) {
		int count = 0;
		String sql = String.format("select count(*) Count from Undertake_Parent a  where 1=1 %s "
				, getListByQueryE.Condition);

		Cursor cursor = rawQuery(sql, result);
		if (result.Code > 0 && cursor != null) {
			// A count query always returns one row, so the first row holds the total.
			cursor.moveToNext();
			count = cursor.getInt(0);
			cursor.close();
		}

		// On failure the count stays 0 and the user sees a short toast with the reason.
		if (result.Code <= 0) {
			Toast.makeText(CONTEXT, "操作失败！原因："+result.Summary, Toast.LENGTH_SHORT).show();
		}

		return count;
	}

	public List<QualityRecordDetailParentE> Parent_GetByRecordID(long RecordID, int IsChecked, ReturnCodeE result) {
		GetListByQueryE getListByQueryE = new GetListByQueryE();
		// ifnull treats a missing isChecked as 0, so IsChecked 0 also matches rows where it was
		// never set.
		getListByQueryE.Condition = " and a.RecordID= "+RecordID+" and ifnull(a.isChecked,0)="+IsChecked;
		getListByQueryE.PageIndex = 0;
		// PageIndex 0 with PageSize 999 gives "limit 999 offset 0", i.e. effectively every parent
		// of the record.
		getListByQueryE.PageSize = 999;
		return Parent_GetByQuery(getListByQueryE, result);
	}

	// 返回结果集的方法，通用
	public List<QualityRecordDetailParentE> Parent_GetByQuery(GetListByQueryE getListByQueryE, ReturnCodeE result) {
		// The default order is written back into the caller's query object, so it persists on
		// later reuse.
		if (getListByQueryE.OrderStr == null || getListByQueryE.OrderStr.isEmpty())
			getListByQueryE.OrderStr = " a.ID asc";

		List<QualityRecordDetailParentE> list = null;
		// Offset is PageSize times PageIndex; PageSize 20 and PageIndex 2 give "limit 20 offset
		// 40".
		String sql = String.format("select a.* from Undertake_Parent a where 1=1 %s " +
						"order by %s limit %s offset %s"
				, getListByQueryE.Condition
				, getListByQueryE.OrderStr
				, getListByQueryE.PageSize
				, getListByQueryE.PageSize * getListByQueryE.PageIndex);

		Cursor cursor = rawQuery(sql, result);
		if (result.Code > 0 && cursor != null)
			list = ConvertHelper.cursor2VOList(cursor, QualityRecordDetailParentE.class);
		// Returns an empty list instead of null when the query fails or the cursor is missing.
		return (list == null) ? new LinkedList<QualityRecordDetailParentE>() : list;
	}

	// ====================================================
	// 保存"计划"基本表
	// ====================================================
	public ReturnCodeE Save(List<UndertakeListBean> undertakeList) {
		// Replaces plan rows one by one inside a single transaction, so an exception in any row
		// rolls back all of them.
		ReturnCodeE result = null;

		try {
			db.beginTransaction();	//开始事务

			for(UndertakeListBean undertake:undertakeList){
				// Deleting by ID first makes the following insert act as a replace for a plan that
				// was already stored.
				exeSQL("Delete from "+"Undertake"+" where ID="+undertake.ID);
				// 将实体类中以及父类中的字段+产生的值保存到Values中,用于插入或更新
				ContentValues values = Utils.Reflect(undertake);
				db.insert("Undertake", null, values);
			}

			// Without this mark, endTransaction rolls back everything written in the loop.
			db.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
			db.endTransaction();        //处理完成
			result = new ReturnCodeE(1);
		} catch (Exception ex) {
			// Ending without setTransactionSuccessful discards the partial writes before -1 is
			// returned.
			if (db.inTransaction())
				db.endTransaction();
			result = new ReturnCodeE(-1);
		}
		return result;
	}

	// ====================================================
	// 删除"巡查"基本表及明细表数据
	// ====================================================
	public ReturnCodeE Parent_DownDelete(long RecordID) {
		ReturnCodeE result = new ReturnCodeE();
		// Removes the parent rows and then the detail rows of the record.
		exeSQL("delete from Undertake_Parent where RecordID=" + RecordID);
		exeSQL("delete from Undertake_Detail where RecordID=" + RecordID);
		return result;
	}

	// ====================================================
	// 下载保存"巡查"基本表
	// ====================================================
	public ReturnCodeE Parent_DownSave(List<QualityRecordDetailParentE> itemList) {
		ReturnCodeE result = null;
		try {
			db.beginTransaction();	//开始事务
			for(QualityRecordDetailParentE item: itemList) {
				// Parent rows are identified by RecordID plus ParentID, not by ID, so a
				// re-download replaces the same pair.
				exeSQL("Delete from " + "Undertake_Parent" + " where RecordID=" + item.RecordID + " and ParentID=" + item.ParentID);
				// Downloaded rows start as already uploaded, so they are not sent back unless
				// edited.
				item.IsUpload = 1;
				ContentValues parentValues = Utils.Reflect(item);
				// ID is dropped so the database assigns its own key on insert.
				parentValues.remove("ID");
				db.insert("Undertake_Parent", null, parentValues);

				if(item.RecordDetailList!=null&&item.RecordDetailList.size()>0){
					for(QualityRecordDetailE detail:item.RecordDetailList){
						exeSQL("Delete from "+"Undertake_Detail"+" where ID="+detail.ID);
						// CheckDate is normalised by DataUtils before storing.
						detail.CheckDate = DataUtils.getDateTimeFormatNormal(detail.CheckDate);
						detail.IsUpload = 1;

						// Checked details get status 3, the same value Parent_UploadCallback gives
						// checked details after upload.
						if (detail.IsChecked == 1) {
							detail.IsUpload = 3;
						}

						// 将实体类中以及父类中的字段+产生的值保存到Values中,用于插入或更新
						ContentValues values = Utils.Reflect(detail);

						db.insert("Undertake_Detail", null, values);

						// Existing problem positions are replaced only when the download brings
						// some; a null or empty list leaves stored positions untouched.
						if (detail.ProblemList != null && !detail.ProblemList.isEmpty()) {
							exeSQL("delete from Undertake_Problem_Position where DetailID = " + detail.ID);

							for (UndertakeProblemAddressBean address : detail.ProblemList) {
								// toStore prepares the bean for storage; the address readers below
								// call toObject on each row to reverse it.
								address.toStore();
								LogUtil.d("-->>" + address.toString());

								// Status 3 keeps these rows out of the "uploadStatus = 0" checks
								// in Parent_Update and getUndertakeAddressByPlanId.
								address.uploadStatus = 3;
								ContentValues addressValues = Utils.Reflect(address);

								db.insert("Undertake_Problem_Position", null, addressValues);
							}
						}
					}
				}
			}
			db.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
			db.endTransaction();        //处理完成
			result = new ReturnCodeE(1);
		} catch (Exception ex) {
			if (db.inTransaction())
				db.endTransaction();
			result = new ReturnCodeE(-1);
		}
		return result;
	}

	public ReturnCodeE Update_SubmitStatus(QualityRecordE item) {
		ReturnCodeE result = new ReturnCodeE();

		// Runs outside any transaction and returns a default ReturnCodeE rather than the update's
		// outcome.
		String sql = String.format("Update Undertake set SubmitStatus=%s where ID=%s", item.SubmitStatus, item.ID);
		exeSQL(sql);

		return result;
	}

	/**
	 * Same query as Detail_GetByQuery but also logs the SQL; returns null, not an empty list, when
	 * the query fails.
	 */
	public List<QualityRecordDetailE> Detail_GetByQuery_Save(GetListByQueryE getListByQueryE, ReturnCodeE result) {
		if (getListByQueryE.OrderStr == null || getListByQueryE.OrderStr.isEmpty())
			getListByQueryE.OrderStr = " a.ID asc";

		List<QualityRecordDetailE> list = null;
		String sql = String.format("select a.* from Undertake_Detail a where 1=1 %s " +
						"order by %s limit %s offset %s"
				, getListByQueryE.Condition
				, getListByQueryE.OrderStr
				, getListByQueryE.PageSize
				, getListByQueryE.PageSize * getListByQueryE.PageIndex);

		LogUtil.d("sql = " + sql);
		Cursor cursor = rawQuery(sql, result);
		if (result.Code > 0 && cursor != null)
			list = ConvertHelper.cursor2VOList(cursor, QualityRecordDetailE.class);
		return list;
	}

	// ====================================================
	// 更新"计划"上传完成后父表、明细表及问题位置的上传状态
	// ====================================================
	public ReturnCodeE Parent_UploadCallback(long PlanID, String UploadIDs, List<Long> detailIds) {
		ReturnCodeE result = new ReturnCodeE();
		//更新父表
		exeSQL("Update Undertake_Parent set IsUpLoad=1  where RecordID=" + PlanID
				+ " and ParentID IN(" + UploadIDs + ");");
		//更新子表中的设备状态为已上传
		exeSQL("Update Undertake_Detail set IsUpLoad=1  where RecordID=" + PlanID
				+ " and ParentID IN(" + UploadIDs + ");");
		//更新子表中的已巡查状态为待提交
		exeSQL("Update Undertake_Detail set IsUpLoad=3  where IsChecked = 1 and RecordID=" + PlanID
				+ " and ParentID IN(" + UploadIDs + ");");

		// detailIds must not be null; an empty list skips the position update.
		if (!detailIds.isEmpty()) {
			StringBuffer stringBuffer = new StringBuffer();
			for (Long detailId : detailIds) {
				stringBuffer.append(detailId);
				stringBuffer.append(",");
			}

			// Drops the trailing comma, so ids 4 and 7 produce "4,7,"then "4,7".
			stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
			// Only positions still pending (status 0) are marked uploaded; rows already at 3 keep
			// their value.
			exeSQL("Update Undertake_Problem_Position set uploadStatus = 1 where uploadStatus = 0 and DetailID in ("
					+ stringBuffer.toString() + ")");
		}

		return result;
	}

	/**
	 * Copies into an ArrayList; a null result from Detail_GetByQuery gives an empty list.
	 */
	public ArrayList<QualityRecordDetailE> Detail_GetByParentID(QualityRecordDetailE.QualityRecordDetailE_GetParentByID parentE,
																ReturnCodeE result) {
		GetListByQueryE getListByQueryE = new GetListByQueryE();
		getListByQueryE.Condition = " and a.RecordID= "+parentE.QualityRecordID+
				" and a.ParentID= "+parentE.ParentID;
		getListByQueryE.PageIndex = 0;
		getListByQueryE.PageSize = 999;

		List<QualityRecordDetailE> details = Detail_GetByQuery(getListByQueryE,result);

		ArrayList<QualityRecordDetailE> list = new ArrayList<QualityRecordDetailE>();
		// The null check inside the loop condition makes a failed query produce an empty list
		// instead of an exception.
		for (int i = 0; details != null && i < details.size(); i++) {
			list.add(details.get(i));
		}
		return list;
	}

	// 返回结果集的方法，通用
	public List<QualityRecordDetailE> Detail_GetByQuery(GetListByQueryE getListByQueryE, ReturnCodeE result) {
		if (getListByQueryE.OrderStr == null || getListByQueryE.OrderStr.isEmpty())
			getListByQueryE.OrderStr = " a.ID asc";

		List<QualityRecordDetailE> list = null;
		String sql = String.format("select a.* from Undertake_Detail a where 1=1 %s " +
						"order by %s limit %s offset %s"
				, getListByQueryE.Condition
				, getListByQueryE.OrderStr
				, getListByQueryE.PageSize
				, getListByQueryE.PageSize * getListByQueryE.PageIndex);

		Cursor cursor = rawQuery(sql, result);
		if (result.Code > 0 && cursor != null)
			list = ConvertHelper.cursor2VOList(cursor, QualityRecordDetailE.class);
		return list;
	}

	// ====================================================
	// 保存"巡查"父表信息
	// ====================================================
	public ReturnCodeE Parent_Update(List<QualityRecordDetailParentE> itemList) {
		// Writes edited parents and their details in one transaction and decides per detail
		// whether it must be uploaded again.
		ReturnCodeE result = null;
		try {
			db.beginTransaction();	//开始事务

			for (QualityRecordDetailParentE item : itemList) {
				ContentValues cvParent = Utils.Reflect(item);
				String[] whereArgs = new String[]{String.valueOf(item.RecordID), String.valueOf(item.ParentID)};

				// Rows are matched by RecordID and ParentID, mirroring how Parent_DownSave keys
				// them.
				db.update("Undertake_Parent", cvParent, "RecordID=? and ParentID=?", whereArgs);

				if (item.RecordDetailList != null && item.RecordDetailList.size() > 0) {
					for (QualityRecordDetailE detail : item.RecordDetailList) {
						// Every detail in the list gets the current time as CheckDate, whether or
						// not it changed.
						detail.CheckDate = DataUtils.getNowToFormatNormal();

						// A checked detail goes back to pending (0) unless it already carries
						// status 3.
						if (detail.IsChecked == 1 && detail.IsUpload != 3) {
							detail.IsUpload = 0;
						}
						String sql = "select * from Undertake_Problem_Position where uploadStatus = 0 and DetailID = "
								+ detail.ID;
						LogUtil.d("sql = " + sql);
						// Uses db directly so the read runs inside the open transaction.
						Cursor cursor = db.rawQuery(sql, null);
						// 存在未上传的问题位置时明细需重新上传
						if (cursor != null && cursor.moveToNext()) {
							// Pending problem positions force status 0 even for a detail that was
							// at 3.
							detail.IsUpload = 0;
						}
						if (cursor != null)
							cursor.close();

						ContentValues cvDetail = Utils.Reflect(detail);
						String[] wheres = new String[]{String.valueOf(detail.ID)};

						db.update("Undertake_Detail", cvDetail, "ID=?", wheres);
					}
				}
			}

			db.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
			db.endTransaction();        //处理完成
			result = new ReturnCodeE(1);
		} catch (Exception ex) {
			if (db.inTransaction())
				db.endTransaction();
			result = new ReturnCodeE(-1);
		}
		return result;
	}

	public List<Integer> getRecordDetailID(long RecordID) {
		ReturnCodeE returnCodeE = new ReturnCodeE();
		// RecordID is a single value, so the IN(...) holds one item.
		String sql = "select ID from Undertake_Detail where RecordID in(" + RecordID + ")";

		Cursor cursor = rawQuery(sql, returnCodeE);

		List<Integer> list = new ArrayList<>();

		// A null cursor gives an empty list.
		while (cursor != null && cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex("ID"));

			list.add(id);
		}
		if (cursor != null)
			cursor.close();

		return list;
	}

	public List<UndertakeListBean> getRecord(int submitStatus, String deptId, Date startCheckDate, Date endCheckDate, int pageSize, int pageIndex) {
		ReturnCodeE returnCode = new ReturnCodeE();
		// Filters are appended one by one; each optional filter is skipped when its argument is
		// empty or null.
		String sql = "select * from Undertake where SubmitStatus = " + submitStatus;

		// deptId must be numeric, since Long.valueOf throws on other text; zero or negative ids
		// add no filter.
		if (!TextUtils.isEmpty(deptId) && Long.valueOf(deptId) > 0) {
			sql += " and DepartmentID = '" + deptId +"'";
		}

		if (startCheckDate != null) {
			// Dates are first cut to minute precision, then converted by DataUtils before
			// comparison with CheckDate.
			String startCheckDateStr = DataUtils.getDateStrFormat(startCheckDate, "yyyy-MM-dd HH:mm");
			String time = DataUtils.getDateTimeStr(startCheckDateStr);
			sql += " and CheckDate >= '" + time +"'";
		}

		if (endCheckDate != null) {
			String endCheckDateStr = DataUtils.getDateStrFormat(endCheckDate, "yyyy-MM-dd HH:mm");
			String time = DataUtils.getDateTimeStr(endCheckDateStr);

			sql += " and CheckDate <= '" + time +"'";
		}
		// The placeholders are added after the filters and filled by the format call below;
		// pageSize 10 and pageIndex 3 give "limit 10 offset 30".
		sql += " order by %s limit %s offset %s";

		String orderStr = "CheckDate desc, ID asc";
		sql = String.format(sql
				, orderStr
				, pageSize
				, pageSize * pageIndex);
		Cursor cursor = rawQuery(sql, returnCode);

		List<UndertakeListBean> list = new ArrayList<>();

		// A failed query returns an empty list.
		if (returnCode.Code > 0 && cursor != null) {
			list= ConvertHelper.cursor2VOList(cursor, UndertakeListBean.class);
		}

		return list;
	}

	/**
	 * Replaces every problem position of a detail with one new row per string, all in one
	 * transaction.
	 */
	public ReturnCodeE updateProblemPosition(List<String> positionList, long detailId) {
		ReturnCodeE result = null;

		try {
			db.beginTransaction();	//开始事务

			String sql = "delete from Undertake_Problem_Position where detailId = " + detailId;
			LogUtil.d("sql = " + sql);
			db.execSQL(sql);

			for (String position : positionList) {
				ContentValues values = new ContentValues();
				values.put("detailId", detailId);
				values.put("problemPosition", position);

				db.insert("Undertake_Problem_Position", null, values);
			}

			db.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
			db.endTransaction();        //处理完成
			result = new ReturnCodeE(1);
		} catch (Exception ex) {
			if (db.inTransaction())
				db.endTransaction();
			result = new ReturnCodeE(-1);
		}
		return result;
	}

	/**
	 * Deletes the detail's positions and inserts the given ones; when isNormal is false the detail
	 * is also marked checked and failed with its remark cleared.
	 */
	public boolean storeUndertakeNotPass(QualityRecordDetailE detail, List<UndertakeProblemAddressBean> addressList, boolean isNormal) {
		try {
			db.beginTransaction();    //开始事务

			String sql = "delete from Undertake_Problem_Position where detailId = " + detail.ID;
			LogUtil.d("sql = " + sql);
			db.execSQL(sql);

			// With isNormal true the detail row itself is left unchanged and only the positions
			// are replaced.
			if (!isNormal) {
				String updateSql = "update Undertake_Detail set CheckRemark = '', IsChecked = 1, IsPass = 0 where ID = " + detail.ID;

				db.execSQL(updateSql);
				LogUtil.d("sql = " + updateSql);
			}

			for (UndertakeProblemAddressBean address : addressList) {
				address.DetailID = detail.ID;
				// Links each position to the detail; getUndertakeAddressByPlanId later filters on
				// this ParentID column.
				address.ParentID = detail.ParentID;
				address.toStore();
				ContentValues values = Utils.Reflect(address);
				db.insert("Undertake_Problem_Position", null, values);
			}
			db.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// endTransaction in finally runs on both paths, and commits only when
			// setTransactionSuccessful was reached.
			db.endTransaction();        //处理完成
		}
		return true;
	}

	/**
	 * Returns every stored position of a detail, each converted back by toObject.
	 */
	public List<UndertakeProblemAddressBean> getUndertakeAddressByDetailId(long detailId) {
		List<UndertakeProblemAddressBean> list = new ArrayList<>();

		String sql = "select * from Undertake_Problem_Position where DetailID = " + detailId;
		Cursor cursor = rawQuery(sql, null);

		if (cursor != null) {
			list = ConvertHelper.cursor2VOList(cursor, UndertakeProblemAddressBean.class);
		}

		for (UndertakeProblemAddressBean address : list) {
			address.toObject();
		}

		return list;
	}

	/**
	 * Only positions whose uploadStatus is 0, i.e. not yet marked uploaded, are returned.
	 */
	public List<UndertakeProblemAddressBean> getUndertakeAddressByPlanId(long planId) {
		List<UndertakeProblemAddressBean> list = new ArrayList<>();

		String sql = "select * from Undertake_Problem_Position where ParentID = " + planId +
				" and uploadStatus = 0";
		Cursor cursor = rawQuery(sql, null);

		if (cursor != null) {
			list = ConvertHelper.cursor2VOList(cursor, UndertakeProblemAddressBean.class);
		}

		for (UndertakeProblemAddressBean address : list) {
			address.toObject();
		}

		return list;
	}

	public boolean storeUndertakePass(QualityRecordDetailE detail, boolean isNormal) {
		try {
			db.beginTransaction();    //开始事务

			// The remark is bound to "?" so quotes in it cannot break the statement.
			String sql = "update Undertake_Detail set CheckRemark = ? " + PLACEHOLDER + " where ID = " + detail.ID;
			// isNormal true updates only the remark; otherwise the detail is also marked checked
			// and passed, e.g. "set CheckRemark = ? , IsChecked = 1, IsPass = 1 where ID = 5".
			if (isNormal) {
				sql = sql.replace(PLACEHOLDER, "");
			} else {
				sql = sql.replace(PLACEHOLDER, ", IsChecked = 1, IsPass = 1");
			}

			LogUtil.d("sql = " + sql);
			db.execSQL(sql, new Object[]{detail.CheckRemark});

			// A detail switched to passed loses its problem positions.
			if (!isNormal) {
				String deleteSql = "delete from Undertake_Problem_Position where DetailID = " + detail.ID;
				LogUtil.d("sql = " + deleteSql);
				db.execSQL(deleteSql);
			}
			db.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();        //处理完成
		}
		return true;
	}

	/**
	 * Replaces all precincts of a plan in one transaction.
	 */
	public boolean updatePrecinctList(List<UndertakePrecinctBean> precinctList, long planId, long rootPrecinctId) {
		try {
			db.beginTransaction();    //开始事务

			String sql = "delete from Undertake_Precinct where PlanID = " + planId;
			LogUtil.d("sql = " + sql);
			db.execSQL(sql);

			for (UndertakePrecinctBean bean : precinctList) {
				bean.PlanID = planId;
				// Only the precinct whose PrecinctID equals rootPrecinctId is flagged; with root
				// 12, precinct 12 gets 1 and all others 0.
				bean.rootPrecinct = rootPrecinctId == bean.PrecinctID ? 1 : 0;
				ContentValues values = Utils.Reflect(bean);

				db.insert("Undertake_Precinct", null, values);
			}
			db.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();        //处理完成
		}
		return true;
	}

	/**
	 * Chooses among three queries: a keyword search across the plan, the root level when parentId
	 * is -1, or the children of parentId.
	 */
	public List<UndertakePrecinctBean> getPrecinctByParentId(long parentId, long planId, String keyword) {
		List<UndertakePrecinctBean> list = new ArrayList<>();

		String sql = "select * from Undertake_Precinct where ParentID = " + parentId + " and PlanID = " + planId;

		if (!TextUtils.isEmpty(keyword)) {
			// A keyword takes priority over parentId; single quotes are doubled so the text stays
			// inside the LIKE literal.
			sql = "select * from Undertake_Precinct where Position like '%" + keyword.replace("'", "''") + "%' and PlanID = " + planId;
		} else if (parentId == -1) {

			// -1 selects the precinct flagged by updatePrecinctList as the root.
			sql = "select * from Undertake_Precinct where rootPrecinct = 1 and PlanID = " + planId;
		}

		LogUtil.d("sql = " + sql);

		Cursor cursor = rawQuery(sql, null);

		if (cursor != null) {
			list = ConvertHelper.cursor2VOList(cursor, UndertakePrecinctBean.class);
		}

		return list;
	}

	/**
	 * A precinct is a leaf when no row in the same plan names it as ParentID.
	 */
	public boolean isLeaf(long parentId, long planId) {
		//判断是否为最后一级,true-是
		boolean result = false;
		Cursor cursor = null;

		int count = 0;

		try {
			String sql = "select count(*) from Undertake_Precinct where ParentID = " + parentId + " and PlanID = " + planId;
			LogUtil.d("sql = " + sql);
			cursor = rawQuery(sql, null);

			while (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		if (count == 0) {
			result = true;
		}

		return result;
	}


	/**
	 * Returns the plan's SchduleRule, falling back to the "0011" default when no row is found or
	 * the query throws.
	 */
	public String loadScheduleRule(long planId) {
		String result = "0011";
		Cursor cursor = null;

		try {
			String sql = "select SchduleRule from Undertake where ID = " + planId;
			LogUtil.d("sql = " + sql);
			cursor = rawQuery(sql, null);

			// If several rows matched, the last one read wins.
			while (cursor.moveToNext()) {
				result = cursor.getString(cursor.getColumnIndex("SchduleRule"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}
	//计划的公共参数存储
	public boolean storePublicParam(long planId, List<PublicParamBean> paramList) {
		// beginTransaction sits outside the try so the finally block only ends a transaction that
		// was actually begun.
		db.beginTransaction();

		try {
			String deleteSql = "delete from Undertake_Public_Param where PlanId = " + planId;
			LogUtil.d("sql = " + deleteSql);

			exeSQL(deleteSql);

			ContentValues values = new ContentValues();
			values.put("PlanId", planId);
			String param = "";

			if (paramList != null && !paramList.isEmpty()) {
				// The list is stored as a fastjson array string; a null or empty list is stored as
				// an empty string.
				param = JSONArray.toJSONString(paramList);
			}

			values.put("param", param);

			db.insert("Undertake_Public_Param", null, values);
			db.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();        //处理完成
		}

		return true;
	}
	//读取计划的公共参数
	public List<PublicParamBean> loadPublicParam(long planId) {
		List<PublicParamBean> result = new ArrayList<>();

		String sql = "select * from Undertake_Public_Param where PlanId = " + planId;
		LogUtil.d("sql = " + sql);
		Cursor cursor = db.rawQuery(sql, null);

		String param = "";
		try {
			while (cursor.moveToNext()) {
				param = cursor.getString(cursor.getColumnIndex("param"));
			}

			if (param != null && !param.isEmpty()) {
				result.addAll(JSONArray.parseArray(param, PublicParamBean.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}
	//存储常用巡查位置
	public boolean updateCommonlyPosition(long positionId) {
		db.beginTransaction();

		try {
			String deleteSql = "delete from Undertake_Commonly_Position where positionId = " + positionId;
			LogUtil.d("sql = " + deleteSql);

			exeSQL(deleteSql);

			ContentValues values = new ContentValues();
			values.put("positionId", positionId);

			db.insert("Undertake_Commonly_Position", null, values);
			db.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();        //处理完成
		}

		return true;
	}
	//读取常用巡查位置
	public List<UndertakePrecinctBean> loadCommonlyPositionList() {
		List<UndertakePrecinctBean> result = new ArrayList<>();

		String sql = "select a.* from Undertake_Precinct a join Undertake_Commonly_Position" +
				" b on a.[ID] = b.[positionId] order by a.[ID] desc " +
						"limit 10 offset 0";
		LogUtil.d("sql = " + sql);

		Cursor cursor = rawQuery(sql, null);

		if (cursor != null) {
			result.addAll(ConvertHelper.cursor2VOList(cursor, UndertakePrecinctBean.class));
		}

		return result;
	}
}
