/*
 * Shows one family-relations declaration, either as an editable draft stored on the device or as a
 * read-only record fetched from the server. onCreate reads the mode and the views, then initData
 * either seeds a FamilyDetailAll or starts the fetch by ID. In edit mode each section row opens
 * FamilyReportAddActivity with the shared model, and onActivityResult replaces the model with the
 * returned one. Store writes the model locally after giving it and its entries GUIDs, and submit
 * posts it over HTTP. onHttpSuccess routes each reply by operation name: the fetch binds the
 * header and embeds five read-only section fragments, and the submit removes the local draft and
 * closes the screen.
 */
package com.brirador.wygljava.activity.familyRelationsReport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.agent.data.bean.familyReport.FamilyReportAbout;
import com.brirador.wygljava.agent.data.bean.familyReport.FamilyReportAbout_Sql;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailAll;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailInvestmentFamilyE;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailInvestmentMeE;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailJobCompeteE;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailJobFamilyE;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailJobMeE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FragmentHelper;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.fragment.familyRelationsReport.FamilyReportAddFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 信息申报-明细
 */

public class FamilyReportDetailActivity extends BaseActionBarActivity {

    /**
     * Read once in initView. It decides which branch initData takes and whether onResume wires the
     * section rows, and it is passed on as the "ISNEEDSAVE" extra and as each preview fragment's
     * mode.
     */
    private int TYPE = 1; // 1新增未申报，2查看
    /**
     * Server record key, read only in mode 2. It is sent to getDataDetail as a string, so a
     * missing extra becomes "0".
     */
    private Long id = 0L;
    /**
     * Local draft key, read only in mode 1. It is used to read the draft, by the title-bar delete,
     * and to delete the draft after a successful submit. It can be null for a brand-new
     * declaration.
     */
    private String GUID = null;

    private HomeTitleBar titleBar;
    private LinearLayout lylt_investment_me0;// 个人投资
    private LinearLayout lylt_investment_family0;// 家庭投资
    private LinearLayout lylt_job_me0;// 个人任职情况
    private LinearLayout lylt_job_family0;// 家庭任职情况
    private LinearLayout lylt_jobcompete0;// 家庭任职情况
    private TextView tv_job_me;// 个人
    private TextView tv_jobcompete;// 家庭-竞业
    private TextView tv_job_family;// 家庭--其他在职
    private TextView tv_investment_me;// 个人投资
    private TextView tv_investment_family;// 家庭投资
    private TextView tv_job_me_arrow;// 个人
    private TextView tv_jobcompete_arrow;// 家庭-竞业
    private TextView tv_job_family_arrow;// 家庭--其他在职
    private TextView tv_investment_me_arrow;// 个人投资
    private TextView tv_investment_family_arrow;// 家庭投资
    private FrameLayout content_investment_me;// 个人投资
    private FrameLayout content_investment_family;// 家庭投资
    private FrameLayout content_job_me;// 个人任职情况
    private FrameLayout content_job_compete;// 家庭-竞业
    private FrameLayout content_job_family;// 家庭任职情况
    private ScrollView scroll_view;
    private TextView txvTitle;

    private TextView tv_name;//申报人
    private TextView tv_date;//申报时间
    private TextView tv_company;//子公司

    private TextView txvSubmit;//提交
    private TextView txvStore;//暂存

