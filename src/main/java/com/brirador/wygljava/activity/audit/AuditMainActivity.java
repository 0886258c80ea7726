/*
 * Lists audit issues for the signed-in user and opens a detail screen for the tapped one. onCreate
 * wires the list to an adapter over lstAudit and starts the first load. runRunnableGetList sends
 * the request through mHttpTask. The reply comes back in onHttpSuccess under type 6602, which
 * refills lstAudit in place and toggles the empty hint. Returning from the detail screen triggers
 * another full reload.
 */
package com.brirador.wygljava.activity.audit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.audit.B_Audit;
import com.brirador.wygljava.agent.data.entity.audit.AuditDetailBaseInfoE;
import com.brirador.wygljava.agent.data.entity.audit.AuditListReqE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 移动审计：与我相关的审计问题列表，点开看详情
 */
public class AuditMainActivity extends BaseActivity {
    private static final int GOTO_DETAIL = 1;
    /**
     * This is the same list instance the adapter wraps, so it is only cleared and refilled, never
     * reassigned. Assigning a new list would leave the adapter drawing the old one.
     */
    private final List<AuditDetailBaseInfoE> lstAudit = new ArrayList<>();
    private AuditListAdapter adapter;
    private TextView txvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_audit_main);
        HomeTitleBar titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setCenterTitle("移动审计");
        txvEmpty = (TextView) findViewById(R.id.txvEmpty);
        ListView lsvAudit = (ListView) findViewById(R.id.lsvAudit);
        adapter = new AuditListAdapter(this, lstAudit);
        lsvAudit.setAdapter(adapter);
        lsvAudit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AuditMainActivity.this, AuditDetailActivity.class);
                // The row position indexes lstAudit directly because the adapter is backed by that
                // same list.
                intent.putExtra("ID", lstAudit.get(position).ID);
                startActivityForResult(intent, GOTO_DETAIL);
            }
        });
        runRunnableGetList();
    }

    private void runRunnableGetList() {
        showLoadingMessage();
        AuditListReqE req = new AuditListReqE();
        req.UserID = LocalStoreSingleton.getInstance().getUserId();
        // Asks for up to 999 rows in one page, and no later pages are ever requested.
        req.PageSize = 999;
        B_Audit bll = new B_Audit();
        BaseRequestBean request = bll.getAuditList(req);
        mHttpTask.doRequest(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever resultCode the detail screen returned, so even a cancelled visit
        // refreshes the list.
        if (requestCode == GOTO_DETAIL) {
            runRunnableGetList();
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String typeID) {
        super.onHttpSuccess(data, typeID);
        if ("6602".equals(typeID)) {
            lstAudit.clear();
            if (data.Record != null) {
                // Record is serialized to a JSON string and parsed back so its generic objects
                // become typed AuditDetailBaseInfoE items.
                lstAudit.addAll(JSON.parseArray(JSON.toJSONString(data.Record), AuditDetailBaseInfoE.class));
            }
            adapter.notifyDataSetChanged();
            // The hint shows both when the server sent no Record and when it sent an empty one.
            txvEmpty.setVisibility(lstAudit.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private static class AuditListAdapter extends android.widget.ArrayAdapter<AuditDetailBaseInfoE> {
        AuditListAdapter(android.content.Context context, List<AuditDetailBaseInfoE> list) {
            super(context, R.layout.basic_list_item_office_row, R.id.tv_row_title, list);
        }

        @Override
        public View getView(int position, View convertView, android.view.ViewGroup parent) {
            // ArrayAdapter inflates or recycles the row and writes the item's toString into
            // tv_row_title; the next line overwrites that with AuditItem.
            View view = super.getView(position, convertView, parent);
            AuditDetailBaseInfoE item = getItem(position);
            ((TextView) view.findViewById(R.id.tv_row_title)).setText(item.AuditItem);
            ((TextView) view.findViewById(R.id.tv_row_right)).setText(item.AuditStatusName);
            ((TextView) view.findViewById(R.id.tv_row_sub1)).setText(item.AuditObjectDepartmentName);
            ((TextView) view.findViewById(R.id.tv_row_sub2)).setText("整改责任人：" + item.CorrectionUserName);
            return view;
        }
    }
}
