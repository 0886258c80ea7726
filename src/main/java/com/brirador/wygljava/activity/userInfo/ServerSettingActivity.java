/*
 * Edits one server entry: a name and up to three addresses, prefilled from stored values. Values
 * can be typed, read from a scanned QR code as 3 or 4 comma-separated fields, or chosen in
 * ServerListActivity. The title bar's right button turns the current fields into a QR code in the
 * same comma format. On first run a mask covers the form and every control except btnScan is
 * disabled. The mask lifts when a back press fades it out or when the scanner returns. Saving with
 * unchanged addresses finishes with RESULT_CANCELED; changed addresses need confirmation and
 * finish with RESULT_OK.
 */
package com.brirador.wygljava.activity.userInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.agent.data.bean.system.B_SystemServer_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.common.ServerE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.BitmapUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.popupMenu.PopupMenuWindow;
import com.xkw.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器设置页面
 */
public class ServerSettingActivity extends BaseActionBarActivity implements PopupMenuWindow.PopupMenuWindowListener {
    /**
     * Request code for the scanner. The popup callback also compares popupWindowID against it.
     */
    private static final int SCANNIN_GREQUEST_CODE = 10;
    private static final int SELECT_SERVER = 15;
    /**
     * Extra keys read from the scanner's result. RESULT holds the comma-separated text, and
     * WEB_PAGE holds a string passed to handleQrCode.
     */
    private static final String RESULT = "result";
    private static final String WEB_PAGE = "Web_page";
    private B_SystemServer_Sql bllSystemServer;
    private EditText txtName, txtServer, txtWyglServer, etV10Server;
    private Button btnScan, btnSave, btnSelect;
    private PopupMenuWindow popMenuWindow;
    private View lnlMask;
    private LinearLayout lnlServerSetting;
    private AlphaAnimation animOut;
    /**
     * Assigned only inside getServerAll, which must run before sendClickListenerByBtnText reads
     * it.
     */
    private List<ServerE> lstServer;
    private ReturnCodeE rc = new ReturnCodeE();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_server_setting);

        bllSystemServer = B_SystemServer_Sql.getInstance(this);

        initView();
        initData();
    }

    private void initView() {
        mTitleBar = (HomeTitleBar) findViewById(R.id.user_server_title);
        mTitleBar.setCenterTitle("服务器设置");
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setRightBtnVisibleXZ(View.VISIBLE);
        mTitleBar.setRightBtnTextXZ("二维码");

        txtName = (EditText) findViewById(R.id.txtName);
        txtServer = (EditText) findViewById(R.id.txtServer);
        txtWyglServer = (EditText) findViewById(R.id.txtWyglServer);
        etV10Server = (EditText) findViewById(R.id.etV10Server);
        btnScan = (Button) findViewById(R.id.btnScan);
        btnSelect = (Button) findViewById(R.id.btnSelect);
        btnSave = (Button) findViewById(R.id.btnSave);

        popMenuWindow = new PopupMenuWindow(this, new ArrayList<String[]>(), this);

        lnlServerSetting = (LinearLayout) findViewById(R.id.lnlServerSetting);
        lnlMask = findViewById(R.id.lnlMask);

        // Fades from opaque to transparent over 500 ms. Its end listener, set in onResume, leaves
        // first-run mode.
        animOut = new AlphaAnimation(1, 0);
        animOut.setDuration(500);
    }

    private void initData() {
        // First run: traversalView disables every leaf control except btnScan (see doView), so
        // scanning is the one action left on the form.
        if (LocalStoreSingleton.getInstance().getIsFirstRun()) {
            lnlMask.setVisibility(View.VISIBLE);
            traversalView(lnlServerSetting, false);
        }

        txtName.setText(Utils.getData(getApplicationContext(), "Server_ROOT_KEY"));
        // Both address fields go through getFormatAddress before they are shown; the name and the
        // v10 address are shown as stored.
        txtServer.setText(ServerE.getFormatAddress(Utils.getData(getApplicationContext(), "ServerUrl")));
        txtWyglServer.setText(ServerE.getFormatAddress(Utils.getData(getApplicationContext(), "Server_ROOT")));
        etV10Server.setText(Utils.getData(getApplicationContext(), "v10_server_url"));
    }

    @Override
    protected void onResume() {
        super.onResume();

        mTitleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
            @Override
            public void onAction() {
                // The constructor takes name, Wygl, server, v10 in that order. The string below
                // writes name, ServerAddress, WyglAddress, v10ServerAddress, which matches indices
                // 0 to 3 in serverInfoDisplay. With an empty v10 value the text ends in ",", and
                // split drops that trailing empty field, so a scan reads it as 3 fields.
                ServerE serverE = (new ServerE(txtName.getText().toString(), txtWyglServer.getText().toString(), txtServer.getText().toString(),
                        etV10Server.getText().toString())).getFormat();
                String urlMulCompany = serverE.ServerName + "," + serverE.ServerAddress + "," + serverE.WyglAddress + "," + serverE.v10ServerAddress;
                showServerQrDialog(urlMulCompany);
            }
        });

        btnScan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(ServerSettingActivity.this, MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
            }
        });

        btnSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ServerSettingActivity.this, ServerListActivity.class);
                startActivityForResult(intent, SELECT_SERVER);
            }
        });

        btnSave.setOnClickListener(view -> checkParam());

        animOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Storing false means later launches start without the mask.
                lnlMask.setVisibility(View.GONE);
                traversalView(lnlServerSetting, true);
                LocalStoreSingleton.getInstance().storeIsFirstRun(false);
            }
        });
    }

    private void checkParam() {
        if (txtName.getText().toString().trim().isEmpty()) {
            toastShow("请填写完整服务器信息", Toast.LENGTH_SHORT);
            return;
        }

        // Valid when a v10 address is given, or when both older addresses are. For example, server
        // "x", Wygl empty and v10 "y" passes; server "x" with Wygl and v10 both empty is rejected.
        if ((txtServer.getText().toString().trim().isEmpty() || txtWyglServer.getText().toString().trim().isEmpty()) && etV10Server.getText().toString().trim().isEmpty()) {
            toastShow("请填写完整服务器信息", Toast.LENGTH_SHORT);
            return;
        }

        saveServer();
    }

    /**
     * The instance initializer builds one single-element row per stored server and adds a "(当前)"
     * suffix where its address equals LocalStoreSingleton.ServerUrl. A cancel row comes last. It
     * also replaces lstServer as a side effect.
     */
    private ArrayList<String[]> getServerAll() {
        return new ArrayList<String[]>() {
            /**
             * 序列化ID
             */
            private static final long serialVersionUID = 1L;

            {
                ReturnCodeE rc = new ReturnCodeE();
                lstServer = bllSystemServer.getAllByPackageName(getPackageName().toLowerCase(), rc);

                for (int i = 0; i < lstServer.size(); i++) {
                    ServerE serverE = lstServer.get(i);
                    if (ServerE.isEquals(LocalStoreSingleton.ServerUrl, serverE.ServerAddress)) {
                        add(new String[]{serverE.ServerName + "(当前)"});
                    } else {
                        add(new String[]{serverE.ServerName});
                    }
                }
                add(new String[]{"取消"});
            }
        };
    }

    /**
     * 保存服务器操作
     */
    private void saveServer() {
        final ServerE serverE = (new ServerE(txtName.getText().toString(), txtWyglServer.getText().toString(), txtServer.getText().toString(),
                etV10Server.getText().toString())).getFormat();

        // 服务器地址都和之前一样
        if (ServerE.isEquals(serverE.ServerAddress, LocalStoreSingleton.ServerUrl)
                && ServerE.isEquals(serverE.WyglAddress, LocalStoreSingleton.Server_ROOT)
                && ServerE.isEquals(serverE.v10ServerAddress, LocalStoreSingleton.V10_SERVER_URL)) {
            // All three addresses equal the stored ones. A known entry just closes the screen; a
            // new entry, such as a renamed one, is saved, and its name becomes the stored current
            // name.
            if (bllSystemServer.getCount(serverE) > 0) {
                setResult(RESULT_CANCELED);
                finish();
            } else {
                rc = bllSystemServer.save(serverE);
                if (rc.Code < 0) {
                    toastShow("保存失败。原因：" + rc.Summary, Toast.LENGTH_SHORT);
                } else {
                    Utils.setData(getApplicationContext(), "Server_ROOT_KEY", serverE.ServerName);

                    // RESULT_CANCELED even after a successful save, so the caller sees no server
                    // change.
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        } else {
            // A changed address clears local data through logout(true) before the new server is
            // stored. Only a negative rc.Code counts as failure here.
            showConfirmDialog("警告", "更换服务器将清空手机缓存数据，确认操作？", new OnDialogListener() {
                @Override
                public void confirm() {
                    logout(true);

                    serverE.save();

                    bllSystemServer.getCount(serverE);

                    // Only this store save decides the outcome. On failure the screen stays open
                    // with its fields, even though logout(true) has already run.
                    rc = bllSystemServer.save(serverE);

                    if (rc.Code >= 0) {
                        toastShow("保存成功", Toast.LENGTH_SHORT);

                        setResult(RESULT_OK);
                        finish();
                    } else {
                        toastShow("保存失败。原因：" + rc.Summary, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    @Override
    public void sendClickListenerByBtnText(String btnText, final int popupWindowID, int btnID, int type) {
        // Every popup click first toasts the button text, whatever popup it came from.
        toastShow(btnText, Toast.LENGTH_SHORT);

        switch (popupWindowID) {
            case SCANNIN_GREQUEST_CODE:
                for (int i = 0; i < lstServer.size(); i++) {
                    ServerE serverE = lstServer.get(i);
                    // The form is filled only when the row text exactly equals a stored
                    // ServerName.
                    if (btnText.equals(serverE.ServerName)) {
                        txtName.setText(serverE.ServerName);
                        txtServer.setText(serverE.ServerAddress);
                        txtWyglServer.setText(serverE.WyglAddress);
                        etV10Server.setText(serverE.v10ServerAddress);

                        toastShow("选择成功，请点击保存", Toast.LENGTH_SHORT);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Recurses through nested groups and enables or disables only leaf views, never the groups
     * themselves.
     */
    private void traversalView(ViewGroup vg, boolean isEnable) {
        int childCount = vg.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = vg.getChildAt(i);
            if (child instanceof ViewGroup) {
                traversalView((ViewGroup) child, isEnable);
            } else {
                doView(child, isEnable);
            }
        }
    }

    private void doView(View v, boolean isEnable) {
        if (v.getId() == R.id.btnScan) {
            return;
        }
        v.setEnabled(isEnable);
    }

    private void showServerQrDialog(String urlMulCompany) {
        // 200 dp in pixels sizes both the generated bitmap and its ImageView, so the code is drawn
        // without rescaling.
        final int widthPx = Utils.dp2px(this, 200);

        Bitmap bitmapQr = BitmapUtils.getBitmapFromQrCodeStr(urlMulCompany, widthPx);

        // When no bitmap is produced, no dialog is shown.
        if (bitmapQr != null) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setBackgroundResource(R.drawable.corner_bg);
            int padding = Utils.dp2px(this, 20);
            linearLayout.setPadding(padding, padding, padding, padding);

            ImageView qrImage = new ImageView(this);
            qrImage.setScaleType(ImageView.ScaleType.FIT_XY);
            qrImage.setImageBitmap(bitmapQr);

            linearLayout.addView(qrImage, widthPx, widthPx);
            //dialog参数设置
            AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyDialogDefault).create();
            // show() comes first because showing an AlertDialog installs its own layout, which
            // would replace a content view set before it.
            dialog.show();
            dialog.setContentView(linearLayout);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In first-run mode, back starts the fade instead of leaving; the animation's end listener
        // then unlocks the form.
        if (LocalStoreSingleton.getInstance().getIsFirstRun()) {
            lnlMask.startAnimation(animOut);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCANNIN_GREQUEST_CODE) {
            // Any return from the scanner, even a cancelled one, ends first-run mode here.
            if (lnlMask.getVisibility() == View.VISIBLE) {
                lnlMask.setVisibility(View.GONE);
                traversalView(lnlServerSetting, true);
                LocalStoreSingleton.getInstance().storeIsFirstRun(false);
            }

            if (resultCode == Activity.RESULT_OK) {
                if (data.hasExtra(RESULT)) {
                    String content = data.getStringExtra(RESULT);
                    String[] servers = content.split(",");
                    serverInfoDisplay(servers, "扫描成功，请点击保存");
                } else if (data.hasExtra(WEB_PAGE)) {
                    String path = data.getStringExtra(WEB_PAGE);
                    if (path != null) {
                        //处理扫描结果
                        handleQrCode(path);
                    } else {
                        ToastUtil.show("图片路径获取失败");
                    }
                }
            }
        } else if (requestCode == SELECT_SERVER) {
            // RESULT_OK from the list means the switch is already done there, so this screen
            // forwards RESULT_OK to its own caller and closes.
            if (resultCode == Activity.RESULT_OK) {
                toastShow("保存成功", Toast.LENGTH_SHORT);

                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * 解析二维码内容并显示服务器信息
     */
    public void handleQrCode(String path) {
        if (path == null) {
            ToastUtil.show("图片格式有误");
        } else {
            String[] servers = path.split(",");
            serverInfoDisplay(servers, "选择成功，请点击保存");
        }
    }

    /**
     * Exactly 3 fields clears the v10 field and exactly 4 fills it. Any other count, such as "A,B"
     * giving 2, leaves the form untouched and shows an error toast.
     */
    private void serverInfoDisplay(String[] infoArr, String msg) {
        if (infoArr.length == 3) {
            txtName.setText(infoArr[0]);
            txtServer.setText(infoArr[1]);
            txtWyglServer.setText(infoArr[2]);
            etV10Server.setText("");
            toastShow(msg, Toast.LENGTH_SHORT);
        } else if (infoArr.length == 4) {
            txtName.setText(infoArr[0]);
            txtServer.setText(infoArr[1]);
            txtWyglServer.setText(infoArr[2]);
            etV10Server.setText(infoArr[3]);
            toastShow(msg, Toast.LENGTH_SHORT);
        } else {
            toastShow("二维码信息不正确", Toast.LENGTH_SHORT);
        }
    }
}
