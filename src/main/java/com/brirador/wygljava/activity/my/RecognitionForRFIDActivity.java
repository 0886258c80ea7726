/*
 * Reads a tag, either from an audio-jack RFID reader through IvrJackService or from the phone's
 * NFC through NfcUtils, and opens the screen that matches the tag; the "ISRFID" extra chooses
 * which reader is used. Both paths fill TypeID with the first 2 characters of the tag and DataID
 * with the next 8 hex characters. gotoDetail then routes by type: to quality, park inspection,
 * equipment inspection or maintenance screens, or, for type 4, back to the caller with the ID.
 * RFID start and stop commands run on worker threads (StartTask, StopTask) and report back through
 * MainHandler, where closeType decides what a finished stop should lead to. NfcWriteTyep gates NFC
 * reads, and any detail screen returning with request code 0x19 restarts scanning.
 */
package com.brirador.wygljava.activity.my;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ivrjack.ru01.IvrJackAdapter;
import com.ivrjack.ru01.IvrJackService;
import com.ivrjack.ru01.IvrJackStatus;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.equip.EquipInspectItemList;
import com.brirador.wygljava.activity.equip.EquipMaintainPlanDetail;
import com.brirador.wygljava.activity.parkingInspect.ParkingInspectItem;
import com.brirador.wygljava.activity.quality.QualityItems;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.NfcUtils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.RadarView;
import com.xkw.saoma.MipcaActivityCapture;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecognitionForRFIDActivity extends BaseActivity implements IvrJackAdapter {

    private ImageView plugout_image;
    private LinearLayout main_llyt;
    private RadarView redarView;
    private TextView tv_connect_type;
    private ProgressBar progress_bar;

    private NfcUtils nfcUtils;
    private static final int REQUEST_FOR_PERMISSION = 1;
    public final static int QR_SCAN = 0x0f;
    public static final int GET_DATA_ID = 0x42;
    private MainHandler handler;
    private final String TAG = "RecognitionForRFIDActivity";
    private final int UPDATE = 0x0019;
    private Thread testReportThread;
    private int type = 0;
    /**
     * Meaning of the next stop result. 0x01 is set when leaving and needs no follow-up, 0x02 means
     * a tag was read and its detail screen should open, and 0x03 means the user switched scanning
     * off. It must be set before StopTask starts, because MainHandler reads it when the stop
     * reports back.
     */
    private int closeType = 0x01;
    private HomeTitleBar titleBar;
    private RelativeLayout scan_rlyt;
    private String DataID;
    private ImageView imvScan;
    private String TypeID;
    private boolean IsRFID = false;
    /**
     * This field is static, so every instance of this activity shares one reader connection.
     * onDestroy closes it and sets it back to null.
     */
    public static IvrJackService service;
    private TextView tvNote, tvNoteSS;
    private B_InspectTask_Sql bllOff;
    public static final String TYPE = "type";
    public static final String ISRFID = "ISRFID";
    private int NfcWriteTyep = -1;  //nfc的读写状态  0为空闲，-1为不处理

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_parking_rfid);
        bllOff = new B_InspectTask_Sql(this);

        initView();
        setData();
    }

    private void initView() {
        redarView = findViewById(R.id.redarView);
        main_llyt = findViewById(R.id.main_llyt);
        scan_rlyt = findViewById(R.id.scan_rlyt);
        titleBar = findViewById(R.id.a_title);
        plugout_image = findViewById(R.id.plugout_image);
        imvScan = findViewById(R.id.imvScan);
        progress_bar = findViewById(R.id.progress_bar);
        tv_connect_type = findViewById(R.id.tv_connect_type);
        tvNote = findViewById(R.id.tvNote);
        tvNoteSS = findViewById(R.id.tvNoteSS);
    }

    private void setData() {
        // Both keys match what RFIDSettingActivity puts in its intent. If the type is missing it
        // becomes 0, which gives the "NFC识别" title, and a missing flag selects NFC mode.
        type = getIntent().getIntExtra(RecognitionForRFIDActivity.TYPE, 0);
        IsRFID = getIntent().getBooleanExtra(RecognitionForRFIDActivity.ISRFID, false);
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        // The handler is created before either reader starts, because StartTask and StopTask post
        // their results to it.
        initForGetId();
        handler = new MainHandler();
        if (IsRFID) {
            initRfidMoudle();
        } else {
            initNFCMoudle();
            initIntentNFCFilter();
        }
    }

    private void initRfidMoudle() {
        // From Android 6 on, audio recording needs a permission granted at run time. If it is not
        // yet granted, creating and opening the service waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_FOR_PERMISSION);
            else {
                service = new IvrJackService(this, this, 1);
                service.open();
            }
        } else {
            service = new IvrJackService(this, this, 1);
            service.open();
        }
    }

    private void initNFCMoudle() {
        nfcUtils = new NfcUtils(this);
        try {
            // If register throws, the exception message replaces the connection text, and the
            // plug-out image is shown instead of the scanning area. Only on success is
            // NfcWriteTyep set to 0, which lets the next tag through.
            nfcUtils.register();
            redarView.start();
            NfcWriteTyep = 0;
            tv_connect_type.setText("设备已连接");
            plugout_image.setVisibility(View.GONE);
            main_llyt.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            plugout_image.setVisibility(View.VISIBLE);
            main_llyt.setVisibility(View.GONE);
            tv_connect_type.setText(e.getMessage());
        }
    }

    private void initIntentNFCFilter() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
        // Every change of the NFC adapter's state runs initNFCMoudle again. This way the scanning
        // area can come back after NFC is switched on, or show the error after it is switched off.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED) && !IsRFID) {
                    initNFCMoudle();
                }
            }
        }, mIntentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // nfcUtils is only created in NFC mode, so both here and in onPause the listener calls are
        // guarded by the mode flag.
        if (!IsRFID) {
            nfcUtils.startNfcListener();
        }
        //返回，关闭扫描
        titleBar.setCommonTopbarLeftBtnListenerFH(new HomeTitleBar.CommonTopbarLeftBtnListenerFH() {

            @Override
            public void onAction() {
                // With 0x01, MainHandler takes no action on the stop result, since the activity is
                // already finishing.
                closeType = 0x01;
                new Thread(new StopTask()).start();
                finish();
            }
        });
        //点击切换状态
        redarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The radar view works as an on/off toggle. In RFID mode, starting sends the
                // reader's start command. In NFC mode, starting only re-arms NfcWriteTyep, and
                // stopping sets it to -1 so tags are ignored.
                if (!redarView.isStart()) {
                    redarView.start();
                    if (IsRFID) {
                        new Thread(new StartTask()).start();
                    } else {
                        NfcWriteTyep = 0;
                    }
                } else {
                    closeType = 0x03;
                    redarView.close();
                    if (IsRFID) {
                        // The toggle stays disabled until MainHandler receives the stop result
                        // with closeType 0x03 and enables it again. This keeps a new start from
                        // overlapping a stop that has not finished.
                        redarView.setEnabled(false);
                        new Thread(new StopTask()).start();
                    } else {
                        NfcWriteTyep = -1;
                    }
                }
            }
        });
        //点击扫码
        imvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开扫描界面扫描条形码或二维码
                Intent openCameraIntent = new Intent(RecognitionForRFIDActivity.this, MipcaActivityCapture.class);
                startActivityForResult(openCameraIntent, QR_SCAN);
            }
        });
    }

    @Override
    public void onConnect(String deviceName) {
        plugout_image.setVisibility(View.GONE);
        main_llyt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDisconnect() {
        plugout_image.setVisibility(View.VISIBLE);
        main_llyt.setVisibility(View.GONE);
    }

    @Override
    public void onStatusChange(IvrJackStatus jackStatus) {

        switch (jackStatus) {
            case ijsDetecting:
                tv_connect_type.setText("正在检测设备");
                progress_bar.setVisibility(View.VISIBLE);
                break;
            // Once the reader is recognized, the buzzer is switched on, a test report is
            // attempted, and both the radar and reading are started without any tap from the user.
            case ijsRecognized:
                tv_connect_type.setText("设备已连接");
                progress_bar.setVisibility(View.GONE);
                plugout_image.setVisibility(View.GONE);
                main_llyt.setVisibility(View.VISIBLE);
                startBeep();

                sendTestReport(true);
                redarView.start();
                new Thread(new StartTask()).start();
                break;
            case ijsUnRecognized:
                tv_connect_type.setText("未知的设备,请重新插入设备");
                progress_bar.setVisibility(View.GONE);
                plugout_image.setVisibility(View.VISIBLE);
                main_llyt.setVisibility(View.GONE);
                sendTestReport(false);
                break;
            case ijsPlugout:
                tv_connect_type.setText("设备链接失败,请重新插入设备");
                progress_bar.setVisibility(View.GONE);
                plugout_image.setVisibility(View.VISIBLE);
                main_llyt.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!IsRFID) {
            nfcUtils.stopNfcListener();
        }
    }

    @Override
    public void onInventory(byte[] epcData) {
        // The buzzer turned on at recognition is switched off on every inventory callback, whether
        // or not the tag is accepted below.
        closeBeep();
        StringBuilder stringBuilderSpace = new StringBuilder();
        StringBuilder stringBuilderCompact = new StringBuilder();
        // Each byte becomes two uppercase hex digits. Only the spaced copy, which adds a space
        // after every 4 bytes, is used for logging. Example: the bytes 02 00 00 01 2C give
        // "020000012C", so TypeID is "02" and DataID is "0000012C".
        for (int i = 0; i < epcData.length; i++) {
            stringBuilderSpace.append(String.format("%02X", epcData[i]));
            stringBuilderCompact.append(String.format("%02X", epcData[i]));
            if ((i + 1) % 4 == 0)
                stringBuilderSpace.append(" ");
            Log.d("OMG", String.format("%02X", epcData[i]));
        }
        Log.d("OMG", stringBuilderCompact.toString());
        Log.d("OMGepc", stringBuilderSpace.toString());
        DataID = stringBuilderCompact.toString().substring(2, 10);
        TypeID = stringBuilderCompact.toString().substring(0, 2);
        Log.d("OMGDataID and TypeID", DataID + "----" + TypeID);
        // A type that is not 2 decimal digits is not one of ours: the tag is ignored and reading
        // goes on.
        if (!TypeID.matches("\\d{2}")) {
            return;
        }
        // Setting closeType to 0x02 and stopping the reader makes MainHandler close the radar and
        // call gotoDetail once the stop reports back. Reading is switched off so that no further
        // tags are reported while the detail screen opens.
        closeType = 0x02;
        new Thread(new StopTask()).start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (nfcUtils.isNfcIntent(intent)) {
            if (NfcWriteTyep == -1) {
                return;
            }
            // The listener is disarmed before the data is read, so a second tag that arrives
            // before the detail screen opens is dropped. Example: "020000012C" passes the check
            // below, while "0A0000012C" fails it and re-arms the listener.
            NfcWriteTyep = -1;
            String data = nfcUtils.readData();
            // Fewer than 10 characters cannot hold the 2-character type plus the 8-character ID,
            // and a tag whose first 10 are not a type of ours (01 to 04) and 8 hex digits is not
            // one of ours, so the listener is re-armed and the tag ignored.
            if (data.length() < 10 || !data.substring(0, 10).matches("0[1-4][0-9a-fA-F]{8}")) {
                NfcWriteTyep = 0;
                return;
            }
            DataID = data.substring(2, 10);
            TypeID = data.substring(0, 2);
            gotoDetail();
        }
    }

    private void sendTestReport(final boolean connectResult) {
        final SharedPreferences sp = getSharedPreferences("ru01", MODE_PRIVATE);
        // Skips the report once one has been stored and either it recorded success or this
        // connection failed. Trace: no stored report means it is always sent. A stored true is
        // never sent again. A stored false is sent again only on a later successful recognition.
        if (sp.getBoolean("TestReportFlag", false) && (sp.getBoolean("TestReportResult", false) || connectResult == false)) {
            return;
        }
        // Only one report thread runs at a time, and the flags are written only when
        // service.sendTestReport returns true.
        if (testReportThread != null && testReportThread.isAlive())
            return;

        testReportThread = new Thread() {
            public void run() {
                SharedPreferences.Editor editor = sp.edit();
                if (service.sendTestReport()) {
                    editor.putBoolean("TestReportFlag", true);
                    editor.putBoolean("TestReportResult", connectResult);
                    editor.commit();
                    Log.i("ru01", "send test report success");
                }
            }
        };
        testReportThread.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the audio request is handled here; any other request code goes to the superclass.
        if (requestCode != REQUEST_FOR_PERMISSION) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // an empty result means the request was cancelled
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "audio record perssion denied.", Toast.LENGTH_LONG).show();
            finish();
            return;
        } else {
            // With the permission granted, the service is created and opened the same way
            // initRfidMoudle does it directly.
            service = new IvrJackService(this, this, 1);
            service.open();
        }
    }

    @Override
    protected void onDestroy() {
        // In RFID mode, reading is stopped on a worker thread, then the shared service is closed
        // and cleared. In NFC mode nothing needs releasing here.
        if (IsRFID) {
            new Thread(new StopTask()).start();
            // the service is never created when the audio permission is denied
            if (service != null) {
                service.close();
            }
            service = null;
        }
        super.onDestroy();
    }

    class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 carries the start result, and the "scanning" toast appears only when that
            // result is 0. Message 1 carries the stop result, whose value is not read. What
            // follows a stop depends only on closeType.
            switch (msg.what) {
                case 0:
                    int startResult = (int) msg.obj;
                    if (startResult == 0)
                        toastShow("扫描中...", Toast.LENGTH_SHORT);
                    break;
                case 1:
                    switch (closeType) {
                        case 0x02:
                            redarView.close();
                            gotoDetail();
                            break;
                        case 0x03:
                            toastShow("已关闭,重新扫描请点击按钮", Toast.LENGTH_SHORT);
                            // This re-enables the toggle that was disabled in the radar click
                            // handler when the user stopped RFID scanning.
                            redarView.setEnabled(true);
                            break;
                        default:
                            break;

                    }
                    break;
            }
        }

        public MainHandler() {
            // Binding to the main looper makes handleMessage run on the UI thread. This lets it
            // touch views even though the messages are sent from worker threads.
            super(Looper.getMainLooper());
        }
    }

    class StopTask implements Runnable {
        @Override
        public void run() {
            try {
                // Passing 0x00 stops EPC reading, and StartTask passes 0x01 to start it. If the
                // call throws, the exception is only logged and no message is posted.
                int stopResult = service.setReadEpcStatus((byte) 0x00);
                handler.obtainMessage(1, stopResult).sendToTarget();
            } catch (Exception e) {
                Log.d("OMG", e.toString());
            }

        }
    }

    private void startBeep() {
        // Passing 1 turns the buzzer on and 0 turns it off. Both calls go through the shared
        // service.
        service.setBuzzerStatus((byte) 1);
    }

    private void closeBeep() {
        service.setBuzzerStatus((byte) 0);
    }

    class StartTask implements Runnable {
        @Override
        public void run() {
            try {
                int startResult = service.setReadEpcStatus((byte) 0x01);
                handler.obtainMessage(0, startResult).sendToTarget();
            } catch (Exception e) {
                Log.d("OMG", e.toString());
            }

        }
    }

    private void initForGetId() {
        // Types outside 0 to 5 leave the title unchanged. In every case, the scanning area and the
        // scan button area stay hidden until a reader connects.
        switch (type) {
            case 0:
                titleBar.setCenterTitle("NFC识别");
                break;
            case 1:
                titleBar.setCenterTitle("园区巡检");
                break;
            case 2:
                titleBar.setCenterTitle("设备巡检");
                break;
            case 3:
                titleBar.setCenterTitle("品质检查");
                break;
            case 4:
                titleBar.setCenterTitle("设备维保");
                break;
            case 5:
                titleBar.setCenterTitle("品控系统");
                break;
            default:
                break;
        }
        plugout_image.setVisibility(View.VISIBLE);
        main_llyt.setVisibility(View.GONE);
        scan_rlyt.setVisibility(View.GONE);
    }

    /**
     * DataID is read as hex and TypeID as decimal. Example: "0000012C" gives ID 300, and "02"
     * gives type 2. Tags with a type holding hex letters such as "0A" are ignored before this.
     */
    private void gotoDetail() {
        BigInteger bi = new BigInteger(DataID, 16);
        // At most 8 hex digits are possible, so the largest value, 4294967295, still fits in a
        // long.
        long ID = Long.parseLong("" + bi);
        Log.d("OMGID", "" + ID);
        Log.d("OMGTypeID", "" + TypeID);
        // Type 4 hands the tag back to the caller instead of opening a screen. The result text is
        // "@1∝" followed by the decimal ID, for example "@1∝300" for "0000012C". The result is set
        // with RESULT_OK and the activity finishes.
        if (Integer.valueOf(TypeID) == 4) {
            Intent intent = new Intent();
            intent.putExtra("result", "@1∝" + bi.toString());
            setResult(RESULT_OK, intent);
            finish();
        }
        if (Integer.valueOf(TypeID) == 3) {
            Log.d("OMG", "33333");
            String str = "";
            // The quality screen gets the point ID, cast to int, and today's date formatted as
            // yyyy-MM-dd as its plan date.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            str = df.format(new Date());
            Intent intent = new Intent(RecognitionForRFIDActivity.this, QualityItems.class);
            intent.putExtra("PointID", (int) ID);
            intent.putExtra("PlanDate", str);
            startActivityForResult(intent, 0x19);
        }

        if (Integer.valueOf(TypeID) == 1) {
            Intent intent = new Intent(RecognitionForRFIDActivity.this, ParkingInspectItem.class);
            intent.putExtra("ParkingID", ID);
            startActivityForResult(intent, 0x19);
        }
        if (Integer.valueOf(TypeID) == 2) {
            // Type 2 tags open equipment inspection, unless this screen was opened with type 4. In
            // that case the equipment's maintenance plans are looked up instead.
            if (type != 4) {
                // The plan is looked up in the local store of downloaded tasks. Without a plan
                // there, a toast is shown and no screen opens.
                InspectPlanE planE = bllOff.plan_GetByEquipID(ID, new ReturnCodeE());
                if (planE != null) {
                    Intent intent = new Intent(RecognitionForRFIDActivity.this, EquipInspectItemList.class);
                    intent.putExtra("EquipID", ID);
                    intent.putExtra("EquipCode", planE.EquipCode);
                    intent.putExtra("EquipName", planE.EquipName);
                    intent.putExtra("OperationType", planE.OperationType);
                    intent.putExtra("TASKDATE", DataUtils.getDateStrFormat(new Date(), "yyyy-MM-dd"));
                    startActivityForResult(intent, 0x19);
                } else {
                    Toast.makeText(this, "你尚未下载巡检任务或此设备暂不需巡检！", Toast.LENGTH_SHORT).show();
                    // No screen opens to re-arm NFC on its return, so it is re-armed here.
                    NfcWriteTyep = 0;
                }
            } else {
                //设备维保
                B_MaintainPlan_Sql b = new B_MaintainPlan_Sql(this);
                ReturnCodeE returnCode = new ReturnCodeE();
                // The plans are sorted by Status and then by BeginDate, both ascending, and the
                // first one is opened. If there is none, the detail screen opens without a plan
                // ID.
                List<MaintainPlanE> planEList = b.getByQuery(new GetListByQueryE(" And A.EquipID=" + ID, " A.Status asc,A.BeginDate asc"), returnCode);
                if (planEList != null && planEList.size() > 0) {
                    goDetail(planEList.get(0), true);
                } else {
                    goDetail(null, true);
                }
            }
        }
    }

    private void goDetail(MaintainPlanE planE, boolean isExample) {

        Intent intent = new Intent(this, EquipMaintainPlanDetail.class);

        if (planE != null) {
            intent.putExtra("ID", planE.ID);
        }

        // Checking is turned off only when the plan's Status parses to 2. For example, "2" gives
        // false and "1" gives true. A null plan falls back to isExample, which both callers pass
        // as true.
        intent.putExtra("IsCanCheck", planE != null && Integer.parseInt(planE.Status) == 2 ? false : isExample);
        startActivityForResult(intent, 0x19);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every detail screen is started with request code 0x19, whatever its result. When it
        // returns, the radar restarts, and then either the RFID reader starts again or NFC is
        // re-armed.
        if (requestCode == 0x19) {
            redarView.start();
            if (IsRFID) {
                new Thread(new StartTask()).start();
            } else {
                NfcWriteTyep = 0;
            }
        }
    }

}
