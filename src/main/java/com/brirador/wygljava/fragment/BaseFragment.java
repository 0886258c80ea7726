/*
 * Shared base for the app's fragments. onCreate builds an HttpTask with this fragment as its
 * callback, so replies arrive in onHttpSuccess, onHttpFailure and onHttpFinish, and the class adds
 * toast, HUD and confirm-dialog helpers. It also handles switching projects from the host
 * activity's top bar: refreshTitleEvent sends a list request while percinctList is empty, and the
 * 4007 branch of onHttpSuccess fills the list. goPercinctIntent then opens
 * ParamTypeSelectorActivity with request code 1000, onActivityResult sends a set-default request
 * for the chosen entry, and the 9907 branch tells the five static listeners to refresh.
 * onActivityCreated must run before goPercinctIntent or onActivityResult, which read the top bar
 * title, and onDestroy drops the list and every pending Handler post.
 */
package com.brirador.wygljava.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.core.permission.PermissionHelper;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.agent.data.bean.B_ParamType;
import com.brirador.wygljava.agent.data.bean.remind.B_Precinct;
import com.brirador.wygljava.agent.helper.BaseHttpTaskResultListener;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.ParamTypeSelectorActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import info.wangchen.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment基类，置空一些回调函数，集成数据请求容错封转处理过程
 */
