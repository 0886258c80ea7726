/*
 * Shows or records one step of a task. An ID extra of 0, or no ID extra at all, means a new step:
 * the remark can be edited and the save button is visible. Any other ID shows the passed remark
 * read-only and hides save. Saving needs a non-blank remark. It builds the step from the extras,
 * the current user and the current time, then posts it, and a 6211 reply closes the screen with
 * RESULT_OK.
 */
package com.brirador.wygljava.activity.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.task.B_Task;
import com.brirador.wygljava.agent.data.entity.task.TaskStepE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * 任务步骤：新步骤（ID 为 0）填写说明后保存（6211），已有步骤只显示说明与附件数
 */
public class TaskStepPhoto extends BaseActivity {
    private EditText edtOpRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_task_step_photo);
        HomeTitleBar titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setCenterTitle(getIntent().getStringExtra("StepName"));
        // For example, ID 0 or no ID at all counts as a new step, while ID 57 opens view-only.
        final boolean isNew = getIntent().getLongExtra("ID", 0) == 0;
        edtOpRemark = (EditText) findViewById(R.id.edtOpRemark);
        edtOpRemark.setText(getIntent().getStringExtra("OpRemark"));
        // Disabled for existing steps, so their stored remark cannot be edited.
        edtOpRemark.setEnabled(isNew);
        ((TextView) findViewById(R.id.txvFileCount)).setText("附件(" + getIntent().getIntExtra("FileCount", 0) + ")");
        View btnSave = findViewById(R.id.btnSave);
        btnSave.setVisibility(isNew ? View.VISIBLE : View.GONE);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edtOpRemark.getText().toString().trim())) {
                    toastShow("请填写说明", Toast.LENGTH_SHORT);
                    return;
                }
                TaskStepE step = new TaskStepE();
                step.TaskID = getIntent().getLongExtra("TaskID", 0);
                step.StepName = getIntent().getStringExtra("StepName");
                // Defaults to status 1 when absent. The int is narrowed to a byte, so values
                // outside -128..127 wrap around.
                step.StepStatus = (byte) getIntent().getIntExtra("StepStatus", 1);
                step.OpUserID = LocalStoreSingleton.getInstance().getUserId();
                // Long date-time format, unlike the short date used for task start dates.
                step.OpDate = DataUtils.getNowToFormatLong();
                step.OpRemark = edtOpRemark.getText().toString().trim();
                showLoadingMessage();
                mHttpTask.doRequest(new B_Task().saveTaskStep(step));
            }
        });
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        if ("6211".equals(typeID)) {
            toastShow("保存成功", Toast.LENGTH_SHORT);
            setResult(RESULT_OK);
            finish();
        }
    }
}
