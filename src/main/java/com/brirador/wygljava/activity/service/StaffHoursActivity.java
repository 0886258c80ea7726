/*
 * Lets the user record the work hours that each staff member spent on one service, add or remove
 * helpers, and return the total. onCreate binds the views, reads the intent IDs, attaches
 * StaffHoursAdapter to mData and requests the saved list. The 252008 response fills mData and
 * makes sure the current user has a row. The adapter reports hour edits through Changed, which
 * keeps allUserTime up to date. Confirming sends all rows on a background thread and hands the
 * result to the main-thread handler. On success that handler returns the names and the total to
 * the caller.
 */
package com.brirador.wygljava.activity.service;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.adapter.StaffHoursAdapter;
import com.brirador.wygljava.agent.data.bean.service.B_StaffHours;
import com.brirador.wygljava.agent.data.entity.service.PostStaffHoursBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class StaffHoursActivity extends BaseActivityUpload implements StaffHoursAdapter.OnNumChanged {
    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.tv_all_time)
    TextView tvAllTime;
    private String PreInterfaceID;
    private long ServiceID;
    private Unbinder bind;
    private StaffHoursAdapter staffHoursAdapter;
    /**
     * Taken from the local store when the activity is created; used to find or add the current
     * user's own row.
     */
    private int userId = LocalStoreSingleton.getInstance().getUserId();
    private String userName = LocalStoreSingleton.getInstance().getUserName();
    private ArrayList<PostStaffHoursBean> mData = new ArrayList<>();
    private static final int REQUEST_CODE_USER_SELECT = 100;
    /**
     * Shared flag: set while scanning the loaded list and again while checking a newly picked user
     * for duplicates, and reset before the second use.
     */
    private boolean isUserID = false;
    /**
     * The total is updated only in Changed, which also runs once the list is loaded, and is
     * returned as STAFF_HOURS_TIME.
     */
    private double allUserTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_staff_hours);
        bind = ButterKnife.bind(this);
        initData();
        initListView();
        initListener();
        getListData(ServiceID);
    }

    private void initData() {
        PreInterfaceID = getIntent().getStringExtra("PREINTERFACE_ID");
        // -9999 marks a missing service ID; it is still sent in the list request.
        ServiceID = getIntent().getLongExtra("SERVICE_ID", -9999);
        tvAllTime.setText("共计：0.00小时");
        titleView.setTitle("人员工时")
                .setRightText("确定")
                .setRightTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After loading, mData holds at least the current user's row, so the empty
                        // branch is reached only before the list has arrived.
                        if (mData != null && mData.size() > 0) {
                            runStaffHours(mData);
                        } else {
                            ToastUtil.show("请选择协作人员");
                        }
                    }
                });

        // Any PreInterfaceID containing "27" hides both the add button and the title's confirm
        // text, so rows can be neither added nor submitted here.
        if (PreInterfaceID.contains("27")) {
            btnOk.setVisibility(View.GONE);
            titleView.hintRightText();
        }
    }

    private void initListView() {
        // Rows are only ever changed through mData, followed by notifyDataSetChanged on this
        // adapter.
        mData.clear();
        staffHoursAdapter = new StaffHoursAdapter(this, PreInterfaceID, mData, this);
        listView.setAdapter(staffHoursAdapter);
    }

    private void initListener() {
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(StaffHoursActivity.this, TaskUserSelect.class);
                intent.putExtra("isUserSelect", true);
                startActivityForResult(intent, REQUEST_CODE_USER_SELECT);
            }
        });
    }

    //获取列表数据
    private void getListData(long id) {
        showLoadingMessage();
        BaseRequestBean req = new BaseRequestBean();
        B_StaffHours b_staffHours = new B_StaffHours();
        req.t = b_staffHours;
        req.Data = b_staffHours.getListData(id);
        mHttpTask.doRequest(req);
    }

    //删除
    public void getDelData(final long id) {
        new AlertDialog.Builder(this)
                .setTitle("确定移除该协作人")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showLoadingMessage();
                        BaseRequestBean req = new BaseRequestBean();
                        B_StaffHours b_staffHours = new B_StaffHours();
                        req.t = b_staffHours;
                        req.Data = b_staffHours.getDelData(id);
                        mHttpTask.doRequest(req);
                    }
                }).show();
    }

    @Override
    public void onHttpSuccess(BaseResponseData Data, String NWInterfaceID) {
        super.onHttpSuccess(Data, NWInterfaceID);
        if (NWInterfaceID.equals("252008")) {//获取当前列表
            // Record is serialized back to text and parsed as an array of PostStaffHoursBean.
            List<PostStaffHoursBean> list = JSON.parseArray(Data.Record.toString(), PostStaffHoursBean.class);
            // Example: saved rows for users 5 and 7 with current user 3 give rows 3 (0 hours), 5
            // and 7. If 3 were already saved, the rows are used as they are. An empty response
            // leaves only the current user's row.
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).UserID == userId) {
                        isUserID = true;
                    }
                }
                if (isUserID) {
                    mData.addAll(list);
                } else {
                    PostStaffHoursBean postStaffHoursBean = new PostStaffHoursBean();
                    postStaffHoursBean.UserName = userName;
                    postStaffHoursBean.UserID = userId;
                    postStaffHoursBean.ServiceID = ServiceID;
                    postStaffHoursBean.WorkHours = 0.0;
                    mData.add(postStaffHoursBean);
                    mData.addAll(list);
                }
            } else {
                list.clear();
                PostStaffHoursBean postStaffHoursBean = new PostStaffHoursBean();
                postStaffHoursBean.UserName = userName;
                postStaffHoursBean.UserID = userId;
                postStaffHoursBean.ServiceID = ServiceID;
                postStaffHoursBean.WorkHours = 0.0;
                mData.add(postStaffHoursBean);
            }
            staffHoursAdapter.notifyDataSetChanged();
            // Computes the total once from the loaded hours; later edits come through the
            // adapter's callback.
            Changed(mData);
        } else if (NWInterfaceID.equals("252010")) {//删除
            ToastUtil.show("移除协作人成功!");
            // Removal in the list is left to the adapter, and nothing here refreshes the total
            // afterwards.
            staffHoursAdapter.removeDate();
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        dialogDismiss();
    }

    @Override
    public void onHttpFailure(BaseResponseData data, String strMsg) {
        super.onHttpFailure(data, strMsg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_USER_SELECT && resultCode == RESULT_OK) {
            isUserID = false;
            int id = data.getIntExtra("UserID", 0);
            String name = data.getStringExtra("UserName");
            // Users are matched by UserID, so picking someone already listed only shows a toast.
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).UserID == id) {
                    isUserID = true;
                }
            }
            if (!isUserID) {
                PostStaffHoursBean postStaffHoursBean = new PostStaffHoursBean();
                postStaffHoursBean.UserID = id;
                postStaffHoursBean.UserName = name;
                postStaffHoursBean.ServiceID = ServiceID;
                postStaffHoursBean.WorkHours = 0.0;
                // New helpers start at 0 hours, so the total stays correct without calling
                // Changed.
                mData.add(postStaffHoursBean);
                staffHoursAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.show("协作人已存在!");
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so it runs on the main looper.
     * Code 2 closes with the result, and code 3 shows the server's error message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    dialogDismiss();
                    setResultActivity();
                    break;
                case 3:
                    dialogDismiss();
                    String obj = (String) msg.obj;
                    ToastUtil.show(obj);
                    break;
            }
        }
    };

    /**
     * The parameter is the same list as the field. doSyncRequest blocks, so it runs on a new
     * thread and reports back only through the handler.
     */
    private void runStaffHours(final ArrayList<PostStaffHoursBean> mData) {
        showLoadingMessage();
        new Thread(new Runnable() {
            @Override
            public void run() {
                android.os.Message message = android.os.Message.obtain();
                B_StaffHours b_staffHours = new B_StaffHours();
                BaseRequestBean req = b_staffHours.getStaffHours(mData);
                BaseResponseData data = mHttpTask.doSyncRequest(req);
                if (data.isSuccess()) {
                    LogUtil.i("------>成功" + data.NWRespCode);
                    message.what = 2;
                    handler.sendMessage(message);
                } else {
                    LogUtil.i("------>失败" + data.NWErrMsg);
                    message.what = 3;
                    message.obj = data.NWErrMsg;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    //返回选择结果并关闭
    private void setResultActivity() {
        // Names are joined with a trailing space each, for example "Li Wang ".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mData.size(); i++) {
            sb.append(mData.get(i).UserName + " ");
        }

        Intent intent = new Intent();
        intent.putExtra("STAFF_HOURS_USER", sb.toString());
        // Sends the unrounded sum; only the on-screen label is rounded.
        intent.putExtra("STAFF_HOURS_TIME", allUserTime);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate.
        bind.unbind();
    }

    @Override
    public void Changed(ArrayList<PostStaffHoursBean> mData) {
        // Resets the total and adds up every row's WorkHours. For example, 1.5 and 2.25 give 3.75,
        // shown as "共计：3.75小时" after rounding to two decimals.
        allUserTime = 0;
        for (int i = 0; i < mData.size(); i++) {
            allUserTime += mData.get(i).WorkHours;
        }
        tvAllTime.setText("共计：" + Utils.getRound(allUserTime, 2) + "小时");
    }
}
