/*
 * Lists the people a work order was copied to, and each row shows the name and the copy date. The
 * list comes only from the "data" serializable extra; nothing is requested from the network.
 */
package com.brirador.wygljava.activity.service;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.service.ServiceCopySendBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单抄送人列表，数据由详情页以 "data" 传入
 */
public class ServiceCopySendActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_service_simple_list);
        ((TextView) findViewById(R.id.txvTopTitle)).setText("抄送人");
        findViewById(R.id.lnlTopBack).setOnClickListener(v -> finish());
        // The extra is cast to a list of ServiceCopySendBean without a check, so the caller must
        // put exactly that type under "data".
        List<ServiceCopySendBean> list = (List<ServiceCopySendBean>) getIntent().getSerializableExtra("data");
        ((ListView) findViewById(R.id.lsvList)).setAdapter(new SimpleListAdapter<ServiceCopySendBean>(mContext,
                list == null ? new ArrayList<>() : list, R.layout.item_service_simple) {
            @Override
            public void convert(ViewHolder holder, ServiceCopySendBean bean, int position) {
                holder.setText(R.id.txvItemName, bean.UserName);
                holder.setText(R.id.txvItemInfo, bean.CopySendDate);
            }
        });
    }
}
