/*
 * Holds one bill-edit configuration entry and gives it value equality over its three string
 * fields.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.util.Objects;

public class BillEditConfigBean {
    public String TypeID;
    public String TypeName;
    public String TypeValue;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BillEditConfigBean that = (BillEditConfigBean) o;
        // Objects.equals treats two nulls as equal, and hashCode uses the same three fields, so
        // equal beans land in the same set or map bucket.
        return Objects.equals(TypeID, that.TypeID) && Objects.equals(TypeName, that.TypeName) && Objects.equals(TypeValue, that.TypeValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(TypeID, TypeName, TypeValue);
    }
}
