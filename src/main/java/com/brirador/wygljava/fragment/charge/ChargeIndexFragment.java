/*
 * Runs the charge search screen: a left tree of site nodes, a three-column grid of the selected
 * node's children, and a keyword search list laid over them. initData creates the request builder
 * and, if a precinct is stored, calls refreshData, which asks for the version and for the root
 * node's children. onHttpSuccess routes each response by its action code. Tree data goes to the
 * left list when isBindLeft is set and to the right grid otherwise. Picking a leaf asks for its
 * children, and an empty page after a user click turns into a customer search for that node, which
 * opens the detail screen. The fields nowHouse, pageIndexHouseTree, isBindLeft, isClickCount and
 * isKeySearchMode carry state between requests and their responses.
 */
package com.brirador.wygljava.fragment.charge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.dialog.listener.OnDialogClickListener;
import com.brirador.delegate.widget.NoDoubleClickListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeBaseActivity;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.charge.ChargeMainActivity;
import com.brirador.wygljava.activity.charge.ChargeMenuAddPopWindow;
import com.brirador.wygljava.activity.charge.ChargeQueryDetailActivity;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.bean.my.BVersionInfo;
import com.brirador.wygljava.agent.data.entity.charge.ChargeHouseTreeE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeSearchE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.CircleImageView;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.ItemAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 缴费-简易-首页-搜索
 */

public class ChargeIndexFragment extends ChargeBaseFragment{

    private ListView lsvLeft;
    private XRecyclerView lsvRight;
    private ListView lsvKeySearchResult;
    private ImageView imvSearchReset;
    private RelativeLayout titleBar;
    private LinearLayout lnlTitleLeft;
    public CircleImageView imvPhoto;
    private ImageView imvMore;
    public TextView txvPhoto, txvUserName;
    private EditText edtSearch;
    private TextView txvHouseTreePathAsPrecinct,txvHouseTreePathAsHouse;

    /**
     * Builds the payload for every tree and customer search request; it is created in initData, so
     * no request method may run before initData.
     */
    private B_Charge bllOn;
    private List<ChargeSearchE> lstResult;
    private SearchResultAdapter adpResult;

    /**
     * The same list instance is held by the grid adapter adp, so bindRightView and the paging code
     * change it in place rather than replacing it.
     */
    private List<ChargeHouseTreeE> lstHouseTree;
    private HouseTreeRightAdapter adp;

    private AlertDialog dlgCustomer;
    /**
     * The node whose children are being shown or paged. bindData reads its HouseName for the path
     * header, and its ID is used for the next page and for the fallback customer search.
     */
    private ChargeHouseTreeE nowHouse;
    /**
     * When true, the next tree response fills the left list instead of the grid; bindData clears
     * it as it consumes it.
     */
    private boolean isBindLeft;
    /**
     * Routes customer search responses: true sends them to the overlay list, false sends them to
     * the node-based picker in bindSearchResult.
     */
    private boolean isKeySearchMode;
    private int pageIndex = 0;
    /**
     * Page of the current node's children; 0 means the grid is replaced, and any higher page means
     * records were already appended in onHttpSuccess.
     */
    private int pageIndexHouseTree = 0;
    private final int pageSize = 50;
    private LinearLayout lnlEmpty;
    /**
     * compareVersion sets this to false, so the update dialog path in onHttpSuccess is entered at
     * most once per fragment instance.
     */
    private boolean isCheckVersion = true;
    /**
     * Passed to bindRightView so lnlEmpty shows while a left-node request is pending; bindData
     * resets it to false.
     */
    private boolean isShowLoading = false;
    /**
     * Counts node clicks since the last left-list bind, starting at -1. After refreshData, the
     * automatic select of the first leaf raises it to 0, so an empty page then shows an empty
     * grid. A real click raises it to 1, so an empty page then starts a customer search instead.
     */
    private int isClickCount = -1;

    @Override
    protected int getContentView() {
        return R.layout.fragment_charge_index;
    }

