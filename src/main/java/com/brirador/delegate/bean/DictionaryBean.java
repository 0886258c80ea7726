/*
 * A dictionary with its code, name and items. mCurrItem is transient, so Java serialization drops
 * it.
 */
package com.brirador.delegate.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 字典及其字典项
 */
public class DictionaryBean implements Serializable {
    public String dictionaryDdcode;
    public String dictionaryDdname;
    public List<DictionaryItemBean> dictionaryitemVos;
    /** 界面中当前选中的字典项（不来自服务器） */
    public transient DictionaryItemBean mCurrItem;
}
