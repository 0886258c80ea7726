/*
 * Shows the asset lines of one inventory plan in pager tabs, one page per AsstsInventoryStatus
 * value, with a keyword search box and a scan button in the title bar. initView builds the
 * indicator before the pager because the pages and their status filters are derived from the
 * indicator adapter. Tab changes, the search key, clearing the box and onRestart all ask a
 * fragment to reload through runGetListData, passing the trimmed keyword and a status filter
 * string. A scanned code goes to the presenter. onGetAssetsSuccess opens the web detail page only
 * when the asset's department matches the plan passed in the intent.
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
import com.brirador.rcwz.bean.AssetsDetailBean;
import com.brirador.rcwz.bean.AssetsInventoryListBean;
import com.brirador.rcwz.bean.AssetsInventoryListDetailBean;
import com.brirador.rcwz.bean.AsstsInventoryStatus;
import com.brirador.rcwz.dialog.DialogManager;
import com.brirador.rcwz.global.WebRoute;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.rcwz.ui.fragment.AssetsInventoryDetailContract;
import com.brirador.rcwz.ui.fragment.AssetsInventoryDetailFragment;
import com.brirador.rcwz.ui.fragment.AssetsInventoryDetailPresenter;
import com.brirador.core.utils.LogUtil;
import com.brirador.rcwz.utils.ToastUtil;
import com.brirador.rcwz.widget.CommonTitleView;
import com.brirador.rcwz.widget.XTextView;
import com.brirador.delegate.widget.indicator.IndicatorAdapter;
import com.brirador.rcwz.widget.indicator.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class AssetsInventoryDetailActivity extends BaseActivity implements AssetsInventoryDetailContract.View {

    /**
     * Intent extra key for the serializable AssetsInventoryListBean read in initData, which
     * supplies the plan name, department and ID.
     */
    public static final String ASSETS_INVENTORY_LIST_BEAN = "assets_inventory_list_bean";

    @InjectPresenter
    private AssetsInventoryDetailPresenter mPresenter;

    @BindView(R.id.title_view) CommonTitleView titleView;
    @BindView(R.id.et_search) EditText etSearch;
    @BindView(R.id.tv_title) XTextView tvTitle;
    @BindView(R.id.tv_department) XTextView tvDepartment;
    @BindView(R.id.vp_indicator) ViewPagerIndicator vpIndicator;
    @BindView(R.id.view_pager) ViewPager viewPager;

    private IndicatorAdapter<AsstsInventoryStatus> mIndicatorAdapter;
    private List<AssetsInventoryDetailFragment> mFragments;
    /**
     * Status filter of the selected tab: "1" for the first tab, "2,3,4" for the others; it starts
     * at "1" because the pager opens on tab 0, and the search handlers reuse it.
     */
    private String schemeStatus = "1";

    /**
     * Stays null when the intent has no bean under ASSETS_INVENTORY_LIST_BEAN; onGetAssetsSuccess
     * reads DepartmentID and ID from it.
     */
    public AssetsInventoryListBean mBean;
    /** 是否主动点击了搜索 */
    public boolean isSearch = false;

    @Override
    protected int getLayoutId() {
        return R.layout.wz_activity_assets_inventory_detail;
    }

    @Override
    protected void initView() {
        etSearch.setHint("资产名称、编码查询");
        titleView.setTitle("盘点明细").setTitleColor(R.color.wz_color_66645D)
                .setTitleSize(15).setRightImage(R.drawable.wz_bt_scan)
                .setRightImageClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startQRCode();
                    }
                });
        // Order matters: initViewPager reads mIndicatorAdapter, which only initIndicator assigns.
        initSearch();
        initIndicator();
        initViewPager();
    }

    /**
     * 加载Viewpager
     */
    private void initViewPager() {
        mFragments = new ArrayList<>();
        for (int i = 0; i < mIndicatorAdapter.getCount(); i++) {
            AsstsInventoryStatus status = mIndicatorAdapter.getItem(i);
            AssetsInventoryDetailFragment fragment = new AssetsInventoryDetailFragment();
            Bundle bundle = new Bundle();
            // These strings must match the ones onPageSelected assigns, so a page loads with the
            // same filter whether it was set up here or selected later.
            if (i == 0) {
                bundle.putString("schemeStatus","1");
            } else {
                bundle.putString("schemeStatus","2,3,4");
            }
            bundle.putSerializable("inventory", status);
            fragment.setArguments(bundle);
            mFragments.add(fragment);
        }

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) { return mFragments.get(position); }

            // When the pager is rebuilt, the FragmentManager can hand back an existing fragment
            // instead of calling getItem; storing it here keeps mFragments pointing at the
            // attached instances that the reload calls reach.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object fragment = super.instantiateItem(container, position);
                mFragments.set(position, (AssetsInventoryDetailFragment) fragment);
                return fragment;
            }

            @Override
            public int getCount() { return mFragments.size(); }
        });

        // Count minus one keeps every other page alive, so no fragment is destroyed while the list
        // still refers to it; with three statuses, for example, the limit is 2.
        viewPager.setOffscreenPageLimit(mIndicatorAdapter.getCount() - 1);
        vpIndicator.bindViewPager(viewPager);
    }

    /**
     * 加载指示器
     */
    private void initIndicator() {
        vpIndicator.setAdapter(mIndicatorAdapter = new IndicatorAdapter<AsstsInventoryStatus>(AsstsInventoryStatus.values()) {
            @Override
            public String getIndicator(AsstsInventoryStatus data, int position) {
                // A positive count is appended to the tab name, so a count of 5 gives "name(5)";
                // zero or below shows the bare name.
                if (data.getCount() > 0) {
                    return data.mName + "(" + data.getCount()+")";
                } else {
                    return data.mName;
                }
            }
        });
        vpIndicator.setOnPageChangeListener(new ViewPagerIndicator.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each tab selection reloads that page with the current keyword and records its
                // filter for later searches.
                if (position == 0) {
                    //未盘点
                    schemeStatus = "1";
                    mFragments.get(position).runGetListData(getKeyword(), schemeStatus);

                } else {
                    //已盘点
                    schemeStatus = "2,3,4";
                    mFragments.get(position).runGetListData(getKeyword(), schemeStatus);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initSearch() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled and consumed; returning false lets
                // other actions keep their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isSearch = true;
                    hideKeyboard(v);
                    mFragments.get(viewPager.getCurrentItem()).runGetListData(getKeyword(), schemeStatus);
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
                // Clearing the box reloads the current page with an empty keyword, so the
                // unfiltered list returns without pressing search.
                if (TextUtils.isEmpty(s)) {
                    mFragments.get(viewPager.getCurrentItem()).runGetListData(getKeyword(),schemeStatus);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public String getKeyword() {
        // Surrounding spaces are dropped, so "  A12 " searches for "A12".
        return etSearch.getText().toString().trim();
    }

    @Override
    protected void initData() {
        // The extra may be missing; the null checks leave the title and department texts empty
        // rather than showing "null".
        mBean = (AssetsInventoryListBean) getIntent().getSerializableExtra(ASSETS_INVENTORY_LIST_BEAN);
        if (mBean != null) {
            tvTitle.setText(mBean.PlanName != null ? mBean.PlanName : "");
            tvDepartment.setText(mBean.Department != null ? mBean.Department : "");
        }


    }

    @Override
    protected void parseQRCode(String code) {
        super.parseQRCode(code);
        LogUtil.i("扫描结果----->" + code);
        // Codes that contain "2|" are looked up through the presenter; any other scan only shows a
        // dialog asking for an asset code.
        if (code.contains("2|")) {
            mPresenter.getAssetsByCode(0L,code,"");
        } else {
            DialogManager.getInstance().showMessageDialog(mContext, "请扫描资产二维码");
        }
    }

    @Override
    public void onGetAssetsSuccess(AssetsDetailBean data) {
        LogUtil.i("扫描结果----->" + data.AssetsCode);
        // The asset is rejected when either department ID is empty or the two IDs differ.
        if (TextUtils.isEmpty(data.DepartmentID)
                || TextUtils.isEmpty(mBean.DepartmentID)
                || !data.DepartmentID.equals(mBean.DepartmentID)) {
            ToastUtil.show("此资产不允许在此盘点计划中盘点");
        } else {
            // With AssetsCode "A1" and plan ID 7, for example, the params read
            // "AssetsCode=A1&type=1&InventoryPlanID=7".
            String params = "AssetsCode=" + data.AssetsCode + "&type=1&InventoryPlanID=" + mBean.ID;
            WebRoute.startWebPage(mContext,
                    "archivesAssetsDetails", null, 0, params, false, null);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Always reloads the first tab with filter "1", whichever tab is showing, whenever the
        // activity comes back to the foreground.
        mFragments.get(0).runGetListData(getKeyword(),"1");
        LogUtil.i("------------onRestart------------------->");
    }

    @Override
    public void onPostAssetsMsgSuccess() {}

    public void notifyTabCount(AsstsInventoryStatus mStatus, int count) {
        if (mStatus == null) {
            return;
        }
        // The count is stored on the status object taken from AsstsInventoryStatus.values(), not
        // in this activity; notifying the adapter redraws the tab labels through getIndicator.
        mStatus.setCount(count);
        mIndicatorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetAssetsListSuccess(List<AssetsInventoryListDetailBean> data) {}

}
