/*
 * Home grid for quality management. The grid adapter is built with the mode from mode(), a tapped
 * cell starts the intent returned by open(position), and each onResume requests the pending counts
 * that onHttpSuccess passes to the adapter. title, mode, open and countRequest are protected
 * hooks, so a subclass can reuse this screen with its own title, cells, targets and count request.
 */
package com.brirador.wygljava.activity.quality;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.qualityReCheck.HXQualityCheckReviewActivity;
import com.brirador.wygljava.activity.qualityRevise.HXQualityCheckReviseActivity;
import com.brirador.wygljava.adapter.HXQualityMainGridviewAdapter;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityMain;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.views.basic_views.WebViewActivity;

/**
 * 品质管理首页：检查任务、整改任务、复核任务（带待办数 6123）、品质报表、数据同步
 */
public class HXQualityMainActivity extends BaseActivity {

    /**
     * Protected so subclasses can reach it; onHttpSuccess writes the three counts into it.
     */
    protected HXQualityMainGridviewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_hx_quality_main);
        ((TextView) findViewById(R.id.txvTopTitle)).setText(title());
        findViewById(R.id.lnlTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GridView gridView = (GridView) findViewById(R.id.gridview);
        adapter = new HXQualityMainGridviewAdapter(this, mode());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(open(position));
            }
        });
    }

    protected String title() {
        return "品质管理";
    }

    protected int mode() {
        return HXQualityMainGridviewAdapter.MODE_INSPECT;
    }

    protected Intent open(int position) {
        Intent intent = new Intent();
        // Positions follow the adapter's cell order: 0 for check, 1 for revise, 2 for review and 3
        // for the report page, and any other position opens the data sync screen.
        switch (position) {
            case 0:
                return intent.setClass(this, HXQualityCheckActivity.class);
            case 1:
                return intent.setClass(this, HXQualityCheckReviseActivity.class);
            case 2:
                return intent.setClass(this, HXQualityCheckReviewActivity.class);
            case 3:
                // The report opens in the in-app web view, with the address built by
                // MenuUtils.GetAccessUrl from this relative path and its NoTopBar=1 parameter.
                intent.putExtra("matterUrl", MenuUtils.GetAccessUrl("Mobile/PropertyManagement/Quality/Report/QualityReportIndex.aspx?NoTopBar=1"));
                intent.putExtra("matterTitle", "品质报表");
                return intent.setClass(this, WebViewActivity.class);
            default:
                // The sync screen is named by a class-name string, so renaming that class would
                // only show up at run time when this cell is tapped.
                return intent.setClassName(this, "com.brirador.wygljava.activity.DataSyncActivity");
        }
    }

    /** 首页待办数的请求 */
    protected Object countRequest(HX_B_QualityMain main) {
        // By default the request is scoped to the precinct held in LocalStoreSingleton.
        return main.getReqData(LocalStoreSingleton.getInstance().getPrecinctID());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the counts refresh whenever the user comes back from a child
        // screen; the same HX_B_QualityMain is both the request's t and, through countRequest, the
        // source of its body.
        HX_B_QualityMain main = new HX_B_QualityMain();
        BaseRequestBean request = new BaseRequestBean();
        request.t = main;
        request.Data = countRequest(main);
        mHttpTask.doRequest(request, false);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        // Either of the two type IDs is accepted and responses without a record are ignored; the
        // record is cast to HX_B_QualityMain, so any request a subclass sends must be answered
        // with that type.
        if (("6123".equals(typeID) || "617101".equals(typeID)) && data.record != null) {
            HX_B_QualityMain main = (HX_B_QualityMain) data.record;
            adapter.update(main.CheckTotalQuantity, main.ReviseTotalQuantity, main.ReviewTotalQuantity);
        }
    }
}
