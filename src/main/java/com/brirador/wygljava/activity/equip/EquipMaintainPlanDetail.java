/*
 * Shows one equipment maintenance task on three swipeable pages (basic info, check items,
 * materials), lets the user fill it in while a work-hour stopwatch runs, and saves the result to
 * local tables. onCreate builds the views and asks the server for a parameter whose value picks
 * one of three material modes. initData runs when that answer arrives, when the request fails, or
 * at once when offline; it loads the plan from the intent or the local table and fills every page.
 * onResume wires the buttons: the two finish buttons validate input, saveWhenEquipStatusOn or
 * saveWhenEquipStatusOff copy the screen into PlanE, and saveOnOrOff persists it with its photos.
 * SECONDS holds the stopwatch state and is shared by the timer tasks, onStop/onStart and the save
 * methods.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.globle.BDLocationCallback;
import com.brirador.delegate.globle.Constant;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.service.ServiceAddFlowstyleW;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.warehouse.GoodsApplyAddActivity;
import com.brirador.wygljava.activity.warehouse.WarehouseOutAddAndChangeActivity;
import com.brirador.wygljava.activity.warehouse.WarehouseSelectAvtivity;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.B_ParamType;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlan;
import com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlan_Sql;
import com.brirador.wygljava.agent.data.bean.warehouse.BWarehouseAbout;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanItemE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanMaterialE;
import com.brirador.wygljava.agent.data.entity.warehouse.GoodsApplyBean;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseInOutStoreBillE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;
import com.brirador.wygljava.views.basic_views.PreImeEditText;
import com.brirador.wygljava.weex.Weex;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @function 设备维保任务
 */
public class EquipMaintainPlanDetail extends BaseActivity
{
    /**
     * Read-only labels filled from PlanE in initData. txvMaterial is the third tab header, and
     * txvEquipEmpty sits on the items page, where it shows only when the plan has no items.
     */
    private TextView txvEquipCode, txvClassCycName, txvBeginDate, txvAncestorName,
            txvLocation, txvChargeUserName, txvComment,txvPlanName ,txvEquipEmpty, txvMaterial;

    /**
     * Download button that replaces the photo grid when the plan expects photos that are not all
     * stored locally; initData decides which one shows, and its click handler is set in onResume.
     */
    private ImageButton imgDown;
    private TextView txvAdd, tvWarehouse;
    private EditText txtMaintainContent, txtRemark;
    private TextView txtManHour;
    private ImageView imvManHour;
    private TextView txvBasic, txvItem;
    private ViewPager viewPager;
    private ImageView imvCursor;
    /**
     * offSet is the left margin that centres the cursor bitmap inside one tab, bmWidth is the
     * bitmap width, and currentItem is the page the cursor last moved to; onPageSelected uses all
     * three.
     */
    private int offSet, bmWidth, currentItem;
    /**
     * Tick task for the stopwatch. Timer runs its tasks on a background thread, so each tick posts
     * its view update to handler instead of touching the view directly.
     */
    TimerTask task;
    /**
     * Created together with the activity, so its runnables run on the main thread where txtManHour
     * may be changed.
     */
    Handler handler = new Handler();
    Timer aTimer;
    /**
     * Elapsed work time in whole seconds. It is seeded from PlanE.ManHour, grows by one per timer
     * tick, gains the time spent in the background in onStart, and is turned back into hours on
     * save.
     */
    long SECONDS = 0;
    /**
     * True while the user has paused the stopwatch with imvManHour; onStart does not restart a
     * paused stopwatch.
     */
    boolean isStop = false;
    /**
     * Result of isRunningForeground taken in onStop. False means the whole app went to the
     * background, which tells onStart to add the missed seconds.
     */
    private boolean isCurrentRunningForeground = true;
    private ItemAdapter itemAdp;
    private MaterialAdapter materialAdp;
    private TextView txvAddService;

    GridImageAdapter mImageAdapter;
    MediaTakerGridView gvPhotos;
    private LinearLayout llBasicWrapper;
    NestedScrollView basicScrollView;

    private ListView lsvItem, lsvMaterial;
    private LinearLayout lnlBottom,lnlFinish,lnlUnusualFinish;
    private Bitmap cursor;
    private Animation animation;
    private B_MaintainPlan_Sql bllMaintain;
    private B_Photo_Sql bllPhoto;

    private List<MaintainPlanItemE> lstItem = new ArrayList<MaintainPlanItemE>();
    private List<MaintainPlanMaterialE> lstMaterial = new ArrayList<MaintainPlanMaterialE>();
    /**
     * Shared result holder. The local queries in initData write into it, and onHttpSuccess
     * overwrites it from each server response, so a response code that no branch handles keeps
     * whatever an earlier call left.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    /**
     * Request codes for startActivityForResult; each handled case in onActivityResult matches one
     * of these values.
     */
    private static final int SELECTMATERIAL = 0X0A;
    private final int REQUEST_CODE_ADD = 0x0b;
    private final int REQUEST_CODE_WAREHOUSE = 0x0c;
    private final int REQUEST_CODE_DETAIL = 0x0D;
    private final int ADD_SERVICE = 0x0F;

    /**
     * File kind used both to read this plan's photo names in initData and to save them in
     * saveOnOrOff, so reading and writing use the same key.
     */
    private short FILE_KIND = 90;
    /**
     * Intent extra that may carry a whole MaintainPlanE; when it is present, initData skips the
     * local lookup by ID.
     */
    public static final String EXTRA_MAINTAIN_PLAN = "EXTRA_MAINTAIN_PLAN";

    /**
     * Plan ID, read first from the ID extra and then replaced by PlanE.ID. It keys the item,
     * material and warehouse queries and is returned to the caller on save.
     */
    private long ID = 0, EquipID = 0;
    MaintainPlanE PlanE;
    /**
     * Caption for txvAddService, picked by index: 0 while the plan has no linked service order, 1
     * once ServiceID is positive.
     */
    private String[] serviceStr = new String[]{"提交报修", "查看报修"};
    /**
     * Whether the current user may edit the task, read from the IsCanCheck extra. It drives
     * setOpView, the enabled state in both adapters, the add-material button and the visibility of
     * the bottom buttons.
     */
    private boolean isCanCheck = false;
    /**
     * Network state sampled once in onCreate; getTypeData uses it to run initData at once when
     * there is no network.
     */
    private boolean isOnLine;

    /**
     * Wall-clock milliseconds when the app last went to the background. onStop sets it and onStart
     * uses it to work out the missed seconds.
     */
    private long time = Calendar.getInstance().getTime().getTime();
    private ToggleButton tglOnOff;
    private LinearLayout llLayout;
    private TextView txvEquipUnUse;
    private EditText etReason;
    private TextView tvCheckUser;
    private TextView tvCheckReason;

    /**
     * The database helpers are built before getTypeData because initData, which follows from it,
     * reads from them. The screen is filled only once initData runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_maintain_detail);
        isOnLine = PublicFunction.IsNetworkEnabled(EquipMaintainPlanDetail.this);
        bllMaintain = new B_MaintainPlan_Sql(EquipMaintainPlanDetail.this);
        bllPhoto = new B_Photo_Sql(EquipMaintainPlanDetail.this);
        initView();
        getTypeData();

    }

    /**
     * Set during the normal-finish check when any item marked done carries the current user's
     * name; the finish is refused while it is false.
     */
    boolean isItemCheck;
    /**
     * Location record for the photo grid. getLocation fills its name fields and later its address,
     * and initData hands this same instance to the grid.
     */
    LocationE locationE = new LocationE();

