/*
 * Keeps a local SQLite copy of downloaded review plans with their problem and solution rows, and
 * answers list, count and detail queries from it. getInstance hands out one shared helper whose
 * writable database is opened in the constructor, and onCreate builds the tables from an asset
 * script. Get_DownRevisePlanFromLocal replaces the whole copy: it clears all three tables, then
 * inserts each plan with its child rows. The three list queries read plan IDs first and rebuild
 * each plan through GetRevisePlanByQueryID, which attaches the child lists by DetailID. Write
 * methods report Code 100 on success and -100 with the exception text on a caught failure.
 */
package com.brirador.wygljava.agent.data.bean.qualityReCheck;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.HxItemSolution;
import com.brirador.wygljava.agent.data.entity.quality.HxReviseItemProblem;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.util.ConvertHelper;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;

import java.util.ArrayList;
import java.util.List;

public class Hx_B_QualityPlanReview_Sql extends DatabaseHelperBase {


    /**
     * The file name is looked up under the key hx_quality_review. With version 1 and an empty
     * onUpgrade, an existing database keeps its schema.
     */
    private static final String DB_NAME = Constants.ALL_Sqlite_DB.get("hx_quality_review");
    private static final int version = 1;
    /**
     * Opened once in the public one-argument constructor and used by every write method. The read
     * methods go through the inherited rawQuery instead.
     */
    SQLiteDatabase db = null;
    Context CONTEXT;
    private static Hx_B_QualityPlanReview_Sql mInstance = null;

    public Hx_B_QualityPlanReview_Sql(Context context) {
        super(context, DB_NAME, null, version);
        CONTEXT = context;
        // CONTEXT is assigned first because getWritableDatabase runs onCreate when the database is
        // new, and onCreate needs it for the error toast.
        db = super.getWritableDatabase();

    }

    public Hx_B_QualityPlanReview_Sql(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                      int version) {
        super(context, name, factory, version);
    }

