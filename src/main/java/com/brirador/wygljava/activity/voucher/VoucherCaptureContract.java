/*
 * Pairs the capture screen's two result callbacks with the presenter's two requests, each keyed by
 * the same serial number; each request is answered through the matching view method or through
 * BaseView's error display.
 */
package com.brirador.wygljava.activity.voucher;

import com.brirador.delegate.base.BaseView;

public class  VoucherCaptureContract {
    public interface View extends BaseView {

        void onGetProcessInfoSuccess(ProcessInfoBean bean);

        void onGenerateVoucherSuccess(GenerateVoucherBean bean);

    }

    public interface Presenter{

        void getProcessInfoBySerialNumber(String serialNumber);

        void generateVoucherBySerialNumber(String serialNumber);

    }
}