    @Override
    protected void initView(View rootView) {

        titleBar = (RelativeLayout) rootView.findViewById(R.id.titleBar);
        lnlTitleLeft = (LinearLayout) rootView.findViewById(R.id.lnlTitleLeft);
        imvPhoto = (CircleImageView) rootView.findViewById(R.id.imvPhoto);
        txvPhoto = (TextView) rootView.findViewById(R.id.txvPhoto);
        txvUserName = (TextView) rootView.findViewById(R.id.txvUserName);
        txvUserName.setText(LocalStoreSingleton.getInstance().getUserName());
        imvMore = (ImageView) rootView.findViewById(R.id.imvMore);

        edtSearch = (EditText) rootView.findViewById(R.id.edtSearch);
        // Changes only the soft keyboard layout to numeric; no numeric key listener is installed,
        // so other characters can still reach the text.
        edtSearch.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        imvSearchReset = (ImageView) rootView.findViewById(R.id.imvSearchReset);

        txvHouseTreePathAsPrecinct = (TextView) rootView.findViewById(R.id.txvHouseTreePathAsPrecinct);
        txvHouseTreePathAsHouse = (TextView) rootView.findViewById(R.id.txvHouseTreePathAsHouse);
        lsvLeft = (ListView) rootView.findViewById(R.id.lsvLeft);
        lsvRight = (XRecyclerView) rootView.findViewById(R.id.lsvRight);

        // 手动指定列数
        GridLayoutManager mLayoutManager = new GridLayoutManager(mActivity, 3);
        // Three columns give the grid layout used for the child nodes.
        lsvRight.setLayoutManager(mLayoutManager);

        // Items get 2.5dp on each side, so neighbouring columns sit 5dp apart, and 10dp below each
        // row.
        lsvRight.addItemDecoration(new HouseTreeRightAdapter.SpaceItemDecoration(Utils.dp2px(mActivity, 2.5f), Utils.dp2px(mActivity, 10)));
        // Only load-more paging is used; pull-to-refresh stays off, so onRefresh just logs.
        lsvRight.setPullRefreshEnabled(false);
        lsvRight.setLoadingMoreProgressStyle(2);
        lnlEmpty = (LinearLayout) rootView.findViewById(R.id.lnlEmpty);

        lsvKeySearchResult = (ListView) rootView.findViewById(R.id.lsvKeySearchResult);
        lstResult  = new ArrayList<>();
        // The adapter reads edtSearch's current text on each row bind to highlight the keyword.
        adpResult = new SearchResultAdapter(mActivity, lstResult, edtSearch);
        lsvKeySearchResult.setAdapter(adpResult);

        lstHouseTree = new ArrayList<>();
        adp = new HouseTreeRightAdapter(mActivity, lstHouseTree);
        lsvRight.setAdapter(adp);

        // The overlay starts hidden; bindKeySearchResult shows it only when there is both a
        // keyword and at least one result.
        lsvKeySearchResult.setVisibility(View.GONE);
        isKeySearchMode = false;
    }

    private DrawerLayout getDrawerLayout()
    {
        // Casts the host to ChargeMainActivity, so the fragment must be hosted there; it returns
        // null when there is no activity or drawer, and callers check for that.
        if(mActivity != null && ((ChargeMainActivity)mActivity).drawerLayout != null) {
            return ((ChargeMainActivity) mActivity).drawerLayout;
        }else{
            return null;
        }
    }

