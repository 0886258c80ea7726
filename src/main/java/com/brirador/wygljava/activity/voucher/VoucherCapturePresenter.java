/*
 * Forwards the two serial-number requests to CommonModel and turns each list reply into a single
 * view callback. Only the first element of a non-empty list is passed on; a null or empty list
 * shows a fixed error message instead. Network failures show the observer's message plus the
 * throwable's message, and loading is closed on every callback path.
 */
package com.brirador.wygljava.activity.voucher;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;

import java.util.List;

public class VoucherCapturePresenter extends BasePresenter<VoucherCaptureContract.View, CommonModel> implements VoucherCaptureContract.Presenter {

    @Override
    public void getProcessInfoBySerialNumber(String serialNumber) {
        getModel().getProcessInfoBySerialNumber(serialNumber, new HttpObserver<List<ProcessInfoBean>>() {
            @Override
            public void onSuccess(List<ProcessInfoBean> processInfoBeans) {
                getView().closeLoading();
                // Elements after index 0 are ignored; a reply of three records shows only the
                // first.
                if(processInfoBeans != null && processInfoBeans.size()>0){
                    getView().onGetProcessInfoSuccess(processInfoBeans.get(0));
                }else{
                    getView().showErrorMsg("未返回相应流程信息");
                }

            }

            @Override
            public void onFailure(String message, Throwable throwable) {
                getView().closeLoading();
                // Calls throwable.getMessage() directly, so this path needs a non-null throwable.
                getView().showErrorMsg(message, throwable.getMessage());
            }
        });

    }

    @Override
    public void generateVoucherBySerialNumber(String serialNumber) {
        getModel().generateVoucherBySerialNumber(serialNumber, new HttpObserver<List<GenerateVoucherBean>>() {
            @Override
            public void onSuccess(List<GenerateVoucherBean> generateVoucherBeans) {
                if(generateVoucherBeans != null && generateVoucherBeans.size()>0){
                    getView().onGenerateVoucherSuccess(generateVoucherBeans.get(0));
                }else{
                    getView().showErrorMsg("未返回凭证生成信息");
                }
                // Here loading is closed after the view callback, which has by then already called
                // detachLastActivity.
                getView().closeLoading();

            }

            @Override
            public void onFailure(String message, Throwable throwable) {
                getView().closeLoading();
                getView().showErrorMsg(message, throwable.getMessage());
            }
        });
    }
}
