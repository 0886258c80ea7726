/*
 * Shows one maintenance job, loaded by the id passed in the intent, in a two-tab pager, and lets
 * the user finish it either normally or with a stated reason. onCreate sends a detail request, and
 * onHttpSuccess routes each response by its tag. The detail response stores mMaintainBean,
 * switches between the result panel and the complete buttons, and then builds or refreshes both
 * fragments. It then requests the attached file info, whose ids go to the first fragment. A
 * completion click first requires every project item to be checked and then sets mFinishStatus. It
 * then asks the detail fragment to upload, and getRequestBean assembles the completion fields from
 * the same shared state.
 */
package com.brirador.wygljava.activity.maintain;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.agent.data.bean.maintain.MaintainBean;
import com.brirador.wygljava.agent.data.entity.common.SystemFileE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MaintainDetailActivity extends BaseActionBarActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.iv_reason_type)
    ImageView ivReasonType;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.ll_reason)
    LinearLayout llReason;
    @BindView(R.id.ll_complete)
    LinearLayout llComplete;

    /**
     * Intent extra key; when the extra is absent, mMaintainId becomes -1 and the detail request is
     * still sent with that id.
     */
    public static final String EXTRA_MAINTAIN_ID = "extra_maintain_id";
    private int mMaintainId;

    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Set once when the activity is built, so the completion time sent is the time the screen
     * opened, not the time the user taps complete.
     */
    private Date mCurrDate = new Date();
    /**
     * Filled only by the exception dialog, so a normal completion sends an empty reason.
     */
    private String mExceptionDetail = "";
    private MaintainBean mMaintainBean;

    /**
     * Server file ids from the latest file-info response; the list is cleared before each refill
     * so that repeated loads do not pile up duplicates.
     */
    private List<Long> mPhotoFiles = new ArrayList<>();
    /**
     * 1 for normal completion, 2 for completion with exception; set by the click handler and read
     * later when the completion fields are built.
     */
    private int mFinishStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_detail);
        ButterKnife.bind(this);

        mMaintainId = this.getIntent().getIntExtra(EXTRA_MAINTAIN_ID, -1);
        runGetMaintainDetail();
    }

    /**
     * Status "1" shows the complete buttons and any other status shows the result panel. The
     * panel's icon and text follow FinishStatus 1 (a fixed normal text) or 2 (the server's
     * unusual-finish reason); other values leave the panel as it was.
     */
    private void initView() {
        if (mMaintainBean == null) {
            return;
        }
        if (mMaintainBean.Status.equals(String.valueOf(1))) {
            llReason.setVisibility(View.GONE);
            llComplete.setVisibility(View.VISIBLE);
        } else {
            llReason.setVisibility(View.VISIBLE);
            llComplete.setVisibility(View.GONE);
            if (mMaintainBean.FinishStatus == 1) {
                ivReasonType.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_equip_maintain_success));
                tvReason.setText("正常完成");
            } else if (mMaintainBean.FinishStatus == 2) {
                ivReasonType.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_equip_maintain_exception));
                tvReason.setText(mMaintainBean.UnusualFinishReason);
            }
        }
    }

    /**
     * Runs only when mFragments is empty, so the two fragments are added once. The detail fragment
     * sits at index 0 and the project fragment at index 1, which the casts elsewhere rely on.
     */
    private void initPager() {

        mFragments.add(new MaintainDetailFragment());
        mFragments.add(new MaintainProjectFragment());

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        // Two listeners keep tabs and pages in step: choosing a tab moves the pager, and swiping
        // selects the tab at the same index, so tab order must match mFragments order.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Public reload hook; it reuses the existing fragments through the refresh branch of
     * onHttpSuccess instead of rebuilding the pager.
     */
    public void updateMaintain() {
        runGetMaintainDetail();
    }

    private void runGetMaintainDetail() {
        dialogDismiss();
        showLoadingMessage();

        // The request payload comes from MaintainBean using the stored user id and mMaintainId;
        // the reply arrives in onHttpSuccess under its tag.
        BaseRequestBean<MaintainBean> mRequestData = new BaseRequestBean<>();
        MaintainBean mEntity = new MaintainBean();
        mRequestData.t = mEntity;
        mRequestData.Data = mEntity.getMaintainDetail(LocalStoreSingleton.getInstance().UserId, mMaintainId);
        mHttpTask.doRequest(mRequestData);
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String tag) {
        super.onHttpSuccess(response, tag);
        if (tag.equals("203031")) {
            // maintain detail loaded
            mMaintainBean = (MaintainBean) response.records.get(0);
            // Only the first record of the response is used.
            if (mMaintainBean != null) {
                initView();

                // The first load builds the pager; later loads push the new bean into the existing
                // fragments, the project fragment being the last one in the list.
                if (mFragments.isEmpty()) {
                    initPager();
                } else {
                    ((MaintainDetailFragment) mFragments.get(0)).update(mMaintainBean);
                    ((MaintainProjectFragment) mFragments.get(mFragments.size() - 1)).update(mMaintainBean);
                }

                // The file lookup is requested only after the pager exists, because its response
                // is handed to mFragments.get(0).
                getFileInfoByCode(mMaintainBean.FileID);
            }
        } else if (tag.equals("203032")) {
            // completion submitted
            this.setResult(RESULT_OK);
            // RESULT_OK is set for the launching activity before this screen closes.
            Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
            finish();
        } else if (tag.equals("9902")) {
            // attached file info
            List array = response.Record;
            mPhotoFiles.clear();
            SystemFileE mEntity;
            // Each record is re-parsed through its JSON text into SystemFileE and only the ID is
            // kept; for example, records with IDs 5 and 9 give [5, 9].
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = (JSONObject) array.get(i);
                mEntity = JSON.parseObject(object.toJSONString(), SystemFileE.class);
                mPhotoFiles.add(Long.valueOf(mEntity.ID));
            }

            ((MaintainDetailFragment) mFragments.get(0)).updateServerPhoto(mPhotoFiles);
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData response, String tag) {
        super.onHttpFailure(response, tag);
        // On failure only the loading dialog is closed; the fields keep their previous values.
        dialogDismiss();
    }

    private void getFileInfoByCode(long fileCode) {
        // A zero FileID sends no request, so mPhotoFiles and the fragment's photos stay as they
        // were.
        if (fileCode == 0) {
            return;
        }
        BaseRequestBean<MaintainBean> mRequestData = new BaseRequestBean<>();
        MaintainBean mEntity = new MaintainBean();
        mRequestData.t = mEntity;
        mRequestData.Data = mEntity.getFileInfo(fileCode);
        mHttpTask.doRequest(mRequestData);
    }

    public MaintainBean getMaintainBean() {
        return mMaintainBean;
    }

    @OnClick({R.id.tv_complete_except, R.id.tv_complete, R.id.lnlTopBack})
    public void onViewClicked(View view) {
        // Null only before the first detail load, in which case only the back button can be
        // handled.
        MaintainDetailFragment fragment = mFragments.isEmpty() ? null : (MaintainDetailFragment) mFragments.get(0);
        switch (view.getId()) {
            case R.id.lnlTopBack:
                finish();
                break;
            case R.id.tv_complete:
                // Set before validation, so the finish status matches the last button pressed even
                // if the checklist check then fails.
                mFinishStatus = 1;
                if (!isFinishAllItem()) {
                    return;
                }
                fragment.doUploadRequest();
                break;
            case R.id.tv_complete_except:
                mFinishStatus = 2;
                if (!isFinishAllItem()) {
                    return;
                }
                showCompleteException(fragment);
                break;

        }
    }

    /**
     * Stops at the first item with IsChecked 0, switches to the project tab (page 1) and prompts
     * the user; an empty ItemList passes.
     */
    private boolean isFinishAllItem() {
        for (MaintainBean.MaintainProject item : mMaintainBean.ItemList) {
            if (item.IsChecked == 0) {
                viewPager.setCurrentItem(1);
                showInfoMessage("请完成全部维保项目");
                return false;
            }
        }
        return true;
    }

    private void showCompleteException(final MaintainDetailFragment fragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_maintain_complete_exception, null);
        builder.setView(view);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();

        // The dialog is made full-width and bottom-anchored by zeroing the decor padding and
        // changing the window attributes after create() and before show().
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);

        final EditText etContent = (EditText) view.findViewById(R.id.et_content);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is stored in the shared field that the completion fields read; empty
                // input leaves the dialog open so the user can type one.
                mExceptionDetail = etContent.getText().toString();
                if (TextUtils.isEmpty(mExceptionDetail)) {
                    Toast.makeText(mContext, "请输入异常完成的原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();

                fragment.doUploadRequest();
            }
        });
        dialog.show();
    }

    private void runCompleteMaintain(int mFinishStatus) {
        dialogDismiss();
        showLoadingMessage();

        BaseRequestBean<MaintainBean> mRequestData = new BaseRequestBean<>();
        MaintainBean mEntity = new MaintainBean();
        mRequestData.t = mEntity;
        // The second argument is fixed at 2, and the timer is divided by 3600; for example, a
        // timer of 5400 gives 1.5.
        mRequestData.Data = mEntity.completeMaintain(
                mMaintainBean.ID,
                2,
                mFinishStatus,
                DataUtils.getDateStrFormat(mCurrDate, "yyyy-MM-dd HH:mm:ss"),
                LocalStoreSingleton.getInstance().getUserId(),
                LocalStoreSingleton.getInstance().getUserName(),
                ((MaintainDetailFragment) mFragments.get(0)).getCurrTimer() / 3600.0f,
                ((MaintainDetailFragment) mFragments.get(0)).getMaintainRecord(),
                mExceptionDetail);
        mHttpTask.doRequest(mRequestData);
    }

    /**
     * Every activity result, whatever its request code, is forwarded to the detail fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((MaintainDetailFragment) mFragments.get(0)).updateLocalPhoto(requestCode, resultCode, data);
    }

    /**
     * Returns the same map that runCompleteMaintain sends, but without sending it. mFinishStatus
     * and mExceptionDetail are read when it is called, so the button click and any reason dialog
     * must come first.
     */
    public HashMap<String, String> getRequestBean() {
        MaintainBean mEntity = new MaintainBean();
        // elapsed timer seconds are sent as hours
        return mEntity.completeMaintain(
                mMaintainBean.ID,
                2,
                mFinishStatus,
                DataUtils.getDateStrFormat(mCurrDate, "yyyy-MM-dd HH:mm:ss"),
                LocalStoreSingleton.getInstance().getUserId(),
                LocalStoreSingleton.getInstance().getUserName(),
                ((MaintainDetailFragment) mFragments.get(0)).getCurrTimer() / 3600.0f,
                ((MaintainDetailFragment) mFragments.get(0)).getMaintainRecord(),
                mExceptionDetail);
    }
}
