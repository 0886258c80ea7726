/*
 * Holds the parsed reply to a request, generic over its record type. It classifies the response
 * code as success, invalid (-999) or logged out (-998).
 */
package com.brirador.wygljava.agent.helper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BaseResponseData<T> {
    public BaseResponseData() {
        this.NWRespCode = "0000";
    }
    public BaseResponseData(String errMsg){
        // isSuccess does not accept -1000, so a response built from an error message always
        // reports failure.
        this.NWRespCode = "-1000";
        this.NWErrMsg = errMsg;
        this.records = null;
    }

    public BaseResponseData(List<T> records){
        this.NWErrMsg = "";
        this.NWRespCode = "0000";
        this.records = records;
        // records must be non-null. When it has items, the first one also becomes record;
        // otherwise record stays null.
        if(records.size() > 0){
            this.record = records.get(0);
        }
    }

    /**
     * NWRespCode is left null here, and isSuccess treats null as success.
     */
    public BaseResponseData(T record){
        this.NWErrMsg = null;
        this.records = null;
        this.record = record;
    }

    public List<T> records;

    /**
     * fastjson writes and reads this field under the JSON key "_record" rather than the field
     * name.
     */
    @JSONField(name = "_record")
    public T record;

    public String NWRespCode;
    public String NWErrMsg;
    public Integer RecordCount;  //返回的总数量
    public Integer UnRecordCount;
    public List<JSONObject> Record;
    public JSONObject RecordObj;

    /**
     * 返回码为空或为成功码之一时视为成功
     */
    public boolean isSuccess() {
        return NWRespCode == null ||
                NWRespCode.equalsIgnoreCase("100") ||
                NWRespCode.equalsIgnoreCase("0000") ||
                NWRespCode.equalsIgnoreCase("00000") ||
                NWRespCode.equalsIgnoreCase("000") ||
                NWRespCode.equalsIgnoreCase("0");
    }

    /**
     * @return true=返回码为"-999"
     */
    public boolean isInvalid(){
        return isInvalid(NWRespCode);
    }

    public static boolean isInvalid(String code){
        return "-999".equalsIgnoreCase(code);
    }

    /**
     * @return true=返回码为"-998"
     */
    public boolean isLogout(){
        return "-998".equalsIgnoreCase(NWRespCode);
    }

    public String tempParams;

    /**
     * 保证不空
     * @return
     */
    public String getTempParams() {
        // The empty string is stored back into the field, so later calls return it without the
        // null check applying again.
        if(tempParams == null){
            tempParams = "";
        }
        return tempParams;
    }
}