    /**
     * Status built from each HTTP reply in onHttpSuccess. A Code of zero or less ends handling
     * with a toast.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    /**
     * The single model the whole screen works on. initData seeds or replaces it, the edit screen's
     * result and the fetched record replace it, and save stamps it and writes it out.
     */
    private FamilyDetailAll familyDetailAll = new FamilyDetailAll();
    /**
     * Created in initData, which runs after initView registers the delete listener that uses it.
     * The listener only runs on a tap.
     */
    private FamilyReportAbout_Sql bllOff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData reads TYPE, GUID and the views that
        // initView assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_familyreport_add_and_detail);
        initView();
        initData();
    }

    private void initView() {
        // The extras are read by mode. Mode 1 needs only "GUID" and mode 2 needs only "ID", and
        // any mode value other than 1 or 2 leaves both at their defaults.
        TYPE = getIntent().getIntExtra("TYPE", 1);
        if (TYPE == 1) {
            GUID = getIntent().getStringExtra("GUID");
        } else if (TYPE == 2) {
            id = getIntent().getLongExtra("ID", 0);
        }
        titleBar = (HomeTitleBar) findViewById(R.id.hometitle);
        titleBar.setCenterTitle("信息申报");

        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        // Deletes the local draft by GUID. On success it returns RESULT_OK to the caller and
        // closes; otherwise it shows the store's Summary. initData makes this button visible only
        // in mode 1.
        titleBar.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
            @Override
            public void onAction() {
                ReturnCodeE code = bllOff.delete(GUID);
                if (code.Code > 0) {
                    setResult(RESULT_OK);
                    FamilyReportDetailActivity.this.finish();
                } else {
                    toastShow(code.Summary, 0);
                }
            }
        });
        txvTitle = (TextView) findViewById(R.id.txvTitle);
        lylt_investment_me0 = (LinearLayout) findViewById(R.id.lylt_investment_me0);
        lylt_investment_family0 = (LinearLayout) findViewById(R.id.lylt_investment_family0);
        lylt_job_me0 = (LinearLayout) findViewById(R.id.lylt_job_me0);
        lylt_job_family0 = (LinearLayout) findViewById(R.id.lylt_job_family0);
        lylt_jobcompete0 = (LinearLayout) findViewById(R.id.lylt_jobcompete0);
        tv_job_me = (TextView) findViewById(R.id.tv_job_me);
        tv_jobcompete = (TextView) findViewById(R.id.tv_jobcompete);
        tv_job_family = (TextView) findViewById(R.id.tv_job_family);
        tv_investment_me = (TextView) findViewById(R.id.tv_investment_me);
        tv_investment_family = (TextView) findViewById(R.id.tv_investment_family);
        tv_job_me_arrow = (TextView) findViewById(R.id.tv_job_me_arrow);
        tv_jobcompete_arrow = (TextView) findViewById(R.id.tv_jobcompete_arrow);
        tv_job_family_arrow = (TextView) findViewById(R.id.tv_job_family_arrow);
        tv_investment_me_arrow = (TextView) findViewById(R.id.tv_investment_me_arrow);
        tv_investment_family_arrow = (TextView) findViewById(R.id.tv_investment_family_arrow);
        content_job_me = (FrameLayout) findViewById(R.id.content_job_me);
        content_job_compete = (FrameLayout) findViewById(R.id.content_job_compete);
        content_job_family = (FrameLayout) findViewById(R.id.content_job_family);
        content_investment_me = (FrameLayout) findViewById(R.id.content_investment_me);
        content_investment_family = (FrameLayout) findViewById(R.id.content_investment_family);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_company = (TextView) findViewById(R.id.tv_company);

        // Starts the page at the top, since the layout holds five expandable sections.
        scroll_view.smoothScrollTo(0, 0);
        txvSubmit = (TextView) findViewById(R.id.txvSubmit);
        txvStore = (TextView) findViewById(R.id.txvStore);
    }

    private void initData() {
        bllOff = new FamilyReportAbout_Sql(this);
        if (TYPE == 1) {//新增未申报
            // In draft mode the header starts with the current user, today's date and the user's
            // department.
            titleBar.setRightBtnVisibleBC(View.VISIBLE);
            titleBar.setRightBtnBCText("删除");
            txvTitle.setVisibility(View.VISIBLE);
            tv_name.setText(LocalStoreSingleton.getInstance().getUserName());
            tv_date.setText(DataUtils.getNowToFormatShort());
            tv_company.setText(LocalStoreSingleton.getInstance().getDepartmentName());
            // Each of the five lists gets one empty entry, so a new declaration starts with one
            // row per section.
            familyDetailAll.personalInvestList.add(new FamilyDetailInvestmentMeE());
            familyDetailAll.personalOutOfficeList.add(new FamilyDetailJobMeE());
            familyDetailAll.familyOutOfficeList.add(new FamilyDetailJobCompeteE());
            familyDetailAll.familyInOfficeList.add(new FamilyDetailJobFamilyE());
            familyDetailAll.familyInvestList.add(new FamilyDetailInvestmentFamilyE());
            // A stored draft replaces the seeded object entirely, blank entries included. If
            // nothing is found under the GUID, the seeded object stays.
            if (!TextUtils.isEmpty(GUID)) {
                FamilyDetailAll f = bllOff.read(GUID);//从本地获取详情
                if (f != null) {
                    familyDetailAll = f;
                    // Rebinds the header only when a stored draft was read.
                    bindData();
                }
            }
        } else {//查看
            // View mode hides the delete button, the section arrows and both action buttons, and
            // recolors the section labels. It then fetches the record; the sections are filled
            // only when the reply arrives.
            titleBar.setRightBtnVisibleBC(View.GONE);

            txvTitle.setVisibility(View.GONE);
            tv_job_me.setTextColor(getResources().getColor(R.color.MainColor));
            tv_jobcompete.setTextColor(getResources().getColor(R.color.MainColor));
            tv_job_family.setTextColor(getResources().getColor(R.color.MainColor));
            tv_investment_me.setTextColor(getResources().getColor(R.color.MainColor));
            tv_investment_family.setTextColor(getResources().getColor(R.color.MainColor));
            tv_job_me_arrow.setVisibility(View.GONE);
            tv_jobcompete_arrow.setVisibility(View.GONE);
            tv_job_family_arrow.setVisibility(View.GONE);
            tv_investment_me_arrow.setVisibility(View.GONE);
            tv_investment_family_arrow.setVisibility(View.GONE);
            txvSubmit.setVisibility(View.GONE);
            txvStore.setVisibility(View.GONE);
            runGetFollowData();
        }
    }

    /**
     * 获取详情
     */
    private void runGetFollowData() {
        // The loading message stays up until onHttpSuccess handles the reply. The failure path
        // there dismisses it explicitly.
        showLoadingMessage();
        BaseRequestBean r = new BaseRequestBean();
        FamilyReportAbout about = new FamilyReportAbout();
        r.t = about;
        // Only the record id is sent. The reply is handled in the OA_getFamilyRelationByID branch
        // of onHttpSuccess.
        r.Data = about.getDataDetail(id + "");
        mHttpTask.doRequest(r);
    }

    /**
     * 提交信息
     */
    private void runAddData() {
        // The whole model goes to the server, including any GUIDs an earlier store assigned.
        showLoadingMessage();
        BaseRequestBean r = new BaseRequestBean();
        FamilyReportAbout about = new FamilyReportAbout();
        r.t = about;
        r.Data = about.SaveDataDetail(familyDetailAll);
        mHttpTask.doRequest(r);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows open the editor only in draft mode. Listeners are reassigned on every resume, and
        // each click passes the current familyDetailAll, so later edits are carried forward.
        if (TYPE == 1) {
            // The "TYPE" extra picks the section to edit: 1 personal investment, 2 family
            // investment, 3 personal job, 4 family compete, 5 family other job. preview uses the
            // same numbers for its section fragments.
            lylt_investment_me0.setOnClickListener(new View.OnClickListener() {//个人投资
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("ISNEEDSAVE", TYPE);
                    intent.putExtra("TYPE", 1);
                    intent.putExtra("DATA", familyDetailAll);
                    intent.setClass(FamilyReportDetailActivity.this, FamilyReportAddActivity.class);
                    // Request code 99 is the only one onActivityResult accepts.
                    startActivityForResult(intent, 99);
                }
            });
            lylt_investment_family0.setOnClickListener(new View.OnClickListener() {//家庭投资
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("ISNEEDSAVE", TYPE);
                    intent.putExtra("TYPE", 2);
                    intent.putExtra("DATA", familyDetailAll);
                    intent.setClass(FamilyReportDetailActivity.this, FamilyReportAddActivity.class);
                    startActivityForResult(intent, 99);
                }
            });
            lylt_job_me0.setOnClickListener(new View.OnClickListener() {//个人任职
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("ISNEEDSAVE", TYPE);
                    intent.putExtra("TYPE", 3);
                    intent.putExtra("DATA", familyDetailAll);
                    intent.setClass(FamilyReportDetailActivity.this, FamilyReportAddActivity.class);
                    startActivityForResult(intent, 99);
                }
            });
            lylt_job_family0.setOnClickListener(new View.OnClickListener() {//家庭任职--其他
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("ISNEEDSAVE", TYPE);
                    intent.putExtra("TYPE", 5);
                    intent.putExtra("DATA", familyDetailAll);
                    intent.setClass(FamilyReportDetailActivity.this, FamilyReportAddActivity.class);
                    startActivityForResult(intent, 99);
                }
            });
            lylt_jobcompete0.setOnClickListener(new View.OnClickListener() {//家庭任职--竞业
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("ISNEEDSAVE", TYPE);
                    intent.putExtra("TYPE", 4);
                    intent.putExtra("DATA", familyDetailAll);
                    intent.setClass(FamilyReportDetailActivity.this, FamilyReportAddActivity.class);
                    startActivityForResult(intent, 99);
                }
            });
        }
        // Both action buttons get listeners in every mode, but initData hides them in view mode.
        txvSubmit.setOnClickListener(new View.OnClickListener() {//提交
            @Override
            public void onClick(View v) {
                save(true);
            }
        });
        txvStore.setOnClickListener(new View.OnClickListener() {//暂存
            @Override
            public void onClick(View v) {
                save(false);
            }
        });
    }

    /**
     * 保存
     */
    private void save(boolean isSubmit) {
        // The creator, department and date are stamped before both submit and store.
        // Integer.valueOf throws NumberFormatException if the stored department ID is not numeric.
        familyDetailAll.CreateUserID = LocalStoreSingleton.getInstance().getUserId();
        familyDetailAll.CreateUserName = LocalStoreSingleton.getInstance().getUserName();
        familyDetailAll.DepartmentName = LocalStoreSingleton.getInstance().getDepartmentName();
        familyDetailAll.DepartmentID = Integer.valueOf(LocalStoreSingleton.getInstance().getDepartmentID());
        familyDetailAll.CreateDateTime = DataUtils.getNowToFormatShort();
        if (isSubmit) {//提交
            // The request is sent only on confirm. Cancel does nothing, although the stamped
            // fields stay on the model.
            showConfirmDialog("提醒", "提交后将不可修改，确定要提交吗？", "确定", "取消", false, new OnDialogListener() {
                @Override
                public void confirm() {
                    runAddData();//提交信息
                }

                @Override
                public void cancel() {

                }
            });
        } else {//暂存
            // An existing GUID is kept, so re-storing a reopened draft keeps its key; an empty one
            // gets a fresh UUID. Every entry's DetailGUID is then set to that key, which links the
            // entries to their parent.
            familyDetailAll.GUID = getGUID(familyDetailAll.GUID);
            // Each list is null-checked separately, and a null list is skipped.
            if (familyDetailAll.personalOutOfficeList != null) {
                for (FamilyDetailJobMeE item : familyDetailAll.personalOutOfficeList) {
                    item.GUID = getGUID(item.GUID);
                    item.DetailGUID = familyDetailAll.GUID;
                }
            }
            if (familyDetailAll.personalInvestList != null) {
                for (FamilyDetailInvestmentMeE item : familyDetailAll.personalInvestList) {
                    item.GUID = getGUID(item.GUID);
                    item.DetailGUID = familyDetailAll.GUID;
                }
            }
            if (familyDetailAll.familyInOfficeList != null) {
                for (FamilyDetailJobFamilyE item : familyDetailAll.familyInOfficeList) {
                    item.GUID = getGUID(item.GUID);
                    item.DetailGUID = familyDetailAll.GUID;
                }
            }
            if (familyDetailAll.familyInvestList != null) {
                for (FamilyDetailInvestmentFamilyE item : familyDetailAll.familyInvestList) {
                    item.GUID = getGUID(item.GUID);
                    item.DetailGUID = familyDetailAll.GUID;
                }
            }
            if (familyDetailAll.familyOutOfficeList != null) {
                for (FamilyDetailJobCompeteE item : familyDetailAll.familyOutOfficeList) {
                    item.GUID = getGUID(item.GUID);
                    item.DetailGUID = familyDetailAll.GUID;
                }
            }
            ReturnCodeE code = bllOff.save(familyDetailAll);
            // The toast shows "暂存成功" when Code is above zero, and otherwise the store's Summary.
            toastShow(code.Code > 0 ? "暂存成功" : code.Summary, 0);
            // Finishes with RESULT_OK only when the local save succeeded. Otherwise the screen
            // stays open.
            if (code.Code > 0) {
                setResult(RESULT_OK);
                FamilyReportDetailActivity.this.finish();
            }
        }
    }

    /**
     * Returns a new random UUID for null or "" input, and otherwise returns the input unchanged.
     * For example, null becomes a fresh 36-character UUID, while an existing key passes through as
     * it is.
     */
    private String getGUID(String GUID_c) {
        if (TextUtils.isEmpty(GUID_c)) {
            return UUID.randomUUID().toString();
        } else {
            return GUID_c;
        }
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String operation) {
        super.onHttpSuccess(responseData, operation);
        // NWRespCode is compared with equals on itself. "-999" maps to Code -999 and "0000" maps
        // to Code 1 with the server message, while a null records field maps to -998 with "没有记录".
        if (responseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = responseData.NWErrMsg;
        } else if (responseData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = responseData.NWErrMsg;
        } else if (responseData.records == null) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }
        // On failure the operation branches are skipped: the user sees Summary and the loading
        // dialog is closed.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, 0);
            dialogDismiss();
            return;
        }
        if (operation.equals("OA_getFamilyRelationByID")) {
            // Only the first element of Record is used. It is turned to text and parsed into
            // FamilyDetailAll, while an empty or null list gives a new, empty FamilyDetailAll.
            List result = responseData.Record;
            FamilyDetailAll f = null;
            if (result == null || result.isEmpty()) {
                f = new FamilyDetailAll();
            } else {
                f = JSON.parseObject(result.get(0).toString(), FamilyDetailAll.class);
            }
            familyDetailAll = f;
            // The header is bound first, then the read-only sections are built from the same
            // object.
            bindData();
            preview();
        }
        if (operation.equals("OA_addFamilyRelation")) {
            toastShow("提交成功", 0);
            // The local draft under this screen's GUID is removed once the server has accepted the
            // submit, and the caller gets RESULT_OK.
            bllOff.delete(GUID);
            setResult(RESULT_OK);
            FamilyReportDetailActivity.this.finish();
        }
    }

    private void bindData() {
        tv_name.setText(familyDetailAll.CreateUserName);
        // CreateDateTime passes through getDateTimeFormatShort before display, unlike initData,
        // which shows getNowToFormatShort directly.
        tv_date.setText(DataUtils.getDateTimeFormatShort(familyDetailAll.CreateDateTime));
        tv_company.setText(familyDetailAll.DepartmentName);
    }

    /**
     * 详情
     */
    private void preview() {
        // Each container gets the section whose content code matches the editor's "TYPE" extra,
        // for example 3 for personal job.
        initPreview(content_job_me, TYPE, 3, familyDetailAll);
        initPreview(content_job_compete, TYPE, 4, familyDetailAll);
        initPreview(content_job_family, TYPE, 5, familyDetailAll);
        initPreview(content_investment_me, TYPE, 1, familyDetailAll);
        initPreview(content_investment_family, TYPE, 2, familyDetailAll);
    }

    /**
     * Builds one section fragment with setData's last argument set to true and editing turned off
     * with setEnable(false). It wraps the fragment in a one-element list and gives the container,
     * the list and index 0 to FragmentHelper.
     */
    private void initPreview(FrameLayout content_investment_me2, int mTYPE, int mCONTENT, FamilyDetailAll f) {
        FamilyReportAddFragment mFamilyReportJobMePreviewFragment = new FamilyReportAddFragment();
        mFamilyReportJobMePreviewFragment.setData(mTYPE, mCONTENT, f, true);
        mFamilyReportJobMePreviewFragment.setEnable(false);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(mFamilyReportJobMePreviewFragment);
        FragmentHelper fragmentHelper = new FragmentHelper(this, content_investment_me2, fragments, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Edits from FamilyReportAddActivity reach this screen only here, and only for request 99
        // with RESULT_OK; any other result leaves the model as it was.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            familyDetailAll = (FamilyDetailAll) data.getSerializableExtra("DATA");
        }
    }
}
