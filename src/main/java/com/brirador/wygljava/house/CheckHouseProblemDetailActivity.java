/*
 * Shows one house-inspection problem loaded by id. Depending on its state and on which inspection
 * user is signed in, it lets that user rectify or roll it back, re-dispatch it, recheck it, or
 * random-check it. initView reads the id and stage from the launching Intent and starts location.
 * initData asks the presenter for the detail, and onGetProblemDetailSuccess stores it in
 * mCheckProblemBean, which every later step reads. setProblemDetail fills the views and calls
 * initProgress to reveal the matching controls; submit taps go through parseProcess to one action.
 * Each action either hands an offline progress record to the presenter or uploads picked photos
 * and then calls the presenter, and onProcessSuccess closes the screen with RESULT_OK.
 */
package com.brirador.wygljava.house;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.LocationClient;
import com.brirador.core.mvp.annotation.InjectPresenter;
import com.brirador.core.utils.DensityUtil;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.CheckProblemProgressBean;
import com.brirador.delegate.bean.check_house.FileImageBean;
import com.brirador.delegate.bean.check_house.FileResultBean;
import com.brirador.delegate.bean.check_house.MarkBean;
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
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.house.adapter.NinePhotoLayoutAdapter;
import com.brirador.wygljava.house.db.CheckHouseDb;
import com.brirador.wygljava.house.image.ImageLoader;
import com.brirador.wygljava.house.type.CheckProblemType;
import com.brirador.wygljava.house.type.CheckStage;
import com.brirador.wygljava.house.type.ProcessType;
import com.brirador.wygljava.house.widget.MarkImageView;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the presenter's view: the presenter calls back onGetProblemDetailSuccess after loading
 * and onProcessSuccess after any submit succeeds.
 */
public class CheckHouseProblemDetailActivity extends BaseActivity implements CheckHouseProblemDetailContract.View {

    /**
     * Intent key for the problem id. initView reads it with a default of -1, which initData treats
     * as invalid and closes the screen.
     */
    public static final String EXTRA_PROBLEM_BEAN_ID = "extra_problem_bean_id";
    /**
     * Intent key for the serializable CheckStage. dispatchAgain passes it on to the new-problem
     * screen under the same key.
     */
    public static final String EXTRA_CHECK_STAGE = "extra_check_stage";

