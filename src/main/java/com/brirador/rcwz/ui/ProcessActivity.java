/*
 * Starts an approval process for a bill. initData builds the process title from the bill's form
 * name and the current user, shows the user, and asks the presenter for organizations; the first
 * one becomes the default. Tapping the organization opens SelectListActivity in organization mode,
 * and onActivityResult swaps in the chosen one. Tapping submit sends the bill number, title,
 * project code and form name to the presenter. On success a dialog sets RESULT_OK and closes the
 * page; errors are shown in a dialog that only dismisses itself.
 */
package com.brirador.rcwz.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.brirador.rcwz.R;
import com.brirador.rcwz.base.BaseActivity;
import com.brirador.rcwz.bean.OrganizationBean;
import com.brirador.rcwz.dialog.AlertDialog;
import com.brirador.rcwz.dialog.DialogManager;
import com.brirador.rcwz.dialog.listener.OnDialogClickListener;
import com.brirador.rcwz.global.AppManager;
import com.brirador.rcwz.global.LocalManager;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.rcwz.widget.CommonTitleView;
import com.brirador.rcwz.widget.XTextView;

import java.util.List;

/**
 * 流程页面
 */
public class ProcessActivity extends BaseActivity implements ProcessContract.View{

    /**
     * Selection type sent to SelectListActivity and expected back in its result; 3 is that
     * screen's organization mode.
     */
    private static final int ACTIVITY_RESULT_TYPE = 3;
    /**
     * Request code for the organization picker, checked again in onActivityResult.
     */
    private static final int RESULT_SELECT_ORGANIZATION_SUCCESS = 100;

    @InjectPresenter
    private ProcessPresenter mPresenter;

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.tv_theme)
    XTextView tvTheme;
    @BindView(R.id.tv_organization)
    XTextView tvOrganization;
    @BindView(R.id.tv_user)
    XTextView tvUser;
    @BindView(R.id.tv_submit)
    XTextView tvSubmit;

    public static final String EXTRA_BILL_NO = "extra_bill_no";
    public static final String EXTRA_BPMNAME = "extra_bpmname";


    private String billNo = "";
    private String title = "";
    /**
     * Set by the default organization and overwritten by a picked one. It is submitted as it
     * stands, so it is empty until one of them arrives.
     */
    private String projectCode = "";
    private String bPMName = "";


    @Override
    protected int getLayoutId() {
        return R.layout.wz_activity_process;
    }

    @Override
    protected void initView() {
        initListener();
    }

    @Override
    protected void initData() {
        titleView.setTitle("发起流程")
                .setTitleColor(R.color.wz_color_66645D)
                .setTitleSize(15);

        //获取页面传递来的参数
        billNo = getIntent().getStringExtra(EXTRA_BILL_NO);
        bPMName = getIntent().getStringExtra(EXTRA_BPMNAME);
        //完成流程标题拼接
        if (bPMName.equals("MaterialApplyApprovalForm")) {
            title = LocalManager.getInstance().getUserName() + "发起的物料申领流程";
        }else if(bPMName.equals("PutHouseOrderApprovalForm")) {
            title = LocalManager.getInstance().getUserName() + "发起的采购入库流程";
        }else if(bPMName.equals("OtherWareHouseApprovalForm")) {
            title = LocalManager.getInstance().getUserName() + "发起的紧急出库流程";
        }
        tvTheme.setText(title);

        //显示user
        tvUser.setText(LocalManager.getInstance().getUserName());

        // An empty code is passed here; the response sets the default organization through
        // onGetOrganizationSuccess.
        mPresenter.loadOrganization("");
    }

    private void initListener() {
        //点击组织TextView展示组织列表
        tvOrganization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, SelectListActivity.class);
                intent.putExtra(SelectListActivity.EXTRA_PAGE_NAME, "切换组织");
                intent.putExtra(SelectListActivity.EXTRA_SELECT_TYPE, ACTIVITY_RESULT_TYPE);
                // The picked item comes back through onActivityResult under this request code.
                ProcessActivity.this.startActivityForResult(intent, RESULT_SELECT_ORGANIZATION_SUCCESS);
            }
        });

        //点击发起流程开始请求network
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at click time, so a later organization choice is included.
                mPresenter.loadProcess(billNo,title,projectCode,bPMName);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests and cancelled picks, so the current organization is kept.
        if (requestCode != RESULT_SELECT_ORGANIZATION_SUCCESS || resultCode != Activity.RESULT_OK) {
            return;
        }
        int resultType = data.getIntExtra(SelectListActivity.EXTRA_RESULT_TYPE, -1);
        // Also requires that the picker ran in organization mode, since the result is cast to
        // OrganizationBean below.
        if (resultType != ACTIVITY_RESULT_TYPE) {
            return;
        }

        //显示选择的组织并保存其ProjectCode
        OrganizationBean bean = (OrganizationBean) data.getSerializableExtra(SelectListActivity.EXTRA_RESULT);
        tvOrganization.setText(bean.ProjectName);
        projectCode = bean.ProjectCode;
    }

    @Override
    public void onGetProcessSuccess() {
        DialogManager.getInstance().showMessageDialog(mContext,"流程数据推送成功，待BPM自动确认结果",new OnDialogClickListener() {
            @Override
            public void onClick(AlertDialog dialog, View view) {
                dialog.dismiss();
                // Reports success to any caller that started this page for a result.
                setResult(Activity.RESULT_OK);

                //关闭当前页面
                AppManager.getInstance().detachLastActivity();
            }
        });
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        DialogManager.getInstance().showMessageDialog(mContext,errorMsg,new OnDialogClickListener() {
            @Override
            public void onClick(AlertDialog dialog, View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onGetOrganizationSuccess(List<OrganizationBean> list) {
        //初始默认第一项数据，保存对应项的ProjectCode
        tvOrganization.setText(list.get(0).ProjectName);
        projectCode = list.get(0).ProjectCode;

    }
}
