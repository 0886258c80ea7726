/*
 * Opens one Bluetooth door using the serial, MAC, type and key passed by BleDoorListActivity, and
 * can re-fetch that door's credentials. initData reads the intent extras into a LibDevModel, which
 * onViewClicked hands to LibDevModel.openDoor; the callback updates the wave view, icon and text.
 * The title's right button requests the project's door list again with the passed convertId.
 * loadBleDoorList then overwrites the model from the matching bean, so the next open uses fresh
 * values. convertCommunityId does nothing on this screen.
 */
package com.brirador.wygljava.mvpmodule.bleOpenDoor;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.intelligoo.sdk.LibDevModel;
import com.intelligoo.sdk.LibInterface;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.hui_guan_jia.BleDoorBean;
import com.brirador.delegate.bean.hui_guan_jia.CommunityBean;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.WaterWaveView;
import com.brirador.wygljava.R;

import java.util.ArrayList;
import java.util.List;

public class BleOpenDoorActivity extends BaseActivity implements BleDoorListContract.View {
    @InjectPresenter
    BleDoorListPresenter mPresenter;

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.wv_open_door)
    WaterWaveView wvOpenDoor;
    @BindView(R.id.iv_open_door)
    ImageView ivOpenDoor;
    @BindView(R.id.tv_open_door)
    TextView tvOpenDoor;

    /**
     * mAllData receives each fetched list, while mOnlyData is only ever cleared here.
     */
    private List<BleDoorBean> mAllData,mOnlyData;
    /**
     * The single model shared by onViewClicked and loadBleDoorList, so an update takes effect on
     * the next tap.
     */
    private LibDevModel model;
    private int convertId;
    private String devSn,devMac,devType,eKey;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ble_open_door;
    }

    @Override
    protected void initData() {
        mAllData=new ArrayList();
        mOnlyData=new ArrayList();
        model=new LibDevModel();
        // -1 is the fallback when the extra is absent.
        convertId=getIntent().getIntExtra("convertId",-1);
        devSn=getIntent().getStringExtra("devSn");
        devMac=getIntent().getStringExtra("devMac");
        devType=getIntent().getStringExtra("devType");
        eKey=getIntent().getStringExtra("eKey");
        model.devSn=devSn;
        model.devMac=devMac;
        // The type travels as a string extra and is parsed here, so a null or non-numeric value
        // throws.
        model.devType=Integer.valueOf(devType);
        model.eKey=eKey;

    }

    @Override
    protected void initView() {
        titleView.setTitle("一键开门")
                .setRightText("更新门禁")
                .setRightTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requests the list for the same project the list screen used.
                        mPresenter.getBleDoorList(convertId);
                    }
                });


    }

    @OnClick(R.id.wv_open_door)
    public void onViewClicked() {
        // Starts the wave animation. The callback stops it and shows the opened state only for
        // result code 0; any other code shows that the door did not open.
        wvOpenDoor.setDistance(5);
        wvOpenDoor.setMaxRadius(90);
        tvOpenDoor.setText("正在开门");
        LibDevModel.openDoor(mContext, model, new LibInterface.ManagerCallback() {
            @Override
            public void setResult(int i, Bundle bundle) {
                wvOpenDoor.setDistance(0);
                wvOpenDoor.setMaxRadius(0);
                if (i != 0) {
                    tvOpenDoor.setText("开门失败");
                    return;
                }
                ivOpenDoor.setImageResource(R.drawable.icon_open_door);
                tvOpenDoor.setText("欢迎回家");
            }
        });
    }

    @Override
    public void loadBleDoorList(List<BleDoorBean> list) {
        mAllData.clear();
        mOnlyData.clear();
        mAllData .addAll(list);
        // Only a bean whose serial equals devSn updates the model. If none matches, the old
        // credentials stay and a failure toast shows.
        boolean found=false;
        // There is no break, so if several beans share the serial, the last one's credentials win.
        for (BleDoorBean bean:mAllData){
            if (devSn.equals(bean.getProps().getSn())){
                model.devSn=bean.getProps().getSn();
                model.devMac=bean.getProps().getMac();
                // The type is parsed from its string form, the same way initData parses it.
                model.devType=Integer.valueOf(bean.getProps().getType());
                model.eKey=bean.getProps().getEkey();
                found=true;
            }
        }
        if (!found){
            ToastUtil.show("更新门禁失败，未找到该门禁");
            return;
        }
        // Success only swaps the credentials; the user must tap the wave view again to open the
        // door.
        ToastUtil.show("更新门禁成功，请重新进行开门操作");

    }

    @Override
    public void convertCommunityId(CommunityBean communityBean) {


    }
}
