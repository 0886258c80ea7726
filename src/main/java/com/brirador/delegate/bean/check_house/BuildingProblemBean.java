/*
 * One page of problems for a building or batch, with problem counts by state.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;
import java.util.List;

/**
 * 描述： 楼栋/批次问题列表（分页）
 **/
public class BuildingProblemBean implements Serializable {

    /**
     * Tells the caller whether another page can be requested.
     */
    public boolean hasNextPage;
    public int totalCount;
    public int waitRepairCount;
    public int hasRepairedCount;
    public int hasclosedCount;
    public List<CheckProblemBean> problemList;
}
