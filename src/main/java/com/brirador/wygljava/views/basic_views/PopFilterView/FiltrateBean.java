/*
 * A named group of filter options; FlowPopWindow keeps at most one option per group selected by
 * rewriting the isSelected flags.
 */
package com.brirador.wygljava.views.basic_views.PopFilterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉筛选的一组条件（itemId 区分组，组内单选）
 */
public class FiltrateBean {
    public int itemId;
    private String typeName;
    /**
     * Starts empty rather than null, since the popup loops over it directly.
     */
    private List<Children> children = new ArrayList<Children>();

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<Children> getChildren() {
        return children;
    }

    public void setChildren(List<Children> children) {
        this.children = children;
    }

    public static class Children {
        public int id;
        public String value;
        public boolean isSelected;

        public void setId(int id) {
            this.id = id;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
