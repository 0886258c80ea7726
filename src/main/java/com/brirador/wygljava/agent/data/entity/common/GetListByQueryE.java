/*
 * Carries paging, filter and sort settings for a list query. Every constructor goes through init,
 * and arguments left out default to page 0, 9999 rows per page, and an empty condition and order.
 */
package com.brirador.wygljava.agent.data.entity.common;

public class GetListByQueryE {
    //每页条数
    public int PageSize = 9999;
    //当前页数
    public int PageIndex = 0;
    //查询条件
    public String Condition = "";

    //参与排序的列名，参与排序的列可为多列，排序的列用英文半角逗号隔开，排序的方式为升序或降序使用ASC或DESC，多个排序列排序方式为可不一即可用不用的方式排序。
    //例如：”Col1 ASC\DESC,Col2 ASC\DESC”。如果不需要排序则可为空。
    public String OrderStr = "";

    /**
     * No constructor touches HouseID, totalCount or UpdateIsSend, so they stay 0 until set
     * directly.
     */
    public long HouseID = 0;

    public int totalCount = 0;

    //用于判断是否把修改过未上传的数据返回
    public int UpdateIsSend = 0;

    public GetListByQueryE() {
        init(0, 9999, "", "");
    }

    public GetListByQueryE(String queryParam) {
        init(0, 9999, queryParam, "");
    }

    public GetListByQueryE(String query, String order) {
        init(0, 9999, query, order);
    }

    public GetListByQueryE(int curPage, int pageCount, String queryParam) {
        init(curPage, pageCount, queryParam, "");
    }

    public GetListByQueryE(int curPage, int pageCount, String queryParam, String order) {
        init(curPage, pageCount, queryParam, order);
    }

    /**
     * Runs after the field initializers and overwrites them, so passing null for queryParam or
     * order leaves null in place of the empty-string default.
     */
    private void init(int curPage, int pageCount, String queryParam, String order) {
        this.PageSize = pageCount;
        this.PageIndex = curPage;
        this.Condition = queryParam;
        this.OrderStr = order;
    }
}
