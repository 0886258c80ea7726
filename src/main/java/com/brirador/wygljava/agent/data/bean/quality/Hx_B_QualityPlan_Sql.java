/*
 * Stores quality-check plans in a local SQLite database and reads, counts, updates and deletes
 * them for two parallel table families. The Hx_Quality_* tables link children to a plan by TaskID;
 * the Quality_Supervise_* tables mostly use PlanID. Nearly every operation exists once per family
 * with the same shape. One shared instance, reached through getInstance, opens a writable handle
 * in its constructor, and the write methods run their transactions on it. Read methods pass a
 * ReturnCodeE into rawQuery, require Code > 0 and a non-null cursor, and map rows into entity
 * lists through ConvertHelper. Write methods report 100 on success or -100 with the exception
 * text.
 */
package com.brirador.wygljava.agent.data.bean.quality;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.Toast;

import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckContent;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckDetailE_Save;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckPoint;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckPointType;
import com.brirador.wygljava.agent.data.entity.quality.HxItemProblem;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.util.ConvertHelper;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Helper over one SQLite database file; rawQuery, exeSQL and getFromAssets come from
 * DatabaseHelperBase.
 */
public class Hx_B_QualityPlan_Sql extends DatabaseHelperBase
{
	/**
	 * Database file name is looked up in the shared Constants map under the key hx_quality_check,
	 * so the name is decided outside this class.
	 */
	private static final String DB_NAME = Constants.ALL_Sqlite_DB.get("hx_quality_check");
	/**
	 * Schema version handed to the helper base; since onUpgrade does nothing, raising it would not
	 * alter existing tables.
	 */
	private static final int version = 1;
	/**
	 * Context used only by onCreate to show a Toast; the one-argument constructor sets it before
	 * the database is opened.
	 */
	Context CONTEXT = null;
	/**
	 * Process-wide instance, created lazily by getInstance and dropped by destroyInstance.
	 */
	private static Hx_B_QualityPlan_Sql mInstance = null;

	/**
	 * Writable handle opened once in the constructor and reused by every method here that begins a
	 * transaction or calls insert, update or execSQL directly.
	 */
	SQLiteDatabase db = null;

	/**
	 * Left empty, so a version change keeps the tables exactly as onCreate built them.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/**
	 * Main constructor, used by getInstance. CONTEXT must be assigned before getWritableDatabase,
	 * because opening a database file that does not yet exist calls onCreate, which needs the
	 * context for its Toast.
	 */
	public Hx_B_QualityPlan_Sql(Context context)
	{
		super(context, DB_NAME, null, version);
		CONTEXT = context;
		db = super.getWritableDatabase();
	}

	/**
	 * Passes its arguments straight to the base helper and leaves CONTEXT and db null, so an
	 * instance built this way cannot run the methods that use db.
	 */
	public Hx_B_QualityPlan_Sql(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}

