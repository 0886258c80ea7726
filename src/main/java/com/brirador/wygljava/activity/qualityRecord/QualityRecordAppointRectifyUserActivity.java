/*
 * Lets the user check rows of rectification items for one quality record and assign one
 * rectification user to them. onCreate reads the record id and a type from the intent, and the
 * type (1 or 2) picks which pair of requests loads the list and saves the assignment. Loaded
 * records fill mList, which backs the adapter. Row clicks and the select-all box flip each bean's
 * isCheck flag, and updateCheckedCount keeps the count label and the box in step. Assigning opens
 * TaskUserSelect for a result, then sends mList with the chosen user id, and a successful save
 * reloads the list.
 */
package com.brirador.wygljava.activity.qualityRecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.agent.data.bean.quality.QualityAppointRectifyBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 指定整改人
 */
public class QualityRecordAppointRectifyUserActivity extends BaseActivity {

    public static final String EXTRA_QUALITY_RECORD_ID = "extra_quality_record_id";
    public static final String EXTRA_QUALITY_TYPE = "extra_quality_type";
    /**
     * Request code for TaskUserSelect, matched again in onActivityResult.
     */
    private static final int RESULT_SELECT_USER = 100;
    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.cb_specify_count)
    CheckBox cbSpecifyCount;
    @BindView(R.id.tv_specify_count)
    TextView tvSpecifyCount;
    private SimpleListAdapter<QualityAppointRectifyBean> mAdapter;
    private List<QualityAppointRectifyBean> mList = new ArrayList<>();
    private long mQualityRecordId;
    /**
     * If the intent has no type extra this stays -1, so initData and onActivityResult send no
     * request and the list stays empty.
     */
    private int mType = -1;
    /**
     * True only while updateCheckedCount sets the box itself, so the listener skips that change.
     */
    private boolean mSyncingSelectAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_record_appoint_rectify_user);
        ButterKnife.bind(this);
        // The default is the field's own starting value, 0.
        mQualityRecordId = getIntent().getLongExtra(EXTRA_QUALITY_RECORD_ID, mQualityRecordId);
        mType = getIntent().getIntExtra(EXTRA_QUALITY_TYPE, -1);
        titleView.setTitle("指定整改人");
        initAdapter();
        initData();
        cbSpecifyCount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Without this guard, a sync would rewrite every row. Example: with three rows
                // checked, unchecking one gives a count of 2 and the box is set to false, which
                // would then uncheck all three.
                if (mSyncingSelectAll || mList.isEmpty()) {
                    return;
                }
                for (QualityAppointRectifyBean bean : mList) {
                    bean.isCheck = b;
                }
                updateCheckedCount();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initAdapter() {
        mAdapter = new SimpleListAdapter<QualityAppointRectifyBean>(mContext, mList, R.layout.adapter_quality_record_appoint_rectify_user) {
            @Override
            public void convert(ViewHolder holder, QualityAppointRectifyBean bean, int position) {
                holder.setText(R.id.tv_type_name, bean.ItemName);
                // The node column shows CheckRemark only when the company ID is "213" and the type
                // is 2. Otherwise it shows AncestorName.
                if ("213".equals(LocalStoreSingleton.getInstance().getCompanyID()) && mType == 2) {
                    holder.setText(R.id.tv_type_node, bean.CheckRemark);
                } else {
                    holder.setText(R.id.tv_type_node, bean.AncestorName);
                }
                holder.setText(R.id.tv_user_name, "整改人: " + (TextUtils.isEmpty(bean.ReviseUserName) ? "无" : bean.ReviseUserName));
                CheckBox cbStatus = (CheckBox) holder.getView(R.id.cb_status);
                // The row box is reset from the bean on each bind, so isCheck, not the view, holds
                // the selection.
                cbStatus.setChecked(bean.isCheck);
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes mList directly, since the adapter is built on that
                // same list.
                boolean isCheck = mList.get(i).isCheck;
                mList.get(i).isCheck = !isCheck;
                mAdapter.notifyDataSetChanged();
                updateCheckedCount();
            }
        });
    }

    private void updateCheckedCount() {
        int checkedCount = 0;
        for (QualityAppointRectifyBean bean : mList) {
            if (bean.isCheck) {
                checkedCount++;
            }
        }
        tvSpecifyCount.setText("共选中 " + checkedCount + " 项");
        // The select-all box is checked only when every row is checked and the list is
        // non-empty. Syncing it here does not change the rows.
        mSyncingSelectAll = true;
        // An empty list gives 0 == 0, but the count > 0 test leaves the box unchecked.
        cbSpecifyCount.setChecked(checkedCount == mList.size() && checkedCount > 0);
        mSyncingSelectAll = false;
    }

    private void initData() {
        if (mType == 1) {
            getAppointRectify(mQualityRecordId);
        } else if (mType == 2) {
            getAppointRectifyOther(mQualityRecordId);
        }
    }

    @OnClick({R.id.tv_specify_all, R.id.tv_specify_checked})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_specify_all:
                // setChecked(true) fires the listener only if the box was unchecked, and then it
                // checks every row. On an empty list the listener returns early, so hasSelect
                // fails and the toast shows.
                cbSpecifyCount.setChecked(true);
                // falls through: select all, then continue with the selection
            case R.id.tv_specify_checked:
                if (!hasSelect()) {
                    ToastUtil.show("请选择至少一项");
                    return;
                }
                Intent i = new Intent(this, TaskUserSelect.class);
                i.putExtra("isUserSelect", true);
                startActivityForResult(i, RESULT_SELECT_USER);
                break;
        }
    }

    private boolean hasSelect() {
        for (QualityAppointRectifyBean bean : mList) {
            if (bean.isCheck) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_SELECT_USER && resultCode == RESULT_OK) {
            // The user id falls back to 0 when the result has no "UserID" extra.
            int userId = data.getIntExtra("UserID", 0);
            String userName = data.getStringExtra("UserName");
            if (mType == 1) {
                updateRectifyUser(userId, userName);
            } else if (mType == 2) {
                updateRectifyUserOther(userId, userName);
            }
        }
    }

    /**
     * Each request method shows the loading dialog. It stores the bean as t and builds Data from
     * it using the field mQualityRecordId. The reply comes back through onHttpSuccess or
     * onHttpFailure, and onHttpFinish closes the dialog.
     */
    private void getAppointRectify(long qualityRecordId) {
        showLoadingMessage();
        BaseRequestBean request = new BaseRequestBean<>();
        QualityAppointRectifyBean bean = new QualityAppointRectifyBean();
        request.t = bean;
        request.Data = bean.getAppointRectify(mQualityRecordId);
        mHttpTask.doRequest(request);
    }

    private void getAppointRectifyOther(long qualityRecordId) {
        showLoadingMessage();
        BaseRequestBean request = new BaseRequestBean<>();
        QualityAppointRectifyBean bean = new QualityAppointRectifyBean();
        request.t = bean;
        request.Data = bean.getAppointRectifyOther(mQualityRecordId);
        mHttpTask.doRequest(request);
    }

    private void updateRectifyUser(int userId, String userName) {
        showLoadingMessage();
        BaseRequestBean request = new BaseRequestBean<>();
        QualityAppointRectifyBean bean = new QualityAppointRectifyBean();
        request.t = bean;
        // The whole mList is passed with its isCheck flags, together with the record id and the
        // chosen user id.
        request.Data = bean.updateRectifyUser(mList, mQualityRecordId, userId);
        mHttpTask.doRequest(request);
    }

    private void updateRectifyUserOther(int userId, String userName) {
        showLoadingMessage();
        BaseRequestBean request = new BaseRequestBean<>();
        QualityAppointRectifyBean bean = new QualityAppointRectifyBean();
        request.t = bean;
        request.Data = bean.updateRectifyUserOther(mList, mQualityRecordId, userId);
        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String tag) {
        super.onHttpSuccess(response, tag);
        // Replies tagged "6320" or "6322" replace the list and recount the selection. Replies
        // tagged "6321" or "6323" report a successful save and reload the list through initData
        // with the same type.
        if (tag.equals("6320") || tag.equals("6322")) {
            mList.clear();
            mList.addAll(response.records);
            mAdapter.notifyDataSetChanged();
            updateCheckedCount();
        } else if (tag.equals("6321") || tag.equals("6323")) {
            ToastUtil.show("指定整改人成功");
            initData();
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // Closes the loading dialog opened by whichever request method ran.
        dialogDismiss();
    }

    @Override
    public void onHttpFailure(BaseResponseData response, String tag) {
        super.onHttpFailure(response, tag);
        // Shows the reply tag and its NWErrMsg side by side.
        ToastUtil.show(tag + "  " + response.NWErrMsg);
    }
}
