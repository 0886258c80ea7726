/*
 * Keeps a local SQLite copy of equipment inspection work in three tables: tasks, the plans (one
 * per piece of equipment) under each task, and the check items under each plan. It serves the
 * screens that list, summarize, fill in and upload that work. Downloaded rows are bulk-inserted
 * with IsUpLoad=1, while local edits in SaveResult and SaveReCheck set the flag to 0 so the upload
 * queries can find them. The upload callbacks then set the flag back to 1 and swap in server IDs.
 * Several reads build SQL text from a caller's Condition string, which must begin with " and ..."
 * because it is appended after "where 1=1". Results come back through a ReturnCodeE whose Code is
 * positive on success.
 */
package com.brirador.wygljava.agent.data.bean.equip;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE_Save;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE_Save;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE_Sum;
import com.brirador.wygljava.agent.data.entity.equip.InspectTaskE;
import com.brirador.wygljava.agent.data.entity.equip.InspectTaskE_Sum;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.ConvertHelper;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class B_InspectTask_Sql extends DatabaseHelperBase {

    /**
     * The database file name comes from the shared Constants map under the "equip_task" key, so
     * every instance of this helper opens the same file.
     */
    private final static String DB_NAME = Constants.ALL_Sqlite_DB.get("equip_task");
    /**
     * Schema version passed to the open helper; onUpgrade is empty, so raising this number runs no
     * migration and the existing tables are kept as they are.
     */
    private final static int version = 1; //版本
    /**
     * Writable handle opened once by the main constructor and used directly by SaveResult for its
     * transaction and bound update.
     */
    SQLiteDatabase db = null;
    Context CONTEXT;
    B_Photo_Sql bllPhoto;

    /**
     * Order matters here: CONTEXT is assigned before getWritableDatabase runs, because opening a
     * new database calls onCreate, which needs the context to show its error toast.
     */
    public B_InspectTask_Sql(Context context) {
        super(context, DB_NAME, null, version);
        CONTEXT = context;
        bllPhoto = new B_Photo_Sql(context);
        db = this.getWritableDatabase();
    }

    /**
     * Only calls super, so CONTEXT, bllPhoto and db stay unset; methods that use db, CONTEXT or
     * bllPhoto need an instance built with the single-argument constructor.
     */
    public B_InspectTask_Sql(Context context, String name, SQLiteDatabase.CursorFactory factory,
                             int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The asset script is split on every ';' and each piece is run as one statement, so no
        // statement in that script may contain a semicolon inside a string literal.
        ReturnCodeE rc = exeSQL(db, (getFromAssets("equip_inspect_task.sql")).split(";"));
        // A Code of zero or below means the schema script failed; the Summary text is shown to the
        // user, and the helper still returns normally.
        if (rc.Code <= 0)
            Toast.makeText(CONTEXT, rc.Summary, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Delegates to the base helper's generic lookup with the task table name and the entity class
     * to map the row into.
     */
    public InspectTaskE task_GetById(long id, ReturnCodeE rc) {
        return getEntity(id, rc, "Wygl_Equip_EquipInspectTask", InspectTaskE.class);
    }

    public List<InspectTaskE> task_GetByQuery(GetListByQueryE params, ReturnCodeE rc) {
        return getByQuery(params, rc, "Wygl_Equip_EquipInspectTask", InspectTaskE.class);
    }

    /**
     * Counts task rows through the base helper using the same query parameters as task_GetByQuery,
     * so a list page and its total can share one GetListByQueryE.
     */
    public int task_GetCountByQuery(GetListByQueryE params, ReturnCodeE rc) {
        return getCountByQuery(params, rc, "Wygl_Equip_EquipInspectTask");
    }

    /**
     * Counts plans joined to their task, so Condition may filter on plan columns as a. and task
     * columns as b.; plans whose TaskID has no matching task are not counted.
     */
    public int plan_GetCountByQuery(GetListByQueryE params, ReturnCodeE rc) {

        if (params.OrderStr.length() <= 0)
            params.OrderStr = " a.ID asc";

        String strSql = String.format("select count(*) Count from Wygl_Equip_EquipInspectPlan a  \n" +
                        "           join Wygl_Equip_EquipInspectTask b on a.TaskID=b.ID\n" +
                        "    where 1=1 %s "
                , params.Condition);
        int result = 0;
        Cursor cursor = rawQuery(strSql, rc);
        if (rc.Code > 0 && cursor != null) {
            // count(*) always yields exactly one row, so a single moveToNext positions the cursor
            // on it before the value is read from column 0.
            cursor.moveToNext();
            result = cursor.getInt(0);
            cursor.close();
        }
        return result;
    }

    /**
     * Clears every row from all three tables, so the next download starts from an empty store.
     */
    public ReturnCodeE task_DeleteAll(Date today, long userID) {
        String[] strSql = {"Delete from Wygl_Equip_EquipInspectTask;",
                "Delete from Wygl_Equip_EquipInspectPlan;",
                "Delete from Wygl_Equip_EquipCheckItemInspect ;"};
        return exeSQL(strSql);
    }

    /**
     * Turns each task into a ContentValues row and hands the whole list to the base insert for the
     * task table.
     */
    public ReturnCodeE task_Save(List<InspectTaskE> lst) {
        List<ContentValues> cvs = new ArrayList<ContentValues>();
        for (InspectTaskE item : lst) {
            // The incoming task is overwritten with the logged-in user's ID before mapping, so
            // stored tasks always belong to the current user whatever the server sent; the
            // caller's objects are changed too.
            item.TaskUserID = LocalStoreSingleton.getInstance().getUserId();
            ContentValues cv = new ContentValues();
            cv.put("ID", item.ID);
            cv.put("PrecinctID", item.PrecinctID);
            cv.put("PrecinctName", item.PrecinctName);
            cv.put("TaskName", item.TaskName);
            cv.put("TaskNo", item.TaskNo);
            // Date-time fields are written through the long date-time formatter, while the
            // schedule cycle bounds further down use the short formatter.
            cv.put("TaskDate", DataUtils.getDateTimeFormatLong(item.TaskDate));
            cv.put("BeginHour", DataUtils.getDateTimeFormatLong(item.BeginHour));
            cv.put("EndHour", DataUtils.getDateTimeFormatLong(item.EndHour));
            cv.put("InspectStatus", item.InspectStatus);
            cv.put("InspectStartDate", DataUtils.getDateTimeFormatLong(item.InspectStartDate));
            cv.put("InspectEndDate", DataUtils.getDateTimeFormatLong(item.InspectEndDate));
            cv.put("TaskUserID", item.TaskUserID);
            cv.put("TaskUserName", item.TaskUserName);
            cv.put("FirstUserID", item.FirstUserID);
            cv.put("SecondUserID", item.SecondUserID);
            cv.put("IsSend", item.IsSend);
            cv.put("EquipCount", item.EquipCount);
            cv.put("CompCount", item.CompCount);
            // Rows written here come from the server, so they are marked as already uploaded; only
            // later local edits reset this flag to 0.
            cv.put("IsUpLoad", 1);
            
            cv.put("CycleCount", item.CycleCount);
            cv.put("CycleTypeID", item.CycleTypeID);
            cv.put("CycleValue", item.CycleValue);            
            cv.put("CycleName", item.CycleName);
            
            cv.put("OrderNo", item.OrderNo);
            cv.put("IsOrder", item.IsOrder);
            
            cv.put("ScheduleID", item.ScheduleID);
            cv.put("ScheduleName", item.ScheduleName);
            cv.put("ScheduleYear", item.ScheduleYear);
            cv.put("ScheduleCycleBegin", DataUtils.getDateTimeFormatShort(item.ScheduleCycleBegin));
            cv.put("ScheduleCycleEnd", DataUtils.getDateTimeFormatShort(item.ScheduleCycleEnd));
            cv.put("ScheduleDate",item.ScheduleDate);
            cv.put("ScheduleUserName", item.ScheduleUserName);
            
            
            
            cvs.add(cv);
        }
        return insert("Wygl_Equip_EquipInspectTask", cvs);
    }

    /**
     * Counts the user's tasks by InspectStatus (0 or NULL is not started, 1 is in progress, 2 is
     * complete) within the three-day window around date and the current precinct.
     */
    public InspectTaskE_Sum task_GetSumInfo(String date, long userID, ReturnCodeE rc) {
        // ifnull makes a task with no status count as not started instead of falling out of every
        // bucket.
        String strSql = "select sum(case when ifnull(a.InspectStatus,0)=0  then 1 else 0 end) UnCompCount,\n" +
                "        sum(case when a.InspectStatus =1  then 1 else 0 end) DoingCount,\n" +
                "            sum(case when a.InspectStatus =2  then 1 else 0 end) CompCount,\n" +
                "            count(*) TotalCount\n" +
                "        from Wygl_Equip_EquipInspectTask a\n" +
                "        where a.TaskUserID=" + userID + " and Date(a.TaskDate) IN (" + getLastCurrentNextDay(date) + ") and a.PrecinctID=" + LocalStoreSingleton.getInstance().getPrecinctID();

        return getEntity(strSql, rc, InspectTaskE_Sum.class);


    }

    public InspectPlanE plan_GetById(long id, ReturnCodeE rc) {
        return getEntity(id, rc, "Wygl_Equip_EquipInspectPlan", InspectPlanE.class);
    }

    /**
     * Returns the first plan stored for the equipment, or null when there is none or the query
     * fails.
     */
    public InspectPlanE plan_GetByEquipID(long equipID, ReturnCodeE rc) {
        String str = "select * from Wygl_Equip_EquipInspectPlan where EquipID = " + equipID;
        Cursor cursor = rawQuery(str, rc);
        List<InspectPlanE> planList = new ArrayList<InspectPlanE>();
        if (rc.Code > 0 && cursor != null)
            planList = ConvertHelper.cursor2VOList(cursor, InspectPlanE.class);
        if (planList.size() == 0)
            return null;
        else
            return planList.get(0);

    }

    /**
     * Pages plans joined to their task; the offset is PageSize*PageIndex, so PageIndex is
     * zero-based: PageSize 20 with PageIndex 2 gives limit 20 offset 40, rows 41 to 60.
     */
    public List<InspectPlanE> plan_GetByQuery(GetListByQueryE params, ReturnCodeE rc) {

        // An empty OrderStr is replaced with ascending plan ID so paging has a stable order; the
        // caller's params object keeps the new value.
        if (params.OrderStr.length() <= 0)
            params.OrderStr = " a.ID asc";

        String strSql = String.format("select a.* from Wygl_Equip_EquipInspectPlan a  \n" +
                        "           join Wygl_Equip_EquipInspectTask b on a.TaskID=b.ID\n" +
                        "    where 1=1 %s order by %s limit %s offset %s "
                , params.Condition, params.OrderStr, params.PageSize, params.PageSize * params.PageIndex);
        Cursor cursor = rawQuery(strSql, rc);
        List<InspectPlanE> result = new ArrayList<InspectPlanE>();
        if (rc.Code > 0 && cursor != null)
            result = ConvertHelper.cursor2VOList(cursor, InspectPlanE.class);

        return result;
    }

    /**
     * Reads plans straight into the upload shape through the base helper; unlike
     * EquipInspect_Upload it does not attach the check items.
     */
    public List<InspectPlanE_Save> plan_GetByQuery_Upload(GetListByQueryE params, ReturnCodeE rc) {
        return getByQuery(params, rc, "Wygl_Equip_EquipInspectPlan", InspectPlanE_Save.class);
    }

    /**
     * Shared by both plan_Save overloads so the plan column mapping is written once.
     */
    private List<ContentValues> plan_getContentValues(List<InspectPlanE> lst) {
        List<ContentValues> cvs = new ArrayList<ContentValues>();
        for (InspectPlanE item : lst) {
            ContentValues cv = new ContentValues();
            cv.put("ID", item.ID);
            cv.put("EquipID", item.EquipID);
            cv.put("ScheduleID", item.ScheduleID);
            
            cv.put("TaskID", item.TaskID);
            cv.put("PlanStatus", item.PlanStatus);
            cv.put("EquipStatus", item.EquipStatus);
            cv.put("CompleteCount", item.CompleteCount);
            cv.put("CheckItemCount", item.CheckItemCount);
            cv.put("Seconds", item.Seconds);
            cv.put("CycErrBeginDate", DataUtils.getDateTimeFormatLong(item.CycErrBeginDate));
            cv.put("CycErrEndDate", DataUtils.getDateTimeFormatLong(item.CycErrEndDate));
            cv.put("OpUserID", item.OpUserID);
            cv.put("OpStartTime", DataUtils.getDateTimeFormatLong(item.OpStartTime));
            cv.put("OpEndTime", DataUtils.getDateTimeFormatLong(item.OpEndTime));
            cv.put("ClassID", item.ClassID);
            cv.put("EquipName", item.EquipName);
            cv.put("EquipCode", item.EquipCode);
            cv.put("ImageUrl", item.ImageUrl);
            cv.put("Location", item.Location);
            cv.put("PlanIndex", item.PlanIndex);
            cv.put("CycleTypeID", item.CycleTypeID);
            cv.put("ParentID", item.ParentID);
            // Downloaded plans start as uploaded; SaveResult and SaveReCheck later reset the flag
            // to 0 when the plan is worked on locally.
            cv.put("IsUpLoad", 1);
            cv.put("OperationType", item.OperationType);
            cv.put("DeviationBegin", item.DeviationBegin);
            cv.put("DeviationEnd", item.DeviationEnd);
            cv.put("Interval", item.Interval);
            
            cv.put("CycleCount", item.CycleCount);
            cv.put("CycleValue", item.CycleValue);
            cv.put("CycleName", item.CycleName);            
            cv.put("BuildID", item.BuildID);
            cv.put("BuildName", item.BuildName);
            cv.put("BuildCode", item.BuildCode);
            cv.put("BuildStatus", item.BuildStatus);
            
            cvs.add(cv);
        }
        return cvs;
    }

    public ReturnCodeE plan_Save(List<InspectPlanE> lst) {
        return insert("Wygl_Equip_EquipInspectPlan", plan_getContentValues(lst));
    }

    /**
     * Passes plans and their check items to a single base insert call that takes both tables
     * together.
     */
    public ReturnCodeE plan_Save(List<InspectPlanE> lstPlan, List<CheckItemInspectE> lstItem) {
        return insert("Wygl_Equip_EquipInspectPlan", plan_getContentValues(lstPlan),
                "Wygl_Equip_EquipCheckItemInspect", item_getContentValues(lstItem));
    }

    /**
     * Marks one plan and all check items under that plan as uploaded; SQLite column names ignore
     * case, so IsUpload and IsUpLoad refer to the same column.
     */
    public ReturnCodeE plan_UploadCallBack(InspectPlanE_Save plan) {

        String strSql = "Update Wygl_Equip_EquipInspectPlan set IsUpload=1 where ID in(" + plan.ID + ");"
                + "Update Wygl_Equip_EquipCheckItemInspect set IsUpload=1 where InspectPlanID in(" + plan.ID + ");";

        return exeSQL(strSql);
    }

    /**
     * Builds a quoted, comma-separated SQL list of the day before, the day itself and the day
     * after, for use inside an IN clause.
     */
    public static String getLastCurrentNextDay(String date) {
        String result = "";
        Calendar Cal = Calendar.getInstance();
        Date day = DataUtils.getDate(date, "yyyy-MM-dd");
        // If date does not parse as yyyy-MM-dd the calendar keeps the current time, so the outer
        // two entries are taken from today while the middle entry is still the raw input string.
        if (day != null)
            Cal.setTime(day);
        // The calendar first moves one day forward for tomorrow and then two days back, which
        // lands on the day before the given date.
        Cal.add(Calendar.DATE, 1);
        String tomorrow = DataUtils.getDateStrFormat(Cal.getTime(), "yyyy-MM-dd");
        Cal.add(Calendar.DATE, -2);
        String lastday = DataUtils.getDateStrFormat(Cal.getTime(), "yyyy-MM-dd");
        // For a day D the result reads 'D-1','D','D+1', ready to match against Date(TaskDate).
        result = "'" + lastday + "','" + date + "','" + tomorrow + "'";
        return result;
    }

    /**
     * Combines two summaries over the same user, three-day window and precinct: defect counts from
     * check items, then plan progress counts that are copied onto the same result object.
     */
    public InspectPlanE_Sum plan_GetSumInfo(String date, long userID, ReturnCodeE rc) {
        // ItemResult 2 marks a defect; among defects, RecheckStatus 1 counts as rechecked and
        // IsReport 0 counts as not yet reported.
        InspectPlanE_Sum result = getEntity("select sum(case when a.ItemResult=2 then 1 else 0 end) BugCount" +
                "                ,sum(case when a.ItemResult=2 and a.RecheckStatus=1 then 1 else 0 end) ReCheckCount" +
                "                ,sum(case when (a.ItemResult=2 and a.IsReport=0) then 1 else 0 end) BugNoReportCount" +
                "        from Wygl_Equip_EquipCheckItemInspect a" +
                "        join Wygl_Equip_EquipInspectPlan b  on a.InspectPlanID=b.ID" +
                "        join Wygl_Equip_EquipInspectTask c on b.TaskID=c.ID" +
                "        where c.TaskUserID=" + userID + " and Date(c.TaskDate) IN (" + getLastCurrentNextDay(date) + ") and c.PrecinctID=" + LocalStoreSingleton.getInstance().getPrecinctID(), rc, InspectPlanE_Sum.class);
        // A null result is replaced so callers always receive an object, with its counters left at
        // their defaults.
        if (result == null)
            result = new InspectPlanE_Sum();

        // The plan summary runs only if the defect query succeeded; on failure the method returns
        // the defect result and the caller's rc keeps the error.
        if (rc.Code > 0) {
            //其他计划汇总
            InspectPlanE_Sum detail = getEntity("select sum(case when ifnull(a.PlanStatus,0)=0  then 1 else 0 end) UnCompCount," +
                    "            sum(case when ifnull(a.PlanStatus,0)=2 or ifnull(a.PlanStatus,0)=1  then 1 else 0 end) CompCount," +
                    "                sum(case when ifnull(a.IsUpload,0)=0  then 1 else 0 end) UpCount," +
                    "                sum(1) TotalCount,Sum(a.Seconds) Seconds" +
                    "            from Wygl_Equip_EquipInspectPlan a" +
                    "            join Wygl_Equip_EquipInspectTask b on a.TaskID=b.ID" +
                    "            where b.TaskUserID=" + userID + " and Date(b.TaskDate) IN (" + getLastCurrentNextDay(date) + ") and b.PrecinctID=" + LocalStoreSingleton.getInstance().getPrecinctID(), rc, InspectPlanE_Sum.class);

            if (detail == null)
                detail = new InspectPlanE_Sum();
            result.TotalCount = detail.TotalCount;
            result.UnCompCount = detail.UnCompCount;
            result.CompCount = detail.CompCount;
            result.UpCount = detail.UpCount;
            result.Seconds = detail.Seconds;
        }
        return result;
    }

    /**
     * Counts plans whose upload flag is 0 or NULL, which are the plans that local edits have
     * changed since the last upload.
     */
    public int plan_GetUpCount(ReturnCodeE rc) {
        String strSql = "select count(*) count from Wygl_Equip_EquipInspectPlan a where ifnull(a.IsUpload,0)=0";
        return Integer.parseInt(exeScalar(strSql, rc));
    }

    /**
     * Despite the name this counts task rows; condition must start with " and" because it sits
     * between "where 1=1" and the precinct filter.
     */
    public int plan_GetTotalCount(String condition, ReturnCodeE rc) {
        String strSql = "select count(*) count from Wygl_Equip_EquipInspectTask a where 1=1 " + condition + " and a.PrecinctID=" + LocalStoreSingleton.getInstance().getPrecinctID();
        return Integer.parseInt(exeScalar(strSql, rc));
    }

    public CheckItemInspectE item_GetById(long id, ReturnCodeE rc) {

        return getEntity(id, rc, "Wygl_Equip_EquipCheckItemInspect", CheckItemInspectE.class);
    }

    public List<CheckItemInspectE> item_GetByQuery(GetListByQueryE params, ReturnCodeE rc) {
        return getByQuery(params, rc, "Wygl_Equip_EquipCheckItemInspect", CheckItemInspectE.class);
    }

    /**
     * Shared by item_Save and the two-list plan_Save so the check item column mapping is written
     * once.
     */
    private List<ContentValues> item_getContentValues(List<CheckItemInspectE> lst) {
        List<ContentValues> cvs = new ArrayList<ContentValues>();
        for (CheckItemInspectE item : lst) {
            ContentValues cv = new ContentValues();
            cv.put("ID", item.ID);
            cv.put("EquipID", item.EquipID);
            cv.put("InspectPlanID", item.InspectPlanID);
            cv.put("CheckItemID", item.CheckItemID);
            cv.put("ItemResult", item.ItemResult);
            cv.put("ItemValue", item.ItemValue);
            cv.put("ItemStrValue", item.ItemStrValue);
            cv.put("ItemRemark", item.ItemRemark);
            cv.put("FileID", item.FileID);
            cv.put("OpUserID", item.OpUserID);
            cv.put("OpDate", DataUtils.getDateTimeFormatLong(item.OpDate));
            cv.put("RecheckStatus", item.RecheckStatus);
            cv.put("RecheckFileID", item.RecheckFileID);
            cv.put("RecheckRemark", item.RecheckRemark);
            cv.put("RecheckUserID", item.RecheckUserID);
            cv.put("RecheckDate", DataUtils.getDateTimeFormatLong(item.RecheckDate));
            cv.put("ItemName", item.ItemName);
            cv.put("ItemContent", item.ItemContent);
            cv.put("InputType", item.InputType);
            cv.put("MinValue", item.MinValue);
            cv.put("MaxValue", item.MaxValue);
            cv.put("ValueUnit", item.ValueUnit);
            cv.put("IsReport", item.IsReport);
            // Items arriving from the server are stored as uploaded; SaveResult and SaveReCheck
            // set the flag to 0 after local changes.
            cv.put("IsUpLoad", 1);
            cv.put("ServicesID", item.ServicesID);
            cv.put("OpUserName", item.OpUserName);
            cvs.add(cv);
        }
        return cvs;
    }

    public ReturnCodeE item_Save(List<CheckItemInspectE> lst) {
        return insert("Wygl_Equip_EquipCheckItemInspect", item_getContentValues(lst));
    }

    /**
     * Stores the results of one inspected plan: each check item, then the plan row, then the
     * parent task's counters and status, all inside one transaction on db.
     */
    public ReturnCodeE SaveResult(List<CheckItemInspectE> lst, InspectPlanE planTemp) {
        ReturnCodeE rc;
        try {
            // Any exception skips setTransactionSuccessful, so endTransaction in the finally block
            // rolls back the work on db and the method returns Code -1.
            db.beginTransaction();
            try {
            for (CheckItemInspectE entity : lst) {
                ContentValues cv = new ContentValues();
                cv.put("ItemResult", entity.ItemResult);
                cv.put("ItemValue", entity.ItemValue);
                cv.put("ItemStrValue", entity.ItemStrValue);
                cv.put("ItemRemark", entity.ItemRemark);
                cv.put("FileID", entity.FileID);
                cv.put("OpUserID", entity.OpUserID);
                cv.put("OpDate", entity.OpDate);
                cv.put("IsUpLoad", 0);
                cv.put("OpUserName", LocalStoreSingleton.getInstance().getUserName());
                // Items are matched on both the server ID and the local ClientID, so an item whose
                // stored ID differs from entity.ID is not updated.
                String strWhere = "ID=? and ClientID=?";
                String[] whereValue = {String.valueOf(entity.ID), String.valueOf(entity.ClientID)};
                db.update("Wygl_Equip_EquipCheckItemInspect", cv, strWhere, whereValue);
            }
            // Sets the plan to PlanStatus 2 and marks it for upload; quoteLiteral doubles single
            // quotes in the three text values because they are placed inside quotes in the SQL.
            String strSql = String.format("update Wygl_Equip_EquipInspectPlan set OpUserID=%s,IsUpload=0,PlanStatus=2,EquipStatus='%s',OpStartTime='%s',OpEndTime='%s',Seconds="
                    + planTemp.Seconds + ",CompleteCount=" + planTemp.CompleteCount + ",CheckItemCount=" + planTemp.CheckItemCount + " where ID=" + planTemp.ID + ";", planTemp.OpUserID, quoteLiteral(planTemp.EquipStatus), quoteLiteral(planTemp.OpStartTime), quoteLiteral(planTemp.OpEndTime));
            exeSQL(strSql);
            // BuildStatus is written in a separate bound statement on db.
            db.execSQL("update Wygl_Equip_EquipInspectPlan set BuildStatus=? where ID=?", new Object[]{planTemp.BuildStatus, planTemp.ID});
            // The task counters are recomputed from the plan table instead of incremented, which
            // is why the plan update above must come first: CompCount counts rows with PlanStatus
            // 2, including this plan.
            strSql = "update Wygl_Equip_EquipInspectTask set IsUpLoad=0 "
                    //完成数量
                    + ",CompCount = (select count( *)from Wygl_Equip_EquipInspectPlan where PlanStatus = 2 and TaskID = " + planTemp.TaskID + " )"
                    // 设备数量
                    + ",EquipCount = (select count( *)from Wygl_Equip_EquipInspectPlan where TaskID = " + planTemp.TaskID + " )"
                    // 开始日期
                    + ",InspectStartDate = (select min(OpStartTime) from Wygl_Equip_EquipInspectPlan where TaskID = " + planTemp.TaskID + " )"
                    // 结束日期
                    + ", InspectEndDate = (select max(OpEndTime) from Wygl_Equip_EquipInspectPlan where TaskID = " + planTemp.TaskID + " )"
                    + "where ID = " + planTemp.TaskID + ";";
            exeSQL(strSql);
            //任务状态
            strSql = "update Wygl_Equip_EquipInspectTask set InspectStatus= case when EquipCount>CompCount then 1 else 2 end where ID = " + planTemp.TaskID + ";";
            exeSQL(strSql);
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            rc = new ReturnCodeE(1);

        } catch (Exception ex) {
            rc = new ReturnCodeE(-1);
        }

        return rc;
    }

    /**
     * Pages check items with their plan's equipment fields and the task's precinct added;
     * Condition can filter on a. (item), b. (plan) or c. (task).
     */
    public List<CheckItemInspectE> Bug_GetByQuery(GetListByQueryE params) {

        if (params.OrderStr == null || params.OrderStr.isEmpty())
            params.OrderStr = " a.ID ";

        String strSql = String.format("select a.*,b.EquipName,b.EquipCode,b.Location,b.ImageUrl,c.PrecinctID,c.PrecinctName from Wygl_Equip_EquipCheckItemInspect a join Wygl_Equip_EquipInspectPlan b on a.InspectPlanID=b.ID join Wygl_Equip_EquipInspectTask c on b.TaskID=c.ID where 1=1 %s order by %s limit %s offset %s"
                , params.Condition, params.OrderStr, params.PageSize, params.PageSize * params.PageIndex);

        // Uses its own ReturnCodeE, so a failed query just gives an empty list and the caller
        // never sees the error.
        ReturnCodeE rc = new ReturnCodeE();
        Cursor cursor = rawQuery(strSql, rc);
        List<CheckItemInspectE> result = new ArrayList<CheckItemInspectE>();
        if (rc.Code > 0 && cursor != null) {
            result = ConvertHelper.cursor2VOList(cursor, CheckItemInspectE.class);
        }
        return result;
    }

    /**
     * Same paging and join as Bug_GetByQuery, but adds the task user's name under the alias
     * OpUserName instead of the precinct columns.
     */
    public List<CheckItemInspectE> ReCheck_GetByQuery(GetListByQueryE params) {

        if (params.OrderStr == null || params.OrderStr.isEmpty())
            params.OrderStr = " a.ID ";

        String strSql = String.format("select a.*,b.EquipName,b.EquipCode,b.Location,b.ImageUrl,c.TaskUserName OpUserName from Wygl_Equip_EquipCheckItemInspect a join Wygl_Equip_EquipInspectPlan b on a.InspectPlanID=b.ID join Wygl_Equip_EquipInspectTask c on b.TaskID=c.ID where 1=1 %s order by %s limit %s offset %s"
                , params.Condition, params.OrderStr, params.PageSize, params.PageSize * params.PageIndex);

        ReturnCodeE rc = new ReturnCodeE();
        Cursor cursor = rawQuery(strSql, rc);
        List<CheckItemInspectE> result = new ArrayList<CheckItemInspectE>();
        if (rc.Code > 0 && cursor != null) {
            result = ConvertHelper.cursor2VOList(cursor, CheckItemInspectE.class);
        }
        return result;
    }

    //工单上报
    public ReturnCodeE SaveIsReport(CheckItemInspectE entity, ReturnCodeE rc) {
        // Matches on ClientID only and sets the upload flag to 1; the rc passed in is returned as
        // it was, and the result of exeSQL is not checked.
        String strSql = String.format(
                " Update Wygl_Equip_EquipCheckItemInspect set IsReport=%s, ServicesID=%s, IsUpLoad=1 where ClientID=%s;"
                , entity.IsReport
                , entity.ServicesID
                , entity.ClientID
        );
        exeSQL(strSql);
        return rc;
    }

    //保存隐患复查
    public ReturnCodeE SaveReCheck(CheckItemInspectE item, List<String> lstFileLocal) {
        // The photo record points at both the local ClientID and the server ID of the item and
        // uses FileKind 11; it is saved before the item update runs.
        PhotoE entity_Photo = new PhotoE();
        entity_Photo.ClientTableID = item.ClientID;
        entity_Photo.ServerTableID = item.ID;
        entity_Photo.IsUpLoad = 0;
        entity_Photo.FileKind = 11;
        // A new local photo helper is built here instead of using the bllPhoto field, so this save
        // goes through a separate helper instance.
        B_Photo_Sql bllPhoto = new B_Photo_Sql(CONTEXT);
        ReturnCodeE rc = bllPhoto.Save(entity_Photo, lstFileLocal);
        //1、更新发现隐患表（备注中的单引号需转义）
        String strSql = String.format(
                " Update Wygl_Equip_EquipCheckItemInspect set RecheckStatus=%s,RecheckRemark='%s',RecheckUserID=%s,RecheckDate=datetime('now', 'localtime'),IsUpLoad=0 where ID=%s and ClientID=%s;"
                , item.RecheckStatus
                , item.RecheckRemark == null ? null : item.RecheckRemark.replace("'", "''")
                , item.RecheckUserID
                , item.ID
                , item.ClientID

        );
        exeSQL(strSql);
        // The parent plan is flagged for upload as well, so EquipInspect_Upload picks up the
        // recheck with its plan.
        String sql2 = " Update Wygl_Equip_EquipInspectPlan set IsUpLoad = 0 where ID = " + item.InspectPlanID + ";";
        exeSQL(sql2);

        // The returned code is the photo save result; the two updates above do not affect it.
        return rc;
    }

    /**
     * 巡检计划上传查询
     * params:   GetListByQueryE entity , 可传入筛选字段和筛选语句
     */
    public List<InspectPlanE_Save> EquipInspect_Upload(GetListByQueryE params) {

        // The default order " a.ID " is used both for the plan page and for each plan's item query
        // below, so any OrderStr given must make sense for both tables under alias a.
        if (params.OrderStr == null || params.OrderStr.isEmpty())
            params.OrderStr = " a.ID ";

        String strSql = String.format("select a.* from Wygl_Equip_EquipInspectPlan a join Wygl_Equip_EquipInspectTask b on a.TaskID=b.ID where 1=1 %s order by %s limit %s offset %s"
                , params.Condition, params.OrderStr, params.PageSize, params.PageSize * params.PageIndex);
        ReturnCodeE rc = new ReturnCodeE();
        Cursor cursor = rawQuery(strSql, rc);
        List<InspectPlanE_Save> result = new ArrayList<InspectPlanE_Save>();
        if (rc.Code > 0 && cursor != null) {
            result = ConvertHelper.cursor2VOList(cursor, InspectPlanE_Save.class);
        }
        // One extra query per plan loads its check items into lstCheck_Save; these queries reuse
        // rc, so a failure there can overwrite the status of the plan query.
        for (InspectPlanE_Save insPlanSave : result) {
            String condition = " and a.InspectPlanID=" + insPlanSave.ID;
            strSql = String.format("select a.*,b.EquipName,b.Location,b.ImageUrl,c.TaskUserName OpUserName from Wygl_Equip_EquipCheckItemInspect a "
                            + " join Wygl_Equip_EquipInspectPlan b on a.InspectPlanID=b.ID join Wygl_Equip_EquipInspectTask c on b.TaskID=c.ID where 1=1 %s order by %s"
                    , condition, params.OrderStr);
            cursor = rawQuery(strSql, rc);
            List<CheckItemInspectE_Save> lstUploadBug_Save = new ArrayList<CheckItemInspectE_Save>();
            if (rc.Code > 0 && cursor != null) {
                lstUploadBug_Save = ConvertHelper.cursor2VOList(cursor, CheckItemInspectE_Save.class);
                insPlanSave.lstCheck_Save.addAll(lstUploadBug_Save);
            }
            // RecheckDate is parsed and formatted again so every uploaded value has the yyyy-MM-dd
            // HH:mm:ss form, whatever form it had in storage.
            for (CheckItemInspectE_Save checkSave : insPlanSave.lstCheck_Save) {
                Date dateTemp = DataUtils.getDate(checkSave.RecheckDate, "yyyy-MM-dd HH:mm:ss");
                checkSave.RecheckDate = DataUtils.getDateStrFormat(dateTemp, "yyyy-MM-dd HH:mm:ss");
            }
        }
        return result;
    }

    /**
     * 巡检计划上传回调
     * lstUpload:   已上传的巡检计划，更新本地上传标识
     * responseds:  服务器返回的 ID 与 ClientID 对应记录，用来更新本地检查项的 ID、上传标识及照片的 ServerTableID
     * RETURNS: ReturnCodeE 执行结果
     */
    public ReturnCodeE UploadCallback(List<InspectPlanE_Save> lstUpload, List<BaseResponseData> responseds) {
        //更新上传标识为已经上传
        ReturnCodeE rc;
        try {

            // Each uploaded plan gets its flag set in its own statement; this method opens no
            // transaction of its own, so statements already run before an exception stay applied.
            for (InspectPlanE_Save temp : lstUpload) {
                String strSql = "Update Wygl_Equip_EquipInspectPlan set IsUpload=1 where ID=" + temp.ID + ";";
                exeSQL(strSql);
            }
            //更新上传标识为已经上传
            for (BaseResponseData data : responseds) {
                // Each response record holds pairs of server ID and local ClientID; the local item
                // takes the server ID, so later updates keyed on ID and ClientID match the
                // server's record.
                List list = data.Record;
                for (int i = 0; i < list.size(); i++) {
                    int serverID = ((JSONObject) list.get(i)).getInteger("ID");
                    int clientID = ((JSONObject) list.get(i)).getInteger("ClientID");
                    String strSql = "Update Wygl_Equip_EquipCheckItemInspect set  ID=" + serverID + ",IsUpload=1 where ClientID=" + clientID + ";";
                    exeSQL(strSql);
                    // Photos linked to the same ClientID with FileKind 10 get the server ID, so
                    // their upload can reference the server row.
                    strSql = "update Mobile_System_Photo set ServerTableID=" + serverID + "  where " +
                            " ID IN ( select ID from  Mobile_System_Photo where ClientTableID=" + clientID + " and FileKind=10);";
                    // Runs on the photo helper's own database handle, because the photo table is
                    // reached through that helper rather than through this one.
                    bllPhoto.db.execSQL(strSql);
                }
            }
            rc = new ReturnCodeE(1);
        } catch (Exception ex) {
            rc = new ReturnCodeE(-1);
        }
        return rc;

    }


    /**
     * @Title: isOrderTaskNotCheckBegin
     * @Description: 该计划下是否未完成有序任务，如果未完成，后续的任务则不能执行
     * @param ScheduleID
     * @param OrderNo
     * @return:InspectTaskE
     */
    public InspectTaskE isOrderTaskNotCheckBegin(long ScheduleID, Integer OrderNo) {
        // Looks among the schedule's ordered tasks (IsOrder 1, CycleValue 1) for an unfinished
        // task that must be done before the one with the given OrderNo.
        List<InspectTaskE> lstTmp = new ArrayList<>();
        InspectTaskE inspectTaskE = null;
        try {
            Cursor cursor = rawQuery("select * from Wygl_Equip_EquipInspectTask where ScheduleID = " + ScheduleID + " and IsOrder = 1 and CycleValue = 1", null);
            if (cursor != null) {
                lstTmp.addAll(ConvertHelper.cursor2VOList(cursor, InspectTaskE.class));
            }
            LogUtil.d(lstTmp.toString());
            if (lstTmp.isEmpty())
                return inspectTaskE;
            for (InspectTaskE entity : lstTmp) {
                // Lowering OrderNo on every match means the final result is the unfinished task
                // with the smallest OrderNo: with OrderNo 5 and unfinished tasks 3, 1 and 2 in
                // that order, the threshold falls to 3 and then 1, and task 1 is returned.
                if (entity.OrderNo < OrderNo && entity.InspectStatus < 2) {
                    LogUtil.d("有序巡检-->" + entity.toString());
                    OrderNo = entity.OrderNo;
                    inspectTaskE = entity;
                }
            }
            return inspectTaskE;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return inspectTaskE;
    }

    /**
     * @Title: isOrderTaskNotCheckBeginByTaskNo
     * @Description: 根据任务id判断该计划下是否未完成有序任务，如果未完成，后续的任务则不能执行
     * @param ScheduleID
     * @param taskID
     * @return:InspectTaskE
     */
    public InspectTaskE isOrderTaskNotCheckBeginByTaskNo(long ScheduleID, long taskID) {
        // Same check as isOrderTaskNotCheckBegin, except the starting OrderNo is looked up from
        // the task with the given ID in the same schedule.
        List<InspectTaskE> lstTmp = new ArrayList<>();
        InspectTaskE inspectTaskE = null;
        try {
            Cursor cursor = rawQuery("select * from Wygl_Equip_EquipInspectTask where ScheduleID = " + ScheduleID + " and IsOrder = 1 and CycleValue = 1", null);
            if (cursor != null) {
                lstTmp.addAll(ConvertHelper.cursor2VOList(cursor, InspectTaskE.class));
            }
            LogUtil.d(lstTmp.toString());
            if (lstTmp.isEmpty())
                return inspectTaskE;
            // If taskID is not among the ordered tasks, orderNo stays 0, so only tasks with a
            // negative OrderNo could be returned.
            int orderNo = 0;
            for (InspectTaskE entity : lstTmp) {
                if (entity.ID == taskID) {
                    orderNo = entity.OrderNo;
                    break;
                }
            }

            // Same shrinking-threshold scan as the OrderNo variant, returning the unfinished task
            // with the lowest order number below the given task's.
            for (InspectTaskE entity : lstTmp) {
                if (entity.OrderNo < orderNo && entity.InspectStatus < 2) {
                    LogUtil.d("有序巡检-->" + entity.toString());
                    orderNo = entity.OrderNo;
                    inspectTaskE = entity;
                }
            }
            return inspectTaskE;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return inspectTaskE;
    }

    /**
     * Doubles single quotes so the value can sit inside a quoted SQL literal; null stays null.
     */
    private static String quoteLiteral(Object value) {
        return value == null ? null : String.valueOf(value).replace("'", "''");
    }

    public List<InspectTaskE> loadInspectPlanList() {
        return new ArrayList<>();
    }

}
