/*
 * Keeps a local SQLite copy of fitment inspections in Wygl_Fitment_Inspect and of their items in
 * Wygl_Fitment_Inspect_Item, with each item tied to its inspection through FitmentInspectPlanID.
 * The first constructor opens the writable database into db, which the write and query methods
 * use; when the database is first created, onCreate runs the statements from the
 * fitment_inspect.sql asset. Downloaded records are inserted already marked as uploaded, edited
 * through updateFitmentInspect, and marked uploaded again by Callback_Upload. The query methods
 * paste the caller's Condition and OrderStr into SQL text and page with PageSize and PageIndex;
 * the transactional writes return a ReturnCodeE whose Code is -100 after any caught exception.
 */
package com.brirador.wygljava.agent.data.bean.fitmentInspect;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.fitmentInspect.FitmentInspectE;
import com.brirador.wygljava.agent.data.entity.fitmentInspect.FitmentInspectItemE;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.ConvertHelper;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class B_FitmentInspect_Sql extends DatabaseHelperBase {
	private static final String DB_NAME = Constants.ALL_Sqlite_DB.get("fitment_inspect");
	SQLiteDatabase db = null;
	private static final int version = 1;
	Context CONTEXT;

	/**
	 * CONTEXT is set before getWritableDatabase because creating the database for the first time
	 * calls onCreate, which needs the context to show its Toast.
	 */
	public B_FitmentInspect_Sql(Context context) {
		super(context, DB_NAME, null, version);
		CONTEXT = context;
		db = super.getWritableDatabase();
	}


	/**
	 * This constructor opens nothing and leaves db and CONTEXT unset, so the methods that use db
	 * depend on the other constructor.
	 */
	public B_FitmentInspect_Sql(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);

	}


	@Override
	public void onCreate(SQLiteDatabase _db) {
		String sql = getFromAssets("fitment_inspect.sql");
		// The asset is split at every semicolon, so no statement in it may contain a semicolon
		// inside a literal or a trigger body.
		String[] _sql = sql.split(";");
		ReturnCodeE ret = exeSQL(_db, _sql);
		// A failed script only shows a Toast. onCreate itself does not throw here.
		if (ret.Code <= 0) Toast.makeText(CONTEXT, ret.Summary, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public ReturnCodeE deleteFitmentInspect(ReturnCodeE ret) {
		ReturnCodeE returnCode = new ReturnCodeE();
		try {
			db.beginTransaction();
			try {
			// 删除时，查询数据库数据
			String planSQl = "select ID from Wygl_Fitment_Inspect";
			// Collects every stored inspection ID, so the whole local table is cleared along with
			// the items of those inspections.
			Cursor planCursor = rawQuery(planSQl, returnCode);
			String IDs = "";
			if (returnCode.Code > 0 && planCursor != null) {
				while (planCursor.moveToNext()) {
					int ID = planCursor.getInt(planCursor.getColumnIndex("ID"));
					IDs += ("," + ID);
				}
				// Drops the leading comma: IDs 3 and 7 build ",3,7", which becomes "3,7".
				IDs = IDs.substring(IDs.length() > 0 ? 1 : 0, IDs.length());
				planCursor.close();
			}
			// Wygl_Fitment_Inspect
			String delSQL = "delete from Wygl_Fitment_Inspect where ID in (" + IDs +")";
			// Both deletes run in one transaction, so if the second throws, endTransaction rolls
			// back the first as well.
			db.execSQL(delSQL);

			// Wygl_Fitment_Inspect_Item
			delSQL = "delete from Wygl_Fitment_Inspect_Item where FitmentInspectPlanID in (" + IDs +")";
			db.execSQL(delSQL);
			db.setTransactionSuccessful();//提交事务
			} finally {
				db.endTransaction();//结束事务
			}
		} catch (IllegalArgumentException iae) {
			returnCode.Code = -100;
			returnCode.Summary = iae.getMessage() + iae.getStackTrace();
		} catch (Exception ex) {
			returnCode.Code = -100;
			returnCode.Summary = ex.getMessage()+ex.getStackTrace();
		}
		return returnCode;
	}


    public int getFitmentCountByQuery(GetListByQueryE q, ReturnCodeE ret) {
        if (q.OrderStr == null || q.OrderStr.isEmpty())
            q.OrderStr = " a.ID ";
        // Condition is pasted after "where 1=1", so it must be empty or start with "and". A
        // blank OrderStr is replaced on the caller's q, so later calls keep " a.ID ". The count
        // covers every matching row, not a single page.
        return getCountByQuery(q, ret, "Wygl_Fitment_Inspect");
    }


    /**
	 * 根据查询条件返回装修巡检记录
	 */
	public List<FitmentInspectE> GetByQuery(GetListByQueryE q, ReturnCodeE ret) {
		if (q.OrderStr == null || q.OrderStr.isEmpty())
			q.OrderStr = " a.ID ";
		// Condition follows "where 1=1", so it must be empty or start with "and". PageIndex counts
		// from zero: PageSize 20 with PageIndex 2 gives limit 20 offset 40.
		String querySQL = String.format("select a.* from Wygl_Fitment_Inspect a  where 1=1 %s order by %s limit %s offset %s",
				q.Condition, 
				q.OrderStr, 
				q.PageSize, 
				q.PageSize * q.PageIndex);

		List<FitmentInspectE> ret2 = null;
		Cursor c = rawQuery(querySQL, ret);
		if (ret.Code > 0 && c != null) {
			ret2 = ConvertHelper.cursor2VOList(c, FitmentInspectE.class);
		}
		// Never returns null: a failed query yields an empty list, with the reason left in ret.
		return ret2 == null ? new ArrayList<FitmentInspectE>() : ret2;
	}

	/**
	 * 根据查询条件返回当前账号权限范围内的装修巡检记录
	 */
	public List<FitmentInspectE> GetByQueryByHouseID(GetListByQueryE q, ReturnCodeE ret) {
		if (q.OrderStr == null || q.OrderStr.isEmpty())
			q.OrderStr = " a.ID ";
		String querySQL = String.format("select a.* from Wygl_Fitment_Inspect a  where 1=1 %s order by %s limit %s offset %s",
				q.Condition,
				q.OrderStr,
				q.PageSize,
				q.PageSize * q.PageIndex);

		List<FitmentInspectE> ret2 = null;
		Cursor c = rawQuery(querySQL, ret);
		if (ret.Code > 0 && c != null) {
			ret2 = ConvertHelper.cursor2VOList(c, FitmentInspectE.class);
		}
		// The page is cut in SQL before the house filter runs, so a page can hold fewer than
		// PageSize records even when later pages still have matches.
		ret2 = ret2 == null ? new ArrayList<FitmentInspectE>() : ret2;
		
		// 把符合当前账号权限的数据找出来
		List<FitmentInspectE> ret3 = new ArrayList<>();
		// 查出当前网格下的infos
		String[] HouseIds = LocalStoreSingleton.getInstance().getResPrecinctIDs().split(",");
		for (FitmentInspectE fitmentInspectE : ret2) {
			// AncestorID is split on a literal pipe, escaped because split takes a regex. A record
			// matches when one ancestor or its own HouseID equals a house ID; e.g. AncestorID
			// "1|5|12" with house IDs "5,9" matches on 5.
			String[] strings = fitmentInspectE.AncestorID.split("\\|");
			// Each entry goes through Long.parseLong, so a non-numeric entry throws
			// NumberFormatException out of this method.
			for (String houseId : HouseIds) {
				// A record is added at its first matching house ID, so it appears only once.
				if (Arrays.asList(strings).contains(houseId) || fitmentInspectE.HouseID == Long.parseLong(houseId)) {
					ret3.add(fitmentInspectE);
					break;
				}
			}
		}
		return ret3;
	}

	/**
	 * 根据查询条件返回装修巡检项记录
	 */
	public List<FitmentInspectItemE> GetByQueryItem(GetListByQueryE q, ReturnCodeE ret) {
		if (q.OrderStr == null || q.OrderStr.isEmpty())
			q.OrderStr = " a.ID ";
		String querySQL = String.format("select a.* from Wygl_Fitment_Inspect_Item a   where 1=1 %s order by %s limit %s offset %s",
				q.Condition, 
				q.OrderStr, 
				q.PageSize, 
				q.PageSize * q.PageIndex);

		List<FitmentInspectItemE> ret2 = null;
		Cursor c = rawQuery(querySQL, ret);
		if (ret.Code > 0 && c != null) {
			ret2 = ConvertHelper.cursor2VOList(c, FitmentInspectItemE.class);
		}
		return ret2 == null ? new ArrayList<FitmentInspectItemE>() : ret2;
	}

    /**
     * 根据查询条件返回不重复的巡检项名称
     */
    public List<String> GetItemName(GetListByQueryE q, ReturnCodeE ret) {
        if (q.OrderStr == null || q.OrderStr.isEmpty())
            q.OrderStr = " a.ID ";
        // distinct keeps one row per ItemName, and limit and offset then page over those names
        // rather than over item rows.
        String querySQL = String.format("select distinct a.ItemName from Wygl_Fitment_Inspect_Item a   where 1=1 %s order by %s limit %s offset %s",
                q.Condition,
                q.OrderStr,
                q.PageSize,
                q.PageSize * q.PageIndex);

        List<String> list = new ArrayList<>();
        Cursor c = rawQuery(querySQL, ret);
        if (ret.Code > 0 && c != null) {
            while (c.moveToNext()) {
                String itemName = c.getString(c.getColumnIndex("ItemName"));
                list.add(itemName);
            }
            // The cursor is closed after reading; if the query fails, the list comes back empty.
            c.close();
        }
        return list;
    }

	/**
	 * 保存下载的装修巡检及巡检项
	 */
	public ReturnCodeE saveFitmentInspect(List<FitmentInspectE> entity, ReturnCodeE ret) {
		// Code starts at 100 and changes only when an exception is caught.
		ReturnCodeE returnCode = new ReturnCodeE(100);
		try {
			db.beginTransaction();
			try {

			for (FitmentInspectE fitmentInspect : entity) {
                // Times are reformatted by DataUtils before storing, and the entities passed in
                // are changed in place.
                fitmentInspect.OpStartTime = DataUtils.getDateTimeFormatNormal(fitmentInspect.OpStartTime);
                fitmentInspect.OpEndTime = DataUtils.getDateTimeFormatNormal(fitmentInspect.OpEndTime);
				fitmentInspect.IsUpload = 1;
				// 进来时已上传
				ContentValues _fitmentInspect = Utils.Reflect(fitmentInspect);
				db.insert("Wygl_Fitment_Inspect", null, _fitmentInspect);

				// A null ItemList throws here, inside the transaction, so nothing from the whole
				// list is committed and -100 is returned.
				for (FitmentInspectItemE item : fitmentInspect.ItemList) {
					item.ReworkLimit = DataUtils.getDateTimeFormatShort(item.ReworkLimit);
					item.IsUpload = 1;
					ContentValues _item = Utils.Reflect(item);
					db.insert("Wygl_Fitment_Inspect_Item", null, _item);
				}
			}
			db.setTransactionSuccessful();//提交事务
			} finally {
				db.endTransaction();//结束事务
			}
		} catch (IllegalArgumentException iae) {
			returnCode.Code = -100;
			returnCode.Summary = iae.getMessage() + iae.getStackTrace();
		} catch (Exception ex) {
			returnCode.Code = -100;
			returnCode.Summary = ex.getMessage()+ex.getStackTrace();
		}
		return returnCode;
	}

	/**
	 * 修改装修巡检及巡检项
	 */
	public ReturnCodeE updateFitmentInspect(FitmentInspectE entity, List<FitmentInspectItemE> list, ReturnCodeE ret) {
		ReturnCodeE returnCode = new ReturnCodeE(100);
		try {
			db.beginTransaction();
			try {
			// Wygl_Fitment_Inspect
			ContentValues _entity = Utils.Reflect(entity);
			// Every field reflected from the entity is written to the row with the same ID. Items
			// are matched by their own IDs and are not checked against entity.ID.
			db.update("Wygl_Fitment_Inspect", _entity, "ID=?", new String[]{String.valueOf(entity.ID)});

            for (FitmentInspectItemE item : list) {
                ContentValues _item = Utils.Reflect(item);
                db.update("Wygl_Fitment_Inspect_Item", _item, "ID=?", new String[]{String.valueOf(item.ID)});
            }

			db.setTransactionSuccessful();//提交事务
			} finally {
				db.endTransaction();//结束事务
			}
		} catch (IllegalArgumentException iae) {
			returnCode.Code = -100;
			returnCode.Summary = iae.getMessage() + iae.getStackTrace();
		} catch (Exception ex) {
			returnCode.Code = -100;
			returnCode.Summary = ex.getMessage()+ex.getStackTrace();
		}
		return returnCode;
	}

	/**
	 * 修改巡检项的附件数量
	 */
	public ReturnCodeE updateFitmentInspectItemFileCount(int inspectItemId, int fileCount, ReturnCodeE ret) {
		ReturnCodeE returnCode = new ReturnCodeE(100);
		ContentValues args = new ContentValues();
		args.put("FileCount", fileCount);
		// Changes only FileCount, outside any transaction, and always returns Code 100 whatever
		// the update did.
		db.update("Wygl_Fitment_Inspect_Item", args, "ID=?", new String[]{String.valueOf(inspectItemId)});
		return returnCode;
	}

	/**
	 * 完成情况上传，回写上传状态
	 */
	public ReturnCodeE Callback_Upload(List<FitmentInspectE> list) {
		String ids = "";
		for (FitmentInspectE d : list) 
			ids += (ids.length() > 0 ? "," : "") + d.ID;
		String sql ="Update Wygl_Fitment_Inspect set IsUpload=1 where ID in(" + ids + ")";
		// The result of the inspection update is discarded; the caller receives only the
		// ReturnCodeE from the item update.
		exeSQL(sql);
		sql = "Update Wygl_Fitment_Inspect_Item set IsUpLoad=1 where FitmentInspectPlanID in(" + ids + ")";
		return exeSQL(sql);
	}

	/**
	 * 根据查询条件计算巡检项整改总数
	 */
	public int getPlanTotalReorganizeCount(GetListByQueryE q, ReturnCodeE ret) {
		if (q.OrderStr == null || q.OrderStr.isEmpty())
			q.OrderStr = " a.ID ";
		// The limit applies to the single SUM row; there is no offset, so that row is kept.
		String querySQL = String.format("select SUM(a.ReorganizeCount) from Wygl_Fitment_Inspect_Item a   where 1=1 %s order by %s limit %s",
				q.Condition,
				q.OrderStr,
				q.PageSize);
		int ro = 0;
		Cursor c = rawQuery(querySQL, ret);
		if (ret.Code > 0 && c != null) {
			c.moveToNext();
			// Reads the single SUM column of the one result row; 0 is returned when the query
			// fails.
			ro = c.getInt(0);
			c.close();
		}
		return ro;
	}
}
