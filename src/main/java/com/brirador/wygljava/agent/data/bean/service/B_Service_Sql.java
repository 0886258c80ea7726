/*
 * Keeps a local SQLite store of service records made of list entries, detail rows, current-step
 * rows, dispatch-process rows, dictionary rows, pending commit rows and a keyword search history.
 * The one-argument constructor opens a writable database into the shared db field, which the write
 * methods use for their transactions; reads go through the inherited rawQuery and turn rows into
 * entities with ConvertHelper.cursor2VOList, while writes turn entities into ContentValues with
 * Utils.Reflect. saveService is the main write path: in one transaction it removes any stored copy
 * of the service through getServiceCountFromList and deleteService, then inserts detail, step,
 * dictionary, list and process rows all keyed by the service's BusinessID. Outcomes are reported
 * as ReturnCodeE objects, where the code treats a positive Code as success and writes -100 when it
 * catches an exception.
 */
package com.brirador.wygljava.agent.data.bean.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceCommitE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceE;
import com.brirador.wygljava.agent.data.entity.service.ServiceProcessE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.util.ConvertHelper;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Built on DatabaseHelperBase, whose constructor, onCreate and onUpgrade follow the
 * SQLiteOpenHelper pattern; the schema comes from an asset script the first time the database file
 * is opened.
 */
public class B_Service_Sql extends DatabaseHelperBase {

	/**
	 * The database file name is looked up in the app-wide map under the key sr_service.
	 */
	private static final String DB_NAME = Constants.ALL_Sqlite_DB
			.get("sr_service");
	/**
	 * Raising this number would call onUpgrade, which does nothing, so a schema change needs code
	 * added there.
	 */
	private static final int version = 1;
	/** Clears the service dictionary rows (types 3015 and 60203010); run by deleteService and saveService. */
	private static final String DELETE_SERVICE_DATADIC = "Delete from Wygl_Service_DataDic where ParamTypeID in ('3015','60203010')";
	/**
	 * Set only by the one-argument constructor; the four-argument constructor leaves it and
	 * CONTEXT null, so the methods that use db need an instance built with the one-argument
	 * constructor.
	 */
	SQLiteDatabase db = null;
	Context CONTEXT;

	public B_Service_Sql(Context context) {
		super(context, DB_NAME, null, version);
		// Assigned before getWritableDatabase below, because opening a new database file runs
		// onCreate, which uses CONTEXT for its error toast.
		this.CONTEXT = context;
		db = getWritableDatabase();
	}

