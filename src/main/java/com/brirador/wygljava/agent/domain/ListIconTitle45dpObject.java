/*
 * List row with an int icon and an iconUrl string, plus selection state. The second-column list
 * starts null.
 */
package com.brirador.wygljava.agent.domain;

import java.util.List;

/**
 * 带图标和标题的列表项(45dp高)；tempRightList 为选中该项时第二列显示的项
 */
public class ListIconTitle45dpObject {
    public int thisPosition;
    public int icon;
    public String iconUrl;
    public String title;
    public boolean isSelect;
    public List<ListTitleBtn45dpObject> tempRightList;
}