    /**
     * Creates the shared instance on the first call and keeps that call's context; later contexts
     * are ignored. After destroyInstance clears the reference, the next call builds a new helper.
     */
    public static synchronized Hx_B_QualityPlanReview_Sql getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Hx_B_QualityPlanReview_Sql(context);
        }
        return mInstance;
    }

    public static synchronized void destroyInstance() {
        mInstance = null;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // The script is split at every semicolon and run as separate statements, so no single
        // statement in the asset may contain a semicolon of its own.
        String sql = getFromAssets("hx_quality_review.sql");
        ReturnCodeE mRetEntity = exeSQL(db, sql.split(";"));
        // A Code of zero or less from exeSQL only shows its Summary as a long toast, and creation
        // goes on without throwing.
        if (mRetEntity.Code <= 0) {
            Toast.makeText(CONTEXT, mRetEntity.Summary, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public List<HX_B_QualityReviseAndReview> GetPlanLocalByQuery(ReturnCodeE retEntity, int query, int SortType, int overdue, int unused, int precinctID) {
        String sql = "";
        // The switch picks the sort column: 0 ID, 1 ItemCode, 2 PointID, 3 ReviseLimit. Any other
        // SortType leaves sql empty, and query always filters on ReviewStatus.
        switch (SortType) {

            case 0:
                sql = "select * from Hx_Quality_Review where ReviewStatus =" + query + " %s ORDER BY ID";
                break;
            case 1:
                sql = "select * from Hx_Quality_Review where ReviewStatus =" + query + " %s ORDER BY ItemCode";
                break;
            case 2:
                sql = "select * from Hx_Quality_Review where ReviewStatus =" + query + " %s ORDER BY PointID";
                break;
            case 3:
                sql = "select * from Hx_Quality_Review where ReviewStatus =" + query + " %s ORDER BY ReviseLimit";
                break;
        }

        Cursor cursor;
        // -99 means no overdue filter
        if (overdue != -99) {
            // The WHERE clause is filled through one %s slot in two format passes. The overdue
            // step fills the slot with its IsDelay condition plus a new %s, and overdue 2 or -99
            // adds no condition. For example, SortType 1, query 0, overdue 1 and precinctID 5 give
            // "...where ReviewStatus =0 and IsDelay =1 and PrecinctID =5 ORDER BY ItemCode".
            switch (overdue) {

                case 0:
                    sql = String.format(sql, "and IsDelay =0 %s ");
                    break;
                case 1:
                    sql = String.format(sql, "and IsDelay =1 %s");
                    break;
                case 2:
                    sql = String.format(sql, " %s ");
                    break;
            }
        }else {
            sql = String.format(sql, " %s ");
        }

        String sqlNew = "";
        // A precinctID of 0 fills the last slot with nothing, which means all precincts.
        if (precinctID == 0) {
            sqlNew = String.format(sql, "");
        } else {
            sqlNew = String.format(sql, "and PrecinctID =" + precinctID);
        }
        cursor = rawQuery(sqlNew, retEntity);
        //查询数据
        List<HX_B_QualityReviseAndReview> mList = null;
        // rawQuery reports through retEntity, and only a positive Code with a non-null cursor is
        // converted into beans. Otherwise mList stays null and an empty list is returned.
        if (retEntity.Code > 0 && cursor != null) {
            mList = ConvertHelper.cursor2VOList(cursor, HX_B_QualityReviseAndReview.class);
        }

        if (mList == null) {
            return new ArrayList<HX_B_QualityReviseAndReview>();
        } else {

            // Each row is reloaded by ID so it comes back with its problem and solution lists,
            // which costs three queries per row. Rows that fail to reload are left out of the
            // result.
            List<HX_B_QualityReviseAndReview> mListDetail = new ArrayList<HX_B_QualityReviseAndReview>();
            for (HX_B_QualityReviseAndReview ReviseAndReview : mList) {
                HX_B_QualityReviseAndReview revisePlanByQueryID = GetRevisePlanByQueryID(ReviseAndReview.ID, retEntity);
                if (revisePlanByQueryID != null) {
                    mListDetail.add(revisePlanByQueryID);
                }
            }
            return mListDetail;
        }

    }

    /**
     * Returns the plans flagged IsNeedUpLoad = 1, each rebuilt with its child lists, in no set
     * order since the query has no ORDER BY.
     */
    public List<HX_B_QualityReviseAndReview> GetPlanNeedUpLoad(ReturnCodeE retEntity) {
        Cursor cursor = null;

        String sql1 = "select * from Hx_Quality_Review Where IsNeedUpLoad = 1 ";


        cursor = rawQuery(sql1, retEntity);
        List<HX_B_QualityReviseAndReview> gnLists = null;
        if (retEntity.Code > 0 && cursor != null) {
            gnLists = ConvertHelper.cursor2VOList(cursor, HX_B_QualityReviseAndReview.class);
        }
        if (gnLists == null) {
            return new ArrayList<HX_B_QualityReviseAndReview>();
        } else {

            List<HX_B_QualityReviseAndReview> mListDetail = new ArrayList<HX_B_QualityReviseAndReview>();
            for (HX_B_QualityReviseAndReview ReviseAndReview : gnLists) {
                HX_B_QualityReviseAndReview mReviseAndReview = GetRevisePlanByQueryID(ReviseAndReview.ID, retEntity);
                if (mReviseAndReview != null) {
                    mListDetail.add(mReviseAndReview);
                }
            }
            return mListDetail;
        }

    }

    /**
     * Returns every stored plan with its child lists, or an empty list when the query fails.
     */
    public List<HX_B_QualityReviseAndReview> GetPlanLocal(ReturnCodeE retEntity) {
        Cursor cursor = null;

        String sql1 = "select * from Hx_Quality_Review ";


        cursor = rawQuery(sql1, retEntity);
        List<HX_B_QualityReviseAndReview> gnLists = null;
        if (retEntity.Code > 0 && cursor != null) {
            gnLists = ConvertHelper.cursor2VOList(cursor, HX_B_QualityReviseAndReview.class);
        }
        if (gnLists == null) {
            return new ArrayList<HX_B_QualityReviseAndReview>();
        } else {

            List<HX_B_QualityReviseAndReview> mListDetail = new ArrayList<HX_B_QualityReviseAndReview>();
            for (HX_B_QualityReviseAndReview ReviseAndReview : gnLists) {
                HX_B_QualityReviseAndReview mReviseAndReview = GetRevisePlanByQueryID(ReviseAndReview.ID, retEntity);
                if (mReviseAndReview != null) {
                    mListDetail.add(mReviseAndReview);
                }
            }
            return mListDetail;
        }

    }

    /**
     * Returns the not-yet-reviewed plan with the smallest ID, or null when there is none or the
     * query fails. This method does not load the plan's problem and solution lists.
     */
    public HX_B_QualityReviseAndReview GetLastPlanLocal(ReturnCodeE retEntity) {
        Cursor cursor = null;

        String sql = "select * from Hx_Quality_Review where ReviewStatus = 0 ORDER BY ID limit 1";


        cursor = rawQuery(sql, retEntity);
        List<HX_B_QualityReviseAndReview> gnLists = null;
        if (retEntity.Code > 0 && cursor != null) {
            gnLists = ConvertHelper.cursor2VOList(cursor, HX_B_QualityReviseAndReview.class);
        }
        if (gnLists == null || gnLists.isEmpty()) {
            return null;
        } else {
            return gnLists.get(0);
        }

    }

    /**
     * A precinctID of zero or less counts plans with ReviewStatus 0 across all precincts. count(*)
     * returns one row, so the loop reads it and breaks, and 0 is returned if the query fails.
     */
    public int getUnCheckedReviewCount(int precinctID, ReturnCodeE retEntity) {
        Cursor cursor = null;
        String sql;
        if (precinctID > 0) {
            sql = "select count(*) from Hx_Quality_Review where ReviewStatus = 0 and " +
                    "PrecinctID= " + precinctID;
        } else {
            sql = "select count(*) from Hx_Quality_Review where ReviewStatus = 0";
        }
        cursor = rawQuery(sql, retEntity);
        int count = 0;
        if (retEntity.Code > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
                break;
            }
            cursor.close();
        }

        return count;

    }

    /**
     * Counts stored plans of every ReviewStatus, limited to one precinct when precinctID is
     * positive, and returns 0 when the query fails.
     */
    public int getCheckReviewLocalCountByPrecinctID(int precinctID, ReturnCodeE retEntity) {
        Cursor cursor = null;
        String sql1;
        if (precinctID > 0) {
            sql1 = "select count(*) from Hx_Quality_Review where PrecinctID= " + precinctID;
        } else {
            sql1 = "select count(*) from Hx_Quality_Review";
        }
        cursor = rawQuery(sql1, retEntity);
        int count = 0;
        if (retEntity.Code > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
                break;
            }
            cursor.close();
        }

        return count;

    }

    /**
     * Returns null when no plan row has this ID. Otherwise the first row gets new ItemProblemList
     * and ItemSolutionList built from the child tables whose DetailID equals the plan's ID. When a
     * child query fails the Code/cursor check skips conversion, so that list ends up empty rather
     * than null.
     */
    public HX_B_QualityReviseAndReview GetRevisePlanByQueryID(int id,
                                                              ReturnCodeE retEntity) {
        Cursor cursor = null;

        String sql = String.format("select * from Hx_Quality_Review where ID = %d", id);

        cursor = rawQuery(sql, retEntity);
        List<HX_B_QualityReviseAndReview> gnLists = null;
        if (retEntity.Code > 0 && cursor != null) {
            gnLists = ConvertHelper.cursor2VOList(cursor, HX_B_QualityReviseAndReview.class);
        }
        if (gnLists == null || gnLists.size() == 0) {
            return null;
        }

        String problemSql = String.format(
                "select * from Hx_Quality_ItemReviewProblem where DetailID = %d", gnLists.get(0).ID);
        cursor = rawQuery(problemSql, retEntity);
        List<HxReviseItemProblem> gnLists_problem = new ArrayList<>();
        if (retEntity.Code > 0 && cursor != null) {
            gnLists_problem = ConvertHelper.cursor2VOList(cursor, HxReviseItemProblem.class);
        }
        gnLists.get(0).ItemProblemList = new ArrayList<HxReviseItemProblem>(gnLists_problem);

        String solutionSql = String.format(
                "select * from Hx_Quality_ItemReviewSolution where DetailID = %d", gnLists.get(0).ID);
        cursor = rawQuery(solutionSql, retEntity);
        List<HxItemSolution> gnLists_solution = new ArrayList<>();
        if (retEntity.Code > 0 && cursor != null) {
            gnLists_solution = ConvertHelper.cursor2VOList(cursor, HxItemSolution.class);
        }
        gnLists.get(0).ItemSolutionList = new ArrayList<HxItemSolution>(gnLists_solution);

        return gnLists.get(0);

    }

    /**
     * Writes every column that Utils.Reflect maps from Plan over the row with the same ID. It
     * returns Code 100 even when no row matched, or -100 with the exception text if an exception
     * was caught.
     */
    public ReturnCodeE updateHX_B_QualityRevise(HX_B_QualityReviseAndReview Plan, ReturnCodeE retEntity) {

        ReturnCodeE retCode = new ReturnCodeE(100);
        try {
            db.beginTransaction();

            ContentValues values = Utils.Reflect(Plan);
            String[] args = {String.valueOf(Plan.ID)};
            db.update("Hx_Quality_Review", values, "ID=?", args);


            db.setTransactionSuccessful();
        } catch (IllegalArgumentException ex) {
            retCode.Code = -100;
            retCode.Summary = ex.getMessage() + ex.getStackTrace();
        } catch (Exception ex) {
            retCode.Code = -100;
            retCode.Summary = ex.getMessage() + ex.getStackTrace();
        } finally {
            // endTransaction commits only when setTransactionSuccessful was reached, so after an
            // exception the update is rolled back.
            db.endTransaction();
        }

        return retCode;
    }

    /**
     * 保存当前要下载的复查信息
     *
     * @param NewTaskList
     * @param retEntity
     * @return
     */
    public List<HX_B_QualityReviseAndReview> Get_DownRevisePlanFromLocal
    (List<HX_B_QualityReviseAndReview> NewTaskList,
     ReturnCodeE retEntity) {

        // The delete and all inserts run inside one outer transaction, and each save opens a
        // nested one. The method returns the tasks whose save reported 100. If deletePlan reports
        // -100 it returns null, and the finally block ends the outer transaction without success,
        // so nothing is committed.
        ReturnCodeE retCode = new ReturnCodeE(100);

        List<HX_B_QualityReviseAndReview> HaveCheckedTaskList = new ArrayList<HX_B_QualityReviseAndReview>();

        try {
            db.beginTransaction();

            if (deletePlan(retCode).Code == -100) {
                return null;
            }

            // A failed save is not retried and the loop carries on. Because Android treats a
            // nested transaction that ends without success as failing the outer one, that failure
            // still rolls back the whole replacement.
            for (HX_B_QualityReviseAndReview newTask : NewTaskList) {
                ReturnCodeE retCodeItem = Save_DownRevisePlanFromLocal(newTask, retCode);
                if (retCodeItem.Code == 100) {
                    HaveCheckedTaskList.add(newTask);
                }
            }

            db.setTransactionSuccessful();
        } catch (IllegalArgumentException ex) {
            retCode.Code = -100;
            retCode.Summary = ex.getMessage() + ex.getStackTrace();
        } catch (Exception ex) {
            retCode.Code = -100;
            retCode.Summary = ex.getMessage() + ex.getStackTrace();
        } finally {
            db.endTransaction();
        }

        return HaveCheckedTaskList;
    }

    /**
     * 保存新下载复查信息
     *
     * @param newTask
     * @param retEntity
     */
    public ReturnCodeE Save_DownRevisePlanFromLocal(HX_B_QualityReviseAndReview newTask,
                                                    ReturnCodeE retEntity) {
        // Inserts the plan row, then its solution and problem rows, inside one transaction and
        // skips a null child list. It returns Code 100, or -100 with the exception text if an
        // exception was caught.
        ReturnCodeE retCode = new ReturnCodeE(100);

        try {
            db.beginTransaction();

            ContentValues values = Utils.Reflect(newTask);
            db.insert("Hx_Quality_Review", null, values);


            // Child rows are inserted as given, so their DetailID must already equal the plan's ID
            // for GetRevisePlanByQueryID to find them.
            if (newTask.ItemSolutionList != null) {
                for (HxItemSolution solution : newTask.ItemSolutionList) {
                    ContentValues values_solution = Utils.Reflect(solution);
                    db.insert("Hx_Quality_ItemReviewSolution", null, values_solution);
                }
            }

            if (newTask.ItemProblemList != null) {
                for (HxReviseItemProblem problem : newTask.ItemProblemList) {
                    ContentValues values_problem = Utils.Reflect(problem);
                    db.insert("Hx_Quality_ItemReviewProblem", null, values_problem);
                }
            }

            db.setTransactionSuccessful();
        } catch (IllegalArgumentException ex) {
            retCode.Code = -100;
            retCode.Summary = ex.getMessage() + ex.getStackTrace();
        } catch (Exception ex) {
            retCode.Code = -100;
            retCode.Summary = ex.getMessage() + ex.getStackTrace();
        } finally {
            db.endTransaction();
        }

        return retCode;
    }

    /**
     * 清空复查计划表
     *
     * @param retEntity
     * @return
     */
    public ReturnCodeE deletePlan(ReturnCodeE retEntity) {

        // Clears the plan table and both child tables in one transaction, so either all three are
        // emptied or none are. Code becomes -100 only on a caught exception and otherwise keeps
        // ReturnCodeE's default, which the caller checks against -100.
        ReturnCodeE retCode = new ReturnCodeE();

        try {
            db.beginTransaction();

            db.execSQL("delete  from Hx_Quality_Review");
            db.execSQL("delete  from Hx_Quality_ItemReviewProblem");
            db.execSQL("delete  from Hx_Quality_ItemReviewSolution");
            db.setTransactionSuccessful();
        } catch (IllegalArgumentException ex) {
            retCode.Code = -100;
            retCode.Summary = ex.getMessage() + ex.getStackTrace();
        } catch (Exception ex) {
            retCode.Code = -100;
            retCode.Summary = ex.getMessage() + ex.getStackTrace();
        } finally {
            db.endTransaction();
        }

        return retCode;
    }
}
