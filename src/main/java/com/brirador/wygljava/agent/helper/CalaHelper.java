/*
 * Calculates a home-loan repayment plan for a commercial loan, a provident-fund loan or a
 * combination of both. For the same inputs it gives both the equal-installment figures and the
 * equal-principal figures, along with a month-by-month list. Callers set the public amount, annual
 * rate, term and type fields, then call doProcess. doProcess computes everything in doubles and
 * returns a CalaResultItem whose money values are strings rounded to two decimals.
 */
package com.brirador.wygljava.agent.helper;

import com.brirador.wygljava.agent.domain.ListTitleDetail45dpObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CalaHelper {
    /**
     * 公积金贷款总额
     */
    public int PAmount;
    /**
     * 公积金贷款年利率
     */
    public double pRate;
    /**
     * 商业贷款总额
     */
    public int bAmount;
    /**
     * 商业贷款年利率
     */
    public double bRate;
    /**
     * 期限/月(整数)
     */
    public int mounths;
    /**
     * 贷款类型(
     * 1=商贷
     * 2=公积金
     * 3=组合)
     * 每种类型同时计算等额本息与等额本金
     */
    public int type;

    /**
     * Rates are treated as annual percentages, so dividing by 1200 gives the monthly fraction: 6
     * becomes 0.005. A type other than 1, 2 or 3 leaves every sum at zero, so the figures print as
     * "0.00" and the monthly list is empty.
     */
    public CalaResultItem doProcess() {
        /**
         * 公积金贷款总额
         */
        double P = PAmount;
        /**
         * 商贷总额
         */
        double SL_BJ = bAmount;
        /**
         * 商贷月利率
         */
        double SL_Y_LV = bRate / 1200;
        /**
         * 公积金月利率
         */
        double GJI_Y_LV = pRate / 1200;

        /**
         * 贷款月数
         */
        int N = mounths;

        // 本金
        double principal = 0;
        // 等额本息 总还款
        double CRsum = 0;
        // 等额本息 总利息
        double TotalIntrest = 0;
        // 等额本息 月度月供
        double avgPI = 0;
        // 等额本金 总还款
        double CRsumLP = 0;
        // 等额本金 总利息
        double TotalIntrestLP = 0;

        List<ListTitleDetail45dpObject> Monthly = new ArrayList<ListTitleDetail45dpObject>();
        if (type == 1) {
            // 商贷
            principal = SL_BJ;

            // 等额本息 月度月供
            avgPI = SL_BJ * SL_Y_LV * Math.pow(1 + SL_Y_LV, N) / (Math.pow(1 + SL_Y_LV, N) - 1);
            /** 所有月共还款 */
            CRsum = N * avgPI;
            // The equal-installment payment is P*r*(1+r)^N/((1+r)^N-1). For 120000 at r=0.005 over
            // 12 months this is about 10327.98 a month, about 123935.8 in total and about 3935.8
            // in interest. A zero rate makes the formula 0/0 and a zero term divides by zero; in
            // either case new BigDecimal below throws NumberFormatException.
            TotalIntrest = CRsum - SL_BJ;

            // 等额本金
            double spread = 0;
            for (int i = 0; i < N; i++) {
                // 第k月还款额=本金总和 /还款总月数 +（本金总和-已归还本金累计额）*月利率

                double k = SL_BJ / N + (SL_BJ - spread) * SL_Y_LV;
                CRsumLP += k;
                // spread is increased only after k is computed, so each month charges interest on
                // the principal still owed before that month's repayment. With 120000 over 12
                // months at r=0.005, month 1 is 10000+600=10600 and month 2 is 10000+550=10550,
                // and interest totals 3900.
                spread += SL_BJ / N;

                ListTitleDetail45dpObject info = new ListTitleDetail45dpObject();
                info.thisPosition = i;
                info.title = "第" + (i + 1) + "月";
                // HALF_UP rounding to two places builds the displayed amount, so 10550.0 shows as
                // "10550.00 元".
                info.detail = (new BigDecimal(k)).setScale(2, BigDecimal.ROUND_HALF_UP) + " 元";

                Monthly.add(info);
            }

            TotalIntrestLP = CRsumLP - SL_BJ;
        } else if (type == 2) {
            // 公积金
            principal = P;

            // 等额本息 月度月供
            avgPI = P * GJI_Y_LV * Math.pow(1 + GJI_Y_LV, N) / (Math.pow(1 + GJI_Y_LV, N) - 1);
            /** 所有月共还款 */
            CRsum = N * avgPI;
            TotalIntrest = CRsum - P;

            // 等额本金
            double spread = 0;
            for (int i = 0; i < N; i++) {
                // 第k月还款额=本金总和 /还款总月数 +（本金总和-已归还本金累计额）*月利率
                double g_avg = P / N;
                double k = g_avg + (P - spread) * GJI_Y_LV;
                CRsumLP += k;
                spread += g_avg;

                ListTitleDetail45dpObject info = new ListTitleDetail45dpObject();
                info.thisPosition = i;
                info.title = "第" + (i + 1) + "月";
                info.detail = (new BigDecimal(k)).setScale(2, BigDecimal.ROUND_HALF_UP) + " 元";

                Monthly.add(info);
            }

            TotalIntrestLP = CRsumLP - P;
        } else if (type == 3) {
            // 商贷+公积金
            // 商贷 等额本息
            double SL_avgPI = SL_BJ * SL_Y_LV * Math.pow(1 + SL_Y_LV, N) / (Math.pow(1 + SL_Y_LV, N) - 1);
            // Each part of a combined loan is computed as its own loan at its own rate over the
            // same term, and the results are then added. The totals therefore equal the sum of
            // running types 1 and 2 separately.
            double SL_CRsum = SL_avgPI * N;
            // 公积金 等额本息
            double GJ_avgPI = P * GJI_Y_LV * Math.pow(1 + GJI_Y_LV, N) / (Math.pow(1 + GJI_Y_LV, N) - 1);
            double GJ_CRsum = GJ_avgPI * N;

            principal = SL_BJ + P;
            CRsum = SL_CRsum + GJ_CRsum;
            TotalIntrest = SL_CRsum - SL_BJ + (GJ_CRsum - P);
            avgPI = SL_avgPI + GJ_avgPI;

            // 等额本金
            double SL_sum = 0;
            double GJ_spread = 0;
            double GJ_sum = 0;
            double SL_spread = 0;
            for (int i = 0; i < N; i++) {
                // 第k月还款额=本金总和 /还款总月数 +（本金总和-已归还本金累计额）*月利率
                double sl_avg = SL_BJ / N;
                double sl_k = sl_avg + (SL_BJ - SL_spread) * SL_Y_LV;
                SL_sum += sl_k;
                SL_spread += sl_avg;

                double g_avg = P / N;
                double g_k = g_avg + (P - GJ_spread) * GJI_Y_LV;
                GJ_sum += g_k;
                GJ_spread += g_avg;

                ListTitleDetail45dpObject info = new ListTitleDetail45dpObject();
                info.thisPosition = i;
                info.title = "第" + (i + 1) + "月";
                // Each month's line adds the two parts' equal-principal payments before rounding.
                info.detail = (new BigDecimal(g_k + sl_k)).setScale(2, BigDecimal.ROUND_HALF_UP) + " 元";

                Monthly.add(info);
            }

            CRsumLP = SL_sum + GJ_sum;
            TotalIntrestLP = CRsumLP - SL_BJ - P;
        }

        CalaResultItem info = new CalaResultItem();
        // Both amounts are ints, so the cast only drops the ".0" that a double would otherwise
        // print.
        info.Principal = "" + (int) principal; // 本金
        {
            BigDecimal decimal = new BigDecimal(CRsum);
            // A BigDecimal made from a double has scale 0 or 1 only when the double is whole or
            // ends in .5. In that case the rounded double is printed and "0" is appended, giving
            // "1000.00" or "1000.50". Any other value goes through setScale(2) directly, for
            // example to "10327.98". The four figures below use the same rule.
            info.TotalPI = (decimal.scale() == 1 || decimal.scale() == 0) ? (decimal.setScale(
                    2, BigDecimal.ROUND_HALF_UP).doubleValue() + "0") : ""
                    + decimal.setScale(2, BigDecimal.ROUND_HALF_UP); // 等额本息 累计还款总额
        }

        {
            BigDecimal decimal = new BigDecimal(TotalIntrest);
            info.TotalIntrestPI = (decimal.scale() == 1 || decimal.scale() == 0) ? (decimal
                    .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "0") : ""
                    + decimal.setScale(2, BigDecimal.ROUND_HALF_UP); // 等额本息 累计还款利息
        }

        info.month = N; // 期限

        {
            BigDecimal decimal = new BigDecimal(avgPI);
            info.avgPI = (decimal.scale() == 1 || decimal.scale() == 0) ? (decimal
                    .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "0") : ""
                    + decimal.setScale(2, BigDecimal.ROUND_HALF_UP); // 等额本息 月度月供
        }

        {
            BigDecimal decimal = new BigDecimal(CRsumLP);
            info.TotalLP = (decimal.scale() == 1 || decimal.scale() == 0) ? (decimal.setScale(2,
                    BigDecimal.ROUND_HALF_UP).doubleValue() + "0") : ""
                    + decimal.setScale(2, BigDecimal.ROUND_HALF_UP); // 等额本金 累计还款总额
        }

        {
            BigDecimal decimal = new BigDecimal(TotalIntrestLP);
            info.TotalIntrestLP = (decimal.scale() == 1 || decimal.scale() == 0) ? (decimal
                    .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "0") : ""
                    + decimal.setScale(2, BigDecimal.ROUND_HALF_UP); // 等额本金 累计还款利息
        }

        info.Monthly = Monthly; // 每月详情

        return info;
    }
}
