/*
 * A yes/no choice that pairs a display label with a numeric id: 0 for no and 1 for yes.
 */
package com.brirador.wygljava.house.type;

public enum CommonProblemType {

    NO("否", 0), YES("是", 1);

    public final String typeName;
    public final int typeId;

    CommonProblemType(String typeName, int typeId) {
        this.typeName = typeName;
        this.typeId = typeId;
    }

}
