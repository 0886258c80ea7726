/*
 * Maps numeric problem states from a check to a display name, a tree-chart group and a color. The
 * three static lookups each scan values() in declaration order and return the first constant whose
 * state equals the argument. On no match they fall back to "", TOTAL and 0. The colors are read
 * through UIUtil.getColor when the enum class is initialized, so whatever that call depends on
 * must be ready before the enum is first used.
 */
package com.brirador.wygljava.house.type;

import com.brirador.core.utils.UIUtil;
import com.brirador.wygljava.R;

/**
 * 检查问题类型
 */

public enum CheckProblemType {

    /**
     * TOTAL has a null state, so no lookup below can match it; it is only returned as the fallback
     * of parseTypeByProblemState.
     */
    TOTAL("全部", null, null, 0), NOT_DISPATCH("未派单", 1, 2, UIUtil.getColor(R.color.color_orange_pending)),
    ALREADY_DISPATCH("已派单", 2, 2, UIUtil.getColor(R.color.color_orange_pending)),
    ALREADY_ROLLBACK("已退单", 3, 2, UIUtil.getColor(R.color.color_orange_pending)),
    /**
     * State values do not follow declaration order: NEED_REPAIR uses 20 while the others run from
     * 1 to 7, so states must be matched by value and never by ordinal.
     */
    NEED_REPAIR("待修复", 20, 2, UIUtil.getColor(R.color.color_orange_pending)),
    ALREADY_REPAIR("待回访", 4, 3, UIUtil.getColor(R.color.color_blue_proceed)),
    ALREADY_PASS("已关闭", 5, 4, UIUtil.getColor(R.color.color_green_pass)),
    ALREADY_ABANDON("已废弃", 6, 4, UIUtil.getColor(R.color.color_green_pass)),
    ALREADY_SAMPLING("已抽检", 7, 4, UIUtil.getColor(R.color.color_green_pass));

    private String mProblemStateName; // 问题状态名称
    private final Integer mProblemState; // 问题状态
    /**
     * Groups states: 2 for states 1, 2, 3 and 20; 3 for state 4; 4 for states 5, 6 and 7; null for
     * TOTAL.
     */
    private Integer mStateType; //树状图类型
    private int mStateColor; //颜色

    /**
     * @param problemStateName 问题状态名称
     * @param problemState     问题状态
     */
    CheckProblemType(String problemStateName, Integer problemState, Integer stateType, int stateColor) {
        this.mProblemStateName = problemStateName;
        this.mProblemState = problemState;
        this.mStateType = stateType;
        this.mStateColor = stateColor;
    }

    public String getProblemStateName() {
        return mProblemStateName;
    }

    public Integer getProblemState() {
        return mProblemState;
    }

    public Integer getStateType() {
        return mStateType;
    }

    public int getStateColor() {
        return mStateColor;
    }

    /**
     * 根据type解析出所属类型
     *
     * @param problemState type状态值
     * @return 类型名称，未匹配时为空字符串
     */
    public static String parseTypeNameByProblemState(int problemState) {
        for (CheckProblemType type : CheckProblemType.values()) {
            // The null check skips TOTAL before unboxing. Example: 4 returns "待回访", and 8 matches
            // nothing, so the method returns "".
            if (type.mProblemState != null && type.mProblemState.intValue() == problemState) {
                return type.mProblemStateName;
            }
        }
        return "";
    }

    /**
     * 根据问题状态解析出类型，未匹配时为TOTAL
     */
    public static CheckProblemType parseTypeByProblemState(int problemState) {
        for (CheckProblemType type : CheckProblemType.values()) {
            if (type.mProblemState != null && type.mProblemState.intValue() == problemState) {
                return type;
            }
        }
        // Example: 99 returns TOTAL, so a caller cannot tell an unknown state from the explicit
        // total entry.
        return TOTAL;
    }

    /**
     * 根据问题状态解析出颜色，未匹配时为0
     */
    public static int parseColorByProblemState(int problemState) {
        for (CheckProblemType type : values()) {
            if (type.mProblemState != null && type.mProblemState.intValue() == problemState) {
                return type.mStateColor;
            }
        }
        // 0 is also TOTAL's color, and as an ARGB value it is fully transparent.
        return 0;
    }

}
