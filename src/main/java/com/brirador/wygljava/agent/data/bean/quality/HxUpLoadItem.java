/*
 * Holds one check item's upload figures and wraps a list of items, or of supervise images, into a
 * BaseRequestBean for one of three upload endpoints. The constructor builds one wrapper per
 * instance. Each upload method sets APICode, stores its list as the wrapper's Data and returns
 * that same wrapper, so a later call replaces the list from an earlier one.
 */
package com.brirador.wygljava.agent.data.bean.quality;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.qualitySupervise.QualitySuperviseUploadImage;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.util.List;

public class HxUpLoadItem extends BBase {

    public BaseRequestBean t;
    public float PassRate;
    public int ReviseCount;
    public float CoverRate;
    public int ID;
    public int NoPassCount;
    public int IsChecked;
    public int UpdateUserID;
    public int ItemCount;
    public int CheckCount;
    public String CheckStart;
    public String CheckEnd;

    public HxUpLoadItem() {
        // The wrapper points back at this bean, and QualityAdministrationBean.doRequest reads
        // APICode through that reference by casting it to BBase.
        t = new BaseRequestBean();
        t.t = this;
    }

    public BaseRequestBean Upload(List<HxUpLoadItem> list) {
        APICode = "6125";
        // The list is stored by reference, so elements changed before serialization are sent as
        // changed.
        t.Data = list;
        return t;
    }

    public BaseRequestBean superviseUpload(List<HxUpLoadItem> list) {
        APICode = "617106";
        t.Data = list;
        return t;
    }

    public BaseRequestBean superviseUploadImage(List<QualitySuperviseUploadImage> list) {
        APICode = "617112";
        t.Data = list;
        return t;
    }

}
