/*
 * Lets the user pick one equipment record or, when EXTRA_TYPE is 2, one building record, either by
 * walking a category tree or by scanning a QR code. onCreate reads the type, the filter bean and
 * the parent id from the Intent, wires the matching adapter and calls runGetData. runGetData asks
 * for the categories under a non-negative parent id, or for the item list when the id is negative.
 * Replies come back through onHttpSuccess, keyed by callback code, and refill the list shared with
 * the adapter. Tapping a category opens a nested instance of this activity; tapping an item, or a
 * matching scan, returns it with RESULT_OK, and each parent forwards that result and finishes, so
 * the whole chain closes.
 */
package com.brirador.wygljava.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.service.BuildFilterBean;
import com.brirador.wygljava.agent.data.bean.service.EquipFilterBean;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.SearchView;
import com.xkw.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择设备
 */
public class SelectEquipActivity extends BaseActivity {

    /**
     * Intent keys: EXTRA_TYPE selects equipment (1, the default) or building (2) mode, EXTRA_PARAM
     * carries the filter bean for that mode, EXTRA_PARENT_ID the category to list, and EXTRA_TITLE
     * the title reused at every nested level; the two SELECT_SUCCESS keys name the returned
     * equipment or building bean.
     */
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_PARAM = "extra_param";
    public static final String EXTRA_PARENT_ID = "extra_parent_id";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_SELECT_SUCCESS = "extra_select_success";
    public static final String EXTRA_SELECT_SUCCESS_BUILD = "extra_select_success_build";
    /**
     * Request code for the scanner screen, matched in onActivityResult to tell a scan apart from a
     * nested selection.
     */
    public static final int RESULT_SCAN_QR_CODE = 1000; // 二维码

    /**
     * Request code for a nested instance opened from a category row; its OK result is forwarded
     * upward unchanged.
     */
    private static final int RESULT_SELECT_EQUIP = 100;
    /**
     * Every branch checks only for 2, so any other value behaves as equipment mode.
     */
    private int mType = 1;
    /**
     * Only the bean that matches mType is filled in onCreate, and the other stays null. Its
     * HouseId is copied into child beans, and its ClassID and HouseId feed the item query.
     */
    private EquipFilterBean mFilterBean;
    private BuildFilterBean mBuildFilterBean;
    /**
     * Non-negative means list the categories under this id (0 when the extra is absent); negative
     * means list the items of the class held in the filter bean.
     */
    private long mParentId;
    /**
     * Search text; when it is non-empty, the item query drops the class filter and searches by
     * keyword across the house.
     */
    private String mKeywords = "";
    /**
     * Backing lists shared with the adapters; onHttpSuccess replaces their contents in place, so
     * the adapters see the new rows after a notify.
     */
    private List<EquipFilterBean> mEquipTypeList = new ArrayList<>();
    private List<BuildFilterBean> mBuildTypeList = new ArrayList<>();
    private SimpleListAdapter<EquipFilterBean> mAdapter;
    private SimpleListAdapter<BuildFilterBean> mBuildAdapter;
    private String mTitle = "";

