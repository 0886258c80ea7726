/*
 * Lets the user pick a customer or house by walking a building tree or by typing a keyword, then
 * returns the choice to the calling activity as a RESULT_OK intent. On start it requests the tree
 * for the current precinct. The first response builds the left nested list, and selecting its
 * first leaf loads that node's children into a paged three-column grid on the right. Tapping a
 * grid cell drills one level deeper. A drill-down that comes back empty switches to a customer
 * lookup for that house. Both tree and search responses arrive through the shared onHttpSuccess
 * callback, so the flags isBindLeft, isKeySearchMode and isClickCount decide where each response
 * is bound.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.widget.NoDoubleClickListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeHouseTreeE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeSearchE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.ItemAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 按楼栋树系别搜索客户与房屋
 */
public class ChargeSearchByHouseTreeActivity extends ChargeBaseActivity {
    private ImageView imvBack;
    private EditText edtSearch;
    private ImageView imvSearchReset;
    private ListView lsvKeySearchResult;
    private TextView txvHouseTreePathAsPrecinct,txvHouseTreePathAsHouse;
    private Button btnAction;
    private ListView lsvLeft;
    private XRecyclerView lsvRight;


    /**
     * Created in initListener; the left listener is handed to every left adapter, including nested
     * child adapters, and the right one is installed on adp.
     */
    private HouseTreeLeftAdapter.OnActionListener onLeftClick;
    private HouseTreeRightAdapter.OnActionListener onRightClick;

    /**
     * Builds the request payloads for the tree lookup and both customer searches; it is also set
     * as the request's t field.
     */
    private B_Charge bllOn;
    /**
     * True only until the first tree response is bound; that response fills the left list and
     * every later one fills the right grid.
     */
    private boolean isBindLeft;//是否绑定左侧(房屋树)
    private HouseTreeRightAdapter adp;

    /**
     * Page of the keyword search. It is reset to 0 for each new search.
     */
    private int pageIndex;
    /**
     * Page of the right grid. Load-more increments it, and every node click resets it to 0 so the
     * grid is replaced rather than appended.
     */
    private int pageIndexHouseTree;
    private final int pageSize = 50;
    /**
     * Source of the path labels, the target of load-more requests and the fallback result when a
     * house search finds nothing.
     */
    private ChargeHouseTreeE nowHouse;//当前选中的房屋树节点

    private boolean isSelectPrecinct;//是否选择小区
    /**
     * Routes the search responses: true sends them to the keyword result list, false to the
     * pick-or-return logic for a tree node.
     */
    private boolean isKeySearchMode;
    /**
     * Same list instance that adpResult displays; bindKeySearchResult refills it in place instead
     * of replacing it.
     */
    private List<ChargeSearchE> lstResult;

    private SearchResultAdapter adpResult;

    /**
     * Shared with adp, which returns it from getList, so appending through either reference
     * changes the grid.
     */
    private List<ChargeHouseTreeE> lstHouseTree;//房屋树右侧列表
    /**
     * Counts node clicks since the left list was bound. bindData resets it to -1, and the
     * automatic first selection raises it to 0, so only a user click makes it greater than 0.
     */
    private int isClickCount;

    public ChargeSearchByHouseTreeActivity() {
        pageIndex = 0;
        pageIndexHouseTree = 0;
        isSelectPrecinct = false;
        isClickCount = -1;
    }

