/*
 * Keeps the audit item's ID from the intent and exposes it through getID. FragmentHelper switches
 * between two fragments, driven by the rgTab radio group. After an item is handled,
 * refreshAuditProcess sets RESULT_OK for the caller and reloads the process fragment if its view
 * exists.
 */
package com.brirador.wygljava.activity.audit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.helper.FragmentHelper;
import com.brirador.wygljava.fragment.Audit.AuditDetailBasicInfoFragment;
import com.brirador.wygljava.fragment.Audit.AuditDetailProcessFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 审计问题详情：基本信息（可办理）与处理过程两页；ID 来自 intent
 */
public class AuditDetailActivity extends BaseActivity {
    private long ID;
    private AuditDetailProcessFragment processFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_audit_detail);
        // A missing extra gives 0.
        ID = getIntent().getLongExtra("ID", 0);
        HomeTitleBar titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setCenterTitle("审计问题");
        List<Fragment> list = new ArrayList<>();
        list.add(new AuditDetailBasicInfoFragment());
        list.add(processFragment = new AuditDetailProcessFragment());
        // Starts on index 0. The list order defines the indices used below: basic info is 0 and
        // process is 1.
        final FragmentHelper helper = new FragmentHelper(this, (FrameLayout) findViewById(R.id.content), list, 0);
        ((RadioGroup) findViewById(R.id.rgTab)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rbBasicInfo selects the process page.
                helper.changeFragment(checkedId == R.id.rbBasicInfo ? 0 : 1);
            }
        });
    }

    public long getID() {
        return ID;
    }

    /**
     * 办理后刷新处理过程（过程页未创建视图时，显示时自会加载）
     */
    public void refreshAuditProcess() {
        // The result is set before the view check, so the caller receives RESULT_OK even when no
        // reload happens here.
        setResult(RESULT_OK);
        if (processFragment.getView() != null) {
            processFragment.runRunnableGetAuditProcess();
        }
    }
}
