/*
 * Holds one rectification-and-review record as public fields and builds the request parameter maps
 * for three list queries. getReqData and getReqDataForReview start from the base request map and
 * add paging and filter keys, while getSuperviseDetail starts from an empty map. Each builder
 * first writes its own APICode into the shared field, so the last builder called decides the code
 * the object carries.
 */
package com.brirador.wygljava.agent.data.bean.qualityRevise;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.quality.HxItemSolution;
import com.brirador.wygljava.agent.data.entity.quality.HxReviseItemProblem;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 整改与复查表
 */
public class HX_B_QualityReviseAndReview extends BBase implements Serializable{

	public int QualityTaskID;			//质检任务ID
	public int ID;						//整改单ID
	public String PlanProblemList;//计划的问题
	public String PlanSolutionList;//计划的解决方案
	public int PointID;					//位置ID
	public String PointName;			//位置名称
	public String AddrStr;
	public String HouseName;
	public String SchduleRule;
	public int ItemID;					//ItemID
	public String ItemName;				//项目名称
	public String CheckContent;			//检查内容
	public String ItemCode;				//项目编码
	public int CheckContentID;
	public int CheckScore;				//检查得分
	public int CheckUserID;				//检查人ID
	public String CheckUserName;		//检查人名称
	public String CheckDate;			//检查时间时间
	public String ImproveDate;
	public String ReviseDate;			//整改时间
	public String ReviseBeginDate;		//整改开始时间
	public String ReviseAction;
	public int FileCount;				//附件数量
	public long FileID;					//附件ID
	public int ReviewFileCount;			//复查附件数量
	public long ReviewFileID;			//附件ID
	public int ReviseFileCount;
	public long ReviseFileID;
	public int ReviseUserID;			//整改人ID
	public String ReviseUserName;		//整改人姓名
	public int IsPass;					//是否通过	 	(0-未查 1-通过 2-不过:注意 2和3的区别)
	public String ReviseLimit;
	public String ReviseSolution;
	public String ReviseReason;			//整改原因
	public String ReviseReason1;
	public String Revise2ndReason;
	public String Revise2ndReason1;
	public int IsNeedUpLoad=0;
	/**
	 * Declared again here, so it hides the base class's PrecinctID; setPricint copies the base
	 * value into this field.
	 */
	public int PrecinctID;
	
	public int ReviseType;
	
	public int ReviewUserID;				//复查ID
	public String ReviewUserName;			//复查名称
	public String ReviewDate;				//复查时间
	public String ReviewBeginDate;			//复查开始时间
	public int IsRevise;					//是否需要整改	(0-不需要 1-需要)
	
	public int IsReviewPass;				//是否通过	(0-未复检 1-通过 2-不过)
	public int ReviseStatus;				//0 待整改(包括待整改和待复查) 1 无需整改(整改合格和复查合格)

	public int ReviewStatus;				//是否通过 	(0-未复检 1-通过 2-不过)
	public int ReviseActionMode;

	public String CheckRemark;
	public String ReviewRemark;
	public String ReviewResult;
	public String ReasonType;
	public int IsDelay; 
	public int PlanID;
	public void setPricint(){
		PrecinctID = super.PrecinctID;
	}

	@Override
	public HashMap<String, String> getReqData() {
		APICode = "6140";
		HashMap<String, String> param = super.getReqData();
		param.put("OrderBy", String.valueOf(0));
		param.put("IsDelay", String.valueOf(2));//1表示延期 0 不延期 2 表示全部
		param.put("DateAfter", String.valueOf(-1));
		param.put("ReviseStatus", String.valueOf(-1));
		// PageSize 99999 with PageIndex 0 asks for everything in a single first page instead of
		// paging.
		param.put("PageSize", String.valueOf(99999));
		param.put("PageIndex", String.valueOf(0));
		return param;

	}
	public HashMap<String, String> getReqDataForReview() {
		APICode = "6150";
		HashMap<String, String> param = super.getReqData();
		// Put after the base map is built, so it replaces any PrecinctID the base map already
		// holds with the one from LocalStoreSingleton.
		param.put("PrecinctID", String.valueOf(LocalStoreSingleton.getInstance().getPrecinctID()));
		param.put("OrderBy", String.valueOf(0));
		param.put("IsDelay", String.valueOf(2));//1表示延期 0 不延期 2 表示全部
		param.put("DateAfter", String.valueOf(-1));
		// Filters on ReviewStatus where getReqData filters on ReviseStatus; the other paging and
		// filter keys match.
		param.put("ReviewStatus", String.valueOf(-1));
		param.put("PageSize", String.valueOf(99999));
		param.put("PageIndex", String.valueOf(0));
		return param;

	}
	public HashMap<String, String> getSuperviseDetail() {
		APICode = "617108";
		// A fresh map rather than super.getReqData(), so this request carries only the six keys
		// below and none of the base fields.
		HashMap<String, String> param = new HashMap<>();
		param.put("OrderBy", String.valueOf(0));
		param.put("IsDelay", String.valueOf(2));//1表示延期 0 不延期 2 表示全部
		param.put("DateAfter", String.valueOf(-1));
		param.put("ReviseStatus", String.valueOf(-1));
		param.put("PageSize", String.valueOf(99999));
		param.put("PageIndex", String.valueOf(0));
		return param;

	}
	/**
	 * The four lists start empty, so they can be appended to at once without a null check.
	 */
	public ArrayList<HxReviseItemProblem> ItemProblemList = new ArrayList<HxReviseItemProblem>();
	public ArrayList<HxItemSolution> ItemSolutionList = new ArrayList<HxItemSolution>();
	public ArrayList<HxReviseItemProblem> SpecialItemProblemList = new ArrayList<HxReviseItemProblem>();
	public ArrayList<HxItemSolution> SpecialItemSolutionList = new ArrayList<HxItemSolution>();

}
