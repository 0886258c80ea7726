/*
 * Plain attendance summary holder: int totals for normal, overtime, leave, late, early-leave and
 * missed-punch cases, plus detail lists for field-work, late, early-leave and missed records. The
 * four lists start empty rather than null, so callers can iterate them directly.
 */
package com.brirador.wygljava.agent.data.entity.signIn;

import java.util.ArrayList;

public class CheckRecordE
{
    /**
     * 正常
     */
    public int Normal;
    /**
     * 外勤
     */
    public ArrayList<CheckRecordResultListE> Outside = new ArrayList<>();
    /**
     * 迟到
     */
    public ArrayList<CheckRecordResultListE> ComeLateList = new ArrayList<>();
    /**
     * 早退
     */
    public ArrayList<CheckRecordResultListE> LeftEarlyList = new ArrayList<>();
    /**
     * 漏打
     */
    public ArrayList<CheckRecordResultListE> MissingList = new ArrayList<>();
    /**
     * 加班
     */
    public int OverTime;
    /**
     * 请假
     */
    public int DaysOff;
    /**
     * 迟到
     */
    public int ComeLate;
    /**
     * 早退
     */
    public int LeftEarly;
    /**
     * 漏打
     */
    public int Missing;
}
