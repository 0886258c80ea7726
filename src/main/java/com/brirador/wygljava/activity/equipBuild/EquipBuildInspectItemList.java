/*
 * Runs one equipment inspection session: it loads the current user's inspection plans for one
 * device and task date, picks a plan, lists that plan's check items, and saves the results
 * together with the elapsed time. onCreate calls initView and then initData, which queries plans
 * and goes to Bind either directly or through checkCanCheck. Bind loads the items into
 * InspectItemAdapter, which writes results back into the shared lsItem list and updates the shared
 * progress bar. The listeners attached in onResume then drive the session timer, the "all pass"
 * action and saving. The notAllowCheck flag and the QR scan list gate every edit, and
 * onActivityResult merges results returned by the abnormal-item screen and the QR scanner.
 */
package com.brirador.wygljava.activity.equipBuild;

import com.brirador.wygljava.activity.equip.EquipInspectItemAbnormal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brirador.core.utils.LogUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.xkw.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity holding the session state; the inner adapters read and write its fields (lsItem,
 * notAllowCheck, OperationType, firtstInputType, lstHasScand, nowScanId) directly.
 */
public class EquipBuildInspectItemList extends BaseActivity {
    LinearLayout lnlTopBack;
    TextView txvTitle;
    TextView txvSeconds;
    ProgressBar prgBar;
    ToggleButton tglOnOff;
    TextView txvOnOff;
    ImageButton btnStop;
    LinearLayout lnlBottom;
    Button btnSave;
    Button btnAgreeAll;
    FullSizeListView lsvItem;
    TextView txvEmpty;
    LinearLayout lnlParent;
    /**
     * Flag string read by character position. It falls back to "0011" whenever it is null or
     * shorter than 4, so the charAt(0) and charAt(1) calls below cannot go out of range.
     */
    String OperationType;


    /**
     * Builder for the plan chooser shown when several plans match and no plan ID was passed in.
     */
    AlertDialog.Builder dlg;


    /**
     * Request code for the abnormal-item detail screen; its result carries Position, ItemResult
     * and ItemRemark.
     */
    private final int WIN_MODEL_REQUEST_In = 0x236;
    /**
     * Request code for the QR scanner; its result string is compared with nowScanId.
     */
    private final int WIN_MODEL_REQUEST_QR = 0x237;
    EditText txtItemValue = null;
    /**
     * A java.util.Timer cannot schedule again after cancel(), so the start button creates a fresh
     * Timer each time it resumes counting.
     */
    Timer aTimer = new Timer();
    /**
     * Created on the UI thread, so the timer thread posts each tick through it to update
     * txvSeconds safely on the UI thread.
     */
    Handler handler = new Handler();
    TimerTask task;
    AlertDialog myDialog;

    /**
     * Device ID, code, name and task date all come from intent extras in initData and feed the
     * plan query and the adapter.
     */
    long equipID;
    String equipCode;
    String equipName;
    String taskDate;
    B_InspectTask_Sql bllInspectTask;
    private int selectIndex = -1;

    private int currentSelection = 0;
    InspectItemAdapter itemAdp;
    /**
     * Plan being inspected; Bind fills its start time and item count, and the save button writes
     * status, end time, progress, seconds and user into it.
     */
    InspectPlanE PlanE = new InspectPlanE();
    /**
     * Check items of PlanE; the adapter holds the same list instance, so edits made in rows reach
     * SaveResult.
     */
    List<CheckItemInspectE> lsItem = new ArrayList<CheckItemInspectE>();
    /**
     * True while the elapsed-time counter is paused.
     */
    boolean isStop = true;
    /**
     * Elapsed seconds; restored from PlanE.Seconds in Bind and incremented once per timer tick.
     */
    int SECONDS = 0;
    /**
     * Plan ID passed in the intent; 0 means none was given.
     */
    long PLANID = 0;
    /**
     * Read-only mode: every edit handler shows a toast and returns while this is true.
     */
    boolean notAllowCheck = false;
    // 按巡检周期类型取的天数
    final float[] CHECK_DELAY = new float[]{0, 1, 7, 14, 15, 30, 90, 180, 360};

    /**
     * Plans returned by the query, ordered by PlanIndex then ID; checkCanCheck compares the chosen
     * plan against the others in this list.
     */
    List<InspectPlanE> lsPlan = new ArrayList<InspectPlanE>();
    /**
     * Out-parameter filled by the data-layer calls; a negative Code means failure, and Summary
     * carries the reason.
     */
    ReturnCodeE rc = new ReturnCodeE();
    /**
     * 是否需要扫描二维码
     */
    private boolean isNeedScanCheckItem = false;
    /**
     * CheckItemIDs whose QR code has been scanned and matched; rows for those items no longer show
     * the scan overlay.
     */
    private List<Long> lstHasScand = new ArrayList<Long>();
    private long nowScanId = 0;// 当前正在检查的内容，从二维码扫描内容对照
    private int firtstInputType = -1;// 第一个选择项的位置，默认-1表示没有

