/*
 * Turns one revise record into display rows, each a header line (step, person, formatted time) and
 * a remark line. The check row is always present; revise and review rows appear only once their
 * dates are filled in.
 */
package com.brirador.wygljava.fragment.QualtyRevise;

import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 整改单的流程行：检查 → 整改 → 复查（未到的步骤不列出）
 */
public class HxQualityProcessRows {

    public static List<String> of(HX_B_QualityReviseAndReview item) {
        List<String> rows = new ArrayList<>();
        if (item == null) return rows;
        rows.add("检查  " + nz(item.CheckUserName) + "  " + date(item.CheckDate) + "\n" + nz(item.CheckRemark));
        if (item.ReviseDate != null && !item.ReviseDate.isEmpty()) {
            rows.add("整改  " + nz(item.ReviseUserName) + "  " + date(item.ReviseDate) + "\n" + nz(item.ReviseAction));
        }
        if (item.ReviewDate != null && !item.ReviewDate.isEmpty()) {
            // IsReviewPass 1 reads 合格; any other value, including 0, reads 不合格.
            rows.add("复查  " + nz(item.ReviewUserName) + "  " + date(item.ReviewDate) + "  "
                    + (item.IsReviewPass == 1 ? "合格" : "不合格") + "\n" + nz(item.ReviewRemark));
        }
        return rows;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String date(String s) {
        // Null or empty dates give an empty string rather than being passed to the formatter.
        return s == null || s.isEmpty() ? "" : DataUtils.getDateTimeFormatNormal(s);
    }
}
