/*
 * Pairs a PageBean with one payload of type T; the constructor stores both references as given,
 * and toString nests the PageBean's own toString.
 */
package com.brirador.core.http.result;

/**
 * * Description: 分页数据-
 */
public class Pager<T> {
    public PageBean pageInfo;
    public T data;

    public Pager(PageBean pageInfo, T data) {
        this.pageInfo = pageInfo;
        this.data = data;
    }

    @Override
    public String toString() {
        return "Pager{" +
                "pageInfo=" + pageInfo +
                ", data=" + data +
                '}';
    }
}
