/*
 * Runs the offline-data sync tasks one after another. The sync button disables itself and starts
 * task 0, and each task's callbacks update its own progress row. A task ends on download success
 * or on an upload or download error, and only then does runNext start the next task; after the
 * last one the button is enabled again. Callbacks find their task and row by threadID, and
 * onDestroy stops every task's thread.
 */
package com.brirador.wygljava.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.DataSync.BaseDataSyncE;
import com.brirador.wygljava.agent.DataSync.DataSyncTask;
import com.brirador.wygljava.agent.DataSync.HXQualityCheckDataSyncE;
import com.brirador.wygljava.agent.DataSync.HXQualityCheckReviewDataSyncE;
import com.brirador.wygljava.agent.DataSync.HXQualityCheckReviseDataSyncE;
import com.brirador.wygljava.agent.DataSync.QualitySuperviseCheckDataSyncE;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据同步：逐个任务先上传离线数据再下载，每个任务一行显示进度
 */
public class DataSyncActivity extends BaseActivity implements DataSyncTask.OnUIThreadAction {

    private final List<BaseDataSyncE> tasks = new ArrayList<>();
    private final List<TextView> txvProgress = new ArrayList<>();
    private Button btnSync;
    /**
     * Index of the task currently running: -1 before the first press, and tasks.size() once all
     * tasks are done.
     */
    private int running = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_data_sync);
        mTitleBar = (HomeTitleBar) findViewById(R.id.a_data_sync_title);
        mTitleBar.setCenterTitle("数据同步");

        // The id passed to each task must equal its index in tasks, because callbacks use it to
        // pick both the task name and the progress row.
        tasks.add(new HXQualityCheckDataSyncE(this, this, 0));
        tasks.add(new HXQualityCheckReviewDataSyncE(this, this, 1));
        tasks.add(new HXQualityCheckReviseDataSyncE(this, this, 2));
        tasks.add(new QualitySuperviseCheckDataSyncE(this, this, 3));

        LinearLayout lnlTasks = (LinearLayout) findViewById(R.id.lnl_data_sync_tasks);
        for (BaseDataSyncE task : tasks) {
            TextView txv = new TextView(this);
            txv.setPadding(24, 16, 24, 16);
            txv.setText(task.taskName + "：未同步");
            lnlTasks.addView(txv);
            txvProgress.add(txv);
        }
        btnSync = (Button) findViewById(R.id.btn_data_sync);
        btnSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSync.setEnabled(false);
                runNext(0);
            }
        });
    }

    private void runNext(int index) {
        running = index;
        // Past the last task the chain is finished, so the button is enabled again for another
        // round.
        if (index >= tasks.size()) {
            btnSync.setEnabled(true);
            return;
        }
        tasks.get(index).mDataSyncTask.runnableSync().start();
    }

    private void showProgress(int threadID, String text) {
        txvProgress.get(threadID).setText(tasks.get(threadID).taskName + "：" + text);
    }

    private void finishTask(int threadID) {
        // Only the running task may advance the chain, so a stray end callback from an earlier
        // task does not start the next task twice.
        if (threadID == running) {
            runNext(threadID + 1);
        }
    }

    @Override
    public void onUpload_Progress(String summary, int index, int size, int total, int threadID) {
        // Example: index 3, size 20 and total 75 show "summary 60/75"; the count is index times
        // size and is not capped at total.
        showProgress(threadID, summary + " " + index * size + "/" + total);
    }

    @Override
    public void onUpload_Succ(String summary, int threadID) {
        // Upload success only updates the row; the chain waits for the task's download callbacks
        // before moving on.
        showProgress(threadID, summary);
    }

    @Override
    public void onUpload_Err(String summary, int threadID) {
        showProgress(threadID, "上传失败，" + summary);
        finishTask(threadID);
    }

    @Override
    public void onDown_Progress(String summary, int index, int size, int total, int threadID) {
        showProgress(threadID, summary + " " + index * size + "/" + total);
    }

    @Override
    public void onDown_Succ(String summary, int threadID) {
        showProgress(threadID, "同步完成");
        finishTask(threadID);
    }

    @Override
    public void onDown_Err(String summary, int threadID) {
        showProgress(threadID, "下载失败，" + summary);
        finishTask(threadID);
    }

    @Override
    public void onUpload_Progress_File(String summary, int index, int size, int total, int fIndex, int fTotal, int threadID) {
        // File progress shows the file counter fIndex/fTotal instead of the record count.
        showProgress(threadID, summary + " " + fIndex + "/" + fTotal);
    }

    @Override
    protected void onDestroy() {
        for (BaseDataSyncE task : tasks) {
            task.mDataSyncTask.destroyThread();
        }
        super.onDestroy();
    }
}
