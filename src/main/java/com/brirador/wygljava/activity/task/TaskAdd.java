/*
 * Form screen for creating one task with a name, content and an assignee. Name and content start
 * from the TaskName and TaskContent extras, and the assignee defaults to the logged-in user until
 * TaskUserSelect returns someone else. The save button checks that the name is not blank and then
 * calls save(), which posts the task. When the reply arrives, onHttpSuccess shows a toast, sets
 * RESULT_OK and closes the screen. Subclasses override save() to post through another API and rely
 * on the same success handling.
 */
package com.brirador.wygljava.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.task.B_Task;
import com.brirador.wygljava.agent.data.entity.task.TaskE_Save;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建任务：名称、内容（可由调用方带入）、处理人，保存后 RESULT_OK 返回
 */
public class TaskAdd extends BaseActivity {
    /**
     * Request code for the user picker; onActivityResult matches results against it.
     */
    static final int SELECT_USER = 1;
    EditText edtTaskName;
    EditText edtTaskContent;
    TextView txvFollowUser;
    /**
     * Sent as FollowUserID. It is set from the store on create and replaced by the UserID that
     * TaskUserSelect returns.
     */
    int followUserID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_task_add);
        HomeTitleBar titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setCenterTitle("新建任务");
        edtTaskName = (EditText) findViewById(R.id.edtTaskName);
        edtTaskContent = (EditText) findViewById(R.id.edtTaskContent);
        txvFollowUser = (TextView) findViewById(R.id.txvFollowUser);
        // A missing extra gives null, which leaves the field empty.
        edtTaskName.setText(getIntent().getStringExtra("TaskName"));
        edtTaskContent.setText(getIntent().getStringExtra("TaskContent"));
        followUserID = LocalStoreSingleton.getInstance().getUserId();
        txvFollowUser.setText(LocalStoreSingleton.getInstance().getUserName());
        txvFollowUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskAdd.this, TaskUserSelect.class);
                // Asks TaskUserSelect to run in selection mode.
                intent.putExtra("isUserSelect", true);
                startActivityForResult(intent, SELECT_USER);
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is required; content may be empty. Trimming means a name made only
                // of spaces is rejected.
                if (TextUtils.isEmpty(edtTaskName.getText().toString().trim())) {
                    toastShow("请填写任务名称", Toast.LENGTH_SHORT);
                    return;
                }
                save();
            }
        });
    }

    void save() {
        TaskE_Save task = new TaskE_Save();
        task.TaskName = edtTaskName.getText().toString().trim();
        task.TaskContent = edtTaskContent.getText().toString().trim();
        task.FollowUserID = followUserID;
        // Start and end are both today in short format.
        task.StartDate = DataUtils.getNowToFormatShort();
        task.EndDate = task.StartDate;
        task.PrecinctID = LocalStoreSingleton.getInstance().getPrecinctID();
        // Optional links from the caller: when the extras are absent, PlanID defaults to 0 and the
        // ids are null.
        task.PlanID = getIntent().getLongExtra("PlanID", 0);
        task.QualityDetailIDs = getIntent().getStringExtra("ids");
        List<TaskE_Save> list = new ArrayList<>();
        list.add(task);
        showLoadingMessage();
        // Only one task is sent, wrapped in a list.
        mHttpTask.doRequest(new B_Task().Save(list));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_USER && resultCode == RESULT_OK) {
            // A result without UserID gives 0; a cancelled pick keeps the previous assignee.
            followUserID = data.getIntExtra("UserID", 0);
            txvFollowUser.setText(data.getStringExtra("UserName"));
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        // Both codes count as saved, so a subclass that posts through the 6223 request reuses this
        // handler unchanged.
        if ("6203".equals(typeID) || "6223".equals(typeID)) {
            toastShow("保存成功", Toast.LENGTH_SHORT);
            setResult(RESULT_OK);
            finish();
        }
    }
}
