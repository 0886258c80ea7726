/*
 * Lists a work order's photos by file name and lets the user delete them with a long press when
 * IsNow is true. The list comes from the PhotoList extra and is changed in place. Leaving by the
 * top back button or the system back key both go through onBackPressed. It always returns the
 * whole remaining list with RESULT_OK, even when nothing changed.
 */
package com.brirador.wygljava.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;

import java.util.ArrayList;

/**
 * 工单照片管理：列出 PhotoList；IsNow 时长按删除。返回时以 PhotoList 交回整份列表
 */
public class ServicePhotoManager extends BaseActivity {
    private ArrayList<PhotoE> mPhotoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_service_simple_list);
        mPhotoList = (ArrayList<PhotoE>) getIntent().getSerializableExtra("PhotoList");
        if (mPhotoList == null) {
            mPhotoList = new ArrayList<>();
        }
        boolean isNow = getIntent().getBooleanExtra("IsNow", false);
        ((TextView) findViewById(R.id.txvTopTitle)).setText("照片管理");
        findViewById(R.id.lnlTopBack).setOnClickListener(v -> onBackPressed());
        ListView lsv = (ListView) findViewById(R.id.lsvList);
        SimpleListAdapter<PhotoE> adapter = new SimpleListAdapter<PhotoE>(mContext, mPhotoList, R.layout.item_service_simple) {
            @Override
            public void convert(ViewHolder holder, PhotoE photo, int position) {
                holder.setText(R.id.txvItemName, photo.FileName);
                holder.setText(R.id.txvItemInfo, isNow ? "长按删除" : "");
            }
        };
        lsv.setAdapter(adapter);
        lsv.setOnItemLongClickListener((parent, view, position, id) -> {
            if (isNow) {
                mPhotoList.remove(position);
                adapter.notifyDataSetChanged();
            }
            // Returning isNow consumes the long press only when deleting is allowed, so read-only
            // lists pass the press on.
            return isNow;
        });
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("PhotoList", mPhotoList);
        setResult(RESULT_OK, data);
        finish();
    }
}
