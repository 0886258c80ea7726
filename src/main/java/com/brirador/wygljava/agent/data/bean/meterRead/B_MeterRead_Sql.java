/*
 * Keeps meter readings in a local SQLite database so they can be listed, edited and marked as
 * uploaded. tableType picks one of two tables, and every method goes through getTableName, so one
 * instance works on a single table. On first creation the schema comes from an asset script.
 * saveMeter stores a batch with IsUpload 1, updateMeter sets the flag per reading, and
 * Callback_Upload sets it to 1 for listed rows. File clears and deletes are limited to the current
 * precinct from LocalStoreSingleton.
 */
package com.brirador.wygljava.agent.data.bean.meterRead;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.meterRead.MeterReadE;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.ConvertHelper;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;

import java.util.ArrayList;
import java.util.List;

public class B_MeterRead_Sql extends DatabaseHelperBase
{
    private static final String DB_NAME = Constants.ALL_Sqlite_DB.get("meter_read");
    private static final int version = 1;

    /**
     * Opened writable by the two-argument constructor. The four-argument constructor leaves it
     * null and mTableType at 0.
     */
    SQLiteDatabase db = null;

    // 0 selects the small meter table, anything else the project meter table
    private int mTableType;

    Context CONTEXT;
    //初始化数据表
    public B_MeterRead_Sql(Context context, int tableType)
    {
        //第三个参数CursorFactory指定在执行查询时获得一个游标实例的工厂类,设置为null,代表使用系统默认的工厂类
        super(context, DB_NAME, null, version);

        // Set before getWritableDatabase, because opening a new database runs onCreate, which
        // needs this context for its error toast.
        this.CONTEXT = context;

        db = super.getWritableDatabase();

        mTableType = tableType;
    }


    public B_MeterRead_Sql(Context mContext, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(mContext, name, factory, version);
    }

