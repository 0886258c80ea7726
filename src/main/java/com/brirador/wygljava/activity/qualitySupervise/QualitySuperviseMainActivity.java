/*
 * Configures the shared quality home screen for supervision. It supplies the title, the grid mode,
 * the screen each tile opens, and the request used to fetch tile counts for the user's current
 * precinct.
 */
package com.brirador.wygljava.activity.qualitySupervise;

import android.content.Intent;

import com.brirador.wygljava.activity.quality.HXQualityMainActivity;
import com.brirador.wygljava.adapter.HXQualityMainGridviewAdapter;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityMain;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

/**
 * 品质监督首页：检查任务、二次检查（带待办数 617101）
 */
public class QualitySuperviseMainActivity extends HXQualityMainActivity {

    @Override
    protected String title() {
        return "品质监督";
    }

    @Override
    protected int mode() {
        return HXQualityMainGridviewAdapter.MODE_SUPERVISE;
    }

    @Override
    protected Intent open(int position) {
        // Position 0 opens the check screen, and any other position opens the second-check list.
        return new Intent(this, position == 0 ? QualitySuperviseCheckActivity.class : QualitySuperviseCheckReviseActivity.class);
    }

    @Override
    protected Object countRequest(HX_B_QualityMain main) {
        return main.getSuperviseHomePageNum(LocalStoreSingleton.getInstance().getPrecinctID());
    }
}
