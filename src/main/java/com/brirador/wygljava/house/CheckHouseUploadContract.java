/*
 * Two ways to receive attachment upload results: a view callback used by CheckHouseUploadPresenter
 * and a standalone listener used by CheckHouseUploadPresenter2.
 */
package com.brirador.wygljava.house;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.FileResultBean;

import java.util.List;

/**
 * 验房附件上传
 */
public class CheckHouseUploadContract {

    public interface View extends BaseView {
        void onUploadFileSuccess(List<FileResultBean> list);
    }

    public interface OnUploadResultListener {
        void onSuccess(List<FileResultBean> list);

        void onFailure(Throwable e);
    }
}