    /**
     * Views must exist before initData runs, because initData calls setView and Bind, which touch
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_equip_build_inspect_item_list);

        bllInspectTask = new B_InspectTask_Sql(this);

        // 初始化控件
        initView();
        // 显示内容
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {

        // Binds only the header views here; the remaining views are looked up in initData just
        // before setView uses them.
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        txvTitle = (TextView) findViewById(R.id.txvTopTitle);
        tglOnOff = (ToggleButton) findViewById(R.id.tglOnOff);
        txvOnOff = (TextView) findViewById(R.id.txvOnOff);

        // Single dialog reused by ShowContent; it closes on back or on an outside touch.
        myDialog = new AlertDialog.Builder(this).create();
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);


        dlg = new AlertDialog.Builder(this);
        dlg.setCancelable(true);
        dlg.setTitle("选择第几次巡检");


    }

    /**
     * Listeners are attached on every resume; each set call replaces the previous listener, so
     * they do not pile up. btnStop, btnSave and btnAgreeAll were found in initData during
     * onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 点击返回
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // 点击暂停/开始
        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In read-only mode the timer cannot be started or paused.
                if (notAllowCheck) {
                    toastShow("只有通过扫描设备二维码才可修改！", Toast.LENGTH_SHORT);
                    return;
                }
                // Resumes counting: a new TimerTask ticks every second after a one-second delay,
                // and each tick is posted to the UI thread to update the display.
                if (isStop) {
                    btnStop.setBackgroundResource(R.drawable.equip_btn_stop);
                    isStop = false;
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                public void run() {
                                    SECONDS++;
                                    txvSeconds.setText(GetTime(SECONDS));
                                }
                            });
                        }
                    };

                    // Fresh Timer, because the previous one may already have been cancelled by a
                    // pause or by setView.
                    aTimer = new Timer();
                    aTimer.schedule(task, 1000, 1000);

                } else {
                    btnStop.setBackgroundResource(R.drawable.equip_btn_start);
                    isStop = true;
                    // Cancelling stops further ticks; SECONDS keeps its value, so resuming
                    // continues from it.
                    aTimer.cancel();
                }
            }
        });

        // 点击保存
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notAllowCheck) {
                    toastShow("只有通过扫描设备二维码才可修改！", Toast.LENGTH_SHORT);
                    return;
                }
                // Guarantees SaveResult gets a non-null list even when the plan has no items.
                if (lsItem == null || lsItem.size() <= 0) {
                    lsItem = new ArrayList<CheckItemInspectE>();
                }
                // Incomplete plans block saving only when the device is switched to in use and
                // scan mode is off. For example, max 5 and progress 3 shows that 2 more items are
                // needed.
                if (prgBar.getMax() > prgBar.getProgress() && tglOnOff.isChecked() && !isNeedScanCheckItem) {
                    toastShow("操作失败！原因：你还需要" + (prgBar.getMax() - prgBar.getProgress()) + "项巡检！", Toast.LENGTH_SHORT);
                    return;
                }
                // 判断第一项
                if (firtstInputType != -1 && OperationType.charAt(1) == '1' && new B_Photo_Sql(EquipBuildInspectItemList.this).GetPhotoNameList(lsItem.get(firtstInputType).ClientID, (short) 1001).size() == 0) {
                    toastShow("第" + (firtstInputType + 1) + "项巡检必须拍照！", Toast.LENGTH_SHORT);
                    return;
                }

                // Plan summary written before the save: status 1 if the toggle is on, else 0, plus
                // the end time, progress count, elapsed seconds and operator.
                PlanE.BuildStatus = tglOnOff.isChecked() ? (short) 1 : 0;
                PlanE.OpEndTime = DataUtils.getNowToFormatLong();
                PlanE.CompleteCount = prgBar.getProgress();
                PlanE.Seconds = SECONDS;
                PlanE.OpUserID = LocalStoreSingleton.getInstance().getUserId();

                // Saves the items and the plan together; only a success returns RESULT_OK to the
                // caller and closes the screen.
                rc = bllInspectTask.SaveResult(lsItem, PlanE);
                if (rc.Code < 0) {
                    toastShow("操作失败！原因：" + rc.Summary, Toast.LENGTH_SHORT);
                } else {
                    toastShow("操作成功！", Toast.LENGTH_SHORT);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        // 点击全通过
        btnAgreeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to mark when the plan has no items.
                if (lsItem == null || lsItem.isEmpty()) {
                    return;
                }
                // Marks only selection items (InputType 1) as OK; input items keep their typed
                // values and results.
                for (int i = 0, count = lsItem.size(); i < count; i++) {
                    if (lsItem.get(i).InputType == 1) {
                        itemAdp.setCheckOK(i);
                    }
                }
                // setCheckOK changes only data and progress, so the list must be redrawn for the
                // radios to show the new results.
                itemAdp.notifyDataSetChanged();
            }
        });

        //启用/停用转换事件
        tglOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Updates only the label; the toggle state itself is read when saving.
                setOnOffView(isChecked);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the timer and drops any tick already posted, so no runnable updates txvSeconds
        // after the activity is gone.
        aTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Label for the device status toggle: in use when checked, otherwise out of use.
     */
    private void setOnOffView(boolean isChecked) {
        txvOnOff.setText(isChecked ? "在用" : "停用");
    }