    @Override
    protected void initData() {

        bllOn = new B_Charge();

        // Nothing is requested when no precinct ID greater than zero is stored; the screen then
        // stays empty until refreshData is called from outside.
        if (LocalStoreSingleton.getInstance().getPrecinctID() > 0){
            refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The keyboard is requested only when the drawer is absent or closed, so it does not open
        // behind the drawer.
        if(getDrawerLayout() == null || !getDrawerLayout().isDrawerOpen(GravityCompat.START)){
            showKeyBoard(300);
        }

        if(getDrawerLayout() != null) {
            // A new listener is set on every resume; setDrawerListener keeps just one, so the
            // previous one is replaced rather than stacked.
            getDrawerLayout().setDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    //这里不建议进行频繁UI操作，滑动过程会多次执行
                }

                @Override
                public void onDrawerOpened(View drawerView) {

                    ChargeMyFragment chargeMyFragment = ((ChargeMainActivity) mActivity).chargeMyFragment;
                    if (chargeMyFragment != null) {
                        chargeMyFragment.refreshData();
                        //刷新头部数据
                        chargeMyFragment.updateChargeIndexFragmentHead();
                    }

                    // The drawer is unlocked while open so it can be swiped shut; the keyboard is
                    // closed so it does not cover the drawer.
                    getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    setAlwaysShowInput(false);
                    PublicFunction.closeKeyBoard(mActivity);
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    // Locking the drawer closed stops it from being swiped open; the title-bar
                    // button's openDrawer call still opens it.
                    getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    setAlwaysShowInput(true);
                    showKeyBoard(0);
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                }
            });
        }
    }

    @Override
    protected void initListener() {

        lnlTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDrawerLayout() != null){
                    getDrawerLayout().openDrawer(GravityCompat.START);
                }
            }
        });

        imvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ChargeMenuAddPopWindow(mActivity).showPopupWindow(titleBar);
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit cancels pending requests and starts a fresh page-0 keyword search; an
                // empty keyword clears the overlay instead of searching.
                String keyword = edtSearch.getText().toString().trim();
                if (!keyword.isEmpty()){
                    imvSearchReset.setVisibility(View.VISIBLE);
                    runRunnableSearchCustomerAndHouse(keyword, true);
                }else{
                    imvSearchReset.setVisibility(View.GONE);
                    bindKeySearchResult(new ArrayList<ChargeSearchE>());
                }
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Returning true consumes the IME action, so the keyboard is only closed and no other
            // action runs.
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 先隐藏键盘
                PublicFunction.closeKeyBoard(mActivity);
                return true;
            }
        });

        imvSearchReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests in flight are cancelled first, so a late search response cannot refill
                // the list; setText("") then clears the overlay through the text watcher.
                mHttpTask.cancelAllRequests();
                edtSearch.setText("");
            }
        });


        onLeftClick = new HouseTreeLeftAdapter.OnActionListener() {
            @Override
            public void onContentClick(ChargeHouseTreeE obj) {
                // A left click empties the grid, shows the loading view and restarts paging before
                // asking for the new node's children.
                if (obj != null){
                    isShowLoading = true;
                    pageIndexHouseTree = 0;
                    isClickCount++;
                    bindRightView(new ArrayList<ChargeHouseTreeE>(), isShowLoading);
                    nowHouse = obj;
                    runRunnableGetHouseTree(obj);
                }
            }
        };
        onRightClick =new HouseTreeRightAdapter.OnActionListener() {
            @Override
            public void onContentClick(ChargeHouseTreeE obj) {
                // A grid click drills into that child without clearing the grid first; lnlEmpty
                // stays visible until onHttpFinishCallBack hides it.
                if (obj != null){
                    nowHouse = obj;
                    pageIndexHouseTree = 0;
                    isClickCount++;
                    lnlEmpty.setVisibility(View.VISIBLE);
                    runRunnableGetHouseTree(nowHouse);
                }
            }
        };
        lsvKeySearchResult.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                PublicFunction.closeKeyBoard(mActivity);
                // Closes the keyboard on touch but returns false, so the list still scrolls.
                return false;//false,view继续拿到motion事件，列表继续滚动
            }
        });

        adpResult.setOnActionListener(new SearchResultAdapter.OnActionListener() {
            @Override
            public void onContentClick(ChargeSearchE obj) {
                // A keyword result opens the detail screen directly with that result's customer
                // and house.
                onSelected(obj.CustomerID, obj.CustomerName, obj.HouseID, obj.HouseName, obj.ResKind);
            }
        });
        adp.setOnActionListener(onRightClick);

        lsvRight.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                LogUtil.d("刷新了-------------------");
            }

            @Override
            public void onLoadMore() {
                LogUtil.d("加载了-------------------");
                // Load-more asks for the next page of the same nowHouse; the grid's loading state
                // ends in onHttpFinishCallBack.
                pageIndexHouseTree++;
                runRunnableGetHouseTree(nowHouse);
            }
        });
    }

    private void updateChargeMyFragmentData() {

        // Asks the drawer fragment to refresh its notification data, if both the activity and that
        // fragment exist.
        if (mActivity != null) {
            ChargeMyFragment chargeMyFragment = ((ChargeMainActivity) mActivity).chargeMyFragment;
            if (chargeMyFragment != null) {
                chargeMyFragment.refreshNotifyData();
            }
        }
    }

    /**
     * Hides the loading view, ends load-more and dismisses any dialog. onHttpFinish posts it 500ms
     * after each request; onSelected runs it at once.
     */
    private Runnable onHttpFinishCallBack = new Runnable() {
        @Override
        public void run() {
            lnlEmpty.setVisibility(View.GONE);
            lsvRight.loadMoreComplete();
            dialogDismiss();
        }
    };

    public void refreshData(){

        // The version check is sent without a loading message; its response is handled in the
        // "4010" branch of onHttpSuccess.
        checkVersion(false);

        // Builds a root node from the stored precinct, so the path header shows the precinct name
        // and its children are requested.
        nowHouse = new ChargeHouseTreeE();
        nowHouse.ID = LocalStoreSingleton.getInstance().getPrecinctID();
        nowHouse.ResName = LocalStoreSingleton.getInstance().getPrecinctName();
        nowHouse.HouseName = nowHouse.ResName;
        isBindLeft = true;
        // Binding an empty list with isBindLeft set clears the left list and the grid, but
        // bindLeftView also clears the flag. It is set again below so that the real response lands
        // in the left list.
        bindData(new ArrayList<ChargeHouseTreeE>());
        isBindLeft = true;
        runRunnableGetHouseTree(nowHouse);
    }

    /**
     * Requests children of house.ID at page pageIndexHouseTree. Unlike the searches, it does not
     * cancel other requests, so the version check can run alongside it.
     */
    private void runRunnableGetHouseTree(ChargeHouseTreeE house){

        BaseRequestBean<B_Charge> request = new BaseRequestBean<>();
        request.t = bllOn;
        request.Data = bllOn.getHouseTree(house.ID,pageIndexHouseTree);
        mHttpTask.doRequest(request);
    }

    /**
     * Searches customers of one node, with no keyword, page 0, up to 20 rows; clearing
     * isKeySearchMode sends the response to bindSearchResult.
     */
    private void runRunnableSearchCustomerAndHouse(ChargeHouseTreeE house){
        mHttpTask.cancelAllRequests();
        isKeySearchMode = false;
        BaseRequestBean<B_Charge> request = new BaseRequestBean<>();
        request.t = bllOn;
        request.Data = bllOn.searchCustomerAndHouse(0, 20, null, house.ID);
        mHttpTask.doRequest(request);
    }

    /**
     * Searches by keyword across all nodes using pageSize rows. isReset restarts at page 0, and
     * setting isKeySearchMode sends results to the overlay list.
     */
    private void runRunnableSearchCustomerAndHouse(String keyword, boolean isReset){

        mHttpTask.cancelAllRequests();
        isKeySearchMode = true;

        if (isReset)
        {
            pageIndex = 0;
        }
        BaseRequestBean<B_Charge> request = new BaseRequestBean<>();
        request.t = bllOn;
        request.Data = bllOn.searchCustomerAndHouse(pageIndex, pageSize, keyword, 0);
        mHttpTask.doRequest(request);
    }

    /**
     * Sends the version request for this screen's version key; the optional loading message is
     * closed by the finish callback.
     */
    public void checkVersion(boolean isShowLoading){
        if(isShowLoading){
            showLoadingMessage();
        }
        BaseRequestBean<BVersionInfo> request = new BaseRequestBean<>();
        BVersionInfo bllOnBVersionInfo = new BVersionInfo();
        request.t = bllOnBVersionInfo;
        request.Data = bllOnBVersionInfo.getReqData(mActivity, LocalStoreSingleton.ChargeEasyVersionKey);
        mHttpTask.doRequest(request, false);
    }

