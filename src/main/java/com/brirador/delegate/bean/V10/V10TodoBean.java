/*
 * Holds a to-do category's unread count, type and name, plus a nested LastRecord for its newest
 * entry.
 */
package com.brirador.delegate.bean.V10;

/**
 * 描述： v10 todo bean
 **/
public class V10TodoBean {

    @Override
    public String toString() {
        return "V10TodoBean{" +
                "lastRecord=" + lastRecord +
                ", unReadCount=" + unReadCount +
                ", recordType=" + recordType +
                ", recordTypeName='" + recordTypeName + '\'' +
                '}';
    }

    /**
     * Unlike the LastRecord strings, this reference has no initializer, so it is null until set
     * and toString then prints "null".
     */
    public LastRecord lastRecord;
    public int unReadCount;
    public int recordType;
    public String recordTypeName;

    public static class LastRecord {

        /**
         * Each LastRecord string starts as the empty string, so a missing value reads as "" rather
         * than null.
         */
        public String createUserName="";

        @Override
        public String toString() {
            return "LastRecord{" +
                    "createUserName='" + createUserName + '\'' +
                    ", title='" + title + '\'' +
                    ", createDateTime='" + createDateTime + '\'' +
                    '}';
        }

        public String title="";
        public String createDateTime="";
    }
}
