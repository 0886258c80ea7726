/*
 * Shows one audit item's basic information and offers the follow-up actions the current user may
 * take on it. The detail is requested by the ID of the host AuditDetailActivity. onHttpSuccess
 * routes each reply by message code: 6604 binds the detail, 6606 and 6609 trigger a refresh, and
 * 6610 closes the page. Delay, comment and delete send requests through mHttpTask. Revise-done
 * instead goes through the inherited upload run, whose Upload_ overrides supply the stored request
 * and photo paths. After any successful action, refreshDetailAndProcess closes the dialog, marks
 * the result OK and reloads both this detail and the activity's process list.
 */
package com.brirador.wygljava.fragment.Audit;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.audit.AuditDetailActivity;
import com.brirador.wygljava.adapter.GridHttpImgAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo;
import com.brirador.wygljava.agent.data.bean.audit.B_Audit;
import com.brirador.wygljava.agent.data.entity.audit.AuditActionCommentE;
import com.brirador.wygljava.agent.data.entity.audit.AuditActionDelayE;
import com.brirador.wygljava.agent.data.entity.audit.AuditActionReviseDoneE;
import com.brirador.wygljava.agent.data.entity.audit.AuditDetailBaseInfoE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.fragment.BaseFragmentUpload;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

public class AuditDetailBasicInfoFragment extends BaseFragmentUpload {

    // 传入参数
    private long ID;

    // 页面变量
    private TextView txvAuditObjectDepartmentName;
    private TextView txvCorrectionUserName;
    private TextView txvAuditLeaderUserName;
    private TextView txvAuditUserName;
    private TextView txvAuditStatus;
    private EditText edtDocNumber;
    private EditText edtAuditItem;
    private TextView txvAuditKind;
    private TextView txvProblemLevel;
    private EditText edtAuditProblem;
    private RelativeLayout rllAuditProblemPhotos;

    private MediaTakerGridView gvAuditProblemPhotos;
    private RelativeLayout rllCorrectionFinishPhotos;
    private MediaTakerGridView gvCorrectionFinishPhotos;

    private TextView txvAuditSuggestionType;
    private TextView txvMeasureType;
    private TextView txvCorrectionFinishDate;
    private EditText edtAuditSuggestion;
    private EditText edtAuditDeliverables;

    private LinearLayout lnlBottom;
    private Button btnDelay;
    private Button btnReviseDone;
    private Button btnComment;
    private Button btnDelete;

    // 获取数据执行类
    private B_Audit bllOn;
    /**
     * Used on a pool thread in setPhotoView to turn a stored file ID into the list of photo IDs.
     */
    private FileTask fileTask;

    // 全局页面变量
    private AuditDoActionAlertDialog actionAlertDialog;
    /**
     * Null until a 6604 reply is parsed. The action handlers read its ID, but the buttons they
     * hang on only become visible after bindData has run on a parsed detail.
     */
    private AuditDetailBaseInfoE auditDetail;

    private LinearLayout lnlCorrectionFinishPhotos;

