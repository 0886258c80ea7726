package com.brirador.wygljava.house.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.Toast;

import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.BuildingBean;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.CheckProblemProgressBean;
import com.brirador.delegate.bean.check_house.CheckProblemTargetBean;
import com.brirador.delegate.bean.check_house.CustomInfoBean;
import com.brirador.delegate.bean.check_house.FileImageBean;
import com.brirador.delegate.bean.check_house.FileResultBean;
import com.brirador.delegate.bean.check_house.ProblemAttentionBean;
import com.brirador.delegate.bean.check_house.ReportClassBean;
import com.brirador.delegate.bean.check_house.ResponseDepartmentBean;
import com.brirador.delegate.bean.check_house.RoomBean;
import com.brirador.delegate.bean.check_house.RoomPartBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.util.ConvertHelper;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.house.type.CheckProblemType;
import com.brirador.wygljava.house.type.CheckStage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CheckHouseDb extends DatabaseHelperBase {
    /**
     * Passed to the open helper as the schema version. onUpgrade is empty, so raising this number
     * runs no migration: existing tables stay as they are and check_house.sql is not replayed.
     */
    private static final int version = 1;

    /**
     * The one connection every method uses, opened in the constructor and set to null by release.
     * A method called on an instance after release hits the null db inside its try block and
     * returns its failure value.
     */
    SQLiteDatabase db = null;
    /**
     * Only onCreate reads this field, to show a Toast when the schema script fails.
     */
    Context CONTEXT = null;

    /**
     * volatile so that the unsynchronized first check in getInstance sees a fully built instance
     * published by another thread.
     */
    private static volatile CheckHouseDb mInstance = null;

    private CheckHouseDb(Context context) {
        super(context, getDbName(), null, version);
        // The context must be stored before getWritableDatabase runs, because that call can run
        // onCreate on a new file, and onCreate needs CONTEXT for its Toast.
        this.CONTEXT = context;
        // Opening the database here, rather than on first use, creates the file and its tables as
        // soon as the singleton is built.
        db = this.getWritableDatabase();
    }

    /**
     * The file name is the "check_house" entry of Constants.ALL_Sqlite_DB, an underscore and the
     * user id from LocalManager, so each user id gets its own database file. The name is read
     * once, when the instance is built.
     */
    private static String getDbName() {
        return new StringBuffer()
                .append(Constants.ALL_Sqlite_DB.get("check_house"))
                .append("_")
                .append(LocalManager.getInstance().getCheckHouseUserId())
                .toString();
    }

    public static final CheckHouseDb getInstance() {
        // Double-checked locking: the outer test skips the lock once an instance exists, and the
        // inner test stops two threads that both passed the outer test from building two
        // instances.
        if (mInstance == null) {
            synchronized (CheckHouseDb.class) {
                if (mInstance == null) {
                    // The application context is taken from the last activity known to AppManager.
                    // If AppManager has no last activity, the NullPointerException reaches the
                    // caller, because nothing here catches it.
                    mInstance = new CheckHouseDb(AppManager
                            .getInstance()
                            .getLastActivity()
                            .getApplicationContext());
                }
            }
        }

        return mInstance;
    }

    /**
     * Closes the shared connection and drops the singleton. The next getInstance builds a new
     * instance and reads the user id again, so it opens the file of whichever user LocalManager
     * then reports.
     */
    public void release(){
        if(db != null && db.isOpen()){
            db.close();
        }
        db = null;
        CONTEXT = null;
        mInstance = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The asset script is split on every semicolon, so a semicolon inside a quoted literal in
        // check_house.sql would cut that statement in two. Each piece is handed to exeSQL with the
        // database being created.
        String[] sqls = getFromAssets("check_house.sql").split(";");
        ReturnCodeE codeE = exeSQL(db, sqls);

        // A Code of zero or less from exeSQL counts as failure, and its Summary text is shown to
        // the user. The method does not throw, so the open still goes ahead with whatever
        // statements ran.
        if (codeE.Code <= 0) {
            Toast.makeText(CONTEXT, codeE.Summary, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Replaces a batch's buildings and houses: both tables lose every row with this batchID, then
     * each bean is turned into ContentValues with Utils.Reflect and inserted, all in one
     * transaction. Passing empty lists just clears the batch.
     */
    public boolean saveHouseInfo(int batchId, List<BuildingBean> buildingList,List<RoomBean> houseList){
        try{
            db.beginTransaction();
            String buildSql = "delete from Wygl_building where batchID = " + batchId;
            db.execSQL(buildSql);

            String houseSql = "delete from Wygl_house where batchID = " + batchId;
            db.execSQL(houseSql);

            // SQLiteDatabase.insert reports a rejected row by returning -1 rather than throwing,
            // so a bean that fails a table constraint is skipped and the method still returns
            // true.
            for(BuildingBean buildingBean : buildingList){
                ContentValues contentValues = Utils.Reflect(buildingBean);

                db.insert("Wygl_building", null, contentValues);
            }

            for(RoomBean roomBean : houseList){
                ContentValues contentValues = Utils.Reflect(roomBean);
                db.insert("Wygl_house", null, contentValues);
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            return true;

        }catch (Exception e){
            LogUtil.d(e.getMessage());
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Runs the same two deletes that open saveHouseInfo, without the inserts, so a batch's
     * buildings and houses are removed together or not at all.
     */
    public boolean deleteBuildingAndRoomByBatchId(final int batchId) {
        try{
            db.beginTransaction();

            final String sql = "delete from Wygl_building where batchID = " + batchId;
            db.execSQL(sql);

            final String sql2 = "delete from Wygl_house where batchID = " + batchId;
            db.execSQL(sql2);

            db.setTransactionSuccessful();
            db.endTransaction();

            return true;
        }catch (final Exception e){
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Returns the buildings stored for one batch, in the order the query yields them. An unknown
     * batch or a failed query gives an empty list, never null.
     */
    public List<BuildingBean> getBuildingByBatchId(int batchId) {
        Cursor cursor = null;
        final List<BuildingBean> buildingList = new ArrayList<>();
        try {
            db.beginTransaction();

            String sql = "select * from Wygl_building where batchID = "
                    + batchId;
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                buildingList.addAll(ConvertHelper.cursor2VOList(cursor,
                        BuildingBean.class));
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return buildingList;

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return buildingList;
    }

    /**
     * Both conditions must hold, so a buildingId from a different batch yields an empty list.
     */
    public List<RoomBean> getRoomList(final int batchId, final int buildingId) {
        Cursor cursor = null;
        final List<RoomBean> houseList = new ArrayList<>();
        try {
            db.beginTransaction();

            String sql = "select * from Wygl_house where batchID = "
                    + batchId + " and buildingId = " + buildingId;
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                houseList.addAll(ConvertHelper.cursor2VOList(cursor,
                        RoomBean.class));
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return houseList;

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return houseList;
    }

    //saveTarget
    public boolean saveTarget(List<CheckProblemTargetBean> targetBeanList, int batchId){
        try{
            db.beginTransaction();
            // Targets are replaced per batch: the delete removes only this batch's rows before the
            // new list is inserted.
            String sql = "delete from Wygl_target where batchID = " + batchId;
            db.execSQL(sql);

            for(CheckProblemTargetBean checkProblemTargetBean : targetBeanList){

                ContentValues cv = Utils.Reflect(checkProblemTargetBean);
                String table = "Wygl_target";
                db.insert(table, null, cv);
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            return true;

        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The repair-unit rows are replaced per projectId. getDepartmentList later reads them back by
     * comparing its batchId argument with the projectId column.
     */
    public boolean saveUnit(List<ResponseDepartmentBean> departmentBeanList, int projectId){
        try{
            db.beginTransaction();
            String sql = "delete from Wygl_mend_unit where projectId = " + projectId;
            db.execSQL(sql);

            for(ResponseDepartmentBean responseDepartmentBean : departmentBeanList){
                ContentValues contentValues = Utils.Reflect(responseDepartmentBean);
                db.insert("Wygl_mend_unit", null, contentValues);
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            return true;

        }catch (Exception e){
            e.printStackTrace();
        }


        return false;
    }

    //saveReportClass
    public boolean saveReportClass(List<ReportClassBean> classBeanList, int batchId){
        try{
            db.beginTransaction();
            // This delete has no where clause, so every stored report class, whatever its batch,
            // is replaced by classBeanList.
            String sql = "delete from Wygl_check_house_report_class";
            LogUtil.d("sql = " + sql);
            db.execSQL(sql);
            for(ReportClassBean reportClassBean : classBeanList){
                ContentValues cv = Utils.Reflect(reportClassBean);

                String table = "Wygl_check_house_report_class";
                db.insert(table, null, cv);
            }
            db.setTransactionSuccessful();
            db.endTransaction();

            return true;

        }catch (Exception e){
            e.printStackTrace();
        }


        return false;
    }

    public boolean saveAttention(List<ProblemAttentionBean> problemAttentionBeanList, int batchId){
        try{
            db.beginTransaction();

            // Attention rows are replaced per batch. getTarget and getAttentionList later match
            // their positionIdsStr column against a position id.
            String sql = "delete from Wygl_attention_problem where batchId = " + batchId;
            db.execSQL(sql);

            for(ProblemAttentionBean problemAttentionBean : problemAttentionBeanList){
                ContentValues contentValues = Utils.Reflect(problemAttentionBean);
                db.insert("Wygl_attention_problem", null, contentValues);
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            return true;

        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    //savePart
    public boolean savePart(List<RoomPartBean> partBeanList, int batchId){
        try{
            db.beginTransaction();

            // Part rows are replaced per batch. getRoomPartList reads them back by checkStage and
            // deilverType, not by batch.
            String sql = "delete from Wygl_house_part where batchId = " + batchId;
            db.execSQL(sql);

            for(RoomPartBean roomPartBean : partBeanList){
                ContentValues contentValues = Utils.Reflect(roomPartBean);
                db.insert("Wygl_house_part", null, contentValues);
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            return true;

        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    public boolean saveFileImage(List<FileImageBean> imageBeanList, int batchId){
        try{
            db.beginTransaction();

            // Removes every image row of the batch before inserting the new list, so images stored
            // earlier for that batch and not in imageBeanList are lost.
            String sql = "delete from Wygl_house_image where batchId = " + batchId;
            db.execSQL(sql);

            for(FileImageBean fileImageBean : imageBeanList){
                ContentValues contentValues = Utils.Reflect(fileImageBean);
                db.insert("Wygl_house_image", null, contentValues);
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            return true;

        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Like the two-argument saveFileImage, but a non-empty fileImageBeanDeleteId narrows the
     * delete to those file ids, so the batch's other images are kept. An empty list deletes the
     * whole batch's images; a null list throws inside the try, so false is returned.
     */
    public boolean saveFileImage(List<FileImageBean> imageBeanList, int batchId, List<Long>fileImageBeanDeleteId){
        try{
            db.beginTransaction();

            String sql = "delete from Wygl_house_image where batchId = " + batchId;
            if(!fileImageBeanDeleteId.isEmpty()) {
                StringBuffer ids = new StringBuffer();
                for (Long id : fileImageBeanDeleteId) {
                    ids.append(id).append(",");
                }
                // Drops the trailing comma. For ids 5 and 9 the buffer goes from "5,9," to "5,9"
                // and the delete gains " and fileId in (5,9)".
                ids.delete(ids.length() - 1, ids.length());
                sql += " and fileId in (" + ids.toString() + ")";
            }
            db.execSQL(sql);

            for(FileImageBean fileImageBean : imageBeanList){
                ContentValues contentValues = Utils.Reflect(fileImageBean);
                db.insert("Wygl_house_image", null, contentValues);
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            return true;

        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    public int getHouseCheckState(final int houseId) {
        Cursor cursor = null;
        // 1 is also what comes back when the row can't be read, including when there is no row
        // for houseId.
        int checkState = 1;

        try {
            db.beginTransaction();

            String sql = "select checkState from Wygl_house where houseId = "
                    + houseId;
            cursor = db.rawQuery(sql, null);
            // Only the first row is read; if several rows share the houseId, the others are
            // ignored.
            if (cursor != null && cursor.moveToNext()) {
                checkState = cursor.getInt(cursor.getColumnIndex("checkState"));
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            return checkState;
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return checkState;
    }

    /**
     * Returns the images whose layoutId matches the layoutId of the given house within one batch,
     * so houses with the same layout share the same images.
     */
    public List<FileImageBean> getLocalImage(int houseId, int batchId) {
        Cursor cursor = null;
        final List<FileImageBean> imageList = new ArrayList<>();
        try {
            db.beginTransaction();

            // SQLite compares table names without regard to case, so Wygl_House here is the same
            // table as Wygl_house. The batch condition is qualified with a because both tables
            // carry a batchID column.
            String sql = "select * from Wygl_house_image a join Wygl_House b on a.[layoutId] = b.[layoutId] where houseId = " + houseId + " and a.[batchID] = " + batchId;
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                imageList.addAll(ConvertHelper.cursor2VOList(cursor,
                        FileImageBean.class));
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return imageList;

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imageList;
    }

    /**
     * Picks the inspection targets for one position of one house. First it collects the targetIds
     * of this batch's attention rows whose positionIdsStr lists positionId, then it loads the
     * batch's targets limited to those ids. When isReceive is false it also limits them to the
     * house's deilverType.
     */
    public List<CheckProblemTargetBean> getTarget(final int batchId, final int houseId, final boolean isReceive, final int positionId) {
        Cursor cursor = null;
        final List<CheckProblemTargetBean> targetList = new ArrayList<>();
        try {
            db.beginTransaction();

            List<ProblemAttentionBean> problemAttentionBeanList = new ArrayList<>();
            String attensionSql = "select * from Wygl_attention_problem where batchId = " + batchId;
            LogUtil.d("sql = " + attensionSql);
            // This cursor is closed as soon as its rows are converted, because the variable is
            // reused for the target query, and only that last cursor is closed in the finally
            // block.
            cursor = db.rawQuery(attensionSql, null);
            if (cursor != null) {
                problemAttentionBeanList.addAll(ConvertHelper.cursor2VOList(cursor,
                        ProblemAttentionBean.class));
                cursor.close();
            }

            Set<Integer> targetIdSet = new HashSet<>();
            for(int i = 0; i < problemAttentionBeanList.size(); i++){
                ProblemAttentionBean problemAttentionBean = problemAttentionBeanList.get(i);
                // positionIdsStr is a comma-separated list that may have empty pieces. For
                // ",3,12," and positionId 12 the split gives "", "3", "12", "", and "12" matches.
                // The comparison is on whole pieces, so positionId 1 does not match "12".
                if(!TextUtils.isEmpty(problemAttentionBean.positionIdsStr)){
                    String[] idStrings = problemAttentionBean.positionIdsStr.split(",");
                    for(String position : idStrings){
                        if(!TextUtils.isEmpty(position)){
                            if(position.equals("" + positionId)){
                                targetIdSet.add(problemAttentionBean.targetId);
                                // One match is enough to take the row's targetId; the set removes
                                // duplicates when several attention rows name the same target.
                                break;
                            }
                        }
                    }
                }
            }
            LogUtil.d("targetId--->" + targetIdSet.toString());
            StringBuffer targetIdStr = new StringBuffer();
            for(Integer targetId : targetIdSet){
                targetIdStr.append(targetId).append(",");
            }
            // Trims the trailing comma only when at least one id was collected; set order does not
            // matter for an in list. For {4, 7} the text becomes "4,7".
            if(targetIdStr.length() > 0){
                targetIdStr.delete(targetIdStr.length() - 1, targetIdStr.length());
            }

            // getRoomById opens its own transaction inside this one. Android's SQLiteDatabase
            // nests them, and the outer transaction decides the commit. A houseId with no row
            // gives null, so when isReceive is false the deilverType filter below becomes null and
            // the empty list is returned.
            RoomBean roomBean = getRoomById(houseId);

            String sql = "select * from Wygl_target where batchId = " + batchId;
            // With no matching attention row the id filter is left out, so every target of the
            // batch is returned, not none.
            if(targetIdStr.length() > 0) {
                sql += " and id in (" + targetIdStr.toString() + ")";
            }

            if(!isReceive) {
                // The house's deilverType is concatenated into the SQL as text.
                sql += " and deilverType = " + (roomBean == null ? null : roomBean.deilverType);
            }
            LogUtil.d("sql = " + sql);
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                targetList.addAll(ConvertHelper.cursor2VOList(cursor,
                        CheckProblemTargetBean.class));
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return targetList;

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return targetList;
    }

    /**
     * Filters by checkStage and deilverType only. A null delivertType becomes the text
     * "deilverType = null", which SQL comparison never satisfies, so an empty list is returned.
     */
    public List<RoomPartBean> getRoomPartList(final int batchId, final int houseId, final Integer delivertType, final int CheckStage){
        Cursor cursor = null;
        final List<RoomPartBean> roomPartBeanList = new ArrayList<>();
        try {
            db.beginTransaction();

            String sql = "select * from Wygl_house_part where checkStage = " + CheckStage;
            sql += " and deilverType = " + delivertType;
            LogUtil.d("sql = " + sql);
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                roomPartBeanList.addAll(ConvertHelper.cursor2VOList(cursor,
                        RoomPartBean.class));
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return roomPartBeanList;

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return roomPartBeanList;
    }

    public List<ResponseDepartmentBean> getDepartmentList(int batchId, int checkStage, final int roomId, final Integer problemId){
        Cursor cursor = null;
        final List<ResponseDepartmentBean> departmentBeanList = new ArrayList<>();
        try {
            db.beginTransaction();

            // The batchId argument is compared with the projectId column, which is the key
            // saveUnit replaces rows by, and checkStage is compared with unitType.
            String sql = "select * from Wygl_mend_unit where projectId = " + batchId;
            sql += " and unitType = " + checkStage;
            LogUtil.d("sql = " + sql);
            cursor = db.rawQuery(sql, null);
            if(cursor != null){
                departmentBeanList.addAll(ConvertHelper.cursor2VOList(cursor, ResponseDepartmentBean.class));
            }

            db.setTransactionSuccessful();
            db.endTransaction();

        }catch (final Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }

        // The filtering runs after the transaction has ended and the cursor is closed, and it
        // works backwards so removing index i does not move the entries still to be checked. With
        // three units, removing index 2 and then 1 leaves index 0 where it was.
        for(int i = departmentBeanList.size() - 1; i >= 0; i--){
            ResponseDepartmentBean departmentBean = departmentBeanList.get(i);
            departmentBean.convertFromDb();

            // convertFromDb is called on each unit before its houseIds and problemIdList are read.
            // A unit is kept only if houseIds contains roomId and, when problemId is not null,
            // problemIdList contains problemId.
            if(!departmentBean.houseIds.contains(roomId)){
                departmentBeanList.remove(i);
            }else{
                if(problemId != null) {
                    if(!departmentBean.problemIdList.contains(problemId)){
                        departmentBeanList.remove(i);
                    }
                }
            }
        }


        return departmentBeanList;
    }

    /**
     * houseIds is a comma-separated list of unit ids. A null houseIds throws NullPointerException
     * to the caller, because the comma trimming runs before the try block.
     */
    public List<ResponseDepartmentBean> getDepartmentListByHouseIds(int batchId, int checkStage, String houseIds, int roomId, final Integer problemId){
        if(houseIds.startsWith(",")){
            houseIds = houseIds.substring(1);
        }

        // Only one comma is removed at each end. For ",12, 15,," the text becomes "12, 15,", the
        // split drops the trailing empty piece, and the pieces are "12" and " 15".
        if(houseIds.endsWith(",")){
            houseIds = houseIds.substring(0, (houseIds.length() - 1));
        }
        Cursor cursor = null;
        final List<ResponseDepartmentBean> departmentBeanList = new ArrayList<>();
        try {
            db.beginTransaction();

            List<String> idArgs = new ArrayList<>();
            StringBuilder placeholders = new StringBuilder();
            // Each non-empty piece is trimmed and bound as a "?" argument instead of being
            // concatenated. The ids "12" and " 15" give the placeholders "?,?" and the arguments
            // "12" and "15".
            for (String id : houseIds.split(",")) {
                String trimmedId = id.trim();
                if (!TextUtils.isEmpty(trimmedId)) {
                    if (placeholders.length() > 0) {
                        placeholders.append(",");
                    }
                    placeholders.append("?");
                    idArgs.add(trimmedId);
                }
            }

            // This query filters on unitType and the unit's own id column, not on projectId.
            String sql = "select * from Wygl_mend_unit where unitType = " + checkStage 
                    + " and id in (" + placeholders.toString() + ")";
            LogUtil.d("sql = " + sql);
            cursor = db.rawQuery(sql, idArgs.toArray(new String[0]));
            if(cursor != null){
                departmentBeanList.addAll(ConvertHelper.cursor2VOList(cursor, ResponseDepartmentBean.class));
            }

            db.setTransactionSuccessful();
            db.endTransaction();

        }catch (final Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }

        // Same backward removal as getDepartmentList, but only the problemId test is applied;
        // units are not checked against a house here. With a null problemId every loaded unit is
        // returned.
        for(int i = departmentBeanList.size() - 1; i >= 0; i--){
            ResponseDepartmentBean departmentBean = departmentBeanList.get(i);

            departmentBean.convertFromDb();

            if(problemId != null) {
                if(!departmentBean.problemIdList.contains(problemId)){
                    departmentBeanList.remove(i);
                }
            }
        }

        return departmentBeanList;
    }

    /**
     * Loads all attention rows of one target and keeps those whose positionIdsStr lists positionId
     * as a whole comma-separated piece, using the same matching rule as getTarget.
     */
    public List<ProblemAttentionBean> getAttentionList(final int targetId, final int positionId){
        Cursor cursor = null;
        final List<ProblemAttentionBean> problemAttentionBeanList = new ArrayList<>();
        try {
            db.beginTransaction();

            String sql = "select * from Wygl_attention_problem where targetId = " + targetId;

            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                problemAttentionBeanList.addAll(ConvertHelper.cursor2VOList(cursor,
                        ProblemAttentionBean.class));
            }

            db.setTransactionSuccessful();
            db.endTransaction();

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        List<ProblemAttentionBean> problemAttentionBeanList2 = new ArrayList<>();
        for(ProblemAttentionBean problemAttentionBean : problemAttentionBeanList){
            String positionStr = "";
            if(!TextUtils.isEmpty(problemAttentionBean.positionIdsStr)){
                positionStr = problemAttentionBean.positionIdsStr;
            }
            // A null or empty positionIdsStr becomes "", which splits into one empty piece that is
            // skipped, so such rows are never returned. break adds a row once even if the id
            // appears twice.
            String[] ids = positionStr.split(",");
            for(String id : ids){
                if(!TextUtils.isEmpty(id)){
                    if(id.equals("" + positionId)){
                        problemAttentionBeanList2.add(problemAttentionBean);
                        break;
                    }
                }
            }
        }


        return problemAttentionBeanList2;
    }

    /**
     * Needs a house row for houseId. Without one, getRoomById returns null, the deilverType filter
     * matches no row, and an empty list is returned.
     */
    public List<CheckProblemTargetBean> getTargetListByBatchId(final int batchId, final int houseId){
        Cursor cursor = null;
        final List<CheckProblemTargetBean> targetList = new ArrayList<>();
        try {
            db.beginTransaction();

            String sql = "select * from Wygl_target where batchId = " + batchId;
            // getRoomById opens and commits its own transaction nested inside this one, which
            // Android's SQLiteDatabase allows.
            RoomBean roomBean = getRoomById(houseId);
            sql += " and deilverType = " + (roomBean == null ? null : roomBean.deilverType);
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                targetList.addAll(ConvertHelper.cursor2VOList(cursor,
                        CheckProblemTargetBean.class));
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return targetList;

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return targetList;
    }

    /**
     * Inserts one problem row and, when LocalManager reports a random check, sets isRandom = 1 on
     * the problem's house in the same transaction, so both writes commit together.
     */
    public boolean saveProblem(final CheckProblemBean checkProblemBean) {
        try{
            db.beginTransaction();

            ContentValues cv = Utils.Reflect(checkProblemBean);
            String table = "Wygl_problem_detail";
            db.insert(table, null, cv);

            if(LocalManager.getInstance().getIsRandomCheck()) {
                String sql2 = "update Wygl_house set isRandom = 1 where houseId = " + checkProblemBean.houseId;
                db.execSQL(sql2);
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return true;
        }catch (final Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Only inserts, with no delete first, so saving the same beans twice adds them twice unless a
     * table constraint makes insert return -1 for the repeats.
     */
    public boolean saveProblemList(List<CheckProblemBean> checkProblemBeanList){
        try{
            db.beginTransaction();
            for(CheckProblemBean checkProblemBean : checkProblemBeanList) {
                ContentValues cv = Utils.Reflect(checkProblemBean);
                String table = "Wygl_problem_detail";
                db.insert(table, null, cv);
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return true;
        }catch (final Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Append-only like saveProblemList, writing progress records into
     * Wygl_check_house_problem_process in one transaction.
     */
    public boolean saveProcessList(List<CheckProblemProgressBean> checkProblemProgressBeanList){
        try{
            db.beginTransaction();
            for(CheckProblemProgressBean checkProblemProgressBean : checkProblemProgressBeanList) {
                ContentValues cv = Utils.Reflect(checkProblemProgressBean);
                String table = "Wygl_check_house_problem_process";
                db.insert(table, null, cv);
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return true;
        }catch (final Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Append-only, writing room-info rows into Wygl_check_house_room_info; deleteProblemDetailInfo
     * removes them again by batch.
     */
    public boolean saveProblemInfoList(List<RoomProblemBean> roomProblemBeanList){
        try{
            db.beginTransaction();
            for(RoomProblemBean roomProblemBean : roomProblemBeanList) {
                ContentValues cv = Utils.Reflect(roomProblemBean);
                String table = "Wygl_check_house_room_info";
                db.insert(table, null, cv);
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return true;
        }catch (final Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Counts problem rows with isNewAdd = 1. The delivertType argument is compared with the
     * batchId column, and -1 counts over every batch.
     */
    public int getLocalProblemCount(final int delivertType) {
        Cursor cursor = null;
        int count = 0;
        try {
            String sql = "select count(*) from Wygl_problem_detail where " + " isNewAdd = 1";

            if(delivertType != -1) {
                sql += " and batchId = " + delivertType;
            }

            db.beginTransaction();

            cursor = db.rawQuery(sql, null);
            if (cursor != null){
                // count(*) yields exactly one row, so the loop runs once and count keeps that
                // value; zero stays when the query fails.
                while(cursor.moveToNext()){
                    count = cursor.getInt(0);
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Same counting rule as getLocalProblemCount, applied to progress records: -1 counts every
     * batch's isNewAdd = 1 rows, any other value limits them to that batchId.
     */
    public int getLocalProblemProcessCount(final int delivertType) {
        Cursor cursor = null;
        int count = 0;
        try {
            String sql = "select count(*) from Wygl_check_house_problem_process where isNewAdd = 1";
            if(delivertType != -1) {
                sql += " and batchId = " + delivertType;
            }

            db.beginTransaction();

            cursor = db.rawQuery(sql, null);
            if (cursor != null){
                while(cursor.moveToNext()){
                    count = cursor.getInt(0);
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Returns one batch's problem rows with isNewAdd = 1.
     */
    public List<CheckProblemBean> getLocalNewProblemList(final int batchId) {
        Cursor cursor = null;
        final List<CheckProblemBean> checkProblemBeanList = new ArrayList<>();
        try {
            db.beginTransaction();

            String sql = "select * from Wygl_problem_detail where batchId = " + batchId + " and isNewAdd = 1";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                checkProblemBeanList.addAll(ConvertHelper.cursor2VOList(cursor,
                        CheckProblemBean.class));
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return checkProblemBeanList;

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return checkProblemBeanList;
    }

    /**
     * Returns the stateType = 2 problems of one check stage, which saveLocalMendProblemList
     * writes.
     */
    public List<CheckProblemBean> getLocalMendProblemList(final String houseFullName, final int checkStage) {
        Cursor cursor = null;
        final List<CheckProblemBean> checkProblemBeanList = new ArrayList<>();
        try {
            db.beginTransaction();

            String sql = "select * from Wygl_problem_detail where checkStage = " + checkStage+ " and stateType = 2";
            String[] args = null;
            // The name is bound, not concatenated, and wrapped in % for a substring match. "3-201"
            // becomes "%3-201%". A % or _ typed in the name still acts as a LIKE wildcard. An
            // empty or null name adds no condition and passes null arguments.
            if(!TextUtils.isEmpty(houseFullName)){
                sql += " and houseFullName like ?";
                args = new String[]{"%" + houseFullName + "%"};
            }
            cursor = db.rawQuery(sql, args);
            if (cursor != null) {
                checkProblemBeanList.addAll(ConvertHelper.cursor2VOList(cursor,
                        CheckProblemBean.class));
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return checkProblemBeanList;

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return checkProblemBeanList;
    }

    /**
     * Counts the isNewAdd = 1 progress records of one batch.
     */
    public int getLocalAlreadyMendProcessCount(final int batchId) {
        Cursor cursor = null;
        int count = 0;
        try {
            db.beginTransaction();

            String sql = "select count(*) from Wygl_check_house_problem_process where batchId = " + batchId + " and isNewAdd = 1";
            cursor = db.rawQuery(sql, null);
            if (cursor != null){
                while(cursor.moveToNext()){
                    count = cursor.getInt(0);
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return count;

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Returns all problems of one stage and batch, whatever their stateType or isNewAdd.
     */
    public List<CheckProblemBean> getLocalMendUserProblemList(final int checkStage , final int batchId) {
        Cursor cursor = null;
        final List<CheckProblemBean> checkProblemBeanList = new ArrayList<>();
        try {
            db.beginTransaction();

            String sql = "select * from Wygl_problem_detail where checkStage = " + checkStage+ " and batchId = " + batchId;
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                checkProblemBeanList.addAll(ConvertHelper.cursor2VOList(cursor,
                        CheckProblemBean.class));
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return checkProblemBeanList;

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return checkProblemBeanList;
    }

    /**
     * Counts new progress records whose parent problem, matched through checkresultId = id, has
     * this checkStage and stateType 2. Progress rows with no matching problem are not counted.
     */
    public int loadMendProcessCount(final int checkStage) {
        Cursor cursor = null;
        int count = 0;
        try {
            db.beginTransaction();

            // The trailing semicolon ends the single statement and does not change the query.
            String sql = "select count(*) from Wygl_check_house_problem_process a join Wygl_problem_detail b on a.[checkresultId] = b.[id] where b.[checkStage] = " + checkStage + " and b.[stateType] = 2 and a.[isNewAdd] = 1;";
            cursor = db.rawQuery(sql, null);
            if (cursor != null){
                while(cursor.moveToNext()){
                    count = cursor.getInt(0);
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return count;

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Returns the records counted by loadMendProcessCount. select * returns the columns of both
     * joined tables, and each row is converted into a CheckProblemProgressBean.
     */
    public List<CheckProblemProgressBean> getLocalMendProcessList(final int checkStage) {
        Cursor cursor = null;
        final List<CheckProblemProgressBean> checkProblemProgressBeanList = new ArrayList<>();
        try {
            db.beginTransaction();

            String sql = "select * from Wygl_check_house_problem_process a join Wygl_problem_detail b on a.[checkresultId] = b.[id] where b.[checkStage] = " + checkStage + " and b.[stateType] = 2 and a.[isNewAdd] = 1";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                checkProblemProgressBeanList.addAll(ConvertHelper.cursor2VOList(cursor,
                        CheckProblemProgressBean.class));
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return checkProblemProgressBeanList;

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return checkProblemProgressBeanList;
    }

    /**
     * The same id list is applied to the process table's checkresultId column and to the problem
     * table's id column. An empty list makes the comma trim call delete(-1, 0), which throws, so
     * false is returned.
     */
    public boolean deleteLocalMendInfo(List<CheckProblemBean> checkProblemBeanList){
        try{
            StringBuffer problemIds = new StringBuffer();
            for(CheckProblemBean checkProblemBean : checkProblemBeanList){
                problemIds.append(checkProblemBean.id).append(",");
            }
            problemIds.delete(problemIds.length() - 1, problemIds.length());

            db.beginTransaction();

            // Progress rows are deleted by their checkresultId before the problems themselves,
            // both in one transaction. Problems with ids 8 and 11 give the list "8,11" for both
            // statements.
            String sql = "delete from Wygl_check_house_problem_process where checkresultId in (" + problemIds.toString() + ")";
            db.execSQL(sql);

            String sql2 = "delete from Wygl_problem_detail where id in (" + problemIds.toString() + ")";
            db.execSQL(sql2);


            db.setTransactionSuccessful();
            db.endTransaction();

            return true;
        }catch (final Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Clears one batch's problems, progress records and images in one transaction; house and
     * building rows are kept.
     */
    public boolean deleteLocalMendUserInfo(final int batchId){
        try{
            db.beginTransaction();

            String sql2 = "delete from Wygl_problem_detail where batchId = " + batchId;
            db.execSQL(sql2);

            String sql3 = "delete from Wygl_check_house_problem_process where batchId = " + batchId;
            db.execSQL(sql3);

            String sql = "delete from Wygl_house_image where batchId = " + batchId;
            db.execSQL(sql);
            
            db.setTransactionSuccessful();
            db.endTransaction();

            return true;
        }catch (final Exception e){
            e.printStackTrace();
        }

        return false;
    }

    public boolean saveLocalMendProblemList(List<CheckProblemBean> checkProblemBeanList, final int checkStage){
        try{
            db.beginTransaction();

            // Replaces the stage's stateType = 2 problems. Problems of other states or stages are
            // left alone.
            String sql = "delete from Wygl_problem_detail where checkStage = " + checkStage + " and stateType = 2";
            db.execSQL(sql);

            for(CheckProblemBean checkProblemBean : checkProblemBeanList) {
                // Forcing stateType to 2 on each bean, which also changes the caller's objects,
                // puts every inserted row inside the delete filter above, so the next call for the
                // same stage replaces them.
                checkProblemBean.stateType = 2;
                ContentValues cv = Utils.Reflect(checkProblemBean);
                String table = "Wygl_problem_detail";
                db.insert(table, null, cv);
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return true;
        }catch (final Exception e){
            e.printStackTrace();
        }

        return false;
    }


    /**
     * delivertType is compared with the batchId column; only isNewAdd = 1 records are returned.
     */
    public List<CheckProblemProgressBean> getLocalProblemProcessList(final int delivertType) {
        Cursor cursor = null;
        final List<CheckProblemProgressBean> checkProblemProgressBeanList = new ArrayList<>();
        try {
            db.beginTransaction();
            String sql = "select * from Wygl_check_house_problem_process where batchId = " + delivertType + " and isNewAdd = 1";

            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                checkProblemProgressBeanList.addAll(ConvertHelper.cursor2VOList(cursor,
                        CheckProblemProgressBean.class));
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return checkProblemProgressBeanList;

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return checkProblemProgressBeanList;
    }

    public List<CheckProblemBean> getLocalHouseProblemList(final int batchId, final Integer houseId) {
        Cursor cursor = null;
        final List<CheckProblemBean> checkProblemBeanList = new ArrayList<>();
        try {
            String sql = null;
            // A null houseId returns the problems of every house in the batch.
            if(null != houseId) {
                sql = "select * from Wygl_problem_detail where batchId = " + batchId
                        + " and houseId = " + houseId;
            } else {
                sql = "select * from Wygl_problem_detail where batchId = " + batchId;
            }

            db.beginTransaction();
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                checkProblemBeanList.addAll(ConvertHelper.cursor2VOList(cursor,
                        CheckProblemBean.class));
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return checkProblemBeanList;

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return checkProblemBeanList;
    }

    /**
     * Builds the query from optional filters. houseId is added when not null, houseFullName as a
     * bound substring LIKE when not empty, source as a bound equality when not empty, and
     * problemState2 only when greater than zero.
     */
    public List<CheckProblemBean> getLocalHouseProblemListByParam(
            final int batchId, final Integer houseId, final String houseFullName, final String source, final int problemState2) {
        Cursor cursor = null;
        final List<CheckProblemBean> checkProblemBeanList = new ArrayList<>();
        try {
            String sql = null;
            if(null != houseId) {
                sql = "select * from Wygl_problem_detail where batchId = " + batchId
                        + " and houseId = " + houseId;
            } else {
                sql = "select * from Wygl_problem_detail where batchId = " + batchId;
            }

            // Arguments are collected in the same order as their placeholders are appended. For
            // houseId null, name "A", empty source and problemState2 20 the SQL ends "batchId = 7
            // and houseFullName like ? and problemState2 = 20" with the one argument "%A%".
            List<String> args = new ArrayList<>();
            if(!TextUtils.isEmpty(houseFullName)) {
                sql += " and houseFullName like ?";
                args.add("%" + houseFullName + "%");
            }

            if(!TextUtils.isEmpty(source)) {
                sql += " and source = ?";
                args.add(source);
            }

            if(problemState2 > 0) {
                sql += " and problemState2 = " + problemState2;
            }
            LogUtil.d("sql = " + sql);
            db.beginTransaction();
            cursor = db.rawQuery(sql, args.toArray(new String[0]));
            if (cursor != null) {
                checkProblemBeanList.addAll(ConvertHelper.cursor2VOList(cursor,
                        CheckProblemBean.class));
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return checkProblemBeanList;

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return checkProblemBeanList;
    }

    /**
     * Returns the progress records of one problem, matched by checkresultId. A null result from
     * the converter leaves the list empty.
     */
    public List<CheckProblemProgressBean> getProblemProcess(final int checkresultId) {
        Cursor cursor = null;
        final List<CheckProblemProgressBean> checkProblemProgressBeanList = new ArrayList<>();
        try {
            String sql = "select * from Wygl_check_house_problem_process where checkresultId = " + checkresultId;

            db.beginTransaction();
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                List<CheckProblemProgressBean> checkProblemProgressBeanList2 = ConvertHelper.cursor2VOList(cursor,
                        CheckProblemProgressBean.class);
                if(checkProblemProgressBeanList2 != null){
                    checkProblemProgressBeanList.addAll(checkProblemProgressBeanList2);
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return checkProblemProgressBeanList;

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return checkProblemProgressBeanList;
    }


    /**
     * Loads whole house rows of the batch and keeps only their houseId, in the order the query
     * returns them. A failed query gives an empty list.
     */
    public List<Integer> getHouseIdsByBatchId(final int batchId){
        Cursor cursor = null;
        final List<RoomBean> roomBeanList = new ArrayList<>();

        try{
            db.beginTransaction();

            String sql = "select * from Wygl_house where batchID = " + batchId;

            cursor = db.rawQuery(sql, null);
            if(cursor != null){
                roomBeanList.addAll(ConvertHelper.cursor2VOList(cursor, RoomBean.class));
            }

            db.setTransactionSuccessful();
            db.endTransaction();

        }catch (final Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }

        final List<Integer> houseIdList = new ArrayList<>();
        for(RoomBean roomBean : roomBeanList){
            houseIdList.add(roomBean.houseId);
        }
        LogUtil.d(roomBeanList.toString());
        LogUtil.d(houseIdList.toString());

        return houseIdList;
    }

    /**
     * Removes one batch's progress records, room-info rows and problems in one transaction; images
     * and houses are kept.
     */
    public boolean deleteProblemDetailInfo(final int batchId) {

        try {
            db.beginTransaction();
            String processSql = "delete from Wygl_check_house_problem_process where batchId = " + batchId;
            db.execSQL(processSql);

            String roominfoSql = "delete from Wygl_check_house_room_info where batchId = " + batchId;
            db.execSQL(roominfoSql);

            String detailSql = "delete from Wygl_problem_detail where batchId = " + batchId;
            db.execSQL(detailSql);

            db.setTransactionSuccessful();
            db.endTransaction();
            return true;

        } catch (final Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Like the one-argument form, but when houseIds is non-empty the room-info and problem deletes
     * are limited to those houses and the progress delete to the ids in processId. For houseIds 3
     * and 4 and processId 10 the statements end "id in (10)" and "houseId in (3,4)".
     */
    public boolean deleteProblemDetailInfo(final int batchId, final List<Long> houseIds, final List<Long> processId) {

        try {
            StringBuffer houseId = new StringBuffer();
            for(Long id : houseIds){
                houseId.append(id).append(",");
            }
            if(houseId.length() > 0) {
                houseId.delete(houseId.length() - 1, houseId.length());
            }

            StringBuffer processIds = new StringBuffer();
            for(Long id : processId){
                processIds.append(id).append(",");
            }
            if(processIds.length() > 0) {
                processIds.delete(processIds.length() - 1, processIds.length());
            }

            db.beginTransaction();
            String processSql = "delete from Wygl_check_house_problem_process where batchId = " + batchId;
            // Each narrowing is decided by whether houseIds is empty; with an empty houseIds all
            // three deletes cover the whole batch, whatever processId holds.
            if(!houseIds.isEmpty()){
                processSql += " and id in (" + processIds.toString() + ")";
            }
            db.execSQL(processSql);

            String roominfoSql = "delete from Wygl_check_house_room_info where batchId = " + batchId;
            if(!houseIds.isEmpty()) {
                roominfoSql += " and houseId in (" + houseId.toString() + ")";
            }
            db.execSQL(roominfoSql);

            String detailSql = "delete from Wygl_problem_detail where batchId = " + batchId;
            if(!houseIds.isEmpty()) {
                detailSql += " and houseId in (" + houseId.toString() + ")";
            }

            db.execSQL(detailSql);

            db.setTransactionSuccessful();
            db.endTransaction();
            return true;

        } catch (final Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes every problem row of the batch, leaving progress records in place.
     */
    public boolean deleteLocalProblem(final int batchId){
        try{
            db.beginTransaction();
            String sql = "delete from Wygl_problem_detail where batchId = " + batchId;
            db.execSQL(sql);

            db.setTransactionSuccessful();
            db.endTransaction();

            return true;

        }catch (final Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes every progress record of the batch, leaving problem rows in place.
     */
    public boolean deleteLocalProcess(final int batchId){
        try{
            db.beginTransaction();
            String sql = "delete from Wygl_check_house_problem_process where batchId = " + batchId;
            db.execSQL(sql);

            db.setTransactionSuccessful();
            db.endTransaction();

            return true;

        }catch (final Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the first house row with this houseId, or null when there is none or the query
     * fails. getTarget and getTargetListByBatchId call it inside their own transactions.
     */
    public RoomBean getRoomById(final int houseId){
        Cursor cursor = null;
        RoomBean roomBean = null;
        try{
            db.beginTransaction();

            String sql = "select * from Wygl_house where houseId = " + houseId;
            cursor = db.rawQuery(sql, null);
            if(cursor != null){
                List<RoomBean> roomBeanList = ConvertHelper.cursor2VOList(cursor, RoomBean.class);
                // Closed right after conversion; the finally block closes the same cursor again.
                cursor.close();
                if(roomBeanList != null && !roomBeanList.isEmpty()){
                    roomBean = roomBeanList.get(0);
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();

        }catch (final Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return roomBean;
    }

    /**
     * Returns the problem with this id, or null, and prepares it for display as described below.
     */
    public CheckProblemBean getProblemById(final int problemId){
        Cursor cursor = null;
        CheckProblemBean checkProblemBean = null;
        try{
            db.beginTransaction();

            String sql = "select * from Wygl_problem_detail where id = " + problemId;
            cursor = db.rawQuery(sql, null);
            if(cursor != null){
                List<CheckProblemBean> checkProblemBeanList = ConvertHelper.cursor2VOList(cursor, CheckProblemBean.class);
                cursor.close();
                if(checkProblemBeanList != null && !checkProblemBeanList.isEmpty()){
                    checkProblemBean = checkProblemBeanList.get(0);
                    // The creator's id and name are copied into the checker fields, so the
                    // returned bean names its creator as the checker.
                    checkProblemBean.checkUserid = checkProblemBean.createUserid;
                    checkProblemBean.checkUsername = checkProblemBean.createUsername;

                    if(!TextUtils.isEmpty(checkProblemBean.checkFileUrls)){
                        // file urls are stored joined by the section sign
                        String[] urls = checkProblemBean.checkFileUrls.split("\u00a7");
                        // fileList is only assigned when checkFileUrls is not empty, and empty
                        // pieces produce no entry. Each FileResultBean carries just its fileUrl.
                        checkProblemBean.fileList = new ArrayList<>();
                        for(String url : urls){
                            if(!TextUtils.isEmpty(url)) {
                                FileResultBean fileResultBean = new FileResultBean();
                                fileResultBean.fileUrl = url;
                                checkProblemBean.fileList.add(fileResultBean);
                            }
                        }
                    }
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();

        }catch (final Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return checkProblemBean;
    }

    public List<FileResultBean> getLocalImageByFileIds(final List<Integer> fileIds) {

        final List<FileResultBean> fileList = new ArrayList<>();
        // A null or empty id list returns at once, so no "in ()" query is ever built.
        if(fileIds == null || fileIds.isEmpty()){
            return fileList;
        }

        Cursor cursor = null;
        try {
            db.beginTransaction();

            StringBuffer ids = new StringBuffer();
            for(Integer id : fileIds){
                ids.append(id).append(",");
            }
            if(ids.length() > 0) {
                ids.delete(ids.length() - 1, ids.length());
            }

            String sql = "select * from Wygl_house_image where fileId in (" + ids.toString() + ")";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                // Image rows are converted into FileResultBean, not FileImageBean, so only the
                // columns that bean shares with Wygl_house_image are filled.
                List<FileResultBean> fileResultBeanList = ConvertHelper.cursor2VOList(cursor, FileResultBean.class);
                if(fileResultBeanList != null) {
                    fileList.addAll(fileResultBeanList);
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return fileList;
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileList;
    }

    /**
     * Returns the first image row with this fileId, or null when there is none or the query fails.
     */
    public FileImageBean getLocalImageByFileId(final long fileId) {
        Cursor cursor = null;
        FileImageBean fileImageBean = null;
        try {
            db.beginTransaction();

            String sql = "select * from Wygl_house_image where fileId = " + fileId;
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                List<FileImageBean> fileImageBeanList = ConvertHelper.cursor2VOList(cursor, FileImageBean.class);
                if(fileImageBeanList != null && !fileImageBeanList.isEmpty()) {
                    fileImageBean = fileImageBeanList.get(0);
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return fileImageBean;

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
               cursor.close();
            }
        }
        return fileImageBean;
    }

    /**
     * Returns the room-info rows of one house across every batch.
     */
    public List<RoomProblemBean> getRoomInfoByHouseId(final int houseId) {
        Cursor cursor = null;
        List<RoomProblemBean> roomProblemBeanList = new ArrayList<>();
        try {
            String sql = "select * from Wygl_check_house_room_info where houseId = " + houseId;

            db.beginTransaction();
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                List<RoomProblemBean> roomProblemBeanList2 = ConvertHelper.cursor2VOList(cursor,
                        RoomProblemBean.class);
                if(roomProblemBeanList2 != null){
                    roomProblemBeanList.addAll(roomProblemBeanList2);
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return roomProblemBeanList;

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return roomProblemBeanList;
    }

    /**
     * Inserts one progress record in its own transaction and returns a boxed Boolean.
     */
    public Boolean saveProblemOfflineProcess(final CheckProblemProgressBean checkProblemProgressBean) {
        try {
            db.beginTransaction();

            ContentValues cv = Utils.Reflect(checkProblemProgressBean);

            String tableName = "Wygl_check_house_problem_process";
            db.insert(tableName, null, cv);

            db.setTransactionSuccessful();
            db.endTransaction();

            return true;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Inserts the whole list in one transaction, so all the rows commit together.
     */
    public Boolean saveProblemOfflineProcess(List<CheckProblemProgressBean> checkProblemProgressBeanList) {
        try {
            db.beginTransaction();

            for(CheckProblemProgressBean checkProblemProgressBean : checkProblemProgressBeanList) {
                ContentValues cv = Utils.Reflect(checkProblemProgressBean);

                String tableName = "Wygl_check_house_problem_process";
                db.insert(tableName, null, cv);
            }


            db.setTransactionSuccessful();
            db.endTransaction();

            return true;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean updateProblemStatus(final int problemId, final int problemState, final int randomCheckResult, final int source, final int houseId, final boolean isRandom){
        String sourceStr = "";
        // sourceStr is only set when problemState is 2 and source is 2 or 3; in every other case
        // the source column keeps its value.
        if(problemState == 2){
            switch (source){
                case 2:
                    sourceStr = "\u9500\u9879\u9000\u56de";
                    break;
                case 3:
                    sourceStr = "\u62bd\u68c0\u9000\u56de";
                    break;
            }
        }

        try {
            db.beginTransaction();

            // problemState2 is written as 20 when problemState is below 4 and as problemState
            // itself otherwise, so 2 gives 20 and 5 gives 5. A randomCheckResult of 0 leaves that
            // column as it is. The state name from CheckProblemType is placed inside single
            // quotes.
            String sql = "update Wygl_problem_detail set problemState = " + problemState
                    + ", problemStateName = '" + CheckProblemType.parseTypeNameByProblemState(problemState) + "' "
                    + ", problemState2 = " + (problemState < 4 ? 20 : problemState) +
                    (TextUtils.isEmpty(sourceStr) ? "" : ", source = '" + sourceStr + "'")
                    + (randomCheckResult == 0 ? "" : ", randomCheckResult = " + randomCheckResult)
                    + " where id = " + problemId;
            LogUtil.d("updateProblemStatus sql = " + sql);
            db.execSQL(sql);

            // Marks the house as randomly checked in the same transaction as the status change.
            if(isRandom) {
                String sql2 = "update Wygl_house set isRandom = 1 where houseId = " + houseId;
                LogUtil.d("sql --->" + sql2);
                db.execSQL(sql2);
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return true;

        }catch (final Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Save batch.
     *
     * @param batchId
     * @param batchBean
     * @return
     */
    public boolean saveBatch(int batchId, BatchBean batchBean) {
        List<BatchBean> batchBeanList = new ArrayList<>();
        batchBeanList.add(batchBean);
        // The batchId becomes the parent id and the bean's own id the delete key, so the one row
        // with parentId batchId and id batchBean.id is replaced. For batch 5 and bean id 9 the
        // delete ends "parentId = 5 and id = 9". A bean id of -1 clears every child of the parent
        // instead.
        return saveBatchList(batchId, batchBeanList, batchBean.id);
    }

    /**
     * deleteBatchById.
     *
     * @param batchId
     * @return
     */
    public boolean deleteBatchById(int batchId) {
        try{
            db.beginTransaction();
            // Removes only the row whose id matches; rows that name it as parentId are kept.
            String sql = "delete from Wygl_batch where id = " + batchId;
            db.execSQL(sql);

            db.setTransactionSuccessful();
            db.endTransaction();

            return true;

        }catch (final Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Count the batches whose parent id or id is the given batch id.
     *
     * @param batchId
     * @return
     */
    public int getBatchCountByParentBatchId(int batchId) {
        int count = 0;

        Cursor cursor = null;
        try {
            // Counts the batch itself together with its direct children. Rows with ids 5, 6 and 7,
            // where 6 and 7 have parentId 5, give 3 for batchId 5.
            String sql = "select count(*) from Wygl_batch where "
                    + "parentId = " + batchId
                    + " or id = " + batchId;

            db.beginTransaction();
            cursor = db.rawQuery(sql, null);
            if(cursor != null) {
                while (cursor.moveToNext()){
                    count = cursor.getInt(0);
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            return count;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if(cursor != null){
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Save batch list.
     *
     * @param parentId
     * @param batchBeanList
     * @param notDeleteId
     * @return
     */
    public boolean saveBatchList(int parentId, List<BatchBean> batchBeanList, int notDeleteId) {
        try {
            db.beginTransaction();
            String sql = "delete from Wygl_batch where parentId = " + parentId;
            // A notDeleteId of -1 deletes every child of parentId before the inserts. Any other
            // value narrows the delete to the single row whose id equals notDeleteId.
            if (notDeleteId != -1) {
                sql += " and id = " + notDeleteId;
            }
            db.execSQL(sql);

            for (BatchBean batchBean : batchBeanList) {
                ContentValues cv = Utils.Reflect(batchBean);
                String table = "Wygl_batch";
                db.insert(table, null, cv);
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return true;

        } catch (final Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Get batch list.
     *
     * @param parentId
     * @return
     */
    public List<BatchBean> getBatchList(int parentId) {
        Cursor cursor = null;
        List<BatchBean> batchBeanList = new ArrayList<>();
        try {
            // Returns the direct children of parentId only, not the parent row or deeper levels.
            String sql = "select * from Wygl_batch where parentId = " + parentId;

            db.beginTransaction();
            cursor = db.rawQuery(sql, null);
            if(cursor != null){
                List<BatchBean> batchBeanList2 = ConvertHelper.cursor2VOList(cursor, BatchBean.class);
                if(batchBeanList2 != null){
                    batchBeanList.addAll(batchBeanList2);
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            return batchBeanList;

        }catch (final Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return batchBeanList;
    }

    /**
     * completeCheckHouse.
     *
     * @param houseId
     * @return
     */
    public Boolean completeCheckHouse(final int houseId, final String checkTime, final int isNewAdd, final int checkState) {
        try {
            db.beginTransaction();

            // checkTime is bound as an argument, while checkState, isNewAdd and houseId are
            // concatenated integers. A houseId with no row updates nothing and still returns true.
            String sql = "update Wygl_house set checkTime = ?"
                    + " , checkState = " + checkState
                    + " , isNewAdd = " + isNewAdd
                    + " where houseId = " + houseId;

            db.execSQL(sql, new Object[]{checkTime});
            db.setTransactionSuccessful();
            db.endTransaction();
            return true;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * completeReceiveHouse.
     *
     * @param houseId
     * @param receiveTime
     * @return
     */

    public Boolean completeReceiveHouse(final int houseId, final String receiveTime, final String receiveFilePath) {
        try {
            db.beginTransaction();

            // Sets takeHouseState to 2 and binds the receive time and file path.
            // getLocalReceiveHouseCount and getLocalReceiveHouse select houses whose receiveTime
            // is not the empty string.
            String sql = "update Wygl_house set receiveTime = ?"
                    + " , takeHouseState = 2"
                    + " , receiveFilePath = ?"
                    + " where houseId = " + houseId;

            db.execSQL(sql, new Object[]{receiveTime, receiveFilePath});
            db.setTransactionSuccessful();
            db.endTransaction();

            return true;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public Boolean completeReceiveHouse(final int houseId, final String receiveTime, 
                                        final String receiveFilePath, final double electricMeterNum, 
                                        final double waterMeterNum, final double naturalGasNum,
                                        final String memo, final int takeHouseState) {
        try {
            db.beginTransaction();

            // The three meter readings are doubles concatenated as Java text, such as 12.5 or
            // 1.0E7, which SQLite reads as numbers. NaN or Infinity would become a bare word
            // SQLite cannot resolve, so execSQL would throw and false would be returned. Time,
            // path and memo are bound.
            String sql = "update Wygl_house set receiveTime = ?"
                    + " , takeHouseState = " + takeHouseState
                    + " , receiveFilePath = ?"
                    + ", electricMeterNum = " + electricMeterNum
                    + ", waterMeterNum = " + waterMeterNum
                    + ", naturalGasNum = " + naturalGasNum
                    + ", takehouseMemo = ?"
                    + " where houseId = " + houseId;

            LogUtil.d("sql = " + sql);
            db.execSQL(sql, new Object[]{receiveTime, receiveFilePath, memo});
            db.setTransactionSuccessful();
            db.endTransaction();

            return true;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Counts houses with isNewAdd = 1; delivertType is compared with batchId, and -1 counts every
     * batch.
     */
    public int getLocalCompleteHouseCount(final int delivertType) {
        Cursor cursor = null;
        int count = 0;
        try {
            String sql = "select count(*) from Wygl_house where " + " isNewAdd = 1";

            if(delivertType != -1) {
                sql += " and batchId = " + delivertType;
            }

            db.beginTransaction();

            cursor = db.rawQuery(sql, null);
            if (cursor != null){
                while(cursor.moveToNext()){
                    count = cursor.getInt(0);
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public int getLocalReceiveHouseCount(final int delivertType) {
        Cursor cursor = null;
        int count = 0;
        try {
            // A NULL receiveTime makes "!= ''" yield NULL rather than true, so only houses with a
            // non-empty receive time are counted. A delivertType of -1 counts every batch.
            String sql = "select count(*) from Wygl_house where receiveTime != ''";

            if(delivertType != -1) {
                sql = "select count(*) from Wygl_house where receiveTime != '' and batchId = " + delivertType;
            }
            LogUtil.d("sql = " + sql);

            db.beginTransaction();

            cursor = db.rawQuery(sql, null);
            if (cursor != null){
                while(cursor.moveToNext()){
                    count = cursor.getInt(0);
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Returns the batch's houses with isNewAdd = 1, the flag completeCheckHouse writes.
     */
    public List<RoomBean> getLocalCompleteHouse(final int batchId) {
        Cursor cursor = null;
        final List<RoomBean> roomBeanList = new ArrayList<>();
        try {
            db.beginTransaction();

            String sql = "select * from Wygl_house where batchID = " + batchId + " and isNewAdd = 1";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                roomBeanList.addAll(ConvertHelper.cursor2VOList(cursor,
                        RoomBean.class));
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return roomBeanList;

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return roomBeanList;
    }

    /**
     * Returns the batch's houses with a non-empty receiveTime; rows where it is NULL are left out.
     */
    public List<RoomBean> getLocalReceiveHouse(final int batchId) {
        Cursor cursor = null;
        final List<RoomBean> roomBeanList = new ArrayList<>();
        try {
            db.beginTransaction();

            String sql = "select * from Wygl_house where batchID = " + batchId + " and receiveTime != ''";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                roomBeanList.addAll(ConvertHelper.cursor2VOList(cursor,
                        RoomBean.class));
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return roomBeanList;

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return roomBeanList;
    }

    public CustomInfoBean getCustomInfo(int houseId, int batchId){
        Cursor cursor = null;

        List<RoomBean> roomBeanList = new ArrayList<>();
        try{
            db.beginTransaction();

            String sql = "select * from Wygl_house where batchID = "
                    + batchId + " and houseId = " + houseId;
            cursor = db.rawQuery(sql, null);
            if (cursor != null){
                roomBeanList.addAll(ConvertHelper.cursor2VOList(cursor, RoomBean.class));
            }

            db.setTransactionSuccessful();
            db.endTransaction();

        }catch (final Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }

        // A bean is always returned; when no house matches batch and houseId, its customer fields
        // keep their defaults.
        CustomInfoBean customInfoBean = new CustomInfoBean();
        if(!roomBeanList.isEmpty()){
            customInfoBean.customerId = roomBeanList.get(0).customId;
            customInfoBean.customerName = roomBeanList.get(0).customerName;
            customInfoBean.customerPhone = roomBeanList.get(0).customerPhone;
        }

        return customInfoBean;
    }
    
    /**
     * The house is looked up with houseidd; the houseId argument is not read. If a problem of that
     * house in the batch has a taskStateId other than 4, nothing changes and false is returned.
     * Otherwise the house's visit time and isVisitUpdate flag are toggled. With no matching house
     * the transaction commits and true is returned.
     */
    public Boolean updateVisitTime(int batchId, int houseId, int houseidd){
        Cursor cursor = null;

        List<RoomBean> roomBeanList = new ArrayList<>();
        try{
            db.beginTransaction();

            String sql = "select * from Wygl_house where batchID = "
                    + batchId + " and houseId = " + houseidd;
            LogUtil.d("sql = " + sql);
            cursor = db.rawQuery(sql, null);
            if (cursor != null){
                roomBeanList.addAll(ConvertHelper.cursor2VOList(cursor, RoomBean.class));
                cursor.close();
            }

            if(!roomBeanList.isEmpty()){
                LogUtil.d("house = " + roomBeanList.toString());
                RoomBean roomBean = roomBeanList.get(0);

                // Problems with a NULL taskStateId are not counted, because "!= 4" yields NULL for
                // them.
                String problemSql = "select count(*) from Wygl_problem_detail where batchId = " + batchId
                        + " and houseId = " + roomBean.houseId
                        + " and taskStateId != 4";
                cursor = db.rawQuery(problemSql, null);

                int count = 0;
                if(cursor != null){
                    while(cursor.moveToNext()){
                        count = cursor.getInt(0);
                    }
                }
                // The transaction is committed and ended before this early return, because the
                // finally block only closes the cursor.
                if(count > 0){
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    return false;
                }

                // Toggles the visit time: an empty time becomes the current moment in "yyyy-MM-dd
                // HH:mm:ss" form, in the device's default time zone, and any stored time is
                // cleared to "".
                roomBean.visitTime = TextUtils.isEmpty(roomBean.visitTime) ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) : "";
                // Flips the flag, so 0 becomes 1 and any other value becomes 0. A first call on a
                // house with no visit gives a time and 1; a second call gives "" and 0.
                roomBean.isVisitUpdate = roomBean.isVisitUpdate == 0 ? 1 : 0;

                // The new visitTime is written inside single quotes; it is either a formatted
                // timestamp or the empty string.
                String sql2 = "update Wygl_house set " +
                        "visitTime = '" + roomBean.visitTime + "'" +
                        ", isVisitUpdate = " + roomBean.isVisitUpdate +
                        " where batchID = " + batchId + " and houseId = " + houseidd;

                LogUtil.d("sql = " + sql2);
                db.execSQL(sql2);
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            return true;

        }catch (final Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return false;
    }

    /**
     * Counts the batch's houses whose isVisitUpdate flag updateVisitTime left at 1.
     */
    public Integer getLocalVisitTimeHouseCount(int batchId) {
        Cursor cursor = null;
        int count = 0;
        try {
            String sql = "select count(*) from Wygl_house where " + " isVisitUpdate = 1 and batchId = " + batchId;

            db.beginTransaction();

            cursor = db.rawQuery(sql, null);
            if (cursor != null){
                while(cursor.moveToNext()){
                    count = cursor.getInt(0);
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Returns the houses counted by getLocalVisitTimeHouseCount.
     */
    public List<RoomBean> getLocalVisitHouseList(int batchId) {
        Cursor cursor = null;
        final List<RoomBean> roomBeanList = new ArrayList<>();
        try {
            db.beginTransaction();

            String sql = "select * from Wygl_house where batchID = " + batchId + " and isVisitUpdate = 1";
            LogUtil.d("sql = " + sql);
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                roomBeanList.addAll(ConvertHelper.cursor2VOList(cursor,
                        RoomBean.class));
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            return roomBeanList;

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return roomBeanList;
    }

    /**
     * Load report class root class.
     *
     * @param checkStage
     * @param positionId
     * @return
     */
    public List<ReportClassBean> loadReportClassRootClass(int checkStage, int positionId, int deliverType) {
        Cursor cursor = null;
        List<ReportClassBean> dbList = new ArrayList<>();
        try {
            db.beginTransaction();

            // Matches leaf classes whose positionIdsStr contains positionId with a comma on each
            // side, so stored values must be comma-wrapped, like ",3,12,". Searching ",12," does
            // not match ",112,".
            String sql = "select * from Wygl_check_house_report_class where positionIdsStr like '%," + positionId + ",%'";
            sql += " and isLeaf = 1"; //是末尾的
            // deilverType is only compared for the CheckTheDetails stage; for other stages leaf
            // classes of every deilverType are used.
            if(checkStage == CheckStage.CheckTheDetails.getStage()) {
                sql += " and deilverType = " + deliverType;
            }
            sql += " order by id asc";


            LogUtil.d("sql = " + sql);
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                dbList.addAll(ConvertHelper.cursor2VOList(cursor, ReportClassBean.class));
                cursor.close();
            }

            // The leaf rows are replaced by their distinct parent ids; the set removes duplicates
            // when several leaves share a parent.
            Set<Long> idSet = new HashSet<>();
            for(ReportClassBean reportClassBean : dbList){
                idSet.add(reportClassBean.parentId);
            }

            dbList.clear();

            if(idSet.size() > 0){
                StringBuffer ids = new StringBuffer();
                for(Long id : idSet){
                    ids.append(id).append(",");
                }
                if(ids.length() > 0){
                    ids.delete(ids.length() - 1, ids.length());
                }

                // Keeps only those parents that are non-leaf rows at layer 3. A leaf whose parent
                // is at another layer drops out here.
                sql = "select * from Wygl_check_house_report_class where isLeaf = 0 and id in (" + ids.toString() + ")";
                sql += " and layerId = 3";
                sql += " order by id asc";

                cursor = db.rawQuery(sql, null);
                if(cursor != null){
                    dbList.addAll(ConvertHelper.cursor2VOList(cursor, ReportClassBean.class));
                    cursor.close();
                }
            }

            // Climbs one more level: the layer 3 rows give way to their distinct parent ids. If
            // any step finds nothing, the later queries are skipped and an empty list is returned.
            Set<Long> idSet2 = new HashSet<>();
            for(ReportClassBean reportClassBean : dbList){
                idSet2.add(reportClassBean.parentId);
            }

            dbList.clear();

            if(idSet2.size() > 0){
                StringBuffer ids = new StringBuffer();
                for(Long id : idSet2){
                    ids.append(id).append(",");
                }

                if(ids.length() > 0){
                    ids.delete(ids.length() - 1, ids.length());
                }

                // The result is the non-leaf layer 2 ancestors in id order. A leaf 40 with parent
                // 30 at layer 3, whose parent is 20 at layer 2, yields [20].
                sql = "select * from Wygl_check_house_report_class where isLeaf = 0 and id in (" + ids.toString() + ")";
                sql += " and layerId = 2";
                sql += " order by id asc";

                cursor = db.rawQuery(sql, null);
                if(cursor != null){
                    dbList.addAll(ConvertHelper.cursor2VOList(cursor, ReportClassBean.class));
                }
            }


            db.setTransactionSuccessful();
            db.endTransaction();

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // dbList now holds only the final layer's rows, because it was cleared after each earlier
        // step.
        return dbList;
    }

    /**
     * Load report class list.
     *
     * @param checkStage
     * @param parentId
     * @return
     */
    public List<ReportClassBean> loadReportClass(int checkStage, Long parentId, Integer layerId, int positionId) {
        Cursor cursor = null;
        List<ReportClassBean> dbList = new ArrayList<>();
        try {
            db.beginTransaction();

            // Returns the children of one parent at one layer, in id order. A null layerId or
            // parentId becomes "= null", which matches no row.
            String sql = "select * from Wygl_check_house_report_class where layerId = " + layerId + " and parentId = " + parentId;
            sql += " order by id asc";

            LogUtil.d("sql = " + sql);
            cursor = db.rawQuery(sql, null);

            if (cursor != null) {
                dbList.addAll(ConvertHelper.cursor2VOList(cursor, ReportClassBean.class));
            }

            db.setTransactionSuccessful();
            db.endTransaction();

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dbList;
    }
}