    @BindView(R.id.title_view)
    CommonTitleView titleView;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.tv_submit)
    XTextView tvSubmit;
    @BindView(R.id.tv_submit_cancel)
    XTextView tvSubmitCancel;
    @BindView(R.id.photo_picker)
    MediaTakerGridView photoPicker;
    @BindView(R.id.et_process)
    EditText etProcess;
    @BindView(R.id.tv_room_id)
    XTextView tvRoomId;
    @BindView(R.id.tv_room_part)
    XTextView tvRoomPart;
    @BindView(R.id.tv_problem_state)
    XTextView tvProblemState;
    @BindView(R.id.tv_description)
    XTextView tvDescription;
    @BindView(R.id.tv_check_user)
    XTextView tvCheckUser;
    @BindView(R.id.tv_check_time)
    XTextView tvCheckTime;
    @BindView(R.id.tv_matter_source)
    XTextView tvMatterSource;
    @BindView(R.id.tv_response_department)
    XTextView tvResponseDepartment;
    @BindView(R.id.gv_problem_photo_wall)
    GridView gvProblemPhotoWall;
    /**
     * Floor-plan image on which the problem's position is drawn as one mark. It stays hidden
     * unless setHouseImage finds a non-empty image URL.
     */
    @BindView(R.id.iv_house_model)
    MarkImageView ivHouseModel;

    /**
     * Pass/fail outcome for recheck and random check. Submits send 1 when checked and 2 otherwise;
     * initProgress and setRandomCheck start it unchecked.
     */
    @BindView(R.id.cb_result)
    CheckBox cbResult;
    @BindView(R.id.ll_process)
    LinearLayout llProcess;
    @BindView(R.id.tv_process_title)
    TextView tvProcessTitle;
    @BindView(R.id.rl_recheck_result)
    RelativeLayout rlRecheckResult;
    @BindView(R.id.tv_problem_type)
    XTextView tvProblemType;
    @BindView(R.id.tv_problem_target)
    XTextView tvProblemTarget;
    @BindView(R.id.tv_problem_attention)
    XTextView tvProblemAttention;
    @BindView(R.id.tv_problem_nature)
    XTextView tvProblemNature;
    @BindView(R.id.tv_problem_code)
    XTextView tvProblemCode;


    /**
     * Loads the problem detail and runs every process call, online or offline.
     */
    @InjectPresenter
    private CheckHouseProblemDetailPresenter mPresenter;
    /**
     * Uploads the picked photos before an online submit and turns the results into a file-id
     * string.
     */
    @InjectPresenter
    CheckHouseUploadPresenter2 mUploadPresenter2;
    /**
     * Null until onGetProblemDetailSuccess. setProblemDetail checks for null, but the later
     * methods read it directly, so they rely on the detail having loaded.
     */
    private CheckProblemBean mCheckProblemBean;
    /**
     * Request code for the re-dispatch screen; onActivityResult matches on it before handing
     * anything to the photo picker.
     */
    private final static int RESULT_DISPATCH_AGAIN = 100;
    private CheckStage mCheckStage;
    /**
     * Function name stamped into locationE for the photo picker. An empty value means the picker
     * has not been set up yet, which setRandomCheck tests.
     */
    private String mMarkName = "";
    private int mCheckProblemId;
    /**
     * Whether the random-check form is open; setRandomCheck flips it on each tap of the button
     * labelled 抽检.
     */
    private boolean isRandomCheck;

    /**
     * Created only in initPhotoPicker. Every submit path reads its file names, so a submit must
     * come after the picker is set up.
     */
    private GridImageAdapter mPhotoAdapter;
    /**
     * Mender action modes. mCurrProcess holds one of these two, and processProblem also sends it
     * as the process result, so the result is 1 for rectification and 2 for rollback.
     */
    private final static Integer RECTIFICATION = 1;
    private final static Integer ROLLBACK = 2;
    private Integer mCurrProcess = RECTIFICATION;
    private LocationClient mLocationClient;
    private GlobalApplication mApplication;
    /**
     * Shared with the photo picker. Addr is filled later by the location callback, and Name and
     * functionName are set in initPhotoPicker.
     */
    private LocationE locationE = new LocationE();

    @Override
    protected void initView() {
        // getSerializableExtra returns null when the extra is absent, so mCheckStage may be null.
        // In that case dispatchAgain forwards a null stage.
        mCheckStage = (CheckStage) getIntent().getSerializableExtra(EXTRA_CHECK_STAGE);
        mCheckProblemId = getIntent().getIntExtra(EXTRA_PROBLEM_BEAN_ID, -1);
        titleView.setTitle("问题详情");
        listView.setFocusable(false);
        // Only the classification row is shown. The target, nature, code and type rows are hidden,
        // although setProblemDetail still fills them.
        tvProblemAttention.setTagText("报事分类");
        tvProblemAttention.setHint("请选择报事分类");
        tvProblemAttention.setLineBottomSize(0);
        tvProblemTarget.setVisibility(View.GONE);
        tvProblemNature.setVisibility(View.GONE);
        tvProblemCode.setVisibility(View.GONE);
        tvProblemType.setVisibility(View.GONE);
        // Caps the process text at 200 characters. For example, pasting to reach 230 keeps the
        // first 200 and moves the cursor to the end. The setText call fires this watcher again
        // with length 200, which does not pass the check, so it does not loop.
        etProcess.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 200) {
                    ToastUtil.show("最多输入200个字");
                    String s = charSequence.toString().substring(0, 200);
                    etProcess.setText(s);
                    etProcess.setSelection(s.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Location starts before any photo is taken so that locationE.Addr can be filled by the
        // time the picker stamps photos.
        getLocation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_house_problem_detail;
    }

    private void setProblemDetail() {
        // Returns without drawing anything if the detail has not arrived.
        if (mCheckProblemBean == null) return;
        tvRoomId.setText(mCheckProblemBean.houseFullName);
        tvRoomPart.setText(mCheckProblemBean.housePositionName);
        tvProblemState.setText(mCheckProblemBean.problemStateName2);
        // The state text and its color both come from problemState2, while setHouseImage colors
        // the mark from problemState.
        tvProblemState.setTextColor(CheckProblemType.parseColorByProblemState(mCheckProblemBean.problemState2));
        tvProblemTarget.setText(mCheckProblemBean.targetName);
        tvProblemAttention.setText(mCheckProblemBean.standardProblemContent);
        tvProblemNature.setText(mCheckProblemBean.standardProblemLevel);
        tvProblemCode.setText(mCheckProblemBean.standardProblemCode);
        tvProblemType.setText(mCheckProblemBean.standardProblemType);
        tvDescription.setText(mCheckProblemBean.checkMemo);
        tvCheckUser.setText(mCheckProblemBean.checkUsername);
        tvCheckTime.setText(mCheckProblemBean.checkTime);
        tvMatterSource.setText(mCheckProblemBean.checkStageName);
        tvResponseDepartment.setText(mCheckProblemBean.mendUnitName);
        // 问题图片
        if (mCheckProblemBean.fileList != null) {
            // Builds the problem's photo wall from the URL of each attached file. With no file
            // list, the wall gets no adapter.
            List<String> photos = new ArrayList<>();
            for (FileResultBean bean : mCheckProblemBean.fileList) {
                photos.add(bean.fileUrl);
            }
            gvProblemPhotoWall.setAdapter(new NinePhotoLayoutAdapter(mContext, photos));
        }

        if (mCheckProblemBean.checkresultProcessList != null) {
            // Renders one row per history record, with labels chosen by the record's process type.
            listView.setAdapter(new SimpleListAdapter<CheckProblemProgressBean>(mContext, mCheckProblemBean.checkresultProcessList, R.layout.adapter_check_house_problem_detail) {
                @Override
                public void convert(ViewHolder holder, CheckProblemProgressBean checkProblemProgressBean, int position) {
                    XTextView tvProcessUser = holder.getView(R.id.tv_process_user);
                    XTextView tvProcessTime = holder.getView(R.id.tv_process_time);
                    XTextView tvProcessResult = holder.getView(R.id.tv_process_result);
                    XTextView tvProcessMemo = holder.getView(R.id.tv_process_describe);
                    GridView gvPhotoWall = holder.getView(R.id.gv_photo_wall);
                    // Hidden first so that only the RECHECK and SAMPLING branches show the result
                    // row.
                    tvProcessResult.setVisibility(View.GONE);
                    // Maps processType through ProcessType.parseType. For a type that matches no
                    // case, the row keeps the layout's default labels and just shows the user,
                    // time and memo.
                    switch (ProcessType.parseType(checkProblemProgressBean.processType)) {
                        case RECTIFY: // 1-整改;2-销项
                            tvProcessUser.setTagText("整改人");
                            tvProcessTime.setTagText("整改时间");
                            tvProcessMemo.setTagText("整改描述");
                            break;
                        case RECHECK:
                            tvProcessUser.setTagText("销项人");
                            tvProcessTime.setTagText("销项时间");
                            tvProcessMemo.setTagText("销项描述");
                            tvProcessResult.setVisibility(View.VISIBLE);
                            tvProcessResult.setTagText("销项结果");
                            // Only a result of 1 reads as passed; 2 or any other value reads as
                            // not passed.
                            tvProcessResult.setText(checkProblemProgressBean.processResult == 1 ? "通过" : "不通过");
                            break;
                        case SAMPLING:
                            tvProcessUser.setTagText("抽检人");
                            tvProcessTime.setTagText("抽检时间");
                            tvProcessMemo.setTagText("抽检描述");
                            tvProcessResult.setVisibility(View.VISIBLE);
                            tvProcessResult.setTagText("抽检结果");
                            tvProcessResult.setText(checkProblemProgressBean.processResult == 1 ? "通过" : "不通过");
                            break;
                        case ROLLBACK:
                            tvProcessUser.setTagText("整改人");
                            tvProcessTime.setTagText("退单时间");
                            tvProcessMemo.setTagText("退单描述");
                            break;
                        default:
                            break;
                    }
                    tvProcessUser.setText(checkProblemProgressBean.processUsername);
                    tvProcessTime.setText(checkProblemProgressBean.processTime);
                    tvProcessMemo.setText(checkProblemProgressBean.processMemo);
                    // Hidden until one of the two photo sources below has entries. Records added
                    // offline (isNewAdd == 1) keep their file names joined by "§", as the submit
                    // methods build them. When a record also has a server fileList, that adapter
                    // is set last and replaces the first.
                    gvPhotoWall.setVisibility(View.GONE);
                    if (checkProblemProgressBean.isNewAdd == 1 && !TextUtils.isEmpty(checkProblemProgressBean.processFileid)) {
                        gvPhotoWall.setVisibility(View.VISIBLE);
                        List<String> photos = new ArrayList<>();
                        String[] split = checkProblemProgressBean.processFileid.split("§");
                        for (String s : split) {
                            photos.add(s);
                        }
                        gvPhotoWall.setAdapter(new NinePhotoLayoutAdapter(mContext, photos));
                    }

                    if (checkProblemProgressBean.fileList != null && !checkProblemProgressBean.fileList.isEmpty()) {
                        gvPhotoWall.setVisibility(View.VISIBLE);
                        List<String> photos = new ArrayList<>();
                        for (FileResultBean bean : checkProblemProgressBean.fileList) {
                            photos.add(bean.fileUrl);
                        }
                        gvPhotoWall.setAdapter(new NinePhotoLayoutAdapter(mContext, photos));
                    }
                }
            });
        }
        // Both calls read mCheckProblemBean, so they run only after the detail was stored.
        initProgress();
        setHouseImage();
    }

    private void setHouseImage() {
        // The image view stays hidden unless the stream below emits a URL.
        ivHouseModel.setVisibility(View.GONE);
        // Runs on an io thread. In offline mode with a positive layoutimgId, it replaces
        // layoutImgUrl on the bean with the locally cached path from CheckHouseDb. It emits the
        // URL only when that URL is non-empty; otherwise it only completes and accept never runs.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // 先重置下图片地址
                if (LocalManager.getInstance().isCheckHouseOffline() && mCheckProblemBean.layoutimgId > 0) {
                    FileImageBean localImage = CheckHouseDb.getInstance().getLocalImageByFileId(mCheckProblemBean.layoutimgId);
                    if (localImage != null) {
                        LogUtil.d("----->" + localImage.toString());
                        mCheckProblemBean.layoutImgUrl = localImage.localPath;
                    }
                }
                if (!TextUtils.isEmpty(mCheckProblemBean.layoutImgUrl)) {
                    emitter.onNext(mCheckProblemBean.layoutImgUrl);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                // Runs on the main thread. It loads the plan with disk caching, sets the mark
                // width to 10dp in pixels, and places one mark at xnumber/ynumber colored by
                // problemState.
                ivHouseModel.setVisibility(View.VISIBLE);
                ImageLoader.with(mContext).url(s).diskCache().into(ivHouseModel).request();
                ivHouseModel.setMarkWidth(DensityUtil.dp2px(mContext, 10.0F));
                PointF point = new PointF((float) mCheckProblemBean.xnumber, (float) mCheckProblemBean.ynumber);
                ivHouseModel.addMarkList(new MarkBean(point, CheckProblemType.parseColorByProblemState(mCheckProblemBean.problemState)));
            }
        });
    }

    /**
     * Chooses the editable controls for the current state. The first three branches return early
     * in a random-check session, so such a session can act only on ALREADY_PASS.
     */
    private void initProgress() {
        CheckProblemType type = CheckProblemType.parseTypeByProblemState(mCheckProblemBean.problemState);
        switch (type) {
            case ALREADY_DISPATCH:
                // 抽查状态不可编辑
                if (LocalManager.getInstance().getIsRandomCheck()) return;
                // 处理人显示整改
                if (mCheckProblemBean.mendUserid == LocalManager.getInstance().getCheckHouseUserId()) {
                    // The title's right text switches between rectify and rollback modes. It
                    // starts empty here because setProcess(RECTIFICATION) below sets its label.
                    titleView.setRightText("").setRightTextClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Toggles the mode: from ROLLBACK back to RECTIFICATION, otherwise to
                            // ROLLBACK.
                            setProcess(mCurrProcess == ROLLBACK ? RECTIFICATION : ROLLBACK);
                        }
                    });
                    llProcess.setVisibility(View.VISIBLE);
                    tvSubmit.setVisibility(View.VISIBLE);
                    // Sets the default mode and labels before the photo picker is built with the
                    // mark name.
                    setProcess(RECTIFICATION);
                    mMarkName = "整改";
                    initPhotoPicker();

                    // Heading for the process section, followed by the name of the expected
                    // recheck user in parentheses.
                    StringBuffer name = new StringBuffer();
                    name.append("处理操作    ").append("(预计销项人: ").append(mCheckProblemBean.expectCheckUsername).append(" )");
                    tvProcessTitle.setText(name.toString());
                }
                break;
            case ALREADY_ROLLBACK:
                // 抽查状态不可编辑
                if (LocalManager.getInstance().getIsRandomCheck()) return;
                // 检查人显示重新分派
                if (mCheckProblemBean.checkUserid == LocalManager.getInstance().getCheckHouseUserId()) {
                    tvSubmit.setVisibility(View.VISIBLE);
                    tvSubmit.setText("重新分派");
                }
                break;
            case ALREADY_REPAIR:
                // 抽查状态不可编辑
                if (LocalManager.getInstance().getIsRandomCheck()) return;
                // 销项人显示销项
                if (mCheckProblemBean.recheckUserid == LocalManager.getInstance().getCheckHouseUserId()) {
                    llProcess.setVisibility(View.VISIBLE);
                    tvSubmit.setVisibility(View.VISIBLE);
                    tvSubmit.setText("完成销项");
                    etProcess.setHint("请输入问题销项情况");
                    cbResult.setChecked(false);
                    tvSubmit.setText("销项通过");
                    tvSubmitCancel.setText("销项不通过");
                    tvSubmitCancel.setVisibility(View.VISIBLE);
                    mMarkName = "销项";
                    initPhotoPicker();
                }
                break;
            case ALREADY_PASS:
                // 抽检通过后不再操作
                if (mCheckProblemBean.randomCheckResult == 1) return;
                // 抽检人显示可抽检
                if (LocalManager.getInstance().getIsRandomCheck()) {
                    tvSubmit.setText("抽检");
                    tvSubmit.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The callback stops the client after the first location result and stores the address only
     * when there is no error and the address is non-empty. It leaves Addr unchanged otherwise.
     */
    private void getLocation() {
        mApplication = (GlobalApplication) getApplication();
        mLocationClient = mApplication.getLocationClient();
        mApplication.setMyLocationListenerCallBack((bdLocation, s, s1, error) -> {
            mLocationClient.stop();
            if (TextUtils.isEmpty(error) && !TextUtils.isEmpty(bdLocation.getAddrStr())) {
                LogUtil.e(bdLocation.getAddrStr());
                locationE.Addr = bdLocation.getAddrStr();
            }
        });
        mLocationClient.start();
    }

    /**
     * Caps the picker at 9 photos and stamps them with mMarkName and the stored user name. It must
     * run before any submit path reads mPhotoAdapter.
     */
    private void initPhotoPicker() {
        mPhotoAdapter = new GridImageAdapter(mContext);
        mPhotoAdapter.setMaxCount(9);
        locationE.functionName = mMarkName;
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();
        photoPicker.setMeidaAdapter(this, true, false, false, false, mPhotoAdapter.getMaxCount(), mPhotoAdapter, 1, locationE, true);
    }


    @Override
    protected void onDestroy() {
        // mApplication and mLocationClient were set in getLocation, which initView calls, so both
        // are available here.
        mApplication.stopLocation(mLocationClient);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The re-dispatched problem was sent: the list that opened this screen reloads.
        if (requestCode == RESULT_DISPATCH_AGAIN) {
            if (resultCode == RESULT_OK) onProcessSuccess();
            return;
        }
        // Results without an Intent are ignored. Every other result goes to the photo picker.
        if (data != null) {
            photoPicker.getMeidaPath(requestCode, resultCode, data);
        }

    }

    @Override
    protected void initData() {
        // -1 is the default from initView, meaning the launching Intent carried no problem id.
        if (mCheckProblemId == -1) {
            ToastUtil.show("获取问题信息的ID无效");
            AppManager.getInstance().detachLastActivity();
            return;
        }
        // The loading indicator closes in onGetProblemDetailSuccess.
        showLoading();
        mPresenter.loadProblemDetail(mCheckProblemId);
    }

    @OnClick({R.id.tv_submit, R.id.tv_submit_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                CheckProblemType type = CheckProblemType.parseTypeByProblemState(mCheckProblemBean.problemState);
                if (type == CheckProblemType.ALREADY_REPAIR) {
                    cbResult.setChecked(true);
                }
                break;
            case R.id.tv_submit_cancel:
                CheckProblemType cancelType = CheckProblemType.parseTypeByProblemState(mCheckProblemBean.problemState);
                if (cancelType == CheckProblemType.ALREADY_REPAIR) {
                    cbResult.setChecked(false);
                }
                break;
        }
        parseProcess(false);
    }

    /**
     * Routes a submit to the action for the problem's current state. ALREADY_PASS is handled only
     * in a random-check session.
     */
    private void parseProcess(boolean isRandomCheck) {
        CheckProblemType type = CheckProblemType.parseTypeByProblemState(mCheckProblemBean.problemState);
        switch (type) {
            case ALREADY_DISPATCH:
                processProblemCheckValue();
                break;
            case ALREADY_ROLLBACK:
                dispatchAgain();
                break;
            case ALREADY_REPAIR:
                recheck();
                break;
            case ALREADY_PASS:
                // 抽查状态才处理
                if (LocalManager.getInstance().getIsRandomCheck()) {
                    // The button label separates the first tap, which opens the form, from the
                    // second, which submits, because setRandomCheck relabels the button.
                    if (tvSubmit.getText().toString().trim().equals("抽检")) {
                        setRandomCheck();
                        break;
                    }
                    randomCheck();
                }
                break;
            default:
                break;
        }
    }

    private void setRandomCheck() {
        // Flips the form open or closed on each call.
        isRandomCheck ^= true;
        // Builds the photo picker only the first time, when no earlier branch has set a mark name.
        if (TextUtils.isEmpty(mMarkName)) {
            mMarkName = "抽查";
            initPhotoPicker();
        }
        llProcess.setVisibility(isRandomCheck ? View.VISIBLE : View.GONE);
        tvSubmit.setVisibility(isRandomCheck ? View.VISIBLE : View.GONE);
        rlRecheckResult.setVisibility(isRandomCheck ? View.VISIBLE : View.GONE);
        // Each time the form toggles, the result checkbox resets to fail and the button is
        // relabelled for submitting.
        cbResult.setChecked(false);
        etProcess.setHint("请输入问题抽检情况");
        tvSubmit.setText("完成抽检");
    }

    private void randomCheck() {
        // A random check needs a memo. If it is empty, the field's hint is shown as the message
        // and nothing is sent.
        String s = etProcess.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            ToastUtil.show(etProcess.getHint().toString());
            return;
        }
        DialogManager.getInstance().showConfirmNoTitleDialog(mContext, "是否确认抽检", (dialog, positiveButton) -> {
            dialog.dismiss();
            executeRandomCheck(s);
        });
    }

    /**
     * Offline mode saves a local record with process type 3 and result 1 or 2, and passes status 7
     * when passed or 4 otherwise, with the final flag true. Online mode uploads first, then calls
     * randomCheckProblem.
     */
    private void executeRandomCheck(final String s) {
        if (LocalManager.getInstance().isCheckHouseOffline()) {
            CheckProblemProgressBean bean = new CheckProblemProgressBean();
            bean.id = mCheckProblemBean.id;
            bean.isNewAdd = 1;
            bean.checkresultId = mCheckProblemBean.id;
            bean.batchId = mCheckProblemBean.batchId;
            bean.processMemo = TextUtils.isEmpty(s) ? "" : s;
            bean.processResult = cbResult.isChecked() ? 1 : 2;
            bean.processType = 3;
            bean.processTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            bean.processUserid = (int) LocalManager.getInstance().getCheckHouseUserId();
            bean.processUsername = LocalManager.getInstance().getCheckHouseUserName();
            // Joins file names with "§" and drops the trailing separator. For example, a.jpg and
            // b.jpg become "a.jpg§b.jpg", which the history rows split back apart.
            StringBuffer fileStr = new StringBuffer();
            if (!mPhotoAdapter.getFileNames().isEmpty()) {
                for (String fileName : mPhotoAdapter.getFileNames()) {
                    fileStr.append(fileName).append("§");
                }
                if (fileStr.length() > 0) {
                    fileStr.delete(fileStr.length() - 1, fileStr.length());
                }
            }
            bean.processFileid = fileStr.toString();
            showLoading();
            mPresenter.processOfflineProblem(bean, cbResult.isChecked() ? 7 : 4, mCheckProblemBean.houseId, true);
            return;
        }
        // Uploads any picked photos and emits their file-id string, or emits an empty string when
        // there are none. An upload failure closes loading and shows the error message in a
        // dialog.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                // 1. 上传文件
                if (!mPhotoAdapter.getFileNames().isEmpty()) {
                    showLoading("上传附件...");
                    mUploadPresenter2.uploadFile(mPhotoAdapter.getFileNames(), new CheckHouseUploadContract.OnUploadResultListener() {
                        @Override
                        public void onSuccess(List<FileResultBean> result) {
                            LogUtil.d("销项附件上传成功, " + result.toString());
                            String fileIds = CheckHouseUploadPresenter2.parseFileResult(result);
                            emitter.onNext(fileIds);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            emitter.onError(throwable);
                        }
                    });
                } else {
                    emitter.onNext("");
                }
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String fileIds) {
                // 2. 调接口执行
                showLoading();
                mPresenter.randomCheckProblem(mCheckProblemBean.id, s, fileIds, cbResult.isChecked() ? 1 : 2);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                closeLoading();
                DialogManager.getInstance().showConfirmNoTitleDialog(mContext, throwable.getMessage(), "", "确定",
                        (dialog, positiveButton) -> dialog.dismiss());
            }
        });
    }

    private void recheck() {
        // Unlike the other actions, a recheck does not require a memo. The confirm dialog appends
        // pass or fail from cbResult.
        final String s = etProcess.getText().toString().trim();
        DialogManager.getInstance().showConfirmNoTitleDialog(mContext, "是否确认销项" + (cbResult.isChecked() ? "通过?" : "不通过?"), (dialog, positiveButton) -> {
            dialog.dismiss();
            executeRecheck(s);
        });
    }

    /**
     * Offline mode records process type 2 and passes status 5 on pass or 4 on fail, with the final
     * flag false. Online mode calls recheckProblem with result 1 or 2 after uploading.
     */
    private void executeRecheck(final String s) {
        if (LocalManager.getInstance().isCheckHouseOffline()) {
            CheckProblemProgressBean bean = new CheckProblemProgressBean();
            bean.id = mCheckProblemBean.id;
            bean.isNewAdd = 1;
            bean.checkresultId = mCheckProblemBean.id;
            bean.batchId = mCheckProblemBean.batchId;
            bean.processMemo = TextUtils.isEmpty(s) ? "" : s;
            bean.processResult = cbResult.isChecked() ? 1 : 2;
            bean.processType = 2;
            bean.processTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            bean.processUserid = (int) LocalManager.getInstance().getCheckHouseUserId();
            bean.processUsername = LocalManager.getInstance().getCheckHouseUserName();
            StringBuffer fileStr = new StringBuffer();
            if (!mPhotoAdapter.getFileNames().isEmpty()) {
                for (String fileName : mPhotoAdapter.getFileNames()) {
                    fileStr.append(fileName).append("§");
                }
                if (fileStr.length() > 0) {
                    fileStr.delete(fileStr.length() - 1, fileStr.length());
                }
            }
            bean.processFileid = fileStr.toString();
            showLoading();
            mPresenter.processOfflineProblem(bean, cbResult.isChecked() ? 5 : 4, mCheckProblemBean.houseId, false);
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                // 1. 上传文件
                if (!mPhotoAdapter.getFileNames().isEmpty()) {
                    showLoading("上传附件...");
                    mUploadPresenter2.uploadFile(mPhotoAdapter.getFileNames(), new CheckHouseUploadContract.OnUploadResultListener() {
                        @Override
                        public void onSuccess(List<FileResultBean> result) {
                            String fileIds = CheckHouseUploadPresenter2.parseFileResult(result);
                            emitter.onNext(fileIds);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            emitter.onError(throwable);
                        }
                    });
                } else {
                    emitter.onNext("");
                }
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String fileIds) {
                // 2. 调接口执行
                showLoading();
                mPresenter.recheckProblem(mCheckProblemBean.id, s, fileIds, cbResult.isChecked() ? 1 : 2);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                closeLoading();
                DialogManager.getInstance().showConfirmNoTitleDialog(mContext, throwable.getMessage(), "", "确定",
                        (dialog, positiveButton) -> dialog.dismiss());
            }
        });

    }

    /**
     * Copies every extra from the launching Intent, then adds the stage and the whole problem
     * bean. The RESULT_DISPATCH_AGAIN result is handled in onActivityResult.
     */
    private void dispatchAgain() {
        Intent intent = new Intent(mContext, CheckHouseNewProblemActivity.class);
        // the room, its problems and the batch the room's problem list opened this screen with
        intent.putExtras(getIntent());
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_CHECK_STAGE, mCheckStage);
        bundle.putSerializable("extra_problem_bean", mCheckProblemBean);
        intent.putExtras(bundle);
        // Starts the new-problem screen pre-filled with this problem and stage, for its room.
        startActivityForResult(intent, RESULT_DISPATCH_AGAIN);
    }

    /**
     * Switches the memo hint, the submit label and the title's toggle label to match the mode. Any
     * other value only updates mCurrProcess.
     */
    private void setProcess(Integer process) {
        mCurrProcess = process;
        if (mCurrProcess == RECTIFICATION) {
            etProcess.setHint("请输入问题整改情况");
            tvSubmit.setText("完成修复");
            titleView.setRightText("退单");
        } else if (mCurrProcess == ROLLBACK) {
            etProcess.setHint("请输入问题退单理由");
            tvSubmit.setText("退单");
            titleView.setRightText("取消退单");
        }
    }

    /**
     * 上传图片之前去校验条件
     */
    private void processProblemCheckValue() {
        // Requires a memo. If it is empty, the hint is shown and nothing is sent; otherwise the
        // user confirms with text for the current mode.
        final String s = etProcess.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            ToastUtil.show(etProcess.getHint().toString().trim());
            return;
        }
        String alertStr = mCurrProcess == RECTIFICATION ? "确认完成修复?" : "确认退单?";
        DialogManager.getInstance().showConfirmNoTitleDialog(mContext, alertStr, (dialog, positiveButton) -> {
            dialog.dismiss();
            processProblem(s);
        });
    }

    /**
     * In offline mode the record's processResult is mCurrProcess (1 or 2), its type is 1 for
     * rectification or 4 for rollback, and the status passed is always 4.
     */
    private void processProblem(final String s) {
        if (LocalManager.getInstance().isCheckHouseOffline()) {
            CheckProblemProgressBean bean = new CheckProblemProgressBean();
            bean.id = mCheckProblemBean.id;
            bean.isNewAdd = 1;
            bean.checkresultId = mCheckProblemBean.id;
            bean.batchId = mCheckProblemBean.batchId;
            bean.processMemo = s;
            bean.processResult = mCurrProcess;
            bean.processType = mCurrProcess == RECTIFICATION ? 1 : 4;
            bean.processTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            bean.processUserid = (int) LocalManager.getInstance().getCheckHouseUserId();
            bean.processUsername = LocalManager.getInstance().getCheckHouseUserName();
            StringBuffer fileStr = new StringBuffer();
            // Same "§" joining as in the other offline records, so the history list can show these
            // photos before they are synced.
            if (!mPhotoAdapter.getFileNames().isEmpty()) {
                for (String fileName : mPhotoAdapter.getFileNames()) {
                    fileStr.append(fileName).append("§");
                }
                if (fileStr.length() > 0) {
                    fileStr.delete(fileStr.length() - 1, fileStr.length());
                }
            }
            bean.processFileid = fileStr.toString();
            showLoading();
            mPresenter.processOfflineProblem(bean, 4, mCheckProblemBean.houseId, false);
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                // 1. 上传文件
                if (!mPhotoAdapter.getFileNames().isEmpty()) {
                    showLoading("上传附件...");
                    mUploadPresenter2.uploadFile(mPhotoAdapter.getFileNames(), new CheckHouseUploadContract.OnUploadResultListener() {
                        @Override
                        public void onSuccess(List<FileResultBean> result) {
                            LogUtil.d("上传成功, " + result.toString());
                            String fileIds = CheckHouseUploadPresenter2.parseFileResult(result);
                            emitter.onNext(fileIds);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            emitter.onError(throwable);
                        }
                    });
                } else {
                    emitter.onNext("");
                }
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String fileIds) {
                // 2. 调接口执行
                showLoading();
                mPresenter.processProblem(mCheckProblemBean.id, s, fileIds, mCurrProcess);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                closeLoading();
                DialogManager.getInstance().showConfirmNoTitleDialog(mContext, throwable.getMessage(), "", "确定",
                        (dialog, positiveButton) -> dialog.dismiss());
            }
        });
    }

    @Override
    public void onGetProblemDetailSuccess(CheckProblemBean bean) {
        closeLoading();
        this.mCheckProblemBean = bean;
        setProblemDetail();
    }

    @Override
    public void onProcessSuccess() {
        ToastUtil.show("处理成功");
        setResult(RESULT_OK);
        AppManager.getInstance().detachLastActivity();
    }
}
