/*
 * One input field of a work-order flow template, together with what the user entered. Fields from
 * the template sit next to showValue for display and either uploadStr or uploadValue for
 * submission.
 */
package com.brirador.delegate.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 工单流程模板中的一个录入字段
 */
public class WOFlowTemplateBean implements Serializable {
    public String fieldName;
    public String fieldNameEn;
    public String fieldAlias;
    public String defaultValue;
    /** 字段类型 */
    public int fieldKind;
    public int isRequired;
    public int isEnable;
    /** 可选值：上传值 -> 显示文字 */
    public Map<Integer, String> valueList;
    /** 界面显示的值 */
    public String showValue;
    /** 上传的文本值 */
    public String uploadStr;
    /** 上传的选项值，-1 未选择 */
    public long uploadValue = -1;
}