    @Override
    protected void initView() {
        setStatusBar(Color.parseColor("#eeeeee"), true);

        imvBack = findViewById(R.id.imvBack);
        edtSearch = findViewById(R.id.edtSearch);
        // Asks for a numeric keyboard with a decimal point, since keyword searches here are
        // usually house numbers.
        edtSearch.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        imvSearchReset = findViewById(R.id.imvSearchReset);
        txvHouseTreePathAsPrecinct = findViewById(R.id.txvHouseTreePathAsPrecinct);
        txvHouseTreePathAsHouse = findViewById(R.id.txvHouseTreePathAsHouse);
        btnAction = findViewById(R.id.btnAction);
        lsvLeft = findViewById(R.id.lsvLeft);
        lsvRight = findViewById(R.id.lsvRight);
        // Three columns per row in the right grid of child nodes.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        lsvRight.setLayoutManager(layoutManager);
        // Two and a half dp of horizontal inset on each side of a cell, giving a 5 dp gap between
        // neighbours, and 10 dp below each row.
        HouseTreeRightAdapter.SpaceItemDecoration spaceItemDecoration = new HouseTreeRightAdapter.SpaceItemDecoration(Utils.dp2px(mActivity, 2.5f), Utils.dp2px(mActivity, 10));
        lsvRight.addItemDecoration(spaceItemDecoration);
        lsvRight.setPullRefreshEnabled(false);

        if (!HttpTask.getIsSaasServer()) {
            lsvRight.setPullRefreshEnabled(false);
        }
        lsvRight.setLoadingMoreProgressStyle(2);

        lsvKeySearchResult = (ListView) findViewById(R.id.lsvKeySearchResult);
        lstResult = new ArrayList<>();
        // The adapter is given the search box so each row can read the current keyword and
        // highlight it.
        adpResult = new SearchResultAdapter(mActivity, lstResult, edtSearch);
        lsvKeySearchResult.setAdapter(adpResult);

        lstHouseTree = new ArrayList<>();
        adp = new HouseTreeRightAdapter(mActivity, lstHouseTree);
        lsvRight.setAdapter(adp);

        // The keyword result list stays hidden until a non-empty result arrives for a non-empty
        // keyword.
        lsvKeySearchResult.setVisibility(View.GONE);
        isKeySearchMode = false;
    }

    @Override
    protected void initData() {
        // The button that returns the whole precinct is shown only when isSelectPrecinct is set.
        btnAction.setVisibility(isSelectPrecinct ? View.VISIBLE : View.GONE);
        bllOn = new B_Charge();

        isBindLeft = true;
        // The root node is the stored precinct. Its name also fills HouseName, so bindData can
        // build the path label before the first response arrives.
        nowHouse = new ChargeHouseTreeE();
        nowHouse.ID = LocalStoreSingleton.getInstance().getPrecinctID();
        nowHouse.ResName = LocalStoreSingleton.getInstance().getPrecinctName();
        nowHouse.HouseName = nowHouse.ResName;
        // The first tree request runs with isBindLeft true, so its response fills the left list.
        runRunnableGetHouseTree(nowHouse);
    }

