/*
 * Manages the local attachment table Mobile_System_Photo in the "system" database. The two Save
 * methods replace a record's attachments inside one transaction. The delete, name-list and count
 * methods read or remove rows by record ID and file kind, and GetByQuery accepts a free SQL
 * condition. Every method works on the db handle opened in the constructor.
 */
package com.brirador.wygljava.agent.data.bean.Photo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.Toast;

import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.util.ConvertHelper;
import com.brirador.wygljava.application.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地附件表 Mobile_System_Photo：表单的照片/录音先存本地，同步时按 IsUpload=0 取出上传
 */
public class B_Photo_Sql extends DatabaseHelperBase {
    private static final String DB_NAME = Constants.ALL_Sqlite_DB.get("system");
    private static final int version = 1;
    private static final String TABLE = "Mobile_System_Photo";

    /**
     * Opened writable in the constructor and held for the object's lifetime.
     */
    public SQLiteDatabase db;

    public B_Photo_Sql(Context context) {
        super(context, DB_NAME, null, version);
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates the schema from system.sql split on ";"; a Code of 0 or below shows its Summary.
        ReturnCodeE returnCode = exeSQL(db, getFromAssets("system.sql").split(";"));
        if (returnCode.Code <= 0) {
            Toast.makeText(CONTEXT, returnCode.Summary, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * condition 以 " and " 开头，拼在 "where 1=1" 之后
     */
    public List<PhotoE> GetByQuery(String condition, ReturnCodeE rc) {
        // The condition is added to the SQL text as given, so an empty string returns every row;
        // results are ordered by record and then FileIndex.
        Cursor cursor = rawQuery("select a.* from " + TABLE + " a where 1=1 " + condition + " order by a.ClientTableID, a.FileIndex", rc);
        List<PhotoE> list = new ArrayList<PhotoE>();
        // When rc reports failure or the cursor is null, an empty list is returned.
        if (rc.Code > 0 && cursor != null) {
            list = ConvertHelper.cursor2VOList(cursor, PhotoE.class);
            cursor.close();
        }
        return list;
    }

    /**
     * 用 fileNames 替换该记录（ClientTableID + FileKind，有 Guid 时再按 Guid）的附件，其余字段取自 photo
     */
    public ReturnCodeE Save(PhotoE photo, List<String> fileNames) {
        ReturnCodeE rc = new ReturnCodeE();
        // With a Guid, only that Guid's rows for the record and kind are replaced; without one,
        // every row of that record and kind is removed.
        boolean byGuid = !TextUtils.isEmpty(photo.Guid);
        db.beginTransaction();
        try {
            db.delete(TABLE, "ClientTableID=? and FileKind=?" + (byGuid ? " and Guid=?" : ""), byGuid
                    ? new String[]{"" + photo.ClientTableID, "" + photo.FileKind, photo.Guid}
                    : new String[]{"" + photo.ClientTableID, "" + photo.FileKind});
            // Each file becomes a row copied from photo, with FileName and FileIndex taken from
            // its position; an empty fileNames only deletes.
            for (int i = 0; i < fileNames.size(); i++) {
                ContentValues values = toValues(photo);
                values.put("FileName", fileNames.get(i));
                values.put("FileIndex", i);
                // insertOrThrow makes a failed row throw, so the catch skips
                // setTransactionSuccessful and the earlier delete rolls back as well.
                db.insertOrThrow(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            rc.Code = -100;
            rc.Summary = ex.getMessage();
        } finally {
            db.endTransaction();
        }
        return rc;
    }

    /**
     * 用 photos 替换业务记录 businessID 下 kinds（逗号分隔）类别的附件
     */
    public ReturnCodeE Save(List<PhotoE> photos, long businessID, String kinds) {
        ReturnCodeE rc = new ReturnCodeE();
        db.beginTransaction();
        try {
            // kinds is split on commas and trimmed, so "1, 3" clears kinds 1 and 3 for businessID;
            // the inserted rows keep their own ClientTableID.
            for (String kind : kinds.split(",")) {
                db.delete(TABLE, "ClientTableID=? and FileKind=?", new String[]{"" + businessID, kind.trim()});
            }
            for (PhotoE photo : photos) {
                db.insertOrThrow(TABLE, null, toValues(photo));
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            rc.Code = -100;
            rc.Summary = ex.getMessage();
        } finally {
            db.endTransaction();
        }
        return rc;
    }

    public ReturnCodeE delete(long clientTableID, int fileKind, ReturnCodeE rc) {
        // A null rc gets a new object; otherwise the caller's rc is filled in and returned.
        if (rc == null) {
            rc = new ReturnCodeE();
        }
        try {
            db.delete(TABLE, "ClientTableID=? and FileKind=?", new String[]{"" + clientTableID, "" + fileKind});
        } catch (Exception ex) {
            rc.Code = -100;
            rc.Summary = ex.getMessage();
        }
        return rc;
    }

    /**
     * All three variants return FileName values ordered by FileIndex; this one matches only record
     * and kind.
     */
    public List<String> GetPhotoNameList(long clientTableID, int fileKind) {
        return getNames("ClientTableID=? and FileKind=?", "" + clientTableID, "" + fileKind);
    }

    /**
     * Also narrows by Guid.
     */
    public List<String> GetPhotoNameList(long clientTableID, String guid, int fileKind) {
        return getNames("ClientTableID=? and Guid=? and FileKind=?", "" + clientTableID, guid, "" + fileKind);
    }

    /**
     * Also narrows by ServerTableID.
     */
    public List<String> GetPhotoNameList(long clientTableID, long serverTableID, int fileKind) {
        return getNames("ClientTableID=? and ServerTableID=? and FileKind=?", "" + clientTableID, "" + serverTableID, "" + fileKind);
    }

    /**
     * 这些检查项（ClientTableID）下该类别的附件数
     */
    public int getQualityPhotoCount(int fileKind, List<Integer> clientTableIDs) {
        // Returns 0 without querying, which also avoids building an empty "in ()" list.
        if (clientTableIDs == null || clientTableIDs.isEmpty()) {
            return 0;
        }
        // One placeholder per ID is built, while args[0] binds the FileKind placeholder; IDs [4,
        // 7] give "in (?,?)" with args {kind, "4", "7"}.
        StringBuilder marks = new StringBuilder();
        String[] args = new String[clientTableIDs.size() + 1];
        args[0] = "" + fileKind;
        for (int i = 0; i < clientTableIDs.size(); i++) {
            marks.append(i == 0 ? "?" : ",?");
            args[i + 1] = "" + clientTableIDs.get(i);
        }
        Cursor cursor = db.rawQuery("select count(*) from " + TABLE + " where FileKind=? and ClientTableID in (" + marks + ")", args);
        try {
            // count(*) returns one row, and the finally block closes the cursor even if reading it
            // throws.
            return cursor.moveToNext() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private List<String> getNames(String where, String... args) {
        List<String> names = new ArrayList<String>();
        Cursor cursor = db.query(TABLE, new String[]{"FileName"}, where, args, null, null, "FileIndex");
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }

    /**
     * PhotoE's IsUpLoad field is written to the IsUpload column; every other field keeps its own
     * name.
     */
    private ContentValues toValues(PhotoE photo) {
        ContentValues values = new ContentValues();
        values.put("FileName", photo.FileName);
        values.put("FileKind", photo.FileKind);
        values.put("IsUpload", photo.IsUpLoad);
        values.put("ClientTableID", photo.ClientTableID);
        values.put("ServerTableID", photo.ServerTableID);
        values.put("FileIndex", photo.FileIndex);
        values.put("PhotoType", photo.PhotoType);
        values.put("Guid", photo.Guid);
        values.put("Url", photo.Url);
        return values;
    }
}
