/*
 * Hosts a single FamilyReportAddFragment for one declaration type, with the title taken from
 * TITLES. It hands the fragment the save flag, the type and the whole declaration passed in as
 * DATA. FragmentHelper shows the one-element fragment list in the content frame, starting at index
 * 0.
 */
package com.brirador.wygljava.activity.familyRelationsReport;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailAll;
import com.brirador.wygljava.agent.helper.FragmentHelper;
import com.brirador.wygljava.fragment.familyRelationsReport.FamilyReportAddFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写申报的一类明细（TYPE 1–5），由 FamilyReportAddFragment 编辑，保存后带回整份申报（DATA）
 */
public class FamilyReportAddActivity extends BaseActionBarActivity {
    /**
     * Index 0 is blank so that TYPE values 1 to 5 index the array directly; for example, TYPE 3
     * gives "集团外任职申报(本人)".
     */
    private static final String[] TITLES = {"", "本人投资申报", "亲属投资申报", "集团外任职申报(本人)", "集团内任职申报(亲属)", "集团外任职申报(亲属)"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_familyreport_add);
        int type = getIntent().getIntExtra("TYPE", 1);
        HomeTitleBar titleBar = (HomeTitleBar) findViewById(R.id.hometitle);
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        // A TYPE outside 1 to 5 leaves the title empty rather than throwing, but that TYPE is
        // still passed to the fragment.
        titleBar.setCenterTitle(type > 0 && type < TITLES.length ? TITLES[type] : "");
        FamilyReportAddFragment fragment = new FamilyReportAddFragment();
        // ISNEEDSAVE defaults to 1. If DATA is absent, the cast gives null, and null reaches the
        // fragment.
        fragment.setData(getIntent().getIntExtra("ISNEEDSAVE", 1), type, (FamilyDetailAll) getIntent().getSerializableExtra("DATA"), false);
        List<Fragment> list = new ArrayList<>();
        list.add(fragment);
        new FragmentHelper(this, (FrameLayout) findViewById(R.id.content), list, 0);
    }
}
