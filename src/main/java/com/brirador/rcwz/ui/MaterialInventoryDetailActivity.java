/*
 * Shows the detail of one material inventory plan passed in the intent. It has two pager tabs, one
 * for items still to count and one for items already counted, a keyword search box, and a scan
 * button in the title bar. initData reads the plan and wires up the search box and the indicator,
 * then builds the pager only when a plan is present. Selecting a tab stores a result filter in
 * inventoryResult, and every reload (search, clearing the box, scan outcome, post success) passes
 * that filter to the fragment of the selected tab. A scanned code asks the presenter for that
 * material's detail lines, the uncounted lines go into a quantity dialog, and each submit through
 * the presenter leads to a reload of the current tab.
 */
package com.brirador.rcwz.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.brirador.rcwz.R;
import com.brirador.rcwz.base.BaseActivity;
import com.brirador.rcwz.base.BaseFragment;
import com.brirador.rcwz.bean.AsstsInventoryStatus;
import com.brirador.rcwz.bean.MaterialInventoryListBean;
import com.brirador.rcwz.bean.MaterialInventoryTypeDetailBean;
import com.brirador.rcwz.bean.MaterialInventoryTypeListBean;
import com.brirador.rcwz.dialog.AlertDialog;
import com.brirador.rcwz.dialog.DialogManager;
import com.brirador.rcwz.dialog.listener.OnDialogClickListener;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.rcwz.ui.fragment.MaterialInventoryDetailContract;
import com.brirador.rcwz.ui.fragment.MaterialInventoryDetailLVFragment;
import com.brirador.rcwz.ui.fragment.MaterialInventoryDetailPresenter;
import com.brirador.rcwz.ui.fragment.MaterialInventoryDetailRVFragment;
import com.brirador.core.utils.LogUtil;
import com.brirador.rcwz.widget.CommonTitleView;
import com.brirador.rcwz.widget.XTextView;
import com.brirador.delegate.widget.indicator.IndicatorAdapter;
import com.brirador.rcwz.widget.indicator.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明:物料盘点-盘点明细
 *
 */

