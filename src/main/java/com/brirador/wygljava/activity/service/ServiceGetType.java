/*
 * Lets the user pick a category from a server-side tree, with one ViewPager page per level.
 * runRunnable requests the children of a parent id (0 for the root), and onHttpSuccess turns the
 * reply into ServiceTypeE rows that bindList places on a new page. currentPageIndex, viewList and
 * listViewList together describe the open levels: each drill-down adds one page, while onBack and
 * search remove pages. Row and checkbox taps change the shared mSelectTypeList according to
 * mModel, and setBackSuccess returns either that list or one chosen type as the activity result.
 */
package com.brirador.wygljava.activity.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.core.utils.DensityUtil;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.CheckParamBean;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.ServiceTypeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.UnScrollViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取报事分类
 */
public class ServiceGetType extends BaseActivity {
    /**
     * Intent extra keys: EXTRA_TITLE sets the header text and also chooses which request
     * runRunnable sends; EXTRA_MODEL overrides the selection mode.
     */
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_MODEL = "extra_model";
    /**
     * Result key that holds the whole mSelectTypeList when the mode is MODEL_MULTI_SELECT.
     */
    public static final String EXTRA_MULTI_RESULT = "extra_multi_result";
    /**
     * Result key for the user string given to setBackSuccess: gotoResult passes an empty string,
     * and onActivityResult passes the "Users" extra.
     */
    public static final String EXTRA_UPGRADE_ASSIGNERS = "extra_upgrade_assigners";


    public static final int MODEL_TOTAL_NODE_SINGLE = 0;// 可选所有节点，结果单选
    public static final int MODEL_ONLY_SELECT_END_NODE = 1;// 只能选择最下级节点，单选
    public static final int MODEL_MULTI_SELECT = 2;// 可选所有节点，结果多选

    /**
     * Main-thread handler that onBack uses to delay removing pages.
     */
    private Handler handler = new Handler();
    private UnScrollViewPager viewPager;


    private LinearLayout lnlTopBack;
    private LinearLayout lnlTopOp;
    private TextView txvTopTitle;
    private EditText edtSearchType;
    LayoutInflater mInflater;
    ServicePagerAdapter servicePagerAdapter;
    /**
     * Set by gotoResult and read by setBackSuccess in the single-result modes, so it must be set
     * before that call.
     */
    private ServiceTypeE mCurrentType;
    /**
     * Index of the page that shows the deepest loaded level; -1 means there is no page yet.
     */
    int currentPageIndex;
    /**
     * Only a default; onCreate replaces it with the intent extra or a stored app setting.
     */
    private int mModel = MODEL_ONLY_SELECT_END_NODE;// 此activity的模式
    /**
     * Parallel to viewList: entry i is the ListView inside page i, and the two lists are always
     * grown and shrunk together.
     */
    List<ListView> listViewList;
    /**
     * Backing list shared with servicePagerAdapter, so a change to it shows only after
     * notifyDataSetChanged.
     */
    List<View> viewList;
    private List<ServiceTypeE> mSelectTypeList = new ArrayList<>(); // 选中结果集
    /**
     * Filled from the 9904 reply; while it stays empty, every category load calls runGetParam
     * again.
     */
    private String mParamValue = "";