    @Override
    protected void initListener() {
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeSearchByHouseTreeActivity.this.finish();
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a search, and runRunnableSearchCustomerAndHouse cancels the
                // previous request first, so only the latest keyword's response should arrive.
                String keyword = edtSearch.getText().toString().trim();
                if (!keyword.isEmpty()) {
                    imvSearchReset.setVisibility(View.VISIBLE);
                    runRunnableSearchCustomerAndHouse(keyword, true);
                } else {
                    imvSearchReset.setVisibility(View.GONE);
                    // An empty keyword clears the result list and hides it without sending a
                    // request.
                    bindKeySearchResult(new ArrayList<ChargeSearchE>());
                }
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The editor action only closes the keyboard; searches are already started by the
                // text watcher.
                PublicFunction.closeKeyBoard(mActivity);
                return true;
            }
        });
        imvSearchReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pending requests are cancelled before the text is cleared, so a late search
                // response cannot refill the list. Clearing the text then triggers
                // afterTextChanged, which hides the list.
                mHttpTask.cancelAllRequests();
                edtSearch.setText("");
            }
        });
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the precinct itself with customer ID 0 and IsPrecinct set to true,
                // unlike every other selection path.
                onSelected(0, "", LocalStoreSingleton.getInstance().getPrecinctID(), LocalStoreSingleton.getInstance().getPrecinctName(), "", true);
            }
        });
        // Also fired by bindLeftView's automatic first selection; that call raises isClickCount
        // from -1 to 0.
        onLeftClick = new HouseTreeLeftAdapter.OnActionListener() {
            @Override
            public void onContentClick(ChargeHouseTreeE it) {
                if (it != null) {
                    nowHouse = it;
                    pageIndexHouseTree = 0;
                    isClickCount++;
                    runRunnableGetHouseTree(it);
                }
            }
        };
        // Drilling into a grid cell reloads the grid from page 0 with that cell's children.
        // Because isClickCount is then above 0, an empty answer triggers a house search.
        onRightClick = new HouseTreeRightAdapter.OnActionListener() {
            @Override
            public void onContentClick(ChargeHouseTreeE it) {
                if (it != null) {
                    nowHouse = it;
                    pageIndexHouseTree = 0;
                    isClickCount++;
                    runRunnableGetHouseTree(nowHouse);
                }
            }
        };
        // Returning false closes the keyboard on touch but still lets the list scroll and receive
        // clicks.
        lsvKeySearchResult.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PublicFunction.closeKeyBoard(mActivity);
                return false;
            }
        });
        adpResult.setOnActionListener(new SearchResultAdapter.OnActionListener() {
            @Override
            public void onContentClick(ChargeSearchE result) {
                onSelected(result.CustomerID, result.CustomerName, result.HouseID, result.HouseName, result.ResKind);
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
                // The next page is requested for nowHouse. The response appends to the grid only
                // while page is not 0 and the left list is already bound.
                pageIndexHouseTree += 1;
                runRunnableGetHouseTree(nowHouse);
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.a_charge_search_by_house_tree;
    }

    /**
     * 请求客户房屋树
     */
    private void runRunnableGetHouseTree(ChargeHouseTreeE chargeHouseTreeE) {
        // Sends a tree request for the node's ID at the current grid page. The answer comes back
        // in onHttpSuccess under transaction 2050, and the loading message is dismissed in
        // onHttpFinishCallBack.
        showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean<>();
        baseRequestBean.t = bllOn;
        baseRequestBean.Data = bllOn.getHouseTree(chargeHouseTreeE.ID, pageIndexHouseTree);
        mHttpTask.doRequest(baseRequestBean);
    }

    /**
     * 根据房屋编号查询客户与房屋信息
     */
    private void runRunnableSearchCustomerAndHouse(ChargeHouseTreeE chargeHouseTreeE) {
        // Cancels the pending requests and clears the keyword mode, so the 2016 response goes to
        // bindSearchResult. The request uses page 0, size 20, no keyword and the node's ID.
        mHttpTask.cancelAllRequests();
        isKeySearchMode = false;
        showLoadingMessage();
        BaseRequestBean baseRequestBean = new BaseRequestBean<>();
        baseRequestBean.t = bllOn;
        baseRequestBean.Data = bllOn.searchCustomerAndHouse(0, 20, null, chargeHouseTreeE.ID);
        mHttpTask.doRequest(baseRequestBean);
    }

    /**
     * 查询客户及房屋信息
     */
    private void runRunnableSearchCustomerAndHouse(String keyword, boolean isNewSearch) {
        // The keyword search shows no loading dialog, so typing is not interrupted. It sends a
        // house ID of 0 and pages with pageSize.
        mHttpTask.cancelAllRequests();
        isKeySearchMode = true;
        if (isNewSearch) {
            pageIndex = 0;
        }
        BaseRequestBean baseRequestBean = new BaseRequestBean<>();
        baseRequestBean.t = bllOn;
        baseRequestBean.Data = bllOn.searchCustomerAndHouse(pageIndex, pageSize, keyword, 0);
        mHttpTask.doRequest(baseRequestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String transNum) {
        super.onHttpSuccess(response, transNum);
        List listData;
        List<ChargeHouseTreeE> lstTree;
        List<ChargeSearchE> lstSearch;
        // Tree response. An absent or empty Record yields an empty list, and that empty list is
        // still passed to bindData, which may start a house search or clear the grid.
        if (transNum.equals("2050")) {
            listData = response.Record;
            lstTree = new ArrayList<>();
            List<ChargeHouseTreeE> lstTmp = new ArrayList<>();
            if (listData != null && !listData.isEmpty()) {
                lstTmp = JSON.parseArray(listData.toString(), ChargeHouseTreeE.class);
            }
            // On later pages, the new nodes are appended to the grid's backing list here.
            // bindRightView then only refreshes, because it replaces the list only on page 0.
            if (pageIndexHouseTree != 0 && !isBindLeft) {
                adp.getList().addAll(lstTmp);
            }
            lstTree.addAll(lstTmp);
            bindData(lstTree);
            return;
        }
        else if (transNum.equals("2016")) {
            listData = response.Record;
            lstSearch = new ArrayList<>();
            if (listData != null && !listData.isEmpty()) {
                lstSearch = JSON.parseArray(listData.toString(), ChargeSearchE.class);
            }
            // The mode flag was set by whichever search sent the request, since each search
            // cancels the other before sending.
            if (!isKeySearchMode) {
                bindSearchResult(lstSearch);
            } else {
                bindKeySearchResult(lstSearch);
            }
            return;
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData response, String transNum) {
        // A tree request that fails with response code -901 is treated as an empty result, so
        // drill-down still reaches bindData. Every other failure goes to the base class.
        if (transNum.equals("2050") && response != null && "-901".equals(response.NWRespCode)) {
            List<ChargeHouseTreeE> lstTree = new ArrayList<>();
            bindData(lstTree);
            return;
        }
        super.onHttpFailure(response, transNum);
    }

    @Override
    public void onHttpFinish() {
        // Stopping the load-more indicator and dismissing the dialog is deferred by 500 ms.
        mHandler.postDelayed(onHttpFinishCallBack, 500);
    }

    /**
     * 请求获取到数据之后将要执行的方法。
     */
    private Runnable onHttpFinishCallBack = new Runnable() {
        @Override
        public void run() {
            lsvRight.loadMoreComplete();
            dialogDismiss();
        }
    };

    @Override
    public void finish() {
        // A callback still pending would touch the views after finishing. Removing it and running
        // it now dismisses the dialog immediately.
        mHandler.removeCallbacks(onHttpFinishCallBack);//移除等待执行的回调
        onHttpFinishCallBack.run();//手动执行
        PublicFunction.closeKeyBoard(mActivity);
        // Clears the static reference to the top-level left adapter, which would otherwise keep
        // this activity's context alive.
        HouseTreeLeftAdapter.adpParent = null;
        super.finish();
    }

    private void bindData(List<ChargeHouseTreeE> lstDto) {
        // Empty first page after a user click means the node has no children, so the node is
        // looked up as a house instead. Automatic selection leaves isClickCount at 0, so an empty
        // first leaf just shows an empty grid.
        if (!isBindLeft && nowHouse != null && lstDto.isEmpty() && pageIndexHouseTree == 0 && isClickCount > 0) {
            runRunnableSearchCustomerAndHouse(nowHouse);
            return;
        }
        // Example: a HouseName of "P->B1->U2" becomes "P > B1 > U2". The precinct label gets "P"
        // and the house label gets " > B1 > U2", keeping the leading separator.
        String path = nowHouse.HouseName.replace("->", " > ");
        String text1 = path;
        String text2 = "";
        if (path.contains(" > ")) {
            int index = path.indexOf(" > ");
            text1 = path.substring(0, index);
            text2 = path.substring(index, path.length());
        }
        txvHouseTreePathAsPrecinct.setText(text1);
        txvHouseTreePathAsHouse.setText(text2);
        // Flag and counter change before bindLeftView, because its automatic select fires
        // onLeftClick. That call must see the left list as bound and move the counter to 0.
        if (isBindLeft) {
            isBindLeft = false;
            isClickCount = -1;
            bindLeftView(lstDto);
        } else {
            bindRightView(lstDto);
        }
    }

    private void bindLeftView(List<ChargeHouseTreeE> lstDto) {
        // Passing -1 as the selection clears the static selected ID for the new tree before a leaf
        // is selected.
        HouseTreeLeftAdapter adpLeft = new HouseTreeLeftAdapter(mActivity, lstDto, -1);
        adpLeft.setOnActionListener(onLeftClick);
        lsvLeft.setAdapter(adpLeft);
        // Selects the first child of the first node, or the first node itself if it has no
        // children. This selection triggers the first grid load.
        if (lstDto != null && !lstDto.isEmpty()) {
            if (lstDto.get(0).lsChild != null && !lstDto.get(0).lsChild.isEmpty()) {
                adpLeft.select(lstDto.get(0).lsChild.get(0));
            } else {
                adpLeft.select(lstDto.get(0));
            }
        }
    }

    private void bindRightView(List<ChargeHouseTreeE> list) {
        // Page 0 replaces the grid contents. Later pages were already appended in onHttpSuccess,
        // so only a refresh is needed here.
        if (pageIndexHouseTree == 0) {
            if (lstHouseTree != null && !lstHouseTree.isEmpty()) {
                lstHouseTree.clear();
            }
            lstHouseTree.addAll(list);
        }
        adp.notifyDataSetChanged();
    }

    private void bindSearchResult(final List<ChargeSearchE> lstResult) {
        // A single match is returned directly. Several matches open a chooser. No match returns
        // the current node without a customer.
        if (lstResult != null && !lstResult.isEmpty()) {
            if (lstResult.size() == 1) {
                onSelected(lstResult.get(0).CustomerID, lstResult.get(0).CustomerName,
                        lstResult.get(0).HouseID, lstResult.get(0).HouseName, lstResult.get(0).ResKind);
            } else {
                ItemAlertDialog.ItemBuilder builder = new ItemAlertDialog.ItemBuilder(mActivity);
                builder.addTitle("请选择");
                for (final ChargeSearchE result : lstResult) {
                    // Each dialog item captures its own result, so the chosen row's IDs are
                    // returned regardless of the item text.
                    builder.addItem(result.CustomerName + " (" + result.CustomerTypeName.trim() + ")", new ItemAlertDialog.ItemBuilder.Callback() {
                        @Override
                        public void onItemClick(String item) {
                            onSelected(result.CustomerID, result.CustomerName, result.HouseID, result.HouseName, result.ResKind);
                        }
                    });
                }
                // The dialog is shown only while the activity is not finishing.
                if (mActivity != null && !mActivity.isFinishing()) {
                    builder.show();
                }
            }
        } else {//未搜索到结果时默认返回当前选择的房屋节点
            // Customer ID 0 and an empty name mark a result that has a house but no customer.
            onSelected(0, "", nowHouse.ID, nowHouse.ResName, nowHouse.ResKind);
        }
    }

    private void bindKeySearchResult(final List<ChargeSearchE> lstResult) {
        // Refills the adapter's list in place, so the adapter keeps its reference and a notify is
        // enough.
        this.lstResult.clear();
        this.lstResult.addAll(lstResult);
        adpResult.notifyDataSetChanged();
        // Hidden when the box has been cleared. This also covers a response that arrives after the
        // keyword was erased.
        lsvKeySearchResult.setVisibility((
                !edtSearch.getText().toString().trim().isEmpty()
                        && !this.lstResult.isEmpty()) ? View.VISIBLE : View.GONE);
    }

    private void onSelected(long customerID, String customerName, long houseID, String houseName, String resKind) {
        // Every selection except the precinct button goes through here, so IsPrecinct is false.
        onSelected(customerID, customerName, houseID, houseName, resKind, false);
    }

    private void onSelected(long customerID, String customerName, long houseID, String houseName, String resKind, boolean isPrecinct) {
        // The caller reads the extras under the keys CustomerID, CustomerName, HouseID, HouseName,
        // IsPrecinct and ResKind.
        Intent intent = new Intent();
        intent.putExtra("CustomerID", customerID);
        intent.putExtra("CustomerName", customerName);
        intent.putExtra("HouseID", houseID);
        intent.putExtra("HouseName", houseName);
        intent.putExtra("IsPrecinct", isPrecinct);
        intent.putExtra("ResKind", resKind);
        // Finishing also runs the overridden finish, which dismisses the dialog and clears the
        // static adapter reference.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 关键字搜索结果适配器
     */
    private static class SearchResultAdapter extends BaseAdapter {
        private Context context;
        private List<ChargeSearchE> list;
        private LayoutInflater inflater;
        /**
         * The keyword is read from the box each time a row is drawn, so highlighting matches the
         * current text.
         */
        private EditText edtSearch;
        private OnActionListener listener;

        public SearchResultAdapter(Context context, List<ChargeSearchE> list, EditText edtSearch) {
            this.context = context;
            this.list = list;
            this.edtSearch = edtSearch;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Declared final because the row click listener returns this exact item.
            final ChargeSearchE it = list.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.basic_list_item_charge_search_keyword_result, null);
                holder.lnlContent = (LinearLayout) convertView.findViewById(R.id.lnlContent);
                holder.txvCustomerName = (TextView) convertView.findViewById(R.id.txvCustomerName);
                holder.txvHouseName = (TextView) convertView.findViewById(R.id.txvHouseName);
                holder.txvHelpInput = (TextView) convertView.findViewById(R.id.txvHelpInput);
                holder.txvCustomerTypeName = (TextView) convertView.findViewById(R.id.txvCustomerTypeName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            int color = context.getResources().getColor(R.color.text_action_bar_color);
            String keyword = edtSearch.getText().toString().trim();
            holder.txvCustomerName.setText(Utils.highLightKeyText(color, it.CustomerName, keyword));
            holder.txvHouseName.setText(Utils.highLightKeyText(color, getHouseNameFormatStr(it.HouseName), keyword));
            holder.txvHelpInput.setText(Utils.highLightKeyText(color, it.HelpInput, keyword));
            // The help-input line is hidden when the item has none, so rows without it stay
            // compact.
            holder.txvHelpInput.setVisibility(TextUtils.isEmpty(it.HelpInput) ? View.GONE : View.VISIBLE);
            holder.txvCustomerTypeName.setText(it.CustomerTypeName.trim());
            holder.lnlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onContentClick(it);
                    }
                }
            });
            return convertView;
        }

        public void setOnActionListener(OnActionListener l) {
            listener = l;
        }

        private class ViewHolder {
            public LinearLayout lnlContent;
            public TextView txvCustomerName;
            public TextView txvHouseName;
            public TextView txvHelpInput;
            public TextView txvCustomerTypeName;
        }

        public interface OnActionListener {
            void onContentClick(ChargeSearchE it);
        }
    }

    /**
     * 左侧楼房树系适配器
     */
    private static class HouseTreeLeftAdapter extends BaseAdapter {
        /**
         * Static and shared by the top-level and all nested child adapters, so exactly one leaf ID
         * is highlighted across the whole tree.
         */
        private static long selectedHouseID = -1;
        /**
         * Only the top-level adapter registers here. select notifies it because redrawing the
         * outer rows rebuilds every nested child list.
         */
        private static HouseTreeLeftAdapter adpParent;

        private Context context;
        private List<ChargeHouseTreeE> list;
        private LayoutInflater inflater;
        private OnActionListener listener;

        public HouseTreeLeftAdapter(Context context, List<ChargeHouseTreeE> list, long needSelectID) {
            this.context = context;
            this.list = list;
            // The three-argument constructor is used for the top level: it registers itself as
            // adpParent and resets the shared selection.
            adpParent = this;
            selectedHouseID = needSelectID;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Used for nested child lists; it leaves adpParent and the selection unchanged.
         */
        public HouseTreeLeftAdapter(Context context, List<ChargeHouseTreeE> list) {
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final ChargeHouseTreeE it = list.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.basic_list_item_charge_search_house_tree_left, null);
                holder.txvName = convertView.findViewById(R.id.txvName);
                holder.lsvChild = convertView.findViewById(R.id.lsvChild);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txvName.setText(it.ResName);
            // Nodes with children render as small grey group headers. The nested full-size list
            // shows the children with the same listener, so a click at any depth reaches
            // onLeftClick.
            if (it.lsChild != null && !it.lsChild.isEmpty()) {//有子级
                holder.txvName.setTextColor(Color.parseColor("#666666"));
                holder.txvName.setBackgroundColor(Color.parseColor("#E2E2E2"));
                holder.txvName.setTextSize(12);
                holder.txvName.setMinHeight(0);
                bindChild(holder.lsvChild, it.lsChild, listener);
                holder.lsvChild.setVisibility(View.VISIBLE);
                // The header's click listener is removed, because a recycled row may still carry
                // the leaf listener from earlier.
                holder.txvName.setOnClickListener(null);
            } else {//无子级
                // Only leaves can be highlighted, by comparing IDs with the shared
                // selectedHouseID.
                if (it.ID == selectedHouseID) {
                    holder.txvName.setTextColor(context.getResources().getColor(R.color.MainColor));
                    holder.txvName.setBackgroundColor(Color.WHITE);
                } else {
                    holder.txvName.setTextColor(Color.parseColor("#666666"));
                    holder.txvName.setBackgroundColor(Color.TRANSPARENT);
                }
                holder.txvName.setTextSize(16);
                holder.txvName.setMinHeight(Utils.dp2px(context, 50));
                holder.lsvChild.setVisibility(View.GONE);
                holder.txvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(list.get(position));
                    }
                });
            }
            return convertView;
        }

        public void select(ChargeHouseTreeE chargeHouseTreeE) {
            // Selection first updates the shared ID and redraws the whole tree, then notifies the
            // activity. The activity then loads this node's children into the grid.
            selectedHouseID = chargeHouseTreeE.ID;
            if (adpParent != null) {
                adpParent.notifyDataSetChanged();
            }
            if (listener != null) {
                    listener.onContentClick(chargeHouseTreeE);
                }
        }

        public void setOnActionListener(OnActionListener l) {
            listener = l;
        }

        /**
         * 绑定子级列表
         */
        private void bindChild(FullSizeListView lsvChild, List<ChargeHouseTreeE> lsChild, OnActionListener listener) {
            // A new child adapter is built on every bind. Because of this, notifying only the
            // top-level adapter also refreshes the highlight in nested lists.
            HouseTreeLeftAdapter adpChild = new HouseTreeLeftAdapter(context, lsChild);
            adpChild.setOnActionListener(listener);
            lsvChild.setAdapter(adpChild);
        }

        private class ViewHolder {
            public TextView txvName;
            public FullSizeListView lsvChild;
        }

        public interface OnActionListener {
            void onContentClick(ChargeHouseTreeE it);
        }
    }

    /**
     * 右侧房屋网格适配器
     */
    private static class HouseTreeRightAdapter extends RecyclerView.Adapter<HouseTreeRightAdapter.ViewHolder> {
        private Context context;
        private List<ChargeHouseTreeE> list;
        private LayoutInflater inflater;
        private HouseTreeRightAdapter.OnActionListener mListener;

        public HouseTreeRightAdapter(Context context, List<ChargeHouseTreeE> list) {
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public HouseTreeRightAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HouseTreeRightAdapter.ViewHolder(inflater.inflate(R.layout.basic_list_item_charge_search_house_tree_right, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final ChargeHouseTreeE it = list.get(position);
            holder.txvName.setBackgroundResource(R.drawable.charge_search_by_house_tree_right_grid_item);
            holder.txvName.setTextColor(Color.parseColor("#666666"));
            holder.txvName.setText(it.ResName);
            // A tap hands the cell's node to mListener, which is the activity's onRightClick after
            // initListener.
            holder.txvName.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    mListener.onContentClick(it);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Returns the backing list itself, the same instance as lstHouseTree, so callers can
         * append pages directly.
         */
        public List<ChargeHouseTreeE> getList() {
            return list;
        }

        public void setOnActionListener(OnActionListener l) {
            mListener = l;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView txvName;
            public RecyclerView gvChild;

            public ViewHolder(View view) {
                super(view);
                // View holders are marked not recyclable, so each cell is inflated and bound
                // fresh.
                setIsRecyclable(false);//设置不复用
                txvName = view.findViewById(R.id.txvName);
            }
        }

        public interface OnActionListener {
            void onContentClick(ChargeHouseTreeE it);
        }

        //设置每个item的间距
        public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
            private int spaceH;
            private int spaceV;

            public SpaceItemDecoration(int spaceH, int spaceV) {
                this.spaceH = spaceH;
                this.spaceV = spaceV;
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // No top inset is set, so the first row is flush with the top while every row gets
                // spaceV below it.
                outRect.left = spaceH;
                outRect.right = spaceH;
                outRect.bottom = spaceV;
            }
        }
    }
}
