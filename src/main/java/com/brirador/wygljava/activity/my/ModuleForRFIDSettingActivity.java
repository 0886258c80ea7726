/*
 * Lets the user pick rows from a list and write an identifier into an RFID tag through an IvrJack
 * reader, or into an NFC tag, then reports the written rows to the server. setData reads the type
 * and RFID/NFC mode from the launching intent, picks request codes and starts the matching
 * hardware. Types 1 to 3 load server pages through runGetList and onHttpSuccess; type 4 loads
 * checkpoints for a picked precinct. A write starts in btnAction (one row) or the llyt_ss click
 * (batch). It continues through onInventory, StopTask, MainHandler and WriteTask for RFID, or
 * onNewIntent for NFC, then gonext, sharing pos, DataID, IsAll, IsCancel, IsOver and
 * LastWriteString.
 */
package com.brirador.wygljava.activity.my;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ivrjack.ru01.IvrJackAdapter;
import com.ivrjack.ru01.IvrJackService;
import com.ivrjack.ru01.IvrJackStatus;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.bean.CheckPointNfcListBean;
import com.brirador.delegate.bean.PrecinctBean;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.RFIDListAdapter;
import com.brirador.wygljava.agent.data.bean.my.BRFIDSettingAbout;
import com.brirador.wygljava.agent.data.entity.common.RFIDE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopLeftE;
import com.brirador.wygljava.agent.data.entity.quality.HxPopRightE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.NfcUtils;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;
import com.brirador.wygljava.views.basic_views.SearchView;

import info.wangchen.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the reader callbacks (connect, status, inventory), the loading dialog's close
 * callback and the adapter's per-row button callback; these are the entry points that start, feed
 * and cancel a write run.
 */
public class ModuleForRFIDSettingActivity extends BaseActivity implements IvrJackAdapter, SimpleHUD.OnCloseListener,RFIDListAdapter.BtnListener {

    private final String TAG = "RecognitionForRFIDActivity";
    private TextView txvTopTitle;
    private TextView tv_all;
    private TextView tv_connect_type;
    private TextView search_cancel;
    private ImageView plugout_image,iv_checkedAll,iv_type;
    private LinearLayout connect_llyt,lnlTopBack,lnlTopTitle,lylt_checkall;
    private FilterSliderView filterSliderView;
    private RelativeLayout rylt_main;
    private SearchView search_content;
    private LinearLayout llyt_ss;
    /**
     * Bound to the main looper so StartTask and StopTask, which run on worker threads, can hand
     * their return codes back to the UI thread as message 0 and message 1.
     */
    private MainHandler handler;
    /**
     * Created only in RFID mode and only once the audio-record permission is held; onDestroy
     * closes it and sets it back to null.
     */
    public static IvrJackService service;