public class BaseFragment extends Fragment implements HttpTask.HttpTaskImplements, PullToRefreshBase.OnRefreshListener2<ScrollView>,
        MainActivity.OnMainListener {
    public static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * Bound to the Looper of the thread that constructs the fragment; onHttpFinish posts delayed
     * tasks on it and onDestroy removes them all.
     */
    public Handler mHandler;

    public HttpTask mHttpTask;
    public ImageLoader mImageLoader;
    public DisplayImageOptions mDefaultLoadImageOptions;

    public GlobalApplication mApplication;

    /**
     * Set by subclasses that use a pull-to-refresh scroll view; while it is non-null, onHttpFinish
     * ends its refresh animation 500 ms after each call.
     */
    public PullToRefreshScrollView mRefreshLayout;

    /**
     * A single Toast reused by toastShow, so rapid messages replace each other's text instead of
     * queuing up.
     */
    private Toast toast = null;

    /**
     * These five listeners are static, so every BaseFragment instance shares them; each setter
     * replaces the single value, and the 9907 branch of onHttpSuccess notifies whichever are
     * non-null.
     */
    public static BaseHttpTaskResultListener remindBaseHttpTaskResultListener;
    public static BaseHttpTaskResultListener saleBaseHttpTaskResultListener;
    public static BaseHttpTaskResultListener crmBaseHttpTaskResultListener;
    public static BaseHttpTaskResultListener performanceBaseHttpTaskResultListener;
    public static BaseHttpTaskResultListener saleForManagerBaseHttpTaskResultListener;//通用管家销售

    public BaseFragment() {
        this.mHandler = new Handler();
    }


    /**
     * Writes the static field through this instance and returns this, so setter calls can be
     * chained.
     */
    public BaseFragment setRemindBaseHttpTaskResultListener(BaseHttpTaskResultListener remindBaseHttpTaskResultListener) {
        this.remindBaseHttpTaskResultListener = remindBaseHttpTaskResultListener;
        return this;
    }

    public BaseFragment setSaleBaseHttpTaskResultListener(BaseHttpTaskResultListener saleBaseHttpTaskResultListener) {
        this.saleBaseHttpTaskResultListener = saleBaseHttpTaskResultListener;
        return this;
    }

    public BaseFragment setCrmBaseHttpTaskResultListener(BaseHttpTaskResultListener crmBaseHttpTaskResultListener) {
        this.crmBaseHttpTaskResultListener = crmBaseHttpTaskResultListener;
        return this;
    }

    public BaseFragment setPerformanceBaseHttpTaskResultListener(BaseHttpTaskResultListener performanceBaseHttpTaskResultListener) {
        this.performanceBaseHttpTaskResultListener = performanceBaseHttpTaskResultListener;
        return this;
    }

    public BaseFragment setSaleForManagerBaseHttpTaskResultListener(BaseHttpTaskResultListener saleForManagerBaseHttpTaskResultListener) {
        this.saleForManagerBaseHttpTaskResultListener = saleForManagerBaseHttpTaskResultListener;
        return this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionHelper after the framework call, so requests made
        // through that helper from this fragment receive their answer.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "" + getClass().getName());
        // The cast requires the app's Application class to be GlobalApplication; the HttpTask is
        // given this fragment as its callback.
        mApplication = (GlobalApplication) getActivity().getApplication();
        mHttpTask = new HttpTask(getActivity(), this);
        mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These views are looked up in the host activity's layout, not in this fragment's view, so
        // they are null when the activity lacks these IDs.
        main_topbar_lay = (LinearLayout) getActivity().findViewById(R.id.main_topbar_lay);
        main_topbar_center_btn = (TextView) getActivity().findViewById(R.id.main_topbar_center_btn);
        main_topbar_title = (TextView) getActivity().findViewById(R.id.main_topbar_title);

    }


    /**
     * Sends a request only while percinctList is empty, so calls made after the list is filled
     * send nothing; the list is filled only by the 4007 branch of onHttpSuccess.
     */
    public void refreshTitleEvent() {
        if (percinctList == null) {
            percinctList = new ArrayList<B_ParamType>();
        }
        if (percinctList.size() == 0) {
            BaseRequestBean bean = new BaseRequestBean();
            B_Precinct item = new B_Precinct();
            bean.t = item;
            bean.Data = item.getPrecinctReqData("1");
            mHttpTask.doRequest(bean);
        }
    }

    public void goPercinctIntent() {
        if (percinctList != null && percinctList.size() != 0) {
            // Reuses the host activity's own Intent and swaps its target class, so any extras
            // already on that Intent travel to the selector along with the ones added here.
            Intent intent = getActivity().getIntent();
            intent.setClass(getActivity(), ParamTypeSelectorActivity.class);
            intent.putExtra("oldDetail", "" + main_topbar_title.getText());
            intent.putExtra("title", "选择房产项目");
            intent.putExtra("exitAnim", R.anim.basic_push_bottom_out);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); //防止二次长生
            // The list goes to the selector through a static setter rather than as an extra;
            // onActivityResult matches request code 1000.
            ParamTypeSelectorActivity.setMenuListItems(percinctList);
            startActivityForResult(intent, 1000);
            getActivity().overridePendingTransition(R.anim.basic_push_bottom_in, R.anim.basic_push_bottom_out);
        } else {
            Log.e(TAG, "没有项目切换的列表数据");
        }
    }


    @Override
    public void onMainAction() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "选择项目界面-点击后回调-onActivityResult resultCode=" + resultCode);
        // 0 is Activity.RESULT_CANCELED, so closing the selector without a choice changes nothing.
        if (resultCode == 0) {

            return;
        }
        if (requestCode == 1000) {
            String ParamValueName = "" + data.getStringExtra("ParamValueName");
            // clickPosition indexes percinctList, which must still hold the list shown in the
            // selector; a missing extra falls back to entry 0.
            int clickPosition = data.getIntExtra("clickPosition", 0);
            String oldTitle = "" + main_topbar_title.getText();
            // Choosing the project already shown in the title sends no request.
            if (oldTitle.equals(ParamValueName)) {
                return;
            }
            //设置默认项目
            B_ParamType type = percinctList.get(clickPosition);
            // ParamValue was built from HouseID in the 4007 branch, so it parses as an int; for
            // example "12" gives newID 12, which is sent back as the string "12".
            int newID = Integer.parseInt(type.ParamValue);
            Log.d(TAG, "项目切换-新的项目ID===" + newID);

            // The HUD stays up until dialogDismiss runs, which onHttpFinish posts 500 ms after it
            // is called.
            showLoadingMessage();
            BaseRequestBean bean = new BaseRequestBean();
            B_Precinct item = new B_Precinct();
            bean.t = item;
            bean.Data = item.setDefautlPrecinctReqData("" + newID);
            mHttpTask.doRequest(bean);
            //记录当前操作
            newPercinctId = newID;
            newPercinctName = ParamValueName;


        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returns the passed container instead of inflating a layout; subclasses that show their
        // own view override this.
        return container;
    }


    @Override
    public void onDestroy() {
        if (percinctList != null) {
            percinctList.clear();
            percinctList = null;
        }
        // Removing every pending callback drops the delayed refresh-complete and dismiss tasks
        // posted by onHttpFinish, so they never run after the fragment is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    protected void toastShow(String text, int length) {
        // Null text and text of length 0 or 1 are skipped, so a single-character message never
        // shows.
        if (text == null || text.length() <= 1) {
            return;
        }
        //调用（传入新的文本修改）
        if (toast != null) {
            // length only applies when the Toast is first built; later calls keep that first
            // duration and just swap the text.
            toast.setText(text);
        } else {
            //调用（初始化一次Toast）
            toast = Toast.makeText(GlobalApplication.getInstance().getApplicationContext(), "" + text, length);
        }
        toast.show();
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }

    @Override
    public void onHttpFinish() {
        // Both tasks run 500 ms later on mHandler; onDestroy removes them if the fragment is
        // destroyed first.
        if (mRefreshLayout != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.onRefreshComplete();
                }
            }, 500);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
            }
        }, 500);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        // Each reply is routed by its exact typeID string, and IDs not listed here are ignored.
        if (typeID.equals("4007")) {
            // percinctList is null once onDestroy has run, so a late reply is ignored. The list is
            // cleared first so a repeat reply replaces it rather than appending.
            if (percinctList == null) {
                return;
            }
            percinctList.clear();
            //返回项目列表
            List recordList = data.records;
            for (int i = 0; i < recordList.size(); i++) {
                //整个数据行
                B_Precinct item = (B_Precinct) recordList.get(i);
                B_ParamType data1 = new B_ParamType();
                data1.ParamValue = "" + item.HouseID;
                data1.ParamValueName = "" + item.HouseName;
                percinctList.add(data1);
            }
            //首页进入默认打开项目切换
            if (needPercinctIntent) {
                // With needPercinctIntent false, the list is only stored and the selector is not
                // opened.
                goPercinctIntent();
            }
        } else if (typeID.equals("9906")) {
            //        返回当前项目
            List recordList = data.records;
            int PrecinctID = ((B_Precinct) recordList.get(0)).PrecinctID;
            int nameLength = ((B_Precinct) recordList.get(0)).PrecinctName.length();
        } else if (typeID.equals("9907")) {
            // Listeners are notified in a fixed order (remind, sale, crm, performance, then
            // sale-for-manager), and each null one is skipped.
            toastShow("项目切换成功", Toast.LENGTH_SHORT);
            if (remindBaseHttpTaskResultListener != null) {
                remindBaseHttpTaskResultListener.titleChangeDoRefresh();
            }
            if (saleBaseHttpTaskResultListener != null) {
                saleBaseHttpTaskResultListener.titleChangeDoRefresh();
            }
            if (crmBaseHttpTaskResultListener != null) {
                crmBaseHttpTaskResultListener.titleChangeDoRefresh();
            }
            if (performanceBaseHttpTaskResultListener != null) {
                performanceBaseHttpTaskResultListener.titleChangeDoRefresh();
            }
            if (saleForManagerBaseHttpTaskResultListener != null) {
                saleForManagerBaseHttpTaskResultListener.titleChangeDoRefresh();
            }
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData data, String typeID) {
        // A reply that arrives after the fragment is detached does nothing, because every step
        // below needs the activity.
        if (getActivity() == null) {
            return;
        }
        // When isPackagePH returns true, a failure shows no message and never triggers logout.
        if (GlobalApplication.getInstance().isPackagePH(getActivity().getApplicationContext())) {
            return;
        }
        // The server's NWErrMsg is shown when present, otherwise a fixed text; both go through
        // toastShow, so a message of one character or less is dropped.
        if (data != null && data.NWErrMsg != null) {
            toastShow(data.NWErrMsg, Toast.LENGTH_SHORT);
        } else {
            toastShow("请求失败!~", Toast.LENGTH_SHORT);
        }
        //退出到登陆页面
        if (data != null && data.isLogout()) {
            // A logout reply leads to the login screen only when the stored IsNeedLogout flag is
            // "1"; the steps finish the app through mApplication, clear the stored login, start
            // LoginActivity and finish the host activity.
            String isNeedLogout = LocalStoreSingleton.getInstance().getIsNeedLogout();
            if ("1".equals(isNeedLogout)) {
                mApplication.finish();
                LocalStoreSingleton.getInstance().logout();
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        }
        // A -111 response code runs the same logout steps without checking the stored flag.
        if (data != null && data.NWRespCode != null) {
            if (data.NWRespCode.equals("-111")) {
                mApplication.finish();
                LocalStoreSingleton.getInstance().logout();
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Views of the host activity's top bar, looked up in onActivityCreated.
     */
    private TextView main_topbar_title;
    private TextView main_topbar_center_btn;
    private LinearLayout main_topbar_lay;
    /**
     * Project ID and name chosen in the selector, recorded after the set-default request is sent.
     */
    private int newPercinctId;
    private String newPercinctName;

    /**
     * Null before first use and after onDestroy; refreshTitleEvent creates it, and the 4007 branch
     * of onHttpSuccess replaces its contents.
     */
    public List<B_ParamType> percinctList;

    /**
     * When true, the 4007 reply opens the selector as soon as the list is filled.
     */
    public boolean needPercinctIntent = false;


    //----------------------------------------------进度条提示框--------------------------------------------

    public void showLoadingMessage() {//加载提示
        // Fixed text with both flags false; the overloads below replace only an empty text with a
        // default.
        SimpleHUD.showLoadingMessage(getActivity(), "请求中,请稍候...", false, false);
    }

    public void showLoadingMessage(String text, boolean cancelable, boolean backgroundDimEnabled) {//加载提示
        // text must be non-null because length() is called on it; an empty text gets a default.
        if (text.length() == 0) {
            text = "loading data, please wait...";
        }
        SimpleHUD.showLoadingMessage(getActivity(), text, cancelable, backgroundDimEnabled);
    }

    public void showLoadingMessage(String text, boolean cancelable, boolean backgroundCancelable, boolean dimEnabled) {//加载提示
        if (text.length() == 0) {
            text = "loading data, please wait...";
        }
        SimpleHUD.showLoadingMessage(getActivity(), text, cancelable, backgroundCancelable, dimEnabled);
    }

    public void showInfoMessage(String text) {
        if (text.length() == 0) {
            text = "This is a info message.";
        }
        SimpleHUD.showInfoMessage(getActivity(), text);
    }

    public void showInfoMessage(String text, int time, boolean dimBackground) {
        if (text.length() == 0) {
            text = "This is a info message.";
        }
        SimpleHUD.showInfoMessage(getActivity(), text, time, dimBackground);
    }

    public void showErrorMessage(String text) {//错误提示
        if (text.length() == 0) {
            text = "This ia a error message.";
        }
        // Texts longer than 20 characters go to the timed overload with 18000 as the time and a
        // dimmed background; for example a 25-character message takes that path, while a
        // 12-character one uses the plain HUD.
        if (text.length() > 20) {
            showErrorMessage(text, 18000, true);
        } else {
            SimpleHUD.showErrorMessage(getActivity(), text);
        }
    }

    public void showErrorMessage(String text, int time, boolean dimBackground) {//错误提示
        if (text.length() == 0) {
            text = "This ia a error message.";
        }
        SimpleHUD.showErrorMessage(getActivity(), text, time, dimBackground);
    }

    public void showSuccessMessage(String text) {//成功提示
        if (text.length() == 0) {
            text = "This a success message, and it's a long sentence!";
        }
        // Same split as showErrorMessage, but the cut-off is 30 characters.
        if (text.length() > 30) {
            showSuccessMessage(text, 18000, true);
        } else {
            SimpleHUD.showSuccessMessage(getActivity(), text);
        }
    }

    public void showSuccessMessage(String text, int time, boolean dimBackground) {//成功提示
        if (text.length() == 0) {
            text = "This a success message, and it's a long sentence!";
        }
        SimpleHUD.showSuccessMessage(getActivity(), text, time, dimBackground);
    }

    public void dialogDismiss() {//取消提示框
        SimpleHUD.dismiss();
    }

    /**
     * Holds only the listener from the latest showConfirmDialog call; both buttons read it when
     * clicked, so an older dialog still on screen calls the newer listener.
     */
    private OnDialogListener mOnDialogListener;

    public void showConfirmDialog(String title, String positiveText, String negativeText, OnDialogListener listener) {
        // Passes a null message, so the dialog shows only the title and the buttons.
        showConfirmDialog(title, null, positiveText, negativeText, false, listener);
    }

    public void showConfirmDialog(String title, String message, OnDialogListener listener) {
        showConfirmDialog(title, message, "确定", "取消", false, listener);
    }

    public void showConfirmDialog(String title, String message, String positiveText, String negativeText, boolean cancelable, OnDialogListener listener) {
        mOnDialogListener = listener;
        AlertDialog.Builder confirmDialog;
        confirmDialog = new AlertDialog.Builder(getActivity());
        // A null title, message or button text leaves that part out of the dialog; with both
        // button texts null, the dialog has no buttons.
        if (null != title) {
            confirmDialog.setTitle(title);
        }
        if (null != message) {
            confirmDialog.setMessage(message);
        }
        if (cancelable) {
            confirmDialog.setCancelable(false);
        }
        if (null != positiveText) {
            confirmDialog.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (mOnDialogListener != null) {
                        mOnDialogListener.confirm();
                    }
                }
            });
        }
        if (null != negativeText) {
            confirmDialog.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (mOnDialogListener != null) {
                        mOnDialogListener.cancel();
                    }
                }
            });
        }
        confirmDialog.show();
    }

    /**
     * confirm runs on the positive button and cancel on the negative one; neither runs when the
     * dialog is closed in any other way.
     */
    public interface OnDialogListener {
        public void confirm();

        public void cancel();
    }
}
