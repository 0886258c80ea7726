/*
 * Response envelope. Response and Head are static nested classes, so they can be built without a
 * BaseRes instance. Data is typed to BBase records.
 */
package com.brirador.wygljava.agent.helper;

import com.brirador.wygljava.agent.data.bean.BBase;

/**
 * 应答报文 {"Response":{"Head":{"NWExID":..},"Data":{"NWRespCode":..,"NWErrMsg":..,"Record":[..]}}}
 */
public class BaseRes {
    public Response Response;

    public static class Response {
        public Head Head;
        public BaseResponseData<BBase> Data;
    }

    public static class Head {
        public String NWCode;
        public String NWExID;
    }
}
