/*
 * Models a dictionary response in which each dictionary is a field holding a DxcmpTypeBean, which
 * wraps a list of items with a code and a name. Two dictionaries are declared: dxcmpType, behind a
 * getter and setter, and standardIsMustChoose, a public field with no accessors. The nested types
 * are static, so each can be built on its own.
 */
package com.brirador.wygljava.agent.data.entity.common;

import java.util.List;

/**
 * V10 字典：每条记录以字典编码为键
 */
public class ParamDicV10E {
    private DxcmpTypeBean dxcmpType;
    /**
     * Public with no accessors, unlike dxcmpType, so code reads and writes it directly.
     */
    public DxcmpTypeBean standardIsMustChoose;

    public DxcmpTypeBean getDxcmpType() {
        return dxcmpType;
    }

    public void setDxcmpType(DxcmpTypeBean dxcmpType) {
        this.dxcmpType = dxcmpType;
    }

    public static class DxcmpTypeBean {
        /**
         * Stays null until set, and the getter returns it unchanged, so readers must handle null.
         */
        private List<DictionaryitemVosBean> dictionaryitemVos;

        public List<DictionaryitemVosBean> getDictionaryitemVos() {
            return dictionaryitemVos;
        }

        public void setDictionaryitemVos(List<DictionaryitemVosBean> dictionaryitemVos) {
            this.dictionaryitemVos = dictionaryitemVos;
        }

        public static class DictionaryitemVosBean {
            private String dictionaryitemItemcode;
            private String dictionaryitemItemname;

            public String getDictionaryitemItemcode() {
                return dictionaryitemItemcode;
            }

            public void setDictionaryitemItemcode(String dictionaryitemItemcode) {
                this.dictionaryitemItemcode = dictionaryitemItemcode;
            }

            public String getDictionaryitemItemname() {
                return dictionaryitemItemname;
            }

            public void setDictionaryitemItemname(String dictionaryitemItemname) {
                this.dictionaryitemItemname = dictionaryitemItemname;
            }
        }
    }
}
