/*
 * Single shared SQLite helper over the system database, created on first use from a script in
 * assets. Search history and common contacts are written as delete-then-insert, so each key keeps
 * one row, the latest. Parameter rows are replaced per precinct and type inside one transaction.
 * Reads build new lists and close their cursors; writes go through getWritableDatabase on the same
 * helper.
 */
package com.brirador.wygljava.agent.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.brirador.wygljava.agent.data.bean.B_ParamType;
import com.brirador.wygljava.agent.data.bean.colleague.BColleagueInfo;
import com.brirador.wygljava.agent.data.bean.colleague.BColleagueSearch;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统本地库（assets/system.sql）：搜索历史、常用联系人、参数缓存；附件表见 B_Photo_Sql
 */
public class DatabaseHelper extends DatabaseHelperBase {
    /**
     * Resolved once, at class load, from Constants.ALL_Sqlite_DB under the "system" key.
     */
    private static final String DB_NAME = Constants.ALL_Sqlite_DB.get("system");
    /**
     * Schema version passed to the base helper. onUpgrade is empty, so raising this number alone
     * changes no table.
     */
    private static final int version = 1;
    //搜索历史保留条数
    private static final int HISTORY_SIZE = 10;

    /**
     * Shared instance, created lazily and cleared by destroyInstance; the synchronized static
     * methods guard it with the class lock.
     */
    private static DatabaseHelper instance;

    /**
     * Returns the one shared helper and creates it on the first call with the application context,
     * so a passed-in Activity is not retained. Later calls ignore their context argument.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Closes and drops the shared instance so the next getInstance builds a fresh one. It does
     * nothing when no instance exists. Code still holding the old reference holds a closed helper.
     */
    public static synchronized void destroyInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    /**
     * Public, so objects created here are separate from the shared instance returned by
     * getInstance.
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Splits the asset script on every ';' and runs the pieces in order. Each statement in
        // system.sql therefore needs its own terminating semicolon and no other semicolon inside
        // it.
        ReturnCodeE returnCode = exeSQL(db, getFromAssets("system.sql").split(";"));
        // A Code of zero or below means failure. Its Summary is shown as a long toast through the
        // base class's CONTEXT, and creation is not attempted again here.
        if (returnCode.Code <= 0) {
            Toast.makeText(CONTEXT, returnCode.Summary, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Empty, so a higher version leaves the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /********************************** 搜索历史 **********************************/

    /**
     * 该类搜索的历史，最近的在前
     */
    public List<String> getSearchHistory(int type) {
        List<String> list = new ArrayList<String>();
        // Filters by type, orders by ID descending and caps the result at HISTORY_SIZE rows. For
        // example, with 15 stored rows of one type, only the 10 with the highest IDs come back.
        // The type is bound as a string argument.
        Cursor cursor = getReadableDatabase().query("Mobile_System_SearchHistory", new String[]{"SearchText"},
                "SearchType=?", new String[]{"" + type}, null, null, "ID desc", "" + HISTORY_SIZE);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        // Returns an empty list, not null, when no row matches the type.
        return list;
    }

