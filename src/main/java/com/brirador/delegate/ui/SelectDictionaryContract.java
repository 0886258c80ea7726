/*
 * Pairs the dictionary screen's view, which receives one loaded DictionaryBean, with a presenter
 * that loads it by code.
 */
package com.brirador.delegate.ui;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.DictionaryBean;

public class SelectDictionaryContract {

    public interface View extends BaseView {
        void onLoadDictionarySuccess(DictionaryBean dictionaryBean);
    }

    public interface Presenter {
        void loadDictionary(String code);
    }
}
