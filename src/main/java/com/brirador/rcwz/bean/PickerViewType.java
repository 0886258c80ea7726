/*
 * Pairs an integer ID with a display name as one serializable picker option.
 */
package com.brirador.rcwz.bean;

import java.io.Serializable;

/**
 * @Title: PickerViewType
 * @Package com.brirador.rcwz.bean
 */
public class PickerViewType implements Serializable
{
    public int menuId;
    public String menuName;

    public PickerViewType(int menuId,String menuName)
    {
        this.menuId = menuId;
        this.menuName = menuName;
    }

    /**
     * Prints the int menuId inside quotes, for example menuId='3', the same way it prints the
     * name.
     */
    @Override
    public String toString()
    {
        return "PickerViewType{" +
                "menuId='" + menuId + '\'' +
                ", menuName='" + menuName + '\'' +
                '}';
    }
}
