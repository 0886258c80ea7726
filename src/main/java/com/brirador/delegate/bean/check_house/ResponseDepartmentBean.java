/*
 * Holds a responsible department: its id, name, type, project and isThird, plus two Integer lists,
 * each marked @NoSqlField(false) and paired with a comma-joined string. convertFromJson rebuilds
 * both strings from the lists. convertFromDb rebuilds both lists from the strings, so each call
 * overwrites the other side.
 */
package com.brirador.delegate.bean.check_house;

import android.text.TextUtils;

import com.brirador.delegate.bean.annotation.NoSqlField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 责任部门
 */

public class ResponseDepartmentBean implements Serializable {

	public int id ;
	public String unitName;//部门名称
	public int unitType;//部门快照ID（相同同一个Code）
	public int projectId;//项目ID
	@NoSqlField(false)
	public List<Integer> problemIdList;//关联的问题点ID列表
	public String problemIdListStr;//关联的问题点ID量
	@NoSqlField(false)
	public List<Integer> houseIds;//可见的房源ID列表
	public String houseIdsStr; //可见的房源ID量
	public int isThird;//是否允许向三方公司分配订单 0.表示不允许 1.表示允许

	/**
	 * Each string is reset to "" first, so a null or empty list yields "". Otherwise each id is
	 * followed by a comma and the final comma is cut, e.g. [3, 7] builds "3,7," and then "3,7".
	 */
	public void convertFromJson() {
		problemIdListStr = "";
		if (problemIdList != null && !problemIdList.isEmpty()) {
			for (Integer problemId : problemIdList) {
				problemIdListStr += problemId + ",";
			}
			problemIdListStr = problemIdListStr.substring(0,problemIdListStr.length()-1);
		}
		houseIdsStr = "";
		if (houseIds != null && !houseIds.isEmpty()) {
			for (Integer houseId : houseIds) {
				houseIdsStr += houseId + ",";
			}
			houseIdsStr = houseIdsStr.substring(0,houseIdsStr.length()-1);
		}
	}

	/**
	 * Both lists are always replaced with new ArrayLists, so a null string gives an empty list.
	 * Empty pieces, as from "" or "3,,7", are skipped. A non-numeric piece makes Integer.valueOf
	 * throw NumberFormatException.
	 */
	public void convertFromDb() {
		problemIdList = new ArrayList<>();
		if (problemIdListStr != null) {
			String[] problemIds = problemIdListStr.split(",");
			for (String problemId : problemIds) {
				if (!TextUtils.isEmpty(problemId)) {
					problemIdList.add(Integer.valueOf(problemId));
				}
			}
		}

		houseIds = new ArrayList<>();
		if (houseIdsStr != null) {
			String[] ids = houseIdsStr.split(",");
			for (String houseId : ids) {
				if (!TextUtils.isEmpty(houseId)) {
					houseIds.add(Integer.valueOf(houseId));
				}
			}
		}
	}

	@Override
	public String toString() {
		return "ResponseDepartmentBean{" +
				"id=" + id +
				", unitName='" + unitName + '\'' +
				", unitType=" + unitType +
				", projectId=" + projectId +
				", problemIdList=" + problemIdList +
				", problemIdListStr='" + problemIdListStr + '\'' +
				", houseIds=" + houseIds +
				", houseIdsStr='" + houseIdsStr + '\'' +
				", isThird=" + isThird +
				'}';
	}
}
