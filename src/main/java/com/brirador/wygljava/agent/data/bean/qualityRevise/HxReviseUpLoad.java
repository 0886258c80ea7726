/*
 * Holds one rectification upload row and wraps a list of such rows into a request bean; the two
 * wrappers differ only in the APICode they set.
 */
package com.brirador.wygljava.agent.data.bean.qualityRevise;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.util.List;

/**
 * 上传 整改 复查
 */
public class HxReviseUpLoad extends BBase {

	public int ID;
	public String ReviseDate;
	public int ReviseUserID;
	public String ReviseReason;
	public String ReviseReason1;
	public String ReasonType;
	public String Revise2ndReason;
	public String Revise2ndReason1;
	public int ReviseActionMode;
	public String ReviseSolution;
	public String ReviseAction;
	public String PlanSolutionList;


	
	/**
	 * Replaced on each wrapper call; the new bean holds this object as t and the given rows as
	 * Data.
	 */
	public BaseRequestBean t ;

	// 不同的接口,修改APICode
	public BaseRequestBean Upload(List<HxReviseUpLoad> Data) {
		APICode = "6142";
		t = new BaseRequestBean<HxReviseUpLoad>();
		t.t = this;
		t.Data = Data;
		return t;
	}

	public BaseRequestBean superviseUpload(List<HxReviseUpLoad> Data) {
		APICode = "617110";
		t = new BaseRequestBean<HxReviseUpLoad>();
		t.t = this;
		t.Data = Data;
		return t;
	}
}
