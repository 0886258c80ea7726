/*
 * Shows a menu of seven entries, each of which picks a module number (1 to 4) and a reading mode
 * (RFID or NFC) and opens ModuleForRFIDSettingActivity with them. For the six module entries, a
 * precinct ID above zero must already be stored in LocalStoreSingleton. Without one,
 * SettingPrecinctActivity is opened for a result, with a request code that encodes the chosen
 * entry, and onActivityResult replays that choice when the picker returns result code 1. The
 * seventh entry first calls loginH5 with the stored user account and opens module 4 in NFC mode
 * only if that call succeeds.
 */
package com.brirador.wygljava.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.List;

public class RFIDSettingActivity extends BaseActivity implements View.OnClickListener {
    private HomeTitleBar titleBar;
    /**
     * Each request code stands for one pair of module and mode, for example 23 for module 2 with
     * NFC. The codes must stay distinct, because onActivityResult tells the entries apart by these
     * numbers alone.
     */
    private final int ACTIVITY_PARKINGRFIDSETTING_RFID = 11;
    private final int ACTIVITY_PARKINGRFIDSETTING_NFC = 12;
    private final int ACTIVITY_EQUIPSETTING_RFID = 22;
    private final int ACTIVITY_EQUIPSETTING_NFC = 23;
    private final int ACTIVITY_QUALITYSETTING_RFID = 33;
    private final int ACTIVITY_QUALITYSETTING_NFC = 34;
    private int typeID = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_rfid_setting);
        initView();
    }

    private void initView() {
        titleBar = findViewById(R.id.title);
        titleBar.setCenterTitle("RFID标签设置");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        findViewById(R.id.tv_parking_rfid).setOnClickListener(this);
        findViewById(R.id.tv_parking_nfc).setOnClickListener(this);
        findViewById(R.id.tv_equit_rfid).setOnClickListener(this);
        findViewById(R.id.tv_equit_nfc).setOnClickListener(this);
        findViewById(R.id.tv_quality_rfid).setOnClickListener(this);
        findViewById(R.id.tv_quality_nfc).setOnClickListener(this);
        findViewById(R.id.tv_quality_administration_nfc).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_parking_rfid://园区巡检RFID
                // A precinct ID of zero or below counts as "no precinct chosen", so the picker is
                // shown first and the chosen entry is carried in its request code.
                if (LocalStoreSingleton.getInstance().getPrecinctID() > 0) {
                    gotoMoudleRFIDSetting(1, true);
                } else {
                    gotoSetPrecent(ACTIVITY_PARKINGRFIDSETTING_RFID);
                }
                break;
            case R.id.tv_parking_nfc://园区巡检NFC
                if (LocalStoreSingleton.getInstance().getPrecinctID() > 0) {
                    gotoMoudleRFIDSetting(1, false);
                } else {
                    gotoSetPrecent(ACTIVITY_PARKINGRFIDSETTING_NFC);
                }
                break;
            case R.id.tv_equit_rfid://设备管理RFID
                if (LocalStoreSingleton.getInstance().getPrecinctID() > 0) {
                    gotoMoudleRFIDSetting(2, true);
                } else {
                    gotoSetPrecent(ACTIVITY_EQUIPSETTING_RFID);
                }
                break;
            case R.id.tv_equit_nfc://设备管理NFC
                if (LocalStoreSingleton.getInstance().getPrecinctID() > 0) {
                    gotoMoudleRFIDSetting(2, false);
                } else {
                    gotoSetPrecent(ACTIVITY_EQUIPSETTING_NFC);
                }
                break;
            case R.id.tv_quality_rfid://品质管理RFID
                if (LocalStoreSingleton.getInstance().getPrecinctID() > 0) {
                    gotoMoudleRFIDSetting(3, true);
                } else {
                    gotoSetPrecent(ACTIVITY_QUALITYSETTING_RFID);
                }

                break;
            case R.id.tv_quality_nfc://品质管理NFC
                if (LocalStoreSingleton.getInstance().getPrecinctID() > 0) {
                    gotoMoudleRFIDSetting(3, false);
                } else {
                    gotoSetPrecent(ACTIVITY_QUALITYSETTING_NFC);
                }

                break;
            case R.id.tv_quality_administration_nfc://品质管理NFC
                // The list of results is not read. Success only gates the navigation to module 4.
                // A failure shows the exception message, and the "" + prefix turns a null message
                // into the text "null".
                getModel().loginH5(LocalStoreSingleton.getInstance().getUserAccount(), new HttpObserver<List<JSONObject>>() {
                    @Override
                    public void onSuccess(List<JSONObject> results) {
                        gotoMoudleRFIDSetting(4, false);
                    }

                    @Override
                    public void onFailure(String message, Throwable e) {
                        LogUtils.d("" + e.getMessage());
                        ToastUtil.show("" + e.getMessage());

                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 resumes the choice. Any other code, including 0, which Android uses
        // when the picker is cancelled, leaves the user on this menu. Because the request codes
        // differ, at most one of the checks below matches.
        if (resultCode == 1) {
            if (requestCode == ACTIVITY_PARKINGRFIDSETTING_NFC) {
                gotoMoudleRFIDSetting(1, false);
            }
            if (requestCode == ACTIVITY_EQUIPSETTING_NFC) {
                gotoMoudleRFIDSetting(2, false);
            }
            if (requestCode == ACTIVITY_QUALITYSETTING_NFC) {
                gotoMoudleRFIDSetting(3, false);
            }
            if (requestCode == ACTIVITY_PARKINGRFIDSETTING_RFID) {
                gotoMoudleRFIDSetting(1, true);
            }
            if (requestCode == ACTIVITY_EQUIPSETTING_RFID) {
                gotoMoudleRFIDSetting(2, true);
            }
            if (requestCode == ACTIVITY_QUALITYSETTING_RFID) {
                gotoMoudleRFIDSetting(3, true);
            }
        }
    }

    /**
     * The request code passed in comes back unchanged to onActivityResult. That is how the menu
     * entry that led to the precinct picker is recovered.
     */
    private void gotoSetPrecent(int actiid) {
        Intent intent = new Intent();
        intent.setClass(RFIDSettingActivity.this, SettingPrecinctActivity.class);
        startActivityForResult(intent, actiid);
    }

    /**
     * The module numbers follow the case comments in onClick: 1 for park inspection, 2 for
     * equipment, 3 for quality, and 4 for the administration entry. The extra keys "type" and
     * "ISRFID" are the same strings as RecognitionForRFIDActivity.TYPE and ISRFID. The screen is
     * started without asking for a result.
     */
    private void gotoMoudleRFIDSetting(int type, boolean isRFID) {
        Intent intent = new Intent(RFIDSettingActivity.this, ModuleForRFIDSettingActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("ISRFID", isRFID);
        startActivity(intent);
    }
}