/************************************** Http **************************************/
    @Override
    public void onHttpSuccess(BaseResponseData response, String action) {
        super.onHttpSuccess(response, action);

        if (action.equals("2050")){

            // Tree response: records are parsed into nodes, and a missing or empty record list
            // becomes an empty list.
            List ret = response.Record;
            List<ChargeHouseTreeE> lst = new ArrayList<>();
            List<ChargeHouseTreeE> lstNew = new ArrayList<>();

            if (ret != null && !ret.isEmpty()){
                lst = JSON.parseArray(ret.toString(), ChargeHouseTreeE.class);
            }

            // Only grid pages are checked for paging; a page equal to the first page stops here
            // without binding. Later pages are appended straight into the adapter's list, which is
            // lstHouseTree, so bindRightView then only needs to notify.
            if(!isBindLeft) {
                if (!isNeedLoadingMore(lst)) return;
                if (pageIndexHouseTree != 0) {
                    adp.getList().addAll(lst);
                }
            }
            lstNew.addAll(lst);
            bindData(lstNew);
        }
        else if(action.equals("2016")){

            List ret = response.Record;
            List<ChargeSearchE> lst = new ArrayList<>();

            if (ret != null && !ret.isEmpty()){
                lst = JSON.parseArray(ret.toString(), ChargeSearchE.class);
            }

            // The same search action serves both searches; isKeySearchMode, set by whichever
            // search ran last, decides where the results go.
            if (!isKeySearchMode){
                bindSearchResult(lst);
            }else{
                bindKeySearchResult(lst);
            }
        }else if(action.equals("4010")){
            BVersionInfo vInfo = (BVersionInfo)response.record;
            if (vInfo != null) {
                // A null or "0.0.0" server version stores the installed version instead. Otherwise
                // the dialog path runs only when the server version differs from the stored one
                // and no earlier check has run.
                if (vInfo.VersionName != null && !"0.0.0".equals(vInfo.VersionName)) {
                    if (!vInfo.VersionName.equals(LocalStoreSingleton.getInstance().getVersionName()) && isCheckVersion) {

                        // For company ID "2" the installed version is stored; for any other
                        // company the server's version is stored.
                        if ("2".equals(LocalStoreSingleton.getInstance().getCompanyID()))
                            LocalStoreSingleton.getInstance().storeVersionName(Utils.getVersion(mActivity));
                        else
                            LocalStoreSingleton.getInstance().storeVersionName(vInfo.VersionName);

                        // The dialog is built only when the server version compares greater than
                        // the installed one, component by component.
                        compareVersion(mActivity, vInfo, new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(vInfo.VersionFeature)) {
                                    String msg = vInfo.VersionFeature;
                                    // With the marker line present, everything up to and including
                                    // the first newline is dropped. Otherwise literal backslash-n
                                    // pairs become line breaks, so "a\nb" typed as text becomes
                                    // two lines.
                                    if (vInfo.VersionFeature.contains("请升级！\r\n"))
                                        msg = vInfo.VersionFeature.substring(
                                                vInfo.VersionFeature.indexOf("\n") + 1,//"请升级！\r\n"
                                                vInfo.VersionFeature.length());
                                    else
                                        msg = vInfo.VersionFeature.replaceAll("\\\\n", "\r\n");

                                    String negativeText = "";
                                    if ("2".equals(LocalStoreSingleton.getInstance().getCompanyID())){
                                        negativeText = "请立即前往应用商店或应用市场更新！";
                                    }else{
                                        negativeText = "知道了";
                                    }

                                    DialogManager.getInstance().showUpdateVersionDialog(mActivity, vInfo.VersionName,
                                            msg, "", negativeText, new OnDialogClickListener() {

                                                @Override
                                                public void onClick(com.brirador.delegate.dialog.AlertDialog dialog, View v) {
                                                    // For company ID "2" the click does not dismiss the
                                                    // dialog; for other companies it does.
                                                    if (!"2".equals(LocalStoreSingleton.getInstance().getCompanyID())){
                                                        dialog.dismiss();
                                                    }
                                                }
                                            });
                                }
                            }
                        });
                    }
                } else {
                    LocalStoreSingleton.getInstance().storeVersionName(Utils.getVersion(mActivity));
                }

                //更新首页录入费用的消息条数
                updateChargeMyFragmentData();
            }
        }
    }

    private HouseTreeLeftAdapter.OnActionListener onLeftClick;
    private HouseTreeRightAdapter.OnActionListener onRightClick;


    private void bindData(List<ChargeHouseTreeE> lst){
        // An empty first page after a real click (isClickCount above 0) means the node has no
        // children, so its customers are searched instead of showing an empty grid. Left-list
        // binds and later pages never take this path.
        if (!isBindLeft && nowHouse != null && lst.isEmpty() && pageIndexHouseTree == 0 && isClickCount > 0) {
            runRunnableSearchCustomerAndHouse(nowHouse);
            return;
        }

        // nowHouse must be set before any bind; refreshData and the click handlers set it first.
        // Example: "A->B->C" becomes "A > B > C", so the precinct header shows "A" and the house
        // header shows " > B > C".
        String houseName = nowHouse.HouseName.replace("->", " > ");
        String txvHouseTreePath1 = houseName;
        String txvHouseTreePath2 = "";
        if (houseName.contains(" > ")) {
            txvHouseTreePath1 = houseName.substring(0, houseName.indexOf(" > "));
            txvHouseTreePath2 = houseName.substring(houseName.indexOf(" > "), houseName.length());
        }
        isShowLoading = false;

        txvHouseTreePathAsPrecinct.setText(txvHouseTreePath1);
        txvHouseTreePathAsHouse.setText(txvHouseTreePath2);
        // Left binds reset isClickCount to -1 so the automatic first selection does not count as a
        // user click.
        if (isBindLeft){
            isBindLeft = false;
            isClickCount = -1;
            bindLeftView(lst);
        }else{
            bindRightView(lst, isShowLoading);
        }
    }


    /**
     * 绑定左边楼栋树型列表
     * @param lst 房屋的树
     */
    private void bindLeftView(List<ChargeHouseTreeE> lst) {

        // A new top-level adapter resets the shared selection to -1 and becomes the static parent
        // that every select call refreshes.
        HouseTreeLeftAdapter adp = new HouseTreeLeftAdapter(mActivity, lst, -1);
        adp.setOnActionListener(onLeftClick);
        lsvLeft.setAdapter(adp);
        if(lst == null || lst.isEmpty()) {
            bindRightView(new ArrayList<ChargeHouseTreeE>(), isShowLoading);
        } else {
            // Selects the first root's first child when it has children, else the first root.
            // select fires onLeftClick, which loads that node into the grid.
            if(lst.get(0).lsChild != null && !lst.get(0).lsChild.isEmpty())
                adp.select(lst.get(0).lsChild.get(0));
            else
                adp.select(lst.get(0));
        }
    }

    /**
     * 绑定房屋列表
     * @param lst 房屋列表
     */
    private void bindRightView(List<ChargeHouseTreeE> lst, boolean isFirst) {

        // Page 0 replaces the grid contents. Later pages were already appended in onHttpSuccess,
        // so only the notify is needed. isFirst shows lnlEmpty as a loading placeholder.
        if (pageIndexHouseTree == 0){
            if (lstHouseTree!=null && !lstHouseTree.isEmpty()){
                lstHouseTree.clear();
            }
            lstHouseTree.addAll(lst);
        }

        adp.notifyDataSetChanged();

        lnlEmpty.setVisibility(isFirst ? View.VISIBLE : View.GONE);
    }

    /**
     * 绑定搜索结果
     * @param lst 搜索结果列表
     */
    private void bindSearchResult(List<ChargeSearchE> lst){

        //一个房屋下面只有一个住户跳过查询详情，直接当做选择处理。
        if (lst != null && !lst.isEmpty()){
            // A single customer skips the picker. A null or empty result opens the detail screen
            // for the node itself, with customer ID 0 and an empty name.
            if (lst.size() == 1){
                onSelected(lst.get(0).CustomerID, lst.get(0).CustomerName, lst.get(0).HouseID, lst.get(0).HouseName, lst.get(0).ResKind);
                return;
            }
        }else{
            onSelected(0, "", nowHouse.ID, nowHouse.ResName, nowHouse.ResKind);
            return;
        }

        // Any picker still showing is dismissed so that two never stack.
        if (dlgCustomer != null && dlgCustomer.isShowing()){
            dlgCustomer.dismiss();
        }

        ItemAlertDialog.ItemBuilder builder = new ItemAlertDialog.ItemBuilder(mActivity);
        builder.addTitle("请选择");
        for(final ChargeSearchE ret : lst){
            String customerType = TextUtils.isEmpty(ret.CustomerTypeName) ? "" : ret.CustomerTypeName.trim();
            builder.addItem(ret.CustomerName + " (" + customerType + ")", new ItemAlertDialog.ItemBuilder.Callback() {
                @Override
                public void onItemClick(String tag) {
                    onSelected(ret.CustomerID, ret.CustomerName, ret.HouseID, ret.HouseName, ret.ResKind);
                }
            });
        }
        dlgCustomer = builder.create();
        // The picker is shown only while the activity is not finishing.
        if (dlgCustomer != null && !dlgCustomer.isShowing() && !mActivity.isFinishing()) {
            dlgCustomer.show();
        }
    }
    /**
     * 绑定关键字搜索结果
     * @param lst 搜索结果列表
     */
    private void bindKeySearchResult(List<ChargeSearchE> lst){
        // Contents are replaced in place because the adapter holds this same list.
        lstResult.clear();
        lstResult.addAll(lst);
        adpResult.notifyDataSetChanged();

        // Shown only when the box still has text and there are results, so a response arriving
        // after the box is cleared stays hidden.
        lsvKeySearchResult.setVisibility(!edtSearch.getText().toString().trim().isEmpty() && !lstResult.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 已经选中房屋，进行下一步需要的处理
     * @param customerID 客户编号
     * @param customerName 客户姓名
     * @param houseID 房屋编号
     * @param houseName 房屋名称
     * @param resKind 资源类型
     */
    private void onSelected(long customerID, String customerName, long houseID, String houseName, String resKind){

        setAlwaysShowInput(false);

        // The pending finish callback is removed and run now, so loading views are cleared before
        // the next screen opens.
        mHandler.removeCallbacks(onHttpFinishCallBack);
        onHttpFinishCallBack.run();

        Intent i = new Intent(mActivity, ChargeQueryDetailActivity.class);
        i.putExtra("CustomerID", customerID);
        i.putExtra("CustomerName", customerName);
        i.putExtra("HouseID", houseID);
        i.putExtra("HouseName", houseName);
        i.putExtra("ResKind", resKind);
        // startActivity is called only while the fragment is attached to an activity.
        if(isAdded()){
            startActivity(i);
        }
        // 500毫秒后清空搜索框并恢复输入显示
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                edtSearch.setText("");
                setAlwaysShowInput(true);
            }
        }, 500);
    }

    private void showKeyBoard(long delay){
    }

    private void setAlwaysShowInput(boolean isShow)
    {
    }

    public boolean isNeedLoadingMore(List<ChargeHouseTreeE> lst) {

        // Load-more is enabled first, and only a page of exactly 300 nodes keeps it on. Any other
        // size, such as 120, turns it off but returns true so the page is still bound. A later
        // page whose first ID matches the grid's first item turns it off and returns false, so
        // that page is dropped.
        lsvRight.setLoadingMoreEnabled(true);
        if(lst.size() >= 300 && lst.size() <= 300) {
            if(lst == null || lstHouseTree == null)
                return true;
            if(pageIndexHouseTree != 0 && lst.get(0).ID == lstHouseTree.get(0).ID) {
                lsvRight.setLoadingMoreEnabled(false);// 与首页数据相同，停止加载更多
                return false;
            }
        } else{
            lsvRight.setLoadingMoreEnabled(false);
        }
        return true;
    }

    @Override
    public void onHttpFailure(BaseResponseData response, String action) {

        // For the tree request, response code "-901" binds an empty list and skips the base class
        // handling; every other failure goes to the base class.
        if (action.equals("2050") && response != null) {
            if ("-901".equals(response.NWRespCode)) {
                bindData(new ArrayList<ChargeHouseTreeE>());
                return;
            }
        }
        super.onHttpFailure(response, action);
    }

    @Override
    public void onHttpFinish() {

        // Finish handling waits 500ms; onSelected removes this post and runs the callback itself.
        mHandler.postDelayed(onHttpFinishCallBack, 500);
    }

    @Override
    public void onDestroy() {
        // Clears the static parent reference so it no longer points at this fragment's adapter and
        // the context it holds.
        HouseTreeLeftAdapter.adpParent = null;
        super.onDestroy();
    }

    public int compareVersion(Context context, BVersionInfo info, Runnable runnable) {
        // The flag is cleared before comparing, so no later response reaches the dialog path. The
        // callback runs only for a positive result, and that result is also returned.
        isCheckVersion = false;
        int result = MainActivity.compareVersionName(info.VersionName, Utils.getVersion(context));
        if (result > 0 && runnable != null) {
            runnable.run();
        }
        return result;
    }

    /**
     * 内部类
     * @ClassName: SearchResultAdapter
     */
    private static class SearchResultAdapter extends BaseAdapter{

        /**
         * Keeps the fragment's list by reference; the fragment changes it and then calls
         * notifyDataSetChanged.
         */
        private Context context;
        private EditText edtSearch;
        private List<ChargeSearchE> list;
        private LayoutInflater inflater;

        public SearchResultAdapter(Context context, final List<ChargeSearchE> lst, EditText edtSearch) {
            super();
            this.context = context;
            this.list = lst;
            this.edtSearch = edtSearch;
            inflater=LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int location) {
            return list.get(location);
        }

        @Override
        public long getItemId(int location) {
            return location;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            final ChargeSearchE t = list.get(position);
            ViewHolder holder;

            // Rows are reused through the view holder stored in the view's tag, so only new rows
            // inflate and look up their views.
            if(view == null){
                view = inflater.inflate(R.layout.basic_list_item_charge_search_keyword_result, null);
                holder = new ViewHolder();

                holder.lnlContent = (LinearLayout) view.findViewById(R.id.lnlContent);
                holder.txvCustomerName = (TextView) view.findViewById(R.id.txvCustomerName);
                holder.txvHouseName = (TextView) view.findViewById(R.id.txvHouseName);
                holder.txvHelpInput = (TextView) view.findViewById(R.id.txvHelpInput);
                holder.txvCustomerTypeName = (TextView) view.findViewById(R.id.txvCustomerTypeName);
                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }

            // The keyword is re-read from the box on each bind, so highlights follow the current
            // text rather than the text that started the search.
            int redColor = context.getResources().getColor(R.color.text_action_bar_color);
            String keyWord = edtSearch.getText().toString().trim();
            holder.txvCustomerName.setText(Utils.highLightKeyText(redColor, t.CustomerName, keyWord));
            holder.txvHouseName.setText(Utils.highLightKeyText(redColor, ChargeBaseActivity.getHouseNameFormatStr(t.HouseName), keyWord));

            holder.txvHelpInput.setText(Utils.highLightKeyText(redColor, t.HelpInput, keyWord));
            // The help-input line is hidden when it is empty, so rows without it take no extra
            // space.
            holder.txvHelpInput.setVisibility(TextUtils.isEmpty(t.HelpInput) ? View.GONE : View.VISIBLE);

            if(!TextUtils.isEmpty(t.CustomerTypeName))
                holder.txvCustomerTypeName.setText(t.CustomerTypeName.trim());
            else
                holder.txvCustomerTypeName.setText("");

            // The click handler is set again on each bind so a reused row reports its current
            // item, not the one it first showed.
            holder.lnlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onContentClick(t);
                    }
                }
            });

            return view;
        }

        /**
         * Stays null until set; clicks made before then are ignored.
         */
        private OnActionListener listener;

        public void setOnActionListener(OnActionListener listener){
            this.listener = listener;
        }

        public interface OnActionListener{
            void onContentClick(ChargeSearchE item);
        }

        /**
         * 内部类
         *
         */
        private class ViewHolder{
            public LinearLayout lnlContent;
            public TextView txvCustomerName;
            public TextView txvHouseName;
            public TextView txvHelpInput;
            public TextView txvCustomerTypeName;
        }
    }

    /**
     * 楼栋、单元、楼层、房屋树型导航，左边的列表适配器
     * @ClassName: HouseTreeLeftAdapter
     */
    private static class HouseTreeLeftAdapter extends BaseAdapter {

        /**
         * The most recent top-level adapter. select on any nested child adapter refreshes it, so
         * the whole tree redraws the highlight.
         */
        private static HouseTreeLeftAdapter adpParent;

        private Context context;
        /**
         * Static so the top-level and every nested adapter share one selected ID, which keeps a
         * single leaf highlighted across the tree.
         */
        private static long selectedHouseID = -1;

        private List<ChargeHouseTreeE> list;
        private LayoutInflater inflater;


        /**
         * Used for the top-level list only: it registers itself as the parent and resets the
         * shared selection.
         */
        public HouseTreeLeftAdapter(Context context, List<ChargeHouseTreeE> list, long selectedHouseID) {
            super();
            this.context = context;
            this.list = list;

            adpParent = this;
            HouseTreeLeftAdapter.selectedHouseID = selectedHouseID;
            inflater=LayoutInflater.from(context);
        }

        /**
         * Used for nested child lists: it leaves the static parent and the selection unchanged.
         */
        public HouseTreeLeftAdapter(Context context, List<ChargeHouseTreeE> list) {
            super();
            this.context = context;
            this.list = list;

            inflater=LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int location) {
            return list.get(location);
        }

        @Override
        public long getItemId(int location) {
            return location;
        }

        public List<ChargeHouseTreeE> getList() {
            return list;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            final ChargeHouseTreeE t = list.get(position);
            ViewHolder holder;

            if(view == null){
                view = inflater.inflate(R.layout.basic_list_item_charge_search_house_tree_left, null);
                holder = new ViewHolder();
                holder.txvName = (TextView) view.findViewById(R.id.txvName);
                holder.lsvChild = (FullSizeListView) view.findViewById(R.id.lsvChild);
                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }

            holder.txvName.setText(t.ResName);

            //有子节点的，就一直选中
            if (t.lsChild != null && !t.lsChild.isEmpty()){
                holder.txvName.setTextColor(Color.parseColor("#666666"));
                holder.txvName.setBackgroundColor(Color.parseColor("#E2E2E2"));
                holder.txvName.setTextSize(12f);
                holder.txvName.setMinHeight(0);
                // Child adapters receive this adapter's listener, so a nested click still reaches
                // onLeftClick.
                bindChild(holder.lsvChild, t.lsChild, listener);
                holder.lsvChild.setVisibility(View.VISIBLE);
                holder.txvName.setOnClickListener(null);
            }else{
                if (t.ID == selectedHouseID){
                    holder.txvName.setTextColor(context.getResources().getColor(R.color.MainColor));
                    holder.txvName.setBackgroundColor(Color.WHITE);
                }else{
                    holder.txvName.setTextColor(Color.parseColor("#666666"));
                    holder.txvName.setBackgroundColor(Color.TRANSPARENT);
                }
                holder.txvName.setTextSize(16f);
                holder.txvName.setMinHeight(Utils.dp2px(context, 50));
                holder.lsvChild.setVisibility(View.GONE);
                holder.txvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //选中自己及parent选中
                        select(list.get(position));
                    }
                });
            }
            return view;
        }

        public void select(ChargeHouseTreeE t){
            // Records the selection, redraws the tree from the top-level adapter, and then reports
            // the node to the listener.
            selectedHouseID = t.ID;
            if (adpParent != null) {
                adpParent.notifyDataSetChanged();
            }
            if (listener != null){
                listener.onContentClick(t);
            }
        }

        private OnActionListener listener;

        public void setOnActionListener(OnActionListener listener){
            this.listener = listener;
        }

        public interface OnActionListener{
            void onContentClick(ChargeHouseTreeE item);
        }

        /**
         * 内部类
         *
         */
        private class ViewHolder{

            public TextView txvName;
            public FullSizeListView lsvChild;
        }

        /**
         * Each bind creates a fresh child adapter, so child rows always reflect the current
         * selected ID.
         */
        private void bindChild( FullSizeListView lsv, List<ChargeHouseTreeE> lst, OnActionListener listener){

            HouseTreeLeftAdapter adpChild = new HouseTreeLeftAdapter(context, lst);
            adpChild.setOnActionListener(listener);
            lsv.setAdapter(adpChild);
        }
    }

    /**
     * 内部类
     * @ClassName: HouseTreeRightAdapter
     */
    private static class HouseTreeRightAdapter extends RecyclerView.Adapter {
        private Context context;

        private List<ChargeHouseTreeE> list;
        private LayoutInflater inflater;

        private OnActionListener mListener;

        /**
         * Holds the fragment's lstHouseTree by reference; paging appends to this same list through
         * getList.
         */
        public HouseTreeRightAdapter(Context context, List<ChargeHouseTreeE> list) {
            super();
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 这里就是用我们刚才的布局文件进行加载
            View itemView = inflater.inflate(R.layout.basic_list_item_charge_search_house_tree_right, parent,
                    false);
            return new ViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ViewHolder myHolder = (ViewHolder) holder;

            final ChargeHouseTreeE t = list.get(position);

            // Style and text are reset on every bind, so a recycled holder keeps nothing from the
            // node it showed before.
            myHolder.txvName.setBackgroundResource(R.drawable.charge_search_by_house_tree_right_grid_item);
            myHolder.txvName.setTextColor(Color.parseColor("#666666"));
            myHolder.txvName.setText(t.ResName);
            myHolder.txvName.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // mListener must already be set when a cell is clicked; initListener sets it
                    // right after the adapter is created.
                    mListener.onContentClick(t);
                }
            });
        }

        public List<ChargeHouseTreeE> getList() {
            return list;
        }

        public void setOnActionListener(OnActionListener listener){
            this.mListener = listener;
        }

        public interface OnActionListener{
            void onContentClick(ChargeHouseTreeE item);
        }

        public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

            private int spaceH, spaceV;

            public SpaceItemDecoration(int spaceH, int spaceV) {
                this.spaceH = spaceH;
                this.spaceV = spaceV;
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {

                // Each item gets spaceH on both sides and spaceV below, with no top offset.
                outRect.left = spaceH;
                outRect.right = spaceH;
                outRect.bottom = spaceV;
            }
        }

        /**
         * Caches the single name view so onBindViewHolder does not look it up again.
         */
        private class ViewHolder extends RecyclerView.ViewHolder{

            public TextView txvName;

            public ViewHolder(final View itemView) {
                super(itemView);
                txvName = (TextView) itemView.findViewById(R.id.txvName);
            }
        }
    }
}
