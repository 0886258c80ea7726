/*
 * Lists the Bluetooth door controllers of the stored precinct that are actually in range, and
 * passes the chosen one to BleOpenDoorActivity. initData asks the presenter to convert the
 * precinct ID. When convertCommunityId receives the community, it requests the door list for that
 * project ID and keeps the ID for refresh. loadBleDoorList keeps the full server list, then runs a
 * BLE scan and shows only the beans whose serial was scanned. Tapping a row sends that bean's
 * credentials and the project ID to BleOpenDoorActivity and closes this screen.
 */
package com.brirador.wygljava.mvpmodule.bleOpenDoor;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.intelligoo.sdk.LibDevModel;
import com.intelligoo.sdk.ScanCallback;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.hui_guan_jia.BleDoorBean;
import com.brirador.delegate.bean.hui_guan_jia.CommunityBean;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.ArrayList;
import java.util.List;

public class BleDoorListActivity extends BaseActivity implements BleDoorListContract.View {
    @InjectPresenter
    BleDoorListPresenter mPresenter;

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.lv_door)
    ListView lvDoor;

    /**
     * mAllData holds the last server list. mOnlyData holds the subset seen in the scan and backs
     * the adapter, so row positions index into it.
     */
    private List<BleDoorBean> mAllData,mOnlyData;
    private SimpleListAdapter<BleDoorBean> mAdapter;
    /**
     * Stays 0 until convertCommunityId runs.
     */
    private int convertId;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ble_door_list;
    }

    @Override
    protected void initData() {
        mPresenter.getConvertCommunityInfo(0, LocalStoreSingleton.getInstance().getPrecinctID(), 1);
    }

    @Override
    protected void initView() {
        titleView.setTitle("门禁列表")
                .setRightText("刷新")
                .setRightTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 0 means no project ID has arrived yet, so there is nothing to refresh.
                        if (convertId == 0) {
                            return;
                        }
                        showLoading();
                        mPresenter.getBleDoorList(convertId);

                    }
                });

        initListView();

    }

    private void initListView() {
        mAllData=new ArrayList();
        mOnlyData=new ArrayList();
        // The adapter is built on mOnlyData, and the scan callback fills that list and then calls
        // notifyDataSetChanged instead of making a new adapter.
        mAdapter = new SimpleListAdapter<BleDoorBean>(mContext, mOnlyData, R.layout.item_ble_door) {

            @Override
            public void convert(ViewHolder holder, BleDoorBean item, int position) {
                holder.setText(R.id.tv_door_num,item.getName());
            }
        };

        lvDoor.setAdapter(mAdapter);
    }


    @Override
    public void loadBleDoorList(List<BleDoorBean> list) {
        // Both lists are cleared, so a refresh replaces the rows rather than appending to them.
        mAllData.clear();
        mOnlyData.clear();
        mAllData .addAll(list);
        // Filtering happens only in this callback, so the list stays empty until the scan reports.
        LibDevModel.scanDevice(mContext, true, 1300, new ScanCallback() {
            @Override
            public void onScanResult(ArrayList<String> devices, ArrayList<Integer> deviceTypes) {
                Log.e(""+devices.toString(),""+deviceTypes.toString());
                // Rows follow scan order, and the break adds at most one row per scanned serial.
                // Example: scanned [A, B] against server [B, C, A] gives rows [A, B]; C is dropped
                // because it was not scanned.
                for (String deviceSn: devices){
                    for (BleDoorBean bean:mAllData){
                        if (deviceSn.equals(bean.getProps().getSn())){
                            mOnlyData.add(bean);
                            // only one door nearby: open it directly
                            if (devices.size()==1){
                                lvDoor.performItemClick(lvDoor.getChildAt(0),0,lvDoor.getItemIdAtPosition(0));
                            }
                            break;
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onScanResultAtOnce(String device, int deviceType) {



            }
        });


    }

    @Override
    public void convertCommunityId(CommunityBean communityBean) {
        showLoading();
        mPresenter.getBleDoorList(communityBean.getPorjectId());
        // Stored for the refresh button and for the extra passed on a tap.
        convertId=communityBean.getPorjectId();
    }

    @OnItemClick(R.id.lv_door)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent();
        // These extra keys are the ones BleOpenDoorActivity.initData reads back, so they must stay
        // in step with it.
        intent.putExtra("devSn",mOnlyData.get(position).getProps().getSn());
        intent.putExtra("devMac",mOnlyData.get(position).getProps().getMac());
        intent.putExtra("devType",mOnlyData.get(position).getProps().getType());
        intent.putExtra("eKey",mOnlyData.get(position).getProps().getEkey());
        intent.putExtra("convertId",convertId);
        intent.setClass(mContext,BleOpenDoorActivity.class);
        startActivity(intent);
        // Finishing removes the list from the back stack, so back from the open-door screen skips
        // it.
        finish();
    }


}