    /**
     * 记入历史（同一内容只留最新一条）
     */
    public void addSearchHistory(String text, int type) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting any row with the same type and text first means the insert below leaves exactly
        // one row for that text. For example, searching "abc" twice leaves a single "abc" row.
        // Rows beyond HISTORY_SIZE are not removed; getSearchHistory only limits how many are
        // read.
        db.delete("Mobile_System_SearchHistory", "SearchType=? and SearchText=?", new String[]{"" + type, text});
        ContentValues values = new ContentValues();
        values.put("SearchType", type);
        values.put("SearchText", text);
        // SearchDate is stamped with the current time, but getSearchHistory orders by ID, not by
        // this column.
        values.put("SearchDate", DataUtils.getNowToFormatLong());
        db.insert("Mobile_System_SearchHistory", null, values);
    }

    /**
     * Clears every history row of this type and leaves other types untouched.
     */
    public void delSearchHistory(int type) {
        getWritableDatabase().delete("Mobile_System_SearchHistory", "SearchType=?", new String[]{"" + type});
    }

    /********************************** 常用联系人 **********************************/

    public void saveCommonContactFromSearch(BColleagueSearch item, boolean isUserSelect) {
        // Adapts a search result. Its UserId field is turned into a string to match the stored
        // UserID column.
        saveCommonContact(String.valueOf(item.UserId), item.UserName, item.MobilePhone, item.DepartmentID,
                item.DepartmentName, item.PhotoUrl, isUserSelect);
    }

    /**
     * Same as the search variant, but reads a colleague-info object, whose field is spelled
     * UserID.
     */
    public void saveCommonContactFromInfo(BColleagueInfo item, boolean isUserSelect) {
        saveCommonContact(String.valueOf(item.UserID), item.UserName, item.MobilePhone, item.DepartmentID,
                item.DepartmentName, item.PhotoUrl, isUserSelect);
    }

    /**
     * 访问过的人员（查看与选人分开记录），再次访问时更新访问时间
     */
    private void saveCommonContact(String userID, String userName, String mobilePhone, String departmentID,
                                   String departmentName, String photoUrl, boolean isUserSelect) {
        SQLiteDatabase db = getWritableDatabase();
        // The flag is stored as "1" or "0", so viewing and selecting the same person produce two
        // separate rows.
        String select = isUserSelect ? "1" : "0";
        // Delete-then-insert keyed on user and flag keeps one row per pair and refreshes the visit
        // time. For example, selecting user 42 twice leaves one IsUserSelect=1 row with the newer
        // date. The two writes are not wrapped in a transaction.
        db.delete("Mobile_System_CommonContact", "UserID=? and IsUserSelect=?", new String[]{userID, select});
        ContentValues values = new ContentValues();
        values.put("UserID", userID);
        values.put("UserName", userName);
        values.put("MobilePhone", mobilePhone);
        values.put("DepartmentID", departmentID);
        values.put("DepartmentName", departmentName);
        values.put("PhotoUrl", photoUrl);
        values.put("IsUserSelect", select);
        // Holds this visit's time; the previous row's date was removed by the delete above.
        values.put("VisitDate", DataUtils.getNowToFormatLong());
        db.insert("Mobile_System_CommonContact", null, values);
    }

    /********************************** 参数缓存 **********************************/

    /**
     * 当前项目下的参数列表存入本地（同类参数先清空）
     */
    public void storeParamTypeToNative(List<B_ParamType> items) {
        // The precinct is read from LocalStoreSingleton at call time, so the items are filed under
        // the current project, not under any project carried by the items.
        String precinctID = "" + LocalStoreSingleton.getInstance().getPrecinctID();
        SQLiteDatabase db = getWritableDatabase();
        // Both loops share one transaction. If any statement throws, endTransaction runs without
        // setTransactionSuccessful, everything rolls back, and the old rows remain.
        db.beginTransaction();
        try {
            // Every delete runs before any insert. Several items with the same ParamTypeID
            // therefore clear that type once and then all get inserted; deleting inside the insert
            // loop would erase the earlier items of that type.
            for (B_ParamType item : items) {
                db.delete("Mobile_System_ParamType", "PrecinctID=? and ParamTypeID=?", new String[]{precinctID, item.ParamTypeID});
            }
            for (B_ParamType item : items) {
                ContentValues values = new ContentValues();
                values.put("PrecinctID", precinctID);
                values.put("ParamTypeID", item.ParamTypeID);
                values.put("ParamValue", item.ParamValue);
                values.put("ParamValueName", item.ParamValueName);
                values.put("ParamFlag", item.ParamFlag);
                values.put("ParamFlagName", item.ParamFlagName);
                values.put("ParamValueID", item.ParamValueID);
                values.put("OrderID", item.OrderID);
                db.insert("Mobile_System_ParamType", null, values);
            }
            // Marks the work for commit; reached only if every delete and insert ran without
            // throwing.
            db.setTransactionSuccessful();
        } finally {
            // Always ends the transaction, and commits only when it was marked successful above.
            db.endTransaction();
        }
    }

    /**
     * 项目 PrecinctID 下类别为 ParentID 的参数；isShowType 决定列表项是否显示下级箭头
     */
    public List<B_ParamType> getParamTypeFromNative(String PrecinctID, String ParentID, boolean isShowType) {
        List<B_ParamType> list = new ArrayList<B_ParamType>();
        // Matches rows whose ParamTypeID equals ParentID within the precinct and sorts them by
        // OrderID ascending. Returns an empty list when nothing is cached for that pair.
        Cursor cursor = getReadableDatabase().query("Mobile_System_ParamType",
                new String[]{"ParamTypeID", "ParamValue", "ParamValueName", "ParamFlag", "ParamFlagName", "ParamValueID", "OrderID"},
                "PrecinctID=? and ParamTypeID=?", new String[]{PrecinctID, ParentID}, null, null, "OrderID");
        while (cursor.moveToNext()) {
            B_ParamType item = new B_ParamType();
            // These column indexes follow the projection array above; reordering that array means
            // changing these reads too.
            item.ParamTypeID = cursor.getString(0);
            item.ParamValue = cursor.getString(1);
            item.ParamValueName = cursor.getString(2);
            item.ParamFlag = cursor.getString(3);
            item.ParamFlagName = cursor.getString(4);
            item.ParamValueID = cursor.getString(5);
            item.OrderID = cursor.getInt(6);
            // Not stored in the table; it is set from the argument on every row, so the caller
            // decides whether the arrow shows.
            item.arrowNeedShow = isShowType;
            list.add(item);
        }
        cursor.close();
        return list;
    }
}
