/*
 * Holds one rectification reason and solution entry, and offers two request builders that differ
 * only in the APICode they set before returning the base request map.
 */
package com.brirador.wygljava.agent.data.bean.qualityRevise;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 获取整改原因及方案类
 */

public class HX_B_QualityReviseReasonAndSolution extends BBase implements Serializable{

	public int ID ;
	public String ReviseReason;
	public String ReasonType ;
	public String Revise2ndReason ;
	public String ReviseSolution ;
	public int OrderID;
	public int ChooseType;

	@Override
	public HashMap<String, String> getReqData() {
		APICode = "6162";
		return super.getReqData();
	}

	public HashMap<String, String> getSuperviseReasonAndSolution() {
		APICode = "617109";
		return super.getReqData();
	}
}