    private String getTableName() {
        String tableName = "Wygl_Meter_Read";

        // Only 0 selects the small meter table; any other value, such as 1 or -1, selects the
        // project table.
        if (mTableType == 0)
        {
            tableName = "Wygl_Meter_Read";
        }
        else
        {
            tableName = "Wygl_Project_Meter_Read";
        }

        return tableName;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        String sql = getFromAssets("meter_read.sql");

        // Split on every semicolon so each statement runs on its own. A semicolon inside a literal
        // in the script would split it too.
        String[] sqlArray = sql.split(";");

        ReturnCodeE  returnCode = this.exeSQL(db,sqlArray);
        // A Code of zero or less means the script failed. The error is only shown as a toast, and
        // creation carries on.
        if (returnCode.Code <= 0)
        {
            Toast.makeText(this.CONTEXT,returnCode.Summary, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }


    /**
     * 获取仪表读数数量
     * @param getList 查询条件
     * @param returnCode 返回参数
     * @return 数量
     */
    public int getMeterCountByQuery(GetListByQueryE getList, ReturnCodeE returnCode) {
        // An empty order defaults to the ID column. The count query does not use it, but the
        // default is written back into getList.
        if(getList.OrderStr == null || getList.OrderStr.isEmpty()){
            getList.OrderStr = " a.ID ";
        }
        return getCountByQuery(getList, returnCode, getTableName());
    }

    /**
     * 查询
     * @param getList 查询条件
     * @param returnCode 返回值
     * @return 结果List
     */
    public List<MeterReadE> GetByQuery(GetListByQueryE getList, ReturnCodeE returnCode) {

        if(getList.OrderStr == null || getList.OrderStr.isEmpty()){
            getList.OrderStr = " a.ID ";
        }

        String sql = "select a.* from " + getTableName()
                +" a " +
                " where 1=1 %s order by %s limit %s offset %s";
        // The offset is PageSize times PageIndex, so pages are zero-based: PageSize 20 and
        // PageIndex 2 give limit 20 offset 40. Condition is inserted verbatim after "where 1=1",
        // so it must be empty or start with a connector such as "and".
        sql = String.format(sql,getList.Condition,getList.OrderStr,getList.PageSize,getList.PageSize * getList.PageIndex);

        Cursor cursor = this.rawQuery(sql,returnCode);
        List<MeterReadE> list = null;
        // Rows are converted only when the query reported success and returned a cursor. Otherwise
        // the empty list below is returned, so callers never get null.
        if(returnCode.Code > 0 && cursor != null){
            list = ConvertHelper.cursor2VOList(cursor, MeterReadE.class);
        }

        list = (list == null ? new ArrayList<MeterReadE>() : list);

        return list;
    }

    /**
     * 清除附件的FileID和个数
     */
    public void clearFileId(long meterId){
        // Touches only the row with this ID in the current precinct.
        String sql = "update " + getTableName() + " set FileID = 0 , FileCount = 0"
                + " where ID = " + meterId + " and PrecinctID = " + LocalStoreSingleton.getInstance().getPrecinctID();
        db.execSQL(sql);
    }

    //清空数据
    public void deleteMeter() {
        // Rows of other precincts in the same table are kept.
        db.execSQL("delete from " + getTableName() + " where PrecinctID = "+LocalStoreSingleton.getInstance().getPrecinctID());
    }

    /**
     * 存储仪表数据
     * @param meterE meterE
     * @param returnCode returnCode
     * @return ReturnCodeE
     */
    public ReturnCodeE saveMeter(List<MeterReadE> meterE, ReturnCodeE returnCode)
    {
        // Starts as success with Code 100. Any exception sets Code -100 and puts the message in
        // Summary.
        ReturnCodeE returnCodeTemp = new ReturnCodeE(100);
        try
        {
            //以事务的方式操作
            db.beginTransaction();
            // All inserts share one transaction. If any step throws, setTransactionSuccessful is
            // skipped and endTransaction rolls every row back. SQLiteDatabase.insert reports a
            // failed row by returning -1 rather than throwing, so such a row is skipped while the
            // rest commit.
            try {

            for (MeterReadE meter : meterE) {
                //日期格式
                meter.CurrentReadDate = DataUtils.getDateTimeFormatShort(meter.CurrentReadDate);
                meter.LastReadDate = DataUtils.getDateTimeFormatShort(meter.LastReadDate);
                meter.PrecinctID = LocalStoreSingleton.getInstance().getPrecinctID();
                meter.ResPrecinctIDs = LocalStoreSingleton.getInstance().getResPrecinctIDs();
                //已同步
                meter.IsUpload = 1;

                ContentValues cv = Utils.Reflect(meter);
                db.insert(getTableName(), null, cv);
            }
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        catch (IllegalArgumentException e)
        {
            returnCodeTemp.Code = -100;
            returnCodeTemp.Summary = e.getMessage()+e.getStackTrace();
        } catch (Exception e) {
            returnCodeTemp.Code = -100;
            returnCodeTemp.Summary = e.getMessage()+e.getStackTrace();
        }
        return returnCodeTemp;
    }

    /**
     * update仪表读数
     * @param meter 仪表数据
     * @param upload 上传状态
     * @param returnCode 返回状态
     * @return returnCode
     */
    public ReturnCodeE updateMeter(MeterReadE meter, int upload, ReturnCodeE returnCode) {

        //返回变量
        ReturnCodeE returnCodeTemp = new ReturnCodeE(100);

        try
        {
            //以事务的方式操作
            db.beginTransaction();
            try {

            // The flag is set on the object before reflection, so it lands in the written row.
            meter.IsUpload = upload;

            ContentValues cv = Utils.Reflect(meter);
            
            // Matches on ID alone, not on precinct as clearFileId does.
            String whereClause = "ID" + "=?";
            String[] whereArgs = {String.valueOf(meter.ID)};

            db.update(getTableName(), cv, whereClause, whereArgs);

            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        catch (IllegalArgumentException e)
        {
            returnCodeTemp.Code = -100;
            returnCodeTemp.Summary = e.getMessage()+e.getStackTrace();
        } catch (Exception e) {
            returnCodeTemp.Code = -100;
            returnCodeTemp.Summary = e.getMessage()+e.getStackTrace();
        }
        return returnCodeTemp;
    }

    /**
     * 回调状态
     * @param datas 数据
     * @return ReturnCodeE
     */
    public ReturnCodeE Callback_Upload(List<MeterReadE> datas){
        // IDs 3, 7 and 9 yield "3,7,9", giving the clause "in(3,7,9)".
        String ids = "";
        for (MeterReadE m :datas) {
            ids = ids +  (ids.length() > 0 ? "," : "")+  m.ID;
        }



        return this.exeSQL("Update " + getTableName() +" set IsUpload=1 where ID in("+ids+")");
    }
}
