/*
 * Serves the address-book screen from two sources: the local history table through DaoSupport for
 * commonly used users, and DelegateModel for network lookups of a user or an organization.
 * Database work runs in RxJava on the io scheduler and is observed on the main thread, while
 * network calls report through HttpObserver. Each load closes the loading indicator before handing
 * its result or error to the view, matching the showLoading call the activity makes first.
 * updateCommonUseUser is fire-and-forget, because its observer does nothing on success or failure.
 */
package com.brirador.delegate.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.DepartmentBean;
import com.brirador.delegate.bean.HistoryRecordBean;
import com.brirador.delegate.bean.UserBean;
import com.brirador.delegate.db.DaoSupport;
import com.brirador.delegate.db.DaoSupportFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AddressBookPresenter extends BasePresenter<AddressBookContract.View, DelegateModel> implements AddressBookContract.Presenter {

    @Override
    public void loadCommonUseUser() {
        Observable.create(new ObservableOnSubscribe<List<UserBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UserBean>> e) throws Exception {
                // Each selected HistoryRecordBean is turned back into a UserBean with getValue; an
                // empty table yields an empty list.
                DaoSupport<HistoryRecordBean> dao = DaoSupportFactory.getInstance().getDao(HistoryRecordBean.class);
                List<HistoryRecordBean> list = dao.select(HistoryRecordBean.SQL_SELECT_ADDRESS_BOOK_COMMON_USE_USER);
                List<UserBean> beanList = new ArrayList<>();
                for(HistoryRecordBean bean : list) {
                    UserBean userBean = bean.getValue(UserBean.class);
                    beanList.add(userBean);
                }
                // Only onNext is emitted; an exception thrown above goes to onError instead, which
                // closes the loading indicator and shows the exception's message.
                e.onNext(beanList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<List<UserBean>>() {
              @Override
              public void onSubscribe(Disposable d) {}

              @Override
              public void onNext(List<UserBean> list) {
                  getView().closeLoading();
                  getView().onLoadCommonUseUserSuccess(list);
              }

              @Override
              public void onError(Throwable e) {
                  getView().closeLoading();
                  getView().showErrorMsg(e.getMessage());
              }

              @Override
              public void onComplete() {}
          });
    }

    @Override
    public void updateCommonUseUser(final UserBean bean) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                DaoSupport<HistoryRecordBean> dao = DaoSupportFactory.getInstance().getDao(HistoryRecordBean.class);
                // The name is escaped before it is formatted into the delete statement; a null
                // name passes through as null, which String.format writes as the text "null".
                String sql = String.format(HistoryRecordBean.SQL_DELETE_ADDRESS_BOOK_COMMON_USE_USER_BY_USERNAME, escapeSqlLiteral(bean.userName));
                // Deleting before inserting means a user chosen again replaces the records this
                // delete matches instead of being added beside them.
                dao.delete(sql);
                HistoryRecordBean historyRecordBean = new HistoryRecordBean(2, bean.userName, bean);
                dao.insert(historyRecordBean);
                e.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<Boolean>() {
              @Override
              public void onSubscribe(Disposable d) {}

              @Override
              public void onNext(Boolean isSuccess) {}

              @Override
              public void onError(Throwable e) {}

              @Override
              public void onComplete() {}
          });
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal; for example, a'b
     * becomes a''b.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public void loadUserInfo(long id) {
        // The activity calls showLoading before this, so both outcomes close it; on failure, the
        // HttpObserver title and the exception message go to the view.
        getModel().loadUserInfoById(id, new HttpObserver<UserBean>() {
            @Override
            public void onSuccess(UserBean bean) {
                getView().closeLoading();
                getView().onLoadUserInfoSuccess(bean);
            }

            @Override
            public void onFailure(String title, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(title, e.getMessage());
            }
        });
    }

    @Override
    public void loadOrganizationInfo(Long organizationId) {
        // organizationId is passed to the model as a boxed Long; the activity checks the returned
        // bean for null itself.
        getModel().loadOrganizationInfo(organizationId, new HttpObserver<DepartmentBean>() {
            @Override
            public void onSuccess(DepartmentBean bean) {
                getView().closeLoading();
                getView().onLoadOrganizationInfoSuccess(bean);
            }

            @Override
            public void onFailure(String title, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(title, e.getMessage());
            }
        });
    }
}
