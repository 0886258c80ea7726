/*
 * Loads everything the work-order home screen needs through five network requests run one after
 * another. Each step passes the same menu wrapper along unchanged. The steps fetch the menu
 * wrapper, today's counters (written into the static WOTodayInfo entries), the to-do count per
 * menu code (gathered into a map local to the call), the order styles the user can manage and the
 * custom parameters (both stored in LocalManager). A step emits only after its own request
 * succeeds, so no request starts before the one before it has finished, and the first failure
 * skips every later step. On the Android main thread, the view gets either the wrapper with the
 * count map or an error message, and onHttpFinish in both cases.
 */
package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.work_order.WOCustomParamBean;
import com.brirador.delegate.bean.work_order.WOMenuBean;
import com.brirador.delegate.bean.work_order.WOMenuWrapperBean;
import com.brirador.delegate.bean.work_order.WOStyleBean;
import com.brirador.delegate.bean.work_order.WOTodayInfoCountBean;
import com.brirador.delegate.bean.work_order.type.WOTodayInfo;
import com.brirador.delegate.globle.LocalManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Model calls report through HttpObserver callbacks. Each one is wrapped in Observable.create so
 * that flatMap can run the requests in sequence.
 */
public class WOMainPresenter extends BasePresenter<WOMainContract.View, WOCommonModel> implements WOMainContract.Presenter {

    /////////////////////////////////////////////////////////////////////////
    // Private Static Fields
    /////////////////////////////////////////////////////////////////////////

    /**
     * 客户类型数据缓存标志码
     */
    private static final int CUSTOMER_TYPE_ID = 0x03;

    /////////////////////////////////////////////////////////////////////////
    // Implements WOMainContract.Presenter
    /////////////////////////////////////////////////////////////////////////

