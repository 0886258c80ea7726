/*
 * Module header with its menus. list starts as an empty ArrayList, so callers can add to it
 * without a null check.
 */
package com.brirador.wygljava.agent.data.entity.work;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台菜单分组：同一模块下的菜单
 */
public class SuperWorkMenuE {
    public String ModuleID;
    public String ModuleName;
    public List<WorkMenuE> list = new ArrayList<>();
}
