/*
 * Clock-in screen: it shows who is signing and today's date, and on a button tap obtains one
 * location fix and sends a check-in request built from it. The location callback is registered on
 * GlobalApplication before its location client is started. The callback stops the client and hands
 * the request to mHttpTask. Success shows a timestamped link to today's record screen, and failure
 * shows a toast with the server message.
 */
package com.brirador.wygljava.fragment.signIn;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.brirador.delegate.globle.BDLocationCallback;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.signIn.SignMainActivity;
import com.brirador.wygljava.activity.signIn.SignRecordGroupCountUserCheckInfoActivity;
import com.brirador.wygljava.agent.data.bean.signIn.B_SignIn;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.ColorHeadPhotoUtils;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.BaseFragment;

/**
 * 打卡：显示当前用户与日期，点“打卡”以当前位置打卡，成功后可查看今天的打卡记录
 */
public class SignInFragment extends BaseFragment {
    private TextView txvUserName;
    private TextView txvDate;
    private TextView txvResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        // The host must be a SignMainActivity; a non-empty signName there replaces the stored user
        // name.
        SignMainActivity activity = (SignMainActivity) getActivity();
        txvUserName = (TextView) view.findViewById(R.id.txvUserName);
        txvDate = (TextView) view.findViewById(R.id.txvDate);
        txvResult = (TextView) view.findViewById(R.id.txvResult);
        txvUserName.setText(android.text.TextUtils.isEmpty(activity.signName) ? LocalStoreSingleton.getInstance().getUserName() : activity.signName);
        // The short date is taken once, when the view is built, and is not updated later.
        txvDate.setText(DataUtils.getNowToFormatShort());
        view.findViewById(R.id.btnCheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runRunnableCheck();
            }
        });
        txvResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SignRecordGroupCountUserCheckInfoActivity.class);
                // Cast so the extra is stored as a long; SelectTime is today's short date at the
                // moment of the tap.
                intent.putExtra("UserID", (long) LocalStoreSingleton.getInstance().getUserId());
                intent.putExtra("SelectTime", DataUtils.getNowToFormatShort());
                intent.putExtra("HeadPhotoInstance", new ColorHeadPhotoUtils());
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * 定位后在该位置打卡；没有定位时服务器拒绝
     */
    private void runRunnableCheck() {
        showLoadingMessage();
        final GlobalApplication app = GlobalApplication.getInstance();
        app.setMyLocationListenerCallBack(new BDLocationCallback() {
            @Override
            public void onLocationCallback(BDLocation location, String latitude, String longitude, String errorMsg) {
                // Stopping here limits each tap to a single fix.
                app.getLocationClient().stop();
                // Any error message means there is no fix; "0,0" is then sent as the position and
                // the address is left empty.
                boolean located = errorMsg == null;
                BaseRequestBean<B_SignIn> request = new BaseRequestBean<>();
                request.t = new B_SignIn();
                // Longitude comes first, e.g. "120.1,30.2"; the address falls back to empty when
                // none is known.
                request.Data = request.t.addCheck(located ? longitude + "," + latitude : "0,0",
                        located && location.getAddrStr() != null ? location.getAddrStr() : "");
                mHttpTask.doRequest(request);
            }
        });
        app.getLocationClient().start();
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String apiName) {
        super.onHttpSuccess(data, apiName);
        if ("HR_addCheck".equals(apiName)) {
            // The time shown comes from the device clock when the reply arrives, not from the
            // server.
            txvResult.setText("打卡成功 " + DataUtils.getNowToFormatLong() + "，查看今天的打卡记录");
            txvResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData data, String apiName) {
        super.onHttpFailure(data, apiName);
        if ("HR_addCheck".equals(apiName)) {
            // A null data object falls back to a fixed failure text.
            toastShow(data == null ? "打卡失败" : data.NWErrMsg, 0);
        }
    }
}