    @BindView(R.id.title_bar)
    HomeTitleBar titleBar;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_search)
    TextView tvSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_equip);
        ButterKnife.bind(this);
        mType = getIntent().getIntExtra(EXTRA_TYPE, 1);
        // Only one filter bean and one adapter are created, so the other mode's fields stay null
        // for this instance's lifetime.
        if (mType == 2) {
            mBuildFilterBean = (BuildFilterBean) getIntent().getSerializableExtra(EXTRA_PARAM);
        } else {
            mFilterBean = (EquipFilterBean) getIntent().getSerializableExtra(EXTRA_PARAM);
        }
        mParentId = getIntent().getLongExtra(EXTRA_PARENT_ID, 0);

        initView();
        if (mType == 2) {
            initBuildAdapter();
        } else {
            initAdapter();
        }
        runGetData(mParentId);
    }

    private void initView() {
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        titleBar.setCenterTitle(mTitle);
        //显示右边按钮
            titleBar.setRightBtnTextXZ("扫一扫");
            titleBar.setRightBtnVisibleXZ(View.VISIBLE);
            titleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {
                @Override
                public void onAction() {
                    Intent intent = new Intent(mContext, MipcaActivityCapture.class);
                    startActivityForResult(intent, RESULT_SCAN_QR_CODE);
                }
            });

        searchView.setHint("搜索设备名称、安装位置");
        listView.setEmptyView(tvEmpty);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // unimplemented
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only an emptied box triggers a reload: the keywords are cleared and the list
                // returns to the level this screen opened on. Typing text sends no request until
                // the search button is tapped.
                if (TextUtils.isEmpty(charSequence)) {
                    mKeywords = "";
                    runGetData(mParentId);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // unimplemented
            }
        });
    }

    private void initAdapter() {
        mAdapter = new SimpleListAdapter<EquipFilterBean>(mContext, mEquipTypeList, R.layout.adapter_select_equip) {

            @Override
            public void convert(ViewHolder holder, EquipFilterBean model, int position) {
                // A positive ClassID marks a category row, which shows only its name; any other
                // row is an item and shows name, code and location.
                if (model.ClassID > 0) {
                    holder.setVisible(R.id.rl_equip_info, View.GONE);
                    holder.setVisible(R.id.tv_equip_type_name, View.VISIBLE);
                    holder.setText(R.id.tv_equip_type_name, model.ClassName);
                } else {
                    holder.setVisible(R.id.rl_equip_info, View.VISIBLE);
                    holder.setVisible(R.id.tv_equip_type_name, View.GONE);
                    holder.setText(R.id.tv_equip_name, model.EquipName);
                    holder.setText(R.id.tv_equip_code, model.EquipCode);
                    holder.setText(R.id.tv_equip_location, model.Location);
                }
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                EquipFilterBean model = mEquipTypeList.get(i);
                // Categories drill down: the child inherits this screen's HouseId and gets ClassID
                // as its parent id when the category has sub-levels, otherwise -1 so that it lists
                // items. For example, ClassID 7 with LowerLevelCount 0 opens a child with parent
                // id -1, which then queries the items of class 7.
                if (model.ClassID > 0) {
                    Intent intent = new Intent(mContext, SelectEquipActivity.class);
                    Bundle args = new Bundle();
                    model.HouseId = mFilterBean.HouseId;
                    args.putSerializable(SelectEquipActivity.EXTRA_PARAM, model);
                    intent.putExtras(args);
                    intent.putExtra(SelectEquipActivity.EXTRA_PARENT_ID, model.LowerLevelCount > 0 ? model.ClassID : -1);
                    intent.putExtra(SelectEquipActivity.EXTRA_TITLE, mTitle);
                    intent.putExtra(SelectEquipActivity.EXTRA_TYPE, 1);
                    startActivityForResult(intent, RESULT_SELECT_EQUIP);
                } else {
                    // An item row ends the selection at this level.
                    selectSuccess(model);
                }
            }
        });
    }

    private void initBuildAdapter() {
        mBuildAdapter = new SimpleListAdapter<BuildFilterBean>(mContext, mBuildTypeList, R.layout.adapter_select_equip) {

            @Override
            public void convert(ViewHolder holder, BuildFilterBean model, int position) {
                // Same category/item split as the equipment adapter, but item rows set only name
                // and code; the location view is left untouched.
                if (model.ClassID > 0) {
                    holder.setVisible(R.id.rl_equip_info, View.GONE);
                    holder.setVisible(R.id.tv_equip_type_name, View.VISIBLE);
                    holder.setText(R.id.tv_equip_type_name, model.ClassName);
                } else {
                    holder.setVisible(R.id.rl_equip_info, View.VISIBLE);
                    holder.setVisible(R.id.tv_equip_type_name, View.GONE);
                    holder.setText(R.id.tv_equip_name, model.BuildName);
                    holder.setText(R.id.tv_equip_code, model.BuildCode);
                }
            }
        };
        listView.setAdapter(mBuildAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                BuildFilterBean model = mBuildTypeList.get(i);
                if (model.ClassID > 0) {
                    Intent intent = new Intent(mContext, SelectEquipActivity.class);
                    Bundle args = new Bundle();
                    model.HouseId = mBuildFilterBean.HouseId;
                    args.putSerializable(SelectEquipActivity.EXTRA_PARAM, model);
                    intent.putExtras(args);
                    intent.putExtra(SelectEquipActivity.EXTRA_PARENT_ID, model.LowerLevelCount > 0 ? model.ClassID : -1);
                    intent.putExtra(SelectEquipActivity.EXTRA_TITLE, mTitle);
                    // The child stays in building mode, so its final result uses
                    // EXTRA_SELECT_SUCCESS_BUILD.
                    intent.putExtra(SelectEquipActivity.EXTRA_TYPE, 2);
                    startActivityForResult(intent, RESULT_SELECT_EQUIP);
                } else {
                    selectSuccess(model);
                }
            }
        });
    }

    /**
     * Returns the chosen equipment under EXTRA_SELECT_SUCCESS and closes; when this instance is
     * nested, the parent's onActivityResult passes the same Intent on.
     */
    private void selectSuccess(EquipFilterBean bean) {
        Intent intent = new Intent();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_SELECT_SUCCESS, bean);
        intent.putExtras(args);
        setResult(RESULT_OK, intent);
        Toast.makeText(mContext, "选择成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Building counterpart of the method above, returning the bean under
     * EXTRA_SELECT_SUCCESS_BUILD.
     */
    private void selectSuccess(BuildFilterBean bean) {
        Intent intent = new Intent();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_SELECT_SUCCESS_BUILD, bean);
        intent.putExtras(args);
        setResult(RESULT_OK, intent);
        Toast.makeText(mContext, "选择成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Picks the request from mType and the sign of parentId: a negative id asks for items,
     * anything else for the categories under parentId. The search button passes -1, so a search
     * always lists items.
     */
    private void runGetData(long parentId) {
        if (mType == 2) {
            if (parentId < 0)
                getBuildList();
            else
                getBuildTypeList(parentId);
        } else {
            if (parentId < 0)
                getEquipList();
            else
                getEquipTypeList(parentId);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A nested level finished with a choice: hand its Intent back unchanged and close, so the
        // choice bubbles up to the screen that opened the first level.
        if (requestCode == RESULT_SELECT_EQUIP && resultCode == RESULT_OK) {

            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == RESULT_SCAN_QR_CODE && resultCode == RESULT_OK) {
            // The scanner screen returns its text under the "result" extra.
            String qrCode = data.getStringExtra("result");
            // 二维码各字段以"∝"分隔，共5段；"@3"开头为房产二维码
            String STRING_SEPARATOR = "∝";
            if (!TextUtils.isEmpty(qrCode)) {
                String[] qrCodeArray = qrCode.split(STRING_SEPARATOR);
                // Any text that does not split into exactly five fields falls through to the error
                // toast below.
                if (qrCodeArray.length == 5) {
                    if (qrCodeArray[0].equals("@3")) {
                        // For building codes, field 1 is the id, field 3 the code and field 4 the
                        // name. The bean is returned through the building key even when this
                        // screen is in equipment mode.
                        BuildFilterBean buildBean = new BuildFilterBean();
                        buildBean.BuildID = Long.valueOf(qrCodeArray[1]);
                        buildBean.BuildCode = qrCodeArray[3];
                        buildBean.BuildName = qrCodeArray[4];
                        selectSuccess(buildBean);
                        return;
                    }
                    // Equipment codes carry the id in field 0 and a type in field 4. Only type 2
                    // is accepted, with field 2 as the code and field 3 as the name. Both numbers
                    // are parsed in one try block, so a bad field 0 means field 4 is never read.
                    long equipID = 0;
                    int equipTypeFromQRCode = 0;
                    try {
                        equipID = Long.valueOf(qrCodeArray[0]);
                        equipTypeFromQRCode = Integer.valueOf(qrCodeArray[4]);
                    } catch (NumberFormatException e) {
                        // no number: not an equipment code, so the type stays 0
                    }
                    if (equipTypeFromQRCode == 2) {
                        EquipFilterBean bean = new EquipFilterBean();
                        bean.EquipID = equipID;
                        bean.EquipCode = qrCodeArray[2];
                        bean.EquipName = qrCodeArray[3];
                        selectSuccess(bean);
                        return;
                    }
                }
            }
            // Reached for empty text, a wrong field count or an unaccepted type; the screen stays
            // open so the user can scan again or pick from the list.
            Toast.makeText(mContext, "非设备二维码", Toast.LENGTH_SHORT).show();
        }
    }

    private void getEquipTypeList(long parentId) {
        // Any open dialog is closed before the loading one is shown, so only one is up at a time;
        // onHttpFinish closes it when the request ends.
        dialogDismiss();
        showLoadingMessage();

        BaseRequestBean<EquipFilterBean> requestBean = new BaseRequestBean<>();
        EquipFilterBean model = new EquipFilterBean();
        requestBean.t = model;
        // The request carries the model as t and the payload built from it; the reply arrives in
        // onHttpSuccess under a callback code.
        requestBean.Data = model.getEquipTypeList(parentId);
        mHttpTask.doRequest(requestBean);
    }

    private void getEquipList() {
        dialogDismiss();
        showLoadingMessage();

        BaseRequestBean<EquipFilterBean> requestBean = new BaseRequestBean<>();
        EquipFilterBean model = new EquipFilterBean();
        requestBean.t = model;
        //判断穿过来的mFilterBean中classId>0时，说明是查询设备的下一层级目录
        requestBean.Data = model.getEquipList(TextUtils.isEmpty(mKeywords) ? mFilterBean.ClassID : 0, mFilterBean.HouseId, mKeywords);
        mHttpTask.doRequest(requestBean);
    }

    private void getBuildTypeList(long parentId) {
        dialogDismiss();
        showLoadingMessage();

        BaseRequestBean<BuildFilterBean> requestBean = new BaseRequestBean<>();
        BuildFilterBean model = new BuildFilterBean();
        requestBean.t = model;
        requestBean.Data = model.getBuildTypeList(parentId);
        mHttpTask.doRequest(requestBean);
    }

    private void getBuildList() {
        dialogDismiss();
        showLoadingMessage();

        BaseRequestBean<BuildFilterBean> requestBean = new BaseRequestBean<>();
        BuildFilterBean model = new BuildFilterBean();
        requestBean.t = model;
        // Same keyword rule as getEquipList, applied to the building filter bean.
        requestBean.Data = model.getBuildList(TextUtils.isEmpty(mKeywords) ? mBuildFilterBean.ClassID : 0, mBuildFilterBean.HouseId, mKeywords);
        mHttpTask.doRequest(requestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData results, String callBackCode) {
        super.onHttpSuccess(results, callBackCode);
        // Each pair of callback codes refills one list: the first two refill the equipment list,
        // and the two Build-prefixed ones refill the building list. Contents are replaced rather
        // than appended, so an empty reply leaves an empty list and the empty view shows.
        if (callBackCode.equals("204003")) {
            mEquipTypeList.clear();
            mEquipTypeList.addAll(results.records);
            mAdapter.notifyDataSetChanged();
        } else if (callBackCode.equals("204004")) {
            mEquipTypeList.clear();
            mEquipTypeList.addAll(results.records);
            mAdapter.notifyDataSetChanged();
        } else if (callBackCode.equals("Build204003")) {
            mBuildTypeList.clear();
            mBuildTypeList.addAll(results.records);
            mBuildAdapter.notifyDataSetChanged();
        } else if (callBackCode.equals("Build204004")) {
            mBuildTypeList.clear();
            mBuildTypeList.addAll(results.records);
            mBuildAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();

        // Closes the loading dialog that the request methods opened.
        dialogDismiss();
    }

    @OnClick(R.id.tv_search)
    public void onViewClicked() {
        // Search always targets items (-1) with the trimmed text as keywords; an empty box sends
        // the class-filtered item query instead.
        mKeywords = searchView.getText().toString().trim();
        runGetData(-1);
    }
}