    /**
     * Finds all views: the tab headers, cursor and bottom buttons in the activity layout, and the
     * field views inside the three inflated pages. The pages are inflated with a null parent
     * because the pager adapter adds them to its container itself.
     */
    private void initView()
    {
        mTitleBar = (HomeTitleBar) findViewById(R.id.search_title_lay);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle("设备维保");

        txvBasic = (TextView) findViewById(R.id.txvBasic);
        txvItem = (TextView) findViewById(R.id.txvItem);
        txvMaterial = (TextView) findViewById(R.id.txvMaterial);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        imvCursor = (ImageView) findViewById(R.id.imvCursor);
        lnlUnusualFinish = (LinearLayout) findViewById(R.id.lnlUnusualFinish);
        lnlFinish = (LinearLayout) findViewById(R.id.lnlFinish);
        lnlBottom = (LinearLayout) findViewById(R.id.lnlBottom);

        LayoutInflater mLi = getLayoutInflater();
        List<View> views = new ArrayList<View>();
        View view1 = mLi.inflate(R.layout.basic_viewpager_equip_maintain_plan_detail_1, null);
        View view2 = mLi.inflate(R.layout.basic_viewpager_equip_maintain_plan_detail_2, null);
        View view3 = mLi.inflate(R.layout.basic_viewpager_equip_maintain_plan_detail_3, null);
        basicScrollView = (NestedScrollView) view1.findViewById(R.id.scrollView1);
        llBasicWrapper = (LinearLayout) view1.findViewById(R.id.ll_basic_wrapper);
        tvPhotos = (TextView) view1.findViewById(R.id.tv_photos);
        views.add(view1);
        views.add(view2);
        views.add(view3);
        // Pages stay in fixed order: 0 basic, 1 items, 2 materials. The tab clicks and the
        // validation dialogs jump to these indexes.
        ServicePagerAdapter adapter = new ServicePagerAdapter(views);
        viewPager.setAdapter(adapter);
        initCursor();

        tvCheckUser = (TextView) view1.findViewById(R.id.tv_check_user);
        tvCheckReason = (TextView) view1.findViewById(R.id.tv_check_reason);
        imgDown = (ImageButton) view1.findViewById(R.id.imgDown);
        txvEquipCode = (TextView) view1.findViewById(R.id.txvEquipCode);
        txvClassCycName = (TextView) view1.findViewById(R.id.txvClassCycName);
        txvBeginDate = (TextView) view1.findViewById(R.id.txvBeginDate);
        txvAncestorName = (TextView) view1.findViewById(R.id.txvAncestorName);
        txvLocation = (TextView) view1.findViewById(R.id.txvLocation);
        txvChargeUserName = (TextView) view1.findViewById(R.id.txvChargeUserName);
        txvComment = (TextView) view1.findViewById(R.id.txvComment);
        txvPlanName = (TextView) view1.findViewById(R.id.tv_plan_name);
        txtMaintainContent = (EditText) view1.findViewById(R.id.txtMaintainContent);
        txtRemark = (EditText) view1.findViewById(R.id.txtRemark);
        gvPhotos = (MediaTakerGridView)view1.findViewById(R.id.gvPhotos);
        txtManHour = (TextView) view1.findViewById(R.id.txtManHour);
        imvManHour = (ImageView) view1.findViewById(R.id.imvManHour);
        txvAddService = (TextView) view1.findViewById(R.id.txvAddService);
        tglOnOff = (ToggleButton) view1.findViewById(R.id.tglOnOff);
        etReason = (EditText) view1.findViewById(R.id.edtUnusualFinishReason);

        lsvItem = (ListView) view2.findViewById(R.id.lsvItem);
        txvEquipUnUse = (TextView) view2.findViewById(R.id.txvEquipUnUse);
        txvEquipEmpty = (TextView) view2.findViewById(R.id.txvEquipEmpty);

        txvAdd = (TextView) view3.findViewById(R.id.txvAdd);
        tvWarehouse = (TextView) view3.findViewById(R.id.tv_warehouse);
        llLayout = (LinearLayout) view3.findViewById(R.id.ll_layout);
        lsvMaterial = (ListView) view3.findViewById(R.id.lsvMaterial);

    }

    /**
     * Places the tab cursor under the first of three equal tabs. offSet is half the space left
     * beside the bitmap in one tab. With a 1080 px screen and a 120 px bitmap, (1080 - 360) / 6 =
     * 120, so the cursor spans 120 to 240 inside the first 360 px tab.
     */
    private void initCursor()
    {
        cursor = BitmapFactory.decodeResource(getResources(), R.drawable.cursor3);
        bmWidth = cursor.getWidth();

        DisplayMetrics dm = new DisplayMetrics();
        dm = this.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        offSet = (width - bmWidth * 3) / 6;

        imvCursor.setTranslationX(offSet);
    }

