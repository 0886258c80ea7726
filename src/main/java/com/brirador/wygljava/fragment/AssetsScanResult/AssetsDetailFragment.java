/*
 * Loads one asset's detail and shows it in a row of text views. When the view is created, the
 * fields are bound, a loading message is shown and a detail request is sent. AssetsList builds
 * that request for the ID held statically on AssetsScanResultActivity. The reply arrives in
 * onHttpSuccess. For message code 6006 the first record is parsed into AssetsDetailE, and setData
 * copies its fields into the views.
 */
package com.brirador.wygljava.fragment.AssetsScanResult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.assetsCheck.AssetsScanResultActivity;
import com.brirador.wygljava.agent.data.bean.assets.AssetsList;
import com.brirador.wygljava.agent.data.entity.assets.AssetsDetailE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.fragment.BaseFragment;

public class AssetsDetailFragment extends BaseFragment {

    private TextView tv_name;
    private TextView tv_code;
    private TextView tv_date;
    private TextView tv_orgValue;
    private TextView tv_place;
    private TextView tv_managerUserName;
    private TextView tv_nowUserName;
    private TextView tv_status;
    private TextView tv_department_now;
    private TextView tv_department_origin;


    /**
     * Stays null until a 6006 reply is parsed. setData reads it, so setData is only called right
     * after that parse.
     */
    private AssetsDetailE assetsDetailE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v  = inflater.inflate(R.layout.fragment_assets_detail, container, false);
        // Views are bound before run() sends the request, so the text views exist by the time the
        // reply reaches setData.
        initView(v);
        run();
        return v;
    }

    private void initView(View v)
    {
        tv_name = (TextView)v.findViewById(R.id.tv_name);
        tv_code = (TextView)v.findViewById(R.id.tv_code);
        tv_date = (TextView)v.findViewById(R.id.tv_date);
        tv_orgValue = (TextView)v.findViewById(R.id.tv_orgValue);
        tv_place = (TextView)v.findViewById(R.id.tv_place);
        tv_managerUserName = (TextView)v.findViewById(R.id.tv_managerUserName);
        tv_nowUserName = (TextView)v.findViewById(R.id.tv_nowUserName);
        tv_status = (TextView)v.findViewById(R.id.tv_status);
        tv_department_now = (TextView)v.findViewById(R.id.tv_department_now);
        tv_department_origin = (TextView)v.findViewById(R.id.tv_department_origin);

    }

    private void setData()
    {
        tv_name.setText(assetsDetailE.AssetsName);
        tv_code.setText(assetsDetailE.AssetsCode);
        tv_date.setText(DataUtils.getDateTimeFormatShort(assetsDetailE.OpDate));
        // The value is joined to the yuan sign by string concatenation, so it appears in whatever
        // form its own string conversion gives.
        tv_orgValue.setText("￥"+assetsDetailE.OrgValue);
        tv_place.setText(assetsDetailE.Place);
        tv_managerUserName.setText(assetsDetailE.CustodianName);
        tv_nowUserName.setText(assetsDetailE.NowUserName);
        tv_status.setText(assetsDetailE.StatusName);
        tv_department_now.setText(assetsDetailE.DepartmentName);
        tv_department_origin.setText(assetsDetailE.ManageDepartmentName);
    }

    private void run()
    {
        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        AssetsList bllOrder = new AssetsList();
        requestBean.t =bllOrder;
        // The asset ID is read from a static field of the scan result activity, so it must be set
        // there before this fragment is created.
        requestBean.Data = bllOrder.getReqDataDetail(AssetsScanResultActivity.ID);
        mHttpTask.doRequest(requestBean);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String strMsgCode) {
        super.onHttpSuccess(result, strMsgCode);
        if (strMsgCode.equals("6006")) {
            // An empty record list leaves the views as inflated. When several records arrive, only
            // the first is used.
            if (result.Record.isEmpty()) {
                return;
            }
            assetsDetailE = JSON.parseObject(result.Record.get(0).toString(), AssetsDetailE.class);
            setData();
        }
    }


}
