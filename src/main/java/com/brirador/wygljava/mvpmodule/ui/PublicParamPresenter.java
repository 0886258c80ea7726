package com.brirador.wygljava.mvpmodule.ui;

import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.base.BaseView;

/**
 * 公共参数（9904）的 presenter
 */
public class PublicParamPresenter extends BasePresenter<BaseView, CommonModel> {
}
