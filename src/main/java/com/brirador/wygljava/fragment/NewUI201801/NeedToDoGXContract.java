/*
 * Pairs a view, which supplies a Context and receives either a map of named lists or a failure
 * message, with a presenter whose single loadData call starts the load.
 */
package com.brirador.wygljava.fragment.NewUI201801;

import android.content.Context;

import com.brirador.delegate.base.BaseView;

import java.util.HashMap;
import java.util.List;

public class NeedToDoGXContract {
    public interface View extends BaseView {
        Context getFragmentContext();
        void onLoadDataSuccess(HashMap<String, List> mDatas);
        void onLoadDataFailure(String msg);
    }
    public interface Presenter {
        void loadData();
    }
}
