/*
 * Holds one problem found at a check position, with its severity, description, advice, limit,
 * rectifier, upload status and photos. toStore flattens SeverityParam and PhotoList into string
 * fields, and toObject rebuilds them, so the two calls pair around storage. takeSnapshot records
 * toString, and hasModify compares the current toString against it to detect edits.
 */
package com.brirador.wygljava.activity.undertake.bean;

import android.text.TextUtils;

import com.brirador.delegate.bean.annotation.NoSqlField;
import com.brirador.wygljava.mvpmodule.bean.PublicParamBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UndertakeProblemAddressBean implements Serializable {
    public long DetailID;
    public long ParentID;

    public String CheckPosition;
    public long ProblemFileID;

    @NoSqlField
    public PublicParamBean SeverityParam;
    public String SeverityStatus;
    public String SeverityStatusText;

    public String ProblemDescribe;
    public String ProblemAdvise;

    public String ReviseLimit;
    public String RectificationUserID;
    public String RectificationUserName;

    public long positionID;
    public String positionName;
    
    public int uploadStatus;
    
    // 照片列表  需要存储时和String互转
    @NoSqlField
    public List<String> PhotoList = new ArrayList<>();
    public String PhotoListStr;


    /**
     * Call before saving. Photos are joined with a § separator after each entry, so
     * ["a.jpg","b.jpg"] becomes "a.jpg§b.jpg§". An empty list sets PhotoListStr to "", and a null
     * list leaves PhotoListStr as it was.
     */
    public void toStore() {
        if (SeverityParam != null) {
            SeverityStatus = SeverityParam.ParamValueID;
            SeverityStatusText = SeverityParam.ParamValueName;
        }
        // 照片列表转换成String
        if (PhotoList != null) {
            StringBuffer stringBuffer = new StringBuffer();
            for(String s:PhotoList){
                stringBuffer.append(s);
                stringBuffer.append("\u00a7");
            }
            PhotoListStr = stringBuffer.toString();
        }
    }

    public void toObject() {
        // 从String转换成参数
        if(!TextUtils.isEmpty(SeverityStatus)){
            SeverityParam = new PublicParamBean();
            SeverityParam.ParamValueName = SeverityStatusText;
            SeverityParam.ParamValueID = SeverityStatus;
        }
        // 从String转换成照片列表
        if(!TextUtils.isEmpty(PhotoListStr)){
            PhotoList.clear();
            String[] photoArr = PhotoListStr.split("\u00a7");
            for(String photo : photoArr){
                if(!TextUtils.isEmpty(photo)){
                    PhotoList.add(photo);
                }
            }
        }
    }

    @NoSqlField private String mSnapshot;

    public void takeSnapshot() {
        mSnapshot = toString();
    }

    @SuppressWarnings("unused")
    public void clearSnapshot() {
        mSnapshot = null;
    }

    /**
     * Throws if no snapshot was taken or it has been cleared. The comparison uses toString, which
     * includes PhotoList and SeverityParam but not PhotoListStr. A change made only to
     * PhotoListStr therefore reports false.
     */
    public boolean hasModify() {
        if (TextUtils.isEmpty(mSnapshot)) {
            throw new RuntimeException("snapshot not exist!");
        }
        return !mSnapshot.equals(toString());
    }

    @Override
    public String toString() {
        return "UndertakeProblemAddressBean{" +
                "DetailID=" + DetailID +
                ", ParentID=" + ParentID +
                ", CheckPosition='" + CheckPosition + '\'' +
                ", ProblemFileID=" + ProblemFileID +
                ", SeverityParam=" + SeverityParam +
                ", SeverityStatus='" + SeverityStatus + '\'' +
                ", SeverityStatusText='" + SeverityStatusText + '\'' +
                ", ProblemDescribe='" + ProblemDescribe + '\'' +
                ", ProblemAdvise='" + ProblemAdvise + '\'' +
                ", ReviseLimit='" + ReviseLimit + '\'' +
                ", RectificationUserID='" + RectificationUserID + '\'' +
                ", RectificationUserName='" + RectificationUserName + '\'' +
                ", positionID=" + positionID +
                ", positionName=" + positionName +
                ", uploadStatus=" + uploadStatus +
                ", PhotoList=" + PhotoList +
                '}';
    }
}