    @Override
    public void loadMenuAndCount(long userId) {

        // Filled by the third step and read by the final onNext. It is created on every call, so
        // counts from an earlier load never carry over. It holds whatever keys the to-do count
        // response contains.
        final Map<String, Integer> todoMap = new HashMap<>();

        // 获取首页菜单
        Observable.create(new ObservableOnSubscribe<WOMenuWrapperBean>() {
            @Override
            public void subscribe(ObservableEmitter<WOMenuWrapperBean> emitter) {
                // First step: its result is the wrapper that every later step forwards and that
                // the view finally receives.
                getModel().loadMenus("admin", "<password>",
                        new HttpObserver<WOMenuWrapperBean>() {
                            @Override
                            public void onSuccess(WOMenuWrapperBean wrapperBean) {
                                // Null lists become empty lists here, so the third step can loop
                                // over myTodo without a null check. An empty myTodo just means no
                                // home-screen codes are sent.
                                if (wrapperBean.myFunc == null) {
                                    wrapperBean.myFunc = new ArrayList<>();
                                }

                                if (wrapperBean.myTodo == null) {
                                    wrapperBean.myTodo = new ArrayList<>();
                                }
                                // Only one item is ever emitted per step, and flatMap passes that
                                // single item on to the next request.
                                emitter.onNext(wrapperBean);
                            }

                            @Override
                            public void onFailure(String msg, Throwable e) {
                                // An error here ends the chain: none of the following flatMap
                                // steps subscribe, and the final observer's onError shows the
                                // message.
                                emitter.onError(e);
                            }
                        });
            }

        }).flatMap(new Function<WOMenuWrapperBean, ObservableSource<WOMenuWrapperBean>>() {
            // 获取今日详情(新增, 完成, 关闭)
            @Override
            public ObservableSource<WOMenuWrapperBean> apply(final WOMenuWrapperBean wrapperBean) {
                // Because the request is made inside subscribe, it starts only when flatMap
                // subscribes, which is after the menu step has emitted.
                return Observable.create(new ObservableOnSubscribe<WOMenuWrapperBean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<WOMenuWrapperBean> emitter) {
                        getModel().loadTodayInfoCount(userId, new HttpObserver<WOTodayInfoCountBean>() {
                            @Override
                            public void onSuccess(WOTodayInfoCountBean countBean) {
                                // The counts go into static fields of the WOTodayInfo entries
                                // rather than into the wrapper. They stay updated even if a later
                                // step fails.
                                WOTodayInfo.todayAdd.mCount = countBean.addCount;
                                WOTodayInfo.todayTotalDeal.mCount = countBean.accomplishAllCount;
                                WOTodayInfo.todaySelfDeal.mCount = countBean.accomplishMyCount;
                                WOTodayInfo.todayClose.mCount = countBean.closeCount;
                                // The wrapper from the menu step is forwarded as is; this step
                                // contributes only the static counts.
                                emitter.onNext(wrapperBean);
                            }

                            @Override
                            public void onFailure(String msg, Throwable e) {
                                emitter.onError(e);
                            }
                        });
                    }
                });
            }
        }).flatMap(new Function<WOMenuWrapperBean, ObservableSource<WOMenuWrapperBean>>() {
            // 根据获取到的菜单获取对应工单的数量
            @Override
            public ObservableSource<WOMenuWrapperBean> apply(final WOMenuWrapperBean wrapperBean) {
                return Observable.create(new ObservableOnSubscribe<WOMenuWrapperBean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<WOMenuWrapperBean> emitter) {

                        // 根据首页待办拿到对应的菜单，另外包括 我的工单 这个"特殊"的菜单
                        ArrayList<String> menuCodes = new ArrayList<>();
                        // 先添加已在首页显示的菜单code
                        for (WOMenuBean menu : wrapperBean.myTodo) {
                            // Codes are collected in order: every home to-do menu first, then at
                            // most one "mycreatelist" code from myFunc, because break stops at the
                            // first match. Example: myTodo codes a and b, plus a myFunc list
                            // holding mycreatelist twice, gives [a, b, mycreatelist].
                            menuCodes.add(menu.code);
                        }

                        // 再添加`我的工单`菜单code
                        if (wrapperBean.myFunc != null) {
                            for (WOMenuBean menu : wrapperBean.myFunc) {
                                if (menu.code.equals("mycreatelist")) {
                                    menuCodes.add(menu.code);
                                    break;
                                }
                            }
                        }

                        getModel().loadTodoCount(userId, menuCodes, new HttpObserver<HashMap<String, Integer>>() {
                            @Override
                            public void onSuccess(HashMap<String, Integer> map) {
                                todoMap.putAll(map);
                                emitter.onNext(wrapperBean);
                            }

                            @Override
                            public void onFailure(String msg, Throwable e) {
                                emitter.onError(e);
                            }
                        });
                    }
                });
            }
        }).flatMap(new Function<WOMenuWrapperBean, ObservableSource<WOMenuWrapperBean>>() {
            // 获取用户能管理的工单样式
            @Override
            public ObservableSource<WOMenuWrapperBean> apply(final WOMenuWrapperBean wrapperBean) {
                return Observable.create(new ObservableOnSubscribe<WOMenuWrapperBean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<WOMenuWrapperBean> emitter) {
                        getModel().loadOrderStyleList(new HttpObserver<List<WOStyleBean>>() {
                            @Override
                            public void onSuccess(List<WOStyleBean> wrapperBeans) {
                                // The styles are cached in LocalManager as a side effect. The
                                // wrapper passes through untouched.
                                LocalManager.getInstance().storeWOStyle(wrapperBeans);
                                emitter.onNext(wrapperBean);
                            }

                            @Override
                            public void onFailure(String msg, Throwable e) {
                                emitter.onError(e);
                            }
                        });
                    }
                });
            }
        }).flatMap(new Function<WOMenuWrapperBean, ObservableSource<WOMenuWrapperBean>>() {
            // 获取配置参数
            @Override
            public ObservableSource<WOMenuWrapperBean> apply(final WOMenuWrapperBean wrapperBean) {
                return Observable.create(new ObservableOnSubscribe<WOMenuWrapperBean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<WOMenuWrapperBean> emitter) {
                        // Precinct id and user id are read from LocalManager when this step runs.
                        // They are sent along with the customer-type flag code defined above.
                        getModel().loadCustomParamList(CUSTOMER_TYPE_ID, LocalManager.getInstance().getWOPrecinctId(), LocalManager.getInstance().getWoUserId(),
                                new HttpObserver<List<WOCustomParamBean>>() {
                                    @Override
                                    public void onSuccess(List<WOCustomParamBean> customParamBeans) {
                                        LocalManager.getInstance().storeWOCustomParam(customParamBeans);
                                        emitter.onNext(wrapperBean);
                                    }

                                    @Override
                                    public void onFailure(String msg, Throwable e) {
                                        emitter.onError(e);
                                    }
                                });
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<WOMenuWrapperBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(WOMenuWrapperBean wrapperBean) {
                getView().onLoadMenuAndCountSuccess(wrapperBean, todoMap);
                getView().onHttpFinish();
            }

            @Override
            public void onError(Throwable e) {
                // A failure in any of the five steps arrives here. onHttpFinish is called on this
                // path just as on the success path.
                getView().showErrorMsg(e.getMessage());
                getView().onHttpFinish();
            }

            @Override
            public void onComplete() {
            }

        });
    }
}
