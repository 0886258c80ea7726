/*
 * An Android screen for recording an inspection problem against a house room, and for showing or
 * editing one that already exists. initView reads the intent extras into fields and shows or hides
 * form rows by CheckStage. When a problem is passed in, it fills the form from that problem.
 * initData asks the presenter for the default recheck user and the customer info. Each picker
 * screen is started with its own request code, and onActivityResult stores the returned bean and
 * updates its label. checkParam validates the form and then edits the problem, saves it to the
 * local database when offline, or uploads the photos and then creates it online; the presenter's
 * View callbacks set the result for the caller and hand off to AppManager.
 */
package com.brirador.wygljava.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.LocationClient;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.LogUtil;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.CheckProblemTargetBean;
import com.brirador.delegate.bean.check_house.CheckUserBean;
import com.brirador.delegate.bean.check_house.CustomInfoBean;
import com.brirador.delegate.bean.check_house.FileResultBean;
import com.brirador.delegate.bean.check_house.ProblemAttentionBean;
import com.brirador.delegate.bean.check_house.ProblemCoordinateBean;
import com.brirador.delegate.bean.check_house.ReportClassBean;
import com.brirador.delegate.bean.check_house.ResponseDepartmentBean;
import com.brirador.delegate.bean.check_house.RoomBean;
import com.brirador.delegate.bean.check_house.RoomPartBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.delegate.dialog.DialogManager;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.house.adapter.NinePhotoLayoutAdapter;
import com.brirador.wygljava.house.type.CheckStage;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CheckHouseNewProblemActivity extends BaseActivity implements CheckHouseNewProblemContract.View {
    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.tv_matter_source)
    XTextView tvMatterSource;
    @BindView(R.id.tv_check_user)
    XTextView tvCheckUser;
    @BindView(R.id.tv_mark_location)
    XTextView tvMarkLocation;
    @BindView(R.id.tv_problem_part)
    XTextView tvProblemPart;
    @BindView(R.id.tv_problem_attention)
    XTextView tvProblemAttention;
    @BindView(R.id.tv_problem_nature)
    XTextView tvProblemNature;
    @BindView(R.id.tv_problem_code)
    XTextView tvProblemCode;
    @BindView(R.id.tv_problem_type)
    XTextView tvProblemType;
    @BindView(R.id.et_description)
    EditText etDescription;
    @BindView(R.id.tv_response_department)
    XTextView tvResponseDepartment;
    @BindView(R.id.tv_recheck_user)
    XTextView tvRecheckUser;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.photo_picker)
    MediaTakerGridView photoPicker;
    @BindView(R.id.gv_photo_wall)
    GridView gvPhotoWall;
    @BindView(R.id.tv_problem_target)
    XTextView tvProblemTarget;
    @BindView(R.id.et_custom_name)
    EditText etCustomName;
    @BindView(R.id.et_custom_phone)
    EditText etCustomPhone;

    @BindView(R.id.ll_custom_info)
    LinearLayout llCustomInfo;
    @BindView(R.id.tv_response_unit)
    XTextView tvResponseUnit;
    @BindView(R.id.tv_response_end_time)
    XTextView tvResponseEndTime;
    /**
     * Passed to the photo picker in initPhotoPicker; the location callback fills its Addr later,
     * so only photos taken after a location fix can carry the address.
     */
    private LocationE locationE = new LocationE();
    /**
     * Request codes for startActivityForResult, each matched by a branch in onActivityResult; the
     * target and report-class codes share one branch.
     */
    private static final int RESULT_MARK_PROBLEM_LOCATION = 100;
    private static final int RESULT_SELECT_TARGET_SUCCESS = 101;
    private static final int RESULT_SELECT_ATTENTION_SUCCESS = 102;
    private static final int RESULT_SELECT_RESPONSE_DEPARTMENT = 103;
    private static final int RESULT_SELECT_PART_SUCCESS = 104;
    private static final int RESULT_SELECT_RECHECK_USER = 105;
    private static final int RESULT_SELECT_RECHECK_USER2 = 106;
    private static final int RESULT_SELECT_RESPONSE_UNIT = 107;//责任单位
    private static final int RESULT_SELECT_REPORT_CLASS_SUCCESS = 108;
    /**
     * Intent keys. EXTRA_PROBLEM_COORDINATE_BEAN is also read back from the marking screen's
     * result. EXTRA_RESULT_COMPILE tells the caller whether the whole check was finished (true,
     * from rightBtnTapped) or only one problem was saved (false).
     */
    public static final String EXTRA_CHECK_STAGE = "extra_check_stage", EXTRA_ROOM = "extra_room",
            EXTRA_ROOM_PROBLEM_BEAN = "extra_room_problem_bean",
            EXTRA_PROBLEM_COORDINATE_BEAN = "extra_problem_coordinate_bean", EXTRA_BATCH_ID = "extra_batch_id",
            EXTRA_PROBLEM_BEAN = "extra_problem_bean", EXTRA_TARGET_BEAN = "extra_target_bean",
            EXTRA_ATTENTION_BEAN = "extra_attention_bean", EXTRA_EDIT_PROBLEM = "extra_check_house_detail",
            EXTRA_RESULT_COMPILE = "extra_result_compile";
    private CheckStage mCheckStage;
    private RoomBean mRoomBean;
    private RoomProblemBean mRoomProblemBean;
    private RoomPartBean mRoomPartBean;
    private CheckProblemTargetBean mTargetBean;
    private CheckUserBean mRecheckUserBean;
    private ProblemAttentionBean mAttentionBean;
    private ReportClassBean mReportClass;
    private ProblemCoordinateBean mProblemCoordinateBean;
    /**
     * Chosen rectification units. After a response unit is chosen or defaulted, this field is
     * assigned the mResponseUnitList object itself, so both names then refer to one list and
     * clearing either empties both.
     */
    private List<ResponseDepartmentBean> mResponseDepartmentList = new ArrayList<>();
    private List<ResponseDepartmentBean> mResponseUnitList = new ArrayList<>();
    private GridImageAdapter mPhotoAdapter;
    private boolean mCanHintTarget;
    private int mBatchId;
    /**
     * Ids returned by the photo upload; once set, a later submit from this screen skips the upload
     * and reuses them.
     */
    String mFileIds;
    @InjectPresenter
    CheckHouseUploadPresenter2 mUploadPresenter;
    @InjectPresenter
    private CheckHouseNewProblemPresenter mPresenter;
    private GlobalApplication mApplication;
    private LocationClient mLocationClient;
    private CheckProblemBean mCheckProblemBean;
    private CustomInfoBean mCustomInfoBean;
    /**
     * Result codes for the caller when the house check is completed, set by
     * onCompleteCheckHouseSuccess and onCompleteCheckHouseError.
     */
    public static final int RESULT_COMPLETE_SUCCESS = 10;
    public static final int RESULT_COMPLETE_ERROR = 20;
    private boolean isRandomCheck;
    /**
     * True only when EXTRA_EDIT_PROBLEM is present; mCheckProblemBean can also be set through
     * EXTRA_PROBLEM_BEAN without this flag, and checkParam then takes the create path.
     */
    private boolean isEditModel;
    //责任单位类型
    private int mUnitType = 1;
    /**
     * Null until a date is picked; it is then sent as null online and as an empty string offline.
     */
    private Date mMendEndTime;

    @Override
    protected void initView() {
        tvMatterSource.setVisibility(View.GONE);

        // In offline mode the button is labelled as a temporary save, matching checkParam's
        // offline branch, which writes to the local database instead of the server.
        tvSubmit.setText(LocalManager.getInstance().isCheckHouseOffline() ? "暂存" : "提交");

        mApplication = (GlobalApplication) getApplication();
        isRandomCheck = LocalManager.getInstance().getIsRandomCheck();
        mCheckStage = (CheckStage) getIntent().getSerializableExtra(EXTRA_CHECK_STAGE);
        mRoomBean = (RoomBean) getIntent().getSerializableExtra(EXTRA_ROOM);
        mBatchId = getIntent().getIntExtra(EXTRA_BATCH_ID, 0);

        if (getIntent().hasExtra(EXTRA_ROOM_PROBLEM_BEAN)) {
            mRoomProblemBean = (RoomProblemBean) getIntent().getSerializableExtra(EXTRA_ROOM_PROBLEM_BEAN);
        }
        if (getIntent().hasExtra(EXTRA_EDIT_PROBLEM)) {
            isEditModel = true;
            mCheckProblemBean = (CheckProblemBean) getIntent().getSerializableExtra(EXTRA_EDIT_PROBLEM);
        }
        // With no layout coordinates there is nothing to mark on, so the row is hidden; checkParam
        // likewise asks for a mark only when this list is non-empty.
        if (mRoomProblemBean != null) {
            if (mRoomProblemBean.problemXYList == null || mRoomProblemBean.problemXYList.isEmpty()) {
                tvMarkLocation.setVisibility(View.GONE);
            }
        }

        if (getIntent().hasExtra(EXTRA_PROBLEM_COORDINATE_BEAN)) {
            mProblemCoordinateBean = (ProblemCoordinateBean) getIntent().getSerializableExtra(EXTRA_PROBLEM_COORDINATE_BEAN);
        }
        // A problem passed in this way replaces the room's houseId and the batch id from the
        // intent, so mRoomBean must already be non-null. It keeps its own mark, which can't be
        // placed again here.
        if (getIntent().hasExtra(EXTRA_PROBLEM_BEAN)) {
            mCheckProblemBean = (CheckProblemBean) getIntent().getSerializableExtra(EXTRA_PROBLEM_BEAN);
            mRoomBean.houseId = mCheckProblemBean.houseId;
            mBatchId = mCheckProblemBean.batchId;
            mProblemCoordinateBean = new ProblemCoordinateBean();
            mProblemCoordinateBean.layoutimgId = mCheckProblemBean.layoutimgId;
            mProblemCoordinateBean.xnumber = (float) mCheckProblemBean.xnumber;
            mProblemCoordinateBean.ynumber = (float) mCheckProblemBean.ynumber;
        }
        if (getIntent().hasExtra(EXTRA_TARGET_BEAN)) {
            mTargetBean = (CheckProblemTargetBean) getIntent().getSerializableExtra(EXTRA_TARGET_BEAN);
        }
        if (getIntent().hasExtra(EXTRA_ATTENTION_BEAN)) {
            mAttentionBean = (ProblemAttentionBean) getIntent().getSerializableExtra(EXTRA_ATTENTION_BEAN);
        }

        titleView.setTitle(mCheckProblemBean == null ? "新增问题" : "编辑问题");

        // The delivering stage offers the finish-receiving action unless takeHouseState is 2 or 3.
        // Other stages need mRoomProblemBean to be non-null and offer the check-finished action
        // unless checkState is 1. Both ask for confirmation before calling rightBtnTapped.
        if (mCheckStage == CheckStage.CheckFocusOnDelivering) {
            if (mRoomBean.takeHouseState != 2 && mRoomBean.takeHouseState != 3) {
                titleView.setRightText("收房完成").setRightTextClickListener(v -> {
                    DialogManager.getInstance().showConfirmNoTitleDialog(mContext, "请确认已完成所有检查项检查\n并且无待上传房间问题", (dialog, v1) -> {
                        dialog.dismiss();
                        rightBtnTapped();
                    });
                });
            }
        } else {
            if (mRoomProblemBean.checkState != 1) {
                titleView.setRightText("检查完成").setRightTextClickListener(v -> {
                    DialogManager.getInstance().showConfirmNoTitleDialog(mContext, "请确认已完成所有检查项检查\n并且无待上传房间问题", (dialog, v1) -> {
                        dialog.dismiss();
                        rightBtnTapped();
                    });
                });
            }


        }


        // The recheck user row is shown only for a new problem in random-check mode; initData
        // reads this visibility to decide whether to load a default user.
        tvRecheckUser.setVisibility(View.GONE);
        if (mCheckProblemBean == null && isRandomCheck) {
            tvRecheckUser.setVisibility(View.VISIBLE);
        }


        CheckStage checkStage = mCheckStage;
        // Switching on a null enum throws NullPointerException, so EXTRA_CHECK_STAGE must be
        // present. Only the delivering stage reveals the unit, end-time and customer rows.
        switch (checkStage) {
            case CheckFocusOnDelivering:
                mCanHintTarget = true;
                tvProblemTarget.setTagText("问题分类");
                tvProblemTarget.setHint("请选择问题分类");
                tvProblemAttention.setTagText("问题主题");
                tvProblemAttention.setHint("请选择问题主题");
                tvProblemNature.setVisibility(View.GONE);
                tvProblemCode.setVisibility(View.GONE);
                tvProblemType.setVisibility(View.GONE);
                tvResponseDepartment.setVisibility(View.VISIBLE);
                tvResponseDepartment.setTagText("维修单位");
                tvResponseUnit.setVisibility(View.VISIBLE);
                tvResponseEndTime.setVisibility(View.VISIBLE);
                llCustomInfo.setVisibility(View.VISIBLE);
                break;
            case CheckAdvanceDelivery:
                mCanHintTarget = true;
                tvProblemTarget.setTagText("问题分类");
                tvProblemTarget.setHint("请选择问题分类");
                tvProblemAttention.setTagText("问题主题");
                tvProblemAttention.setHint("请选择问题主题");
                tvProblemNature.setVisibility(View.GONE);
                tvProblemCode.setVisibility(View.GONE);
                tvProblemType.setVisibility(View.GONE);
                break;
            default:
                break;


        }

        // Runs after the switch for every stage, so it overrides the attention label and hides the
        // nature, code, type and target rows whatever branch ran above.
        tvProblemAttention.setTagText("报事分类");
        tvProblemNature.setVisibility(View.GONE);
        tvProblemCode.setVisibility(View.GONE);
        tvProblemType.setVisibility(View.GONE);
        tvProblemTarget.setVisibility(View.GONE);

        tvCheckUser.setText(LocalStoreSingleton.getInstance().getUserName());
        tvMatterSource.setText(mCheckStage.getName());

        // Called after the coordinate bean may have been built from EXTRA_PROBLEM_BEAN, so such a
        // problem already shows as marked.
        setMark();


        etDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Pasting 250 characters keeps the first 200 and puts the cursor at 200. The
                // setText call fires this method again, but the length is then 200, so the
                // truncation does not repeat.
                if (s.length() > 200) {
                    ToastUtil.show("最多输入200个字");
                    String str = s.toString().substring(0, 200);
                    etDescription.setText(str);
                    etDescription.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Starts locating before the picker is built; the address reaches locationE only when the
        // callback arrives.
        getLocation();
        initPhotoPicker();


        if (mTargetBean != null) {
            tvProblemTarget.setText(mTargetBean.checktargetName);
        }

        if (mAttentionBean != null) {
            tvProblemAttention.setText(mAttentionBean.problemContent);
            tvProblemNature.setText(mAttentionBean.problemLevelName);
            tvProblemCode.setText(mAttentionBean.problemCode);
            tvProblemType.setText(mAttentionBean.problemTypeName);
}

        // Rebuilds the part and report-class beans from the existing problem so that checkParam's
        // non-null checks pass without picking again. It locks the customer fields and the end
        // time, hides the photo picker and shows the stored photo URLs in the read-only grid
        // instead.
        if (mCheckProblemBean != null) {
            tvMarkLocation.setText("已标注");
            mRoomPartBean = new RoomPartBean();
            mRoomPartBean.checkStage = mCheckStage.getStage();
            mRoomPartBean.position = mCheckProblemBean.housePositionid;
            mRoomPartBean.positionName = mCheckProblemBean.housePositionName;
            tvProblemPart.setText(mCheckProblemBean.housePositionName);

            mReportClass = new ReportClassBean();
            mReportClass.id = mCheckProblemBean.standardProblemid;
            mReportClass.serviceTypename = mCheckProblemBean.standardProblemContent;
            tvProblemAttention.setText(mCheckProblemBean.standardProblemContent);

            tvProblemTarget.setText(mCheckProblemBean.targetName);

            tvProblemNature.setText(mCheckProblemBean.standardProblemLevel);
            tvProblemCode.setText(mCheckProblemBean.standardProblemCode);
            tvProblemType.setText(mCheckProblemBean.standardProblemType);
            tvCheckUser.setText(mCheckProblemBean.checkUsername);
            tvMatterSource.setText(mCheckProblemBean.checkStageName);
            tvResponseDepartment.setText(mCheckProblemBean.mendUnitName);
            etDescription.setText(mCheckProblemBean.checkMemo);

            UIUtil.setEdit2ReadOnly(etCustomName, true);
            UIUtil.setEdit2ReadOnly(etCustomPhone, true);
            tvResponseEndTime.setCompoundDrawables(null, null, null, null);
            tvResponseEndTime.setClickable(false);


            // Clears any finish action text set above for this screen's stage.
            titleView.setRightText("");

            photoPicker.setVisibility(View.GONE);
            if (mCheckProblemBean.fileList != null && !mCheckProblemBean.fileList.isEmpty()) {
                gvPhotoWall.setVisibility(View.VISIBLE);
                List<String> urlList = new ArrayList<>();
                for (FileResultBean fileResultBean : mCheckProblemBean.fileList) {
                    urlList.add(fileResultBean.fileUrl);
                }
                gvPhotoWall.setAdapter(new NinePhotoLayoutAdapter(mContext, urlList));
            }

        }
    }

    private void setMark() {
        // The label reads as marked only when a coordinate exists, either from the intent or from
        // the marking screen.
        if (mProblemCoordinateBean == null) {
            tvMarkLocation.setText("");
        } else {
            tvMarkLocation.setText("已标注");
        }
    }

    private void initPhotoPicker() {
        // Allows at most 9 photos, and passes locationE so the picker can use the user name,
        // function name and address.
        mPhotoAdapter = new GridImageAdapter(mContext);
        mPhotoAdapter.setMaxCount(9);
        locationE.functionName = "检查";
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();
        photoPicker.setMeidaAdapter(this, true, false, false, false, mPhotoAdapter.getMaxCount(), mPhotoAdapter, 1, locationE, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the photo picker first, so its own capture and pick results are
        // handled before the switch below. A result that is not RESULT_OK leaves every selection
        // unchanged.
        photoPicker.getMeidaPath(requestCode, resultCode, data);

        switch (requestCode) {
            case RESULT_MARK_PROBLEM_LOCATION:
                if (resultCode == RESULT_OK) {
                    mProblemCoordinateBean = (ProblemCoordinateBean) data.getSerializableExtra(EXTRA_PROBLEM_COORDINATE_BEAN);
                    setMark();
                }
                break;
            case RESULT_SELECT_TARGET_SUCCESS:
            case RESULT_SELECT_REPORT_CLASS_SUCCESS:
                if (resultCode == RESULT_OK) {
                    // Both request codes expect a ReportClassBean under "extra_result". The label
                    // shows the parent and the name joined by "->", and the bean's id is then used
                    // to load a default unit.
                    mReportClass = (ReportClassBean) data.getSerializableExtra("extra_result");
                    tvProblemAttention.setText(mReportClass.ancestorName + "->" + mReportClass.serviceTypename);
                    loadDefaultResponseUnit((int) mReportClass.id);
                }
                break;
            case RESULT_SELECT_RESPONSE_DEPARTMENT:
                if (resultCode == RESULT_OK) {
                    // Replaces the contents in place; if this field already refers to
                    // mResponseUnitList, that list is emptied and refilled too.
                    mResponseDepartmentList.clear();
                    List<ResponseDepartmentBean> responseDepartmentBeans = (List<ResponseDepartmentBean>) data.getSerializableExtra("extra_result_response_department_list");
                    mResponseDepartmentList.addAll(responseDepartmentBeans);
                    tvResponseDepartment.setText(getUnitName(responseDepartmentBeans));
                }
                break;
            case RESULT_SELECT_PART_SUCCESS:
                if (resultCode == RESULT_OK) {
                    mRoomPartBean = (RoomPartBean) data.getSerializableExtra("extra_result_room_part_bean");
                    tvProblemPart.setText(mRoomPartBean.positionName);
                }
                break;
            case RESULT_SELECT_RECHECK_USER:
                if (resultCode == RESULT_OK) {
                    mRecheckUserBean = (CheckUserBean) data.getSerializableExtra("extra_result_recheck_user_bean");
                    tvRecheckUser.setText(mRecheckUserBean.userName);
                }
                break;
            case RESULT_SELECT_RECHECK_USER2:
                if (resultCode == RESULT_OK) {
                    // This picker returns a plain UserID and UserName rather than a bean; a
                    // missing id becomes 0.
                    int employeeId = data.getIntExtra("UserID", 0);
                    String employeeName = data.getStringExtra("UserName");
                    CheckUserBean checkUserBean = new CheckUserBean();
                    checkUserBean.userId = employeeId;
                    checkUserBean.userName = employeeName;
                    mRecheckUserBean = checkUserBean;
                    tvRecheckUser.setText(mRecheckUserBean.userName);
                }
                break;
            case RESULT_SELECT_RESPONSE_UNIT:
                if (resultCode == RESULT_OK) {
                    mResponseUnitList.clear();
                    List<ResponseDepartmentBean> responseDepartmentBeans = (List<ResponseDepartmentBean>) data.getSerializableExtra("extra_result_response_department_list");
                    mResponseUnitList.addAll(responseDepartmentBeans);
                    tvResponseUnit.setText(getUnitName(responseDepartmentBeans));
                    // From here on, both fields refer to the same list, so the chosen response
                    // unit also becomes the rectification unit.
                    mResponseDepartmentList = mResponseUnitList;
                    tvResponseDepartment.setText(getUnitName(responseDepartmentBeans));
                }

                break;
        }
    }

    private String getUnitId(List<ResponseDepartmentBean> responseDepartmentBeans) {
        // Joins the ids with commas and drops the trailing comma: ids 3 and 7 give "3,7". A null
        // or empty list gives "".
        StringBuffer unitIds = new StringBuffer();

        if (responseDepartmentBeans != null && !responseDepartmentBeans.isEmpty()) {
            for (ResponseDepartmentBean bean : responseDepartmentBeans) {
                unitIds.append(bean.id);
                unitIds.append(",");
            }
        }

        if (unitIds.length() > 0) {
            unitIds.delete(unitIds.length() - 1, unitIds.length());
        }


        return unitIds.toString();
    }

    private String getUnitName(List<ResponseDepartmentBean> responseDepartmentBeans) {
        // Same joining as getUnitId, but on unitName, for display and for the offline record.
        StringBuffer unitIds = new StringBuffer();

        if (responseDepartmentBeans != null && !responseDepartmentBeans.isEmpty()) {
            for (ResponseDepartmentBean bean : responseDepartmentBeans) {
                unitIds.append(bean.unitName);
                unitIds.append(",");
            }
        }

        if (unitIds.length() > 0) {
            unitIds.delete(unitIds.length() - 1, unitIds.length());
        }


        return unitIds.toString();
    }

    private void loadDefaultResponseUnit(Integer houseStageId) {
        // The presenter receives the community id for the stage, unit type 1, the house id, the
        // trimmed mendUnitIds (or "") and the given id. The last argument is 0 for the delivering
        // stage and null otherwise. The reply arrives in onGetResponseDepartmentListSuccess.
        showLoading();
        mPresenter.loadResponseDepartmentList(LocalManager.getInstance().getCommunityId(mCheckStage.getStage()),1, mCheckStage, mRoomBean.houseId, TextUtils.isEmpty(mRoomBean.mendUnitIds) ? "" : mRoomBean.mendUnitIds.trim(), houseStageId, mCheckStage == CheckStage.CheckFocusOnDelivering ? 0 : null);

    }

    // 获取当前定位信息，百度
    private void getLocation() {
        // A one-shot fix: the client is stopped on the first callback. The address is copied only
        // when locationStr is empty and the received address is non-empty.
        mLocationClient = mApplication.getLocationClient();
        mApplication
                .setMyLocationListenerCallBack((receiveLocation, checkType, error_code, locationStr) -> {
                    mLocationClient.stop();

                    if (TextUtils.isEmpty(locationStr)
                            && !TextUtils.isEmpty(receiveLocation
                            .getAddrStr())) {
                        LogUtil.e(receiveLocation.getAddrStr());
                        locationE.Addr = receiveLocation.getAddrStr();
                    }

                });
        mLocationClient.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the client before the base teardown, in case no location callback has arrived yet.
        mApplication.stopLocation(mLocationClient);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        if (tvRecheckUser.getVisibility() == View.VISIBLE) {
            // Offline, the stored recheck user is used. The early return also skips the
            // customer-info load below.
            if (LocalManager.getInstance().isCheckHouseOffline()) {
                CheckUserBean checkUserBean = new CheckUserBean();
                checkUserBean.userId = LocalManager.getInstance().getReCheckUserId();
                checkUserBean.userName = LocalManager.getInstance().getReCheckUserName();
                onGetDefaultRecheckUserSuccess(checkUserBean);
                return;
            }
            showLoading();
            mPresenter.loadDefaultRecheckUser(mBatchId, mRoomBean.houseId);
        }

        // Customer info is needed only in the delivering stage, where its row is visible; it
        // arrives in onLoadCustomInfoSuccess.
        if (mCheckStage == CheckStage.CheckFocusOnDelivering) {
            showLoading();
            mPresenter.loadCustomInfo(mRoomBean.houseId, mBatchId);
        }

    }

    @OnClick({R.id.tv_mark_location, R.id.tv_problem_part, R.id.tv_problem_target, R.id.tv_problem_attention, R.id.tv_response_department, R.id.tv_response_unit, R.id.tv_response_end_time, R.id.tv_recheck_user, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_mark_location:
                toMarkLocation();
                break;
            case R.id.tv_problem_part:
                Intent intent = new Intent(mContext, CheckHouseSelectParamActivity.class);
                intent.putExtra("extra_room_id", mRoomBean.houseId);
                intent.putExtra("extra_batch_id", mBatchId);
                intent.putExtra("extra_check_stage", mCheckStage);
                intent.putExtra("extra_delver_type", mRoomBean.deilverType);
                startActivityForResult(intent, RESULT_SELECT_PART_SUCCESS);
                break;
            case R.id.tv_problem_target:
                Intent intent2 = new Intent(mContext, CheckHouseSelectParamActivity.class);
                // Position 0 is sent when no functional part has been chosen yet.
                intent2.putExtra("extra_position", mRoomPartBean == null ? 0 : mRoomPartBean.position);
                intent2.putExtra("extra_batch_id", mBatchId);
                intent2.putExtra("extra_delver_type", mRoomBean.houseId);
                intent2.putExtra("extra_title", "选择" + tvProblemTarget.getTagText().toString());
                intent2.putExtra("extra_check_stage", mCheckStage);
                intent2.putExtra("extra_type_part", mRoomPartBean != null ? mRoomPartBean.position : 0);
                startActivityForResult(intent2, RESULT_SELECT_TARGET_SUCCESS);
                break;
            case R.id.tv_problem_attention:
                Intent intent1 = new Intent(mContext, CheckHouseSelectReportClassActivity.class);
                intent1.putExtra("extra_position", mRoomPartBean != null ? mRoomPartBean.position : 0);
                Bundle bundle = new Bundle();
                bundle.putSerializable(EXTRA_CHECK_STAGE, mCheckStage);
                bundle.putSerializable("extra_house", mRoomBean);
                intent1.putExtras(bundle);
                startActivityForResult(intent1, RESULT_SELECT_REPORT_CLASS_SUCCESS);
                break;
            case R.id.tv_response_department:
                Intent intent23 = new Intent(mContext, CheckHouseSelectParamActivity.class);
                intent23.putExtra("extra_response_department_unit_type", mUnitType);
                intent23.putExtra("extra_is_simple", false);
                // -1 is sent when no report class has been chosen yet, so the picker gets no class
                // id.
                intent23.putExtra("extra_attention_id", mReportClass != null ? (int) mReportClass.id : -1);
                intent23.putExtra("extra_response_department_house_id", mRoomBean.houseId);
                intent23.putExtra("extra_check_stage", mCheckStage);
                intent23.putExtra("extra_unit_ids", TextUtils.isEmpty(mRoomBean.mendUnitIds) ? "" : mRoomBean.mendUnitIds);
                startActivityForResult(intent23, RESULT_SELECT_RESPONSE_DEPARTMENT);
                break;
            case R.id.tv_response_unit:
                Intent intent25 = new Intent(mContext, CheckHouseSelectParamActivity.class);
                // Unit type 2 selects response units; the rectification picker above sends
                // mUnitType, which starts at 1.
                intent25.putExtra("extra_response_department_unit_type", 2);
                intent25.putExtra("extra_is_simple", false);
                intent25.putExtra("extra_attention_id", mReportClass != null ? (int) mReportClass.id : -1);
                intent25.putExtra("extra_response_department_house_id", mRoomBean.houseId);
                intent25.putExtra("extra_check_stage", mCheckStage);
                intent25.putExtra("extra_unit_ids", TextUtils.isEmpty(mRoomBean.mendUnitIds) ? "" : mRoomBean.mendUnitIds);
                startActivityForResult(intent25, RESULT_SELECT_RESPONSE_UNIT);
                break;
            case R.id.tv_response_end_time:
                // The picked time is kept as a Date and shown to the minute; checkParam formats it
                // with seconds when sending.
                DateTimerWheelPicker.showDateTimePicker(this,"请选择", System.currentTimeMillis(),0,0, (timePickerView, millseconds) -> {
                    mMendEndTime = new Date(millseconds);
                    String endTime = DataUtils.getDateStrFormat(mMendEndTime, "yyyy-MM-dd HH:mm");
                    tvResponseEndTime.setText(endTime);
                });
                break;
            case R.id.tv_recheck_user:
                break;
            case R.id.tv_submit:
                checkParam();
                break;
        }
    }

    private void dispatchAgain() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_house_new_problem;
    }

    private void toMarkLocation() {
        // A problem passed in keeps its original mark, so remarking is refused.
        if (mCheckProblemBean != null) {
            ToastUtil.show("编辑问题,不能重新标注");
            return;
        }

        Intent intent = new Intent(mContext, CheckHouseMarkProblemLocationActivity.class);
        Bundle bundle = new Bundle();
        // Passes the current coordinate, if any, so the marking screen can start from it.
        bundle.putSerializable(EXTRA_ROOM_PROBLEM_BEAN, mRoomProblemBean);
        bundle.putSerializable(EXTRA_PROBLEM_COORDINATE_BEAN, mProblemCoordinateBean);
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_MARK_PROBLEM_LOCATION);
    }

    /**
     * Reset on each submit. It stays null when no customer info was loaded, becomes 0 when the
     * user changed the loaded name or phone, and otherwise holds the loaded customer's id.
     */
    private Integer customId = null;// 联系人ID

    private void checkParam() {

        if (!isEditModel) {
            // On this path mRoomProblemBean must be non-null.
            if (mRoomProblemBean.problemXYList != null && !mRoomProblemBean.problemXYList.isEmpty() && mProblemCoordinateBean == null) {
                ToastUtil.show("请标注问题");
                return;
            }
        }
        if (mRoomPartBean == null) {
            ToastUtil.show("请选择功能分区");
            return;
        }

        if (mReportClass == null) {
            ToastUtil.show("请选择报事分类");
            return;
        }
        // Stages other than delivering need at least one rectification unit. The delivering stage
        // has its own checks below, which apply only when not editing.
        if (mCheckStage != CheckStage.CheckFocusOnDelivering && (mResponseDepartmentList == null || mResponseDepartmentList.size() == 0)) {
            ToastUtil.show("请选择整改单位");
            return;
        }
        if(!isEditModel) {
            if (mCheckStage == CheckStage.CheckFocusOnDelivering) {
                if (mResponseUnitList == null) {
                    ToastUtil.show("请选择责任单位");
                    return;
                }
                if (mResponseDepartmentList == null) {
                    ToastUtil.show("请选择维修单位");
                    return;
                }
            }
        }

        // Equivalent to: the row is visible and no recheck user is chosen.
        if (!(tvRecheckUser.getVisibility() != View.VISIBLE || mRecheckUserBean != null)) {
            ToastUtil.show("请选择报事销项人");
            return;
        }
        customId = null;
        String customName = etCustomName.getText().toString().trim();
        String customPhone = etCustomPhone.getText().toString().trim();
        // The customer row is visible only in the delivering stage, so other stages send a null
        // customId with whatever the hidden fields hold.
        if (llCustomInfo.getVisibility() == View.VISIBLE) {


            if (!isEditModel) {
                if (TextUtils.isEmpty(customName)) {
                    ToastUtil.show("请输入联系人");
                    return;
                }
            }
            if (!isEditModel) {
                if (TextUtils.isEmpty(customPhone)) {
                    ToastUtil.show("请输入联系号码");
                    return;
                }
            }

            // mCustomInfoBean stays null if the customer info was not loaded, and then no contact
            // id is sent. onLoadCustomInfoSuccess always leaves it non-null, with a non-null name
            // and phone.
            customId = mCustomInfoBean == null ? null : mCustomInfoBean.customerId;

            // Keeps the loaded id only when both trimmed fields equal the loaded values exactly;
            // any edit sends 0 with the typed name and phone.
            if (mCustomInfoBean != null && (!mCustomInfoBean.customerName.equals(customName) || !mCustomInfoBean.customerPhone.equals(customPhone))) {
                customId = 0;
            }

        }

        if (isEditModel) {
            showLoading();
            // An edit sends the description, the part position and the report class, plus the ids
            // of both unit lists, each "" when the list is empty.
            mPresenter.editProblem(mCheckProblemBean.id, etDescription.getText().toString().trim(),
                    mRoomPartBean.position,
                    mResponseDepartmentList.isEmpty() ? "" : getUnitId(mResponseDepartmentList),
                    (int) mReportClass.id,
                    mResponseUnitList.isEmpty() ? "" : getUnitId(mResponseUnitList)
            );
        } else {
            if (LocalManager.getInstance().isCheckHouseOffline()) {
                CheckProblemBean bean = new CheckProblemBean();
                bean.projectId = LocalManager.getInstance().getCommunityId(mCheckStage.getStage());
                bean.projectName = LocalManager.getInstance().getCommunityName(mCheckStage.getStage());
                bean.checkStage = mCheckStage.getStage();
                bean.checkStageName = mCheckStage.getName();
                bean.batchId = mBatchId;
                // File names are joined with "§" and the trailing separator is dropped: "a.jpg"
                // and "b.jpg" give "a.jpg§b.jpg", and no photos give "".
                StringBuilder fileNames = new StringBuilder();
                for (String fileName : mPhotoAdapter.getFileNames()) {
                    fileNames.append(fileName).append("§");
                }
                bean.checkFileUrls = fileNames.toString().contains("§") ? fileNames.substring(0, fileNames.length() - 1) : fileNames.toString();
                bean.checkMemo = etDescription.getText().toString().trim();
                bean.checkType = mTargetBean == null ? 0 : mTargetBean.checkType;
                bean.checkTypeName = mTargetBean == null ? "" : mTargetBean.checkTypeName;
                bean.houseId = mRoomBean.houseId;
                bean.housePositionid = mRoomPartBean.position;
                bean.housePositionName = mRoomPartBean.positionName;
                bean.mendUnitid = getUnitId(mResponseDepartmentList);
                bean.mendUnitName = getUnitName(mResponseDepartmentList);
                bean.standardProblemid = (int) mReportClass.id;
                // The standard-problem texts are stored blank offline; only the report class id is
                // kept.
                bean.standardProblemContent = "";
                bean.standardProblemCode = "";
                bean.standardProblemLevel = "";
                bean.standardProblemType = "";
                bean.targetId = mTargetBean == null ? 0 : mTargetBean.id;
                bean.targetName = mTargetBean == null ? "" : mTargetBean.checktargetName;
                bean.randomcheckCreate = LocalManager.getInstance().getIsRandomCheck() ? 1 : 0;
                bean.recheckUserid = mRecheckUserBean == null ? 0 : mRecheckUserBean.userId;
                bean.recheckUsername = mRecheckUserBean == null ? null : mRecheckUserBean.userName;
                // -1 marks a record with no coordinate.
                bean.layoutimgId = mProblemCoordinateBean == null ? -1 : mProblemCoordinateBean.layoutimgId;
                bean.xnumber = mProblemCoordinateBean == null ? -1 : mProblemCoordinateBean.xnumber;
                bean.ynumber = mProblemCoordinateBean == null ? -1 : mProblemCoordinateBean.ynumber;
                bean.checkTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                bean.createUserid = LocalStoreSingleton.getInstance().getUserId();
                bean.createUsername = LocalStoreSingleton.getInstance().getUserName();
                // A locally added problem starts as pending repair under both state pairs, 1 and
                // 20.
                bean.isNewAdd = 1;
                bean.problemState = 1;
                bean.problemStateName = "待修复";
                bean.problemState2 = 20;
                bean.problemStateName2 = "待修复";
                bean.source = LocalManager.getInstance().getIsRandomCheck() ? "抽检新增" : "检查新增";
                if (mRecheckUserBean != null) {
                    bean.randomRecheckUserid = mRecheckUserBean.userId;
                    bean.randomRecheckUsername = mRecheckUserBean.userName;
                }
                // Offline a null customId is stored as 0.
                bean.customId = customId == null ? 0 : customId;
                bean.customerName = customName;
                bean.customerPhone = customPhone;
                bean.checkUnitid = getUnitId(mResponseUnitList);
                bean.checkUnitName = getUnitName(mResponseUnitList);
                bean.mendEndtime = mMendEndTime == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mMendEndTime);
                saveProblemToDb(bean);
            } else {
                // Photos are uploaded first only when no ids are held yet and at least one photo
                // exists; otherwise the chain goes straight on to creating the problem. No
                // scheduler is applied here, so each step runs on the thread that calls the
                // emitter.
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                        if (TextUtils.isEmpty(mFileIds) && !mPhotoAdapter.getFileNames().isEmpty()) {
                            mUploadPresenter.uploadFile(mPhotoAdapter.getFileNames(), new CheckHouseUploadContract.OnUploadResultListener() {
                                @Override
                                public void onSuccess(List<FileResultBean> fileList) {
                                    // Storing the ids before onNext means a retry after a failed
                                    // create reuses them instead of uploading again.
                                    mFileIds = CheckHouseUploadPresenter2.parseFileResult(fileList);

                                    LogUtil.e("上传附件成功: " + mFileIds);

                                    e.onNext(true);
                                }

                                @Override
                                public void onFailure(Throwable e1) {
                                    e.onError(e1);
                                }
                            });
                        } else {
                            e.onNext(true);
                        }
                    }
                }).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                        showLoading();
                        // When nothing was chosen, the recheck user id and name are sent as null,
                        // and so is the end time.
                        mPresenter.createProblem(LocalManager.getInstance().getCommunityId(mCheckStage.getStage()),
                                mBatchId, mFileIds,
                                etDescription.getText().toString().trim(),
                                mProblemCoordinateBean,
                                mCheckStage.getStage(),
                                mTargetBean == null ? 0 : mTargetBean.checkType,
                                mRoomBean.houseId,
                                mRoomPartBean.position,
                                getUnitId(mResponseDepartmentList),
                                (int) mReportClass.id,
                                mTargetBean == null ? 0 : mTargetBean.id,
                                LocalManager.getInstance().getIsRandomCheck() ? 1 : 0,
                                mRecheckUserBean == null ? null : mRecheckUserBean.userId, mRecheckUserBean == null ? null : mRecheckUserBean.userName, customId, customName, customPhone, getUnitId(mResponseUnitList), mMendEndTime == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mMendEndTime));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only the upload can fail here; closing the loading view before the
                        // dialog lets the user retry with the form intact.
                        closeLoading();
                        DialogManager.getInstance().showConfirmNoTitleDialog(mContext, "上传附件失败，" + throwable.getMessage(), "", "确定", (dialog, v1) -> dialog.dismiss());
                    }
                });
            }
        }


    }

    private void saveProblemToDb(CheckProblemBean bean) {
        // The reply arrives in onSaveResult.
        showLoading();
        mPresenter.saveProblemToDb(bean);
    }

    @Override
    public void onProcessProblemSuccess() {
        Intent intent = new Intent();
        // false tells the caller that one problem was saved, not that the check is complete.
        intent.putExtra(EXTRA_RESULT_COMPILE, false);
        setResult(RESULT_OK, intent);
        ToastUtil.show("操作成功");
        AppManager.getInstance().detachLastActivity();
    }

    @Override
    public void onGetDefaultRecheckUserSuccess(CheckUserBean bean) {
        // A null bean or name is ignored, leaving mRecheckUserBean unset, so checkParam prompts
        // for a user.
        if (bean != null && bean.userName != null) {
            mRecheckUserBean = bean;
            tvRecheckUser.setText(mRecheckUserBean.userName);
        }
    }

    @Override
    public void onSaveResult(boolean success) {
        if (success) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_RESULT_COMPILE, false);
            setResult(RESULT_OK, intent);
            ToastUtil.show("暂存成功");
            AppManager.getInstance().detachLastActivity();
        } else {
            ToastUtil.show("暂存失败");
        }
    }

    private void rightBtnTapped() {
        // true tells the caller that the user confirmed the whole check is finished.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT_COMPILE, true);
        setResult(RESULT_OK, intent);
        AppManager.getInstance().detachLastActivity();
    }

    @Override
    public void onLoadCustomInfoSuccess(CustomInfoBean bean) {
        // A null reply is replaced with an empty bean, and null name and phone become "". This way
        // checkParam can compare with equals and always has a loaded record to compare against.
        mCustomInfoBean = bean;

        if (mCustomInfoBean == null) {
            mCustomInfoBean = new CustomInfoBean();

        }
        mCustomInfoBean.customerName = mCustomInfoBean.customerName == null ? "" : mCustomInfoBean.customerName;
        mCustomInfoBean.customerPhone = mCustomInfoBean.customerPhone == null ? "" : mCustomInfoBean.customerPhone;

        updateCustomInfo();
    }

    @Override
    public void onCompleteCheckHouseSuccess() {
        setResult(RESULT_COMPLETE_SUCCESS);
        AppManager.getInstance().detachLastActivity();
    }

    @Override
    public void onCompleteCheckHouseError() {
        setResult(RESULT_COMPLETE_ERROR);
        AppManager.getInstance().detachLastActivity();
    }

    @Override
    public void onGetResponseDepartmentListSuccess(List<ResponseDepartmentBean> responseDepartmentBeans) {
        if (responseDepartmentBeans != null && !responseDepartmentBeans.isEmpty()) {
            if (mCheckStage == CheckStage.CheckFocusOnDelivering) {
                mResponseUnitList.clear();
                mResponseUnitList.add(responseDepartmentBeans.get(0));
                tvResponseUnit.setText(getUnitName(mResponseUnitList));
                mResponseDepartmentList = mResponseUnitList;
                tvResponseDepartment.setText(getUnitName(mResponseDepartmentList));
            } else {
                mResponseDepartmentList.clear();
                mResponseDepartmentList.add(responseDepartmentBeans.get(0));
                tvResponseDepartment.setText(getUnitName(mResponseDepartmentList));
            }

        }
    }

    @Override
    public void onEditSuccess() {
        // Unlike the other success callbacks, no EXTRA_RESULT_COMPILE is attached.
        setResult(RESULT_OK);
        ToastUtil.show("编辑成功");
        AppManager.getInstance().detachLastActivity();
    }

    private void updateCustomInfo() {
        // Empty values are shown as "", so the fields never show null text.
        if (mCustomInfoBean == null) {
            etCustomName.setText("");
            etCustomPhone.setText("");
        } else {
            etCustomName.setText(TextUtils.isEmpty(mCustomInfoBean.customerName) ? "" : mCustomInfoBean.customerName);
            etCustomPhone.setText(TextUtils.isEmpty(mCustomInfoBean.customerPhone) ? "" : mCustomInfoBean.customerPhone);
        }
    }
}