    /**
     * Request code checked in onActivityResult.
     */
    private static final int RESULT_UPGRADE_ASSIGNERS = 1011;
    /**
     * Read once from the "StyleID" extra and sent with every category request, including searches
     * and drill-downs.
     */
    private String StyleID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_service_get_type);

        initView();
        initData();
        initListener();

        // Without EXTRA_MODEL, the mode comes from stored app settings, not from the field's
        // default.
        if (getIntent().hasExtra(EXTRA_MODEL))
            mModel = getIntent().getIntExtra(EXTRA_MODEL, mModel);
        else
            mModel = LocalStoreSingleton.getInstance().getAppSettingByIndexWithServerIndex(84);

        // 指定模式显示OP
        lnlTopOp.setVisibility(mModel == MODEL_TOTAL_NODE_SINGLE || mModel == MODEL_MULTI_SELECT ? View.VISIBLE : View.INVISIBLE);
    }

    private void initView() {
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        lnlTopOp = (LinearLayout) findViewById(R.id.lnlTopOp);
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        viewPager = (UnScrollViewPager) findViewById(R.id.viewPager);
        edtSearchType = (EditText) findViewById(R.id.edtSearchType);

        // Hidden until onCreate has read the mode; only the two modes that can return a non-leaf
        // type or a list show it.
        lnlTopOp.setVisibility(View.INVISIBLE);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (TextUtils.isEmpty(title)) {
            txvTopTitle.setText("报事分类");
        } else {
            txvTopTitle.setText(title);
        }


        // Starts at -1 so that the first bindList moves to page 0.
        currentPageIndex = -1;
        mInflater = getLayoutInflater();
        viewList = new ArrayList<>();
        listViewList = new ArrayList<>();
        servicePagerAdapter = new ServicePagerAdapter(viewList);
        viewPager.setAdapter(servicePagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageSelected(int arg0) {

                // Redraws the rows of every level on each page change, so the checkboxes follow
                // mSelectTypeList, which onBack clears before it moves the pager.
                for (ListView listView : listViewList) {
                    if (listView.getAdapter() != null)
                        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                }
            }
        });
    }

    private void initData() {
        StyleID = getIntent().getStringExtra("StyleID");
        // Root level: parent id 0 and no search text.
        runRunnable(StyleID, 0, "");
    }

    private void initListener() {
        lnlTopBack.setOnClickListener(v -> onBack());
        lnlTopOp.setOnClickListener(v -> {
            // 非末级单选模式下有选中项时，返回第一个选中项
            if (!(mModel == MODEL_ONLY_SELECT_END_NODE || mSelectTypeList.isEmpty())) {
                ServiceTypeE serviceType = mSelectTypeList.get(0);
                gotoResult(serviceType);
                return;
            }
            // Otherwise asks the user to choose, naming the current header text as the thing to
            // choose.
            ToastUtil.show("请选择" + txvTopTitle.getText().toString().trim());
        });

        // A search restarts the tree: the pages and the index are reset, then the root level is
        // requested again, filtered by the typed name. Returning true consumes the editor action.
        edtSearchType.setOnEditorActionListener((v, actionId, event) -> {
            String serviceCategoryName = edtSearchType.getText().toString().trim();
            closeKeyBoard();
            currentPageIndex = -1;
            listViewList.clear();
            viewList.clear();
            // The pager is emptied before the new root page arrives, so bindList starts again at
            // page 0.
            servicePagerAdapter.notifyDataSetChanged();
            runRunnable(StyleID, 0, serviceCategoryName);
            return true;
        });
    }

    /**
     * Sends one request for the children of parentTypeId. Its reply reaches onHttpSuccess and
     * always becomes a new page instead of replacing the current one.
     */
    private void runRunnable(String StyleID, long parentTypeId, String serviceCategoryName) {
        showLoadingMessage();

        BaseRequestBean requestBean = new BaseRequestBean();
        B_Service b_service = new B_Service();
        requestBean.t = b_service;

        // The title extra also acts as a switch: exactly "地产分类" selects the property-category
        // request, and any other title, or none, selects the service-type request.
        if ("地产分类".equals(getIntent().getStringExtra(EXTRA_TITLE))) {
            requestBean.Data = b_service.getPropertyCategory(StyleID, parentTypeId, serviceCategoryName);
        } else {
            requestBean.Data = b_service.getServiceType(StyleID, parentTypeId, serviceCategoryName);
        }

        mHttpTask.doRequest(requestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String serviceCode) {
        super.onHttpSuccess(responseData, serviceCode);

        // Maps the reply onto rc: "-999", or any other code with null records, gives a
        // non-positive Code and stops below; "0000" gives 1 and continues.
        ReturnCodeE rc = new ReturnCodeE();
        if (responseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = responseData.NWErrMsg;
        }
        else if (responseData.NWRespCode.equals("0000"))
        {
            rc.Code = 1;
            rc.Summary = responseData.NWErrMsg;
        }
        else if (responseData.records == null)
        {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }


        // rc is new per response; when no branch matches, its default Code (100) lets the
        // response through.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            return;
        }

        // Codes 602003 and 602110 are both handled as lists of category rows, and 9904 as
        // parameter rows; any other code does nothing after the checks above.
        switch (serviceCode) {
            case "602003":
            case "602110":
                List<JSONObject> records = responseData.Record;
                if (records == null) {
                    toastShow("没有记录", Toast.LENGTH_SHORT);
                    return;
                }

                List<ServiceTypeE> typeList = new ArrayList<>();
                for (int i = 0; i < records.size(); i++) {
                    // Each record is serialised again and parsed into ServiceTypeE, so the JSON
                    // field names must match that class.
                    ServiceTypeE typeE = JSON.parseObject(records.get(i).toJSONString(), ServiceTypeE.class);
                    typeList.add(typeE);
                }

                bindList(typeList);
                // The parameter is fetched after the first list load, and again after each later
                // load, until a value has been stored.
                if (TextUtils.isEmpty(mParamValue))
                    runGetParam();
                break;
            case "9904":
                List<JSONObject> Record = responseData.Record;
                try {
                    for (JSONObject json : Record) {

                        // A record without ParamValueID gives null here; switching on null throws
                        // NullPointerException, which the empty catch swallows, and the remaining
                        // records are skipped.
                        Integer ParamValueID = json.getInteger("ParamValueID");

                        switch (ParamValueID) {
                            // Only ParamValueID 23 is kept; if several records carry it, the last
                            // one wins.
                            case 23:
                                mParamValue = json.getString("ParamValue");
                                break;
                        }
                    }
                } catch (Exception ex) {
                }
                break;
        }
    }


    /**
     * Adds a page for a newly loaded level right after the current one, dropping any pages beyond
     * it first. For example, on page 0 with two pages still present because onBack's delayed
     * removal has not yet run, the index becomes 1, one page is removed and the new page is added,
     * leaving two.
     */
    private void bindList(List<ServiceTypeE> typeList) {
        currentPageIndex += 1;
        while (viewList.size() > currentPageIndex) {
            viewList.remove(viewList.size() - 1);
            listViewList.remove(listViewList.size() - 1);
        }
        View view = mInflater.inflate(R.layout.basic_viewpager_service_get_type, null);
        viewList.add(view);
        ListView listView = (ListView) view.findViewById(R.id.lsvType);
        listViewList.add(listView);
        // The pager is notified before setCurrentItem, so its page count already includes the
        // target index.
        servicePagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentPageIndex);

        ServiceTypeAdapter adapter = new ServiceTypeAdapter(this, typeList);
        // The last ListView in the list is the one just created for this level.
        listViewList.get(listViewList.size() - 1).setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Goes back one level; from the first level it ends the activity with RESULT_CANCELED and no
     * data.
     */
    private void onBack() {
        currentPageIndex -= 1;
        if (currentPageIndex < 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Selections belong to the level being left, so they are dropped.
        mSelectTypeList.clear();
        viewPager.setCurrentItem(currentPageIndex);
        // Pages past the current index are removed only 500 ms after the pager has moved. The loop
        // reads currentPageIndex when it runs, so a drill-down or another back in the meantime
        // changes which pages are kept.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                while (viewList.size() > currentPageIndex + 1) {
                    listViewList.remove(listViewList.size() - 1);
                    viewList.remove(viewList.size() - 1);
                }
                servicePagerAdapter.notifyDataSetChanged();
            }
        }, 500);
    }

    private void closeKeyBoard() {
        // peekDecorView can return null before the window has a decor view; in that case nothing
        // is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Pager adapter over the shared viewList. Pages are added and removed from outside, and each
     * change must be followed by notifyDataSetChanged.
     */
    public class ServicePagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public ServicePagerAdapter(List<View> listViews) {
            mListViews = listViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself serves as the key that isViewFromObject compares.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and re-add all pages, so removed
            // tail pages disappear and a list of changed length is picked up.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            return arg0 == arg1;
        }


    }

    /**
     * 报事分类适配器
     */
    private class ServiceTypeAdapter extends ArrayAdapter<ServiceTypeE> {

        private LayoutInflater mInflater;
        final Context context;
        private Drawable mArrow;

        public ServiceTypeAdapter(Context context, List<ServiceTypeE> result) {
            super(context, 0, result);
            this.mInflater = LayoutInflater.from(context);
            this.context = context;
            mArrow = ContextCompat.getDrawable(context, R.drawable.wo_icon_arrow_right);
            // setCompoundDrawables uses the drawable's bounds as they are, so the bounds are set
            // once here to its intrinsic size.
            mArrow.setBounds(0, 0, mArrow.getIntrinsicWidth(), mArrow.getIntrinsicHeight());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            ViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is no need
            // to reinflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.adapter_select_servcie_type, parent, false);

                // Creates a ViewHolder and store references to the two children views
                // we want to bind data to.
                holder = new ViewHolder();
                holder.tvServiceType = (TextView) convertView.findViewById(R.id.tv_service_type);
                holder.ivMenu = (ImageView) convertView.findViewById(R.id.iv_menu);

                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the child views.
                holder = (ViewHolder) convertView.getTag();
            }

            // Bind the data efficiently with the holder.
            final ServiceTypeE item = getItem(position);

            // Padding, checkbox visibility and the arrow are reset on every bind, because a
            // recycled row keeps the settings of the row it showed before.
            holder.tvServiceType.setText(item.ServiceTypeName);
            holder.ivMenu.setVisibility(View.GONE);
            holder.tvServiceType.setPadding(0, holder.tvServiceType.getPaddingTop(), holder.tvServiceType.getPaddingRight(), holder.tvServiceType.getPaddingBottom());
            // Only non-leaf rows, where IsLeaf is 0, show the right arrow.
            holder.tvServiceType.setCompoundDrawables(null, null, item.IsLeaf == 0 ? mArrow : null, null);

            switch (mModel) {
                case MODEL_ONLY_SELECT_END_NODE:
                    // In this mode, non-leaf rows get a 16 dp left inset and no checkbox. Leaf
                    // rows show a checkbox that reflects the selection but has no click listener
                    // of its own.
                    if (item.IsLeaf == 0) {
                        holder.tvServiceType.setPadding(DensityUtil.dp2px(mContext, 16), holder.tvServiceType.getPaddingTop(), holder.tvServiceType.getPaddingRight(), holder.tvServiceType.getPaddingBottom());
                        break;
                    }
                    holder.ivMenu.setVisibility(View.VISIBLE);
                    holder.ivMenu.setImageResource(
                            isServiceTypeChecked(item)
                                    ? R.drawable.service_chooseuser_checkbox_on
                                    : R.drawable.service_chooseuser_checkbox_off);
                    break;
                case MODEL_TOTAL_NODE_SINGLE:
                case MODEL_MULTI_SELECT:
                    holder.ivMenu.setVisibility(View.VISIBLE);
                    holder.ivMenu.setImageResource(
                            isServiceTypeChecked(item)
                                    ? R.drawable.service_chooseuser_checkbox_on
                                    : R.drawable.service_chooseuser_checkbox_off);
                    // The checkbox toggles membership by ServiceTypeID. In MODEL_TOTAL_NODE_SINGLE
                    // the list is cleared before adding, so at most one type stays selected;
                    // MODEL_MULTI_SELECT keeps adding. Non-leaf rows can be checked here too.
                    holder.ivMenu.setOnClickListener(view -> {
                        if (isServiceTypeChecked(item)) {
                            for (int i = 0; i < mSelectTypeList.size(); i++) {
                                if (mSelectTypeList.get(i).ServiceTypeID == item.ServiceTypeID) {
                                    mSelectTypeList.remove(i);
                                    break;
                                }
                            }
                        } else {
                            if (mModel == MODEL_TOTAL_NODE_SINGLE)
                                mSelectTypeList.clear();
                            mSelectTypeList.add(item);
                        }
                        notifyDataSetChanged();
                    });
                    break;
            }

            // Tapping a non-leaf row clears the selection and loads its children as a new page.
            // Tapping a leaf either returns it at once, in end-node mode, or toggles it as the
            // only selection.
            convertView.setOnClickListener(view -> {
                if (item.IsLeaf == 0) {
                    mSelectTypeList.clear();
                    runRunnable(StyleID, item.ServiceTypeID, "");
                } else {
                    if (mModel == MODEL_ONLY_SELECT_END_NODE) {
                        notifyDataSetChanged();
                        gotoResult(item);
                    } else {
                        // Row taps replace the whole selection even in MODEL_MULTI_SELECT: with
                        // two types checked, tapping an unchecked leaf leaves only that leaf
                        // selected.
                        if (isServiceTypeChecked(item)) {
                            mSelectTypeList.clear();
                        } else {
                            mSelectTypeList.clear();
                            mSelectTypeList.add(item);
                        }
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            public TextView tvServiceType;
            public ImageView ivMenu;
        }
    }

    /**
     * Compares by ServiceTypeID, not object identity, so items from a reloaded list still match
     * earlier selections; a null type counts as checked.
     */
    private boolean isServiceTypeChecked(ServiceTypeE type) {
        if (type == null) {
            return true;
        }
        if (type != null) {
            for (ServiceTypeE item : mSelectTypeList) {
                if (item.ServiceTypeID == type.ServiceTypeID) {
                    return true;
                }
            }
        }
        return false;
    }

    // target:终点
    private void gotoResult(ServiceTypeE target) {
        this.mCurrentType = target;
        this.setBackSuccess("");
    }

    /**
     * Multi mode returns the list and ignores users and mCurrentType; the other modes return the
     * single type's id, name and leaf flag together with users.
     */
    private void setBackSuccess(String users) {
        Intent intent = new Intent();
        if (mModel == MODEL_MULTI_SELECT) {// 多选
            Bundle bundle = new Bundle();
            // The list created in the field initializer is an ArrayList, which is Serializable, so
            // the cast succeeds.
            bundle.putSerializable(EXTRA_MULTI_RESULT, (Serializable) mSelectTypeList);
            intent.putExtras(bundle);
        } else {
            intent.putExtra("ServiceTypeID", mCurrentType.ServiceTypeID);
            intent.putExtra("ServiceTypeName", mCurrentType.ServiceTypeName);
            intent.putExtra("ServiceLeaf", mCurrentType.IsLeaf);
            intent.putExtra(EXTRA_UPGRADE_ASSIGNERS, users);
        }
        setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * 请求参数 60203006
     */
    private void runGetParam() {
        // Its reply is handled by the 9904 branch of onHttpSuccess, which stores the value into
        // mParamValue.
        showLoadingMessage();
        BaseRequestBean requestBean = new BaseRequestBean();
        CheckParamBean paramBean = new CheckParamBean();
        requestBean.t = paramBean;
        requestBean.Data = paramBean.getServiceParamType("60203006");
        mHttpTask.doRequest(requestBean);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for RESULT_UPGRADE_ASSIGNERS finishes this activity either way: RESULT_OK
        // passes the "Users" string on through setBackSuccess, and any other result finishes
        // without setting a result.
        if (requestCode == RESULT_UPGRADE_ASSIGNERS) {
            if (resultCode == RESULT_OK) {
                String users = data.getStringExtra("Users");
                LogUtil.d(users);
                setBackSuccess(users);
            } else
                finish();
        }
    }
}
