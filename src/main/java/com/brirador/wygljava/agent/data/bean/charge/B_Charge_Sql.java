/*
 * Manages the charge_easy SQLite database through a singleton helper. The helper builds its tables
 * from a bundled SQL script the first time the file is created, and stores synced pay orders by
 * order number. getInstance builds the helper and opens the writable connection once;
 * destroyInstance closes it so that the next getInstance reopens it. storeOrder uses readOrder and
 * clearOrder to replace an existing row for the same order number inside one transaction.
 */
package com.brirador.wygljava.agent.data.bean.charge;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSyncE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.util.ConvertHelper;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;

import java.io.File;
import java.util.List;

/**
 * A single helper is kept for the charge_easy SQLite file stored under PARENT_PATH/BriraDor/.
 */
public class B_Charge_Sql extends DatabaseHelperBase {

    private static B_Charge_Sql mInstance;
    /**
     * The file name is looked up in Constants.ALL_Sqlite_DB under the key "charge_easy".
     */
    private final static String DB_NAME = Constants.ALL_Sqlite_DB.get("charge_easy");
    private static final int version = 1;
    SQLiteDatabase db = null;
    Context CONTEXT;

    private B_Charge_Sql(Context context) {
        super(context, Constants.PARENT_PATH + "BriraDor" + File.separator, DB_NAME, null, version);
        // CONTEXT is set before getWritableDatabase, because opening a new file calls onCreate,
        // which needs CONTEXT for its error toast.
        this.CONTEXT = context;
        this.db = super.getWritableDatabase();
    }


    private B_Charge_Sql(Context context, String path, SQLiteDatabase.CursorFactory factory, int versionPra) {
        super(context, path, factory, versionPra);
    }

    public synchronized static B_Charge_Sql getInstance(Context context) {
        if (mInstance == null) {
            // The application context is kept, so the singleton does not hold on to a short-lived
            // caller context such as an Activity.
            mInstance = new B_Charge_Sql(context.getApplicationContext());
        }
        return mInstance;
    }

    public synchronized static void destroyInstance() {
        // The old connection is closed and the reference dropped; the next getInstance builds a new helper.
        if (mInstance != null && mInstance.db != null) {
            mInstance.db.close();
        }
        mInstance = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The script is split at every semicolon, and each piece runs as its own statement.
        String[] array = getFromAssets("charge_easy.sql").split(";");
        ReturnCodeE summary = exeSQL(db, array);
        // A Code of zero or less counts as failure. The summary is shown, but creation is not
        // aborted.
        if (summary.Code <= 0) {
            Toast.makeText(CONTEXT, summary.Summary, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /***************************************************************************
     * 数据库相关操作（Save，Read，Clear）
     ***************************************************************************/
    /* 存储数据 START */
    public ReturnCodeE storeOrder(ChargePayOrderSyncE data) {
        ReturnCodeE rce = new ReturnCodeE();
        // The delete and the insert share one transaction. If anything throws,
        // setTransactionSuccessful is skipped and endTransaction rolls both back, leaving the
        // earlier row in place.
        db.beginTransaction();
        try {

            ChargePayOrderSyncE orderVo = readOrder(data.OrderNo);
            if (orderVo != null) {
                //已存在则先删除再插入
                clearOrder(data.OrderNo);
            }

            ContentValues cv = Utils.Reflect(data);
            db.insert("Charge_Easy_Order", null, cv);

            db.setTransactionSuccessful();
        } catch (Exception ex) {
            // -100 marks an exception. On success, rce is returned as it was constructed.
            rce.Code = -100;
            rce.Summary = ex.getMessage();
        } finally {
            db.endTransaction();
        }
        return rce;
    }
    /* 存储数据 END */

    /* 读取数据 START */
    public ChargePayOrderSyncE readOrder(String orderNo) {
        List<ChargePayOrderSyncE> list = null;
        ReturnCodeE returnvoT = new ReturnCodeE();
        // sqlEscapeString quotes the value. String.valueOf turns a null order number into the text
        // null, which matches only rows whose OrderNo is that string.
        Cursor cursor = rawQuery("select * from Charge_Easy_Order where OrderNo = " + DatabaseUtils.sqlEscapeString(String.valueOf(orderNo)), returnvoT);
        // Rows are converted only when the query reports Code above zero and returns a cursor.
        // Otherwise null is returned, the same as when no rows match.
        if (returnvoT.Code > 0 && cursor != null) {
            list = ConvertHelper.cursor2VOList(cursor, ChargePayOrderSyncE.class);
        }

        if (list == null || list.isEmpty()) {
            return null;
        } else {
            // Only the first matching row is returned. storeOrder removes any existing row before
            // it inserts.
            return list.get(0);
        }
    }

    public void clearOrder(String OrderNo) {
        String sql = "delete from Charge_Easy_Order where OrderNo = " + DatabaseUtils.sqlEscapeString(String.valueOf(OrderNo));
        // The result of exeSQL is not checked.
        exeSQL(sql);
    }
}
