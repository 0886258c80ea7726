/*
 * Keeps a local SQLite copy of quality rectification plans and answers the app's queries on it.
 * There are two parallel sets of tables: repair plans (Hx_Quality_*) and supervise plans
 * (Quality_Supervise*). Each plan row is stored with child problem and solution rows that are
 * linked by DetailID. List queries first read the plan rows, then re-read each ID through the
 * matching ByQueryID method, which attaches those child lists. Downloads wipe a table set and
 * re-insert it inside one outer transaction on the shared db handle, with each item's save nested
 * in its own transaction. Status and errors go back through ReturnCodeE objects, where Code > 0
 * means success and -100 marks a caught exception.
 */
package com.brirador.wygljava.agent.data.bean.qualityRevise;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxItemSolution;
import com.brirador.wygljava.agent.data.entity.quality.HxReviseItemProblem;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.util.ConvertHelper;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 质检项整改计划
 *
 */
public class Hx_B_QualityPlanRevise_Sql extends DatabaseHelperBase {

    /**
     * Schema version passed to the helper; since onUpgrade does nothing, raising it runs no
     * migration.
     */
    private static final int version = 1;
    /**
     * Database file name, looked up in the app's name map under the key hx_quality_revise.
     */
    private static final String DB_NAME = Constants.ALL_Sqlite_DB.get("hx_quality_revise");
    /**
     * Writable handle opened in the one-argument constructor and shared by every direct insert,
     * update, replace and transaction below.
     */
    SQLiteDatabase db = null;
    Context CONTEXT;
    /**
     * Builds the single instance from the application context, so the cached helper holds no
     * Activity; synchronized so two threads cannot both see null and build two helpers.
     */
    public static synchronized Hx_B_QualityPlanRevise_Sql getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Hx_B_QualityPlanRevise_Sql(context.getApplicationContext());
        }
        return mInstance;
    }
    /**
     * Cached singleton; destroyInstance clears it so the next getInstance call builds a new
     * helper.
     */
    private static Hx_B_QualityPlanRevise_Sql mInstance = null;
    /**
     * CONTEXT must be set before getWritableDatabase, because opening a new database runs
     * onCreate, which uses CONTEXT for its Toast.
     */
    public Hx_B_QualityPlanRevise_Sql(Context context) {
        super(context, DB_NAME, null, version);
        CONTEXT = context;
        db = super.getWritableDatabase();
    }

    /**
     * Leaves db and CONTEXT unset, so the methods here that call db directly depend on the
     * one-argument constructor.
     */
    public Hx_B_QualityPlanRevise_Sql(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Only drops the cached reference.
     */
    public static synchronized void destroyInstance() {
        mInstance = null;
    }

    /**
     * Runs once when the database file is first created: it loads the schema script from assets,
     * splits it on ';' into single statements and runs them on the database being created. A
     * result Code of 0 or less is shown to the user as a long Toast.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        ReturnCodeE r;
        String sqlAll = getFromAssets("hx_quality_revise.sql");
        r = exeSQL(db, sqlAll.split(";"));
        if (r.Code<=0) Toast.makeText(CONTEXT,r.Summary,Toast.LENGTH_LONG).show();
    }

    /**
     * Empty, so a version change keeps the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 获取本地维修质检项整改计划
     *
     */
    public List<HX_B_QualityReviseAndReview> GetPlanLocalByQuery(ReturnCodeE r, int reviseStatus, int orderType, int isDelay, int problemType, int precinctID) {
        // Stays empty if orderType is not 0–3, since no case assigns it.
        String queryReviseSql = "";

        // Each base query has one %s slot between the status filter and ORDER BY, which the delay
        // and precinct steps below fill in turn.
        switch (orderType) {//下拉列表选项，顺序，0：整改序号顺序排序，1：项目编号，2：点位；3：整改期限
            case 0:
                queryReviseSql =  "select * from Hx_Quality_Revise where ReviseStatus =" + reviseStatus + " %s ORDER BY ID";
                break;

            case 1:
                queryReviseSql =  "select * from Hx_Quality_Revise where ReviseStatus =" + reviseStatus + " %s ORDER BY ItemCode";
                break;

            case 2:
                queryReviseSql =  "select * from Hx_Quality_Revise where ReviseStatus =" + reviseStatus + " %s ORDER BY PointID";
                break;

            case 3:
                queryReviseSql =  "select * from Hx_Quality_Revise where ReviseStatus =" + reviseStatus + " %s ORDER BY ReviseLimit";
                break;
        }

        // Cases 0 and 1 fill the slot with a delay filter plus a fresh %s; cases -99 and 2 pass %s
        // through. Any other value leaves %s untouched, so the precinct step consumes it and no
        // delay filter is applied.
        switch (isDelay) {//延期筛选，-99、2：全部，0：IsDelay =0，1：IsDelay =1
            case -99:
                queryReviseSql = String.format(queryReviseSql, " %s ");
                break;

            case 0:
                queryReviseSql = String.format(queryReviseSql, "and IsDelay =0 %s");
                break;

            case 1:
                queryReviseSql = String.format(queryReviseSql, "and IsDelay =1 %s");
                break;

            case 2:
                queryReviseSql = String.format(queryReviseSql, " %s ");
                break;
        }

        // Fills the last slot. Example: reviseStatus 0, orderType 3, isDelay 1, precinctID 5 gives
        // "...ReviseStatus =0 and IsDelay =1 and PrecinctID =5 ORDER BY ReviseLimit". Only 0 means
        // all precincts; a negative ID is still used as a filter.
        if (precinctID == 0) queryReviseSql = String.format(queryReviseSql,"");
        else queryReviseSql = String.format(queryReviseSql, "and PrecinctID ="+precinctID);



        List<HX_B_QualityReviseAndReview> itemPlanList = null;

        // On failure rawQuery reports through r, and the empty list is returned below.
        Cursor cursor = rawQuery(queryReviseSql, r);
        if (r.Code > 0 && cursor != null) {
            itemPlanList = ConvertHelper.cursor2VOList(cursor, HX_B_QualityReviseAndReview.class);
        }
        // The first query only supplies IDs and order; each plan is reloaded with its problem and
        // solution lists, and any ID that comes back null is dropped.
        if (itemPlanList == null) return new ArrayList<>();
        List<HX_B_QualityReviseAndReview> newItemPlanList = new ArrayList<>();
        // Runs one plan query and two child queries per row, all sharing r, so a child failure
        // leaves r.Code at or below 0 for the caller.
        for (HX_B_QualityReviseAndReview itemPlan : itemPlanList) {
            HX_B_QualityReviseAndReview plan = GetRevisePlanByQueryID(itemPlan.ID, r);
            if (plan != null) newItemPlanList.add(plan);
        }
        return newItemPlanList;
    }

    /**
     * 获取本地专项质检项整改计划
     *
     */
    public List<HX_B_QualityReviseAndReview> GetSupervisePlanLocalByQuery(ReturnCodeE r, int reviseStatus, int orderType, int isDelay, int problemType, int precinctID) {
        // Same three-step slot filling as the repair version, aimed at Quality_Supervise_Revise.
        String queryReviseSql = "";

        switch (orderType) {//下拉列表选项，顺序，0：整改序号顺序排序，1：项目编号，2：点位；3：整改期限
            case 0:
                queryReviseSql =  "select * from Quality_Supervise_Revise where ReviseStatus =" + reviseStatus + " %s ORDER BY ID";
                break;

            case 1:
                queryReviseSql =  "select * from Quality_Supervise_Revise where ReviseStatus =" + reviseStatus + " %s ORDER BY ItemCode";
                break;

            case 2:
                queryReviseSql =  "select * from Quality_Supervise_Revise where ReviseStatus =" + reviseStatus + " %s ORDER BY PointID";
                break;

            case 3:
                queryReviseSql =  "select * from Quality_Supervise_Revise where ReviseStatus =" + reviseStatus + " %s ORDER BY ReviseLimit";
                break;
        }

        // The delay filter follows the same rules as the repair query: values other than 0 and 1
        // apply no delay filter.
        switch (isDelay) {//延期筛选，-99、2：全部，0：IsDelay =0，1：IsDelay =1
            case -99:
                queryReviseSql = String.format(queryReviseSql, " %s ");
                break;

            case 0:
                queryReviseSql = String.format(queryReviseSql, "and IsDelay =0 %s");
                break;

            case 1:
                queryReviseSql = String.format(queryReviseSql, "and IsDelay =1 %s");
                break;

            case 2:
                queryReviseSql = String.format(queryReviseSql, " %s ");
                break;
        }

        // Again only 0 skips the precinct filter.
        if (precinctID == 0) queryReviseSql = String.format(queryReviseSql,"");
        else queryReviseSql = String.format(queryReviseSql, "and PrecinctID ="+precinctID);



        List<HX_B_QualityReviseAndReview> itemPlanList = null;

        Cursor cursor = rawQuery(queryReviseSql, r);
        if (r.Code > 0 && cursor != null) {
            itemPlanList = ConvertHelper.cursor2VOList(cursor, HX_B_QualityReviseAndReview.class);
        }
        // Hydration goes through the supervise lookup, which fills the Special* lists rather than
        // ItemProblemList and ItemSolutionList.
        if (itemPlanList == null) return new ArrayList<>();
        List<HX_B_QualityReviseAndReview> newItemPlanList = new ArrayList<>();
        for (HX_B_QualityReviseAndReview itemPlan : itemPlanList) {
            HX_B_QualityReviseAndReview plan = GetSuperviseRevisePlanByQueryID(itemPlan.ID, r);
            if (plan != null) newItemPlanList.add(plan);
        }
        return newItemPlanList;
    }

    /**
     * 获取待上传维修质检项整改计划
     *
     */
    public List<HX_B_QualityReviseAndReview> GetPlanNeedUpLoad(ReturnCodeE r) {
        // Rows flagged IsNeedUpLoad = 1 are the local edits waiting to be sent; they are returned
        // fully hydrated.
        String sql = "select * from Hx_Quality_Revise " +
                "Where IsNeedUpLoad = 1 ";
        List<HX_B_QualityReviseAndReview> itemPlanList = null;

        Cursor cursor = rawQuery(sql, r);
        if (r.Code > 0 && cursor != null) {
            itemPlanList = ConvertHelper.cursor2VOList(cursor, HX_B_QualityReviseAndReview.class);
        }

        // An empty list rather than null when the query fails or finds nothing, so callers can
        // iterate without a check.
        if (itemPlanList == null) return new ArrayList<>();
        List<HX_B_QualityReviseAndReview> newItemPlanList = new ArrayList<>();
        for (HX_B_QualityReviseAndReview itemPlan : itemPlanList) {
            HX_B_QualityReviseAndReview plan = GetRevisePlanByQueryID(itemPlan.ID, r);
            if (plan != null) newItemPlanList.add(plan);
        }
        return newItemPlanList;
    }

    /**
     * 获取待上传专项质检项整改计划
     *
     */
    public List<HX_B_QualityReviseAndReview> GetSupervisePlanNeedUpLoad(ReturnCodeE r) {
        // Supervise counterpart: flagged rows are returned with their Special* child lists.
        String sql = "select * from Quality_Supervise_Revise " +
                "Where IsNeedUpLoad = 1 ";
        List<HX_B_QualityReviseAndReview> itemPlanList = null;

        Cursor cursor = rawQuery(sql, r);
        if (r.Code > 0 && cursor != null) {
            itemPlanList = ConvertHelper.cursor2VOList(cursor, HX_B_QualityReviseAndReview.class);
        }

        if (itemPlanList == null) return new ArrayList<>();
        List<HX_B_QualityReviseAndReview> newItemPlanList = new ArrayList<>();
        for (HX_B_QualityReviseAndReview itemPlan : itemPlanList) {
            HX_B_QualityReviseAndReview plan = GetSuperviseRevisePlanByQueryID(itemPlan.ID, r);
            if (plan != null) newItemPlanList.add(plan);
        }
        return newItemPlanList;
    }

    /**
     * 获取全部维修计划
     *
     */
    public List<HX_B_QualityReviseAndReview> GetPlanLocal(ReturnCodeE r){

        // Every repair plan with no filter or ORDER BY, so SQLite decides the row order.
        String sql = "select * from Hx_Quality_Revise ";
        List<HX_B_QualityReviseAndReview> itemPlanList = null;

        Cursor cursor = rawQuery(sql, r);
        if (r.Code > 0 && cursor != null) {
            itemPlanList = ConvertHelper.cursor2VOList(cursor, HX_B_QualityReviseAndReview.class);
        }

        if(itemPlanList == null) return new ArrayList<>();
        List<HX_B_QualityReviseAndReview> newItemPlanList = new ArrayList<>();
        for (HX_B_QualityReviseAndReview itemPlan : itemPlanList) {
            HX_B_QualityReviseAndReview plan = GetRevisePlanByQueryID(itemPlan.ID,r);
            if (plan !=null) newItemPlanList.add(plan);
        }
        return newItemPlanList;
    }

    /**
     * 获取全部专项计划
     *
     */
    public List<HX_B_QualityReviseAndReview> GetSupervisePlanLocal(ReturnCodeE r){

        // Every supervise plan, hydrated through the supervise lookup, in SQLite's own row order.
        String sql = "select * from Quality_Supervise_Revise ";
        List<HX_B_QualityReviseAndReview> itemPlanList = null;

        Cursor cursor = rawQuery(sql, r);
        if (r.Code > 0 && cursor != null) {
            itemPlanList = ConvertHelper.cursor2VOList(cursor, HX_B_QualityReviseAndReview.class);
        }

        if(itemPlanList == null) return new ArrayList<>();
        List<HX_B_QualityReviseAndReview> newItemPlanList = new ArrayList<>();
        for (HX_B_QualityReviseAndReview itemPlan : itemPlanList) {
            HX_B_QualityReviseAndReview plan = GetSuperviseRevisePlanByQueryID(itemPlan.ID,r);
            if (plan !=null) newItemPlanList.add(plan);
        }
        return newItemPlanList;
    }

    /**
     * 获取序号最小的未整改计划
     *
     */
    public HX_B_QualityReviseAndReview GetLastPlanLocal(ReturnCodeE r) {

        // Lowest-ID plan with ReviseStatus 0; unlike the list methods it is returned without
        // problem or solution lists.
        String sql = "select * from Hx_Quality_Revise where ReviseStatus = 0 ORDER BY ID limit 1";
        List<HX_B_QualityReviseAndReview> itemPlanList = null;

        Cursor cursor = rawQuery(sql, r);
        if (r.Code > 0 && cursor != null) {
            itemPlanList = ConvertHelper.cursor2VOList(cursor, HX_B_QualityReviseAndReview.class);
        }

        // Null when no unrectified plan exists or the query failed.
        if (itemPlanList != null&&!itemPlanList.isEmpty()) return itemPlanList.get(0);
        return null;
    }

    /**
     * 从缓存获取维修未处理条目
     *
     */
    public int getUnCheckedReviseCount(int precinctID,ReturnCodeE r) {

        String strSql = "";

        // A precinctID of 0 or below counts every precinct; the count covers ReviseStatus 0 only.
        if (precinctID>0) {
            strSql = "select count(*) from Hx_Quality_Revise where ReviseStatus = 0 and PrecinctID= "+precinctID;
        }else {
            strSql = "select count(*) from Hx_Quality_Revise where ReviseStatus = 0";
        }

        Cursor CountCursor1 = rawQuery(strSql,r);
        int CurrentCount = 0;
        // count(*) yields one row; the cursor is closed here after its first column is read.
        if (r.Code > 0 && CountCursor1 != null) {

            if (CountCursor1.moveToNext()){
                CurrentCount=CountCursor1.getInt(0);
            }
            CountCursor1.close();
        }
        return CurrentCount;
    }

    /**
     * 从缓存获取专项未处理条目
     *
     */
    public int getSuperviseUnCheckedReviseCount(int precinctID,ReturnCodeE r) {

        String strSql = "";

        // Counts supervise rows with ReviseStatus = 1, for one precinct when the ID is positive.
        if (precinctID>0) {
            strSql = "select count(*) from Quality_Supervise_Revise where ReviseStatus = 1 and PrecinctID= "+precinctID;
        }else {
            strSql = "select count(*) from Quality_Supervise_Revise where ReviseStatus = 1";
        }

        Cursor CountCursor1 = rawQuery(strSql,r);
        int CurrentCount = 0;
        if (r.Code > 0 && CountCursor1 != null) {

            if (CountCursor1.moveToNext()){
                CurrentCount=CountCursor1.getInt(0);
            }
            CountCursor1.close();
        }
        return CurrentCount;
    }

    /**
     * 从缓存获取某个项目维修记录数
     *
     */
    public int getCheckReviseLocalCountByPrecinctID(int precinctID, ReturnCodeE r) {

        String strSql = "";

        // Counts all repair rows regardless of status; a non-positive ID counts the whole table.
        if (precinctID>0) {
            strSql = "select count(*) from Hx_Quality_Revise where PrecinctID= "+precinctID;
        }else {
            strSql = "select count(*) from Hx_Quality_Revise";
        }

        Cursor CountCursor1 = rawQuery(strSql,r);
        int CurrentCount = 0;
        if (r.Code > 0 && CountCursor1 != null) {

            if (CountCursor1.moveToNext()){
                CurrentCount=CountCursor1.getInt(0);
            }
            CountCursor1.close();
        }
        return CurrentCount;
    }

    /**
     * 从缓存获取某个项目专项维修记录数
     *
     */
    public int getSuperviseCheckReviseLocalCountByPrecinctID(int precinctID, ReturnCodeE r) {

        String strSql = "";

        // Counts all supervise rows regardless of status, using the same positive-ID rule.
        if (precinctID>0) {
            strSql = "select count(*) from Quality_Supervise_Revise where PrecinctID= "+precinctID;
        }else {
            strSql = "select count(*) from Quality_Supervise_Revise";
        }

        Cursor CountCursor1 = rawQuery(strSql,r);
        int CurrentCount = 0;
        if (r.Code > 0 && CountCursor1 != null) {

            if (CountCursor1.moveToNext()){
                CurrentCount=CountCursor1.getInt(0);
            }
            CountCursor1.close();
        }
        return CurrentCount;
    }

    /**
     * 获取维修质检计划
     *
     */
    public HX_B_QualityReviseAndReview GetRevisePlanByQueryID(int queryID,ReturnCodeE r){

        // Only the first matching row is used; its child rows are then read with DetailID equal to
        // that ID.
        String sql = String.format("select * from Hx_Quality_Revise where ID = %d",queryID);

        List<HX_B_QualityReviseAndReview> reviseItemList = null;

        Cursor cursor = rawQuery(sql, r);
        if (r.Code > 0 && cursor != null) {
            reviseItemList = ConvertHelper.cursor2VOList(cursor, HX_B_QualityReviseAndReview.class);
        }

        // Null only when the plan query failed.
        if (reviseItemList == null) return null;

        // Problems and solutions are keyed by DetailID, which holds the parent plan's ID.
        sql = String.format("select * from Hx_Quality_ItemReviseProblem where DetailID = %d",reviseItemList.get(0).ID);

        cursor = rawQuery(sql, r);
        List<HxReviseItemProblem> problemList = new ArrayList<>();

        // If a child query fails, that list stays empty rather than null, so the caller always
        // receives non-null lists.
        if (r.Code > 0 && cursor != null) {
            problemList = ConvertHelper.cursor2VOList(cursor, HxReviseItemProblem.class);
        }

        // The child lists are copied into new ArrayLists before being attached to the plan.
        reviseItemList.get(0).ItemProblemList = new ArrayList<>(problemList);


        sql = String.format("select * from Hx_Quality_ItemReviseSolution where DetailID = %d",reviseItemList.get(0).ID);

        cursor = rawQuery(sql, r);
        List<HxItemSolution> solutionList = new ArrayList<>();

        if (r.Code > 0 && cursor != null) {
            solutionList = ConvertHelper.cursor2VOList(cursor, HxItemSolution.class);
        }

        reviseItemList.get(0).ItemSolutionList = new ArrayList<>(solutionList);

        return reviseItemList.get(0);
    }

    /**
     * 获取专项维修质检计划
     *
     */
    public HX_B_QualityReviseAndReview GetSuperviseRevisePlanByQueryID(int queryID,ReturnCodeE r){

        // Same lookup against the supervise tables; the children go into the Special* fields.
        String sql = String.format("select * from Quality_Supervise_Revise where ID = %d",queryID);

        List<HX_B_QualityReviseAndReview> reviseItemList = null;

        Cursor cursor = rawQuery(sql, r);
        if (r.Code > 0 && cursor != null) {
            reviseItemList = ConvertHelper.cursor2VOList(cursor, HX_B_QualityReviseAndReview.class);
        }

        if (reviseItemList == null) return null;

        // Supervise problems are read from Quality_SuperviseItemReviseProblem by DetailID.
        sql = String.format("select * from Quality_SuperviseItemReviseProblem where DetailID = %d",reviseItemList.get(0).ID);

        cursor = rawQuery(sql, r);
        List<HxReviseItemProblem> problemList = new ArrayList<>();

        if (r.Code > 0 && cursor != null) {
            problemList = ConvertHelper.cursor2VOList(cursor, HxReviseItemProblem.class);
        }

        // Filled into SpecialItemProblemList, which Save_SuperviseDownRevisePlanFromLocal reads
        // back when it saves the plan.
        reviseItemList.get(0).SpecialItemProblemList = new ArrayList<>(problemList);


        sql = String.format("select * from Quality_SuperviseItemReviseSolution where DetailID = %d",reviseItemList.get(0).ID);

        cursor = rawQuery(sql, r);
        List<HxItemSolution> solutionList = new ArrayList<>();

        if (r.Code > 0 && cursor != null) {
            solutionList = ConvertHelper.cursor2VOList(cursor, HxItemSolution.class);
        }

        reviseItemList.get(0).SpecialItemSolutionList = new ArrayList<>(solutionList);

        return reviseItemList.get(0);
    }

    /**
     * 更新维修质检计划
     *
     */
    public ReturnCodeE updateHX_B_QualityRevise(HX_B_QualityReviseAndReview item, ReturnCodeE r){
        // Starts at 100 and turns to -100 only if an exception is caught; the row count from
        // update is not read, so a missing ID still reports 100.
        ReturnCodeE result = new ReturnCodeE(100);
        try {
            db.beginTransaction();
            // Every reflected field of the item becomes a column value, so the field names of the
            // bean must match the columns of Hx_Quality_Revise.
            ContentValues cv = Utils.Reflect(item);
            String[] wherestr = new String[]{String.valueOf(item.ID)};
            // Matches on ID alone; the child problem and solution rows are not touched.
            db.update("Hx_Quality_Revise", cv, "ID=?", wherestr);
            db.setTransactionSuccessful();

        } catch (IllegalArgumentException e) {
            result.Code = -100;
            result.Summary = e.getMessage() + e.getStackTrace();

        } catch (Exception ex) {
            result.Code = -100;
            result.Summary = ex.getMessage() + ex.getStackTrace();
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * 更新专项维修质检计划
     *
     */
    public ReturnCodeE updateB_SuperviseQualityRevise(HX_B_QualityReviseAndReview item, ReturnCodeE r){
        // Same update flow for the supervise table, again returning 100 unless an exception is
        // caught.
        ReturnCodeE result = new ReturnCodeE(100);
        try {
            db.beginTransaction();
            ContentValues cv = Utils.Reflect(item);
            String[] wherestr = new String[]{String.valueOf(item.ID)};
            // Only the plan row is updated; its Special* child rows are left unchanged.
            db.update("Quality_Supervise_Revise", cv, "ID=?", wherestr);
            db.setTransactionSuccessful();

        } catch (IllegalArgumentException e) {
            result.Code = -100;
            result.Summary = e.getMessage() + e.getStackTrace();

        } catch (Exception ex) {
            result.Code = -100;
            result.Summary = ex.getMessage() + ex.getStackTrace();
        } finally {
            db.endTransaction();
        }
        return result;
    }


    /**
     * 保存维修和复核质检
     *
     */
    public List<HX_B_QualityReviseAndReview> Get_DownRevisePlanFromLocal(List<HX_B_QualityReviseAndReview> list,ReturnCodeE r){
        // Returns the items whose nested save reported 100, or null when the wipe or the outer
        // transaction fails.
        ReturnCodeE result = new ReturnCodeE(100);
        List<HX_B_QualityReviseAndReview> savedList = new ArrayList<>();
        try {
            // The wipe and all item inserts run in this one outer transaction. Under
            // SQLiteDatabase's nested-transaction rules, an inner transaction that ends without
            // being marked successful makes this outer commit roll back as well.
            db.beginTransaction();
            //先删表再批量保存
            result = deletePlan(result);
            // Returning here skips setTransactionSuccessful, so the finally block rolls back
            // anything deletePlan did.
            if (result.Code == -100) return null;

            // Each save opens its own nested transaction on the same db handle.
            for(HX_B_QualityReviseAndReview item : list) {
                result = Save_DownRevisePlanFromLocal(item,result);
                if (result.Code == 100) savedList.add(item);
            }

            // Marked successful only after every item has been attempted; the commit itself
            // happens in endTransaction in the finally block.
            db.setTransactionSuccessful();

        } catch (IllegalArgumentException e) {
            result.Code = -100;
            result.Summary = e.getMessage() + e.getStackTrace();
            // The finally block still runs endTransaction, which rolls the transaction back
            // because it was never marked successful.
            return null;
        } catch (Exception ex) {
            result.Code = -100;
            result.Summary = ex.getMessage() + ex.getStackTrace();
            return null;
        } finally {
            db.endTransaction();
        }
        return savedList;
    }

    /**
     * 保存维修和复核专项质检
     *
     */
    public List<HX_B_QualityReviseAndReview> Get_SuperviseDownRevisePlanFromLocal(List<HX_B_QualityReviseAndReview> list,ReturnCodeE r){
        // Supervise counterpart: it clears the three supervise tables, then saves each item inside
        // one outer transaction.
        ReturnCodeE result = new ReturnCodeE(100);
        List<HX_B_QualityReviseAndReview> savedList = new ArrayList<>();
        try {
            db.beginTransaction();
            //先删表再批量保存
            result = exeSQL(new String[]{"delete  from Quality_Supervise_Revise",
                    "delete  from Quality_SuperviseItemReviseProblem", "delete  from Quality_SuperviseItemReviseSolution"});
            // The delete statements go through the base class exeSQL, and a -100 result aborts
            // before any insert is made.
            if (result.Code == -100) return null;

            for(HX_B_QualityReviseAndReview item : list) {
                result = Save_SuperviseDownRevisePlanFromLocal(item,result);
                if (result.Code == 100) savedList.add(item);
            }

            db.setTransactionSuccessful();

        } catch (IllegalArgumentException e) {
            result.Code = -100;
            result.Summary = e.getMessage() + e.getStackTrace();
            return null;
        } catch (Exception ex) {
            result.Code = -100;
            result.Summary = ex.getMessage() + ex.getStackTrace();
            return null;
        } finally {
            db.endTransaction();
        }
        return savedList;
    }

    /**
     * 保存维修和复核质检
     *
     */
    public ReturnCodeE Save_DownRevisePlanFromLocal(HX_B_QualityReviseAndReview item,ReturnCodeE r) {
        // Stays 100 unless an exception is caught; insert reports a constraint conflict through
        // its return value, which is not read here.
        ReturnCodeE result = new ReturnCodeE(100);
        try {
            // Nested inside the caller's transaction when called from Get_DownRevisePlanFromLocal,
            // or a transaction of its own when called directly.
            db.beginTransaction();

            ContentValues cv = Utils.Reflect(item);
            // Plain insert, so this path expects the tables to have been cleared first, as
            // Get_DownRevisePlanFromLocal does.
            db.insert("Hx_Quality_Revise", null, cv);

            //插入该条目的处理方案
            if(item.ItemSolutionList != null) {
                // Each solution is reflected as it stands; its DetailID must already hold the plan
                // ID for GetRevisePlanByQueryID to find it later.
                for (HxItemSolution solution : item.ItemSolutionList) {
                    ContentValues cvSolution = Utils.Reflect(solution);
                    db.insert("Hx_Quality_ItemReviseSolution", null, cvSolution);
                }
            }

            if(item.ItemProblemList != null) {
                for (HxReviseItemProblem problem : item.ItemProblemList) {
                    ContentValues cvProblem = Utils.Reflect(problem);
                    db.insert("Hx_Quality_ItemReviseProblem", null, cvProblem);
                }
            }

            // Marks only this level successful; whether the rows persist also depends on the
            // enclosing transaction.
            db.setTransactionSuccessful();

        } catch (IllegalArgumentException e) {
            result.Code = -100;
            result.Summary = e.getMessage() + e.getStackTrace();

        } catch (Exception ex) {
            result.Code = -100;
            result.Summary = ex.getMessage() + ex.getStackTrace();
        } finally {
            // Ends the nested level; on an exception it ends without being marked successful,
            // which rolls back the outer transaction too.
            db.endTransaction();
        }
        return result;
    }

    /**
     * 保存维修和复核专项质检
     *
     */
    public ReturnCodeE Save_SuperviseDownRevisePlanFromLocal(HX_B_QualityReviseAndReview item,ReturnCodeE r) {
        // Same save flow for the supervise tables, using replace instead of insert.
        ReturnCodeE result = new ReturnCodeE(100);
        try {
            db.beginTransaction();

            ContentValues cv = Utils.Reflect(item);
            // replace deletes any row that clashes on a unique key and then inserts, so saving the
            // same plan twice overwrites it instead of failing.
            db.replace("Quality_Supervise_Revise", null, cv);

            //插入该条目的处理方案
            if(item.SpecialItemSolutionList != null) {
                for (HxItemSolution solution : item.SpecialItemSolutionList) {
                    ContentValues cvSolution = Utils.Reflect(solution);
                    db.replace("Quality_SuperviseItemReviseSolution", null, cvSolution);
                }
            }

            if(item.SpecialItemProblemList != null) {
                for (HxReviseItemProblem problem : item.SpecialItemProblemList) {
                    ContentValues cvProblem = Utils.Reflect(problem);
                    db.replace("Quality_SuperviseItemReviseProblem", null, cvProblem);
                }
            }

            db.setTransactionSuccessful();

        } catch (IllegalArgumentException e) {
            result.Code = -100;
            result.Summary = e.getMessage() + e.getStackTrace();

        } catch (Exception ex) {
            result.Code = -100;
            result.Summary = ex.getMessage() + ex.getStackTrace();
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * 删除维修质检表
     *
     */
    public ReturnCodeE deletePlan(ReturnCodeE r) {
        // Built with the no-argument constructor, so on success the code is whatever ReturnCodeE
        // sets by default; callers here only test for -100.
        ReturnCodeE result = new ReturnCodeE();
        try {
            db.beginTransaction();
            // Clears the plan table and both child tables together, so no orphaned problems or
            // solutions stay behind.
            db.execSQL("delete  from Hx_Quality_Revise");
            db.execSQL("delete  from Hx_Quality_ItemReviseProblem");
            db.execSQL("delete  from Hx_Quality_ItemReviseSolution");
            db.setTransactionSuccessful();
        } catch (IllegalArgumentException e) {
            result.Code = -100;
            result.Summary = e.getMessage() + e.getStackTrace();
        } catch (Exception ex) {
            result.Code = -100;
            result.Summary = ex.getMessage() + ex.getStackTrace();
        } finally {
            db.endTransaction();
        }

        return result;
    }


    public ReturnCodeE saveReviseReasonAndSolution(List<HX_B_QualityReviseReasonAndSolution> list, ReturnCodeE r) {
        // The table of reason and solution choices is replaced as a whole: it is cleared, then
        // refilled from list.
        ReturnCodeE result = new ReturnCodeE(100);


        try {
            db.beginTransaction();
            //先删表再批量保存
            db.execSQL("delete from Hx_Quality_ReviseReasonAndSolution");
            // A null list leaves the table empty once the transaction commits.
            if(list != null) {
                for(HX_B_QualityReviseReasonAndSolution item : list) {
                    ContentValues cv = Utils.Reflect(item);
                    db.insert("Hx_Quality_ReviseReasonAndSolution", null, cv);
                }
            }
            // Commits on the normal path; on a caught exception only the result code and summary
            // are set.
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (IllegalArgumentException e) {
            result.Code = -100;
            result.Summary = e.getMessage() + e.getStackTrace();
        } catch (Exception ex) {
            result.Code = -100;
            result.Summary = ex.getMessage() + ex.getStackTrace();
        }

        return result;
    }

    public ReturnCodeE saveSuperviseReviseReasonAndSolution(List<HX_B_QualityReviseReasonAndSolution> list, ReturnCodeE r) {
        // Supervise counterpart, writing to Quality_SuperviseReviseReasonAndSolution.
        ReturnCodeE result = new ReturnCodeE(100);


        try {
            db.beginTransaction();
            //先删表再批量保存
            db.execSQL("delete from Quality_SuperviseReviseReasonAndSolution");
            // As in the repair version, a null list commits an emptied table.
            if(list != null) {
                for(HX_B_QualityReviseReasonAndSolution item : list) {
                    ContentValues cv = Utils.Reflect(item);
                    db.insert("Quality_SuperviseReviseReasonAndSolution", null, cv);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (IllegalArgumentException e) {
            result.Code = -100;
            result.Summary = e.getMessage() + e.getStackTrace();
        } catch (Exception ex) {
            result.Code = -100;
            result.Summary = ex.getMessage() + ex.getStackTrace();
        }

        return result;
    }

    /**
     * 查询整改原因或方案
     * columnType：1:一级原因；2：二级原因；3：整改方案
     */
    public  List<HX_B_QualityReviseReasonAndSolution> getReviseReasonAndSolution(GetListByQueryE e, ReturnCodeE r,int columnType) {
        // Returns the distinct values of one column, chosen by columnType, for one page of rows.
        List<HX_B_QualityReviseReasonAndSolution> list = null;

        String filedName;
        String queryStr;

        // Codes 1–3 pick the first-level reason, second-level reason or solution column; any other
        // code puts * into the select.
        switch (columnType) {
            case 1:
                filedName = "ReviseReason";
                break;

            case 2:
                filedName = "Revise2ndReason";
                break;

            case 3:
                filedName = "ReviseSolution";
                break;

            default:
                filedName = "*";
                break;
        }

        // e.Condition is inserted verbatim after "where 1=1", so it must be empty or start with
        // "and".
        queryStr = "select distinct(a." + filedName + ") from Hx_Quality_ReviseReasonAndSolution a where 1=1 %s order by %s limit %s offset %s";

        // The default order is written back into e, so the caller's query object keeps it after
        // the call.
        if(e.OrderStr == null || e.OrderStr.isEmpty()) e.OrderStr = " a.ReasonType, a.OrderID ";


        // Offset is PageSize × PageIndex, so PageIndex is zero-based: PageSize 20 with PageIndex 2
        // gives limit 20 offset 40.
        Cursor cursor = rawQuery(String.format(queryStr, e.Condition,e.OrderStr,e.PageSize,e.PageSize*e.PageIndex), r);

        if (r.Code > 0 && cursor != null) {
            list = ConvertHelper.cursor2VOList(cursor, HX_B_QualityReviseReasonAndSolution.class);
        }

        // Empty list on failure or on no rows.
        if (list == null) return new ArrayList<>();
        return list;
    }

    /**
     * Same paged, distinct-column lookup on the supervise reason and solution table.
     */
    public  List<HX_B_QualityReviseReasonAndSolution> getSuperviseReviseReasonAndSolution(GetListByQueryE e, ReturnCodeE r,int columnType) {
        List<HX_B_QualityReviseReasonAndSolution> list = null;

        String filedName;
        String queryStr;

        switch (columnType) {
            case 1:
                filedName = "ReviseReason";
                break;

            case 2:
                filedName = "Revise2ndReason";
                break;

            case 3:
                filedName = "ReviseSolution";
                break;

            default:
                filedName = "*";
                break;
        }

        // The same condition, order and paging rules as the repair version apply here.
        queryStr = "select distinct(a." + filedName + ") from Quality_SuperviseReviseReasonAndSolution a where 1=1 %s order by %s limit %s offset %s";

        if(e.OrderStr == null || e.OrderStr.isEmpty()) e.OrderStr = " a.ReasonType, a.OrderID ";


        // With PageSize 10 and PageIndex 0 this reads the first ten distinct values, at offset 0.
        Cursor cursor = rawQuery(String.format(queryStr, e.Condition,e.OrderStr,e.PageSize,e.PageSize*e.PageIndex), r);

        if (r.Code > 0 && cursor != null) {
            list = ConvertHelper.cursor2VOList(cursor, HX_B_QualityReviseReasonAndSolution.class);
        }

        if (list == null) return new ArrayList<>();
        return list;
    }



}