    /**
     * 初始化数据，显示列表
     */
    private void initData() {
        // 获取传递的值
        Intent intent = getIntent();
        // NotAllowCheck opens the screen read-only; ID selects a specific plan.
        notAllowCheck = intent.getBooleanExtra("NotAllowCheck", false);
        PLANID = intent.getLongExtra("ID", 0);
        equipID = intent.getLongExtra("EquipID", 0);
        equipCode = intent.getStringExtra("EquipCode");
        equipName = intent.getStringExtra("EquipName");
        taskDate = intent.getStringExtra("TASKDATE");

        OperationType = intent.getStringExtra("OperationType");
        // Provisional value; Bind replaces it with the chosen plan's OperationType.
        if (OperationType == null || OperationType.length() < 4) {
            OperationType = "0011";
        }


        // App setting 11 equal to 1 turns on scan mode, where each unfinished item must have its
        // QR code scanned before it can be edited.
        isNeedScanCheckItem = LocalStoreSingleton.getInstance().getAppSettingByIndex(11) == 1;

        // 标题 给个设备默认标题
        txvTitle.setText("设备巡检");

        // 内容控件
        txvSeconds = (TextView) findViewById(R.id.txvSeconds);
        prgBar = (ProgressBar) findViewById(R.id.prgBar);
        btnStop = (ImageButton) findViewById(R.id.btnStop);

        lnlBottom = (LinearLayout) findViewById(R.id.lnlBottom);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnAgreeAll = (Button) findViewById(R.id.btnAgreeAll);

        lsvItem = (FullSizeListView) findViewById(R.id.lstItem);

        txvEmpty = (TextView) findViewById(R.id.txvEmpty);
        lnlParent = (LinearLayout) findViewById(R.id.lnlParent);
        // Needs btnStop, lnlBottom, txvSeconds and btnAgreeAll, which are found just above, and
        // starts the timer unless the screen is read-only.
        setView();

        // Selects plans for this device, this user and the task date; apostrophes in taskDate are
        // doubled so the value stays inside its SQL string literal.
        GetListByQueryE entity = new GetListByQueryE();
        entity.OrderStr = " a.PlanIndex,a.ID";
        entity.Condition = " and a.BuildID=" + equipID + "  and b.TaskUserID=" + LocalStoreSingleton.getInstance().getUserId() + "" + " and Date(b.TaskDate)='" + String.valueOf(taskDate).replace("'", "''") + "'";
        // In read-only mode with a plan ID, the whole condition is replaced, so only that plan is
        // fetched, whatever its device, user or date.
        if (PLANID > 0 && notAllowCheck)// 指定了计划ID时只查询该计划
        {
            entity.Condition = " and a.ID=" + PLANID;
        }
        lsPlan = bllInspectTask.plan_GetByQuery(entity, rc);
        Log.e("TAG", "-->" + lsPlan.toString());
        // No plans found: a confirm dialog closes the screen, and nothing is bound.
        if (lsPlan == null || lsPlan.size() <= 0) {
            showConfirmDialog("提醒", "你尚未下载巡检任务或此设备暂不需巡检！", "确定", null, true, new OnDialogListener() {
                @Override
                public void confirm() {
                    finish();
                }

                @Override
                public void cancel() {
                }
            });
            return;
        }

        // A single plan goes straight to Bind and skips the interval check in checkCanCheck.
        if (lsPlan.size() == 1) {
            PlanE = lsPlan.get(0);
            Bind();
        } else {
            // With several plans and a given ID, only the plan whose ID matches is checked. If
            // none matches, nothing is bound and the list stays empty.
            if (PLANID > 0) {// 指定了计划ID时只检查对应的计划
                for (InspectPlanE plan : lsPlan) {
                    if (plan.ID == PLANID) {
                        PlanE = plan;
                        checkCanCheck(PlanE.ID);
                        break;
                    }
                }

            } else {
                // Otherwise the user picks a plan from the dialog; each row's position indexes
                // lsPlan directly.
                PlanAdapter planAdp = new PlanAdapter(this, lsPlan);
                dlg.setAdapter(planAdp, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int index) {
                        PlanE = lsPlan.get(index);
                        checkCanCheck(PlanE.ID);
                    }
                });
                dlg.setCancelable(true);
                dlg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        toastShow(String.valueOf(parent), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                dlg.show();
            }
        }

    }

    /**
     * Switches between read-only and editing mode. Read-only hides the bottom bar, disables the
     * toggle, stops the timer and shows 00:00. Editing starts the one-second counter immediately.
     */
    private void setView() {
        if (notAllowCheck) {
            btnStop.setBackgroundResource(R.drawable.equip_btn_start);
            lnlBottom.setVisibility(View.GONE);
            tglOnOff.setEnabled(false);
            aTimer.cancel();
            isStop = true;
            txvSeconds.setText(GetTime(0));
        } else {
            btnStop.setBackgroundResource(R.drawable.equip_btn_stop);
            isStop = false;
            task = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            SECONDS++;
                            txvSeconds.setText(GetTime(SECONDS));
                        }
                    });
                }
            };
            aTimer.schedule(task, 1000, 1000);
            // In scan mode "all pass" is hidden, since items must be scanned one by one.
            btnAgreeAll.setVisibility(isNeedScanCheckItem ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Blocks a plan that is too close in time to another plan of the same device. The minimum gap
     * is the cycle's day count divided by the number of plans, times 0.2, converted to
     * milliseconds. For example, cycle type 5 (30 days) with 3 plans gives 30 / 3 * 0.2 = 2 days =
     * 172,800,000 ms. Only the first plan's CycleTypeID is used, and values outside the table fall
     * back to index 0, which gives a gap of 0.
     */
    private void checkCanCheck(long planId) {
        //每个巡检计划时间间隔也不能太近
        int checkCount = lsPlan.size();
        int cycleTypeId = lsPlan.get(0).CycleTypeID;
        if (cycleTypeId < 0 || cycleTypeId >= CHECK_DELAY.length) {
            cycleTypeId = 0;
        }
        Double MillisDelays = CHECK_DELAY[cycleTypeId] / checkCount * 0.2 * 24 * 3600 * 1000;//计算巡检间隔时间
        Calendar calendar = Calendar.getInstance();
        long nowMillis = calendar.getTimeInMillis();
        int okIndex = -1;
        // For every other plan, the elapsed time since its OpEndTime is compared with the gap, but
        // only while the chosen plan's PlanStatus is 0. A positive PlanE.Interval, in minutes,
        // replaces the computed gap: 60 gives 3,600,000 ms. The first plan that is too close stops
        // the loop.
        for (int i = 0; i < checkCount; i++) {
            long getMillis = DataUtils.getDate(lsPlan.get(i).OpEndTime,
                    "yyyy-MM-dd HH:mm:ss").getTime();
            if (lsPlan.get(i).ID != planId) {
                if (PlanE.PlanStatus == 0) {
                    if (PlanE.Interval > 0) {
                        if (nowMillis - getMillis < PlanE.Interval * 60 * 1000) {
                            okIndex = i;
                            break;
                        }
                    } else if (nowMillis - getMillis < MillisDelays) {
                        okIndex = i;
                        break;
                    }
                }
            }
        }
        // The block is skipped when either GlobalApplication package check returns true.
        if (okIndex >= 0 && !GlobalApplication.getInstance().isPackageHengDaLvYou(mContext)
                && !GlobalApplication.getInstance().isYangGuangCheng(mContext)) {// 部分版本不控制巡检时间
            // When blocked, the screen turns read-only and Bind is not called, so no items are
            // loaded.
            showConfirmDialog("提醒", "暂时不能巡检！原因：不能跟上次巡检时间间隔太近！", "确定", null, true, null);
            notAllowCheck = true;
            setView();
        } else {
            Bind();
        }
    }

    /**
     * 绑定数据到控件
     */
    private void Bind() {

        // The time window applies only when both bounds are set. Each HH:mm bound is joined to
        // today's date, so with 08:00~17:30 an attempt at 18:00 falls after the end. Outside the
        // window the screen turns read-only, but the items are still loaded and shown.
        if (!TextUtils.isEmpty(PlanE.DeviationBegin) && !TextUtils.isEmpty(PlanE.DeviationEnd)) {
            Date nowTime, startTime, endTime;
            startTime = DataUtils.getDate(DataUtils.getNowToFormatShort() + " " + PlanE.DeviationBegin, "yyyy-MM-dd HH:mm");
            endTime = DataUtils.getDate(DataUtils.getNowToFormatShort() + " " + PlanE.DeviationEnd, "yyyy-MM-dd HH:mm");
            nowTime = DataUtils.getDate(DataUtils.getNowToFormatNormal(), "yyyy-MM-dd HH:mm");
            if (nowTime.compareTo(startTime) < 0 || nowTime.compareTo(endTime) > 0) {
                showConfirmDialog("提醒", "暂时不能巡检！原因：不在规定的巡检时间段内！(" + PlanE.DeviationBegin + "~" + PlanE.DeviationEnd + ")", "确定", null, true, null);
                notAllowCheck = true;
                setView();
            }
        }

        // Start time is stamped when the items are bound, not when the plan is saved.
        PlanE.OpStartTime = DataUtils.getNowToFormatLong();
        GetListByQueryE entity = new GetListByQueryE();
        // Items of the chosen plan in ClientID order; positions in this list are the positions
        // used by the adapter and by the results that come back.
        entity.Condition = " and a.InspectPlanID=" + PlanE.ID;
        entity.OrderStr = " a.ClientID asc";
        lsItem = bllInspectTask.item_GetByQuery(entity, rc);

        // Finds the index of the first selection item, which is the one the photo rule and the
        // OK-click handler treat specially; it stays -1 if there is none.
        for (int i = 0; i < lsItem.size(); i++) {
            if (lsItem.get(i).InputType == 1) {
                firtstInputType = i;
                break;
            }
        }

        // The adapter shares lsItem and prgBar, so row edits update both directly.
        itemAdp = new InspectItemAdapter(EquipBuildInspectItemList.this, lsItem, prgBar, equipName, equipCode);
        lsvItem.setAdapter(itemAdp);// 添加适配器
        txvEmpty.setVisibility(lsItem == null || lsItem.isEmpty() ? View.VISIBLE : View.GONE);
        // Item count is taken from the loaded list and becomes the progress maximum.
        PlanE.CheckItemCount = lsItem.size();

        // Names longer than 15 characters are cut to their first 15 plus an ellipsis; a
        // 20-character name shows 15 characters and "…".
        txvTitle.setText(PlanE.BuildName.length() > 15 ? (PlanE.BuildName.substring(0, 15) + "…") : PlanE.BuildName);

        prgBar.setMax(PlanE.CheckItemCount);
        prgBar.setProgress(PlanE.CompleteCount);

        // 巡检时长
        SECONDS = PlanE.Seconds;
        // The counter resumes from the seconds already saved on the plan.
        txvSeconds.setText(GetTime(SECONDS));

        tglOnOff.setChecked(PlanE.BuildStatus == 1);
        // The plan's own flag string replaces the intent value, with the same "0011" fallback.
        OperationType = PlanE.OperationType;
        if (OperationType == null || OperationType.length() < 4) {
            OperationType = "0011";
        }
        // "All pass" is shown for "00" at the start, or for any '1' in the second position, and
        // only outside scan mode. For example, "0011" and "1100" show it, while "1011" hides it.
        if ((OperationType.charAt(0) == '0' && OperationType.charAt(1) == '0' || OperationType.charAt(1) == '1') && !isNeedScanCheckItem) {
            btnAgreeAll.setVisibility(View.VISIBLE);
        } else {
            btnAgreeAll.setVisibility(View.GONE);
        }
        setOnOffView(tglOnOff.isChecked());
    }

    /**
     * Formats seconds as HH:MM:SS, dropping the hour part when it is 00. For example, 3725 gives
     * "01:02:05", while 125 gives "02:05". Each part below 10 gets a leading zero.
     */
    private String GetTime(int seconds) {
        String Result = "00:00:00";

        String S = String.valueOf(seconds % 60 >= 10 ? seconds % 60 : "0" + String.valueOf(seconds % 60));
        String M = String.valueOf(seconds / 60 % 60 >= 10 ? seconds / 60 % 60 : "0" + String.valueOf(seconds / 60 % 60));
        String H = String.valueOf(seconds / 3600 >= 10 ? seconds / 3600 : "0" + String.valueOf(seconds / 3600));
        Result = "00".equals(H) ? M + ":" + S : H + ":" + M + ":" + S;

        return Result;
    }

    /**
     * 计算已巡检的项数
     */
    private int GetCompCount(List<CheckItemInspectE> lsItem) {
        // Counts selection and input items (types 1 and 2) that have any result above 0, so
        // abnormal results count as done just like OK ones. For example, results {1, 2, 0} give 2.
        int i = 0;
        for (CheckItemInspectE t : lsItem) {
            if (t.InputType == 1 && t.ItemResult > 0) {
                i++;
            }
            if (t.InputType == 2 && t.ItemResult > 0) {
                i++;
            }
        }
        return i;
    }


    // 自定义对话框-查看内容
    private void ShowContent(String xmTitle, String Content) {

        // The dialog is shown before its content is replaced, so the custom layout is in the
        // window when its views are looked up. Tapping the box closes it.
        myDialog.show();
        myDialog.setContentView(R.layout.equip_dialog_content);
        Window window = myDialog.getWindow();

        TextView txvTitle = (TextView) window.findViewById(R.id.txvTitle);
        TextView txvContent = (TextView) window.findViewById(R.id.txvContent);
        LinearLayout lnlBox = (LinearLayout) window.findViewById(R.id.lnlBox);

        txvTitle.setText(xmTitle);
        txvContent.setText(Content);
        lnlBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == WIN_MODEL_REQUEST_In) {
            if (resultCode == RESULT_OK) {
                // Position indexes lsItem, and the returned ItemResult and remark overwrite that
                // item before progress is recounted.
                int position = data.getIntExtra("Position", 0);
                String itemRemark = data.getStringExtra("ItemRemark");
                long id = data.getLongExtra("ID", 0);
                lsItem.get(position).ItemResult = data.getShortExtra("ItemResult", (short) 0);
                if (lsItem != null && lsItem.get(position) != null)
                    lsItem.get(position).ItemRemark = itemRemark;

                // Progress is recounted from the whole list, rather than incremented, so
                // re-editing an item never counts it twice.
                itemAdp.progressBar.setMax(itemAdp.lst.size());
                itemAdp.progressBar.setProgress(GetCompCount(itemAdp.lst));
            } else if (resultCode == RESULT_CANCELED) {
                // Redraws the rows so a radio tapped before the detail screen opened shows the
                // item's unchanged result again.
                int position = data.getIntExtra("Position", 0);
                itemAdp.notifyDataSetChanged();
            }

        } else if (requestCode == WIN_MODEL_REQUEST_QR) {
            if (resultCode == RESULT_OK) {
                // Scanner text is split on "∝" and needs at least 4 fields. The first field must
                // parse as the ID of the item being scanned; a non-numeric field is caught and
                // reported as a bad format.
                String result = data.getStringExtra("result");
                String[] list = result.split("∝");
                if (list.length >= 4) {
                    try {
                        long scanId = Long.valueOf(list[0]).longValue();
                        if (scanId == nowScanId) {
                            // Recording the ID and redrawing removes that item's scan overlay and
                            // enables its controls.
                            lstHasScand.add(nowScanId);
                            itemAdp.notifyDataSetChanged();
                        } else {
                            toastShow("该二维码与当前检查内容不匹配", Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        toastShow("二维码格式不正确:" + result, Toast.LENGTH_SHORT);
                    }
                } else {
                    toastShow("二维码格式不正确:" + result, Toast.LENGTH_SHORT);
                }

            }
        }
    }

    /**
     * 巡检内容列表的适配器
     */
    public class InspectItemAdapter extends ArrayAdapter<CheckItemInspectE> {

        /**
         * Row inflater and the context used to build intents to the detail screen.
         */
        private LayoutInflater INFLATER;
        Context CONTEXT;

        /**
         * Same list instance as lsItem, so results set here are the ones saved.
         */
        List<CheckItemInspectE> lst;
        /**
         * Activity's progress bar, recalculated after each change to an item.
         */
        ProgressBar progressBar;
        String EName;
        String ECode;

        // 构造函数
        public InspectItemAdapter(Context context, List<CheckItemInspectE> l, ProgressBar pb, String eName, String eCode) {
            super(context, 0, l);
            lst = l;
            INFLATER = LayoutInflater.from(context);
            this.progressBar = pb;
            CONTEXT = context;
            this.EName = eName;
            this.ECode = eCode;
        }

        public List<CheckItemInspectE> getList() {
            return lst;
        }

        // View封装
        private class ViewHolder {
            public TextView txvItemName;
            public TextView txvItemContent;
            public RadioButton rdoOK;
            public RadioButton rdoBug;
            public RadioGroup rdgOKBug;
            public EditText txtItemValue;
            public TextView txvMaxMin;

            public LinearLayout lnlInput;
            public FrameLayout fmlScan;
        }

        /**
         * Each call inflates a fresh row for the item's InputType (1 = radios, 2 = numeric input),
         * so a row's listeners and holder belong only to that row.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = new ViewHolder();
            final CheckItemInspectE t = getItem(position);

            switch (t.InputType) {
                case 1:// 选择项
                    convertView = INFLATER.inflate(R.layout.basic_list_item_equip_inspect_checkbox, parent, false);

                    convertView.setTag(R.layout.basic_list_item_equip_inspect_checkbox, holder);

                    holder.txvItemName = (TextView) convertView.findViewById(R.id.txvItemName);
                    holder.txvItemContent = (TextView) convertView.findViewById(R.id.txvItemContent);
                    holder.rdoOK = (RadioButton) convertView.findViewById(R.id.rdoOK);
                    holder.rdoBug = (RadioButton) convertView.findViewById(R.id.rdoBug);
                    holder.rdgOKBug = (RadioGroup) convertView.findViewById(R.id.rdgOKBug);
                    holder.fmlScan = (FrameLayout) convertView.findViewById(R.id.fmlScan);

                    // OK click. When the first flag character is '1', or the second is '1' or a
                    // digit above 1, the detail screen opens with result 1. When the second is
                    // '1', items after the first selection item are marked OK directly instead.
                    // With "0011" none of these hold, so the click only marks the item OK.
                    holder.rdoOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v1) {
                            if (notAllowCheck) {
                                toastShow("只有通过扫描设备二维码才可修改！", Toast.LENGTH_SHORT);
                                return;
                            }
                            // Reads the position from the tag set when the row is filled, because
                            // the row's item is fixed to its index in lst.
                            int position = (Integer) holder.txvItemName.getTag();
                            if (OperationType.charAt(0) == '1' || OperationType.charAt(1) == '1'//需要拍照
                                    || Integer.valueOf(String.valueOf(OperationType.charAt(1))) > 1/*必填备注*/
                                    ) {
                                if (position > firtstInputType && OperationType.charAt(1) == '1') {
                                    setCheckOK(position);
                                    return;
                                }
                                CheckItemInspectE xTmp = getItem(position);
                                Intent intent = new Intent(CONTEXT, EquipInspectItemAbnormal.class);
                                intent.putExtra("Position", position);
                                intent.putExtra("FirtstInputType", firtstInputType);
                                intent.putExtra("ID", xTmp.ID);
                                intent.putExtra("ClientID", xTmp.ClientID);
                                intent.putExtra("ItemName", xTmp.ItemName);
                                intent.putExtra("ItemContent", xTmp.ItemContent);
                                intent.putExtra("ItemResult", (short) 1);
                                intent.putExtra("ItemRemark", xTmp.ItemRemark);
                                intent.putExtra("EquipCode", ECode);
                                intent.putExtra("EquipName", EName);
                                intent.putExtra("OperationType", OperationType);
                                startActivityForResult(intent, WIN_MODEL_REQUEST_In);
                            }
                            // The item is also marked OK right away; a result returned later from
                            // the detail screen overwrites it.
                            setCheckOK(position);
                        }
                    });
                    // Long press always opens the detail screen with result 1, whatever the flags
                    // say.
                    holder.rdoOK.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v1) {
                            if (notAllowCheck) {
                                toastShow("只有通过扫描设备二维码才可修改！", Toast.LENGTH_SHORT);
                                return true;
                            }
                            int position = (Integer) holder.txvItemName.getTag();
                            CheckItemInspectE t = getItem(position);
                            Intent intent = new Intent(CONTEXT, EquipInspectItemAbnormal.class);
                            intent.putExtra("FirtstInputType", firtstInputType);
                            intent.putExtra("Position", position);
                            intent.putExtra("ID", t.ID);
                            intent.putExtra("ClientID", t.ClientID);
                            intent.putExtra("ItemName", t.ItemName);
                            intent.putExtra("ItemContent", t.ItemContent);
                            intent.putExtra("ItemResult", (short) 1);
                            intent.putExtra("ItemRemark", t.ItemRemark);
                            intent.putExtra("EquipCode", ECode);
                            intent.putExtra("EquipName", EName);
                            intent.putExtra("OperationType", OperationType);
                            startActivityForResult(intent, WIN_MODEL_REQUEST_In);
                            return true;
                        }
                    });
                    // Abnormal click stamps the operator and time, then opens the detail screen
                    // with result 2. The item's ItemResult changes only when that screen returns
                    // RESULT_OK.
                    holder.rdoBug.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v1) {
                            if (notAllowCheck) {
                                toastShow("只有通过扫描设备二维码才可修改！", Toast.LENGTH_SHORT);
                                return;
                            }
                            int position = (Integer) holder.txvItemName.getTag();
                            CheckItemInspectE t = getItem(position);

                            t.OpUserID = LocalStoreSingleton.getInstance().getUserId();
                            t.OpDate = DataUtils.getNowToFormatLong();

                            Intent intent = new Intent(CONTEXT, EquipInspectItemAbnormal.class);
                            intent.putExtra("FirtstInputType", firtstInputType);
                            intent.putExtra("Position", position);
                            intent.putExtra("ID", t.ID);
                            intent.putExtra("ClientID", t.ClientID);
                            intent.putExtra("ItemName", t.ItemName);
                            intent.putExtra("ItemContent", t.ItemContent);
                            intent.putExtra("ItemResult", (short) 2);
                            intent.putExtra("ItemRemark", t.ItemRemark);
                            intent.putExtra("EquipCode", ECode);
                            intent.putExtra("EquipName", EName);
                            intent.putExtra("OperationType", OperationType);
                            startActivityForResult(intent, WIN_MODEL_REQUEST_In);

                        }
                    });

                    holder.txvItemName.setTag(position);
                    holder.txvItemName.setText(t.ItemName);
                    holder.txvItemContent.setText(t.ItemContent);


                    // Mirrors ItemResult onto the radios: 1 checks OK, 2 checks abnormal, any
                    // other value clears both.
                    if (t.ItemResult == (short) 1) {
                        holder.rdoOK.setChecked(true);
                        holder.rdoBug.setChecked(false);
                        holder.rdgOKBug.check(holder.rdoOK.getId());
                    } else if (t.ItemResult == (short) 2) {
                        holder.rdoOK.setChecked(false);
                        holder.rdoBug.setChecked(true);
                        holder.rdgOKBug.check(holder.rdoBug.getId());
                    } else {
                        holder.rdoOK.setChecked(false);
                        holder.rdoBug.setChecked(false);
                        holder.rdgOKBug.clearCheck();
                    }

                    // A row needs scanning in scan mode when it has no result yet and its
                    // CheckItemID is not in lstHasScand; the scan overlay then replaces the
                    // radios.
                    boolean needScan = isNeedScanCheckItem && t.ItemResult == 0 && !lstHasScand.contains(t.CheckItemID);
                    if (needScan) {
                        holder.fmlScan.setVisibility(View.VISIBLE);
                        holder.rdgOKBug.setVisibility(View.GONE);
                    } else {
                        holder.fmlScan.setVisibility(View.GONE);
                        holder.rdgOKBug.setVisibility(View.VISIBLE);
                    }

                    // Radios are disabled in read-only mode or until the item is scanned.
                    if (notAllowCheck || needScan) {
                        holder.rdoOK.setEnabled(false);
                        holder.rdoBug.setEnabled(false);
                        holder.rdgOKBug.setEnabled(false);
                    } else {
                        holder.rdoOK.setEnabled(true);
                        holder.rdoBug.setEnabled(true);
                        holder.rdgOKBug.setEnabled(true);
                    }

                    break;

                case 2:// 输入项

                    convertView = INFLATER.inflate(R.layout.basic_list_item_equip_inspect_edittext, parent, false);

                    convertView.setTag(R.layout.basic_list_item_equip_inspect_edittext, holder);

                    holder.lnlInput = (LinearLayout) convertView.findViewById(R.id.lnlInput);

                    holder.txvItemName = (TextView) convertView.findViewById(R.id.txvItemName);
                    holder.txvItemContent = (TextView) convertView.findViewById(R.id.txvItemContent);
                    holder.txtItemValue = (EditText) convertView.findViewById(R.id.txtItemValue);
                    holder.txvMaxMin = (TextView) convertView.findViewById(R.id.txvMaxMin);
                    holder.fmlScan = (FrameLayout) convertView.findViewById(R.id.fmlScan);

                    // An empty field in black means no result yet; a stored value is shown in red
                    // as inspected.
                    if (t.ItemResult == 0) {
                        holder.txtItemValue.setText("");
                        holder.txtItemValue.setTextColor(Color.parseColor("#000000"));//未巡检
                    } else {
                        holder.txtItemValue.setText(String.valueOf(t.ItemValue));
                        holder.txtItemValue.setTextColor(Color.parseColor("#ff0000"));//已巡检
                    }
                    // On each edit, the text is parsed as a float, and text that does not parse
                    // counts as 0. Non-empty text sets result 1, or 2 when the value is outside
                    // MinValue..MaxValue, unless both bounds are 0. For example, with bounds 10
                    // and 50, a value of 60 gives 2 and a red name. Empty text resets the result
                    // to 0.
                    TextWatcher textWatcher = new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            int position = (Integer) holder.txvItemName.getTag();
                            CheckItemInspectE t = getItem(position);

                            float value = 0;
                            if (!holder.txtItemValue.getText().toString().isEmpty()) {
                                try {
                                    value = Float.valueOf(holder.txtItemValue.getText().toString());
                                } catch (Exception ex) {
                                    value = 0;
                                }
                            }
                            t.ItemValue = value;
                            t.OpUserID = LocalStoreSingleton.getInstance().getUserId();
                            t.OpDate = DataUtils.getNowToFormatLong();
                            if (!holder.txtItemValue.getText().toString().isEmpty()) {
                                holder.txtItemValue.setTextColor(Color.parseColor("#ff0000"));//已巡检
                                t.ItemResult = (short) 1;
                                try {
                                    float fMin = Float.valueOf(t.MinValue);
                                    float fMax = Float.valueOf(t.MaxValue);
                                    // 上下限都为0时不校验范围
                                    if (fMin == 0 && fMax == 0) {
                                    } else {
                                        if (t.ItemValue < fMin || t.ItemValue > fMax) {
                                            t.ItemResult = (short) 2;
                                            holder.txvItemName.setTextColor(Color.parseColor("#ff0000"));//输入项超出范围
                                        } else {
                                            holder.txvItemName.setTextColor(Color.parseColor("#000000"));//输入项在范围
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    LogUtil.e("--->" + t.ItemValue + "  " + t.ItemResult);
                                }
                            } else {
                                t.ItemResult = (short) 0;
                            }

                            // Progress is recounted over the whole list after every keystroke.
                            progressBar.setMax(lst.size());

                            progressBar.setProgress(GetCompCount(lst));
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    };

                    // The watcher is attached after the initial setText, so filling the row does
                    // not change the item's result.
                    holder.txtItemValue.addTextChangedListener(textWatcher);
                    holder.txvItemName.setTag(position);// 记录索引
                    // Adds the unit in parentheses when there is one.
                    holder.txvItemName.setText(t.ItemName + ((t.ValueUnit == null || t.ValueUnit.isEmpty()) ? "" : ("(" + t.ValueUnit + ")")));
                    holder.txvItemContent.setText(t.ItemContent);
                    holder.txvMaxMin.setText(t.MinValue + "-" + t.MaxValue);

                    // Same scan rule as for selection rows; the input area is hidden until the
                    // item is scanned.
                    needScan = isNeedScanCheckItem && t.ItemResult == 0 && !lstHasScand.contains(t.CheckItemID);
                    if (needScan) {
                        holder.fmlScan.setVisibility(View.VISIBLE);
                        holder.lnlInput.setVisibility(View.GONE);
                    } else {
                        holder.fmlScan.setVisibility(View.GONE);
                        holder.lnlInput.setVisibility(View.VISIBLE);
                    }

                    if (notAllowCheck || needScan) {
                        holder.txtItemValue.setEnabled(false);
                    } else {
                        holder.txtItemValue.setEnabled(true);
                    }

                    break;
            }

            // In scan mode, tapping the overlay records which item is being scanned and opens the
            // scanner; onActivityResult matches the scanned ID against nowScanId.
            if (isNeedScanCheckItem) {
                holder.fmlScan.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (notAllowCheck) {
                            toastShow("只有通过扫描设备二维码才可操作！", Toast.LENGTH_SHORT);
                            return;
                        }
                        nowScanId = t.CheckItemID;
                        Intent intent = new Intent(EquipBuildInspectItemList.this, MipcaActivityCapture.class);
                        startActivityForResult(intent, WIN_MODEL_REQUEST_QR);
                    }
                });
            }


            return convertView;
        }

        /**
         * Marks one item OK, stamps the operator and time, and recounts progress. It does not
         * redraw the list, so callers that need the radios refreshed call notifyDataSetChanged.
         */
        public void setCheckOK(int position) {
            CheckItemInspectE t = getItem(position);

            t.ItemResult = (short) 1;
            t.OpUserID = LocalStoreSingleton.getInstance().getUserId();
            t.OpDate = DataUtils.getNowToFormatLong();

            progressBar.setMax(lst.size());

            progressBar.setProgress(GetCompCount(lst));
        }
    }

    /**
     * One row per plan in the chooser dialog; rows are recycled through a holder stored under the
     * row layout's ID.
     */
    public class PlanAdapter extends ArrayAdapter<InspectPlanE> {

        private LayoutInflater INFLATER;
        Activity context;

        public PlanAdapter(Activity context, List<InspectPlanE> objects) {
            super(context, 0, objects);
            this.context = context;
            INFLATER = LayoutInflater.from(context);
        }

        // View封装
        private class ViewHolder {
            public TextView tvItemName;
            public TextView tvEquipCode;
            public TextView tvEquipName;
            public TextView tvLocation;
            public TextView tvPlanStatus;
            public TextView tvDeviationTime;
            public TextView tvCycleTypeID;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            //Get the current item.
            InspectPlanE plan = getItem(position);

            //Re-use the old view, or inflate a new one.
            ViewHolder holder;
            // A recycled row reuses its holder; a new row is inflated and its views are looked up
            // once.
            if (convertView == null) {
                convertView = INFLATER.inflate(R.layout.basic_list_item_equip_inspect_plan_small, parent, false);
                holder = new PlanAdapter.ViewHolder();
                convertView.setTag(R.layout.basic_list_item_equip_inspect_plan_small, holder);
                holder.tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
                holder.tvEquipName = (TextView) convertView.findViewById(R.id.tvEquipName);
                holder.tvEquipCode = (TextView) convertView.findViewById(R.id.tvEquipCode);
                holder.tvLocation = (TextView) convertView.findViewById(R.id.tvLocation);
                holder.tvPlanStatus = (TextView) convertView.findViewById(R.id.tvPlanStatus);
                holder.tvDeviationTime = (TextView) convertView.findViewById(R.id.tvDeviationTime);
                holder.tvCycleTypeID = (TextView) convertView.findViewById(R.id.tvCycleTypeID);
            } else {
                holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_equip_inspect_plan_small);
            }

            //Populate the data into the template view using the data object
            holder.tvItemName.setText("第" + (position + 1) + "次");
            holder.tvEquipCode.setText(plan.BuildCode);
            holder.tvEquipName.setText(plan.BuildName);
            holder.tvLocation.setText(plan.Location);
            // Allowed time window of the plan, shown as begin~end.
            holder.tvDeviationTime.setText(plan.DeviationBegin + "~" + plan.DeviationEnd);
            // PlanStatus 0 is shown in red as not inspected; any other value in black as
            // inspected.
            if (plan.PlanStatus == 0) {
                holder.tvPlanStatus.setTextColor(Color.parseColor("#ff0000"));//未巡检
                holder.tvPlanStatus.setText("未巡检");
            } else {
                holder.tvPlanStatus.setTextColor(Color.parseColor("#000000"));//已巡检
                holder.tvPlanStatus.setText("已巡检");
            }

            switch (plan.CycleTypeID//巡检周期
            ) {
                case 1:
                    holder.tvCycleTypeID.setText("日");
                    break;
                case 2:
                    holder.tvCycleTypeID.setText("周");
                    break;
                case 3:
                    holder.tvCycleTypeID.setText("双周");
                    break;
                case 4:
                    holder.tvCycleTypeID.setText("半月");
                    break;
                case 5:
                    holder.tvCycleTypeID.setText("月");
                    break;
                case 6:
                    holder.tvCycleTypeID.setText("季");
                    break;
                case 7:
                    holder.tvCycleTypeID.setText("半年");
                    break;
                case 8:
                    holder.tvCycleTypeID.setText("年");
                    break;
            }
            holder.tvCycleTypeID.setText(plan.CycleName);
            return convertView;
        }
    }
}