	public B_Service_Sql(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建报事报修数据库
		String sql = getFromAssets("service.sql");
		// Each piece is run as its own statement, so the script may use semicolons only to end
		// statements.
		String[] sqlArray = sql.split(";");
		ReturnCodeE tempR = exeSQL(db, sqlArray);
		// A Code of zero or less is treated as failure and its Summary is shown as a long toast;
		// nothing is thrown, so the database still opens.
		if (tempR.Code <= 0)
			Toast.makeText(CONTEXT, tempR.Summary, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 删除所有常用关键词
	 * 
	 * @return
	 */
	public ReturnCodeE deleteAllCommonKeyWord() {
		// Clears every keyword row through the inherited deleteAll, with no condition.
		return deleteAll("Wygl_Service_CommonKeyWord");
	}

	/**
	 * 存储关键词历史
	 * */
	public ReturnCodeE storeKeyHistory(String strKey) {
		// The update branch returns this default object unchanged; only the insert branch replaces
		// it with the result of insert.
		ReturnCodeE result = new ReturnCodeE();
		ContentValues cvSR = null;

		// 转义单引号，避免关键词拼接进查询条件时破坏语句
		String escapedKey = strKey == null ? null : strKey.replace("'", "''");
		GetListByQueryE querySearch = new GetListByQueryE();
		// The condition is appended after where 1=1 in getKeyWords, so it must begin with and.
		querySearch.Condition = " and KeyWord = '" + escapedKey + "'";
		querySearch.OrderStr = "ID";

		// Paging uses querySearch's own PageSize and PageIndex, since only Condition and OrderStr
		// are set here.
		List<String> KeyWordList = getKeyWords(querySearch, result);
		// A keyword is inserted only when no row matches it, so a repeated search just refreshes
		// SearchDate on the rows already stored.
		if (KeyWordList.size() > 0) {
			cvSR = new ContentValues();
			cvSR.put("SearchDate", DataUtils.getNowToFormatLong());

			String strWhereForUpdate = "KeyWord=?";

			// The update binds the raw strKey as an argument, so it needs no escaping, unlike the
			// query condition above.
			db.update("Wygl_Service_CommonKeyWord", cvSR, strWhereForUpdate,
					new String[] { strKey });
		} else {
			cvSR = new ContentValues();
			cvSR.put("KeyWord", strKey);
			cvSR.put("SearchDate", DataUtils.getNowToFormatLong());

			result = insert("Wygl_Service_CommonKeyWord", cvSR);
		}
		return result;
	}

	/**
	 * 获取搜索关键词列表
	 * 
	 * @param query
	 *            查询条件
	 * @return
	 */
	public List<String> getKeyWords(GetListByQueryE query, ReturnCodeE result) {
		Cursor cursor = null;
		result = new ReturnCodeE(100);
		// For example, Condition " and KeyWord = 'abc'", OrderStr ID, PageSize 20 and PageIndex 2
		// give where 1=1 and KeyWord = 'abc' order by ID limit 20 offset 40.
		String sql = String
				.format("select a.* from Wygl_Service_CommonKeyWord a  where 1=1 %s order by %s limit %s offset %s ",
						query.Condition, query.OrderStr, query.PageSize,
						query.PageSize * query.PageIndex);

		List<String> Datas = new ArrayList<String>();
		try {
			// rawQuery reports success or failure in result.Code, which is checked before the
			// cursor is read.
			cursor = rawQuery(sql, result);
			if (result.Code > 0 && cursor != null) {
				while (cursor.moveToNext()) {
					Datas.add(cursor.getString(cursor
							.getColumnIndex("KeyWord")));
				}
			}

		} catch (Exception ex) {
			// An exception is only logged, and whatever keywords were read before it are still
			// returned.
			LogUtil.d(ex.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return Datas;
	}

	/**
	 * 从本地数据库中获取服务的列表
	 * 
	 * @param result
	 *            结果
	 * @return
	 */
	public List<ServiceE> getServiceFromList(ReturnCodeE result) {
		Cursor cursor = null;
		result = new ReturnCodeE(100);
		List<ServiceE> serviceEs = new ArrayList<ServiceE>();
		// Newest entries come first, ordered by BusinessID from highest to lowest.
		String sql = "select * from Wygl_Service_List order by BusinessID DESC";
		try {
			cursor = rawQuery(sql, result);
			if (result.Code > 0 && cursor != null) {
				serviceEs = ConvertHelper.cursor2VOList(cursor,
						ServiceE.class);
			}

		} catch (Exception ex) {
			LogUtil.d(ex.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return serviceEs;
	}

	/**
	 * 获取指定服务在列表中的数量
	 * 
	 * @param businessID
	 *            服务ID
	 * @return 数量，查询失败时为-1
	 */
	public int getServiceCountFromList(long businessID, ReturnCodeE result) {
		Cursor cursor = null;
		result = new ReturnCodeE(100);
		int count = 0;
		String sql = "select count(*) from Wygl_Service_List a where 1=1 and BusinessID = "
				+ businessID;
		try {
			cursor = rawQuery(sql, result);
			if (result.Code > 0 && cursor != null) {
				// A count query always yields exactly one row, so one moveToNext puts the cursor
				// on the value.
				cursor.moveToNext();
				int i = 0;
				count = cursor.getInt(i);
			}

			// A failed query gives -1 so callers can tell failure from zero; saveService deletes
			// the old copy only when the count is above zero.
			if (result.Code > 0) {
			} else {
				count = -1;
			}

		} catch (Exception ex) {
			LogUtil.d(ex.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return count;
	}

	/**
	 * 从数据库中读取详情数据
	 * 
	 * @param serviceID
	 * @param result
	 * @return
	 */
	public ServiceDetailE getServiceDetail(long serviceID, ReturnCodeE result) {
		Cursor cursor = null;
		result = new ReturnCodeE(100);
		String sql = "select * from Wygl_Service_Detail where 1=1 and ServiceID = "
				+ serviceID;
		List<ServiceDetailE> serviceDetailEs = new ArrayList<ServiceDetailE>();
		try {
			cursor = rawQuery(sql, result);
			if (result.Code > 0 && cursor != null) {
				serviceDetailEs = ConvertHelper.cursor2VOList(cursor,
						ServiceDetailE.class);
			}
			// Only the first matching row is returned; null means no detail is stored for that
			// ServiceID.
			if (serviceDetailEs != null && serviceDetailEs.size() > 0)
				return serviceDetailEs.get(0);
			return null;

		} catch (Exception ex) {
			LogUtil.d(ex.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		// Reached only after an exception, which is logged and treated as not found.
		return null;
	}

	/**
	 * 从数据库中读取数据字典
	 * 
	 * @return
	 */
	public List<DataDicE> getDataDicE(ReturnCodeE result) {
		Cursor cursor = null;
		result = new ReturnCodeE(100);
		// Returns every dictionary row with no filter or order.
		String sql = "select * from Wygl_Service_DataDic";
		List<DataDicE> dataDicES = new ArrayList<DataDicE>();
		try {
			cursor = rawQuery(sql, result);
			if (result.Code > 0 && cursor != null) {
				dataDicES = ConvertHelper.cursor2VOList(cursor,
						DataDicE.class);
			}
		} catch (Exception ex) {
			LogUtil.d(ex.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return dataDicES;
	}

	/**
	 * 从数据库中读取当前环节
	 * 
	 * @param serviceID
	 * @param result
	 * @return
	 */
	public List<ServiceStepNowE> getServiceStepNow(long serviceID,
			ReturnCodeE result) {
		Cursor cursor = null;
		result = new ReturnCodeE(100);
		String sql = "select * from Wygl_Service_StepNow where 1=1 and ServiceID = "
				+ serviceID;
		List<ServiceStepNowE> serviceStepNowES = new ArrayList<ServiceStepNowE>();
		try {
			// Several step rows may share one ServiceID, so all of them are returned.
			cursor = rawQuery(sql, result);
			if (result.Code > 0 && cursor != null) {
				serviceStepNowES = ConvertHelper.cursor2VOList(cursor,
						ServiceStepNowE.class);
			}

		} catch (Exception ex) {
			LogUtil.d(ex.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return serviceStepNowES;
	}

	/**
	 * 从数据库中读取派发流程
	 * 
	 * @param serviceID
	 *            ID
	 * @param result
	 *            结果
	 * @return
	 */
	public List<ServiceProcessE> getServiceProcess(long serviceID,
			ReturnCodeE result) {
		Cursor cursor = null;
		result = new ReturnCodeE(100);
		String sql = "select * from Wygl_Service_Process where 1=1 and ServiceID = "
				+ serviceID;
		List<ServiceProcessE> processEs = new ArrayList<ServiceProcessE>();
		try {
			cursor = rawQuery(sql, result);
			if (result.Code > 0 && cursor != null) {
				processEs = ConvertHelper.cursor2VOList(cursor,
						ServiceProcessE.class);
			}

		} catch (Exception ex) {
			LogUtil.d(ex.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return processEs;
	}

	/**
	 * 更新事件请求
	 * 
	 * @param serviceDetailE
	 *            服务实体
	 * @param result
	 *            结果
	 * @return
	 */
	public ReturnCodeE updateServiceDetail(ServiceDetailE serviceDetailE,
			ReturnCodeE result) {
		ReturnCodeE returnCodeE = new ReturnCodeE(100);

		try {
			db.beginTransaction();
			// Every field that Utils.Reflect puts into the values is written onto the detail row
			// whose ServiceID matches the entity.
			ContentValues values = Utils.Reflect(serviceDetailE);
			db.update("Wygl_Service_Detail", values, "ServiceID=?",
					new String[] { "" + serviceDetailE.ServiceID });

			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (IllegalArgumentException ex) {
			returnCodeE.Code = -100;
			returnCodeE.Summary = ex.getMessage() + ex.getStackTrace();

			// Unlike the other write methods, this one also shows the failure as a toast.
			ToastUtil.show(ex.getMessage() + ex.getStackTrace());
		} catch (Exception ex) {
			returnCodeE.Code = -100;
			returnCodeE.Summary = ex.getMessage() + ex.getStackTrace();

			ToastUtil.show(ex.getMessage() + ex.getStackTrace());
		}

		return returnCodeE;
	}

	/**
	 * 更新当前环节
	 * 
	 * @param serviceStepNowES
	 *            当前环节
	 * @param result
	 *            结果
	 * @return
	 */
	public ReturnCodeE updateServiceStepNow(
			List<ServiceStepNowE> serviceStepNowES, ReturnCodeE result) {
		ReturnCodeE returnCodeE = new ReturnCodeE(100);

		try {
			db.beginTransaction();
			// All step rows are updated inside one transaction, each matched by its ServiceID.
			for (ServiceStepNowE serviceStepNowE : serviceStepNowES) {
				ContentValues values = Utils.Reflect(serviceStepNowE);
				db.update("Wygl_Service_StepNow", values, "ServiceID=?",
						new String[] { "" + serviceStepNowE.ServiceID });
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (IllegalArgumentException ex) {
			returnCodeE.Code = -100;
			returnCodeE.Summary = ex.getMessage() + ex.getStackTrace();
		} catch (Exception ex) {
			returnCodeE.Code = -100;
			returnCodeE.Summary = ex.getMessage() + ex.getStackTrace();
		}

		return returnCodeE;
	}

	/**
	 * 删除某一事件
	 * 
	 * @param businessID
	 *            事件ID
	 * @param result
	 *            结果
	 * @return
	 */
	public ReturnCodeE deleteService(long businessID, ReturnCodeE result) {
		ReturnCodeE returnCodeE = new ReturnCodeE(100);
		try {
			// Removes detail, step and list rows for one service, plus the shared dictionary rows;
			// process rows and commit rows are left, and saveService clears process rows
			// separately through deleteServiceProcess.
			db.beginTransaction();
			String sql = "Delete from Wygl_Service_Detail where ServiceID="
					+ businessID;
			exeSQL(sql);
			sql = "Delete from Wygl_Service_StepNow where ServiceID="
					+ businessID;
			exeSQL(sql);
			exeSQL(DELETE_SERVICE_DATADIC);
			sql = "Delete from Wygl_Service_List where BusinessID="
					+ businessID;
			exeSQL(sql);
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (IllegalArgumentException ex) {
			returnCodeE.Code = -100;
			returnCodeE.Summary = ex.getMessage() + ex.getStackTrace();
		} catch (Exception ex) {
			returnCodeE.Code = -100;
			returnCodeE.Summary = ex.getMessage() + ex.getStackTrace();
		}
		return returnCodeE;
	}

	/**
	 * 删除提交数据
	 * 
	 * @param processID
	 *            待提交数据ID（多个以逗号分隔）
	 * @param result
	 *            结果
	 * @return
	 */
	public ReturnCodeE deleteServiceCommit(String processID, ReturnCodeE result) {
		ReturnCodeE returnCodeE = new ReturnCodeE(100);
		try {
			db.beginTransaction();
			// processID is placed verbatim inside the in list, so a value such as 12,15 gives
			// where ServiceID in (12,15).
			String sql = "Delete from Wygl_Service_ServiceCommit where ServiceID in ("
					+ processID + ")";
			exeSQL(sql);

			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (IllegalArgumentException ex) {
			returnCodeE.Code = -100;
			returnCodeE.Summary = ex.getMessage() + ex.getStackTrace();
		} catch (Exception ex) {
			returnCodeE.Code = -100;
			returnCodeE.Summary = ex.getMessage() + ex.getStackTrace();
		}
		return returnCodeE;
	}

	/**
	 * 删除派发流程
	 * 
	 * @param serviceID
	 *            报事ID
	 * @param result
	 *            结果
	 * @return
	 */
	public ReturnCodeE deleteServiceProcess(long serviceID, ReturnCodeE result) {
		ReturnCodeE returnCodeE = new ReturnCodeE(100);
		try {
			db.beginTransaction();
			String sql = "Delete from Wygl_Service_Process where ServiceID="
					+ serviceID;
			// The result of exeSQL is returned as is, and saveService and saveServiceProcess stop
			// when its Code is below zero.
			returnCodeE = exeSQL(sql);
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (IllegalArgumentException ex) {
			returnCodeE.Code = -100;
			returnCodeE.Summary = ex.getMessage() + ex.getStackTrace();
		} catch (Exception ex) {
			returnCodeE.Code = -100;
			returnCodeE.Summary = ex.getMessage() + ex.getStackTrace();
		}
		return returnCodeE;
	}

	/**
	 * 保存报事
	 * 
	 * @param serviceDetail
	 *            报事详情
	 * @param serviceStepNowES
	 *            当前环节
	 * @param tempDataDicES
	 *            获取数据库临时字典
	 * @param tempServiceE
	 *            事件详情信息
	 * @param tempServiceProcessEs
	 *            派发流程
	 * @param result
	 *            结果
	 * @return
	 */
	public ReturnCodeE saveService(ServiceDetailE serviceDetail,
			List<ServiceStepNowE> serviceStepNowES,
			List<DataDicE> tempDataDicES, ServiceE tempServiceE,
			List<ServiceProcessE> tempServiceProcessEs, ReturnCodeE result) {
		ReturnCodeE returnCodeE = new ReturnCodeE(100);

		// Begun outside the try so the finally block always ends exactly this transaction;
		// deleteService and deleteServiceProcess begin and end transactions nested in it, and on
		// Android an unfinished nested transaction causes the whole outer one to roll back.
		db.beginTransaction();
		try {
			// 判断是否存在该服务，存在则删掉
			int serviceCount = getServiceCountFromList(
					serviceDetail.BusinessID, returnCodeE);
			// A count of -1 from a failed query is treated like zero, so the rows are inserted
			// without deleting first.
			if (serviceCount > 0) {
				returnCodeE = deleteService(serviceDetail.BusinessID,
						returnCodeE);
				if (returnCodeE.Code < 0)
					return returnCodeE;
			}

			// 保存详情信息
			serviceDetail.ServiceID = serviceDetail.BusinessID;
			ContentValues serviceValue = Utils.Reflect(serviceDetail);
			db.insert("Wygl_Service_Detail", null, serviceValue);

			// 保存当前环节
			for (ServiceStepNowE serviceStepNowE : serviceStepNowES) {
				// Every step row is stamped with the same key before insertion, replacing any
				// ServiceID it carried.
				serviceStepNowE.ServiceID = serviceDetail.BusinessID;
				ContentValues nowValue = Utils.Reflect(serviceStepNowE);
				db.insert("Wygl_Service_StepNow", null, nowValue);
			}

			// 保存数据字典
			exeSQL(DELETE_SERVICE_DATADIC);
			for (DataDicE dataDicE : tempDataDicES) {
				ContentValues dicValue = Utils.Reflect(dataDicE);
				db.insert("Wygl_Service_DataDic", null, dicValue);
			}

			// 事件保存
			ContentValues listValue = Utils.Reflect(tempServiceE);
			listValue.remove("IsBuildReasonName");
			db.insert("Wygl_Service_List", null, listValue);

			// 派发流程
			if (tempServiceProcessEs != null) {
				// 删除历史数据
				returnCodeE = deleteServiceProcess(serviceDetail.BusinessID, returnCodeE);
				if (returnCodeE.Code < 0)
					return returnCodeE;

				for (ServiceProcessE serviceProcessE : tempServiceProcessEs) {
					// Process rows take tempServiceE.BusinessID, while the detail and step rows
					// use serviceDetail.BusinessID.
					serviceProcessE.ServiceID = tempServiceE.BusinessID;
					ContentValues processValue = Utils
							.Reflect(serviceProcessE);
					db.insert("Wygl_Service_Process", null, processValue);
				}
			}

			// Reached only when every step above has finished without an exception or early
			// return.
			db.setTransactionSuccessful();
		} catch (IllegalArgumentException ex) {
			returnCodeE.Code = -100;
			returnCodeE.Summary = ex.getMessage() + ex.getStackTrace();
		} catch (Exception ex) {
			returnCodeE.Code = -100;
			returnCodeE.Summary = ex.getMessage() + ex.getStackTrace();
		} finally {
			db.endTransaction();
		}

		return returnCodeE;
	}

	/**
	 * 保存派发流程
	 * 
	 * @param serviceID
	 * @param processEs
	 * @param result
	 * @return
	 */
	public ReturnCodeE saveServiceProcess(long serviceID,
			List<ServiceProcessE> processEs, ReturnCodeE result) {
		ReturnCodeE returnCodeE = new ReturnCodeE(100);
		db.beginTransaction();
		try {
			// Replaces the stored process rows for serviceID: the old rows are deleted first, and
			// a failed delete returns before anything is inserted.
			returnCodeE = deleteServiceProcess(serviceID, returnCodeE);
			if (returnCodeE.Code < 0)
				return returnCodeE;

			for (ServiceProcessE processE : processEs) {
				// Each row takes the serviceID argument, whatever ServiceID the entity carried.
				processE.ServiceID = serviceID;
				ContentValues values = Utils.Reflect(processE);
				db.insert("Wygl_Service_Process", null, values);
			}
			db.setTransactionSuccessful();
		} catch (IllegalArgumentException ex) {
			returnCodeE.Code = -100;
			returnCodeE.Summary = ex.getMessage() + ex.getStackTrace();
		} catch (Exception ex) {
			returnCodeE.Code = -100;
			returnCodeE.Summary = ex.getMessage() + ex.getStackTrace();
		} finally {
			db.endTransaction();
		}
		return returnCodeE;
	}

	/**
	 * 保存延期天数
	 * 
	 * @param serviceID
	 * @param delayDays
	 * @return
	 */
	public ReturnCodeE saveDelayDays(long serviceID, int delayDays) {
		// Runs as a single statement outside any explicit transaction and returns the exeSQL
		// result unchanged.
		String sql = "update Wygl_Service_Detail set DelayDays = " + delayDays
				+ " where ServiceID = " + serviceID;
		return exeSQL(sql);
	}

	/**
	 * 判断当前报事是否为点击编辑而获取的服务详情
	 * 
	 * @return true:点击编辑而获取的服务详情 false：一般状态
	 */
	public boolean isEdit(long businessID) {
		boolean isEdit = false;

		Cursor cursor = null;
		ReturnCodeE result = new ReturnCodeE(100);

		String sql = "select * from Wygl_Service_Detail a where 1=1 and ServiceID = "
				+ businessID;
		cursor = rawQuery(sql, result);
		if (result.Code > 0 && cursor != null) {
			// Only the first matching row is read; when no row exists the count check leaves
			// isEdit false.
			cursor.moveToFirst();

			if (cursor.getCount() > 0) {
				String isEditTem = cursor.getString(cursor
						.getColumnIndex("IsEdit"));
				// Only the exact string 1 counts as edit mode; null or any other value gives
				// false.
				if ("1".equals(isEditTem))
					isEdit = true;
			}

			cursor.close();
		}

		return isEdit;
	}

	/**
	 * 获取全部报事提交列表
	 * 
	 * @return
	 */
	public List<ServiceCommitE> getServiceCommitEList() {
		Cursor cursor = null;
		ReturnCodeE result = new ReturnCodeE(100);
		List<ServiceCommitE> serviceCommitEs = new ArrayList<ServiceCommitE>();
		// Newest SaveDate comes first.
		String sql = "select * from Wygl_Service_ServiceCommit order by SaveDate desc";
		try {
			cursor = rawQuery(sql, result);
			if (result.Code > 0 && cursor != null) {
				serviceCommitEs = ConvertHelper.cursor2VOList(cursor,
						ServiceCommitE.class);
			}

		} catch (Exception ex) {
			LogUtil.d(ex.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

		// The caller always gets a list, empty when there are no rows or the query failed.
		if (serviceCommitEs.size() > 0)
			return serviceCommitEs;
		else
			return new ArrayList<ServiceCommitE>();
	}

	/**
	 * 获取指定报事的提交数据
	 * 
	 * @return
	 */
	public ServiceCommitE getServiceCommitE(int serviceID) {
		Cursor cursor = null;
		ReturnCodeE result = new ReturnCodeE(100);
		List<ServiceCommitE> serviceCommitEs = new ArrayList<ServiceCommitE>();
		String sql = "select * from Wygl_Service_ServiceCommit where ServiceID = "
				+ serviceID;
		try {
			cursor = rawQuery(sql, result);
			if (result.Code > 0 && cursor != null) {
				serviceCommitEs = ConvertHelper.cursor2VOList(cursor,
						ServiceCommitE.class);
			}
		} catch (Exception ex) {
			LogUtil.d(ex.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

		// Returns the first commit row for the service, or null when none is stored or the query
		// failed.
		if (serviceCommitEs.size() > 0)
			return serviceCommitEs.get(0);
		else
			return null;
	}

	/**
	 * 报事提交数据插入
	 * 
	 * @param serviceCommitE
	 * @return
	 */
	public ReturnCodeE storeServiceCommitE(ServiceCommitE serviceCommitE) {
		ReturnCodeE returnCodeE = new ReturnCodeE(100);

		try {
			db.beginTransaction();
			ContentValues values = Utils.Reflect(serviceCommitE);
			// The whole entity is inserted as a new row, with no check for an existing row with
			// the same ServiceID.
			db.insert("Wygl_Service_ServiceCommit", null, values);

			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (IllegalArgumentException ex) {
			returnCodeE.Code = -100;
			returnCodeE.Summary = ex.getMessage() + ex.getStackTrace();
		} catch (Exception ex) {
			returnCodeE.Code = -100;
			returnCodeE.Summary = ex.getMessage() + ex.getStackTrace();
		}

		return returnCodeE;
	}

	/**
	 * 报事提交数据更新
	 * 
	 * @param serviceCommitE
	 * @return
	 */
	public ReturnCodeE updateServiceCommitE(ServiceCommitE serviceCommitE) {
		ReturnCodeE returnCodeE = new ReturnCodeE(100);

		try {
			db.beginTransaction();
			ContentValues values = Utils.Reflect(serviceCommitE);
			String strWhereForUpdate = "ServiceID=?";
			// Matches by ServiceID, so the fields are written onto every commit row of that
			// service.
			db.update("Wygl_Service_ServiceCommit", values,
					strWhereForUpdate,
					new String[] { String.valueOf(serviceCommitE.ServiceID) });

			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (IllegalArgumentException ex) {
			returnCodeE.Code = -100;
			returnCodeE.Summary = ex.getMessage() + ex.getStackTrace();
		} catch (Exception ex) {
			returnCodeE.Code = -100;
			returnCodeE.Summary = ex.getMessage() + ex.getStackTrace();
		}

		return returnCodeE;
	}

	/**
	 * Deletes every commit row of one service inside its own transaction; deleteServiceCommit does
	 * the same for a comma-separated list of ids.
	 */
	public ReturnCodeE dellServiceCommitByServiceID(int serviceID) {
		ReturnCodeE returnCodeE = new ReturnCodeE(100);
		try {
			db.beginTransaction();
			String sql = "Delete  from Wygl_Service_ServiceCommit where ServiceID = "
					+ serviceID;
			exeSQL(sql);
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (IllegalArgumentException ex) {
			returnCodeE.Code = -100;
			returnCodeE.Summary = ex.getMessage() + ex.getStackTrace();
		} catch (Exception ex) {
			returnCodeE.Code = -100;
			returnCodeE.Summary = ex.getMessage() + ex.getStackTrace();
		}
		return returnCodeE;

	}
}