    /**
     * Passed as the kind argument of the revise-done upload. Upload_GetFileList narrows its
     * KIND_ID to short, which holds 101 without loss.
     */
    private final int FILE_KIND = 101;
    /**
     * This field and the path list below hold the dialog's input between runRunnableDoReviseDone
     * and the upload overrides, which read them from here. A second revise-done replaces both.
     */
    private AuditActionReviseDoneE reqReviseDone;
    private List<String> lstReviseDoneFilePath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audit_detail_basic_info, container, false);

        // Views are bound first because initData already sends the detail request, and listeners
        // are attached last.
        initView(view);
        initData();
        initListener();

        return view;
    }

    private void initView(View view) {
        mRefreshLayout = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        txvAuditObjectDepartmentName = (TextView) view.findViewById(R.id.txvAuditObjectDepartmentName);
        txvCorrectionUserName = (TextView) view.findViewById(R.id.txvCorrectionUserName);
        txvAuditLeaderUserName = (TextView) view.findViewById(R.id.txvAuditLeaderUserName);
        txvAuditUserName = (TextView) view.findViewById(R.id.txvAuditUserName);
        txvAuditStatus = (TextView) view.findViewById(R.id.txvAuditStatus);
        txvAuditKind = (TextView) view.findViewById(R.id.txvAuditKind);
        txvProblemLevel = (TextView) view.findViewById(R.id.txvProblemLevel);
        txvAuditSuggestionType = (TextView) view.findViewById(R.id.txvAuditSuggestionType);
        txvMeasureType = (TextView) view.findViewById(R.id.txvMeasureType);
        txvCorrectionFinishDate = (TextView) view.findViewById(R.id.txvCorrectionFinishDate);
        
        edtDocNumber = (EditText) view.findViewById(R.id.edtDocNumber);
        edtAuditItem = (EditText) view.findViewById(R.id.edtAuditItem);
        edtAuditProblem = (EditText) view.findViewById(R.id.edtAuditProblem);
        edtAuditSuggestion = (EditText) view.findViewById(R.id.edtAuditSuggestion);
        edtAuditDeliverables = (EditText) view.findViewById(R.id.edtAuditDeliverables);
        
        rllAuditProblemPhotos = (RelativeLayout) view.findViewById(R.id.rllAuditProblemPhotos);
        gvAuditProblemPhotos = (MediaTakerGridView) view.findViewById(R.id.gvAuditProblemPhotos);
        
        rllCorrectionFinishPhotos = (RelativeLayout) view.findViewById(R.id.rllCorrectionFinishPhotos);
        gvCorrectionFinishPhotos = (MediaTakerGridView) view.findViewById(R.id.gvCorrectionFinishPhotos);
        lnlCorrectionFinishPhotos = (LinearLayout) view.findViewById(R.id.lnlCorrectionFinishPhotos);

        lnlBottom = (LinearLayout) view.findViewById(R.id.lnlBottom);
        btnDelay = (Button) view.findViewById(R.id.btnDelay);
        btnReviseDone = (Button) view.findViewById(R.id.btnReviseDone);
        btnComment = (Button) view.findViewById(R.id.btnComment);
        btnDelete = (Button) view.findViewById(R.id.btnDelete);
        // The action bar starts hidden, so no action can be tapped before setBottomBar has seen a
        // loaded detail.
        lnlBottom.setVisibility(View.GONE);

        actionAlertDialog = new AuditDoActionAlertDialog(getActivity());
    }

    private void initData() {
        bllOn = new B_Audit();
        fileTask = new FileTask(getActivity(), mHttpTask);
        // The host must be AuditDetailActivity, or this cast throws.
        ID = ((AuditDetailActivity) getActivity()).getID();

        runRunnableGetAuditDetail();
    }

    private void initListener() {
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull re-sends the detail request, and the 6604 reply rebinds every field and
                // the bottom bar.
                runRunnableGetAuditDetail();
            }
        });

        btnDelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In each dialog listener, save sends the request with IsTemp 1 and commit sends
                // it with IsTemp 0.
                actionAlertDialog.show(auditDetail, new AuditDoActionAlertDialog.OnDelayActionListener() {
                    @Override
                    public void save(AuditActionDelayE req) {
                        runRunnableDoDelay(req, true);
                    }

                    @Override
                    public void commit(AuditActionDelayE req) {
                        runRunnableDoDelay(req, false);
                    }
                });
            }
        });

        btnReviseDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionAlertDialog.show(auditDetail, new AuditDoActionAlertDialog.OnReviseDoneActionListener() {
                    @Override
                    public void save(AuditActionReviseDoneE req, List<String> lstFilePath) {
                        runRunnableDoReviseDone(req, lstFilePath, true);
                    }

                    @Override
                    public void commit(AuditActionReviseDoneE req, List<String> lstFilePath) {
                        runRunnableDoReviseDone(req, lstFilePath, false);
                    }
                });
            }
        });

        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionAlertDialog.show(auditDetail, new AuditDoActionAlertDialog.OnCommentActionListener() {
                    @Override
                    public void save(AuditActionCommentE req) {
                        runRunnableDoComment(req, true);
                    }

                    @Override
                    public void commit(AuditActionCommentE req) {
                        runRunnableDoComment(req, false);
                    }
                });
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion needs confirmation, and cancel does nothing.
                AuditDetailBasicInfoFragment.this.showConfirmDialog("提醒", "确定要删除吗？", new BaseFragment.OnDialogListener() {
                    @Override
                    public void confirm() {
                        runRunnableDoDelete();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
    }

    private void runRunnableGetAuditDetail() {
        showLoadingMessage();

        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.t = bllOn;
        requestBean.Data = bllOn.getAuditDetail(ID);
        mHttpTask.doRequest(requestBean);
    }

    private void runRunnableDoDelay(AuditActionDelayE req, boolean isTemp) {
        showLoadingMessage();

        // The dialog's ID is overwritten with the loaded item's ID, and the isTemp flag becomes
        // the IsTemp value: 1 for save, 0 for commit.
        req.ID = auditDetail.ID;
        req.IsTemp = (isTemp ? 1 : 0);
        BaseRequestBean requestBean = bllOn.doDelay(req);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * No loading message is shown here, because the upload run is given its own progress text. The
     * request and paths are parked in fields for the Upload_ overrides.
     */
    private void runRunnableDoReviseDone(AuditActionReviseDoneE req, List<String> lstFilePath, boolean isTemp) {
        reqReviseDone = req;
        reqReviseDone.ID = auditDetail.ID;
        reqReviseDone.IsTemp = (isTemp ? 1 : 0);
        lstReviseDoneFilePath = lstFilePath;
        mHttpUpload.runRunnableUpload("正在完成整改", 1, FILE_KIND);
    }

    private void runRunnableDoComment(AuditActionCommentE req, boolean isTemp) {
        showLoadingMessage();

        req.ID = auditDetail.ID;
        req.IsTemp = (isTemp ? 1 : 0);
        BaseRequestBean requestBean = bllOn.doComment(req);
        mHttpTask.doRequest(requestBean);
    }

    private void runRunnableDoDelete() {
        showLoadingMessage();

        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.t = bllOn;
        // Sends the current user's ID along with the item's ID.
        requestBean.Data = bllOn.doDelete(auditDetail.ID, LocalStoreSingleton.getInstance().getUserId());
        mHttpTask.doRequest(requestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String strMsgCode) {
        super.onHttpSuccess(result, strMsgCode);

        // Any code not listed below gets only the base class handling.
        if (strMsgCode.equals("6604")) {
            // 查询
            if (result.Record == null || result.Record.isEmpty()) {
                return;
            }

            auditDetail = JSON.parseObject(result.Record.get(0).toString(), AuditDetailBaseInfoE.class);
            bindData();
        } else if (strMsgCode.equals("6606") || strMsgCode.equals("6609")) {
            // These codes lead to the same refresh as a finished revise-done upload.
            refreshDetailAndProcess();
        } else if (strMsgCode.equals("6610")) {
            // After deletion, RESULT_OK tells the caller the item changed, and the page closes.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public List Upload_GetList(ReturnCodeE returnCode) {
        // The list always has exactly one element, the stored revise-done request, which Upload_Do
        // reads back at index 0.
        List lst = new ArrayList();
        lst.add(reqReviseDone);
        return lst;
    }

    @Override
    public BaseResponseData Upload_Do(List lst) {
        // An empty or null list yields a null response.
        if (lst == null || lst.isEmpty()) {
            return null;
        }

        AuditActionReviseDoneE req = (AuditActionReviseDoneE) lst.get(0);
        BaseRequestBean requestBean = bllOn.doReviseDone(req);
        // The response is returned to the upload run directly rather than through onHttpSuccess.
        return mHttpTask.doSyncRequest(requestBean);
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List lst, int KIND_ID, ReturnCodeE returnCode) {
        // Photos are attached to the loaded item's ID using the paths chosen in the dialog.
        return B_Photo.getUploadPhotos(auditDetail.ID, (short) KIND_ID, lstReviseDoneFilePath);
    }

    @Override
    public ReturnCodeE Upload_CallBack(List lst) {
        return super.Upload_CallBack(lst);
    }

    @Override
    public void onUpload_Succ(String strMsgCode) {
        // A finished revise-done upload refreshes the page the same way a 6606 or 6609 reply does.
        refreshDetailAndProcess();
    }

    private void bindData() {
        // Also guards against a 6604 reply that parsed to null.
        if (auditDetail == null) {
            return;
        }
        txvAuditObjectDepartmentName.setText(auditDetail.AuditObjectDepartmentName);
        txvCorrectionUserName.setText(auditDetail.CorrectionUserName);
        txvAuditLeaderUserName.setText(auditDetail.AuditLeaderUserName);
        txvAuditUserName.setText(auditDetail.AuditUserName);
        txvAuditStatus.setText(auditDetail.AuditStatusName);
        edtDocNumber.setText(auditDetail.DocNumber);
        edtAuditItem.setText(auditDetail.AuditItem);
        txvAuditKind.setText(auditDetail.AuditKindName);
        txvProblemLevel.setText(auditDetail.ProblemLevelName);
        edtAuditProblem.setText(auditDetail.AuditProblem);
        // No outer layout is passed for problem photos, so only their RelativeLayout is shown or
        // hidden.
        setPhotoView(auditDetail.AuditProblemFileID, rllAuditProblemPhotos, gvAuditProblemPhotos, null);
        txvAuditSuggestionType.setText(auditDetail.AuditSuggestionTypeName);
        txvMeasureType.setText(auditDetail.MeasureTypeName);
        txvCorrectionFinishDate.setText(DataUtils.getDateTimeFormatShort(auditDetail.CorrectionPlanDate));
        edtAuditSuggestion.setText(auditDetail.AuditSuggestion);
        edtAuditDeliverables.setText(auditDetail.Deliverables);
        setPhotoView(auditDetail.CorrectionFinishFileID, rllCorrectionFinishPhotos, gvCorrectionFinishPhotos, lnlCorrectionFinishPhotos);

        setBottomBar(auditDetail);
    }

    /**
     * The photo ID lookup runs on the thread pool, and only the view changes are posted back
     * through mHandler. A fileID of 0 or less skips the lookup, so the list stays empty and the
     * section is hidden.
     */
    private void setPhotoView(final long fileID, final RelativeLayout rllPhotos, final MediaTakerGridView gvPhotos, final LinearLayout lnlPhotos) {
        // 设置图片
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<Long> lstImgID = new ArrayList<>();
                if (fileID > 0) {
                    lstImgID.addAll(fileTask.getPhotoIDStr(fileID));
                }

                // Views are touched only inside this posted runnable, never on the pool thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!lstImgID.isEmpty()) {
                            GridHttpImgAdapter imgAdapter = new GridHttpImgAdapter(getActivity(), lstImgID);
                            imgAdapter.setOnItemClickCommonListener(gvPhotos);
                            gvPhotos.setAdapter(imgAdapter);
                            rllPhotos.setVisibility(View.VISIBLE);
                            if (lnlPhotos != null) {
                                lnlPhotos.setVisibility(View.VISIBLE);
                            }
                        } else {
                            rllPhotos.setVisibility(View.GONE);
                            if (lnlPhotos != null) {
                                lnlPhotos.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        });
    }

    private void setBottomBar(AuditDetailBaseInfoE auditDetail) {
        // Each button needs both a matching status and the matching user. Status 1 lets the
        // correction user delay or revise. Status 2 or 12 lets that user revise only. Status 10 or
        // 20 lets the audit user comment, and status -1 lets the audit user delete. For example,
        // status 1 viewed by the correction user shows Delay and Revise Done. The same status
        // viewed by anyone else leaves the bar hidden.
        long userId = LocalStoreSingleton.getInstance().getUserId();

        boolean canDelay = auditDetail.AuditStatus == 1;
        boolean canRevise = auditDetail.AuditStatus == 1 || auditDetail.AuditStatus == 2 || auditDetail.AuditStatus == 12;
        boolean canComment = auditDetail.AuditStatus == 10 || auditDetail.AuditStatus == 20;
        boolean canDelete = auditDetail.AuditStatus == -1;

        // Everything is hidden first, so a refresh after a status change leaves no stale button
        // visible.
        lnlBottom.setVisibility(View.GONE);
        btnDelay.setVisibility(View.GONE);
        btnReviseDone.setVisibility(View.GONE);
        btnComment.setVisibility(View.GONE);
        btnDelete.setVisibility(View.GONE);
        if (canDelay && userId == auditDetail.CorrectionUserID) {
            // 整改人延期
            btnDelay.setVisibility(View.VISIBLE);
            lnlBottom.setVisibility(View.VISIBLE);
        }
        if (canRevise && userId == auditDetail.CorrectionUserID) {
            // 整改人完成整改
            btnReviseDone.setVisibility(View.VISIBLE);
            lnlBottom.setVisibility(View.VISIBLE);
        }
        if (canComment && userId == auditDetail.AuditUserID) {
            // 检查人批复
            btnComment.setVisibility(View.VISIBLE);
            lnlBottom.setVisibility(View.VISIBLE);
        }
        if (canDelete && userId == auditDetail.AuditUserID) {
            // 检查人删除
            btnDelete.setVisibility(View.VISIBLE);
            lnlBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after each successful action, whether it was a plain request or the revise-done upload.
     */
    private void refreshDetailAndProcess() {
        // 1.关闭弹窗
        if (actionAlertDialog != null) {
            actionAlertDialog.dismiss();
        }

        // 记录操作结果
        getActivity().setResult(Activity.RESULT_OK);

        // 2.重新查询详情
        runRunnableGetAuditDetail();

        // 3.重新查询全部流程
        ((AuditDetailActivity) getActivity()).refreshAuditProcess();
    }
}
