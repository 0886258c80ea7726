/*
 * Reuses the revise process view but reads the record through Hx_B_QualityPlanReview_Sql, so the
 * steps come from the local review data.
 */
package com.brirador.wygljava.fragment.QualityReview;

import com.brirador.wygljava.agent.data.bean.qualityReCheck.Hx_B_QualityPlanReview_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.fragment.QualtyRevise.HxQualityReviseProcessFragment;

/**
 * 质检复核->流程：检查、整改、复查三步（取自本地复核单）
 */
public class HxQualityReviewProcessFragment extends HxQualityReviseProcessFragment {

    @Override
    protected HX_B_QualityReviseAndReview load(int id) {
        // The ReturnCodeE is created only to satisfy the call; its status is not checked here.
        return Hx_B_QualityPlanReview_Sql.getInstance(getActivity()).GetRevisePlanByQueryID(id, new ReturnCodeE());
    }
}
