/*
 * Holds one report category node: a long id, a name, a parent id, a layer, an int leaf marker,
 * ancestor id and name strings, a check stage, a delivery type, and position ids as a list
 * carrying @NoSqlField(false) with a string counterpart.
 */
package com.brirador.delegate.bean.check_house;

import com.brirador.delegate.bean.annotation.NoSqlField;

import java.io.Serializable;
import java.util.List;

/**
 * 上报类别
 */

public class ReportClassBean implements Serializable {

	public long id;//id
	public String serviceTypename;//名称
	public long parentId;//上级id
	public int layerId;//层级
	public int isLeaf;//是否为叶子节点
	public String ancestorId;//祖辈id
	public String ancestorName;//祖辈名称
	public int checkStage;//验房阶段
	@NoSqlField(false)
	public List<Integer> positionIds;//岗位Ids
	/**
	 * Nothing in this class keeps this string in step with positionIds.
	 */
	public String positionIdsStr; //岗位ID量
	public int deilverType;//分发类型


	@Override
	public String toString() {
		// positionIdsStr is left out, and positionIds is wrapped in single quotes around the
		// list's own toString, e.g. '[1, 2]'.
		return "ReportClassBean{" +
				"id=" + id +
				", serviceTypename='" + serviceTypename + '\'' +
				", parentId=" + parentId +
				", layerId=" + layerId +
				", isLeaf=" + isLeaf +
				", ancestorId='" + ancestorId + '\'' +
				", ancestorName='" + ancestorName + '\'' +
				", checkStage=" + checkStage +
				", positionIds='" + positionIds + '\'' +
				", deilverType=" + deilverType +
				'}';
	}
}