    /**
     * Fills the screen from the plan. It must run after the material mode is known, because the
     * material page is built differently for paramValue 2, 0 and 1. If no plan is found, it shows
     * a notice whose confirm button closes the activity.
     */
    private void initData()
    {
        getLocation();
        ID = getIntent().getLongExtra("ID", 0);

        isCanCheck = getIntent().getBooleanExtra("IsCanCheck", false);
        if (!getIntent().hasExtra(EXTRA_MAINTAIN_PLAN))
        {
            // Without a plan passed in the intent, the plan is looked up in the local table by its
            // ID.
            GetListByQueryE query = new GetListByQueryE(" and ID=" + ID);
            List<MaintainPlanE> planLst = bllMaintain.getByQuery(query, rc);
            if (planLst == null || planLst.isEmpty())
            {
                showConfirmDialog("提醒", "你尚未下载维保或此设备暂不需维保！", "确定",
                        null, true, new OnDialogListener()
                        {
                            public void confirm()
                            {
                                finish();
                            }

                            public void cancel()
                            {
                            }
                        });
                // Returning here leaves the rest of the screen unfilled; confirming the dialog
                // finishes the activity.
                return;
            }
            else
            {
                PlanE = planLst.get(0);
            }
        } else
        {
            PlanE = (MaintainPlanE) getIntent().getSerializableExtra(EXTRA_MAINTAIN_PLAN);
        }

        ID = PlanE.ID;

        /**
         * 基本数据
         */
        txvEquipCode.setText(PlanE.EquipCode);
        txvClassCycName.setText(PlanE.TypeName);
        txvBeginDate.setText(DataUtils.getDateTimeFormatShort(PlanE.BeginDate));
        // ManHour is stored in hours, so 1.5 becomes 5400 seconds; the int cast drops any fraction
        // of a second.
        SECONDS = (int) (PlanE.ManHour * 60 * 60);//保存小时 转秒为单位
        txtManHour.setText(GetTime(SECONDS));
        // The verifier's name and remark show only when the company check on GlobalApplication
        // passes and VerifyStatus is 2; otherwise both lines are hidden.
        if (GlobalApplication.getInstance().isCompanyGuoXin() && PlanE.VerifyStatus == 2) {
            tvCheckUser.setVisibility(View.VISIBLE);
            tvCheckReason.setVisibility(View.VISIBLE);
            tvCheckUser.setText(PlanE.VerifyUserName);
            tvCheckReason.setText(PlanE.VerifyRemark);
        } else {
            tvCheckUser.setVisibility(View.GONE);
            tvCheckReason.setVisibility(View.GONE);
        }


        txvAncestorName.setText(PlanE.AncestorName);
        txvLocation.setText(PlanE.Location);
        txvChargeUserName.setText(PlanE.ChargeUserName);
        txvComment.setText(PlanE.Comment);

        /**
         * PlanName 计划名称
         */
        txvPlanName.setText(PlanE.PlanName);
        txtMaintainContent.setText(PlanE.MaintainContent);
        txtRemark.setText(PlanE.Remark);
        mTitleBar.setCenterTitle(PlanE.EquipName);
        txvAddService.setText(serviceStr[PlanE.ServiceID > 0 ? 1 : 0]);
        // Toggle on means the equipment is in use (EquipStatus 1). The not-in-use label on the
        // items page shows for any other status.
        tglOnOff.setChecked(PlanE.EquipStatus == 1);
        txvEquipUnUse.setVisibility(PlanE.EquipStatus==1?View.GONE:View.VISIBLE);
        etReason.setText(PlanE.UnusualFinishReason);

        // The tick task is built here, but only setOpView schedules it, and only when the task is
        // editable.
        task = new TimerTask()
        {
            public void run()
            {
                handler.post(new Runnable()
                {
                    public void run()
                    {
                        SECONDS++;
                        txtManHour.setText(GetTime(SECONDS));
                    }
                });
            }
        };
        // Any earlier Timer is cancelled before it is replaced, so its thread stops if initData
        // runs a second time.
        if (aTimer != null)
            aTimer.cancel();
        aTimer = new Timer();

        List<String> fileLst = bllPhoto.GetPhotoNameList(PlanE.ID, FILE_KIND);

        /**
         * 照片
         */
        mImageAdapter = new GridImageAdapter(this);
        gvPhotos.setMeidaAdapter(this,true,true,false,false,3,mImageAdapter,1,locationE,false);
        // Local photos are shown only when their count equals FileCount. If the plan expects
        // photos and the counts differ, for example 2 local against 3 expected, the grid and its
        // label are hidden and the download button is offered instead. With FileCount 0 the grid
        // stays, empty.
        if (fileLst.size() > 0 && fileLst.size() == PlanE.FileCount)
        {
            mImageAdapter.addItems(fileLst);
            mImageAdapter.notifyDataSetChanged();
        } else if (PlanE.FileCount > 0)
        {
            imgDown.setVisibility(View.VISIBLE);
            gvPhotos.setVisibility(View.GONE);
            tvPhotos.setVisibility(View.GONE);
        }

        // Items come from the plan object when it already carries them. Otherwise they are read
        // from the local item table in ItemOrderID order, up to 9999 rows, and appended to
        // PlanE.ItemList, which the adapter then wraps directly.
        if (PlanE.ItemList.size() == 0)
        {
            GetListByQueryE query = new GetListByQueryE();
            query.Condition = " and MaintainPlanID=" + ID;
            query.PageIndex = 0;
            query.PageSize = 9999;
            query.OrderStr = " a.ItemOrderID asc";
            lstItem = bllMaintain.getByQuery_Item(query, rc);
            for (MaintainPlanItemE e : lstItem) PlanE.ItemList.add(e);
        }
        itemAdp = new ItemAdapter(this, PlanE.ItemList);
        lsvItem.setAdapter(itemAdp);
        txvEquipEmpty.setVisibility(PlanE.ItemList.isEmpty()? View.VISIBLE:View.GONE);
        // Called after setAdapter, so its refresh applies the enabled state to the radio buttons
        // of every row.
        itemAdp.setOpView(isCanCheck);

        /**
         * 仓库添加
         */
        if (paramValue == 2)
        {
            // Mode 2: the material page lists goods-apply bills from the server for the stored
            // warehouse. With no warehouse stored, only a prompt is shown and no request is sent.
            llLayout.setVisibility(View.VISIBLE);
            tvWarehouse.setVisibility(View.VISIBLE);
            setInputStoreAdapter();
            if (LocalStoreSingleton.getInstance().getWarehouseID() != 0)
            {
                if (!TextUtils.isEmpty(LocalStoreSingleton.getInstance().getWarehouseName()))
                {
                    tvWarehouse.setText(LocalStoreSingleton.getInstance().getWarehouseName());
                }
                getListData();
            } else
            {
                tvWarehouse.setText("请先选择仓库");
            }
        }
        else if (paramValue == 0)
        {
            // Mode 0: the same pattern, but it lists out-store bills.
            llLayout.setVisibility(View.VISIBLE);
            tvWarehouse.setVisibility(View.VISIBLE);
            setOutStoreAdapter();
            if (LocalStoreSingleton.getInstance().getWarehouseID() != 0)
            {
                if (!TextUtils.isEmpty(LocalStoreSingleton.getInstance().getWarehouseName()))
                {
                    tvWarehouse.setText(LocalStoreSingleton.getInstance().getWarehouseName());
                }
                getOutStoreList();
            } else
            {
                tvWarehouse.setText("请先选择仓库");
            }
        } else if (paramValue == 1)
        {
            // Mode 1: no warehouse. Materials come from the local table into PlanE.MaterialList
            // and are edited in place through MaterialAdapter. In the other two modes materialAdp
            // stays null.
            llLayout.setVisibility(View.GONE);
            tvWarehouse.setVisibility(View.GONE);
            GetListByQueryE query = new GetListByQueryE();
            query.Condition = " and MaintainPlanID=" + ID;
            query.PageIndex = 0;
            query.PageSize = 9999;
            lstMaterial = bllMaintain.getByQuery_Material(query, rc);
            for (MaintainPlanMaterialE e : lstMaterial) PlanE.MaterialList.add(e);
            materialAdp = new MaterialAdapter(this, PlanE.MaterialList);
            lsvMaterial.setAdapter(materialAdp);
            materialAdp.setOpView(isCanCheck);
        }

        // setOpView uses mImageAdapter, aTimer and task created above, so this call must stay
        // after them.
        setOpView(isCanCheck);
        if (isCanCheck)
        {
            lnlBottom.setVisibility(View.VISIBLE);
        } else
        {
            lnlBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the basic page between editing and viewing. The service button stays usable when
     * read-only if an order is linked, so that order can still be opened. When editable, the
     * stopwatch starts after one second and ticks once a second; when read-only, the add-photo
     * tile is removed and the grid becomes view-only.
     */
    private void setOpView(boolean isCanCheck)
    {
        txvAddService.setEnabled(isCanCheck || PlanE.ServiceID > 0);
        tglOnOff.setEnabled(isCanCheck);

        if (isCanCheck) {
            LogUtil.d("timer---->setOpView");
            aTimer.schedule(task, 1000, 1000);
            //定时1000ms
        }
        else
        {
            mImageAdapter.RemoveAddPhoto();
            mImageAdapter.notifyDataSetChanged();
            gvPhotos.setIsJustView(true);
        }
        imvManHour.setEnabled(isCanCheck);
        txtMaintainContent.setEnabled(isCanCheck);
        txtRemark.setEnabled(isCanCheck);
    }

    /**
     * Main-thread handler used only to delay showing the keyboard.
     */
    private Handler mHandler = new Handler();

    /**
     * Focuses the field, then asks the input method to show the keyboard 200 ms later. The delay
     * lets the dialog dismissal and the page switch, queued just before the call, take effect
     * first.
     */
    final void showSoftInputFromWindow(final EditText editText)
    {
        //  获取焦点
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // 弹出软键盘
        mHandler.postDelayed(new Runnable()
        {
            public void run()
            {
                InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);}
        }, 200);
    }

    /**
     * Attaches the click, page, toggle and scroll listeners. This runs on every resume; the
     * setters used here replace the previous listener rather than adding another one.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // Abnormal finish. The checks run in order, and any failure stops the submit: task already
        // completed (Status "2"); a reason required when operation flag 2 is "1"; a photo required
        // when flag 3 is "1"; a maintenance record required when the equipment is out of use.
        lnlUnusualFinish.setOnClickListener(new OnNoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {

                if ("2".equals(PlanE.Status)) {
                    DialogManager.getInstance().showWOConfirmDialog(mContext,
                            "当前任务已完成，请勿提交结果", "好",
                            (dialog, v1) -> dialog.dismiss()).setCanceledOnTouchOutside(false);
                } else {

                    if (PlanE.getOperationTypeByIndex(2).equals("1")
                            && TextUtils.isEmpty(etReason.getText().toString().trim()))
                    {
                        DialogManager.getInstance().showWOConfirmDialog(mContext,
                                "请在基本信息页输入原因，再点击“异常完成”按钮提交结果", "好",
                                (dialog, v1) -> {
                                    dialog.dismiss();
                                    viewPager.setCurrentItem(0);
                                    showSoftInputFromWindow(etReason);
                                }).setCanceledOnTouchOutside(false);

                        return;
                    }
                    if (PlanE.getOperationTypeByIndex(3).equals("1")
                            && mImageAdapter.getFileNames().isEmpty())
                    {
                        DialogManager.getInstance().showWOConfirmDialog(mContext,
                                "请在基本信息页上传照片，再提交结果", "确定",
                                (dialog, v1) -> {
                                    dialog.dismiss();
                                    viewPager.setCurrentItem(0);
                                    // Scrolls to where the photo grid sits. Wrapper height minus
                                    // grid height is the grid's top when the grid is the wrapper's
                                    // last child. The 200 ms delay lets the page switch happen
                                    // first.
                                    basicScrollView.postDelayed(() -> basicScrollView.scrollTo(0, llBasicWrapper.getHeight() - gvPhotos.getHeight()), 200);
                                }).setCanceledOnTouchOutside(false);

                        return;
                    }
                    if (PlanE.EquipStatus != 1 && txtMaintainContent.getText().toString().trim().isEmpty())
                    {
                        toastShow("请输入维护记录！", Toast.LENGTH_SHORT);
                        return;
                    }
                    // An abnormal finish ends the task whatever the state of the items: Status 2
                    // with FinishStatus 2.
                    PlanE.Status = "2";
                    PlanE.FinishStatus = "2";
                    PlanE.UnusualFinishReason = etReason.getText().toString().trim();
                    // The save path depends on the toggle. In use keeps items, materials and
                    // hours; out of use marks every item done and records zero hours.
                    if (PlanE.EquipStatus == 1)
                        saveWhenEquipStatusOn();
                    else
                        saveWhenEquipStatusOff();
                }
            }
        });
        // Normal finish. It checks operation flags 0 (reason) and 1 (photo) instead of 2 and 3,
        // then derives the status from the items.
        lnlFinish.setOnClickListener(new OnNoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {

                if ("2".equals(PlanE.Status)) {
                    DialogManager.getInstance().showWOConfirmDialog(mContext,
                            "当前任务已完成，请勿提交结果", "好",
                            (dialog, v1) -> dialog.dismiss()).setCanceledOnTouchOutside(false);
                } else {

                    if (PlanE.getOperationTypeByIndex(0).equals("1")
                            && TextUtils.isEmpty(etReason.getText().toString().trim()))
                    {
                        DialogManager.getInstance().showWOConfirmDialog(mContext,
                                "请在基本信息页输入原因，再点击“完成”按钮提交结果", "好",
                                (dialog, v1) -> {
                                    dialog.dismiss();
                                    viewPager.setCurrentItem(0);
                                    showSoftInputFromWindow(etReason);
                                })
                                .setCanceledOnTouchOutside(false);
                        return;
                    }
                    if (PlanE.getOperationTypeByIndex(1).equals("1")
                            && mImageAdapter.getFileNames().isEmpty()) {
                        DialogManager.getInstance().showWOConfirmDialog(mContext,
                                "请在基本信息页上传照片，再提交结果", "确定",
                                (dialog, v1) -> {
                                    dialog.dismiss();
                                    viewPager.setCurrentItem(0);
                                    basicScrollView.postDelayed(() -> basicScrollView.scrollTo(0, llBasicWrapper.getHeight() - gvPhotos.getHeight()), 200);
                                }).setCanceledOnTouchOutside(false);
                        return;
                    }
                    if (PlanE.EquipStatus != 1 && txtMaintainContent.getText().toString().trim().isEmpty())
                    {
                        toastShow("请输入维护记录！", Toast.LENGTH_SHORT);
                        return;
                    }
                    // oldStatus lets the refusal branch below put Status back.
                    String oldStatus = PlanE.Status;
                    PlanE.Status = "2";
                    PlanE.FinishStatus = "1";
                    PlanE.UnusualFinishReason = etReason.getText().toString().trim();
                    // Any item not marked done (IsChecked 2) lowers the result to Status 1 with
                    // FinishStatus 0, so the task is saved as still in progress. With three items,
                    // two of them done and one of those by the current user, the save goes ahead
                    // as in progress; with all three done, it saves as finished.
                    for (MaintainPlanItemE item : PlanE.ItemList)
                    {
                        if (item.IsChecked != 2)
                        {
                            PlanE.Status = "1";
                            PlanE.FinishStatus = "0";
                        } else
                        {
                            //只要有了维保项被当前用户操作过就可以提交结果，否则就还是进行中
                            if (item.ProjectCompletorName.equals(LocalStoreSingleton.getInstance().getUserName()))
                                isItemCheck = true;
                        }
                    }
                    // No item was completed by the current user, so Status is restored, the user
                    // is sent to the items page and nothing is saved.
                    if (!isItemCheck)
                    {
                        PlanE.Status = oldStatus;
                        DialogManager.getInstance().showWOConfirmDialog(mContext,
                                "您还未完成维保项内容，请至少完成一个维保项！", "好",
                                (dialog, v1) -> {
                                    dialog.dismiss();
                                    viewPager.setCurrentItem(1);

                                }).setCanceledOnTouchOutside(false);
                    } else if (PlanE.EquipStatus == 1)
                    {
                        saveWhenEquipStatusOn();
                    } else
                    {
                        saveWhenEquipStatusOff();
                    }
                }
            }
        });

        txvBasic.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                viewPager.setCurrentItem(0);
            }

        });
        txvItem.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                viewPager.setCurrentItem(1);
            }
        });
        txvMaterial.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                viewPager.setCurrentItem(2);
            }
        });

        // one is the width of a tab: two margins plus the bitmap. The cursor slides from the old
        // tab's x to the new tab's x; with one = 360, moving from page 0 to page 2 animates from 0
        // to 720 px. setFillAfter keeps it there, and currentItem stores the new starting point
        // for the next move.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            public void onPageSelected(int position)
            {
                int one = offSet * 2 + bmWidth;

                animation = new TranslateAnimation(one * currentItem, one
                        * position, 0, 0);
                currentItem = position;
                animation.setDuration(150);
                animation.setFillAfter(true);
                imvCursor.startAnimation(animation);
            }

            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            public void onPageScrollStateChanged(int arg0)
            {
            }
        });

        // Pauses or resumes the stopwatch. Resuming needs a new TimerTask and a new Timer, because
        // a cancelled Timer, or a TimerTask that has already been scheduled, cannot be scheduled
        // again. Pausing cancels the timer and leaves SECONDS at its current value.
        imvManHour.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isStop) {
                    imvManHour.setImageResource(R.drawable.equip_btn_stop);
                    isStop = false;
                    task = new TimerTask()
                    {
                        public void run()
                        {
                            handler.post(new Runnable()
                            {
                                public void run()
                                {
                                    SECONDS++;
                                    txtManHour.setText(GetTime(SECONDS));
                                }
                            });
                        }
                    };
                    aTimer = new Timer();
                    LogUtil.d("timer---->onClick");
                    aTimer.schedule(task, 0, 1000); //立即执行，每1000ms执行一次
                } else {
                    imvManHour.setImageResource(R.drawable.equip_btn_start);
                    isStop = true;
                    aTimer.cancel();
                    return;
                }
            }
        });

        // Downloads this plan's photos by FileID. On success the records are added to the grid,
        // and the grid and its label replace the download button.
        imgDown.setOnClickListener(new android.view.View.OnClickListener()
        {

            public void onClick(View v)
            {
                FileTask fileHelper = new FileTask(EquipMaintainPlanDetail.this, mHttpTask, new FileTask.OnSuccListener()
                {
                    @Override
                    public void onSucc(List<String> records)
                    {
                        mImageAdapter.addItems(records);
                        mImageAdapter.notifyDataSetChanged();
                        imgDown.setVisibility(View.GONE);
                        gvPhotos.setVisibility(View.VISIBLE);
                        tvPhotos.setVisibility(View.VISIBLE);
                    }
                }, null);
                fileHelper.downloadByFileID(PlanE.ID, PlanE.FileID, FILE_KIND);
            }
        });

        tvWarehouse.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(EquipMaintainPlanDetail.this, WarehouseSelectAvtivity.class);
                startActivityForResult(intent, REQUEST_CODE_WAREHOUSE);
            }
        });

        // Adds a material record in the way the current mode needs. Each launch returns through
        // onActivityResult, which either reloads the bill list or appends the picked material.
        txvAdd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isCanCheck)
                {
                    if (paramValue == 2)
                    {
                        Intent intent = new Intent(EquipMaintainPlanDetail.this, GoodsApplyAddActivity.class);
                        intent.putExtra("ServiceID", ID);
                        // serviceType is put as an int here and as a long in the out-store branch.
                        // Intent getters do not convert between the two types, so each value's
                        // type must match the getter its target uses.
                        intent.putExtra("serviceType", 1);
                        startActivityForResult(intent, REQUEST_CODE_ADD);
                    } else if (paramValue == 1)
                    {
                        Intent intent = new Intent(EquipMaintainPlanDetail.this, EquipMaintainPlanDetailMaterial.class);
                        startActivityForResult(intent, SELECTMATERIAL);
                    } else if (paramValue == 0)
                    {
                        /**
                         * 出库单添加
                         */
                        Intent intent = new Intent(EquipMaintainPlanDetail.this, WarehouseOutAddAndChangeActivity.class);
                        intent.putExtra("ServiceID", ID);
                        intent.putExtra("serviceType", 1l);
                        startActivityForResult(intent, REQUEST_CODE_ADD);
                    }
                } else
                {
                    ToastUtil.show("不能新增哦");
                }
            }
        });
        // With a linked service order, this opens that order: through the external order module
        // when app setting 85 is 1, otherwise through the built-in detail screen. Without a linked
        // order it starts creating one through addService.
        txvAddService.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (PlanE.ServiceID > 0)
                {
                    Intent intent = new Intent();

                    if (LocalStoreSingleton.getInstance().getAppSettingByIndexWithServerIndex(85) == 1) {
                        intent.putExtra("extra_order_id", PlanE.ServiceID);
                        if (!Constant.startWO(EquipMaintainPlanDetail.this, "com.brirador.order.ui.WOOrderDetailActivity", intent))
                            DialogManager.getInstance().showWOConfirmDialog(mContext, "V10工单模块未加载", "确定", (dialog, view1) -> dialog.dismiss());
                    } else {
                        intent.setClass(mContext, ServiceDetail.class);
                        intent.putExtra("ServiceID", PlanE.ServiceID);
                        startActivity(intent);
                    }
                } else
                {
                    addService();
                }
            }
        });

        lsvMaterial.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                //当状态为正在滚动时，隐藏键盘
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
                    PublicFunction.closeKeyBoard(EquipMaintainPlanDetail.this);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
            }
        });
        // Turning the toggle on marks the equipment in use at once. Turning it off leaves
        // EquipStatus unchanged until showInputDialog gets a reason; cancelling that dialog sets
        // the toggle back on, which runs this listener again with isChecked true.
        tglOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked) {
                    PlanE.EquipStatus = 1;
                    txvEquipUnUse.setVisibility(View.GONE);
                }
                else
                    showInputDialog();
            }

        });
    }

    /**
     * Prepares a repair order from this task. ErrorInfo joins the equipment name, the maintenance
     * record and the plan date: name "Pump" with record "leak" gives "Pump，leak，(计划日期:…)", while
     * an empty record drops its part and the extra comma. A file name is left out when .amr, .mp3,
     * .3gp or .mp4 appears anywhere after its first character. The data goes either to the
     * external order module, when app setting 85 is 1, or to the built-in form; both return under
     * ADD_SERVICE.
     */
    private void addService() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        String maintainContent = txtMaintainContent.getText().toString().trim();
        if (!maintainContent.isEmpty())
            maintainContent += "，";
        String ErrorInfo = PlanE.EquipName + "，" + maintainContent
                + "(计划日期:" + DataUtils.getDateTimeFormatShort(PlanE.BeginDate) + ")";

        ArrayList<String> records = new ArrayList<String>();
        for (Object obj : mImageAdapter.getFileNames())
            if (obj.toString().lastIndexOf(".amr") <= 0 && obj.toString().lastIndexOf(".mp3") <= 0 && obj.toString().lastIndexOf(".3gp") <= 0 && obj.toString().lastIndexOf(".mp4") <= 0)
                records.add(obj.toString());

        if (LocalStoreSingleton.getInstance().getAppSettingByIndexWithServerIndex(85) == 1) {
            intent.putExtra("extra_business_kind", 0);
            intent.putExtra("extra_business_id", "" + PlanE.ID);
            intent.putExtra("extra_equip_id", "" + PlanE.EquipID);
            intent.putExtra("extra_equip_no", "" + PlanE.EquipCode);
            intent.putExtra("extra_equip_name", PlanE.EquipName);
            intent.putExtra("extra_kind_type", 1);
            intent.putExtra("extra_style_type", 1);
            intent.putExtra("extra_equip_info", ErrorInfo);
            bundle.putSerializable("extra_photo_urls", records);
            intent.putExtras(bundle);
            if (!Constant.startWO(this, "com.brirador.order.ui.WOCreateOrderActivity", intent, ADD_SERVICE))
                DialogManager.getInstance().showWOConfirmDialog(mContext, "V10工单模块未加载", "确定", (dialogInterface, v) -> dialogInterface.dismiss());
        } else {
            bundle.putString("EquipName", PlanE.EquipName);
            bundle.putString("EquipCode", PlanE.EquipCode);
            bundle.putString("ErrorInfo", ErrorInfo);
            bundle.putStringArrayList("PhotoPaths", records);
            bundle.putLong("EquipID", PlanE.EquipID);
            bundle.putString("FlowStyleID", "w");
            bundle.putInt("ServiceKind", 4);
            /**
             * 报修添加维保项小区ID赋值 传给服务单
             */
            bundle.putString("PrecinctName", PlanE.HouseName);
            bundle.putLong("PrecinctID", PlanE.HouseID);

            intent.putExtras(bundle);
            intent.setClass(mContext, ServiceAddFlowstyleW.getCls());
            startActivityForResult(intent, ADD_SERVICE);
        }
    }

    /**
     * Asks for the reason maintenance stops. setCancelable(false) blocks back presses and outside
     * taps. The positive button gets its listener after show() because getButton returns null
     * before then, and this listener replaces the default one, so an empty entry keeps the dialog
     * open. A non-empty reason sets EquipStatus 0 and overwrites the maintenance record text with
     * it.
     */
    private void showInputDialog()
    {
        final View dialogView = View.inflate(this, R.layout.equip_dialog_input, null);
        TextView txvTitle = (TextView) dialogView.findViewById(R.id.txvTitle);
        txvTitle.setText("请输入停保原因");
        final EditText edtMaintainContent = (EditText) dialogView.findViewById(R.id.edtInput);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setView(dialogView).setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        tglOnOff.setChecked(true);
                    }
                })
                .setPositiveButton("确定", null);
        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();

        //对确定按钮进行监听操作
        Button btnOk = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String str = edtMaintainContent.getText().toString().trim();
                if (str.isEmpty())
                    toastShow("请输入停保原因！", Toast.LENGTH_SHORT);
                else
                {
                    PlanE.EquipStatus = 0;
                    txtMaintainContent.setText(str);
                    txvEquipUnUse.setVisibility(View.VISIBLE);
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * 设备正常状态下保存
     */
    final void saveWhenEquipStatusOn()
    {
        /**
         * 保存Item
         */
        lstItem.clear();
        // itemAdp wraps PlanE.ItemList itself, so the items are copied into lstItem first.
        // Clearing PlanE.ItemList before copying would also empty the adapter's list and leave no
        // items to save.
        for (MaintainPlanItemE item : itemAdp.getList())
            lstItem.add(item);
        PlanE.ItemList.clear();
        for (MaintainPlanItemE item : lstItem)
            PlanE.ItemList.add(item);

        /**
         * 保存物料
         */
        lstMaterial.clear();
        // materialAdp is null in modes 2 and 0. A temporary adapter over PlanE.MaterialList is
        // then built only to read that same list back.
        if (materialAdp != null)
        {
            for (MaintainPlanMaterialE e : materialAdp.getList())
                lstMaterial.add(e);
        } else
        {
            materialAdp = new MaterialAdapter(EquipMaintainPlanDetail.this, PlanE.MaterialList);
            for (MaintainPlanMaterialE e : materialAdp.getList())
                lstMaterial.add(e);
        }

        // Same order as for the items: copy out, clear, copy back.
        PlanE.MaterialList.clear();
        for (MaintainPlanMaterialE e : lstMaterial)
            PlanE.MaterialList.add(e);

        /**
         * 保存基本信息
         * 维保内容不能为空，否则填入完成
         */
        PlanE.MaintainContent = txtMaintainContent.getText().length() <= 0 ?
                "完成" : txtMaintainContent.getText().toString().trim();
        PlanE.Remark = txtRemark.getText().toString().trim();
        // Seconds back to hours: 5400 gives 1.5 and 90 gives 0.025.
        PlanE.ManHour = SECONDS / 3600.00;

        saveOnOrOff();
    }

    /**
     * 设备停用状态下保存
     */
    final void saveWhenEquipStatusOff()
    {
        // Out of use: every item counts as done and lstMaterial is emptied. The record text must
        // not be empty, and no hours are charged.
        for (MaintainPlanItemE item : PlanE.ItemList)
            item.IsChecked = 2;
        lstMaterial.clear();
        String Content = txtMaintainContent.getText().toString().trim();
        if (Content.isEmpty()) {
            toastShow("请输入维护记录！", Toast.LENGTH_SHORT);
            return;
        }
        PlanE.MaintainContent = Content;
        PlanE.Remark = txtRemark.getText().toString().trim();
        PlanE.ManHour = 0;

        saveOnOrOff();

    }

    /**
     * Stamps the current user, the completion time and the photo count, marks the plan as not yet
     * uploaded (IsUpload 0) and saves it locally. Only if that succeeds are the photo names saved
     * under the plan ID and FILE_KIND. When both succeed the caller gets RESULT_OK with the ID and
     * the activity closes; otherwise the failing result is shown and the screen stays open.
     */
    private void saveOnOrOff() {
        PlanE.MaintainUserName = LocalStoreSingleton.getInstance().getUserName();
        PlanE.MaintainUserID = LocalStoreSingleton.getInstance().getUserId();
        PlanE.CompletedDate = DataUtils.getNowToFormatLong();
        PlanE.FileCount = mImageAdapter.getFileNames().size();

        PlanE.IsUpload = 0;
        ReturnCodeE e = bllMaintain.Save(PlanE);

        if (e.Code > 0)
        {
            PhotoE pE = new PhotoE();
            pE.ClientTableID = PlanE.ID;
            pE.ServerTableID = PlanE.ID;
            pE.IsUpLoad = 0;
            pE.FileKind = FILE_KIND;
            ReturnCodeE e1 = bllPhoto.Save(pE, mImageAdapter.getFileNames());

            if (e1.Code > 0)
            {
                showOpSucc("操作成功");
                Intent intent = new Intent();
                intent.putExtra("ID", ID);
                setResult(RESULT_OK, intent);
                finish();
            } else showOpErr(e1);
        } else showOpErr(e);
    }

    /**
     * Sends the new service ID for this plan to the server after the local table has been updated;
     * the loading message it shows is hidden in onHttpSuccess.
     */
    private void runRunnable(final long maintainPlanId, final long serviceId)
    {
        showLoadingMessage();
        BaseRequestBean<B_MaintainPlan> requestBean = new BaseRequestBean<B_MaintainPlan>();
        requestBean.t = new B_MaintainPlan();
        requestBean.Data = requestBean.t.updateServiceID(maintainPlanId, serviceId);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * Handles each request of this screen by apiCode. First the response code is mapped into rc:
     * "-999" gives -999, "0000" gives 1, and any other code with a null records list gives -998.
     * For any other response rc keeps its previous value.
     */
    @Override
    public void onHttpSuccess(BaseResponseData responseBean, String apiCode)
    {
        super.onHttpSuccess(responseBean, apiCode);
        dialogDismiss();
        if (responseBean.NWRespCode.equals("-999"))
        {
            rc.Code = -999;
            rc.Summary = responseBean.NWErrMsg;
        } else if (responseBean.NWRespCode.equals("0000"))
        {
            rc.Code = 1;
            rc.Summary = responseBean.NWErrMsg;
        } else if (responseBean.records == null)
        {
            rc.Code = -998;
            rc.Summary = "数据为空";
        }

        // For this code only a failure is reported; success needs no further action.
        if (apiCode.equals("203014"))
        {
            if (rc.Code <= 0) {
                toastShow(rc.Summary, Toast.LENGTH_SHORT);
                return;
            }
        } else if (apiCode.equals("6000330")) {//领材料申请单

            // Replaces the goods-apply list with the parsed Record array and refreshes its
            // adapter; an empty or missing array leaves the list empty.
            mData.clear();
            List<?> jsonLst = responseBean.Record;
            List<GoodsApplyBean> lst = new ArrayList<>();
            if (jsonLst != null && !jsonLst.isEmpty()) {
                lst = JSON.parseArray(jsonLst.toString(), GoodsApplyBean.class);
            } else lst.clear();

            mData.addAll(lst);
            mAdapter.notifyDataSetChanged();
        } else if (apiCode.equals("6000325"))//出库单列表
        {
            // Same as above for out-store bills.
            mDataOut.clear();
            List<?> jsonLst = responseBean.Record;
            List<WarehouseInOutStoreBillE> lst = new ArrayList<>();
            if (jsonLst != null && !jsonLst.isEmpty()) {
                lst = JSON.parseArray(jsonLst.toString(), WarehouseInOutStoreBillE.class);
            } else lst.clear();

            mDataOut.addAll(lst);
            mAdapterOut.notifyDataSetChanged();
        }
        else if(apiCode.equals("9904"))
        {
            // The parameter answer picks the material mode from its first record: "2" and "1"
            // select those modes, and any other value selects 0. Each branch then calls initData
            // to build the screen.
            List<B_ParamType> lstTmp = responseBean.records;
            if(lstTmp.get(0).ParamValue.equals("2")){
                paramValue = 2;
                llLayout.setVisibility(View.VISIBLE);
                tvWarehouse.setVisibility(View.VISIBLE);
                initData();
            } else if(lstTmp.get(0).ParamValue.equals("1"))
            {
                paramValue = 1;
                llLayout.setVisibility(View.GONE);
                tvWarehouse.setVisibility(View.GONE);
                initData();
            }else
            {
                paramValue = 0;
                llLayout.setVisibility(View.VISIBLE);
                tvWarehouse.setVisibility(View.VISIBLE);
                initData();
            }
        }
    }

    /**
     * If the parameter request fails, the screen is still built, with paramValue at 0 unless an
     * earlier answer changed it.
     */
    @Override
    public void onHttpFailure(BaseResponseData responseBean, String apiCode) {
        super.onHttpFailure(responseBean, apiCode);

        switch (apiCode)
        {
            case "9904":
                initData();
                break;
        }

    }



    /**
     * Formats seconds as mm:ss, or as hh:mm:ss from one hour up, with each part padded to two
     * digits. 125 gives "02:05" and 3725 gives "01:02:05". Hours are not wrapped, so 360000 gives
     * "100:00:00".
     */
    private String GetTime(long second)
    {
        long ssr = second % 60;
        String ssstring = "";
        if (ssr >= 10) {
            ssstring = "" + String.valueOf(ssr);
        } else {
            ssstring = "0" + String.valueOf(ssr);
        }
        long mir = (second / 60) % 60;
        String misstring = "";
        if (mir >= 10) {
            misstring = "" + String.valueOf(mir);
        } else {
            misstring = "0" + String.valueOf(mir);
        }
        long hhr = (second / 3600);
        String hhrstring = "";
        if (hhr >= 10) {
            hhrstring = "" + String.valueOf(hhr);
        } else {
            hhrstring = "0" + String.valueOf(hhr);
        }

        String TimeStr = "";
        if (hhrstring.equals("00")) {
            TimeStr = misstring + ":" + ssstring;
        } else {
            TimeStr = hhrstring + ":" + misstring + ":" + ssstring;
        }
        Log.d("OMG", TimeStr + "-----" + second);
        return TimeStr;
    }

    /**
     * Called when an activity launched exits, giving you the
     * requestCode you started it with, the resultCode it
     * returned, and any additional
     *
     * @param requestCode The integer request code originally
     *                    supplied to startActivityForResult(),
     *                    allowing you to identify who this result came from.
     * @param resultCode  The integer result code returned
     *                    by the child activity through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result goes to the photo grid first, whatever its request code, so media that the
        // grid started is picked up before the switch below.
        gvPhotos.getMeidaPath(requestCode,resultCode,data);
        switch (requestCode)
        {
            case SELECTMATERIAL:
                if (resultCode == RESULT_OK)
                {
                    MaintainPlanMaterialE e = new MaintainPlanMaterialE();
                    e.MaintainPlanID = ID;
                    e.MaterialID = data.getLongExtra("MaterialID", 0);
                    e.MaterialName = data.getStringExtra("MaterialName");
                    // A material whose MaterialID is already listed is refused with a notice, so
                    // each material appears only once.
                    for (MaintainPlanMaterialE e1 : PlanE.MaterialList)
                    {
                        if (e1.MaterialID == e.MaterialID)
                        {
                            toastShow("“" + e.MaterialName + "”物料已存在，不能重复添加！", Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    PlanE.MaterialList.add(e);
                    materialAdp.notifyDataSetChanged();
                }
                break;
            // After a warehouse is picked, the label and list visibility are updated and the bill
            // list for the current mode is reloaded.
            case REQUEST_CODE_WAREHOUSE:
                if (resultCode == RESULT_OK)
                {
                    setWareHouse();
                    if(paramValue == 2)
                    {
                        getListData();
                    } else if(paramValue == 0)
                    {
                        getOutStoreList();
                    }
                }
                break;
            case REQUEST_CODE_ADD:
                if (resultCode == RESULT_OK)
                {
                    if (paramValue == 2)
                    {
                        getListData();
                    } else if (paramValue == 0)
                    {
                        getOutStoreList();
                    }
                }
                break;
            // The new order's ID may come back under either key, and BusinessID wins when both are
            // positive. The link is written to the local table first and then sent to the server.
            case ADD_SERVICE:
                if (resultCode == RESULT_OK) {

                    long serviceId = data.getLongExtra("BusinessID", 0);
                    long serviceId1 = data.getLongExtra("extra_result_order_id", 0);
                    if (serviceId > 0 || serviceId1 > 0) {
                        PlanE.ServiceID = serviceId > 0 ? serviceId : serviceId1;
                        txvAddService.setText(serviceStr[1]);
                        bllMaintain.UpdateServiceID(PlanE.ID, PlanE.ServiceID);
                        runRunnable(PlanE.ID, PlanE.ServiceID);
                    }
                }
                break;
        }
    }

    /**
     * Reads the warehouse stored by the selection screen. Without an ID above 0 the label asks for
     * a choice and the material list is hidden.
     */
    private void setWareHouse()
    {
        long lastWarehouseId = LocalStoreSingleton.getInstance().getWarehouseID();
        String lastWarehouseName = LocalStoreSingleton.getInstance().getWarehouseName();

        tvWarehouse.setText(lastWarehouseId > 0 ? lastWarehouseName : "请点击选择仓库");
        lsvMaterial.setVisibility(lastWarehouseId > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds check items to an OK/fault radio pair. It wraps the caller's list directly, so each
     * change made in a row lands in PlanE.ItemList.
     */
    public class ItemAdapter extends ArrayAdapter<MaintainPlanItemE>
    {

        List<MaintainPlanItemE> lst;
        MaintainPlanItemE item;
        boolean isCanCheck;
        private LayoutInflater INFLATER;
        Context CONTEXT;

        public ItemAdapter(Context context, List<MaintainPlanItemE> data)
        {
            super(context, 0, data);
            lst = data;
            INFLATER = LayoutInflater.from(context);
            CONTEXT = context;
        }

        /**
         * 1.提供给外部调用
         */
        public List<MaintainPlanItemE> getList()
        {
            return lst;
        }

        // ==========================Overriding========================
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // item is a field reused for each row being bound; the listener below reads the list
            // by position instead.
            item = getItem(position);
            final ViewHolder holder;

            if (convertView == null)
            {
                convertView = INFLATER.inflate(R.layout.basic_list_item_maintainplan_item, parent, false);
                holder = new ViewHolder();
                convertView.setTag(R.layout.basic_list_item_maintainplan_item, holder);
                holder.txvItemName = (TextView) convertView.findViewById(R.id.txvItemName);
                holder.rdgOKBug = (RadioGroup) convertView.findViewById(R.id.rdgOKBug);
                holder.rdoOK = (RadioButton) convertView.findViewById(R.id.rdoOK);
                holder.rdoBug = (RadioButton) convertView.findViewById(R.id.rdoBug);
                holder.txvUserAndTime = (TextView) convertView.findViewById(R.id.txvUserAndTime);

            } else
            {
                holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_maintainplan_item);
            }
            holder.txvItemName.setText(item.ItemName);
            // The listener is removed before the stored state is applied, so check() and
            // clearCheck() on a recycled row do not fire it and overwrite the completer with the
            // current user. IsChecked 1 selects the fault button, 2 the OK button, and any other
            // value neither.
            holder.rdgOKBug.setOnCheckedChangeListener(null);
            holder.txvUserAndTime.setText("");
            if (item.IsChecked == 1)
            {
                holder.rdgOKBug.check(R.id.rdoBug);
            } else if (item.IsChecked == 2)
            {
                holder.rdgOKBug.check(R.id.rdoOK);
                if (!TextUtils.isEmpty(item.ProjectCompletorName) && !TextUtils.isEmpty(item.ProjectCompletTime))
                {
                    holder.txvUserAndTime.setText(item.ProjectCompletorName + "  " + item.ProjectCompletTime);
                }
            } else
            {
                holder.rdgOKBug.clearCheck();
            }

            holder.rdgOKBug.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    // OK stamps the current user and time as the completer; fault clears the
                    // completer and time. The normal-finish check in onResume reads these fields.
                    if (checkedId == holder.rdoOK.getId())
                    {
                        lst.get(position).IsChecked = 2;
                        lst.get(position).ProjectCompletorName = LocalStoreSingleton.getInstance().getUserName();
                        lst.get(position).ProjectCompletor = LocalStoreSingleton.getInstance().getUserId();
                        lst.get(position).ProjectCompletTime = DataUtils.getNowToFormatLong();
                        holder.txvUserAndTime.setText(LocalStoreSingleton.getInstance().getUserName() + "  " + DataUtils.getNowToFormatLong());

                    } else if (checkedId == holder.rdoBug.getId())
                    {
                        lst.get(position).IsChecked = 1;
                        lst.get(position).ProjectCompletorName = "";
                        lst.get(position).ProjectCompletor = 0;
                        lst.get(position).ProjectCompletTime = "";
                        holder.txvUserAndTime.setText("");
                    }
                }
            });

            setViewEnabled(holder);
            return convertView;
        }

        private void setViewEnabled(ViewHolder holder)
        {
            holder.rdoOK.setEnabled(isCanCheck);
            holder.rdoBug.setEnabled(isCanCheck);
        }

        /**
         * Stores the edit flag and refreshes the list, so each row applies it through
         * setViewEnabled when it is bound again.
         */
        public void setOpView(boolean isCanCheck)
        {
            this.isCanCheck = isCanCheck;
            notifyDataSetChanged();
        }

        private class ViewHolder
        {
            public TextView txvItemName;
            public RadioGroup rdgOKBug;
            public RadioButton rdoOK;
            public RadioButton rdoBug;
            public TextView txvUserAndTime;
        }

    }

    /**
     * Edits material amounts and balances in mode 1. It also wraps the caller's list, so edits,
     * removals and additions change PlanE.MaterialList.
     */
    public class MaterialAdapter extends ArrayAdapter<MaintainPlanMaterialE> implements PreImeEditText.ClearFocusImplements
    {

        List<MaintainPlanMaterialE> lst;
        boolean isCanCheck;
        private LayoutInflater INFLATER;
        Context CONTEXT;

        public MaterialAdapter(Context context, List<MaintainPlanMaterialE> data)
        {
            super(context, 0, data);
            lst = data;
            INFLATER = LayoutInflater.from(context);
            CONTEXT = context;
        }

        /**
         * 1.提供给外部调用
         */
        public List<MaintainPlanMaterialE> getList()
        {
            return lst;
        }

        // ==========================Overriding========================
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // A fresh row is inflated on every call, so the text watchers and listeners added
            // below never pile up on a reused view.
            convertView = INFLATER.inflate(R.layout.basic_list_item_maintainplan_material, null, false);
            final ViewHolder holder = new ViewHolder();
            convertView.setTag(R.layout.basic_list_item_maintainplan_material, holder);
            holder.txvMaterialIdx = (TextView) convertView.findViewById(R.id.txvMaterialIdx);
            holder.txvMaterialName = (TextView) convertView.findViewById(R.id.txvMaterialName);
            holder.txvDelete = (TextView) convertView.findViewById(R.id.txvDelete);
            holder.txvAmountSmall = (TextView) convertView.findViewById(R.id.txvAmountSmall);
            holder.txvAmountBig = (TextView) convertView.findViewById(R.id.txvAmountBig);
            holder.txvBalanceSmall = (TextView) convertView.findViewById(R.id.txvBalanceSmall);
            holder.txvBalanceBig = (TextView) convertView.findViewById(R.id.txvBalanceBig);
            holder.txtAmountCount = (PreImeEditText) convertView.findViewById(R.id.txtAmountCount);
            holder.txtBalanceCount = (PreImeEditText) convertView.findViewById(R.id.txtBalanceCount);

            holder.txtAmountCount.initImplements(this);
            holder.txtBalanceCount.initImplements(this);

            holder.txvMaterialIdx.setText((position + 1) + "");
            holder.txvMaterialName.setText(lst.get(position).MaterialName);
            holder.txtAmountCount.setText(Utils.getRound(lst.get(position).MaterialAmount, 2));
            holder.txtBalanceCount.setText(Utils.getRound(lst.get(position).MaterialBalance, 2));

            holder.txtAmountCount.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    // Gaining focus selects the whole number for retyping. Losing focus rewrites
                    // the text rounded to two places, or to zero when the field is empty or holds
                    // a lone ".".
                    if (hasFocus)
                    {
                        holder.txtAmountCount.selectAll();
                    } else
                    {
                        String strVal = holder.txtAmountCount.getText().toString().trim();
                        formatEditText(holder.txtAmountCount, strVal);
                    }
                }
            });

            holder.txtBalanceCount.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    if (hasFocus)
                    {
                        holder.txtBalanceCount.selectAll();
                    } else
                    {
                        String strVal = holder.txtBalanceCount.getText().toString().trim();
                        formatEditText(holder.txtBalanceCount, strVal);
                    }
                }
            });

            TextWatcher AmountEnd = new TextWatcher()
            {
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count)
                {
                    // Each edit updates the model: the text is rounded to two places and stored,
                    // and an empty field or a lone "." stores 0.
                    String temp = holder.txtAmountCount.getText().toString();
                    if (lst != null && !lst.isEmpty())
                    {
                        if (!temp.isEmpty() && !temp.equals("."))
                        {
                            String AmountCount = Utils.getRound(Float.valueOf(temp), 2);
                            lst.get(position).MaterialAmount = Float.valueOf(AmountCount);
                        } else lst.get(position).MaterialAmount = 0;
                    }
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after)
                {
                }

                public void afterTextChanged(Editable s)
                {
                }
            };

            TextWatcher BalanceEnd = new TextWatcher()
            {
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count)
                {
                    // Same as the amount watcher, for the balance field.
                    String temp = holder.txtBalanceCount.getText().toString();
                    if (!temp.isEmpty() && !temp.equals("."))
                    {
                        String BalanceCount = Utils.getRound(Float.valueOf(temp), 2);
                        lst.get(position).MaterialBalance = Float.valueOf(BalanceCount);
                    } else lst.get(position).MaterialBalance = 0;
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after)
                {
                }

                public void afterTextChanged(Editable s)
                {
                }
            };

            holder.txtAmountCount.addTextChangedListener(AmountEnd);
            holder.txtBalanceCount.addTextChangedListener(BalanceEnd);

            holder.txvDelete.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // Removal asks first. On confirm the entry leaves PlanE.MaterialList and the
                    // rows are bound again, which renumbers them.
                    showConfirmDialog("提醒", "确认移除“" + lst.get(position).MaterialName + "”？", new OnDialogListener()
                    {
                        public void confirm()
                        {
                            lst.remove(position);
                            notifyDataSetChanged();
                        }

                        public void cancel()
                        {
                        }
                    });
                }
            });
            holder.txvAmountSmall.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // Minus steps by 1 and stops at 0, so 0.5 becomes -0.5 and is clamped to 0.
                    // Setting the text also runs the amount watcher, which stores the same rounded
                    // value, and the cursor moves to the end.
                    lst.get(position).MaterialAmount -= 1;
                    if (lst.get(position).MaterialAmount < 0)
                        lst.get(position).MaterialAmount = 0;
                    String temp = Utils.getRound(lst.get(position).MaterialAmount, 2);
                    holder.txtAmountCount.setText(temp);
                    holder.txtAmountCount.setSelection(temp.length());
                }
            });
            holder.txvAmountBig.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // Plus steps by 1 with no upper bound.
                    lst.get(position).MaterialAmount += 1;
                    String temp = Utils.getRound(lst.get(position).MaterialAmount, 2);
                    holder.txtAmountCount.setText(temp);
                    holder.txtAmountCount.setSelection(temp.length());
                }
            });
            holder.txvBalanceSmall.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    lst.get(position).MaterialBalance -= 1;
                    if (lst.get(position).MaterialBalance < 0)
                        lst.get(position).MaterialBalance = 0;
                    String temp = Utils.getRound(lst.get(position).MaterialBalance, 2);
                    holder.txtBalanceCount.setText(temp);
                    holder.txtBalanceCount.setSelection(temp.length());
                }
            });
            holder.txvBalanceBig.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    lst.get(position).MaterialBalance += 1;
                    String temp = Utils.getRound(lst.get(position).MaterialBalance, 2);
                    holder.txtBalanceCount.setText(temp);
                    holder.txtBalanceCount.setSelection(temp.length());
                }
            });
            setViewEnabled(holder);
            return convertView;
        }

        /**
         * Called by PreImeEditText through ClearFocusImplements with the field's text; it applies
         * the same rounding as losing focus.
         */
        @Override
        public void onClearFocus(EditText v, String Event)
        {
            formatEditText(v, Event);
        }

        /**
         * Writes the value back rounded to two places; empty text or a lone "." becomes zero.
         * Float.valueOf throws NumberFormatException for text that is not a number.
         */
        private void formatEditText(EditText et, String strVal)
        {
            if (!strVal.isEmpty() && !strVal.equals("."))
                et.setText(Utils.getRound(Float.valueOf(strVal), 2));
            else
                et.setText(Utils.getRound(0.0, 2));
        }

        private void setViewEnabled(ViewHolder holder)
        {
            holder.txvDelete.setEnabled(isCanCheck);
            holder.txvAmountSmall.setEnabled(isCanCheck);
            holder.txvAmountBig.setEnabled(isCanCheck);
            holder.txvBalanceSmall.setEnabled(isCanCheck);
            holder.txvBalanceBig.setEnabled(isCanCheck);
            holder.txtAmountCount.setEnabled(isCanCheck);
            holder.txtBalanceCount.setEnabled(isCanCheck);
        }

        public void setOpView(boolean isCanCheck)
        {
            this.isCanCheck = isCanCheck;
            notifyDataSetChanged();
        }

        private class ViewHolder
        {
            public TextView txvMaterialIdx, txvMaterialName, txvAmountSmall, txvAmountBig, txvBalanceSmall, txvBalanceBig, txvDelete;
            public PreImeEditText txtAmountCount, txtBalanceCount;
        }

    }

    /**
     * Stops the location client started by getLocation and cancels the stopwatch timer, so its
     * thread ends with the activity.
     */
    @Override
    protected void onDestroy()
    {
        mApplication.stopLocation(mApplication.getLocationClient());
        super.onDestroy();
        if (aTimer != null)
        {
            aTimer.cancel();//退出计时器
        }
    }

    /**
     * 判断应用程序处于前台还是后台
     * true:前台
     * false:后台
     */
    public boolean isRunningForeground()
    {
        // Scans the running processes for one at foreground importance whose name equals this
        // app's process name; finding none counts as background.
        android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        // 枚举进程
        for (android.app.ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos)
        {
            if (appProcessInfo.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            {
                if (appProcessInfo.processName.equals(getApplicationInfo().processName))
                {
                    Log.d("OMNG", "EntryActivity isRunningForeGround");
                    return true;
                }
            }
        }
        Log.d("OMNG", "EntryActivity isRunningBackGround");
        return false;
    }

    /**
     * On return from the background with the stopwatch editable, running and not paused, the whole
     * seconds spent away are added: leaving at 100000 ms and returning at 165500 ms adds 65. A new
     * Timer and task are needed because onStop cancelled the old timer.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        if (!isCurrentRunningForeground && isCanCheck && !isStop && aTimer != null) {
            Log.d("OMG", ">>>>>>>>>>>>>>>>>>>切到前台 activity process");
            Date timeDate = Calendar.getInstance().getTime();
            long timeStart = timeDate.getTime();
            long second = (timeStart - time) / 1000;
            SECONDS += second;
            txtManHour.setText(GetTime(SECONDS));
            task = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            SECONDS++;
                            txtManHour.setText(GetTime(SECONDS));
                        }
                    });
                }
            };
            aTimer = new Timer();
            LogUtil.d("timer---->onStart");
            aTimer.schedule(task, 0, 1000); //立即执行，每1000ms执行一次
        }
    }

    /**
     * Only when the whole app leaves the foreground is the time recorded and the timer stopped;
     * opening another screen of this app keeps the stopwatch ticking.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        isCurrentRunningForeground = isRunningForeground();
        if (!isCurrentRunningForeground) {
            Log.d("OMG", ">>>>>>>>>>>>>>>>>>>切到后台 activity process");
            Date timeDate = Calendar.getInstance().getTime();
            time = timeDate.getTime();
            if (aTimer != null)
                aTimer.cancel();
        }
    }

    /**
     * 开始定位
     */
    private void getLocation()
    {

        // Fills the location record's name fields, registers a callback and starts the shared
        // location client. The first callback stops the client and stores the reported address, or
        // a fallback text when there is an error or no address.
        locationE.functionName = "设备维保";
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();
        locationE.projectName = LocalStoreSingleton.getInstance().getDepartmentName();

        final LocationClient mLocationClient = mApplication.getLocationClient();
        // 设置定位监听
        mApplication.setMyLocationListenerCallBack(new BDLocationCallback()
        {
            @Override
            public void onLocationCallback(BDLocation location, String city, String country, String locationError)
            {
                mLocationClient.stop();
                if (TextUtils.isEmpty(locationError) && !TextUtils.isEmpty(location.getAddrStr())) {
                    locationE.Addr = location.getAddrStr();
                } else
                {
                    locationE.Addr = "未获取到当前定位信息";
                }
            }
        });
        mLocationClient.start();
    }
    // =================================================仓库===================================================
    private List<GoodsApplyBean> mData = new ArrayList<>();
    /**
     * mAdapter with mData serves mode 2, and mAdapterOut with mDataOut serves mode 0.
     * onHttpSuccess refills the data lists in place, so the adapters see the change after
     * notifyDataSetChanged.
     */
    private SimpleListAdapter<GoodsApplyBean> mAdapter;//申请单
    private List<WarehouseInOutStoreBillE> mDataOut = new ArrayList<>();
    private SimpleListAdapter<WarehouseInOutStoreBillE> mAdapterOut;//出库单
    /**
     * Sent with both warehouse list requests, together with the plan ID.
     */
    private long serviceType = 1L;
    /**
     * Label above the photo grid, hidden together with the grid while photos wait to be
     * downloaded.
     */
    private TextView tvPhotos;

    //领材料列表数据
    private void getListData()
    {
        // Requests the goods-apply bills linked to this plan ID; the reply is handled in
        // onHttpSuccess.
        showLoadingMessage();
        BaseRequestBean<BWarehouseAbout> requestBean = new BaseRequestBean<>();
        requestBean.t = new BWarehouseAbout();
        requestBean.Data = requestBean.t.getOutStoreBillList("", 0, ID, serviceType, "0,2", "", "", "", 0, 1L, 1, 999, 0);
        mHttpTask.doRequest(requestBean);
    }

    //初始化入库单
    private void setInputStoreAdapter()
    {
        // Binds goods-apply bills to the material list: row number, bill number, review state from
        // IsCheck "0" or "1", date, category, amount, first material with count, and applicant.
        // Tapping a row opens the detail page only when one of the two package checks on
        // GlobalApplication passes.
        lsvMaterial.setAdapter(mAdapter = new SimpleListAdapter<GoodsApplyBean>(mContext, mData, R.layout.item_goods_apply)
        {
            @Override
            public void convert(final com.brirador.delegate.adapter.ViewHolder helper, final GoodsApplyBean data, int position)
            {
                helper.setText(R.id.tv_Idx, (position + 1) + "");//序号

                helper.getView(R.id.iv_status).setVisibility(View.GONE);
                helper.setText(R.id.tv_left1, data.BillNo);//单号

                TextView tvStatus = (TextView) helper.getView(R.id.tv_mid_1);//状态
                if (data.IsCheck.equals("0"))
                {
                    tvStatus.setText("未审核");
                    tvStatus.setTextColor(getResources().getColor(R.color.white));
                    tvStatus.setBackgroundResource(R.drawable.quality_check_list_item_type_bg5);
                }
                if (data.IsCheck.equals("1"))
                {
                    tvStatus.setText("已审核");
                    tvStatus.setTextColor(getResources().getColor(R.color.light_gray_bg));
                    tvStatus.setBackgroundResource(R.drawable.quality_check_list_item_type_bg3);
                }
                helper.getView(R.id.tv_mid_2).setVisibility(View.GONE);
                helper.setText(R.id.tv_right1, DataUtils.getDateTimeFormatShort(data.InOutOpdate));//时间
                helper.setText(R.id.tv_left2, data.MaterialApplyClassifyName);//申领单类别
                // When the authority control ID is "1" the amount is masked.
                if (LocalStoreSingleton.getInstance().getAuthorityControlID().equals("1"))
                {
                    helper.setText(R.id.tv_right2, "￥***");//金额
                }else{
                    helper.setText(R.id.tv_right2, "￥" + data.TotalBalance);//金额
                }
                // Shows the first material name plus the total count; a null name leaves only the
                // count part.
                helper.setText(R.id.tv_left3, (data.FistMaterialName != null ? data.FistMaterialName : "") + "等" + data.TotalMaterialNum + "项");//材料名称
                helper.setText(R.id.tv_right3, "申领人:" + data.DrawUName);//流程操作人

                helper.getView(R.id.ll_layout).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (GlobalApplication.getInstance().isPackageHengDaLvYou(EquipMaintainPlanDetail.this)
                                || GlobalApplication.getInstance().isPackageZhongJieNeng(EquipMaintainPlanDetail.this))
                        {
                            String url = String.format(Weex.getPath(27), data.ID, LocalStoreSingleton.getInstance().getAuthorityControlID());
                            Weex.startActivityForResult(EquipMaintainPlanDetail.this, url, true, REQUEST_CODE_DETAIL);
                        }
                    }
                });
            }
        });
    }

    //出库单
    private void getOutStoreList()
    {
        // Requests the out-store bills linked to this plan ID; the reply is handled in
        // onHttpSuccess.
        showLoadingMessage();
        BaseRequestBean<BWarehouseAbout> requestBean = new BaseRequestBean<>();
        requestBean.t = new BWarehouseAbout();
        requestBean.Data = requestBean.t.getOutStoreList("", 1, ID, serviceType, null, null, -1, "", -1);
        mHttpTask.doRequest(requestBean);
    }

    //初始化出库单
    private void setOutStoreAdapter()
    {
        // Same row layout for out-store bills. Here IsCheck is numeric, and the operator comes
        // from InOutUserName.
        lsvMaterial.setAdapter(mAdapterOut = new SimpleListAdapter<WarehouseInOutStoreBillE>(mContext, mDataOut, R.layout.item_goods_apply)
        {
            @Override
            public void convert(final com.brirador.delegate.adapter.ViewHolder helper, final WarehouseInOutStoreBillE data, int position)
            {
                helper.setText(R.id.tv_Idx, (position + 1) + "");//序号
                helper.getView(R.id.iv_status).setVisibility(View.GONE);
                helper.setText(R.id.tv_left1, data.BillNo);//单号
                TextView tvStatus = (TextView) helper.getView(R.id.tv_mid_1);//状态
                if (data.IsCheck == 0)
                {
                    tvStatus.setText("未审核");
                    tvStatus.setTextColor(getResources().getColor(R.color.white));
                    tvStatus.setBackgroundResource(R.drawable.quality_check_list_item_type_bg5);
                }
                if (data.IsCheck == 1)
                {
                    tvStatus.setText("已审核");
                    tvStatus.setTextColor(getResources().getColor(R.color.light_gray_bg));
                    tvStatus.setBackgroundResource(R.drawable.quality_check_list_item_type_bg3);
                }
                helper.getView(R.id.tv_mid_2).setVisibility(View.GONE);
                helper.setText(R.id.tv_right1, DataUtils.getDateTimeFormatShort(data.InOutOpdate));//时间
                helper.setText(R.id.tv_left2, data.BusinessFlagName);//出库类型

                if (LocalStoreSingleton.getInstance().getAuthorityControlID().equals("1"))
                {
                    helper.setText(R.id.tv_right2, "￥***");//金额
                }else{
                    helper.setText(R.id.tv_right2, "￥" + data.TotalBalance);//金额
                }

                helper.setText(R.id.tv_left3, (data.FistMaterialName != null ? data.FistMaterialName : "") + "等" + data.TotalMaterialNum + "项");//材料名称
                helper.setText(R.id.tv_right3, "申领人:" + data.InOutUserName);//流程操作人
                helper.getView(R.id.ll_layout).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (GlobalApplication.getInstance().isPackageHengDaLvYou(EquipMaintainPlanDetail.this)
                                || GlobalApplication.getInstance().isPackageZhongJieNeng(EquipMaintainPlanDetail.this))
                        {
                            String url = String.format(Weex.getPath(12), data.ID, LocalStoreSingleton.getInstance().getAuthorityControlID());
                            Weex.startActivityForResult(EquipMaintainPlanDetail.this, url, true, REQUEST_CODE_DETAIL);
                        }
                    }
                });
            }
        });
    }

    /**
     * Changed only by the parameter answer and otherwise left at 0; read by initData, the
     * add-material button and onActivityResult.
     */
    private int paramValue = 0;//0出库单 2入库单 1物料分类法

    /**
     * Offline, initData runs at once with the current mode. The parameter request is still sent,
     * and both its answer and its failure call initData again.
     */
    private void getTypeData()
    {

        if (!isOnLine)
        {
            initData();
        }
        BaseRequestBean<B_ParamType> requestBean = new BaseRequestBean<>();
        B_ParamType b  = new B_ParamType();
        requestBean.t = b;
        requestBean.Data = b.getReqDataV8("9904","304540");
        mHttpTask.doRequest(requestBean);

    }

    /**
     * Pager over a fixed list of prebuilt page views, where each view is its own key.
     * instantiateItem adds the view to the container and returns it, destroyItem removes it, and
     * isViewFromObject compares by identity.
     */
    public class ServicePagerAdapter extends PagerAdapter
    {
        private List<View> mListViews;

        public ServicePagerAdapter(List<View> mListViews)
        {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount()
        {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return arg0 == arg1;
        }
    }
}
