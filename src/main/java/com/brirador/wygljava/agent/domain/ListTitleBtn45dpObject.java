/*
 * Holds the state of one title-bar button (position, icon id or icon URL, title, selected flag)
 * and turns its title into a formatted date-time bound. getOtherValueAnalyze takes a type: 10 for
 * a start time and 20 for an end time. It picks a DataUtils value by matching the title against
 * fixed Chinese period labels and formats it as yyyy-MM-dd HH:mm:ss.
 */
package com.brirador.wygljava.agent.domain;

import com.brirador.wygljava.agent.util.DataUtils;

import java.text.SimpleDateFormat;

public class ListTitleBtn45dpObject
{

    /**
     * thisPosition
     */
    public int thisPosition;

    /**
     * icon
     */
    public int icon;

    /**
     * iconUrl
     */
    public String iconUrl;

    /**
     * title
     */
    public String title;

    /**
     * isSelect
     */
    public boolean isSelect;

    /**
     * otherValueAnalyze
     */
    public String otherValueAnalyze;

    public int getThisPosition()
    {
        return thisPosition;
    }

    /**
     * Each setter returns this, so a button can be built in one chained expression.
     */
    public ListTitleBtn45dpObject setThisPosition(int thisPosition)
    {
        this.thisPosition = thisPosition;
        return this;
    }

    public int getIcon()
    {
        return icon;
    }

    public ListTitleBtn45dpObject setIcon(int icon)
    {
        this.icon = icon;
        return this;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public ListTitleBtn45dpObject setIconUrl(String iconUrl)
    {
        this.iconUrl = iconUrl;
        return this;
    }

    public String getTitle()
    {
        return title;
    }

    public ListTitleBtn45dpObject setTitle(String title)
    {
        this.title = title;
        return this;
    }

    public boolean isSelect()
    {
        return isSelect;
    }

    public ListTitleBtn45dpObject setIsSelect(boolean select)
    {
        isSelect = select;
        return this;
    }

    public ListTitleBtn45dpObject setOtherValueAnalyze(String otherValueAnalyze)
    {
        this.otherValueAnalyze = otherValueAnalyze;
        return this;
    }

    /**
     * The result depends only on the title and the type. The title must be non-null, or the first
     * equals call throws NullPointerException. A new SimpleDateFormat is made per call, so no
     * instance of that non-thread-safe class is shared. Labels must match exactly; extra spaces or
     * other wording fall through.
     */
    public String getOtherValueAnalyze(int otherValueType)
    {
        // This local shares its name with the field, so the value passed to setOtherValueAnalyze
        // is not used or returned here.
        String otherValueAnalyze = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 开始时间
        if (otherValueType == 10)
        {
            // Type 10 maps each label to its DataUtils start value; for example, 本月 formats
            // getTimesMonthmorning.
            if (getTitle().equals("今日"))
            {
                otherValueAnalyze = sdf.format(DataUtils.getTimesmorning());
            }
            else if (getTitle().equals("本周"))
            {
                otherValueAnalyze = sdf.format(DataUtils.getTimesWeekmorning());
            }
            else if (getTitle().equals("本月"))
            {
                otherValueAnalyze = sdf.format(DataUtils.getTimesMonthmorning());
            }
            else if (getTitle().equals("本年"))
            {
                otherValueAnalyze = sdf.format(DataUtils.getCurrentYearStartTime());
            }
            else if (getTitle().equals("去年"))
            {
                otherValueAnalyze = sdf.format(DataUtils.getLastYearStartTime());
            }
            else if (getTitle().equals("昨日"))
            {
                otherValueAnalyze = sdf.format(DataUtils.getYesterdaymorning());
            }
            else if (getTitle().equals("上周"))
            {
                otherValueAnalyze = sdf.format(DataUtils.getTimesLastWeekmorning());
            }
            else if (getTitle().equals("上月"))
            {
                otherValueAnalyze = sdf.format(DataUtils.getLastMonthStartMorning());
            }
            else if (getTitle().equals("3个月"))
            {
                otherValueAnalyze = sdf.format(DataUtils.getThreeMonthStartMorning());
            }
            else if (getTitle().equals("6个月"))
            {
                otherValueAnalyze = sdf.format(DataUtils.getSixMonthStartMorning());
            }
        }
        // 结束时间
        else if (otherValueType == 20)
        {
            // For past periods, the end reuses the start of the next period from the type 10
            // branch. 昨日 ends at getTimesmorning, the value 今日 starts at; 上周 ends at
            // getTimesWeekmorning; 上月 ends at getTimesMonthmorning; 去年 ends at
            // getCurrentYearStartTime. So consecutive periods meet with no gap.
            if (getTitle().equals("今日"))
            {
                otherValueAnalyze = sdf.format(DataUtils.getTimesnight());
            }
            else if (getTitle().equals("本周"))
            {
                otherValueAnalyze = sdf.format(DataUtils.getTimesWeeknight());
            }
            else if (getTitle().equals("本月"))
            {
                otherValueAnalyze = sdf.format(DataUtils.getTimesMonthnight());
            }
            else if (getTitle().equals("本年"))
            {
                otherValueAnalyze = sdf.format(DataUtils.getCurrentYearEndTime());
            }
            else if (getTitle().equals("去年"))
            {
                otherValueAnalyze = sdf.format(DataUtils.getCurrentYearStartTime());
            }
            else if (getTitle().equals("昨日"))
            {
                otherValueAnalyze = sdf.format(DataUtils.getTimesmorning());
            }
            else if (getTitle().equals("上周"))
            {
                otherValueAnalyze = sdf.format(DataUtils.getTimesWeekmorning());
            }
            else if (getTitle().equals("上月"))
            {
                otherValueAnalyze = sdf.format(DataUtils.getTimesMonthmorning());
            }
            else if (getTitle().equals("3个月"))
            {
                // The rolling 3- and 6-month ranges end at getTimesnight, the same end value used
                // for 今日.
                otherValueAnalyze = sdf.format(DataUtils.getTimesnight());
            }
            else if (getTitle().equals("6个月"))
            {
                otherValueAnalyze = sdf.format(DataUtils.getTimesnight());
            }
        }

        // Returns "" when the type is neither 10 nor 20, or when no label matched.
        return otherValueAnalyze;
    }
}
