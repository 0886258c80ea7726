/*
 * Abstract SQLite helper: subclasses supply the schema callbacks, and this class provides shared
 * plumbing. It loads SQL scripts from assets, decrypting them when they are not plain text, runs
 * single statements or transactional batches, builds paged queries, and maps rows to entity
 * classes through ConvertHelper. The statement and query methods report failures through a
 * ReturnCodeE code and summary instead of throwing, setting -100 (or -9010 for entity loads). Each
 * call fetches the database through getWritableDatabase, and no method closes it.
 */
package com.brirador.wygljava.agent.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.brirador.core.utils.LogUtil;
import com.brirador.core.utils.PathUtil;
import com.brirador.delegate.utils.DBEncryptionAndDecryptionUtil;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.util.ConvertHelper;
import com.brirador.wygljava.application.Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public abstract class DatabaseHelperBase extends SQLiteOpenHelper {
    public Context CONTEXT;

    /**
     * No separator is inserted between the directory and name, so either the prefix or the name
     * must supply one. The other constructor takes that directory from the caller instead of from
     * Constants.
     */
    public DatabaseHelperBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        //必须通过super调用父类的构造函数
        super(context, Constants.getDB_PATH() + name, factory, version);

        this.CONTEXT = context;
    }

    public DatabaseHelperBase(Context context, String fullPath, String name, SQLiteDatabase.CursorFactory factory, int version){
        //必须通过super调用父类的构造函数
        super(context, fullPath + name, factory, version);

        this.CONTEXT = context;
    }

    /**
     * 读取资产文件夹中的脚本文件
     *
     * @param name
     */
    public String getFromAssets(String name) {
        // Returns the script text with each line prefixed by "\n". If the first line contains
        // CREATE in any case, the file is read as plain text. Anything else, including an empty
        // file or a blank first line, is decrypted into a copy at BriraDor/sql/<name> under
        // external storage, and that copy is read instead. On any exception, the exception's
        // message is returned in place of a script.
        InputStreamReader inputReader;
        BufferedReader bufferReader = null;
        try {
            //打开资产文件夹下的文件
            inputReader = new InputStreamReader(CONTEXT.getResources().getAssets().open(name));

            //读取文本内容
            bufferReader = new BufferedReader(inputReader);
            String line;
            String result = "";
            String cResult = "";
            while ((line = bufferReader.readLine()) != null) {
                // Only the first line is checked, because cResult is non-empty from then on.
                if(TextUtils.isEmpty(cResult)) {
                    LogUtil.d("firstLine ---------->" + line);

                    String upper = line.toUpperCase();
                    if (!upper.contains("CREATE")) {//判断第一行是否含有CREATE字符,用判定是否加密过
                        result = "";
                        break;
                    } else {
                        cResult = line;
                    }
                }

                result += "\n" + line;
            }
            if(!TextUtils.isEmpty(result)){
                LogUtil.d("未加密的sql = " + result);
                return result;
            }

            LogUtil.d("解密sql = " + result);
            //解密文本内容
            String bPath = PathUtil.getExternalStoragePath() + File.separator + "BriraDor" + File.separator + "sql";
            File dir = new File(bPath);
            if(!dir.exists()){
                dir.mkdirs();
            }
            File tmpfile = new File(dir, name);
            // The asset is opened a second time because the first stream has already been read.
            DBEncryptionAndDecryptionUtil.decryptionFile(CONTEXT.getResources().getAssets().open(name), tmpfile);

            // Closing here releases the first asset stream before the reader is replaced. The
            // finally block then closes the reader over the decrypted file.
            bufferReader.close();
            bufferReader = new BufferedReader(new FileReader(tmpfile));
            result = "";
            while ((line = bufferReader.readLine()) != null) {
                result += "\n" + line;
            }

            LogUtil.d("解密后拿到的sql = " + result);
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        } finally {
            if (bufferReader != null) {
                try {
                    bufferReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 执行SQL语句
     *
     * @param SQL
     * @return
     */
    public ReturnCodeE exeSQL(String SQL) {
        // Runs one statement outside any explicit transaction. Only a failure changes the code,
        // setting it to -100 with the message; on success the code keeps whatever ReturnCodeE()
        // sets.
        ReturnCodeE code = new ReturnCodeE();
        SQLiteDatabase db = this.getWritableDatabase();
        try {

            db.execSQL(SQL);
            LogUtil.d(SQL);

        } catch (Exception ex) {
            code.Code = -100;
            code.Summary = ex.getMessage() + ex.getStackTrace().toString();
            LogUtil.e(SQL + "\n" + ex.getMessage() + "\n" + ex.getStackTrace().toString());

        }
        return code;
    }

    /**
     * Runs every non-empty statement in one transaction. A failure in any statement, including a
     * null entry, skips setTransactionSuccessful, so endTransaction rolls back the statements
     * already run.
     */
    public ReturnCodeE exeSQL(String[] SQL) {
        ReturnCodeE code = new ReturnCodeE(100);
        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();
        try {
            for (String item : SQL) {
                if (!item.isEmpty() && item.length() > 0) {
                    database.execSQL(item);
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception ex) {
            code.Code = -100;
            code.Summary = ex.getMessage() + ex.getStackTrace();

        } finally {
            database.endTransaction();
        }
        return code;
    }

    /**
     * Applies the same all-or-nothing batch rule to a database the caller already holds. This
     * suits the handle SQLiteOpenHelper passes to onCreate or onUpgrade, where calling
     * getWritableDatabase again would fail.
     */
    public ReturnCodeE exeSQL(SQLiteDatabase database, String[] SQL) {
        ReturnCodeE code = new ReturnCodeE(100);
        database.beginTransaction();
        try {
            for (String item : SQL) {
                if(!item.isEmpty() && item.length() > 0){
                    database.execSQL(item);
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception ex) {
            code.Code = -100;
            code.Summary = ex.getMessage() + ex.getStackTrace();

        } finally {
            database.endTransaction();
        }
        return code;
    }

    /**
     * 根据传入的sql获取相应的数据
     *
     * @param SQL
     */
    public Cursor rawQuery(String SQL, ReturnCodeE error) {
        // Returns null when the query fails and leaves error unchanged on success, so callers must
        // start error with the code they plan to test. The caller owns the returned cursor and
        // must close it.
        Cursor cursor = null;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            cursor = db.rawQuery(SQL, null);
            LogUtil.d(SQL);

        } catch (Exception ex) {
            error.Code = -100;
            error.Summary = ex.getMessage() + ex.getStackTrace().toString();
            LogUtil.e(SQL + "\n" + ex.getMessage() + "\n" + ex.getStackTrace().toString());
        }

        return cursor;
    }

    /**
     * 执行sql并取第一行第一列的数据
     *
     * @param SQL
     * @param error 返回结果
     * @return 若error.Code < 0则返回"0",无数据时返回null
     */
    public String exeScalar(String SQL, ReturnCodeE error) {
        Cursor cursor = rawQuery(SQL, error);
        // The code is checked first so the cursor is not touched, because it is null when rawQuery
        // has failed.
        if (error.Code < 0) {
            return "0";
        }
        try {
            if (cursor.moveToNext()) {
                return cursor.getString(0);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 根据条件返回数据列表
     *
     * @param query            参数对象
     * @param err
     * @param tableName        表名
     * @param responseDataType 返回类型
     * @return
     */
    public List getByQuery(GetListByQueryE query, ReturnCodeE err, String tableName, Class responseDataType) {
        //1.拼接sql
        //1.2指定排序方式 2.指定分页内容
        if (query.OrderStr.length() <= 0) {
            // An empty OrderStr falls back to ascending ID, and this default is written back into
            // the caller's query object.
            query.OrderStr = " a.ID asc";
        }

        String where = query.Condition;
        // Condition is inserted verbatim after "where 1=1", so it must be empty or start with a
        // connector such as " and a.Status=1". PageIndex is zero-based: PageSize 20 and PageIndex
        // 2 give limit 20 offset 40, which is rows 41 to 60.
        String sql = String.format("select a.* from %s a  where 1=1 %s order by %s limit %s offset %s ",
                tableName,
                where,
                query.OrderStr,
                query.PageSize,
                query.PageSize * query.PageIndex);


        LogUtil.d(sql);
        //2.执行sql
        Cursor cursor = rawQuery(sql, err);
        List list = new ArrayList<>();
        // err must arrive with a positive code, because rawQuery never sets one. If the starting
        // code is zero or negative, the list stays empty even when the query succeeded.
        if (err.Code > 0 && cursor != null) {
            //3.转换返回对象
            list = ConvertHelper.cursor2VOList(cursor, responseDataType);
            cursor.close();
        }
        return list;
    }

    /**
     * 获得分页对应的总数
     *
     * @param query     参数对象
     * @param returnE
     * @param tableName
     * @return
     */
    public int getCountByQuery(GetListByQueryE query, ReturnCodeE returnE, String tableName) {
        String sql = String.format("select count(*) Count from %s a  where 1=1  ",
                tableName);
        // The same Condition text is appended, so the count matches the rows getByQuery pages
        // through before limit and offset apply.
        sql += query.Condition;
        int count = 0;

        //1.执行sql
        Cursor cursor = rawQuery(sql, returnE);

        if (returnE.Code > 0 && cursor != null) {
            // count(*) always yields exactly one row, so the result of moveToNext is not checked.
            cursor.moveToNext();
            count = cursor.getInt(0);
            cursor.close();
        }
        return count;
    }

    /**
     * 根据ID获取实体
     *
     * @param ID
     * @param
     * @param tableName
     * @param responseDataType 返回类型
     * @return Object 转换为相关实体后返回
     */
    public <T> T getEntity(long ID, ReturnCodeE error, String tableName, Class<T> responseDataType) {
        // ID is a long, so it is concatenated straight into the statement.
        String sql = "select * from " + tableName +
                " a where a.ID=" + ID;
        return getEntity(sql, error, responseDataType);
    }

    public <T> T getEntity(String sql, ReturnCodeE error, Class<T> responseDataType) {
        T entity = null;
        SQLiteDatabase database = this.getWritableDatabase();

        try {
            // Any exception from running or converting the query leaves entity null and sets the
            // code to -9010.
            entity = (T) ConvertHelper.sql2VO(database, sql, responseDataType);
            LogUtil.d(sql);

        } catch (Exception ex) {
            LogUtil.e(sql + "\n" + ex.getMessage() + "\n" + ex.getStackTrace().toString());

            error.Code = -9010;
            error.Summary = ex.getMessage() + ex.getStackTrace();
        }
        return entity;
    }

    public ReturnCodeE deleteAll(String TableName) {
        String sql = "delete from  " + TableName;
        //1.执行删除sql
        return exeSQL(sql);
    }

    public ReturnCodeE update(String TableName, ContentValues values, long id) {
        SQLiteDatabase database = this.getWritableDatabase();
        ReturnCodeE code = new ReturnCodeE(100);
        try {
            // SQLite matches column names case-insensitively, so "id=?" hits the same ID column
            // the other methods use. The number of rows changed is not checked, so an unknown id
            // still returns 100.
            database.update(TableName, values, "id=?", new String[]{id + ""});
            LogUtil.d("update ?=? " + TableName + " where ID=" + id);
        }catch (Exception ex){
            LogUtil.e("update " + TableName + " where ID=" + id + "\n" + ex.toString());

            code.Code = -100;
            code.Summary = ex.getMessage() + ex.getStackTrace();
        }
        return code;
    }

    public ReturnCodeE insert(String tableName, ContentValues values) {
        SQLiteDatabase database = this.getWritableDatabase();
        ReturnCodeE code = new ReturnCodeE(100);
        try{
            // insertOrThrow turns constraint violations into exceptions, which become code -100
            // here.
            database.insertOrThrow(tableName, null, values);
            LogUtil.d("insert " + tableName + "(?) values(?) ");
        }catch (Exception ex){
            code.Code = -100;
            code.Summary = ex.getMessage() + ex.getStackTrace();

            LogUtil.e("insert " + tableName + " (?) values(?) \n" + ex);
        }
        return code;
    }

    /**
     * 执行批量插入
     *
     * @param tblName
     * @param data
     * @return
     */
    public ReturnCodeE insert(String tblName, List<ContentValues> data) {
        ReturnCodeE code = new ReturnCodeE(100);
        //1.生成数据库
        SQLiteDatabase database = this.getWritableDatabase();
        //2.开启事务
        database.beginTransaction();
        //3.执行循环插入数据
        try {
            // All rows go into one transaction, so any failure rolls back every row already
            // inserted and nothing is written.
            for (ContentValues item : data) {
                database.insertOrThrow(tblName, null, item);
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            code.Code = -100;
            code.Summary = e.getMessage() + e.getStackTrace();

        } finally {
            //结束事务
            database.endTransaction();
        }
        return code;
    }

    /**
     * @param tblName
     * @param data
     * @param stblName
     * @param sdata
     * @return
     */
    public ReturnCodeE insert(String tblName, List<ContentValues> data, String stblName, List<ContentValues> sdata) {
        ReturnCodeE code = new ReturnCodeE(100);
        //1.生成数据库
        SQLiteDatabase database = this.getWritableDatabase();
        //2.开启事务
        database.beginTransaction();
        //3.执行循环插入数据
        try {
            // Both lists share one transaction, so a failure in the second table also rolls back
            // the rows already added to the first.
            for (ContentValues item : data) {
                database.insertOrThrow(tblName, null, item);
            }

            for (ContentValues item : sdata) {
                database.insertOrThrow(stblName, null, item);
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            code.Code = -100;
            code.Summary = e.getMessage() + e.getStackTrace();

        } finally {
            //结束事务
            database.endTransaction();
        }
        return code;
    }

}