	/**
	 * Synchronized so two threads asking at once still get one helper. The application context is
	 * stored rather than the caller's, so the singleton does not hold on to a short-lived screen
	 * context.
	 */
	public synchronized static Hx_B_QualityPlan_Sql getInstance(Context context)
	{
		if (mInstance == null)
		{
			mInstance = new Hx_B_QualityPlan_Sql(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Only forgets the reference and does not close the database; the next getInstance builds a
	 * fresh helper that opens it again.
	 */
	public synchronized static void destroyInstance()
	{
		mInstance = null;
	}

	/**
	 * Turns comma-separated text such as a, 'b' ,c into the SQL list 'a','b','c' for use inside IN
	 * (...). Each piece is trimmed, and one enclosing pair of single quotes is removed so
	 * already-quoted input is not quoted twice. DatabaseUtils.sqlEscapeString then re-quotes the
	 * piece and doubles any inner quote. A value that itself contains a comma is split into two
	 * entries.
	 */
	private static String toSqlInList(String values)
	{
		StringBuilder builder = new StringBuilder();
		// The limit of -1 keeps trailing empty pieces, so a,b, yields three entries instead of
		// two.
		for (String value : values.split(",", -1))
		{
			String item = value.trim();
			// The length check keeps a lone quote character from being treated as an enclosing
			// pair.
			if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'"))
				item = item.substring(1, item.length() - 1);
			if (builder.length() > 0)
				builder.append(",");
			builder.append(DatabaseUtils.sqlEscapeString(item));
		}
		return builder.toString();
	}

	/**
	 * Runs once, when the database file is first created. The asset script is split on semicolons
	 * and executed statement by statement, so the script must not contain a semicolon inside a
	 * string literal. A Code of zero or below is shown to the user as a long Toast.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		ReturnCodeE result = exeSQL(db, getFromAssets("hx_quality_check.sql").split(";"));
		if (result.Code <= 0)
			Toast.makeText(CONTEXT, result.Summary, Toast.LENGTH_LONG).show();
	}

	/**
	 * Passing -1 as the item ID skips the problem query, so the returned plan has an empty
	 * ItemProblemList.
	 */
	public HX_B_QualityCheck GetPlanByQueryID(int iPlanID, ReturnCodeE Result)
	{
		return GetPlanByQueryID(iPlanID, -1, Result);
	}

	/**
	 * Supervise counterpart; -1 likewise leaves SpecialItemProblemList empty.
	 */
	public HX_B_QualityCheck GetSupervisePlanByQueryID(int iPlanID, ReturnCodeE Result)
	{
		return GetSupervisePlanByQueryID(iPlanID, -1, Result);
	}

	/**
	 * Builds one plan with its children from up to four queries that all report into the same
	 * Result. Returns null if the plan row is missing or the first query fails. After that, a
	 * failing child query gives an empty list rather than null, so the plan is still returned and
	 * Result holds the status of the last query run. Problems are loaded only when iPlanItemID is
	 * zero or more, and they must match both that content ID and the plan's TaskID.
	 */
	public HX_B_QualityCheck GetPlanByQueryID(int iPlanID, int iPlanItemID, ReturnCodeE Result)
	{
		Cursor cursor = rawQuery(
				String.format("select * from Hx_Quality_Check where ID = %d", iPlanID), Result);
		List<HX_B_QualityCheck> list = Result.Code > 0 && cursor != null ? ConvertHelper
				.cursor2VOList(cursor, HX_B_QualityCheck.class) : null;
		if (list == null || list.size() == 0)
			return null;

		// Child rows are keyed by TaskID, which holds the plan's ID value.
		cursor = rawQuery(
				String.format("select * from Hx_Quality_CheckPoint where TaskID = %d",
						list.get(0).ID), Result);
		List<HxCheckPoint> listCheckPoint = (Result.Code > 0 && cursor != null) ? ConvertHelper
				.cursor2VOList(cursor, HxCheckPoint.class) : new ArrayList<HxCheckPoint>();
		list.get(0).CheckPointList = new ArrayList<HxCheckPoint>(listCheckPoint);

		cursor = rawQuery(
				String.format("select * from Hx_Quality_CheckContent where TaskID = %d",
						list.get(0).ID), Result);
		List<HxCheckContent> listCheckContent = (Result.Code > 0 && cursor != null) ? ConvertHelper
				.cursor2VOList(cursor, HxCheckContent.class) : new ArrayList<HxCheckContent>();
		list.get(0).CheckContentList = new ArrayList<HxCheckContent>(listCheckContent);

		if (iPlanItemID >= 0)
		{
			cursor = rawQuery(
					String.format(
							"select * from Hx_Quality_ItemProblem where CheckContentID = %d and TaskID = %d",
							iPlanItemID, iPlanID), Result);
			List<HxItemProblem> listProblem = (Result.Code > 0 && cursor != null) ? ConvertHelper
					.cursor2VOList(cursor, HxItemProblem.class) : new ArrayList<HxItemProblem>();
			list.get(0).ItemProblemList = new ArrayList<HxItemProblem>(listProblem);
		}
		else
		{
			list.get(0).ItemProblemList = new ArrayList<HxItemProblem>();
		}
		return list.get(0);
	}

	/**
	 * Same assembly as GetPlanByQueryID over the Quality_Supervise tables. There, children are
	 * keyed by PlanID and land in the Special* lists instead of the plain ones.
	 */
	public HX_B_QualityCheck GetSupervisePlanByQueryID(int iPlanID, int iPlanItemID,
			ReturnCodeE Result)
	{
		Cursor cursor = rawQuery(
				String.format("select * from Quality_Supervise_Check where ID = %d", iPlanID),
				Result);
		List<HX_B_QualityCheck> list = Result.Code > 0 && cursor != null ? ConvertHelper
				.cursor2VOList(cursor, HX_B_QualityCheck.class) : null;
		if (list == null || list.size() == 0)
			return null;

		cursor = rawQuery(
				String.format(
						"select * from Quality_Supervise_CheckPoint where PlanID = %d",
						list.get(0).ID), Result);
		List<HxCheckPoint> listCheckPoint = (Result.Code > 0 && cursor != null) ? ConvertHelper
				.cursor2VOList(cursor, HxCheckPoint.class) : new ArrayList<HxCheckPoint>();
		list.get(0).SpecialCheckPointList = new ArrayList<HxCheckPoint>(listCheckPoint);

		cursor = rawQuery(
				String.format(
						"select * from Quality_Supervise_CheckContent where PlanID = %d",
						list.get(0).ID), Result);
		List<HxCheckContent> listCheckContent = (Result.Code > 0 && cursor != null) ? ConvertHelper
				.cursor2VOList(cursor, HxCheckContent.class) : new ArrayList<HxCheckContent>();
		list.get(0).SpecialCheckContentList = new ArrayList<HxCheckContent>(listCheckContent);

		if (iPlanItemID >= 0)
		{
			cursor = rawQuery(
					String.format(
							"select * from Quality_Supervise_ItemProblem where CheckContentID = %d and PlanID = %d",
							iPlanItemID, iPlanID), Result);
			List<HxItemProblem> listProblem = (Result.Code > 0 && cursor != null) ? ConvertHelper
					.cursor2VOList(cursor, HxItemProblem.class) : new ArrayList<HxItemProblem>();
			list.get(0).SpecialItemProblemList = new ArrayList<HxItemProblem>(listProblem);
		}
		else
		{
			list.get(0).SpecialItemProblemList = new ArrayList<HxItemProblem>();
		}
		return list.get(0);
	}

	/**
	 * Returns full plans with their points and contents but no problems, keeping only those whose
	 * IsUpload is 1. Each row is read again through GetPlanByQueryID, which runs three queries per
	 * plan, so a table of 10 plans costs 1 + 3 × 10 = 31 queries. getPlanUpload gets the same rows
	 * with one query but without children.
	 */
	public List<HX_B_QualityCheck> GetPlanLocal(ReturnCodeE Result)
	{
		Cursor cursor = rawQuery("select * from Hx_Quality_Check ", Result);
		List<HX_B_QualityCheck> list = Result.Code > 0 && cursor != null ? ConvertHelper
				.cursor2VOList(cursor, HX_B_QualityCheck.class) : null;
		if (list == null || list.size() == 0)
		{
			// An empty table and a failed query both yield an empty list, never null.
			return new ArrayList<HX_B_QualityCheck>();
		}
		else
		{
			List<HX_B_QualityCheck> list_Temp = new ArrayList<HX_B_QualityCheck>();
			for (HX_B_QualityCheck temp : list)
			{
				HX_B_QualityCheck temp1 = GetPlanByQueryID(temp.ID, Result);
				if (temp1 != null && temp1.IsUpload == 1)
					list_Temp.add(temp1);
			}
			return list_Temp;
		}
	}

	/**
	 * Plans flagged for upload, read as bare rows without their children; a failed query gives an
	 * empty list.
	 */
	public List<HX_B_QualityCheck> getPlanUpload(ReturnCodeE Result)
	{
		Cursor cursor = rawQuery("select * from Hx_Quality_Check where IsUpload = 1", Result);
		List<HX_B_QualityCheck> list = Result.Code > 0 && cursor != null ? ConvertHelper
				.cursor2VOList(cursor, HX_B_QualityCheck.class) : null;
		if (list == null)
		{
			return new ArrayList<HX_B_QualityCheck>();
		}
		return list;
	}

	/**
	 * Supervise counterpart of getPlanUpload.
	 */
	public List<HX_B_QualityCheck> getSupervisePlanUpload(ReturnCodeE Result)
	{
		Cursor cursor = rawQuery("select * from Quality_Supervise_Check where IsUpload = 1",
				Result);
		List<HX_B_QualityCheck> list = Result.Code > 0 && cursor != null ? ConvertHelper
				.cursor2VOList(cursor, HX_B_QualityCheck.class) : null;
		if (list == null)
		{
			return new ArrayList<HX_B_QualityCheck>();
		}
		return list;
	}

	/**
	 * Counts the items of one task that are not soft-deleted. A count query returns one row even
	 * when nothing matches, so moveToNext lands on a value of 0 in that case. Any exception is
	 * printed and the method returns 0. The finally block closes the cursor whenever one was
	 * opened.
	 */
	public int getUploadCheckItemCount(long taskID, ReturnCodeE Result)
	{
		Cursor cursor = null;
		int iCount = 0;
		try
		{
			String sql = "select count(*) from Hx_Quality_Check_Item where QualityTaskID = "
					+ taskID + " and IsDelete = 0";
			cursor = rawQuery(sql, Result);
			if (Result.Code > 0 && cursor != null)
			{
				cursor.moveToNext();
				iCount = cursor.getInt(0);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return iCount;
	}

	/**
	 * Supervise counterpart, counted on the QualityTaskID column of the supervise item table.
	 */
	public int getSuperviseUploadCheckItemCount(long taskID, ReturnCodeE Result)
	{
		Cursor cursor = null;
		int iCount = 0;
		try
		{
			String sql = "select count(*) from Quality_Supervise_Check_Item where QualityTaskID = "
					+ taskID + " and IsDelete = 0";
			cursor = rawQuery(sql, Result);
			if (Result.Code > 0 && cursor != null)
			{
				cursor.moveToNext();
				iCount = cursor.getInt(0);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return iCount;
	}

	/**
	 * Counts plans whose IsChecked is anything but 1. A positive ID narrows the count to that
	 * PrecinctID; zero or a negative ID counts every plan. Rows whose IsChecked is NULL are not
	 * counted, since NULL != 1 is not true in SQL.
	 */
	public int getUnCheckedCount(int iRectificationID, ReturnCodeE Result)
	{
		Cursor cursor = null;
		if (iRectificationID > 0)
		{
			cursor = rawQuery(
					"select count(*) from Hx_Quality_Check where IsChecked != 1 and PrecinctID= "
							+ iRectificationID, Result);
		}
		else
		{
			cursor = rawQuery("select count(*) from Hx_Quality_Check where IsChecked != 1", Result);
		}
		int iCount = 0;
		if (Result.Code > 0 && cursor != null)
		{
			cursor.moveToNext();
			iCount = cursor.getInt(0);
			cursor.close();
		}
		return iCount;
	}

	/**
	 * Supervise counterpart of getUnCheckedCount, with the same positive-ID rule.
	 */
	public int getSuperviseUnCheckedCount(int iRectificationID, ReturnCodeE Result)
	{
		Cursor cursor = null;
		if (iRectificationID > 0)
		{
			cursor = rawQuery(
					"select count(*) from Quality_Supervise_Check where IsChecked != 1 and PrecinctID= "
							+ iRectificationID, Result);
		}
		else
		{
			cursor = rawQuery("select count(*) from Quality_Supervise_Check where IsChecked != 1",
					Result);
		}
		int iCount = 0;
		if (Result.Code > 0 && cursor != null)
		{
			cursor.moveToNext();
			iCount = cursor.getInt(0);
			cursor.close();
		}
		return iCount;
	}

	/**
	 * Counts all local plans, narrowed to one PrecinctID only when the ID is positive.
	 */
	public int getCheckLocalCountByPrecinctID(int iRectificationID, ReturnCodeE Result)
	{
		Cursor cursor = null;
		if (iRectificationID > 0)
		{
			cursor = rawQuery("select count(*) from Hx_Quality_Check where PrecinctID= "
					+ iRectificationID, Result);
		}
		else
		{
			cursor = rawQuery("select count(*) from Hx_Quality_Check", Result);
		}
		int iCount = 0;
		if (Result.Code > 0 && cursor != null)
		{
			cursor.moveToNext();
			iCount = cursor.getInt(0);
			cursor.close();
		}
		return iCount;
	}

	/**
	 * Supervise counterpart of getCheckLocalCountByPrecinctID.
	 */
	public int getSuperviseCheckLocalCountByPrecinctID(int iRectificationID, ReturnCodeE Result)
	{
		Cursor cursor = null;
		if (iRectificationID > 0)
		{
			cursor = rawQuery("select count(*) from Quality_Supervise_Check where PrecinctID= "
					+ iRectificationID, Result);
		}
		else
		{
			cursor = rawQuery("select count(*) from Quality_Supervise_Check", Result);
		}
		int iCount = 0;
		if (Result.Code > 0 && cursor != null)
		{
			cursor.moveToNext();
			iCount = cursor.getInt(0);
			cursor.close();
		}
		return iCount;
	}

	/**
	 * Counts plans with IsUpload = 1, the flag that setPlanDetailIsImprove raises and
	 * updateHX_B_QualityCheck_uploadCallBack clears.
	 */
	public int getUploadCount(ReturnCodeE Result)
	{
		Cursor cursor = rawQuery("select count(*) from Hx_Quality_Check where IsUpload = 1", Result);
		int iCount = 0;
		if (Result.Code > 0 && cursor != null)
		{
			cursor.moveToNext();
			iCount = cursor.getInt(0);
			cursor.close();
		}
		return iCount;
	}

	public int getSuperviseUploadCount(ReturnCodeE Result)
	{
		Cursor cursor = rawQuery(
				"select count(*) from Quality_Supervise_Check where IsUpload = 1", Result);
		int iCount = 0;
		if (Result.Code > 0 && cursor != null)
		{
			cursor.moveToNext();
			iCount = cursor.getInt(0);
			cursor.close();
		}
		return iCount;
	}

	/**
	 * Total number of plan rows, with no filter.
	 */
	public int getLocalCount(ReturnCodeE Result)
	{
		Cursor cursor = rawQuery("select count(*) from Hx_Quality_Check", Result);
		int iCount = 0;
		if (Result.Code > 0 && cursor != null)
		{
			cursor.moveToNext();
			iCount = cursor.getInt(0);
			cursor.close();
		}
		return iCount;
	}

	public int getSuperviseLocalCount(ReturnCodeE Result)
	{
		Cursor cursor = rawQuery("select count(*) from Quality_Supervise_Check", Result);
		int iCount = 0;
		if (Result.Code > 0 && cursor != null)
		{
			cursor.moveToNext();
			iCount = cursor.getInt(0);
			cursor.close();
		}
		return iCount;
	}

	/**
	 * Counts the items of a task marked IsRevise = 1. Unlike getUploadCheckItemCount, this count
	 * includes soft-deleted items.
	 */
	public int getReviseCountByTaskID(int taskID, ReturnCodeE Result)
	{
		Cursor cursor = rawQuery("select count(*) from Hx_Quality_Check_Item where QualityTaskID = "
				+ taskID + " and IsRevise = 1", Result);
		int iCount = 0;
		if (Result.Code > 0 && cursor != null)
		{
			cursor.moveToNext();
			iCount = cursor.getInt(0);
			cursor.close();
		}
		return iCount;
	}

	/**
	 * Supervise counterpart of getReviseCountByTaskID.
	 */
	public int getSuperviseReviseCountByTaskID(int taskID, ReturnCodeE Result)
	{
		Cursor cursor = rawQuery(
				"select count(*) from Quality_Supervise_Check_Item where QualityTaskID = "
						+ taskID + " and IsRevise = 1", Result);
		int iCount = 0;
		if (Result.Code > 0 && cursor != null)
		{
			cursor.moveToNext();
			iCount = cursor.getInt(0);
			cursor.close();
		}
		return iCount;
	}

	/**
	 * Builds a filtered, sorted and paged plan query. Each filter is added only for its listed
	 * values, so any other value switches it off; the leading 1=1 lets every filter start with
	 * "and". Paging is zero-based: iCount 20 with iCurrPage 2 gives limit 20 offset 40, which is
	 * rows 41 to 60.
	 */
	public List<HX_B_QualityCheck> GetPlanLocalByParams(int iOrder, int iCheckState,
			int cycleType1, int iDelayFlag, int iStartTime, int iEndTime, int iCount,
			int iCurrPage, int iRectificationID, ReturnCodeE Result)
	{
		StringBuilder sqlBuilder = new StringBuilder("select * from Hx_Quality_Check where 1=1 ");
		// Unlike the count methods, any nonzero ID filters here, negative ones included.
		if (iRectificationID != 0)
			sqlBuilder.append(" and PrecinctID=" + iRectificationID);

		// State 1 selects IsChecked 1, states 0 and 2 both select IsChecked 0 or 2, and any other
		// state applies no filter.
		if (iCheckState == 0 || iCheckState == 1 || iCheckState == 2)
			sqlBuilder.append(" and IsChecked in (" + (iCheckState == 1 ? "1" : "0,2") + ")");

		// Only cycle types 1 to 8 filter; any other value, such as 0, returns every cycle.
		if (cycleType1 == 1 || cycleType1 == 2 || cycleType1 == 3 || cycleType1 == 4
				|| cycleType1 == 5 || cycleType1 == 6 || cycleType1 == 7 || cycleType1 == 8)
			sqlBuilder.append(" and CycleType=" + cycleType1);
		if (iDelayFlag == 1 || iDelayFlag == 0)
			sqlBuilder.append(" and IsDelay=" + iDelayFlag);

		// Both -99 and -1 mean no start-date filter. Otherwise PlanStartDate must be at or after
		// the DataUtils value for (-iStartTime, 0) and before its value for (0, 24). The bounds
		// are inserted as quoted literals, so stored dates must order the same way as the
		// DataUtils output.
		if (iStartTime != -99 && iStartTime != -1)
		{
			sqlBuilder.append(" and PlanStartDate>='"
					+ DataUtils.getDateTimeInMillisBeforeOrAfterToday(-iStartTime, 0) + "'");
			sqlBuilder.append(" and PlanStartDate<'"
					+ DataUtils.getDateTimeInMillisBeforeOrAfterToday(0, 24) + "'");
		}

		// Mirrors the start window. PlanEndDate must be at or after the (0, 0) value and before
		// the value for (iEndTime, 24); -99 and -1 again disable the filter.
		if (iEndTime != -99 && iEndTime != -1)
		{
			sqlBuilder.append(" and PlanEndDate<'"
					+ DataUtils.getDateTimeInMillisBeforeOrAfterToday(iEndTime, 24) + "'");
			sqlBuilder.append(" and PlanEndDate>='"
					+ DataUtils.getDateTimeInMillisBeforeOrAfterToday(0, 0) + "'");
		}

		// Orders 2 to 4 break ties by ItemCode; any order outside 1 to 4 falls back to ID.
		if (iOrder == 1)
		{
			sqlBuilder.append(" Order By ItemCode");
		}
		else if (iOrder == 2)
		{
			sqlBuilder.append(" Order By PlanStartDate, ItemCode");
		}
		else if (iOrder == 3)
		{
			sqlBuilder.append(" Order By PlanEndDate, ItemCode");
		}
		else if (iOrder == 4)
		{
			sqlBuilder.append(" Order By ClassType, ItemCode");
		}
		else
		{
			sqlBuilder.append(" Order By ID");
		}
		sqlBuilder.append(" limit " + iCount);
		sqlBuilder.append(" offset " + iCount * iCurrPage);
		Cursor cursor = rawQuery(sqlBuilder.toString(), Result);
		List<HX_B_QualityCheck> list = Result.Code > 0 && cursor != null ? ConvertHelper
				.cursor2VOList(cursor, HX_B_QualityCheck.class) : null;
		if (list == null)
		{
			return new ArrayList<HX_B_QualityCheck>();
		}
		return list;
	}

	/**
	 * Same builder as GetPlanLocalByParams on the supervise table, but without the cycle-type
	 * filter. Paging and the -99/-1 date sentinels behave the same way.
	 */
	public List<HX_B_QualityCheck> GetSupervisePlanLocalByParams(int iOrder, int iCheckState,
			int iDelayFlag, int iStartTime, int iEndTime, int iCount, int iCurrPage,
			int iRectificationID, ReturnCodeE Result)
	{
		StringBuilder sqlBuilder = new StringBuilder(
				"select * from Quality_Supervise_Check where 1=1 ");
		if (iRectificationID != 0)
			sqlBuilder.append(" and PrecinctID=" + iRectificationID);

		if (iCheckState == 0 || iCheckState == 1 || iCheckState == 2)
			sqlBuilder.append(" and IsChecked in (" + (iCheckState == 1 ? "1" : "0,2") + ")");

		if (iDelayFlag == 1 || iDelayFlag == 0)
			sqlBuilder.append(" and IsDelay=" + iDelayFlag);

		if (iStartTime != -99 && iStartTime != -1)
		{
			sqlBuilder.append(" and PlanStartDate>='"
					+ DataUtils.getDateTimeInMillisBeforeOrAfterToday(-iStartTime, 0) + "'");
			sqlBuilder.append(" and PlanStartDate<'"
					+ DataUtils.getDateTimeInMillisBeforeOrAfterToday(0, 24) + "'");
		}

		if (iEndTime != -99 && iEndTime != -1)
		{
			sqlBuilder.append(" and PlanEndDate<'"
					+ DataUtils.getDateTimeInMillisBeforeOrAfterToday(iEndTime, 24) + "'");
			sqlBuilder.append(" and PlanEndDate>='"
					+ DataUtils.getDateTimeInMillisBeforeOrAfterToday(0, 0) + "'");
		}

		if (iOrder == 1)
		{
			sqlBuilder.append(" Order By ItemCode");
		}
		else if (iOrder == 2)
		{
			sqlBuilder.append(" Order By PlanStartDate, ItemCode");
		}
		else if (iOrder == 3)
		{
			sqlBuilder.append(" Order By PlanEndDate, ItemCode");
		}
		else if (iOrder == 4)
		{
			sqlBuilder.append(" Order By ClassType, ItemCode");
		}
		else
		{
			sqlBuilder.append(" Order By ID");
		}
		sqlBuilder.append(" limit " + iCount);
		sqlBuilder.append(" offset " + iCount * iCurrPage);
		Cursor cursor = rawQuery(sqlBuilder.toString(), Result);
		List<HX_B_QualityCheck> list = Result.Code > 0 && cursor != null ? ConvertHelper
				.cursor2VOList(cursor, HX_B_QualityCheck.class) : null;
		if (list == null)
		{
			return new ArrayList<HX_B_QualityCheck>();
		}
		return list;
	}

	/**
	 * Returns the plan with the lowest ID whose IsChecked is 0 or 2, the same pair the list filter
	 * uses for states 0 and 2. Returns null when no such plan exists or the query fails.
	 */
	public HX_B_QualityCheck GetLastPlanLocal(ReturnCodeE Result)
	{
		Cursor cursor = rawQuery("select * from Hx_Quality_Check where IsChecked in (0,2)"
				+ " Order By ID limit 1", Result);
		List<HX_B_QualityCheck> list = Result.Code > 0 && cursor != null ? ConvertHelper
				.cursor2VOList(cursor, HX_B_QualityCheck.class) : null;
		if (list == null || list.isEmpty())
			return null;
		return list.get(0);
	}

	/**
	 * Overwrites the plan row whose ID matches item.ID with every value Utils.Reflect takes from
	 * the item. The status is in the returned object, not the one passed in: 100 on success, or
	 * -100 with the message. If no row matches, update changes nothing and the method still
	 * reports 100.
	 */
	public ReturnCodeE updateHX_B_QualityCheck(HX_B_QualityCheck item, ReturnCodeE Result)
	{
		ReturnCodeE returnCode = new ReturnCodeE(100);
		db.beginTransaction();
		try
		{
			ContentValues value = new ContentValues();
			value = Utils.Reflect(item);
			String[] args = { String.valueOf(item.ID) };
			// The ID is bound as a ? argument rather than pasted into the where clause.
			db.update("Hx_Quality_Check", value, "ID=?", args);
			// Marking success before endTransaction is what commits. An exception skips this line,
			// so the finally block ends the transaction without committing.
			db.setTransactionSuccessful();
		}
		catch (IllegalArgumentException e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		catch (Exception e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		finally
		{
			db.endTransaction();
		}
		return returnCode;
	}

	/**
	 * Supervise counterpart, updating Quality_Supervise_Check by ID.
	 */
	public ReturnCodeE updateB_SuperviseQualityCheck(HX_B_QualityCheck item, ReturnCodeE Result)
	{
		ReturnCodeE returnCode = new ReturnCodeE(100);
		db.beginTransaction();
		try
		{
			ContentValues value = new ContentValues();
			value = Utils.Reflect(item);
			String[] args = { String.valueOf(item.ID) };
			db.update("Quality_Supervise_Check", value, "ID=?", args);
			db.setTransactionSuccessful();
		}
		catch (IllegalArgumentException e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		catch (Exception e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		finally
		{
			db.endTransaction();
		}
		return returnCode;
	}

	/**
	 * Clears IsUpload for one plan, the flag setPlanDetailIsImprove raises, so getPlanUpload and
	 * getUploadCount stop returning that plan. Only that column is written; the rest of the row is
	 * untouched.
	 */
	public ReturnCodeE updateHX_B_QualityCheck_uploadCallBack(int planID, ReturnCodeE Result)
	{
		ReturnCodeE returnCode = new ReturnCodeE(100);
		try
		{
			db.beginTransaction();
			ContentValues value = new ContentValues();
			value.put("IsUpload", 0);
			String[] args = { String.valueOf(planID) };
			db.update("Hx_Quality_Check", value, "ID=?", args);
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		catch (IllegalArgumentException e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		catch (Exception e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		return returnCode;
	}

	/**
	 * Supervise counterpart, clearing IsUpload on Quality_Supervise_Check.
	 */
	public ReturnCodeE updateB_SuperviseQualityCheck_uploadCallBack(int planID, ReturnCodeE Result)
	{
		ReturnCodeE returnCode = new ReturnCodeE(100);
		try
		{
			db.beginTransaction();
			ContentValues value = new ContentValues();
			value.put("IsUpload", 0);
			String[] args = { String.valueOf(planID) };
			db.update("Quality_Supervise_Check", value, "ID=?", args);
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		catch (IllegalArgumentException e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		catch (Exception e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		return returnCode;
	}

	/**
	 * Maps each given plan to its local copy when one exists by ID, and otherwise keeps the given
	 * object. The result therefore has the same length and order as itemList. Local copies carry
	 * points and contents but empty problem lists. Nothing is written; the transaction only groups
	 * the reads.
	 */
	public List<HX_B_QualityCheck> Get_DownPlanFromLocal(List<HX_B_QualityCheck> itemList,
			ReturnCodeE Result)
	{
		ReturnCodeE returnCode = new ReturnCodeE(100);
		List<HX_B_QualityCheck> list_Return = new ArrayList<HX_B_QualityCheck>();
		try
		{
			db.beginTransaction();
			for (HX_B_QualityCheck item : itemList)
			{
				ContentValues value = new ContentValues();
				// The local status object is handed to each lookup, so a failed lookup does not
				// change the Result the caller passed in.
				HX_B_QualityCheck itemTemp = GetPlanByQueryID(item.ID, returnCode);
				if (itemTemp != null)
					list_Return.add(itemTemp);
				else
					list_Return.add(item);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		catch (IllegalArgumentException e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		catch (Exception e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		return list_Return;
	}

	/**
	 * Inserts a downloaded plan row and its point, content and problem rows in one transaction,
	 * skipping any child list that is null.
	 */
	public ReturnCodeE Save_DownPlanFromLocal(HX_B_QualityCheck item, ReturnCodeE Result)
	{
		ReturnCodeE returnCode = new ReturnCodeE(100);
		db.beginTransaction();
		try
		{
			ContentValues value = new ContentValues();
			value = Utils.Reflect(item);
			// SQLiteDatabase.insert reports a failed row, such as a constraint conflict, by
			// returning -1 instead of throwing. The other rows still commit and the method still
			// returns 100.
			db.insert("Hx_Quality_Check", null, value);

			if (item.CheckPointList != null)
			{
				for (HxCheckPoint temp : item.CheckPointList)
				{
					value = Utils.Reflect(temp);
					db.insert("Hx_Quality_CheckPoint", null, value);
				}
			}
			if (item.CheckContentList != null)
			{
				for (HxCheckContent temp : item.CheckContentList)
				{
					value = Utils.Reflect(temp);
					db.insert("Hx_Quality_CheckContent", null, value);
				}
			}

			if (item.ItemProblemList != null)
			{
				for (HxItemProblem temp : item.ItemProblemList)
				{
					value = Utils.Reflect(temp);
					db.insert("Hx_Quality_ItemProblem", null, value);
				}
			}
			db.setTransactionSuccessful();
		}
		catch (IllegalArgumentException e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		catch (Exception e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		finally
		{
			db.endTransaction();
		}
		return returnCode;
	}

	/**
	 * Supervise counterpart, storing the Special* lists in the Quality_Supervise tables.
	 */
	public ReturnCodeE Save_SuperviseDownPlanFromLocal(HX_B_QualityCheck item, ReturnCodeE Result)
	{
		ReturnCodeE returnCode = new ReturnCodeE(100);
		db.beginTransaction();
		try
		{
			ContentValues value = new ContentValues();
			value = Utils.Reflect(item);
			db.insert("Quality_Supervise_Check", null, value);

			if (item.SpecialCheckPointList != null)
			{
				for (HxCheckPoint temp : item.SpecialCheckPointList)
				{
					value = Utils.Reflect(temp);
					db.insert("Quality_Supervise_CheckPoint", null, value);
				}
			}
			if (item.SpecialCheckContentList != null)
			{
				for (HxCheckContent temp : item.SpecialCheckContentList)
				{
					value = Utils.Reflect(temp);
					db.insert("Quality_Supervise_CheckContent", null, value);
				}
			}

			if (item.SpecialItemProblemList != null)
			{
				for (HxItemProblem temp : item.SpecialItemProblemList)
				{
					value = Utils.Reflect(temp);
					db.insert("Quality_Supervise_ItemProblem", null, value);
				}
			}
			db.setTransactionSuccessful();
		}
		catch (IllegalArgumentException e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		catch (Exception e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		finally
		{
			db.endTransaction();
		}
		return returnCode;
	}

	/**
	 * Replaces the whole point-type table with the given list, so the delete and the inserts are
	 * committed together and an empty list leaves the table empty. Unlike most writers here, it
	 * sets and returns the caller's own Result.
	 */
	public ReturnCodeE Get_DownCheckPointType(List<HxCheckPointType> list, ReturnCodeE Result)
	{
		Result.Code = 100;
		try
		{
			db.beginTransaction();
			db.execSQL("delete from Hx_Quality_CheckPointType");
			ContentValues value = new ContentValues();
			for (HxCheckPointType item : list)
			{
				value = Utils.Reflect(item);
				db.insert("Hx_Quality_CheckPointType", null, value);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		catch (IllegalArgumentException e)
		{
			Result.Code = -100;
			Result.Summary = e.getMessage() + e.getStackTrace();
		}
		catch (Exception e)
		{
			Result.Code = -100;
			Result.Summary = e.getMessage() + e.getStackTrace();
		}
		return Result;
	}

	/**
	 * Supervise counterpart, replacing Quality_Supervise_CheckPointType.
	 */
	public ReturnCodeE Get_SuperviseDownCheckPointType(List<HxCheckPointType> list,
			ReturnCodeE Result)
	{
		Result.Code = 100;
		try
		{
			db.beginTransaction();
			db.execSQL("delete from Quality_Supervise_CheckPointType");
			ContentValues value = new ContentValues();
			for (HxCheckPointType item : list)
			{
				value = Utils.Reflect(item);
				db.insert("Quality_Supervise_CheckPointType", null, value);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		catch (IllegalArgumentException e)
		{
			Result.Code = -100;
			Result.Summary = e.getMessage() + e.getStackTrace();
		}
		catch (Exception e)
		{
			Result.Code = -100;
			Result.Summary = e.getMessage() + e.getStackTrace();
		}
		return Result;
	}

	/**
	 * Stores each downloaded detail whose Guid is not yet present, through
	 * Save_DownPlanDetailFromLocal, and leaves existing ones untouched. Running it twice with the
	 * same list therefore adds nothing the second time. Each save opens its own transaction nested
	 * inside this one. The returned status is the local one given to the lookups and saves, not
	 * the Result argument.
	 */
	public ReturnCodeE Get_DownPlanDetailFromLocal(List<HX_B_QualityCheck_Detail> list,
			ReturnCodeE Result)
	{
		ReturnCodeE returnCode = new ReturnCodeE(100);
		List<HX_B_QualityCheck_Detail> list_Temp = new ArrayList<HX_B_QualityCheck_Detail>();
		try
		{
			db.beginTransaction();
			for (HX_B_QualityCheck_Detail item : list)
			{
				HX_B_QualityCheck_Detail itemTemp = GetPlanDetailSignalByQueryID(item.Guid, returnCode);
				// A missing Guid is the only case that writes; an existing row is kept even if the
				// downloaded copy differs.
				if (itemTemp == null)
				{
					if (Save_DownPlanDetailFromLocal(item, returnCode).Code == 100)
						list_Temp.add(item);
				}
				else
				{
					list_Temp.add(itemTemp);
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		catch (IllegalArgumentException e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		catch (Exception e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		return returnCode;
	}

	/**
	 * Supervise counterpart, checking Guids in Quality_Supervise_Check_Item.
	 */
	public ReturnCodeE Get_SuperviseDownPlanDetailFromLocal(List<HX_B_QualityCheck_Detail> list,
			ReturnCodeE Result)
	{
		ReturnCodeE returnCode = new ReturnCodeE(100);
		List<HX_B_QualityCheck_Detail> list_Temp = new ArrayList<HX_B_QualityCheck_Detail>();
		try
		{
			db.beginTransaction();
			for (HX_B_QualityCheck_Detail item : list)
			{
				HX_B_QualityCheck_Detail itemTemp = GetSupervisePlanDetailSignalByQueryID(
						item.Guid, returnCode);
				if (itemTemp == null)
				{
					if (Save_SuperviseDownPlanDetailFromLocal(item, returnCode).Code == 100)
						list_Temp.add(item);
				}
				else
				{
					list_Temp.add(itemTemp);
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		catch (IllegalArgumentException e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		catch (Exception e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		return returnCode;
	}

	/**
	 * Inserts one detail row in its own transaction; when called inside another transaction, it
	 * nests in that one.
	 */
	public ReturnCodeE Save_DownPlanDetailFromLocal(HX_B_QualityCheck_Detail item,
			ReturnCodeE Result)
	{
		ReturnCodeE returnCode = new ReturnCodeE(100);
		db.beginTransaction();
		try
		{
			ContentValues value = new ContentValues();
			value = Utils.Reflect(item);
			db.insert("Hx_Quality_Check_Item", null, value);
			db.setTransactionSuccessful();
		}
		catch (IllegalArgumentException e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		catch (Exception e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		finally
		{
			db.endTransaction();
		}
		return returnCode;
	}

	/**
	 * Supervise counterpart, inserting into Quality_Supervise_Check_Item.
	 */
	public ReturnCodeE Save_SuperviseDownPlanDetailFromLocal(HX_B_QualityCheck_Detail item,
			ReturnCodeE Result)
	{
		ReturnCodeE returnCode = new ReturnCodeE(100);
		db.beginTransaction();
		try
		{
			ContentValues value = new ContentValues();
			value = Utils.Reflect(item);
			db.insert("Quality_Supervise_Check_Item", null, value);
			db.setTransactionSuccessful();
		}
		catch (IllegalArgumentException e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		catch (Exception e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		finally
		{
			db.endTransaction();
		}
		return returnCode;
	}

	/**
	 * Inserts every detail in one transaction without checking for existing Guids.
	 * Get_DownPlanDetailFromLocal is the variant that skips rows already stored.
	 */
	public ReturnCodeE Save_DownPlanDetailFromLocal(List<HX_B_QualityCheck_Detail> itemList,
			ReturnCodeE Result)
	{
		ReturnCodeE returnCode = new ReturnCodeE(100);
		try
		{
			db.beginTransaction();
			for (HX_B_QualityCheck_Detail item : itemList)
			{
				ContentValues value = new ContentValues();
				value = Utils.Reflect(item);
				db.insert("Hx_Quality_Check_Item", null, value);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		catch (IllegalArgumentException e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		catch (Exception e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		return returnCode;
	}

	/**
	 * Supervise counterpart of the list insert, also without a Guid check.
	 */
	public ReturnCodeE Save_SuperviseDownPlanDetailFromLocal(List<HX_B_QualityCheck_Detail> itemList,
			ReturnCodeE Result)
	{
		ReturnCodeE returnCode = new ReturnCodeE(100);
		try
		{
			db.beginTransaction();
			for (HX_B_QualityCheck_Detail item : itemList)
			{
				ContentValues value = new ContentValues();
				value = Utils.Reflect(item);
				db.insert("Quality_Supervise_Check_Item", null, value);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		catch (IllegalArgumentException e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		catch (Exception e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		return returnCode;
	}

	/**
	 * Loads the items of a task that are not soft-deleted, each with the CheckContent text of the
	 * matching content row. The join matches on task and on ItemID = CheckContentID, so items with
	 * no matching content row are left out. distinct drops the duplicates that would appear if a
	 * content row were stored twice. A failed query gives an empty list.
	 */
	public List<HX_B_QualityCheck_Detail> GetPlanDetailByQueryID(int iPlanID, ReturnCodeE Result)
	{
		String sql = String
				.format(
						"select distinct a.*, b.CheckContent from Hx_Quality_Check_Item a join Hx_Quality_CheckContent b where a.QualityTaskID = %d and a.IsDelete = 0 and a.QualityTaskID = b.TaskID and a.ItemID = b.CheckContentID",
						iPlanID);
		Cursor cursor = rawQuery(sql, Result);
		List<HX_B_QualityCheck_Detail> list = Result.Code > 0 && cursor != null ? ConvertHelper
				.cursor2VOList(cursor, HX_B_QualityCheck_Detail.class) : null;

		if (list == null)
		{
			return new ArrayList<HX_B_QualityCheck_Detail>();
		}
		return list;
	}

	/**
	 * Supervise counterpart, joining on PlanID instead of the task column.
	 */
	public List<HX_B_QualityCheck_Detail> GetSupervisePlanDetailByQueryID(int iPlanID, ReturnCodeE Result)
	{
		String sql = String
				.format(
						"select distinct a.*, b.CheckContent from Quality_Supervise_Check_Item a join Quality_Supervise_CheckContent b where a.PlanID = %d and a.IsDelete = 0 and a.PlanID = b.PlanID and a.ItemID = b.CheckContentID",
						iPlanID);
		Cursor cursor = rawQuery(sql, Result);
		List<HX_B_QualityCheck_Detail> list = Result.Code > 0 && cursor != null ? ConvertHelper
				.cursor2VOList(cursor, HX_B_QualityCheck_Detail.class) : null;

		if (list == null)
		{
			return new ArrayList<HX_B_QualityCheck_Detail>();
		}
		return list;
	}

	//待整改内容列表
	public List<HX_B_QualityChange> GetPlanDetailIsRevise(int iPlanID, int iPageSize, int iPageIndex,
			ReturnCodeE Result)
	{

		// Pages through a task's items that are not soft-deleted and are flagged IsRevise = 1,
		// each with its content text. iPageSize 10 and iPageIndex 3 give limit 10 offset 30. Only
		// the listed columns are selected, so only those reach HX_B_QualityChange.
		String sql = String
				.format(
						"select distinct a.CheckContent, b.ID,b.Guid,b.PlanID,b.QualityTaskID,b.ItemID,b.ItemName,b.PointName,b.IsPass,b.CheckRemark,b.FileID,b.IsImprove,b.IsDelay,b.ReviseType,b.ReviseStateStr,b.CheckContentID,b.ItemPlanID,b.FileCount,b.DeadlineDays,b.ReviseLimit from Hx_Quality_CheckContent a join Hx_Quality_Check_Item b where a.CheckContentID = b.ItemID and b.QualityTaskID = a.TaskID and b.QualityTaskID = %d and b.IsDelete = 0 and b.IsRevise = 1 limit %d offset %d",
						iPlanID, iPageSize, iPageSize*iPageIndex);
		Cursor cursor = rawQuery(sql, Result);
		List<HX_B_QualityChange> list = Result.Code > 0 && cursor != null ? ConvertHelper
				.cursor2VOList(cursor, HX_B_QualityChange.class) : null;

		if (list == null)
		{
			return new ArrayList<HX_B_QualityChange>();
		}
		return list;
	}

	//上传
	public List<HxCheckDetailE_Save> GetUploadPlanHxCheckDetailByQueryID(int iPlanID,
			ReturnCodeE Result)
	{
		// Reads every item row of a task for upload, including rows with IsDelete = 1. Unlike the
		// other list readers, it returns null rather than an empty list when the query fails.
		String sql = String.format("select * from Hx_Quality_Check_Item where QualityTaskID = %d",
				iPlanID);
		Cursor cursor = rawQuery(sql, Result);
		List<HxCheckDetailE_Save> list = Result.Code > 0 && cursor != null ? ConvertHelper
				.cursor2VOList(cursor, HxCheckDetailE_Save.class) : null;

		if (list == null)
		{
			return null;
		}
		return list;
	}

	public List<HxCheckDetailE_Save> GetSuperviseUploadPlanHxCheckDetailByQueryID(int iPlanID,
			ReturnCodeE Result)
	{
		// Supervise counterpart. It filters on QualityTaskID, as the count methods do, whereas
		// GetSupervisePlanDetailByQueryID uses PlanID.
		String sql = String.format("select * from Quality_Supervise_Check_Item where QualityTaskID = %d",
				iPlanID);
		Cursor cursor = rawQuery(sql, Result);
		List<HxCheckDetailE_Save> list = Result.Code > 0 && cursor != null ? ConvertHelper
				.cursor2VOList(cursor, HxCheckDetailE_Save.class) : null;

		if (list == null)
		{
			return null;
		}
		return list;
	}

	public HX_B_QualityCheck_Detail GetPlanDetailSignalByQueryID(String guid, ReturnCodeE Result)
	{
		// The Guid is escaped and quoted. A null guid becomes the text null through
		// String.valueOf, so it matches only a row whose Guid is that literal text. Only the first
		// match is returned.
		String sql = "select * from Hx_Quality_Check_Item where Guid = "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(guid)) + "  ";
		Cursor cursor = rawQuery(sql, Result);
		List<HX_B_QualityCheck_Detail> list = Result.Code > 0 && cursor != null ? ConvertHelper
				.cursor2VOList(cursor, HX_B_QualityCheck_Detail.class) : null;
		if (list == null || list.size() == 0)
			return null;
		return list.get(0);
	}

	/**
	 * Supervise counterpart, looking up Quality_Supervise_Check_Item.
	 */
	public HX_B_QualityCheck_Detail GetSupervisePlanDetailSignalByQueryID(String guid, ReturnCodeE Result)
	{
		String sql = "select * from Quality_Supervise_Check_Item where Guid = "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(guid)) + "  ";
		Cursor cursor = rawQuery(sql, Result);
		List<HX_B_QualityCheck_Detail> list = Result.Code > 0 && cursor != null ? ConvertHelper
				.cursor2VOList(cursor, HX_B_QualityCheck_Detail.class) : null;
		if (list == null || list.size() == 0)
			return null;
		return list.get(0);
	}

	/**
	 * Overwrites the item row with the same Guid using every value Utils.Reflect takes from the
	 * item; the Guid is bound as an argument.
	 */
	public ReturnCodeE updateHX_B_QualityDetailCheck(HX_B_QualityCheck_Detail item, ReturnCodeE Result)
	{
		ReturnCodeE returnCode = new ReturnCodeE(100);
		try
		{
			db.beginTransaction();
			ContentValues value = new ContentValues();
			value = Utils.Reflect(item);
			String[] args = { item.Guid };
			db.update("Hx_Quality_Check_Item", value, "Guid=?", args);
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		catch (IllegalArgumentException e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		catch (Exception e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		return returnCode;
	}

	/**
	 * Supervise counterpart, updating Quality_Supervise_Check_Item by Guid.
	 */
	public ReturnCodeE updateB_SuperviseQualityDetailCheck(HX_B_QualityCheck_Detail item, ReturnCodeE Result)
	{
		ReturnCodeE returnCode = new ReturnCodeE(100);
		try
		{
			db.beginTransaction();
			ContentValues value = new ContentValues();
			value = Utils.Reflect(item);
			String[] args = { item.Guid };
			db.update("Quality_Supervise_Check_Item", value, "Guid=?", args);
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		catch (IllegalArgumentException e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		catch (Exception e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		return returnCode;
	}

	/**
	 * Sets IsImprove = 1 on the listed items, and also sets ReviseStateStr when reviseState is
	 * non-empty. It then raises IsUpload on every plan that owns one of those items. Both updates
	 * go through exeSQL inside one transaction on db, and returnCode keeps only the second
	 * update's status. For example, guids g1,g2 becomes 'g1','g2' in both IN lists.
	 */
	public ReturnCodeE setPlanDetailIsImprove(String guids, String reviseState, ReturnCodeE Result)
	{
		ReturnCodeE returnCode = new ReturnCodeE(100);
		db.beginTransaction();
		try
		{
			guids = toSqlInList(guids);
			String sql = "";
			if (TextUtils.isEmpty(reviseState))
			{
				sql = "update Hx_Quality_Check_Item set IsImprove = 1 where Guid in (" + guids + ")";
			}
			else
			{
				sql = "update Hx_Quality_Check_Item set IsImprove = 1, ReviseStateStr = "
						+ DatabaseUtils.sqlEscapeString(reviseState) + " where Guid in ("
						+ guids + ")";
			}
			returnCode = exeSQL(sql);
			// The subquery maps item Guids to their QualityTaskID, so a plan is flagged once no
			// matter how many of its items are listed.
			sql = "update Hx_Quality_Check set IsUpload = 1 where ID in (select distinct QualityTaskID from Hx_Quality_Check_Item where Guid in ("
					+ guids + "))";
			returnCode = exeSQL(sql);
			db.setTransactionSuccessful();
		}
		catch (IllegalArgumentException e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		catch (Exception e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		finally
		{
			db.endTransaction();
		}
		return returnCode;
	}
	//整改更新核查
	public ReturnCodeE setPlanDetailIsImprove(List<HX_B_QualityChange> itemList,
			ReturnCodeE Result)
	{
		// For each item, sets IsImprove to 1, a fixed revise-state text and a deadline, both on
		// the object in place and on its row. It then flags the owning plans for upload, as the
		// string overload does. Callers therefore see the new values in itemList after the call.
		ReturnCodeE returnCode = new ReturnCodeE(100);
		db.beginTransaction();
		try
		{
			String ImproveGuid = "";//保存上传核查整改复查
			for (HX_B_QualityChange item : itemList)
			{
				String sql = "";
				
				// Guids are joined with commas and no quotes; toSqlInList later splits and quotes
				// them, so a Guid must not contain a comma.
				ImproveGuid = ImproveGuid + (TextUtils.isEmpty(ImproveGuid) ? item.Guid
						 : ("," + item.Guid));
				
				item.IsImprove = 1;
				item.ReviseStateStr = "待整改";
				Calendar calendarImpro = Calendar.getInstance();
				// The deadline is now plus DeadlineDays whole days in milliseconds, wrapped as
				// /Date(millis+0800)/. DeadlineDays 3 adds 3 × 86,400,000 = 259,200,000 ms. The
				// +0800 offset is fixed text, not read from the device time zone.
				item.ReviseLimit = "/Date("
						+ (calendarImpro.getTimeInMillis() + item.DeadlineDays * 24 * 3600 * 1000)
						+ "+0800)/";
				// Every value is passed through sqlEscapeString, which adds the quotes, so the
				// format uses bare %s.
				sql = String
						.format(
								"update Hx_Quality_Check_Item set IsImprove = %d, ReviseStateStr = %s, ReviseLimit = %s where Guid = %s",
								item.IsImprove,
								DatabaseUtils.sqlEscapeString(item.ReviseStateStr),
								DatabaseUtils.sqlEscapeString(item.ReviseLimit),
								DatabaseUtils.sqlEscapeString(String.valueOf(item.Guid)));
				returnCode = exeSQL(sql);	
			}
			ImproveGuid = toSqlInList(ImproveGuid);
			String sql = "update Hx_Quality_Check set IsUpload = 1 where ID in (select distinct QualityTaskID from Hx_Quality_Check_Item where Guid in ("
					+ ImproveGuid + "))";
			returnCode = exeSQL(sql);
			db.setTransactionSuccessful();
		}
		catch (IllegalArgumentException e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		catch (Exception e)
		{
			returnCode.Code = -100;
			returnCode.Summary = e.getMessage() + e.getStackTrace();
		}
		finally
		{
			db.endTransaction();
		}
		return returnCode;
	}

	/**
	 * Returns the whole point-type table as last replaced by Get_DownCheckPointType; empty on
	 * failure.
	 */
	public List<HxCheckPointType> getPointType(ReturnCodeE Result)
	{
		Cursor cursor = rawQuery("select * from Hx_Quality_CheckPointType ", Result);
		List<HxCheckPointType> list = Result.Code > 0 && cursor != null ? ConvertHelper
				.cursor2VOList(cursor, HxCheckPointType.class) : null;
		if (list == null)
		{
			return new ArrayList<HxCheckPointType>();
		}
		return list;
	}

	/**
	 * Supervise counterpart, reading Quality_Supervise_CheckPointType.
	 */
	public List<HxCheckPointType> getSupervisePointType(ReturnCodeE Result)
	{
		Cursor cursor = rawQuery("select * from Quality_Supervise_CheckPointType ", Result);
		List<HxCheckPointType> list = Result.Code > 0 && cursor != null ? ConvertHelper
				.cursor2VOList(cursor, HxCheckPointType.class) : null;
		if (list == null)
		{
			return new ArrayList<HxCheckPointType>();
		}
		return list;
	}

	/**
	 * Finds the points of one task and item whose name contains queryName. It excludes points
	 * already listed by PointGuid and, when iPointType is positive, points of other types. A null
	 * queryName becomes the text null and matches names containing it. % and _ in the search text
	 * keep their LIKE wildcard meaning.
	 */
	public ArrayList<HxCheckPoint> getPointListByType(String queryName, int iPointType, int planID,
			int itemID, String pointGuids, ReturnCodeE Result)
	{
		// single quotes in the search text are doubled so they stay inside the LIKE literal
		String sql = "select * from Hx_Quality_CheckPoint where 1=1" + " and TaskID= " + planID
				+ " and ItemID= " + itemID + " and CheckPointName like '%"
				+ String.valueOf(queryName).replace("'", "''") + "%'";
		// pointGuids uses the comma form toSqlInList expects; for example, p1,p2 becomes not in
		// ('p1','p2').
		if (!TextUtils.isEmpty(pointGuids))
			sql = sql + " and PointGuid not in (" + toSqlInList(pointGuids) + ")";
		if (iPointType > 0)
			sql = sql + " and PointType= " + iPointType;
		// rowid after the name gives points with equal names a fixed order between calls.
		sql = sql + " Order By CheckPointName, rowid";
		Cursor cursor = rawQuery(sql, Result);
		List<HxCheckPoint> list = Result.Code > 0 && cursor != null ? ConvertHelper
				.cursor2VOList(cursor, HxCheckPoint.class) : null;
		if (list == null)
		{
			return new ArrayList<HxCheckPoint>();
		}

		return new ArrayList<HxCheckPoint>(list);
	}

	/**
	 * Supervise counterpart, keyed by PlanID instead of TaskID.
	 */
	public ArrayList<HxCheckPoint> getSupervisePointListByType(String queryName, int iPointType, int planID,
			int itemID, String pointGuids, ReturnCodeE Result)
	{
		// single quotes in the search text are doubled so they stay inside the LIKE literal
		String sql = "select * from Quality_Supervise_CheckPoint where 1=1" + " and PlanID= " + planID
				+ " and ItemID= " + itemID + " and CheckPointName like '%"
				+ String.valueOf(queryName).replace("'", "''") + "%'";
		if (!TextUtils.isEmpty(pointGuids))
			sql = sql + " and PointGuid not in (" + toSqlInList(pointGuids) + ")";
		if (iPointType > 0)
			sql = sql + " and PointType= " + iPointType;
		sql = sql + " Order By CheckPointName, rowid";
		Cursor cursor = rawQuery(sql, Result);
		List<HxCheckPoint> list = Result.Code > 0 && cursor != null ? ConvertHelper
				.cursor2VOList(cursor, HxCheckPoint.class) : null;
		if (list == null)
		{
			return new ArrayList<HxCheckPoint>();
		}

		return new ArrayList<HxCheckPoint>(list);
	}

	/**
	 * Exact lookup by task, item and point ID; several rows can match, so the result is a list.
	 */
	public ArrayList<HxCheckPoint> getPointListByPointID(int planID, int itemID, int pointID,
			ReturnCodeE Result)
	{
		String sql = "select * from Hx_Quality_CheckPoint where 1=1" + " and TaskID= " + planID
				+ " and ItemID= " + itemID + " and CheckPointID= " + pointID;
		Cursor cursor = rawQuery(sql, Result);
		List<HxCheckPoint> list = Result.Code > 0 && cursor != null ? ConvertHelper
				.cursor2VOList(cursor, HxCheckPoint.class) : null;
		if (list == null)
		{
			return new ArrayList<HxCheckPoint>();
		}

		return new ArrayList<HxCheckPoint>(list);
	}

	/**
	 * Supervise counterpart, keyed by PlanID.
	 */
	public ArrayList<HxCheckPoint> getSupervisePointListByPointID(int planID, int itemID, int pointID,
			ReturnCodeE Result)
	{
		String sql = "select * from Quality_Supervise_CheckPoint where 1=1" + " and PlanID= " + planID
				+ " and ItemID= " + itemID + " and CheckPointID= " + pointID;
		Cursor cursor = rawQuery(sql, Result);
		List<HxCheckPoint> list = Result.Code > 0 && cursor != null ? ConvertHelper
				.cursor2VOList(cursor, HxCheckPoint.class) : null;
		if (list == null)
		{
			return new ArrayList<HxCheckPoint>();
		}

		return new ArrayList<HxCheckPoint>(list);
	}

	/**
	 * Inserts one point row inside its own transaction.
	 */
	public ReturnCodeE addNewPoint(HxCheckPoint item, ReturnCodeE Result)
	{
		// The incoming Result is replaced at once, so the caller's object is never changed and
		// only the returned value carries the status.
		Result = new ReturnCodeE();
		try
		{
			db.beginTransaction();
			ContentValues value = new ContentValues();
			value = Utils.Reflect(item);
			db.insert("Hx_Quality_CheckPoint", null, value);
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		catch (Exception e)
		{
			Result.Code = -100;
			Result.Summary = e.getMessage() + e.getStackTrace();
		}
		return Result;
	}

	/**
	 * Supervise counterpart, inserting into Quality_Supervise_CheckPoint with the same fresh
	 * result object.
	 */
	public ReturnCodeE addSuperviseNewPoint(HxCheckPoint item, ReturnCodeE Result)
	{
		Result = new ReturnCodeE();
		try
		{
			db.beginTransaction();
			ContentValues value = new ContentValues();
			value = Utils.Reflect(item);
			db.insert("Quality_Supervise_CheckPoint", null, value);
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		catch (Exception e)
		{
			Result.Code = -100;
			Result.Summary = e.getMessage() + e.getStackTrace();
		}
		return Result;
	}

	/**
	 * Soft-deletes one item by setting IsDelete = 1, so the row stays. GetPlanDetailByQueryID and
	 * getUploadCheckItemCount then skip it, while GetUploadPlanHxCheckDetailByQueryID and
	 * getReviseCountByTaskID still include it.
	 */
	public ReturnCodeE deleteDetailPlan(String guid, ReturnCodeE Result)
	{
		Result = new ReturnCodeE();
		try
		{
			db.beginTransaction();
			String sql = "update Hx_Quality_Check_Item set IsDelete = 1 where Guid = ?";
			db.execSQL(sql, new Object[] { String.valueOf(guid) });
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		catch (IllegalArgumentException e)
		{
			Result.Code = -100;
			Result.Summary = e.getMessage() + e.getStackTrace();
		}
		catch (Exception e)
		{
			Result.Code = -100;
			Result.Summary = e.getMessage() + e.getStackTrace();
		}
		return Result;
	}

	/**
	 * Supervise counterpart, soft-deleting in Quality_Supervise_Check_Item.
	 */
	public ReturnCodeE deleteSuperviseDetailPlan(String guid, ReturnCodeE Result)
	{
		Result = new ReturnCodeE();
		try
		{
			db.beginTransaction();
			String sql = "update Quality_Supervise_Check_Item set IsDelete = 1 where Guid = ?";
			db.execSQL(sql, new Object[] { String.valueOf(guid) });
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		catch (IllegalArgumentException e)
		{
			Result.Code = -100;
			Result.Summary = e.getMessage() + e.getStackTrace();
		}
		catch (Exception e)
		{
			Result.Code = -100;
			Result.Summary = e.getMessage() + e.getStackTrace();
		}
		return Result;
	}

	/**
	 * Hard-deletes one plan in one transaction: items, problems, contents and points first, and
	 * the plan row last. The shared point-type table is not touched.
	 */
	public ReturnCodeE deletePlan(int planID, ReturnCodeE Result)
	{
		Result = new ReturnCodeE();
		try
		{
			db.beginTransaction();
			// Items link to the plan through QualityTaskID, while the other child tables use
			// TaskID.
			String sql = "delete from Hx_Quality_Check_Item where QualityTaskID =" + planID;
			db.execSQL(sql);
			sql = "delete from Hx_Quality_ItemProblem where TaskID  =" + planID;
			db.execSQL(sql);
			sql = "delete from Hx_Quality_CheckContent where TaskID  =" + planID;
			db.execSQL(sql);
			sql = "delete from Hx_Quality_CheckPoint where TaskID  =" + planID;
			db.execSQL(sql);
			sql = "delete from Hx_Quality_Check where ID  =" + planID;
			db.execSQL(sql);
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		catch (IllegalArgumentException e)
		{
			Result.Code = -100;
			Result.Summary = e.getMessage() + e.getStackTrace();
		}
		catch (Exception e)
		{
			Result.Code = -100;
			Result.Summary = e.getMessage() + e.getStackTrace();
		}
		return Result;
	}

	/**
	 * Empties the five plan tables in one transaction, child tables before the plan table, and
	 * leaves the point-type table as it is. Code is preset to 100 on the caller's Result, which is
	 * also the returned object.
	 */
	public ReturnCodeE deleteAllPlan(ReturnCodeE Result)
	{
		Result.Code = 100;
		db.beginTransaction();
		try
		{
			String sql = "delete from Hx_Quality_Check_Item";
			db.execSQL(sql);

			sql = "delete from Hx_Quality_ItemProblem";
			db.execSQL(sql);

			sql = "delete from Hx_Quality_CheckContent";
			db.execSQL(sql);

			sql = "delete from Hx_Quality_CheckPoint";
			db.execSQL(sql);

			sql = "delete from Hx_Quality_Check";
			db.execSQL(sql);

			db.setTransactionSuccessful();
		}
		catch (IllegalArgumentException e)
		{
			Result.Code = -100;
			Result.Summary = e.getMessage() + e.getStackTrace();
		}
		catch (Exception e)
		{
			Result.Code = -100;
			Result.Summary = e.getMessage() + e.getStackTrace();
		}
		finally
		{
			db.endTransaction();
		}
		return Result;
	}

	/**
	 * Supervise counterpart, emptying the five Quality_Supervise plan tables in the same order.
	 */
	public ReturnCodeE deleteSuperviseAllPlan(ReturnCodeE Result)
	{
		Result.Code = 100;
		db.beginTransaction();
		try
		{
			String sql = "delete from Quality_Supervise_Check_Item";
			db.execSQL(sql);

			sql = "delete from Quality_Supervise_ItemProblem";
			db.execSQL(sql);

			sql = "delete from Quality_Supervise_CheckContent";
			db.execSQL(sql);

			sql = "delete from Quality_Supervise_CheckPoint";
			db.execSQL(sql);

			sql = "delete from Quality_Supervise_Check";
			db.execSQL(sql);

			db.setTransactionSuccessful();
		}
		catch (IllegalArgumentException e)
		{
			Result.Code = -100;
			Result.Summary = e.getMessage() + e.getStackTrace();
		}
		catch (Exception e)
		{
			Result.Code = -100;
			Result.Summary = e.getMessage() + e.getStackTrace();
		}
		finally
		{
			db.endTransaction();
		}
		return Result;
	}

}
