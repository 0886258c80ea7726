/*
 * Hosts two fragments for one revise order, a detail page and a process page, in a single
 * container and switches between them with a radio group. Both are added once, when the activity
 * is first created, with the process page hidden. After recreation the fragment manager restores
 * them, so the fields are pointed at the restored instances by tag instead of the new ones. Each
 * tab change shows one fragment and hides the other.
 */
package com.brirador.wygljava.activity.qualitySupervise;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.fragment.qualitySupervise.QualitySuperviseReviseDetailFragment;
import com.brirador.wygljava.fragment.qualitySupervise.QualitySuperviseReviseProcessFragment;

/**
 * 品质监督二次检查：一个整改单的详情与流程两页（"ID" 为整改单ID，两页从 Intent 读取）
 */
public class QualitySuperviseCheckReviseDetailActivity extends BaseActivity {

    /**
     * The tags let the restored fragments be found again after recreation.
     */
    private static final String TAG_DETAIL = "detail";
    private static final String TAG_PROCESS = "process";

    /**
     * These are the first instances; they are replaced by the restored ones when
     * savedInstanceState is present.
     */
    private Fragment detailFragment = new QualitySuperviseReviseDetailFragment();
    private Fragment processFragment = new QualitySuperviseReviseProcessFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_quality_tabs_host);
        findViewById(R.id.lnlTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, detailFragment, TAG_DETAIL)
                    .add(R.id.fragment_container, processFragment, TAG_PROCESS)
                    .hide(processFragment)
                    .commit();
        } else {
            // Without this lookup, the tab listener would act on new instances that were never
            // added.
            detailFragment = getSupportFragmentManager().findFragmentByTag(TAG_DETAIL);
            processFragment = getSupportFragmentManager().findFragmentByTag(TAG_PROCESS);
        }
        ((RadioGroup) findViewById(R.id.rdgTab)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rbDetail shows the process page.
                boolean detail = checkedId == R.id.rbDetail;
                getSupportFragmentManager().beginTransaction()
                        .show(detail ? detailFragment : processFragment)
                        .hide(detail ? processFragment : detailFragment)
                        .commit();
            }
        });
    }
}
