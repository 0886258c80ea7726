/*
 * Holds the paging metadata of a paged response in public boxed fields, any of which may be null,
 * and prints every field in toString.
 */
package com.brirador.core.http.result;

/**
 * * Description:     分页信息
 */
public class PageBean {
    public Integer pageCount;  //总分页数
    public Integer pageNum;//当前分页下标
    public Integer pageSize;//告诉接口应该分页多少条
    public Boolean searchList;
    public Integer totalCount; //总条数

    @Override
    public String toString() {
        // Boxed fields that were never set print as "null" here.
        return "PageBean{" +
                "pageCount=" + pageCount +
                ", pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                ", searchList=" + searchList +
                ", totalCount=" + totalCount +
                '}';
    }
}