    /**
     * Rows currently shown by the adapter; pos, the select counts and every write step index into
     * this list.
     */
    private List<RFIDE> list = new ArrayList<>();
    /**
     * For type 4, a full copy of the loaded checkpoints, so search and the filter drawer can
     * rebuild list without a new request.
     */
    private List<RFIDE> temporaryList = new ArrayList<>();
    /**
     * Rows written successfully during the current run; runUpdataList uploads exactly these and
     * does nothing when the list is empty.
     */
    private List<RFIDE> listSelect = new ArrayList<>();
    private static final int REQUEST_FOR_PERMISSION = 1;
    private ProgressBar progress_bar;
    private PullToRefreshListView lv_data;
    private RFIDListAdapter adapter;
    /**
     * Set when the dialog is closed; MainHandler consumes it once to skip the write that a pending
     * StopTask message would start.
     */
    private Boolean IsCancel = false;
    /**
     * Set on close so a WriteTask result that arrives afterwards only dismisses the dialog; reset
     * to false each time MainHandler schedules a write.
     */
    private Boolean IsOver = false;
    /**
     * True only during a batch write; it makes gonext move on to the next selected row and enables
     * the same-tag check.
     */
    private Boolean IsAll = false;
    private int dialogRequest = 0;
    /**
     * Index in list of the row being written; -1 means no batch position.
     */
    private int pos = -1;
    /**
     * Count of rows with IsSelect set, kept in step by the item click and select(); the select-all
     * icon and label compare it with list.size().
     */
    private int selectNum = 0;
    /**
     * Value encoded into the tag; copied from the row before each write, or taken from a QR scan
     * in onActivityResult.
     */
    private long DataID = 0;
    /**
     * Hex EPC of the last inventoried tag with a space after every 4 bytes; convertBytes strips
     * the spaces before use.
     */
    private String EPCString = "";
    /**
     * Payload of the last successful write, cleared at batch start; in batch mode a tag whose
     * content matches it is refused so one tag is not written twice.
     */
    private String LastWriteString = "";
    private final int SELECT_PRECINCT = 10;
    public static final int QR_SCAN = 15;
    private Thread testReportThread;
    private NfcUtils nfcUtils;
    /**
     * Two hex digits of typeID followed by eight of DataID; typeID 1 and DataID 300 give "01" +
     * "0000012c" = "010000012c", ten characters or five bytes.
     */
    private String writedata = "";
    /**
     * -1 means no filter; otherwise 0 or 1 from the filter drawer, sent with list requests for
     * types 1 to 3 and matched against bindNfcFlag for type 4.
     */
    private int IsRelated = -1;
    /**
     * Page 0 replaces list in onHttpSuccess; any higher page is appended.
     */
    private int pageIndex = 0;
    private String searchContent;
    /**
     * Chosen from typeID in setData; type 4 gets neither and uses the getModel() requests instead.
     */
    private String APICodeGet = "", APICodeUpdate = "";
    public static final String TYPE = "type";
    /**
     * 1 to 3 select server-paged lists and their request codes, 4 selects precinct checkpoints;
     * the value also forms the first payload byte.
     */
    private int typeID = 1;
    private DrawerLayout drawerLayout;
    private List<HxPopLeftE> lstFilter;
    private boolean IsRFID = false;//IsRFID true rfid false nfc
    public static final String ISRFID = "ISRFID";
    /**
     * Fallback used when the precinct picker result carries no PrecinctID extra.
     */
    private int defaultValuePrecinctId = -999;
    /**
     * -1 makes onNewIntent ignore NFC tags; any other value arms the next tag for writing.
     */
    private int NfcWriteTyep = -1;
    public static final int ACTION_TYPE_DEFAULT = 0;
    public static final int ACTION_TYPE_WRITE = 2;
    public static final int ACTION_TYPE_DELETE = 3;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setData, because setData attaches the adapter to lv_data and
        // toggles the views found here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_parking_rfid_setting);
        initView();
        setData();
    }

    private void initView() {
        lylt_checkall = findViewById(R.id.lylt_checkall);
        connect_llyt = findViewById(R.id.connect_llyt);
        lnlTopBack = findViewById(R.id.lnlTopBack);
        lnlTopTitle = findViewById(R.id.lnlTopTitle);
        txvTopTitle = findViewById(R.id.txvTopTitle);
        int projectId = LocalStoreSingleton.getInstance().getPrecinctID();
        // A positive stored precinct ID shows its name; zero or below shows the text for "all".
        txvTopTitle.setText(projectId > 0 ? LocalStoreSingleton.getInstance().getPrecinctName() : "全部");
        search_cancel = findViewById(R.id.search_cancel);
        plugout_image = findViewById(R.id.plugout_image);
        iv_checkedAll = findViewById(R.id.iv_checkedAll);
        iv_type = findViewById(R.id.iv_type);
        rylt_main = findViewById(R.id.rylt_main);
        llyt_ss = findViewById(R.id.llyt_ss);
        search_content = findViewById(R.id.search_content);
        search_content.setCursorVisible(false);
        progress_bar = findViewById(R.id.progress_bar);
        tv_connect_type = findViewById(R.id.tv_connect_type);
        tv_all = findViewById(R.id.tv_all);
        lv_data = findViewById(R.id.lv_data);
        // BOTH enables pull-down (reload page 0) and pull-up (next page), handled by the listener
        // set in onResume.
        lv_data.setMode(PullToRefreshBase.Mode.BOTH);
        // list is still empty here, so this always yields 0.
        selectNum = getSelectNum();
        initSliderView();
    }

    private void initSliderView() {
        // Builds lstFilter first, so the click below always has data to serialize into the slider.
        getFilter();
        iv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slider is refilled from the current lstFilter each time, so it reopens with
                // the last confirmed choices.
                filterSliderView.setData(JSONArray.toJSONString(lstFilter));
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        drawerLayout = findViewById(com.brirador.wygl.mingde.R.id.drawerLayout);
        // Locked closed so a swipe cannot open it; only the iv_type click opens the drawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        filterSliderView = (FilterSliderView) findViewById(R.id.filterSliderView);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        // Divides before multiplying: a 1082 px wide screen gives 1082 / 4 = 270, times 3 = 810
        // px.
        filterSliderView.setWidth(w_screen / 4 * 3);

        filterSliderView.setOnActionDoneClickListener(new FilterSliderView.OnActionDoneClickListener() {
            @Override
            public void onClick(List<HxPopLeftE> lstData) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // Copies into the existing list instead of swapping the reference, so the
                // lstFilter field keeps the confirmed choices for the next opening.
                lstFilter.clear();
                lstFilter.addAll(lstData);
                selectFilter(lstFilter, false, true);
            }
        });
    }

    /**
     * Recomputes IsRelated from the selected options of group 1 and restarts at page 0; if both
     * options are selected the later one wins. Types 1 to 3 refetch from the server with a loading
     * dialog, type 4 filters temporaryList locally.
     */
    private void selectFilter(List<HxPopLeftE> lstFilter, boolean IsManage, boolean isup) {
        IsRelated = -1;
        pageIndex = 0;
        for (HxPopLeftE item : lstFilter) {
            for (HxPopRightE item2 : item.rightEs) {
                if (item2.isSelect) {
                    int ItemID = item2.rightItemId;
                    if (item.LeftItemId == 1) {
                        IsRelated = ItemID;
                    }
                }
            }
        }
        if (typeID != 4) {
            runGetList(true);
        } else {
            list.clear();
            if (IsRelated == -1) {
                list.addAll(temporaryList);
            }
            // With a choice of 0 or 1, only rows whose bindNfcFlag equals it are kept.
            for (RFIDE item : temporaryList) {
                if (item.bindNfcFlag == IsRelated) {
                    list.add(item);
                }
            }
            adapter.update(list);
        }
    }

    /**
     * One filter group with id 1 and two options, id 0 for not linked and id 1 for linked; the
     * selected option id becomes IsRelated.
     */
    private void getFilter() {
        lstFilter = new ArrayList<>();
        HxPopLeftE item1 = new HxPopLeftE();
        item1.LeftItemId = 1;
        item1.name = "是否关联";
        item1.rightEs = new ArrayList<>();
        HxPopRightE right1 = new HxPopRightE();
        right1.rightItemId = 0;
        right1.name = "未关联";
        item1.rightEs.add(right1);
        HxPopRightE right2 = new HxPopRightE();
        right2.rightItemId = 1;
        right2.name = "已关联";
        item1.rightEs.add(right2);
        lstFilter.add(item1);
    }

    private void setData() {
        // Defaults are type 1 and NFC mode when the extras are missing.
        typeID = getIntent().getIntExtra(TYPE, 1);
        IsRFID = getIntent().getBooleanExtra(ISRFID, false);
        // The adapter holds the list field itself, so later changes take effect through
        // adapter.update(list).
        adapter = new RFIDListAdapter(this, list, this,typeID);
        lv_data.setAdapter(adapter);
        switch (typeID) {
            case 1:
                APICodeGet = "650101";
                APICodeUpdate = "650102";
                break;
            case 2:
                APICodeGet = "650103";
                APICodeUpdate = "650104";
                break;
            case 3:
                APICodeGet = "650105";
                APICodeUpdate = "650106";
                break;
        }
        // Hides the main panel and shows the unplugged image until a device or NFC registration is
        // confirmed.
        initForSetId();
        // Created before the hardware starts, because reader callbacks and tasks post to it.
        handler = new MainHandler();
        if (IsRFID) {
            initRfidMoudle();
        } else {
            initNFCMoudle();
            initIntentNFCFilter();
        }
        if (typeID != 4) {
            runGetList(false);
        } else {
            // Type 4 has no paging, so pull-to-refresh is turned off and the list fills only after
            // a precinct is picked in onActivityResult.
            txvTopTitle.setText("选择房产");
            lv_data.setMode(PullToRefreshBase.Mode.DISABLED);
            //打开选择项目的页面
            Intent intent = new Intent(this, SettingPrecinctActivity.class);
            // Inside this branch typeID is 4, so the extra is always added.
            if (typeID == 4) {
                intent.putExtra("extra_v10_project_list", true);
            }
            startActivityForResult(intent, SELECT_PRECINCT);
        }
    }

    private void initRfidMoudle() {
        // On API 23 and later the service opens only once RECORD_AUDIO is granted; otherwise the
        // request is made and onRequestPermissionsResult opens it.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_FOR_PERMISSION);
            } else {
                service = new IvrJackService(this, this, 1);
                service.open();
            }
        } else {
            service = new IvrJackService(this, this, 1);
            service.open();
        }
    }

    private void initNFCMoudle() {
        // Also called again from the receiver in initIntentNFCFilter whenever the adapter state
        // changes.
        nfcUtils = new NfcUtils(this);//NFC初始化
        try {
            nfcUtils.register();
            tv_connect_type.setText("设备已连接");
            connect_llyt.setVisibility(View.GONE);
            plugout_image.setVisibility(View.GONE);
            rylt_main.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            initForSetId();
            tv_connect_type.setText(e.getMessage());
            connect_llyt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the current search text, page, page size and IsRelated under APICodeGet; the reply
     * arrives in onHttpSuccess and onHttpFinish ends the pull-to-refresh.
     */
    private void runGetList(boolean IsShowDialog) {
        if (IsShowDialog) {
            showLoadingMessage();
        }
        BaseRequestBean mBaseRequestBean = new BaseRequestBean<BRFIDSettingAbout>();
        BRFIDSettingAbout mData = new BRFIDSettingAbout();
        mBaseRequestBean.t = mData;
        mBaseRequestBean.Data = mData.getReqDataList(searchContent, pageIndex, LocalStoreSingleton.Fetch_PageSize, IsRelated, APICodeGet);
        mHttpTask.doRequest(mBaseRequestBean);
    }

    /**
     * Replaces both list and temporaryList with the precinct's checkpoints; ID is set to
     * checkPointId so type 4 tags carry the checkpoint id. On failure only a log line is written
     * and both lists stay as they were.
     */
    private void loadPointByPrecinctId(long precinctId) {
        getModel().loadPointByPrecinctId(precinctId, new HttpObserver<List<PrecinctBean>>() {
            @Override
            public void onSuccess(List<PrecinctBean> result) {
                list.clear();
                temporaryList.clear();
                if (result != null && !result.isEmpty()) {
                    for (PrecinctBean bean : result) {
                        RFIDE e = new RFIDE();
                        e.precinctId = bean.precinctId;
                        e.checkPointId = bean.checkPointId;
                        e.checkPointName = bean.checkPointName;
                        e.bindNfcFlag = bean.bindNfcFlag;
                        e.nfcId = bean.nfcId;
                        e.ID = bean.checkPointId;
                        list.add(e);
                    }
                }
                // The snapshot is taken after list is filled, so search and filter can restore the
                // full set later.
                temporaryList.addAll(list);
                adapter.update(list);
            }

            @Override
            public void onFailure(String errorMsg, Throwable e) {
                LogUtils.d(e.getMessage());
            }
        });
    }

    /**
     * Uploads the rows collected in listSelect. Types 1 to 3 send their IDs joined by commas, so
     * IDs 5, 9 and 12 become "5,9,12"; type 4 sends bindNfcFlag, checkPointId and nfcId for each
     * row.
     */
    private void runUpdataList() {
        if (listSelect.size() == 0) {
            return;
        }
        if (typeID != 4) {
            String IDS = "";
            for (int i = 0; i < listSelect.size(); i++) {
                if (i == 0) {
                    IDS += listSelect.get(0).ID;
                } else {
                    IDS += "," + listSelect.get(i).ID;
                }
            }
            showLoadingMessage();
            BaseRequestBean mBaseRequestBean = new BaseRequestBean<BRFIDSettingAbout>();
            BRFIDSettingAbout mData = new BRFIDSettingAbout();
            mBaseRequestBean.t = mData;
            mBaseRequestBean.Data = mData.getUpdataIDs(IDS, APICodeUpdate);
            mHttpTask.doRequest(mBaseRequestBean);
        } else {
            ArrayList<CheckPointNfcListBean> list = new ArrayList<>();
            list.clear();
            for (int i = 0; i < listSelect.size(); i++) {
                CheckPointNfcListBean bean = new CheckPointNfcListBean();
                bean.bindNfcFlag = listSelect.get(i).bindNfcFlag;
                bean.checkPointId = listSelect.get(i).checkPointId;
                bean.nfcId = listSelect.get(i).nfcId;
                list.add(bean);
            }
            getModel().loadUpdatePointByNFC(list, new HttpObserver<Object>() {
                @Override
                public void onSuccess(Object result) {
                    // Success dismisses the loading dialog that the write run left open.
                    dialogDismiss();
                    toastShow("写入成功", Toast.LENGTH_SHORT);
                }

                @Override
                public void onFailure(String errorMsg, Throwable e) {
                    toastShow(e.getMessage(), Toast.LENGTH_SHORT);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started on every resume and stopped in onPause, so NFC intents only arrive while the
        // screen is in front.
        if (!IsRFID) {
            nfcUtils.startNfcListener();
        }
        // Clearing the search reloads page 0 for types 1 to 3, or restores the full snapshot for
        // type 4, then hides the keyboard and the cancel button.
        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_content.setText("");
                searchContent = "";
                if (typeID != 4) {
                    pageIndex = 0;
                    runGetList(true);
                } else {
                    list.clear();
                    list.addAll(temporaryList);
                    adapter.update(list);
                }
                search_content.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_content.getWindowToken(), 0);
                search_cancel.setVisibility(View.GONE);
            }
        });
        search_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_content.setCursorVisible(true);
                search_cancel.setVisibility(View.VISIBLE);
            }
        });
        // Types 1 to 3 require a non-empty keyword and search on the server from page 0. Type 4
        // keeps rows whose checkPointName contains the keyword; Pattern.quote makes characters
        // such as "." literal, and an empty keyword restores all rows.
        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String KeyWord = search_content.getText().toString().trim();
                if (typeID != 4) {
                    if (KeyWord.isEmpty()) {
                        toastShow("请输入关键字", Toast.LENGTH_SHORT);
                    } else {
                        pageIndex = 0;
                        searchContent = KeyWord;
                        runGetList(true);
                    }
                } else {
                    Pattern pattern = Pattern.compile(".*" + Pattern.quote(KeyWord) + ".*");
                    list.clear();
                    if (TextUtils.isEmpty(KeyWord)) {
                        list.addAll(temporaryList);
                    } else {
                        for (RFIDE item : temporaryList) {
                            Matcher matcher = pattern.matcher(item.checkPointName);
                            if (matcher.find()) {
                                list.add(item);
                            }
                        }
                    }
                    adapter.update(list);
                }
                return true;
            }
        });
        lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                runGetList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Any page above 0 is appended in onHttpSuccess, and no loading dialog is shown
                // for it.
                pageIndex++;
                runGetList(false);
            }
        });
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lnlTopTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ModuleForRFIDSettingActivity.this, SettingPrecinctActivity.class);
                if (typeID == 4) {
                    intent.putExtra("extra_v10_project_list", true);
                }
                startActivityForResult(intent, SELECT_PRECINCT);
            }
        });
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The list view reports positions one higher than the list index, so row 0 of list
                // arrives as position 1.
                if (list.get(position - 1).IsSelect) {
                    list.get(position - 1).IsSelect = false;
                    selectNum--;
                } else {
                    list.get(position - 1).IsSelect = true;
                    selectNum++;
                }
                // The checked icon appears only when every row is selected and the list is not
                // empty.
                if (selectNum == list.size() && selectNum != 0) {
                    iv_checkedAll.setImageResource(R.drawable.service_chooseuser_checkbox_on);
                } else {
                    iv_checkedAll.setImageResource(R.drawable.service_chooseuser_checkbox_off);
                }
                setBomSelectType();
                adapter.update(list);
            }
        });
        llyt_ss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a batch at the first selected row; with none selected it only shows a
                // prompt to pick one.
                pos = -1;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).IsSelect) {
                        pos = i;
                        break;
                    }
                }
                if (pos == -1) {
                    toastShow("请选择关联项", Toast.LENGTH_SHORT);
                } else {
                    showLoadingMessage("扫描中，将要写入" + getPosTip(pos) + "请将标签靠近设备", false, false, ModuleForRFIDSettingActivity.this);
                    DataID = list.get(pos).ID;
                    // A new batch clears earlier results and LastWriteString, so the first tag is
                    // never refused as a repeat.
                    listSelect.clear();
                    IsAll = true;
                    LastWriteString = "";
                    if (IsRFID) {
                        // RFID starts an inventory scan; NFC waits for a tag intent once
                        // NfcWriteTyep is armed.
                        new Thread(new ModuleForRFIDSettingActivity.StartTask()).start();
                        dialogRequest = 0;
                    } else {
                        NfcWriteTyep = 1;
                    }
                }
            }
        });
        lylt_checkall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles: when everything is already selected it clears all, otherwise it selects
                // all.
                if (IsSelectAll()) {
                    select(0);
                } else {
                    select(1);
                }
                setBomSelectType();
            }
        });
    }

    @Override
    public void onConnect(String s) {
        plugout_image.setVisibility(View.GONE);
        rylt_main.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDisconnect() {
        plugout_image.setVisibility(View.VISIBLE);
        rylt_main.setVisibility(View.GONE);
    }

    /**
     * Recognized shows the panel, calls startBeep and reports online; unrecognized hides the panel
     * and reports offline; detecting and plug-out only update the connection area.
     */
    @Override
    public void onStatusChange(IvrJackStatus status) {
        switch (status) {
            case ijsDetecting:
                tv_connect_type.setText("正在检测设备");
                progress_bar.setVisibility(View.VISIBLE);
                connect_llyt.setVisibility(View.VISIBLE);
                break;
            case ijsRecognized:
                tv_connect_type.setText("设备已连接");
                connect_llyt.setVisibility(View.GONE);
                progress_bar.setVisibility(View.GONE);
                plugout_image.setVisibility(View.GONE);
                rylt_main.setVisibility(View.VISIBLE);

                startBeep();
                sendTestReport(true);
                break;
            case ijsUnRecognized:
                tv_connect_type.setText("未知的设备,请重新插入设备");
                progress_bar.setVisibility(View.GONE);
                connect_llyt.setVisibility(View.VISIBLE);
                plugout_image.setVisibility(View.VISIBLE);
                rylt_main.setVisibility(View.GONE);
                sendTestReport(false);
                break;
            case ijsPlugout:
                tv_connect_type.setText("设备链接失败,请重新插入设备");
                progress_bar.setVisibility(View.GONE);
                plugout_image.setVisibility(View.VISIBLE);
                connect_llyt.setVisibility(View.VISIBLE);
                rylt_main.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds the spaced EPC into EPCString and an unspaced copy. Five bytes E2 00 12 34 56 give
     * "E2001234 56" and "E200123456". In batch mode a tag matching the last payload is refused
     * with a toast; otherwise StopTask ends the scan, and its message 1 in MainHandler starts the
     * write.
     */
    @Override
    public void onInventory(byte[] epc) {
        StringBuilder b = new StringBuilder();
        StringBuilder b2 = new StringBuilder();
        for (int i = 0; i < epc.length; i++) {
            b.append(String.format("%02X", epc[i]));
            b2.append(String.format("%02X", epc[i]));
            if (0 == (i + 1) % 4) {
                b.append(" ");
            }
            Log.d("OMG", String.format("%02X", epc[i]));
        }
        EPCString = b.toString();
        //这里判断是否是同一个标签
        String nowLabel = b2.toString().substring(0, 10).toLowerCase();
        if (IsAll && nowLabel.equals(LastWriteString.toLowerCase())) {
            toastShow("请换一个标签靠近设备", Toast.LENGTH_SHORT);
        } else {
            //读取到标签后，需要关闭读取。
            new Thread(new StopTask()).start();
        }
    }

    /**
     * Reports at most once per outcome: with TestReportFlag set, it returns when the stored result
     * is true or when offline. Flag true, result false and online sends again, while flag true and
     * result true never sends. One thread runs at a time, and the flags are stored only when
     * service.sendTestReport returns true.
     */
    private void sendTestReport(final boolean isOnline) {
        final SharedPreferences sp = getSharedPreferences("ru01", 0);

        if (sp.getBoolean("TestReportFlag", false)) {
            if (sp.getBoolean("TestReportResult", false) || !isOnline) {
                return;
            }
        }

        if (null != testReportThread && testReportThread.isAlive()) {
            return;
        }

        testReportThread = new Thread() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = sp.edit();
                if (service.sendTestReport()) {
                    editor.putBoolean("TestReportFlag", true);
                    editor.putBoolean("TestReportResult", isOnline);
                    editor.commit();

                    Log.i("ru01", "send test report success");
                }
            }
        };
        testReportThread.start();
    }

    /**
     * Closing the dialog disarms NFC, ends the batch, marks IsCancel so a pending StopTask message
     * skips its write, and IsOver so a pending WriteTask result does not continue; in RFID mode
     * the scan is also stopped.
     */
    @Override
    public void onCloseAction() {
        dialogDismiss();
        NfcWriteTyep = -1;
        IsCancel = true;
        IsOver = true;
        IsAll = false;
        if (IsRFID) {
            new Thread(new ModuleForRFIDSettingActivity.StopTask()).start();
        }
        // Tags already written in this batch are uploaded now, as gonext does at its end.
        runUpdataList();
    }

    /**
     * Single-row write from a row button; for RFID, IsAll false makes gonext stop after this row
     * and upload it.
     */
    @Override
    public void btnAction(int pos) {
        listSelect.clear();
        DataID = list.get(pos).ID;
        showLoadingMessage("扫描中，将要写入" + getPosTip(pos) + "请将标签靠近设备", false, false, this);
        this.pos = pos;
        if (IsRFID) {
            new Thread(new ModuleForRFIDSettingActivity.StartTask()).start();
            dialogRequest = 0;
            IsAll = false;
        } else {
            // Arms the next NFC tag intent to be written.
            NfcWriteTyep = ACTION_TYPE_DEFAULT;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A tag is ignored unless a write is armed; the tag's current data is read before it is
        // overwritten.
        if (nfcUtils.isNfcIntent(intent)) {
            if (NfcWriteTyep == -1) {
                return;
            }
            final String info = nfcUtils.readData();
            Log.d("读取NFC数据:", info);
            writedata = String.format("%02x", typeID) + String.format("%08x", DataID);
            Log.d("需要写入NFC格式化后的数据:", writedata);
            // In batch mode, a tag still holding the last payload is refused so the next row is
            // not written over it.
            if (IsAll && info.toLowerCase().equals(LastWriteString.toLowerCase())) {
                toastShow("请换一个标签靠近设备", Toast.LENGTH_SHORT);
            } else {
                String al = getPackageName();
                // The package name is passed along with the payload; a failed write calls
                // writeagain, which for NFC only updates the dialog and waits for the next tag.
                if (nfcUtils.writeData(writedata, al)) {
                    // onNewIntent already runs on the main thread, so this runnable runs at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LastWriteString = writedata;
                            if (typeID == 4) {
                                // For type 4 the tag data read before the write becomes the row's
                                // nfcId, and the row is marked bound.
                                list.get(pos).nfcId = info;
                                list.get(pos).bindNfcFlag = 1;
                            }
                            listSelect.add(list.get(pos));
                            list.get(pos).IsRelated = 1;
                            adapter.update(list);
                            // Records the row and moves to the next selected row, or ends and
                            // uploads.
                            gonext();
                        }
                    });
                } else {
                    writeagain();
                }
            }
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
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_FOR_PERMISSION:
                // Granted opens the reader; denied shows a toast and closes the screen, since RFID
                // mode cannot work without it.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    service = new IvrJackService(this, this, 1);
                    service.open();
                } else {
                    Toast.makeText(this, "audio record perssion denied.", Toast.LENGTH_LONG).show();
                    finish();
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // Only RFID mode opened the service, so only then is it closed and cleared.
        if (IsRFID && service != null) {
            service.close();
            service = null;
        }
        super.onDestroy();
    }

    private void startBeep() {
        // Passes 1 to the reader's buzzer setting; called when the reader is recognized.
        service.setBuzzerStatus((byte) 0x01);
    }

    private void closeBeep() {
        service.setBuzzerStatus((byte) 0x00);
    }

    /**
     * Result code 1 is the precinct picker's reply. Types 1 to 3 take the precinct name from
     * LocalStoreSingleton and reload page 0; type 4 uses the returned extras. A QR result must
     * split on "∝" into exactly three parts, as in "a∝123∝b", and its middle part goes to
     * scannedNumber; DataID changes only when that returns a value.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1) {
            if (requestCode == SELECT_PRECINCT) {
                if (typeID != 4) {
                    txvTopTitle.setText(LocalStoreSingleton.getInstance().getPrecinctName());
                    pageIndex = 0;
                    runGetList(true);
                } else {
                    txvTopTitle.setText(data.getStringExtra("PrecinctName"));
                    defaultValuePrecinctId = data.getIntExtra("PrecinctID", defaultValuePrecinctId);
                    loadPointByPrecinctId(defaultValuePrecinctId);
                }
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == QR_SCAN) {
                String result = data.getStringExtra("result");
                String[] split = result.split("∝");
                if (split.length != 3) {
                    toastShow("二维码格式不正确:" + result, Toast.LENGTH_SHORT);
                } else {
                    Long id = scannedNumber(split[1], result);
                    if (id != null) DataID = id;
                }
            }
        }
    }

    private void initForSetId() {
        plugout_image.setVisibility(View.VISIBLE);
        rylt_main.setVisibility(View.GONE);
    }

    /**
     * Parses a hex string into one byte: "2" gives 2; a parse failure is rethrown with the field
     * name so writeData can toast it.
     */
    private byte convertByte(String name, String string) {
        try {
            return (byte) Integer.parseInt(string, 16);
        } catch (NumberFormatException e) {
            throw new NumberFormatException(name + " error format!");
        }
    }

    /**
     * Strips spaces, requires an even count of hex characters and, when length is above 0, exactly
     * that many. "E2001234 56" becomes "E200123456" and then five bytes.
     */
    private byte[] convertBytes(String name, String string, int length) {
        String strip = string.replace(" ", "");
        if (strip.length() % 2 != 0) {
            throw new NumberFormatException(name + " error length!");
        }
        if (length > 0 && strip.length() != length) {
            throw new NumberFormatException(name + " error length!");
        }

        byte[] strip_bytes = new byte[strip.length() / 2];

        try {
            for (int i = 0; i < strip.length(); i += 2)
                strip_bytes[i / 2] = (byte) Integer.parseInt(strip.substring(i, i + 2), 16);
        } catch (NumberFormatException e) {
            throw new NumberFormatException(name + " error format!");
        }

        return strip_bytes;
    }

    /**
     * Requires exactly eight hex characters; "00000000" gives 0, and values above 7FFFFFFF fail in
     * Integer.parseInt and are reported as a format error.
     */
    private int convertPassword(String name, String string) {
        if (string.length() != 8) {
            throw new NumberFormatException(name + " must be 8 bytes!");
        }

        try {
            return Integer.parseInt(string, 16);
        } catch (NumberFormatException e) {
            throw new NumberFormatException(name + " error format!");
        }
    }

    /**
     * Null or empty input returns null; pairs are read after uppercasing, and an odd final
     * character is dropped. "010000012c" gives 01 00 00 01 2C.
     */
    public byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Builds the RFID write from the last inventoried EPC with password 0, address 2, block 0 and
     * length 3, and the same typeID and DataID payload as the NFC path. It runs on its own thread;
     * a format error becomes a long toast and no write starts.
     */
    private void writeData() {
        try {
            WriteTask task = new WriteTask();
            task.epc = convertBytes("epc", EPCString, 0);
            task.accpwd = convertPassword("accpwd", "00000000");
            task.address = convertByte("address", "2");
            task.block = 0;
            task.length = convertByte("length", "3");
            Log.d("OMGLENTh", task.length + "");
            writedata = String.format("%02x", typeID) + String.format("%08x", DataID);
            Log.d("OMGdata", writedata);
            task.data = hexStringToBytes(writedata);
            new Thread(task).start();
        } catch (NumberFormatException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void readUserData() {
        try {
            ModuleForRFIDSettingActivity.ReadTask task = new ModuleForRFIDSettingActivity.ReadTask();
            task.epc = convertBytes("epc", EPCString, 0);
            task.accpwd = convertPassword("accpwd", "00000000");
            task.address = convertByte("address", "2");
            task.block = 0;
            String lengthString = "zxzxzxzxzxzx";
            task.length = convertByte("length", "" + lengthString.length());
            new Thread(task).start();
        } catch (NumberFormatException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Re-runs initNFCMoudle when the NFC adapter state changes, so turning NFC on while this
     * screen is open can reveal the main panel.
     */
    private void initIntentNFCFilter() {
        IntentFilter filtersss = new IntentFilter();
        filtersss.addAction("android.nfc.action.ADAPTER_STATE_CHANGED");
        BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("android.nfc.action.ADAPTER_STATE_CHANGED")) {
                    if (!IsRFID) {
                        initNFCMoudle();
                    }
                }
            }
        };
        registerReceiver(mReceiver, filtersss);
    }

    /**
     * Moves pos to the next selected row after the current one: with rows 0, 2 and 3 selected,
     * after 0 it skips 1 and stops at 2. In a batch it prompts and sets DataID; RFID restarts the
     * scan while NFC stays armed. With no row left, or outside a batch, it disarms and uploads
     * listSelect.
     */
    private void gonext() {
        pos++;
        while (pos < list.size()) {
            if (list.get(pos).IsSelect) {
                break;
            }
            pos++;
        }
        if (pos < list.size() && IsAll) {
            showLoadingMessage("写入成功,将要写入+" + getPosTip(pos) + ",请将标签靠近", false, false, this);
            DataID = list.get(pos).ID;
            if (IsRFID) {
                new Thread(new ModuleForRFIDSettingActivity.StartTask()).start();
                dialogRequest = 0;
            }
        } else {
            IsAll = false;
            pos = -1;
            NfcWriteTyep = -1;
            runUpdataList();
        }
    }

    /**
     * RFID retries the write after one second with the same EPC; NFC only updates the prompt and
     * waits for another tag intent.
     */
    private void writeagain() {
        showLoadingMessage("写入失败，请将标签靠近,重新" + getPosTip(pos), false, false, this);
        if (IsRFID) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    writeData();
                }
            }, 1000);
        }
    }

    private int getSelectNum() {
        int i = 0;
        for (RFIDE item : list) {
            if (item.IsSelect) {
                i++;
            }
        }
        return i;
    }

    /**
     * Uses the same rule as IsSelectAll to choose the select-all or deselect-all label and icon.
     */
    private void setBomSelectType() {
        if (selectNum == list.size() && selectNum != 0) {
            tv_all.setText("(取消全选)");
            iv_checkedAll.setImageResource(R.drawable.service_chooseuser_checkbox_on);
        } else {
            tv_all.setText("(全选)");
            iv_checkedAll.setImageResource(R.drawable.service_chooseuser_checkbox_off);
        }
    }

    private boolean IsSelectAll() {
        return selectNum == list.size() && selectNum != 0;
    }

    /**
     * 1 selects every row, any other value clears them all; selectNum is set to match so the
     * counters stay correct.
     */
    private void select(int IsSelect) {
        for (int i = 0; i < list.size(); i++) {
            if (IsSelect == 1) {
                list.get(i).IsSelect = true;
            } else {
                list.get(i).IsSelect = false;
            }
        }
        if (IsSelect == 1) {
            selectNum = list.size();
        } else {
            selectNum = 0;
        }
        adapter.update(list);
    }

    /**
     * The row's display name depends on typeID; any other type gives an empty string.
     */
    private String getPosTip(int pos) {
        String postip = "";
        switch (typeID) {
            case 1:
                postip = list.get(pos).AncestorName;
                break;
            case 2:
                postip = list.get(pos).EquipName;
                break;
            case 3:
                postip = list.get(pos).PointName;
                break;
            case 4:
                postip = list.get(pos).checkPointName;
                break;
        }
        return postip;
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String APICode) {
        super.onHttpSuccess(response, APICode);
        // List replies for any of the three types; page 0 replaces list, and an empty or null
        // Record appends nothing but still refreshes the adapter.
        if (APICode.equals("650101") || APICode.equals("650103") || APICode.equals("650105")) {
            List Record = response.Record;
            if (pageIndex == 0) {
                list.clear();
            }
            if (Record != null && !Record.isEmpty()) {
                // Records are turned into a JSON string and parsed back as RFIDE objects through
                // fastjson.
                String json = new JSONArray(Record).toJSONString();
                list.addAll(JSON.parseArray(json, RFIDE.class));
            }
            adapter.update(list);
        }
        // Upload replies only show the success toast.
        if (APICode.equals("650102") || APICode.equals("650104") || APICode.equals("650106")) {
            toastShow("写入成功", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        // Ends the pull-to-refresh after 500 ms, for list and upload replies alike.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_data.onRefreshComplete();
            }
        }, 500);
    }

    class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 0 carries the StartTask return code and toasts while scanning on 0. Message
            // 1 comes from StopTask; unless a close set IsCancel, it schedules writeData one
            // second later, whatever the stop code was, and IsCancel is consumed either way.
            switch (msg.what) {
                case 0:
                    int ret = (Integer) msg.obj;
                    if (ret == 0) {
                        toastShow("扫描中...", Toast.LENGTH_SHORT);
                    }
                    break;
                case 1:
                    if (dialogRequest == 0) {
                        if (!IsCancel) {
                            IsOver = false;
                            showLoadingMessage("正在写入" + getPosTip(pos), false, false);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    writeData();
                                }
                            }, 1000);
                        } else {
                            IsCancel = false;
                            toastShow("取消成功", Toast.LENGTH_SHORT);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Turns a reader return code into the message shown to the user; codes not listed give an
     * empty string.
     */
    private String getStingTips(int ret) {
        String str = "";
        switch (ret) {
            case 0:
                str = "写入成功";
                break;
            case -101:
                str = "参数的无效";
                break;
            case -203:
                str = "设备访问失败";
                break;
            case -301:
                str = "连接标签超时";
                break;
            case -302:
                str = "连接标签错误";
                break;
            case -303:
                str = "链接标签失败";
                break;
            case -201:
                str = "设备没有开启";
                break;
            case -202:
                str = "设备繁忙";
                break;
            case -204:
                str = "设备错误";
                break;
            case -205:
                str = "设备电量不足,请充电";
                break;
        }
        return str;
    }

    /**
     * Runs off the main thread and turns EPC reading on; the return code goes to MainHandler as
     * message 0.
     */
    class StartTask implements Runnable {

        @Override
        public void run() {
            int ret = service.setReadEpcStatus((byte) 0x01);
            handler.obtainMessage(0, ret).sendToTarget();
        }
    }

    /**
     * Turns EPC reading off; message 1 is what starts the write, so this must follow onInventory.
     */
    class StopTask implements Runnable {

        @Override
        public void run() {
            int ret = service.setReadEpcStatus((byte) 0x00);
            handler.obtainMessage(1, ret).sendToTarget();
        }
    }

    class ReadTask implements Runnable {
        byte[] epc;
        int accpwd;
        byte block;
        byte address;
        byte length;

        @Override
        public void run() {
            int ret = service.selectTag(accpwd, epc);
            IvrJackService.TagBlock result = null;
            String str = null;
            if (ret == 0) {
                result = new IvrJackService.TagBlock();
                ret = service.readTag(block, address, length, result);
                str = getStingTips(ret);
                if (ret == 0) {
                    str = "读取成功";
                }
            } else {
                str = getStingTips(ret);
            }
            final int finalRet = ret;
            final String finalMsg = str;
            final IvrJackService.TagBlock finalResult = result;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialogDismiss();
                    if (finalRet != 0) {
                        toastShow(finalMsg, Toast.LENGTH_SHORT);
                    } else {
                        String key = new String(finalResult.data);
                        showConfirmDialog(
                                "读取成功",
                                key,
                                "确认",
                                null,
                                true,
                                null);
                        Log.d("OMGresult.data", key);
                    }
                }
            });
        }
    }

    /**
     * Selects the tag by EPC, then writes the payload. On success the row is recorded first, and
     * then the follow-up posted to the UI thread runs, in that order, so listSelect already holds
     * the row when gonext uploads.
     */
    class WriteTask implements Runnable {
        byte[] epc;
        int accpwd;
        byte block;
        byte address;
        byte length;
        byte[] data;

        @Override
        public void run() {
            int ret = service.selectTag(accpwd, epc);

            if (ret == 0) {
                ret = service.writeTag(block, address, length, data);
                if (ret == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LastWriteString = writedata;
                            listSelect.add(list.get(pos));
                            list.get(pos).IsRelated = 1;
                            adapter.update(list);
                        }
                    });
                }
            }
            final int finalRet = ret;
            final String finalMsg = getStingTips(ret);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialogDismiss();
                    // A close during the write stops the batch here; the row stays recorded in
                    // listSelect.
                    if (IsOver) {
                        return;
                    }
                    if (finalRet != 0) {
                        toastShow(finalMsg, Toast.LENGTH_SHORT);
                    } else {
                        toastShow(finalMsg, Toast.LENGTH_SHORT);
                    }
                    // Success advances to the next row; any non-zero code retries the same row
                    // through writeagain.
                    if (finalRet == 0) {
                        gonext();
                    } else {
                        writeagain();
                    }
                }
            });
        }
    }
}
