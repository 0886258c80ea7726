/*
 * Runs one equipment inspection session on screen. It reads the equipment and plan from the
 * launching Intent, loads this user's matching plans from the local inspection store, and lets the
 * user pick one when several exist. A chosen plan passes an order check (checkOrderTask) and, for
 * picks among several plans, a spacing check (checkCanCheck) before Bind loads its check items
 * into InspectItemAdapter. A failed spacing check stops before Bind, while a failed time-window
 * check inside Bind still loads the items; both set notAllowCheck and make the screen read-only
 * through setView. Answers return from the detail screen and the QR scanner through
 * onActivityResult, the progress bar is recomputed from the shared item list, a timer counts
 * seconds on the main thread, and Save writes items and plan totals through SaveResult.
 */
package com.brirador.wygljava.activity.equip;

import android.annotation.SuppressLint;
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
import android.widget.ToggleButton;

import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE;
import com.brirador.wygljava.agent.data.entity.equip.InspectTaskE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.xkw.saoma.MipcaActivityCapture;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EquipInspectItemList extends BaseActivity {
    TextView txvTitle;
    TextView tvEquipInfo;//设备详情
    ToggleButton tglOnOff;
    TextView txvOnOff;
    TextView txvSeconds;
    TextView txvEmpty;
    ProgressBar prgBar;
    ImageButton btnStop;
    LinearLayout lnlParent;
    LinearLayout lnlBottom;
    LinearLayout lnlTopBack;
    FullSizeListView lsvItem;
    Button btnSave;
    Button btnAgreeAll;
    /**
     * 浮动层对话框
     */
    AlertDialog myDialog;
    /**
     * Builder for the plan chooser; initData adds the plan adapter and the pick handler to it
     * before showing it.
     */
    AlertDialog.Builder mDialogBuilder;
    B_InspectTask_Sql bllInspectTask;

    //权限
    String taskDate;
    /**
     * Four-character flag string; initData and Bind replace null or shorter values with "0011".
     * Only characters 0 and 1 are read here: they decide Save's photo rule, the agree-all button
     * and whether ticking OK opens the detail screen.
     */
    String OperationType;

    long equipID;
    String equipCode;
    String equipName;
    InspectItemAdapter itemAdp;

    /**
     * A cancelled Timer cannot be scheduled again, so the stop/start button creates a fresh one
     * before rescheduling; onDestroy cancels whichever one is current.
     */
    Timer aTimer = new Timer();
    TimerTask task;
    /**
     * Created on the main thread, so timer tasks post through it to change SECONDS and the time
     * text on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * The plan being inspected; initData replaces it with the chosen plan, and Save fills in its
     * totals before SaveResult.
     */
    InspectPlanE PlanE = new InspectPlanE();
    /**
     * After Bind this is the same list instance the item adapter holds, so answers made through
     * the adapter are what Save sends.
     */
    List<CheckItemInspectE> lsItem = new ArrayList<>();
    /**
     * True while the clock is stopped; setView starts it running unless the screen is read-only.
     */
    boolean isStop = true;
    /**
     * Elapsed inspection seconds; Bind seeds it from the plan's saved Seconds so a resumed plan
     * keeps counting, and Save stores it back.
     */
    int SECONDS = 0;
    /**
     * Plan ID from the Intent; 0 means none was given.
     */
    long PLANID = 0;
    /**
     * 不允许修改扫码前的巡检内容
     */
    boolean notAllowCheck = false;
    /**
     * 各巡检周期的天数，用于计算前后巡检间的最小间隔
     */
    final float[] CHECK_DELAY = {0, 1, 7, 14, 15, 30, 90, 180, 360};

    /**
     * Plans found for this equipment, user and date range; checkCanCheck compares the chosen plan
     * against the others in it.
     */
    List<InspectPlanE> lsPlan = new ArrayList<>();

    /**
     * Request code for the item detail screen; its result carries Position, ItemResult and
     * ItemRemark.
     */
    private final int WIN_MODEL_REQUEST_In = 566;
    /**
     * Request code for the QR scanner; its result carries the scanned text under "result".
     */
    private final int WIN_MODEL_REQUEST_QR = 567;

    /**
     * Status holder passed into the plan and item queries and overwritten by SaveResult; a
     * negative Code means failure.
     */
    ReturnCodeE rc = new ReturnCodeE();
    /**
     * Set from app setting 11 in initData; when on, agree-all is hidden and Save skips its
     * completeness check.
     */
    private boolean isNeedScanCheckItem = false;//是否需要先扫码才能打钩
    /**
     * Holds CheckItemID values, which getView checks to decide whether a row still needs scanning.
     */
    private List<Long> lstHasScand = new ArrayList<>();//本轮已扫码成功的ID列表，扫码成功才可操作
    /**
     * CheckItemID of the row whose scan overlay was last tapped; a scanned code must match it.
     */
    private long nowScanId = 0;

    //记录第一次输入的序号
    private int firtstInputType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The store helper must exist before initData queries plans through it; initData also
        // finds the views that onResume wires up, so it has to run here, before the first
        // onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_inspect_item_list);

        bllInspectTask = new B_InspectTask_Sql(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and clearing pending handler posts keeps ticks from updating views
        // after the screen is gone.
        aTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Finds the header views and prepares the two dialogs; the remaining views are found later in
     * initData.
     */
    private void initView() {
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        txvTitle = (TextView) findViewById(R.id.txvTopTitle);
        tglOnOff = (ToggleButton) findViewById(R.id.tglOnOff);
        txvOnOff = (TextView) findViewById(R.id.txvOnOff);
        tvEquipInfo = findViewById(R.id.tv_equip_info);

        //弹出框
        myDialog = new AlertDialog.Builder(this).create();
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);

        mDialogBuilder = new AlertDialog.Builder(this);
        mDialogBuilder.setCancelable(true);
        mDialogBuilder.setTitle("选择第几次巡检");

        // Makes the equipment detail link visible when the stored company ID equals this code.
        if ("305".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
            tvEquipInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are attached on every resume, replacing the same handlers each time; btnStop,
        // btnSave and btnAgreeAll were found in initData during onCreate, which always runs first.
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvEquipInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, EquipInfo.class);
                intent.putExtra("EquipID", equipID);
                startActivity(intent);
            }
        });

        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In read-only mode the clock cannot be restarted or stopped.
                if (notAllowCheck) {
                    toastShow("只有通过扫描设备二维码才可修改！", 0);
                    return;
                }
                // Starting builds a new TimerTask and Timer that tick once a second after a
                // one-second delay; stopping cancels the Timer and leaves SECONDS as it is.
                if (isStop) {
                    btnStop.setBackgroundResource(R.drawable.equip_btn_stop);
                    isStop = false;
                    //启动计时时钟
                    task = new TimerTask() {
                        public void run() {
                            handler.post(new Runnable() {
                                public void run() {
                                    SECONDS++;
                                    txvSeconds.setText(GetTime(SECONDS));
                                }
                            });
                        }
                    };
                    aTimer = new Timer();
                    aTimer.schedule(task, 1000, 1000);
                } else {
                    btnStop.setBackgroundResource(R.drawable.equip_btn_start);
                    isStop = true;
                    //停止计时时钟
                    aTimer.cancel();
                }
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notAllowCheck) {
                    toastShow("只有通过扫描设备二维码才可修改！", 0);
                    return;
                }
                if (lsItem == null || lsItem.size() <= 0) {
                    lsItem = new ArrayList<>();
                }

                // Incomplete inspections are refused only when the equipment is marked in use and
                // scan mode is off; with max 10 and progress 7 the message reports 3 items left.
                // Equipment switched off may be saved partly done.
                if (prgBar.getMax() > prgBar.getProgress() && tglOnOff.isChecked() && !isNeedScanCheckItem) {
                    toastShow("操作失败！原因：你还需要" + (prgBar.getMax() - prgBar.getProgress()) + "项巡检！", 0);
                    return;
                }

                // When character 1 of OperationType is '1', the first checkbox item must have at
                // least one photo of kind 10 stored under its ClientID.
                if (firtstInputType != -1 && OperationType.charAt(1) == '1') {
                    B_Photo_Sql bllPhoto_Sql = new B_Photo_Sql(EquipInspectItemList.this);
                    if (bllPhoto_Sql.GetPhotoNameList(lsItem.get(firtstInputType).ClientID, (short) 10).size() == 0) {
                        toastShow("第" + (firtstInputType + 1) + "项巡检必须拍照！", 0);
                        return;
                    }
                }

                // The on/off state, end time, completed count, elapsed seconds and user go into
                // the plan so SaveResult stores them together with the items.
                PlanE.EquipStatus = tglOnOff.isChecked() ? (short) 1 : (short) 0;
                PlanE.OpEndTime = DataUtils.getNowToFormatLong();
                PlanE.CompleteCount = prgBar.getProgress();
                PlanE.Seconds = SECONDS;
                PlanE.OpUserID = LocalStoreSingleton.getInstance().getUserId();
                rc = bllInspectTask.SaveResult(lsItem, PlanE);
                if (rc.Code < 0) {
                    toastShow("操作失败！原因：" + rc.Summary, 0);
                } else {
                    toastShow("操作成功！", 0);
                    // RESULT_OK tells the caller that the save succeeded.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        btnAgreeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks every checkbox item normal through setCheckOK, which updates progress,
                // then redraws so the OK buttons show checked; text-input items are left alone.
                // lsItem is non-empty only after Bind, which also creates itemAdp.
                if (lsItem != null && !lsItem.isEmpty()) {
                    int MAX = lsItem.size();
                    for (int i = 0; i < MAX; i++) {
                        if (lsItem.get(i).InputType == 1) {
                            itemAdp.setCheckOK(i);
                        }
                    }
                    itemAdp.notifyDataSetChanged();
                }
            }
        });

        tglOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the label follows the switch; its state is read again when saving.
                setOnOffView(isChecked);
            }
        });
    }

    private void setOnOffView(boolean isChecked) {
        txvOnOff.setText(isChecked ? "在用" : "停用");
    }

    private void initData() {
        // Reads the Intent extras, finds the remaining views, starts or blocks the clock through
        // setView, then queries plans and takes one of three paths by how many were found.
        Intent rIntent = this.getIntent();
        notAllowCheck = rIntent.getBooleanExtra("NotAllowCheck", false);
        PLANID = rIntent.getLongExtra("ID", 0);
        equipID = rIntent.getLongExtra("EquipID", 0);
        equipCode = rIntent.getStringExtra("EquipCode");
        equipName = rIntent.getStringExtra("EquipName");
        taskDate = rIntent.getStringExtra("TASKDATE");
        OperationType = rIntent.getStringExtra("OperationType");
        // A missing or too-short flag string becomes "0011", so the later charAt(0) and charAt(1)
        // calls stay in range.
        if (OperationType == null || OperationType.length() < 4) {
            OperationType = "0011";
        }

        isNeedScanCheckItem = LocalStoreSingleton.getInstance().getAppSettingByIndex(11) == 1;

        txvTitle.setText("设备巡检");
        txvSeconds = (TextView) findViewById(R.id.txvSeconds);
        prgBar = (ProgressBar) findViewById(R.id.prgBar);
        btnStop = (ImageButton) findViewById(R.id.btnStop);
        lnlBottom = (LinearLayout) findViewById(R.id.lnlBottom);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnAgreeAll = (Button) findViewById(R.id.btnAgreeAll);
        lsvItem = (FullSizeListView) findViewById(R.id.lstItem);
        txvEmpty = (TextView) findViewById(R.id.txvEmpty);
        lnlParent = (LinearLayout) findViewById(R.id.lnlParent);
        // setView runs before any plan is known, so without NotAllowCheck the clock starts at
        // once.
        setView();
        //查询该设备的巡检计划
        GetListByQueryE Query = new GetListByQueryE();
        Query.OrderStr = " a.PlanIndex,a.ID";
        // Matches this equipment, this user and the task dates that getLastCurrentNextDay returns
        // for taskDate, ordered by PlanIndex then ID.
        Query.Condition = " and a.EquipID=" + equipID + "  and b.TaskUserID=" + LocalStoreSingleton.getInstance().getUserId() + " and Date(b.TaskDate) IN (" + B_InspectTask_Sql.getLastCurrentNextDay(taskDate) + ")";
        // For a read-only view of a given plan the condition is replaced, not extended, so only
        // that plan ID is matched.
        if (PLANID > 0 && notAllowCheck) {
            Query.Condition = " and a.ID=" + PLANID;
        }
        lsPlan = bllInspectTask.plan_GetByQuery(Query, rc);
        if (lsPlan != null && lsPlan.size() > 0) {
            // A single plan skips the spacing check and goes through the order check straight to
            // Bind.
            if (lsPlan.size() == 1) {
                PlanE = lsPlan.get(0);
                checkOrderTask(false);
            } else {//超过1次计划巡检
                //dialog选择，然后绑定数据
                if (PLANID > 0) {
                    for (InspectPlanE inspectPlanE : lsPlan) {
                        if (inspectPlanE.ID == PLANID) {
                            PlanE = inspectPlanE;
                            checkCanCheck(PlanE.ID);
                            break;
                        }
                    }
                } else {

                    // Otherwise the user picks a plan in a dialog, and the pick goes through the
                    // order check and then the spacing check.
                    PlanAdapter planAdp = new PlanAdapter(EquipInspectItemList.this, lsPlan);

                    mDialogBuilder.setAdapter(planAdp, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            PlanE = lsPlan.get(which);
                            LogUtil.d("---->" + PlanE);
                            checkOrderTask(true);
                        }
                    });
                    mDialogBuilder.setCancelable(true);
                    mDialogBuilder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                            toastShow(arg0 + "", 0);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                    });
                    mDialogBuilder.show();
                }
            }
        } else {
            // No plans found: confirming the reminder closes the screen.
            showConfirmDialog("提醒", "你尚未下载巡检任务或此设备暂不需巡检！", "确定", null, true, new OnDialogListener() {
                @Override
                public void confirm() {
                    finish();
                }

                @Override
                public void cancel() {

                }
            });
        }

    }

    //获取order当前项，以及判断上一项是否已经巡检
    @SuppressLint("CheckResult")
    private void checkOrderTask(boolean checkInterval) {
        // With no scheduler set, the Observable runs the store lookup synchronously on the calling
        // main thread. If the store returns a task for this plan's ScheduleID and TaskID, the
        // error path shows that task's name in a dialog without cancel that closes the screen; a
        // null result continues to checkCanCheck when checkInterval is set, otherwise straight to
        // Bind.
        Observable.create(emitter -> {
            InspectTaskE inspectTaskE = bllInspectTask.isOrderTaskNotCheckBeginByTaskNo(PlanE.ScheduleID, PlanE.TaskID);
            if (inspectTaskE != null) {
                emitter.onError(new Throwable("请按顺序先巡检 " + inspectTaskE.TaskName + " 的 " + PlanE.EquipName));
            } else {
                emitter.onNext(true);
            }
        }).subscribe(o -> {
            LogUtil.d("---->");
            if (checkInterval) {
                checkCanCheck(PlanE.ID);
            } else {
                Bind();
            }
        }, e -> {
            Log.d("TAG", "---->" + e.getMessage());

            DialogManager.getInstance().showConfirmNotCancel(mContext, e.getMessage(), "确定", "", (dialog, v) -> {
                dialog.dismiss();
                EquipInspectItemList.this.finish();
            });

        });
    }

    private void setView() {
        // Read-only: hides the bottom bar, locks the on/off switch, cancels the clock and shows
        // "00:00". Otherwise it starts the clock on the current aTimer and shows agree-all only
        // when scan mode is off.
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
            //启动计时时钟
            task = new TimerTask() {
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

            btnAgreeAll.setVisibility(isNeedScanCheckItem ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 检测巡检间隔
     *
     * @param ID
     */
    final void checkCanCheck(long ID) {
        // Looks for another plan in the list that ended too recently while the chosen plan is
        // still open (PlanStatus 0). The window is the plan's Interval in minutes when positive;
        // otherwise it is a fifth of the cycle length split among the plans, and then it applies
        // only to plans of the same cycle type.
        int PlanCount = lsPlan.size();

        int CycleTypeID = lsPlan.get(0).CycleTypeID;
        if (CycleTypeID < 0 || CycleTypeID >= CHECK_DELAY.length) {
            CycleTypeID = 0;
        }
        // Days per cycle divided by plan count, times 0.2, in milliseconds: a daily cycle (index
        // 1) with 2 plans gives 1/2*0.2 = 0.1 day = 8,640,000 ms, about 2.4 hours; weekly (index
        // 2) with 2 plans gives 0.7 day.
        double delta_time = CHECK_DELAY[CycleTypeID] / PlanCount * 0.2 * 24.0 * 3600.0 * 1000.0;
        long nowTime = Calendar.getInstance().getTimeInMillis();
        int indexCheck = -1;
        for (int i = 0; i < PlanCount; i++) {
            // Each plan's OpEndTime is parsed as yyyy-MM-dd HH:mm:ss and compared with now; the
            // first plan inside the window stops the loop.
            long itemTime = DataUtils.getDate(lsPlan.get(i).OpEndTime, "yyyy-MM-dd HH:mm:ss").getTime();
            if (lsPlan.get(i).ID != ID && PlanE.PlanStatus == 0) {
                if (PlanE.Interval > 0) {
                    // An Interval of 30 means 30*60*1000 = 1,800,000 ms must have passed since
                    // that plan ended.
                    if (nowTime - itemTime < PlanE.Interval * 60 * 1000) {
                        indexCheck = i;
                        break;
                    }
                } else if (nowTime - itemTime < delta_time && lsPlan.get(i).CycleTypeID == PlanE.CycleTypeID) {
                    indexCheck = i;
                    break;
                }
            }
        }
        // Blocking also needs app setting 79 to be 1 and the package check to be false. When
        // blocked, Bind is not called, so no items load and the screen turns read-only.
        if (indexCheck >= 0 && !GlobalApplication.getInstance().isPackageHengDaLvYou(mContext) && LocalStoreSingleton.getInstance().getAppSettingByIndex(79) == 1) {
            showConfirmDialog("提醒", "暂时不能巡检！原因：不能跟上次巡检时间间隔太近！", "确定", null, true, null);

            notAllowCheck = true;
            setView();
        } else {
            Bind();
        }
    }

    /**
     * Applies the plan's allowed time window, loads the plan's check items into a new adapter, and
     * restores the saved progress, seconds and switch state. A window failure only makes the
     * screen read-only; the items are still loaded and shown.
     */
    private void Bind() {
        if (!TextUtils.isEmpty(PlanE.DeviationBegin) && !TextUtils.isEmpty(PlanE.DeviationEnd)) {
            Date OBegin = null;
            Date OEnd = null;
            // Values longer than six characters are full date-times; shorter ones are times of
            // day, so "08:00" becomes today's date plus " 08:00".
            if (PlanE.DeviationBegin.length() > 6 && PlanE.DeviationEnd.length() > 6) {
                OBegin = DataUtils.getDate(PlanE.DeviationBegin, "yyyy-MM-dd HH:mm");
                OEnd = DataUtils.getDate(PlanE.DeviationEnd, "yyyy-MM-dd HH:mm");
            } else {
                OBegin = DataUtils.getDate(DataUtils.getNowToFormatShort() + " " + PlanE.DeviationBegin, "yyyy-MM-dd HH:mm");
                OEnd = DataUtils.getDate(DataUtils.getNowToFormatShort() + " " + PlanE.DeviationEnd, "yyyy-MM-dd HH:mm");
            }
            // Formatting now and parsing it back drops the seconds, so the window is compared to
            // the minute.
            Date Now = DataUtils.getDate(DataUtils.getNowToFormatNormal(), "yyyy-MM-dd HH:mm");
            //是否允许巡检时间之外
            if (LocalStoreSingleton.getInstance().getAppSettingByIndex(74) == 0) {
                if (Now.compareTo(OBegin) < 0 || Now.compareTo(OEnd) > 0) {
                    showConfirmDialog("提醒", "暂时不能巡检！原因：不在规定的巡检时间段内！(" + PlanE.DeviationBegin + "~" + PlanE.DeviationEnd + ")", "确定", null, true, null);

                    notAllowCheck = true;
                    setView();
                }
            } else {
                if (Now.compareTo(OBegin) < 0) {
                    showConfirmDialog("提醒", "暂时不能巡检！原因：不能早于 " + PlanE.DeviationBegin + " 巡检", "确定", null, true, null);

                    notAllowCheck = true;
                    setView();
                }
            }
        }

        // The start time is stamped on every Bind, even when the screen ends up read-only.
        PlanE.OpStartTime = DataUtils.getNowToFormatLong();

        GetListByQueryE Query = new GetListByQueryE();
        Query.Condition = " and a.InspectPlanID=" + PlanE.ID;
        Query.OrderStr = " a.ClientID asc";
        // Items of this plan in ClientID order; positions in this list are what the adapter and
        // the detail screen pass back and forth.
        lsItem = bllInspectTask.item_GetByQuery(Query, rc);

        // Finds the first checkbox item; the photo rule and the OK-click routing both use its
        // index.
        for (int i = 0; i < lsItem.size(); i++) {
            if (lsItem.get(i).InputType == 1) {
                firtstInputType = i;
                break;
            }
        }

        itemAdp = new InspectItemAdapter(EquipInspectItemList.this, lsItem, prgBar, equipName, equipCode);
        lsvItem.setAdapter(itemAdp);
        txvEmpty.setVisibility(lsItem == null || lsItem.isEmpty() ? View.VISIBLE : View.GONE);

        PlanE.CheckItemCount = lsItem.size();
        // Titles longer than 15 characters are cut to 15 plus an ellipsis.
        txvTitle.setText(PlanE.EquipName.length() > 15 ? (PlanE.EquipName.substring(0, 15) + "…") : PlanE.EquipName);
        prgBar.setMax(PlanE.CheckItemCount);
        prgBar.setProgress(PlanE.CompleteCount);
        // The clock continues from the plan's saved seconds; a running timer keeps adding to this
        // value.
        SECONDS = PlanE.Seconds;
        txvSeconds.setText(GetTime(SECONDS));
        tglOnOff.setChecked(PlanE.EquipStatus == 1);

        // The plan's own flag string replaces the one from the Intent, with the same "0011"
        // fallback.
        OperationType = PlanE.OperationType;
        if (OperationType == null || OperationType.length() < 4) {
            OperationType = "0011";
        }

        //判断是否可以巡检是否已存在异常判断
        if ((OperationType.charAt(0) == '0' && OperationType.charAt(1) == '0' || OperationType.charAt(1) == '1') && !isNeedScanCheckItem) {
            btnAgreeAll.setVisibility(View.VISIBLE);
        } else {
            btnAgreeAll.setVisibility(View.GONE);
        }
        setOnOffView(tglOnOff.isChecked());
    }


    /**
     * Formats seconds as mm:ss and adds a leading hours field only when hours are non-zero: 125
     * gives "02:05" and 3725 gives "01:02:05". Hours are not wrapped at 24, so 360000 seconds
     * prints "100:00:00".
     */
    private String GetTime(int seconds) {
        String ss, m, st;
        int s = seconds % 60;
        if (s >= 10) {
            ss = String.valueOf(s);
        } else {
            ss = "0" + String.valueOf(s);
        }

        int minute = seconds / 60;
        int f = minute % 60;
        if (f >= 10) {
            m = String.valueOf(f);
        } else {
            m = "0" + String.valueOf(f);
        }

        int hour = seconds / 3600;
        int h = hour;
        if (h >= 10) {
            st = String.valueOf(h);
        } else {
            st = "0" + String.valueOf(h);
        }

        return "00".equals(st) ? m + ":" + ss : st + ":" + m + ":" + ss;
    }

    //已巡检项(含异常)
    private int GetCompCount(List<CheckItemInspectE> lst) {
        // Counts items of either input type whose ItemResult is above 0, so normal (1) and
        // abnormal (2) both count as done; items of other input types never count.
        int cnt = 0;
        for (CheckItemInspectE t : lst) {
            if (t.InputType == 1 && t.ItemResult > 0) {
                cnt++;
            }
            if (t.InputType == 2 && t.ItemResult > 0) {
                cnt++;
            }
        }
        return cnt;
    }

    /**
     * show() has to come before setContentView because AlertDialog builds its own content on first
     * show, which would replace a layout set earlier. Tapping the box closes the dialog.
     */
    private void ShowContent(String title, String content) {
        myDialog.show();
        // 关键在下面的两行,使用window.setContentView,替换整个对话框窗口的布局
        myDialog.setContentView(R.layout.equip_dialog_content);
        Window window = myDialog.getWindow();

        TextView txvTitle = (TextView) window.findViewById(R.id.txvTitle);
        TextView txvContent = (TextView) window.findViewById(R.id.txvContent);
        LinearLayout lnlBox = (LinearLayout) window.findViewById(R.id.lnlBox);

        txvTitle.setText(title);
        txvContent.setText(content);

        lnlBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK, Position and ItemResult fall back to 0 when missing; the result and remark
        // are written into the shared list and progress is recomputed.
        if (requestCode == WIN_MODEL_REQUEST_In) {
            if (resultCode == RESULT_OK) {
                int position = data.getIntExtra("Position", 0);
                String _itemRemark = data.getStringExtra("ItemRemark");
                lsItem.get(position).ItemResult = data.getShortExtra("ItemResult", (short) 0);
                if (lsItem != null && lsItem.get(position) != null) {
                    lsItem.get(position).ItemRemark = _itemRemark;
                }

                itemAdp.progressBar.setMax(itemAdp.lst.size());
                itemAdp.progressBar.setProgress(GetCompCount(itemAdp.lst));
            } else if (resultCode == RESULT_CANCELED) {
                itemAdp.notifyDataSetChanged();
            }
        } else if (requestCode == WIN_MODEL_REQUEST_QR) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");

                // The scanner text is split on "∝" and needs at least four fields; the first must
                // parse as a long equal to nowScanId.
                String[] sArray = result.split("∝");

                if (sArray.length >= 4) {

                    try {
                        long scandId = Long.valueOf(sArray[0]);
                        if (scandId == nowScanId) {
                            // Adding the ID and redrawing hides that row's scan overlay and
                            // enables its inputs; a repeated scan only adds the ID again.
                            lstHasScand.add(nowScanId);
                            itemAdp.notifyDataSetChanged();
                        } else {
                            toastShow("该二维码与当前检查内容不匹配", 0);
                        }
                    } catch (Exception e) {
                        toastShow("二维码格式不正确:" + result, 0);
                    }
                } else {
                    toastShow("二维码格式不正确:" + result, 0);
                }


            }
        }
    }

    /**
     * 巡检项 Adapter
     */
    public class InspectItemAdapter extends ArrayAdapter<CheckItemInspectE> {

        /**
         * Same list as the activity's lsItem; progress counts run over it.
         */
        List<CheckItemInspectE> lst;
        private LayoutInflater INFLATER;
        /**
         * The activity's progress bar, updated directly whenever an answer changes.
         */
        ProgressBar progressBar;
        Context CONTEXT;
        String EName;
        String ECode;

        public InspectItemAdapter(Context context, List<CheckItemInspectE> _lst, ProgressBar prgBar, String _eName, String _eCode) {
            super(context, 0, _lst);
            lst = _lst;
            INFLATER = LayoutInflater.from(context);
            progressBar = prgBar;
            CONTEXT = context;
            EName = _eName;
            ECode = _eCode;
        }

        public List<CheckItemInspectE> getList() {
            return lst;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and holder and ignores convertView, so listeners and
            // the TextWatcher never pile up on a reused view. The row position is kept in
            // txvItemName's tag, and every listener reads it back from there.
            final ViewHolder holder = new ViewHolder();
            final CheckItemInspectE t = getItem(position);
            // Checkbox rows (InputType 1) get normal/abnormal radio buttons; text rows (InputType
            // 2) get a numeric field.
            switch (t.InputType) {
                case 1://CheckBox
                    convertView = INFLATER.inflate(R.layout.basic_list_item_equip_inspect_checkbox, parent, false);
                    convertView.setTag(R.layout.basic_list_item_equip_inspect_checkbox, holder);

                    holder.txvItemName = (TextView) convertView.findViewById(R.id.txvItemName);
                    holder.txvItemContent = (TextView) convertView.findViewById(R.id.txvItemContent);
                    holder.rdoOK = (RadioButton) convertView.findViewById(R.id.rdoOK);
                    holder.rdoBug = (RadioButton) convertView.findViewById(R.id.rdoBug);
                    holder.rdgOKBug = (RadioGroup) convertView.findViewById(R.id.rdgOKBug);
                    holder.fmlScan = (FrameLayout) convertView.findViewById(R.id.fmlScan);

                    holder.rdoOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (notAllowCheck) {
                                toastShow("只有通过扫描设备二维码才可修改！", 0);
                                return;
                            }
                            int position = (Integer) holder.txvItemName.getTag();
                            // The detail screen is needed when character 0 is '1' or character 1
                            // is '1' or higher; with "0011" OK is set directly. When character 1
                            // is exactly '1', only rows up to the first checkbox row open the
                            // screen: with "0111" and firtstInputType 0, row 0 opens it and row 3
                            // is set directly.
                            if (OperationType.charAt(0) == '1' || OperationType.charAt(1) == '1'
                                    || Integer.valueOf(String.valueOf(OperationType.charAt(1))) > 1) {
                                //巡检必须拍照
                                if (position <= firtstInputType || OperationType.charAt(1) != '1') {
                                    CheckItemInspectE gTemp = InspectItemAdapter.this.getItem(position);
                                    Intent i = new Intent(CONTEXT, EquipInspectItemAbnormal.class);
                                    i.putExtra("Position", position);
                                    i.putExtra("FirtstInputType", firtstInputType);
                                    i.putExtra("ID", gTemp.ID);
                                    i.putExtra("ClientID", gTemp.ClientID);
                                    i.putExtra("ItemName", gTemp.ItemName);
                                    i.putExtra("ItemContent", gTemp.ItemContent);
                                    i.putExtra("ItemResult", (short) 1);
                                    i.putExtra("ItemRemark", gTemp.ItemRemark);
                                    i.putExtra("EquipCode", ECode);
                                    i.putExtra("EquipName", EName);
                                    i.putExtra("OperationType", OperationType);
                                    // The item's ItemResult becomes 1 only when the screen returns
                                    // RESULT_OK; until then it keeps its old result.
                                    startActivityForResult(i, WIN_MODEL_REQUEST_In);
                                } else {
                                    setCheckOK(position);
                                }
                            } else {
                                setCheckOK(position);
                            }
                        }
                    });
                    // A long press always opens the detail screen for a normal result; returning
                    // true keeps the click handler from also running.
                    holder.rdoOK.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (notAllowCheck) {
                                toastShow("只有通过扫描设备二维码才可修改！", 0);
                                return true;
                            }
                            int position = (Integer) holder.txvItemName.getTag();
                            CheckItemInspectE gTemp = InspectItemAdapter.this.getItem(position);
                            Intent i = new Intent(CONTEXT, EquipInspectItemAbnormal.class);
                            i.putExtra("FirtstInputType", firtstInputType);//第一个输入项
                            i.putExtra("Position", position);
                            i.putExtra("ID", gTemp.ID);
                            i.putExtra("ClientID", gTemp.ClientID);
                            i.putExtra("ItemName", gTemp.ItemName);
                            i.putExtra("ItemContent", gTemp.ItemContent);
                            i.putExtra("ItemResult", (short) 1);
                            i.putExtra("ItemRemark", gTemp.ItemRemark);
                            i.putExtra("EquipCode", ECode);
                            i.putExtra("EquipName", EName);
                            i.putExtra("OperationType", OperationType);
                            startActivityForResult(i, WIN_MODEL_REQUEST_In);
                            return true;
                        }
                    });

                    holder.rdoBug.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (notAllowCheck) {
                                toastShow("只有通过扫描设备二维码才可修改！", 0);
                                return;
                            }
                            // Abnormal always goes through the detail screen; the user and time
                            // are stamped now, but ItemResult 2 is stored only when the screen
                            // returns OK.
                            int position = (Integer) holder.txvItemName.getTag();
                            CheckItemInspectE gTemp = InspectItemAdapter.this.getItem(position);
                            gTemp.OpUserID = LocalStoreSingleton.getInstance().getUserId();
                            gTemp.OpDate = DataUtils.getNowToFormatLong();
                            Intent i = new Intent(CONTEXT, EquipInspectItemAbnormal.class);
                            i.putExtra("FirtstInputType", firtstInputType);//第一个输入项
                            i.putExtra("Position", position);
                            i.putExtra("ID", gTemp.ID);
                            i.putExtra("ClientID", gTemp.ClientID);
                            i.putExtra("ItemName", gTemp.ItemName);
                            i.putExtra("ItemContent", gTemp.ItemContent);
                            i.putExtra("ItemResult", (short) 2);
                            i.putExtra("ItemRemark", gTemp.ItemRemark);
                            i.putExtra("EquipCode", ECode);
                            i.putExtra("EquipName", EName);
                            i.putExtra("OperationType", OperationType);
                            startActivityForResult(i, WIN_MODEL_REQUEST_In);
                        }
                    });

                    holder.txvItemName.setTag(position);
                    holder.txvItemName.setText(t.ItemName);

                    holder.txvItemContent.setText(t.ItemContent);
                    // Radio state is rebuilt from ItemResult: 1 is normal, 2 is abnormal, anything
                    // else is cleared.
                    if (t.ItemResult == 1) {
                        holder.rdoOK.setChecked(true);
                        holder.rdoBug.setChecked(false);
                        holder.rdgOKBug.check(holder.rdoOK.getId());
                    } else if (t.ItemResult == 2) {
                        holder.rdoOK.setChecked(false);
                        holder.rdoBug.setChecked(true);
                        holder.rdgOKBug.check(holder.rdoBug.getId());
                    } else {
                        holder.rdoOK.setChecked(false);
                        holder.rdoBug.setChecked(false);
                        holder.rdgOKBug.clearCheck();
                    }

                    //判断是否需要扫码才能巡检该项
                    boolean isNeedScan = isNeedScanCheckItem && (t.ItemResult == 0 && !lstHasScand.contains(t.CheckItemID));
                    if (isNeedScan) {
                        holder.fmlScan.setVisibility(View.VISIBLE);
                        holder.rdgOKBug.setVisibility(View.GONE);
                    } else {
                        holder.fmlScan.setVisibility(View.GONE);
                        holder.rdgOKBug.setVisibility(View.VISIBLE);
                    }
                    // Read-only mode or a pending scan disables the radios.
                    if (notAllowCheck || isNeedScan) {
                        holder.rdoOK.setEnabled(false);
                        holder.rdoBug.setEnabled(false);
                        holder.rdgOKBug.setEnabled(false);
                    } else {
                        holder.rdoOK.setEnabled(true);
                        holder.rdoBug.setEnabled(true);
                        holder.rdgOKBug.setEnabled(true);
                    }
                    break;
                case 2://EditText
                    convertView = INFLATER.inflate(R.layout.basic_list_item_equip_inspect_edittext, parent, false);
                    convertView.setTag(R.layout.basic_list_item_equip_inspect_edittext, holder);

                    holder.lnlInput = (LinearLayout) convertView.findViewById(R.id.lnlInput);
                    holder.txvItemName = (TextView) convertView.findViewById(R.id.txvItemName);
                    holder.txvItemContent = (TextView) convertView.findViewById(R.id.txvItemContent);
                    holder.txtItemValue = (EditText) convertView.findViewById(R.id.txtItemValue);
                    holder.txvMaxMin = (TextView) convertView.findViewById(R.id.txvMaxMin);
                    holder.fmlScan = (FrameLayout) convertView.findViewById(R.id.fmlScan);

                    // The saved value is filled in before the TextWatcher is attached, so this
                    // setText does not change the item.
                    if (t.ItemResult == 0) {
                        holder.txtItemValue.setText("");
                        holder.txtItemValue.setTextColor(Color.parseColor("#000000"));
                    } else {
                        holder.txtItemValue.setText(String.valueOf(t.ItemValue));
                        holder.txtItemValue.setTextColor(Color.parseColor("#ff0000"));
                    }

                    // Every edit re-derives the item: empty text gives ItemResult 0 and value 0,
                    // text that fails to parse gives value 0, and any non-empty text gives result
                    // 1 unless a range is set and missed.
                    TextWatcher watcher = new TextWatcher() {
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            int position = (Integer) holder.txvItemName.getTag();
                            CheckItemInspectE ci = InspectItemAdapter.this.getItem(position);

                            float _value = 0;
                            if (!holder.txtItemValue.getText().toString().isEmpty()) {
                                try {
                                    _value = Float.valueOf(holder.txtItemValue.getText().toString());
                                } catch (Exception err) {
                                    _value = 0;
                                }
                            }
                            ci.ItemValue = _value;
                            ci.OpUserID = LocalStoreSingleton.getInstance().getUserId();
                            ci.OpDate = DataUtils.getNowToFormatLong();
                            if (!holder.txtItemValue.getText().toString().isEmpty()) {
                                holder.txtItemValue.setTextColor(Color.parseColor("#ff0000"));
                                ci.ItemResult = (short) 1;
                                try {
                                    // A range applies when either bound parses to a non-zero
                                    // value: with MinValue "10" and MaxValue "20", entering 25
                                    // gives ItemResult 2 and a red name, while 15 gives 1. Bounds
                                    // "0" and "0" skip the check, and a bound that fails to parse
                                    // leaves the result at 1.
                                    float minValue = Float.valueOf(ci.MinValue);
                                    float maxValue = Float.valueOf(ci.MaxValue);
                                    if (minValue != 0 || maxValue != 0) {
                                        if (ci.ItemValue < minValue || ci.ItemValue > maxValue) {
                                            ci.ItemResult = (short) 2;
                                            holder.txvItemName.setTextColor(Color.parseColor("#ff0000"));
                                        } else {
                                            holder.txvItemName.setTextColor(Color.parseColor("#000000"));
                                        }
                                    }
                                } catch (Exception err) {
                                    err.printStackTrace();
                                    LogUtil.e("--->" + ci.ItemValue + "  " + ci.ItemResult);
                                }
                            } else {
                                ci.ItemResult = (short) 0;
                            }

                            // Progress is recomputed over the whole list after each keystroke.
                            progressBar.setMax(lst.size());
                            progressBar.setProgress(GetCompCount(lst));
                        }

                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        public void afterTextChanged(Editable s) {
                        }
                    };
                    holder.txtItemValue.addTextChangedListener(watcher);

                    holder.txvItemName.setTag(position);
                    holder.txvItemName.setText(t.ItemName + (t.ValueUnit != null && !t.ValueUnit.isEmpty() ? ("(" + t.ValueUnit + ")") : ""));
                    holder.txvItemContent.setText(t.ItemContent);
                    holder.txvMaxMin.setText(t.MinValue + "-" + t.MaxValue);

                    //判断是否需要扫码才能巡检该项
                    isNeedScan = isNeedScanCheckItem && (t.ItemResult == 0 && !lstHasScand.contains(t.CheckItemID));
                    // Same scan rule as checkbox rows; here the overlay replaces the input block.
                    if (isNeedScan) {
                        holder.fmlScan.setVisibility(View.VISIBLE);
                        holder.lnlInput.setVisibility(View.GONE);
                    } else {
                        holder.fmlScan.setVisibility(View.GONE);
                        holder.lnlInput.setVisibility(View.VISIBLE);
                    }

                    if (notAllowCheck || isNeedScan) {
                        holder.txtItemValue.setEnabled(false);
                    } else {
                        holder.txtItemValue.setEnabled(true);
                    }
                    break;
            }

            // In scan mode, tapping the overlay stores this row's CheckItemID in nowScanId before
            // opening the scanner, so onActivityResult can match the code to the row.
            if (isNeedScanCheckItem) {
                holder.fmlScan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (notAllowCheck) {
                            toastShow("只有通过扫描设备二维码才可操作！", 0);
                            return;
                        }
                        nowScanId = t.CheckItemID;
                        Intent intent = new Intent(EquipInspectItemList.this, MipcaActivityCapture.class);
                        startActivityForResult(intent, WIN_MODEL_REQUEST_QR);
                    }
                });
            }

            return convertView;
        }

        /**
         * 正常
         *
         * @param position
         */
        public void setCheckOK(int position) {
            // Marks the item normal with the current user and time, then recomputes progress. It
            // does not redraw the list, so callers that need the rows refreshed call
            // notifyDataSetChanged.
            CheckItemInspectE gTemp = InspectItemAdapter.this.getItem(position);
            gTemp.ItemResult = (short) 1;
            gTemp.OpUserID = LocalStoreSingleton.getInstance().getUserId();
            gTemp.OpDate = DataUtils.getNowToFormatLong();

            progressBar.setMax(lst.size());
            progressBar.setProgress(GetCompCount(lst));
        }

        private class ViewHolder {
            public TextView txvItemName;
            public TextView txvItemContent;
            public TextView txvMaxMin;
            public RadioButton rdoOK;
            public RadioButton rdoBug;
            public RadioGroup rdgOKBug;
            public EditText txtItemValue;
            public LinearLayout lnlInput;
            public FrameLayout fmlScan;
        }
    }

    /**
     * 分次巡检 Adapter
     */
    public class PlanAdapter extends ArrayAdapter<InspectPlanE> {

        private LayoutInflater INFLATER;
        Activity context;

        public PlanAdapter(Activity context, List<InspectPlanE> lst) {
            super(context, 0, lst);
            this.context = context;
            INFLATER = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows for the plan chooser dialog; unlike the item adapter it reuses convertView,
            // keeping the holder in a tag keyed by the layout ID.
            ViewHolder holder = null;
            final InspectPlanE item = getItem(position);

            if (convertView == null) {
                convertView = INFLATER.inflate(R.layout.basic_list_item_equip_inspect_plan_small, parent, false);
                holder = new ViewHolder();
                convertView.setTag(R.layout.basic_list_item_equip_inspect_plan_small, holder);

                holder.tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
                holder.tvEquipName = (TextView) convertView.findViewById(R.id.tvEquipName);
                holder.tvEquipCode = (TextView) convertView.findViewById(R.id.tvEquipCode);
                holder.tvLocation = (TextView) convertView.findViewById(R.id.tvLocation);
                holder.tvPlanStatus = (TextView) convertView.findViewById(R.id.tvPlanStatus);
                holder.tvDeviationTime = (TextView) convertView.findViewById(R.id.tvDeviationTime);
                holder.tvCycleTypeID = (TextView) convertView.findViewById(R.id.tvCycleTypeID);
                holder.tvTimeout = convertView.findViewById(R.id.tv_timeout);
            } else {
                holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_equip_inspect_plan_small);
            }

            // Rows are labelled by list order, which follows the PlanIndex, ID ordering of the
            // plan query.
            holder.tvItemName.setText("第" + (position + 1) + "次");
            holder.tvEquipCode.setText(item.EquipCode);
            holder.tvEquipName.setText(item.EquipName);
            holder.tvLocation.setText(item.Location);
            holder.tvDeviationTime.setText(item.DeviationBegin + "~" + item.DeviationEnd);
            // PlanStatus 0 shows "not inspected" in red; any other value shows "inspected" in
            // black.
            if (item.PlanStatus == 0) {
                holder.tvPlanStatus.setTextColor(Color.parseColor("#ff0000"));
                holder.tvPlanStatus.setText("未巡检");
            } else {
                holder.tvPlanStatus.setTextColor(Color.parseColor("#000000"));
                holder.tvPlanStatus.setText("已巡检");
            }

            // For this company variant the timeout mark is hidden first, then shown only when the
            // current time is past DeviationEnd.
            if (GlobalApplication.getInstance().isCompanyHuaShang()) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                LogUtil.d("--->" + item.DeviationBegin + "  " + item.DeviationEnd + "  " + simpleDateFormat.format(new Date()));
                holder.tvTimeout.setVisibility(View.GONE);
                // Both sides are compared as strings; zero-padded HH:mm:ss sorts like time, so at
                // 14:05:00 an end of "14:00" shows the mark, and a longer current string beats an
                // equal prefix.
                if (simpleDateFormat.format(new Date()).compareTo(item.DeviationEnd) > 0) {
                    holder.tvTimeout.setVisibility(View.VISIBLE);
                }
            }
            switch (item.CycleTypeID) {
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

            holder.tvCycleTypeID.setText(item.CycleName);
            return convertView;
        }

        private class ViewHolder {
            public TextView tvItemName;
            public TextView tvEquipName;
            public TextView tvEquipCode;
            public TextView tvLocation;
            public TextView tvPlanStatus;
            public TextView tvDeviationTime;
            public TextView tvCycleTypeID;
            public TextView tvTimeout;
        }
    }
}