public class MaterialInventoryDetailActivity extends BaseActivity implements MaterialInventoryDetailContract.View {

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_title)
    XTextView tvTitle;
    @BindView(R.id.tv_department)
    XTextView tvDepartment;
    @BindView(R.id.vp_indicator)
    ViewPagerIndicator vpIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Built once in initIndicator from every AsstsInventoryStatus value; initViewPager reads its
     * items to create the pages, so initIndicator has to run first.
     */
    private IndicatorAdapter<AsstsInventoryStatus> mIndicatorAdapter;
    /**
     * Pages in tab order; after recreation, instantiateItem replaces entries with the fragments
     * the FragmentManager restored.
     */
    private List<BaseFragment> mFragments;

    /**
     * Every reload passes this value on and also uses it to choose between rvFragment and
     * lvFragment.
     */
    private String inventoryResult = "1"; //盘点结果，待盘点1，已盘点2,3,4

    public static final String ASSETS_INVENTORY_LIST_BEAN = "material_inventory_list_bean";
    /**
     * Plan read from the intent extra stored under ASSETS_INVENTORY_LIST_BEAN; when it is null no
     * pages are built and the search and clear handlers return without loading.
     */
    public MaterialInventoryListBean mBean;

    /**
     * Set to true on each search action and never cleared in this class.
     */
    public boolean isSearch = false;
    /**
     * Holds the uncounted lines from the last scan lookup; the quantity dialog's confirm handler
     * walks this same list when posting.
     */
    private List<MaterialInventoryTypeDetailBean> mList = new ArrayList<>();
    /**
     * Reload target for the pending tab; instantiateItem reassigns it, so after the pager restores
     * earlier fragments it points at the attached instance rather than the one built in
     * initViewPager.
     */
    private MaterialInventoryDetailRVFragment rvFragment;
    private MaterialInventoryDetailLVFragment lvFragment;

    @InjectPresenter
    private MaterialInventoryDetailPresenter mPresenter;
    @Override
    protected int getLayoutId() {
        return R.layout.wz_activity_assets_inventory_detail;
    }

    @Override
    protected void initView() {
        etSearch.setHint("请输入物料名称查询");
        // The right image in the title bar starts the scanner, and the result comes back through
        // parseQRCode.
        titleView.setTitle("盘点明细")
                .setTitleColor(R.color.wz_color_66645D)
                .setTitleSize(15)
                .setRightImage(R.drawable.wz_bt_scan)
                .setRightImageClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startQRCode();
                    }
                });
    }

    @Override
    protected void initData() {
        // Search and indicator are set up whatever the extra holds; the title and storehouse views
        // fall back to empty text when the plan's fields are null.
        mBean = (MaterialInventoryListBean) getIntent().getSerializableExtra(ASSETS_INVENTORY_LIST_BEAN);
        initSearch();
        initIndicator();
        if (mBean != null) {
            tvTitle.setText(mBean.PlanName != null ? mBean.PlanName : "");
            tvDepartment.setText(mBean.StoreHouseName != null ? mBean.StoreHouseName : "");
            initViewPager();
        }
    }

    private void initSearch() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action is consumed; other actions return false so the editor
                // handles them itself.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isSearch = true;
                    hideKeyboard(v);
                    if (mBean == null) {
                        return true;
                    }
                    // The pending filter reloads rvFragment and any other filter reloads
                    // lvFragment, in both cases with the trimmed keyword from getKeyword.
                    if(inventoryResult.equals("1")){
                        rvFragment.loadMaterialDetailList(mBean.ID,0,inventoryResult, getKeyword(),"");
                    }else{
                        lvFragment.loadMaterialDetailList(mBean.ID,0,inventoryResult,getKeyword(),"");
                    }
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box reloads the current tab with no keyword, so the full list comes
                // back without pressing search. A recreated screen restores this box before the
                // pager hands back its restored pages: those load themselves.
                if (TextUtils.isEmpty(s) && mBean != null && rvFragment.isAdded()) {
                    if(inventoryResult.equals("1")){
                        rvFragment.loadMaterialDetailList(mBean.ID,0,inventoryResult, "","");
                    }else{
                        lvFragment.loadMaterialDetailList(mBean.ID,0,inventoryResult, "","");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }



    private void initIndicator() {
        // 待盘点、已盘点
        vpIndicator.setAdapter(
                mIndicatorAdapter = new IndicatorAdapter<AsstsInventoryStatus>(AsstsInventoryStatus.values()) {

                    @Override
                    public String getIndicator(AsstsInventoryStatus item, int position) {
                        // A positive count is appended to the label: a name with count 5 shows as
                        // name(5), while count 0 shows the bare name.
                        return item.getCount() > 0 ? (item.mName + "(" + item.getCount() + ")") : item.mName;
                    }
                });

        vpIndicator.setOnPageChangeListener(new ViewPagerIndicator.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 maps to the pending filter and any other position to the counted
                // filter, so later reloads follow the selected tab.
                if (position == 0) {
                    inventoryResult = "1";
                } else {
                    inventoryResult = "2,3,4";
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initViewPager() {
        mFragments = new ArrayList<>();
        // Only items whose name matches one of the two tab names get a page; any other value is
        // skipped, so the page count can be lower than the indicator's item count.
        for (int index = 0; index < mIndicatorAdapter.getCount(); index++) {
            AsstsInventoryStatus inventory = mIndicatorAdapter.getItem(index);
            if(mIndicatorAdapter.getItem(index).mName.equals("待盘点")){
                rvFragment = new MaterialInventoryDetailRVFragment();

                Bundle bundle = new Bundle();
                // Both pages receive the plan and their own status value as arguments.
                bundle.putSerializable("extra_status", mBean);
                bundle.putSerializable("inventory", inventory);
                rvFragment.setArguments(bundle);
                mFragments.add(rvFragment);
            }else if(mIndicatorAdapter.getItem(index).mName.equals("已盘点")){
                lvFragment = new MaterialInventoryDetailLVFragment();

                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_status", mBean);
                bundle.putSerializable("inventory", inventory);
                lvFragment.setArguments(bundle);
                mFragments.add(lvFragment);
            }

        }

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super returns the fragment the FragmentManager already holds for this position
                // when there is one, so the list and the two reload fields are pointed at that
                // instance.
                Object fragment = super.instantiateItem(container, position);
                mFragments.set(position, (BaseFragment) fragment);
                if (fragment instanceof MaterialInventoryDetailRVFragment) {
                    rvFragment = (MaterialInventoryDetailRVFragment) fragment;
                } else if (fragment instanceof MaterialInventoryDetailLVFragment) {
                    lvFragment = (MaterialInventoryDetailLVFragment) fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        // Item count minus one keeps the other pages attached; with two items the limit is 1, so
        // both pages stay alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(mIndicatorAdapter.getCount() - 1);
        vpIndicator.bindViewPager(viewPager);
    }

    public String getKeyword() {
        return etSearch.getText().toString().trim();
    }

    @Override
    protected void parseQRCode(String code) {
        super.parseQRCode(code);

        LogUtil.i("扫描结果----->" + code);
        // A material code must contain "0|" and is split on "|", with the second part used as the
        // lookup code: "A0|B7" gives "A0" and "B7", and "B7" is sent, while "0|" alone splits into
        // a single part and gets the error message.
        if (code.contains("0|")) {
            String[] codes = code.split("\\|");
            if (codes.length < 2) {
                DialogManager.getInstance().showMessageDialog(mContext, "请扫描物料二维码");
                return;
            }
            // The presenter looks up this material's detail lines in the plan, and its answer
            // arrives in onGetMaterialTypeDetailSuccess.
            mPresenter.getMaterialTypeDetail(mBean.ID, 0,"","",codes[1]);
        } else {
            DialogManager.getInstance().showMessageDialog(mContext, "请扫描物料二维码");
        }
    }

    @Override
    public void onGetMaterialTypeListSuccess(List<MaterialInventoryTypeListBean> list) {
        // The returned list is not used; only the selected tab is reloaded, without a keyword.
        if(inventoryResult.equals("1")){
            rvFragment.loadMaterialDetailList(mBean.ID,0,inventoryResult, "","");
        }else{
            lvFragment.loadMaterialDetailList(mBean.ID,0,inventoryResult, "","");
        }
    }

    @Override
    public void onGetMaterialTypeDetailSuccess(List<MaterialInventoryTypeDetailBean> list) {
        // Keeps only lines whose InventoryResult is 1; when none remain, the user is told the
        // material is already counted instead of getting a dialog.
        mList.clear();
        for(MaterialInventoryTypeDetailBean bean : list){
            if(bean.InventoryResult == 1){
                mList.add(bean);
            }
        }
        if(mList.size() == 0){
            DialogManager.getInstance().showMessageDialog(mContext,"此物料已盘点");
        }else{
            DialogManager.getInstance().showMaterialNumDialog(mContext, mList, new OnDialogClickListener() {
                @Override
                public void onClick(AlertDialog dialog, View v) {
                    // Sends one post per line, using the Amount and remarks values the beans hold
                    // when confirm is tapped.
                    for(MaterialInventoryTypeDetailBean bean : mList){
                        LogUtil.d("数量："+bean.Amount+",备注："+bean.remarks);
                        mPresenter.postMaterial(bean.ID,bean.Amount+"",bean.remarks);
                    }
                    dialog.dismiss();
                }
            });
        }

    }

    @Override
    public void postMaterialSuccess() {
        // Reloads the selected tab without a keyword, whatever the search box holds.
        if(inventoryResult.equals("1")){
            rvFragment.loadMaterialDetailList(mBean.ID, 0, inventoryResult, "", "");
        }else{
            lvFragment.loadMaterialDetailList(mBean.ID, 0, inventoryResult, "", "");
        }
    }

    /**
     * @param id
     * 盘点物料，手动输入数量弹窗。
     */
    public void showNum(int id, int inventoryAmount, String amount, int detailAmount) {
        // A count below detailAmount needs a shortfall reason. With detailAmount 10, entering 8
        // opens the reason dialog with "8", while 10 or 12 is posted at once with an empty remark;
        // the number dialog closes in every case.
        DialogManager.getInstance().showMaterialNumDialog(mContext, inventoryAmount, amount, new OnDialogClickListener() {
            @Override
            public void onClick(AlertDialog dialog, View v) {
                TextView num = (TextView) dialog.getView(R.id.tv_num);
                if (Integer.parseInt(num.getText().toString().trim()) < detailAmount) {
                    showEditMessage(id, num.getText().toString().trim());
                } else if (Integer.parseInt(num.getText().toString().trim()) >= detailAmount) {
                    mPresenter.postMaterial(id, num.getText().toString().trim(), "");
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * @param id
     * 盘点物料，手动输入原因弹窗。
     */
    private void showEditMessage(int id, String amount) {
         DialogManager.getInstance().showEditMessageDialog(mContext, "盘亏差异原因", new OnDialogClickListener() {
            @Override
            public void onClick(AlertDialog dialog, View v) {
                EditText mEdit = (EditText) dialog.getView(R.id.et_content);
                // An empty reason shows a message and leaves the reason dialog open; the dialog is
                // dismissed only after posting.
                if (TextUtils.isEmpty(mEdit.getText().toString().trim())) {
                    DialogManager.getInstance().showMessageDialog(mContext, "请填写盘亏差异原因");
                } else {
                    mPresenter.postMaterial(id, amount, mEdit.getText().toString().trim());
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Null is ignored; otherwise the count is stored on the status value itself and the adapter
     * redraws the tab labels.
     */
    public void notifyTabCount(AsstsInventoryStatus inventory, int count) {
        if (inventory == null) {
            return;
        }
        inventory.setCount(count);
        mIndicatorAdapter.notifyDataSetChanged();
    }

    @Override
    public void noDataSuccess() {

    }
}
