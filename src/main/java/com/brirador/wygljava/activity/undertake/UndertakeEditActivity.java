/*
 * Edits the result of one inspection item and returns it to the caller. The item detail, its list
 * position and a rule string arrive in the launching intent; initData loads them into the views,
 * the stored photos and the saved problem addresses, and initListener wires the pass/not-pass
 * choice, score buttons, photos and save actions. Choosing pass shows a remark and a photo grid,
 * and choosing not pass shows a list of problem addresses edited through
 * UndertakeAddProblemActivity. Store and Save write through UndertakeSql on an RxJava io thread
 * and report back on the main thread; Save also validates first and returns the updated detail
 * with its position.
 */
package com.brirador.wygljava.activity.undertake;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.delegate.globle.AppManager;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.undertake.bean.UndertakeProblemAddressBean;
import com.brirador.wygljava.activity.undertake.bean.UndertakeSql;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;
import com.brirador.wygljava.views.basic_views.PreImeEditText;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 承接查验 添加问题点
 */
public class UndertakeEditActivity extends BaseActivity {

    /**
     * Request code for UndertakeAddProblemActivity; onActivityResult only merges an address back
     * when both this code and RESULT_OK match.
     */
    private static final int RESULT_ADD_PROBLEM_SUCCESS = 1001;
    private LinearLayout llProblemDescribe;
    private ListView listView;
    private TextView tvProblemAddress;
    private TextView tvAddProblem, tvCheckStandard;
    private LinearLayout llRectifyAdvice;
    private RadioButton rbProblemItem;//问题项
    private RadioGroup rgAction;
    View rgDivider1, rgDivider2, rgDivider3;
    private LinearLayout llBottomMenu;
    ImageButton imgDown;
    MediaTakerGridView gvPhotos;

    LinearLayout lnlTopBack;
    LinearLayout lnlTopTitle;
    LinearLayout lnlNumber, lnlReviseLimit;
    private RadioButton rbPass, rbNotPass, rbNotCover;
    LinearLayout lnlScore;
    TextView txvMaxScore, txvScoreBig, txvScoreSmall;
    PreImeEditText txtScoreCount;

    TextView txvTitle, txvTag, txvRemark;
    RelativeLayout rllTag;
    private LocationClient mLocationClient;
    private Button btnSave, btnStore;
    EditText etRemark;
    EditText txtReviseRequirement;

    private TextView tv_date;
    /**
     * Row index received under "Position"; it is not used here except to be sent back under
     * EXTRA_POSITION after a successful save.
     */
    private int position;
    /**
     * When true, every edit of the score text can switch the choice between pass and not pass (see
     * setIsPassByScore).
     */
    private boolean isAutoPassByScore;
    private GridImageAdapter mPhotoAdapter;
    private FileTask fileTask;
    private B_Photo_Sql mPhotoDb;
    /**
     * String of '0'/'1' flags read with getScheduleRuleByIndex: index 0 set to '1' makes a pass
     * remark mandatory, and index 1 set to '1' makes at least one attachment mandatory.
     */
    private String mScheduleRule = "";
    private String dateFormat = "yyyy-MM-dd";
    private Calendar cal;
    /**
     * These keys equal the literals that initData reads ("QualityRecordDetail", "Position"), so a
     * change to one must be matched in the other.
     */
    public static final String EXTRA_DETAIL = "QualityRecordDetail";
    public static final String EXTRA_POSITION = "Position";
    /**
     * Replaced in initData by the intent extra, so the empty instance here only exists until then.
     */
    private QualityRecordDetailE mItemDetail = new QualityRecordDetailE();

    TextView tvStandard;
    private AlertDialog titleDialog;
    /**
     * Photo kind used for every photo query, save, delete and download on this screen, so this
     * item's files stay grouped together.
     */
    short FILE_KIND = 8001;
    private String DepartmentName;//项目名称

    /**
     * Watermark data handed to the photo grid; Addr is filled in later by the location callback.
     */
    private LocationE locationE = new LocationE();
    private UndertakeSql mUndertakeSql;
    /**
     * Lowest passing score, ItemScore times PassScoreRate, set in initData; for example 10 × 0.6
     * gives 6. A value of 0 turns off the clamping in the score buttons.
     */
    float passScore;

    /**
     * Problem addresses shown for a not-pass result: loaded from the database in initData, added
     * or replaced through onActivityResult, removed by a row's remove icon, and passed to
     * storeUndertakeNotPass.
     */
    List<UndertakeProblemAddressBean> mAddressList = new ArrayList<>();
    SimpleListAdapter<UndertakeProblemAddressBean> mAddressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views are bound before initData writes to them, and mUndertakeSql is
        // created before initData queries it.
        setContentView(R.layout.activity_undertake_edit);
        setStatusBar(getResources().getColor(R.color.main_color), true);

        mPhotoDb = new B_Photo_Sql(this);
        // App setting 22 equal to 1 turns on automatic pass/not-pass by score.
        isAutoPassByScore = LocalStoreSingleton.getInstance().getAppSettingByIndex(22) == 1;

        mUndertakeSql = new UndertakeSql(mContext);

        initView();

        //承接查验不再展示问题项
        rbProblemItem.setVisibility(View.GONE);
        // Hides the problem-item choice and its divider, so only pass and not pass remain
        // selectable.
        rgDivider2.setVisibility(View.GONE);

        // initData runs before initListener, so its setChecked and setCheckScore calls do not fire
        // the radio listener or the score watcher and leave the loaded flags and score untouched.
        initData();
        getLocation();
        initListener();

        //承接地址
        initProblemAddress();

        //改变选中状态
        if (mItemDetail.IsChecked == 1) {
            // RadioGroup.check does nothing when the id is already checked, so for items restored
            // by initData this is usually a no-op. For unchecked items the group was cleared, so
            // checking pass here fires the listener: IsPass becomes 1, ReviseLimit becomes null
            // and the score field is reset to ItemScore.
            rgAction.check((mItemDetail.IsPass == 1 ? rbPass : rbNotPass).getId());//上一次选择的状态
        } else {
            rgAction.check(rbPass.getId());//默认通过
        }

        // Runs last, so it overrides the grid visibility chosen by initFileView and
        // setViewStateChanged; photos are shown only for pass.
        gvPhotos.setVisibility(rgAction.getCheckedRadioButtonId() == rbPass.getId() ? View.VISIBLE : View.GONE);
    }

    /**
     * 根据上传状态设置只读
     */
    private void setReadOnly() {
        if (mItemDetail.IsUpload != 3)  //已上传的才是只读
            return;

        rbPass.setClickable(false);
        rbNotPass.setClickable(false);

        tvAddProblem.setVisibility(View.GONE);

        llBottomMenu.setVisibility(View.GONE);

        UIUtil.setEdit2ReadOnly(etRemark, true);
    }

    /**
     * 初始化承接地址
     */
    private void initProblemAddress() {
        // Each row shows the address's CheckPosition; the remove icon appears only when
        // uploadStatus is 0, and removing a row changes only the in-memory list.
        mAddressAdapter = new SimpleListAdapter<UndertakeProblemAddressBean>(mContext, mAddressList, R.layout.adapter_undertake_problem_address) {

            @Override
            public void convert(ViewHolder helper, UndertakeProblemAddressBean item, int position) {
                helper.setText(R.id.tv_name, item.CheckPosition);
                helper.setVisible(R.id.iv_remove, item.uploadStatus == 0 ? View.VISIBLE : View.GONE);
                helper.getView(R.id.iv_remove).setOnClickListener(v -> {
                    mAddressList.remove(item);
                    mAddressAdapter.notifyDataSetChanged();
                });
            }
        };
        listView.setAdapter(mAddressAdapter);
        // Tapping a row reopens the address in the add-problem screen with its index, so the
        // returned copy replaces it in place.
        listView.setOnItemClickListener((parent, view, position, id) -> addAddress(mAddressList.get(position), position));
    }

    /**
     * 根据字符串序列index 获取对应位置的规则值
     */
    private String getScheduleRuleByIndex(int index) {
        // Returns the rule character at index as a one-character string. An index past the end
        // throws and falls back to "0", which means the rule is off; for example, rule "1011"
        // gives "1" at index 0 and "0" at index 1.
        String select;
        try {
            select = mScheduleRule.charAt(index) + "";
        } catch (Exception e) {
            e.printStackTrace();
            select = "0";
        }
        return select;
    }

    /**
     * 添加问题项
     */
    private void addAddress(UndertakeProblemAddressBean item, int position) {
        // The position travels out and back as "extra_position" (-1 for a new address), and the
        // address as "extra_problem"; onActivityResult reads both keys back.
        Intent intent = new Intent(mContext, UndertakeAddProblemActivity.class);
        intent.putExtra("extra_position", position);
        intent.putExtra("extra_schedule_rule", mScheduleRule);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_DETAIL, mItemDetail);
        bundle.putSerializable("extra_problem", item);
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_ADD_PROBLEM_SUCCESS);
    }

    private void initListener() {
        // A new empty address with position -1 is appended to the list when it comes back.
        tvAddProblem.setOnClickListener(v -> addAddress(new UndertakeProblemAddressBean(), -1));

        //选择评定
        rgAction.setOnCheckedChangeListener((group, checkedId) -> {
            // The remark label is reset to the problem wording first, and only the pass branch
            // below switches it back.
            setRemarkText(false);

            //选择问题项时将问题项赋值为合格项
            if (checkedId == rbProblemItem.getId()) {
                // Problem item: involved, not doubtful, counted as pass, and no deadline.
                mItemDetail.IsInvolve = 1;
                mItemDetail.IsDoubt = 0;
                mItemDetail.IsPass = 1;
                mItemDetail.ReviseLimit = null;//清空整改限期
            } else {
                mItemDetail.IsInvolve = 0;
                if (checkedId == rbNotCover.getId()) {
                    // Not covered: doubtful, with IsPass set to 2.
                    mItemDetail.IsDoubt = 1;
                    mItemDetail.IsPass = 2;

                } else {
                    mItemDetail.IsDoubt = 0;
                    if (checkedId == rbNotPass.getId()) {
                        mItemDetail.IsPass = 0;

                        // Not pass gets a deadline of the current time, formatted by DataUtils;
                        // the date text itself is not updated here.
                        mItemDetail.ReviseLimit =DataUtils.getNowToFormatNormal();

                    } else {
                        mItemDetail.ReviseLimit = null;

                        setRemarkText(true);
                        mItemDetail.IsPass = 1;
                    }
                }
            }
            // Refreshes the tag and the visible sections for the new choice. Next, the score is
            // reset to ItemScore for pass or problem item and to 0 for not pass or not covered.
            // Writing that value fires the score watcher, whose automatic rule agrees with the
            // choice (0 < ItemScore keeps not pass; ItemScore keeps pass).
            setViewStateChanged(false);

            //由分数自动切换的选中状态不重设分数
            if ("DisableAutoFormatScore".equals((findViewById(checkedId)).getTag())) {
                (findViewById(checkedId)).setTag(null);
                // The tag set by setIsPassByScore is consumed and cleared just above, so only that
                // one automatic switch skips the reset and the score keeps its typed value.
                return;
            }

            //重新设定合格分
            setCheckScore(checkedId != rbNotPass.getId() && checkedId != rbNotCover.getId() ? mItemDetail.ItemScore : 0);
        });

        //返回上级
        lnlTopBack.setOnClickListener(v -> finish());

        //查看更多
        lnlTopTitle.setOnClickListener(v ->
                ShowContent("承接查验", mItemDetail.CheckMethod != null && !mItemDetail.CheckMethod.isEmpty() ? mItemDetail.CheckMethod : mItemDetail.ItemName));

        //分数减小
        txvScoreSmall.setOnClickListener(v -> {
            // Nothing happens at 0. For a pass with a pass line the score stops at passScore: with
            // passScore 6, a score of 6.5 goes to 6 instead of 5.5.
            if (mItemDetail.CheckScore > 0.0f) {
                //不允许给小，比如合格给小砍到不合格
                if (mItemDetail.IsPass == 1 && passScore != 0.0f) {
                    mItemDetail.CheckScore = mItemDetail.CheckScore - 1.0f <= passScore ? passScore : mItemDetail.CheckScore - 1.0f;
                } else {
                    mItemDetail.CheckScore = mItemDetail.CheckScore - 1.0f;
                }

                setCheckScore(mItemDetail.CheckScore);
            }
        });

        //分数增加
        txvScoreBig.setOnClickListener(v -> {

            //不允许给大，比如不合格给大给到合格
            if (mItemDetail.IsPass == 0 && passScore != 0.0f) {
                // A not-pass score stays just under the pass line: with passScore 6, a score of
                // 5.5 goes to 5.99. Otherwise the score is capped at full marks: with ItemScore
                // 10, a score of 9.5 goes to 10.
                mItemDetail.CheckScore = mItemDetail.CheckScore + 1.0f >= passScore ? passScore - 0.01f : mItemDetail.CheckScore + 1.0f;
            } else {
                //不允许给超总分
                mItemDetail.CheckScore = mItemDetail.CheckScore + 1.0f >= mItemDetail.ItemScore ? mItemDetail.ItemScore : mItemDetail.CheckScore + 1.0f;
            }

            setCheckScore(mItemDetail.CheckScore);
        });

        //分数输入失去焦点时触发
        txtScoreCount.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // Rewrites the field from the parsed CheckScore in rounded form, so text that
                // failed to parse is shown as 0 once focus leaves.
                setCheckScore(mItemDetail.CheckScore);
            }
        });

        //评分text录入时改变
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every edit, including programmatic setCheckScore calls; empty or
                // unparseable text counts as 0, and the new score may flip pass/not pass.
                String strValue = txtScoreCount.getText().toString();
                try {
                    mItemDetail.CheckScore = Float.valueOf(strValue);
                } catch (Exception e) {
                    mItemDetail.CheckScore = 0;
                }

                setIsPassByScore(mItemDetail.CheckScore, mItemDetail.ItemScore);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        txtScoreCount.addTextChangedListener(textWatcher);

        //下载附件
        imgDown.setOnClickListener(arg0 -> {
            // Stored photo rows of this kind and the grid's items are cleared before downloading
            // again, so re-downloaded files are not listed twice; FileTask's success listener adds
            // the new names.
            mPhotoDb.delete(mItemDetail.ID, FILE_KIND, new ReturnCodeE());

            mPhotoAdapter.RemoveAll();
            fileTask.downloadByFileID(mItemDetail.ID, mItemDetail.FileID, FILE_KIND); // 下载电子档
        });

        //暂存
        btnStore.setOnClickListener(v -> {
            // Store skips all validation. Pass saves the photo list and then the pass record; not
            // pass saves the address list. Both pass true as the last argument, unlike Save.
            showLoadingMessage();
            Observable.create((ObservableEmitter<Boolean> e) -> {
                switch (rgAction.getCheckedRadioButtonId()) {
                    case R.id.rb_pass://合格
                        PhotoE photoE = new PhotoE();
                        photoE.ClientTableID = mItemDetail.ID;
                        photoE.ServerTableID = mItemDetail.ID;
                        photoE.IsUpLoad = 0;
                        photoE.FileKind = FILE_KIND;

                        ReturnCodeE returnCode = mPhotoDb.Save(photoE, mPhotoAdapter.getFileNames());
                        if (returnCode.Code > 0) {
                            mItemDetail.CheckRemark = etRemark.getText().toString().trim();

                            e.onNext(mUndertakeSql.storeUndertakePass(mItemDetail, true));
                        } else {
                            e.onError(new Throwable("操作失败! 原因:" + returnCode.Summary));
                        }
                        break;
                    case R.id.rb_not_pass://不合格
                        e.onNext(mUndertakeSql.storeUndertakeNotPass(mItemDetail, mAddressList, true));
                        break;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> {
                        dialogDismiss();
                        if (aBoolean) {
                            ToastUtil.show("暂存成功");
                        } else {
                            ToastUtil.show("暂存失败");
                        }
                        // Marks the result OK without data and keeps the screen open.
                        setResult(RESULT_OK);
                    }, throwable -> {
                        dialogDismiss();
                        ToastUtil.show(throwable.getMessage());
                    });
        });

        //保存
        btnSave.setOnClickListener(v -> {
            // Only pass or not pass can be saved; any other state shows a toast instead.
            if (rbPass.isChecked() || rbNotPass.isChecked()) {
                // 弹出进度条
                showLoadingMessage();

                //在后台线程保存
                Observable.create((ObservableEmitter<Boolean> e) -> {
                    PhotoE photoE = new PhotoE();
                    switch (rgAction.getCheckedRadioButtonId()) {
                        case R.id.rb_pass://合格
                            photoE.ClientTableID = mItemDetail.ID;//照片Detailid
                            photoE.ServerTableID = mItemDetail.ID;//照片Detailid
                            photoE.IsUpLoad = 0;
                            photoE.FileKind = FILE_KIND;

                            //检查合格描述
                            String remark = etRemark.getText().toString().trim();
                            // With the default rule "0011", neither the remark check nor the
                            // attachment check below applies. Calling onError followed by return
                            // ends the emission, so the error message becomes the toast.
                            if (getScheduleRuleByIndex(0).equals("1") && TextUtils.isEmpty(remark)) {
                                e.onError(new Throwable("请输入合格描述"));
                                return;
                            }

                            //检查附件
                            if (getScheduleRuleByIndex(1).equals("1") && mPhotoAdapter.getFileNames().size() < 1) {
                                e.onError(new Throwable("请添加附件"));
                                return;
                            }

                            // A Code above 0 means the photo rows were saved; only then are the
                            // remark and IsPass written and the pass record stored.
                            ReturnCodeE returnCode = mPhotoDb.Save(photoE, mPhotoAdapter.getFileNames());
                            if (returnCode.Code > 0) {
                                mItemDetail.CheckRemark = remark;
                                mItemDetail.IsPass = 1;

                                e.onNext(mUndertakeSql.storeUndertakePass(mItemDetail, false));
                            } else {
                                e.onError(new Throwable("操作失败! 原因:" + returnCode.Summary));
                            }
                            break;
                        case R.id.rb_not_pass://不合格
                            //先检查问题点
                            if (mAddressList.isEmpty()) {
                                // A not-pass result needs at least one problem address.
                                e.onError(new Throwable("请增加至少一个检查点!"));
                                return;
                            }

                            /* 保存不合格状态 */
                            photoE.ClientTableID = mItemDetail.ID;//照片Detailid
                            photoE.ServerTableID = mItemDetail.ID;//照片Detailid
                            photoE.IsUpLoad = 0;
                            photoE.FileKind = FILE_KIND;

                            // Not pass saves the photo record for this detail with an empty file
                            // list; its return code is not checked.
                            mPhotoDb.Save(photoE, new ArrayList<>());
                            e.onNext(mUndertakeSql.storeUndertakeNotPass(mItemDetail, mAddressList, false));

                            break;
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> {
                            // Runs whenever the store call emits. A false result only reports the
                            // failure. Otherwise the item is marked checked and the detail goes
                            // back with EXTRA_POSITION so the caller can update the matching row.
                            dialogDismiss();
                            if (!aBoolean) {
                                ToastUtil.show("保存失败");
                                return;
                            }
                            ToastUtil.show("保存成功");
                            //结束Activity
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // The returned detail is marked as checked, PassCount and AllCount are
                            // zeroed, and the revise requirement is copied from its field.
                            mItemDetail.IsChecked = 1;
                            mItemDetail.PassCount = 0;

                            mItemDetail.AllCount = 0;

                            mItemDetail.ReviseRequirement = txtReviseRequirement.getText().toString().trim();
                            bundle.putSerializable(EXTRA_DETAIL, mItemDetail);
                            bundle.putInt(EXTRA_POSITION, position);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            AppManager.getInstance().detachLastActivity();
                        }, throwable -> {
                            dialogDismiss();
                            ToastUtil.show(throwable.getMessage());
                        });
            } else {
                // Reached when neither pass nor not pass is checked.
                toastShow("请选择状态！", Toast.LENGTH_SHORT);
            }
        });

        //选择时间
        tv_date.setOnClickListener(v -> {
            // The picker starts from cal, the moment initData ran. The text shows the date only,
            // while ReviseLimit keeps "yyyy-MM-dd HH:mm", the same format initData parses.
            DateTimerPicker dateTimerPicker = new DateTimerPicker();
            dateTimerPicker.pickDate(mContext, cal, cal.getTime().getTime(), -1L, calendar -> {
                tv_date.setText(DataUtils.getDateStrFormat(calendar.getTime(), dateFormat));
                mItemDetail.ReviseLimit = DataUtils.getDateStrFormat(calendar.getTime(), "yyyy-MM-dd HH:mm");
            });
        });

        //扣分标准
        tvStandard.setOnClickListener(view -> {
            // No dialog is shown when there is no deduction method.
            if (mItemDetail == null || TextUtils.isEmpty(mItemDetail.DeductMethod)) {
                return;
            }

            ShowContent("扣分标准", mItemDetail.DeductMethod);
        });
    }

    private void initView() {
        // 底部菜单
        llBottomMenu = (LinearLayout) findViewById(R.id.ll_bottom_menu);
        llProblemDescribe = (LinearLayout) findViewById(R.id.ll_problem_describe);
        listView = (ListView) findViewById(R.id.list_view);
        tvProblemAddress = (TextView) findViewById(R.id.tv_problem_address);
        tvAddProblem = (TextView) findViewById(R.id.tv_add_problem);
        tvCheckStandard = (TextView) findViewById(R.id.tv_check_standard);
        llRectifyAdvice = (LinearLayout) findViewById(R.id.ll_rectify_advice);

        // 标题
        txvTitle = (TextView) findViewById(R.id.txvTopTitle);
        // Long item names are cut to one line ending in an ellipsis; the full text is shown by
        // tapping the title.
        txvTitle.setSingleLine(true);
        txvTitle.setEllipsize(TextUtils.TruncateAt.END);

        // 按钮
        btnSave = (Button) findViewById(R.id.btnSave);

        btnStore = (Button) findViewById(R.id.btn_store);
        txvRemark = (TextView) findViewById(R.id.txvRemark);
        etRemark = (EditText) findViewById(R.id.txtRemark);
        txtReviseRequirement = (EditText) findViewById(R.id.txtReviseRequirement);

        //附件
        imgDown = (ImageButton) findViewById(R.id.imgDown);
        gvPhotos = (MediaTakerGridView) findViewById(R.id.gvPhotos);

        // 顶部返回按钮
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        lnlTopTitle = (LinearLayout) findViewById(R.id.lnlTopTitle);

        // 状态（合格/未合格）按钮
        rgAction = (RadioGroup) findViewById(R.id.rg_action);
        rbPass = (RadioButton) findViewById(R.id.rb_pass); // 合格
        rbNotPass = (RadioButton) findViewById(R.id.rb_not_pass); // 不合格
        rbProblemItem = (RadioButton) findViewById(R.id.rb_problem_item); // 问题项
        rbNotCover = (RadioButton) findViewById(R.id.rb_not_cover);//未覆盖

        rgDivider1 = findViewById(R.id.rgDivider1);
        rgDivider2 = findViewById(R.id.rgDivider2);
        rgDivider3 = findViewById(R.id.rgDivider3);

        // 打分按钮
        lnlScore = (LinearLayout) findViewById(R.id.lnlScore);
        txvMaxScore = (TextView) findViewById(R.id.txvMaxScore);
        txvScoreSmall = (TextView) findViewById(R.id.txvScoreSmall);
        txvScoreBig = (TextView) findViewById(R.id.txvScoreBig);
        txtScoreCount = (PreImeEditText) findViewById(R.id.txtScoreCount);

        // 整改时间
        tv_date = (TextView) findViewById(R.id.tv_date);

        lnlNumber = (LinearLayout) findViewById(R.id.lnlNumber);
        lnlReviseLimit = (LinearLayout) findViewById(R.id.lnlReviseLimit);
        tvStandard = (TextView) findViewById(R.id.tv_standard);

        // One dialog is shared by every ShowContent call; a tap outside closes it.
        titleDialog = new AlertDialog.Builder(this).create();
        titleDialog.setCancelable(true);
        titleDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 获取定位信息
     */
    private void getLocation() {
        // The callback stops the client after its first result, and writes Addr only when there is
        // no error suggestion and the address is not empty.
        mLocationClient = mApplication.getLocationClient();

        // 注册定位监听类
        mApplication.setMyLocationListenerCallBack((BDLocation location, String errCode, String errInfo, String errSug) -> {
            mLocationClient.stop();
            if (TextUtils.isEmpty(errSug)) {
                if (!TextUtils.isEmpty(location.getAddrStr())) {
                    locationE.Addr = location.getAddrStr();
                }
            }
        });
        mLocationClient.start();
    }

    @Override
    protected void onDestroy() {
        // Stops location updates together with the activity.
        mApplication.stopLocation(mLocationClient);
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        mItemDetail = (QualityRecordDetailE) intent.getSerializableExtra("QualityRecordDetail");
        position = intent.getIntExtra("Position", 0);
        // The rule key is read as "SchduleRule"; the caller must use that spelling.
        mScheduleRule = intent.getStringExtra("SchduleRule");
        DepartmentName = intent.getStringExtra("DepartmentName");
        cal = Calendar.getInstance();
        //规则长度不足4时使用默认规则
        if (mScheduleRule == null || mScheduleRule.length() < 4) {
            // A missing rule, or one shorter than 4 characters, is replaced by "0011".
            mScheduleRule = "0011";
        }
        //初始化合格线
        passScore = mItemDetail.ItemScore * mItemDetail.PassScoreRate;

        txvTitle.setText(mItemDetail.ItemName);//标题
        //初始化水印
        locationE.functionName = "承接查验";//业务名称
        // Watermark fields: user name from local storage and the project name from the intent.
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();//用户名
        locationE.projectName = DepartmentName;//项目名称


        //评定结论选择规则
        //1.已评定过 则选中评定状态 未评定过 则清空选择
        //2.选中问题项/未覆盖 则其他两项都不可选

        if (mItemDetail.IsChecked == 0) {
            //未评定
            rgAction.clearCheck();
            // An unchecked item starts with nothing selected, unless it is marked as involved.
            if (mItemDetail.IsInvolve == 1) {
                rbProblemItem.setChecked(true);
            }
        } else {
            // For a checked item the choice is restored in this priority: involved, then doubtful,
            // then IsPass 1, then IsPass 0.
            if (mItemDetail.IsInvolve == 1) {
                rbProblemItem.setChecked(true);
            } else if (mItemDetail.IsDoubt == 1) {
                rbNotCover.setChecked(true); //未覆盖
            } else if (mItemDetail.IsPass == 1) {
                setRemarkText(true);
                rbPass.setChecked(true);
            } else if (mItemDetail.IsPass == 0) {
                rbNotPass.setChecked(true);
            }

        }
        // Must run with true before any other call, because it binds rllTag and txvTag, which the
        // later calls use.
        setViewStateChanged(true);

        //设置满分
        txvMaxScore.setText(Utils.getRound(mItemDetail.ItemScore, 2));

        // Written before the score watcher is attached, so loading a score never switches pass or
        // not pass.
        setCheckScore(mItemDetail.CheckScore);

        //初始化合格描述
        etRemark.setText(mItemDetail.CheckRemark);

        //检查标准
        tvCheckStandard.setText(Utils.ToSBC(mItemDetail.CheckMethod != null && !mItemDetail.CheckMethod.isEmpty() ? mItemDetail.CheckMethod : mItemDetail.ItemName));

        txtReviseRequirement.setText(mItemDetail.ReviseRequirement);


        //初始化时间
        if (TextUtils.isEmpty(mItemDetail.ReviseLimit) || mItemDetail.ReviseLimit.startsWith("/")) {
            // An empty deadline, or one starting with "/", shows today's date and stores null.
            tv_date.setText(DataUtils.getDateStrFormat(cal.getTime(), dateFormat));
            //数据为空 则显示当前时间，整改限期置为null
            mItemDetail.ReviseLimit = null;

        } else {
            try {
                // Stored deadlines are "yyyy-MM-dd HH:mm" and shown as the date only; on a parse
                // failure the view keeps its layout text.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = simpleDateFormat.parse(mItemDetail.ReviseLimit);
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(dateFormat);
                String realDate = simpleDateFormat2.format(date);
                tv_date.setText(realDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        //初始化附件
        List<String> list = mPhotoDb.GetPhotoNameList(mItemDetail.ID, FILE_KIND);
        // The grid starts with the file names already stored for this detail and photo kind.
        mPhotoAdapter = new GridImageAdapter(this, list);
        // The shared locationE is passed for the watermark; app setting 32 equal to 0 sets one of
        // the flags.
        gvPhotos.setMeidaAdapter(this, true, LocalStoreSingleton.getInstance().getAppSettingByIndex(32) == 0,
                false, false, 9, mPhotoAdapter, 1, locationE, true);

        // Must come after the adapter is created, because initFileView compares the adapter's file
        // count with FileIDCount.
        initFileView();

        //扣分标准不为空 则 显示扣分标准
        if (!TextUtils.isEmpty(mItemDetail.DeductMethod)) {
            // The deduction-standard link is shown only when DeductMethod is set.
            tvStandard.setVisibility(View.VISIBLE);
        }

        //数据库查询已存储的地址点
        Observable.create((ObservableEmitter<List<UndertakeProblemAddressBean>> e) -> {
            // Runs on an io thread; the list is replaced only when stored addresses exist.
            List<UndertakeProblemAddressBean> result = mUndertakeSql.getUndertakeAddressByDetailId(mItemDetail.ID);
            e.onNext(result);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!result.isEmpty()) {
                        mAddressList.clear();
                        mAddressList.addAll(result);
                        mAddressAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 附件下载
     */
    private void initFileView() {
        fileTask = new FileTask(this, mHttpTask, new FileTask.OnSuccListener() {
            @Override
            public void onSucc(List<String> fileList) {
                // After a download, the new files join the grid, the download button is hidden and
                // the grid is shown.
                mPhotoAdapter.addItems(fileList);
                mPhotoAdapter.notifyDataSetChanged();

                imgDown.setVisibility(View.GONE);
                gvPhotos.setVisibility(View.VISIBLE);
            }
        }, null);

        // 是否显示下拉
        if (mItemDetail == null || mItemDetail.FileIDCount == 0) {
            // No remote files: the grid is shown directly.
            gvPhotos.setVisibility(View.VISIBLE);

        } else {
            int mPhotoCount = mPhotoAdapter.getFileNames().size();
            //说明需要下载 ，但没下载或没下载完
            if (mItemDetail.FileIDCount > 0 && mPhotoCount < mItemDetail.FileIDCount) {
                // Some remote files are not stored locally yet; for example, FileIDCount 3 with 1
                // local photo shows the download button.
                imgDown.setVisibility(View.VISIBLE);
            } else {
                gvPhotos.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置问题扣分值
     */
    private void setCheckScore(float score) {
        // Rounds to 2 places and moves the cursor to the end; once the watcher is attached, this
        // also updates CheckScore and may apply the automatic pass rule.
        txtScoreCount.setText(Utils.getRound(score, 2));
        txtScoreCount.setSelection(txtScoreCount.getText().toString().length());
    }

    private void setRemarkText(boolean isPass) {
        if (isPass) {
            txvRemark.setText("合格描述");
            etRemark.setHint("请输入合格描述...");
        } else {
            txvRemark.setText("问题描述");
            etRemark.setHint("请输入问题描述...");
        }
    }

    /**
     * @param isInit 是否是初始化
     */
    private void setViewStateChanged(boolean isInit) {
        // The init branch hides not covered, restyles the problem-item background and binds the
        // tag views.
        if (isInit) {

            //承接查验不能设置未覆盖
            rbNotCover.setVisibility(View.GONE);
            rgDivider3.setVisibility(View.GONE);
            rbProblemItem.setBackgroundResource(R.drawable.tab_bg_right_check);

            //排除掉 问题项、必做项组成的Layout  使标签左浮动
            rllTag = (RelativeLayout) findViewById(R.id.rllTag1);
            txvTag = (TextView) findViewById(R.id.txvTag1);
            //必做项禁止选择问题项
            setIsInvolveEnable();
        }

        // With no choice selected, the last branch hides the tag and gives the score box a 12dp
        // right margin; any choice uses 0.
        String text = "";
        String color = "#ffffff";
        int scoreMarginRight = 0;
        rllTag.setVisibility(View.VISIBLE);
        scoreMarginRight = Utils.dp2px(this, scoreMarginRight);
        // Each branch needs the button to be both visible and checked. Pass shows the remark and
        // photos and hides the address list; not pass does the reverse and shows the add button.
        if (rbPass.getVisibility() == View.VISIBLE && rbPass.isChecked()) {
            text = rbPass.getText().toString();
            llProblemDescribe.setVisibility(View.VISIBLE);
            gvPhotos.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            tvAddProblem.setVisibility(View.GONE);
            tvProblemAddress.setVisibility(View.GONE);
            color = "#009933";
            llRectifyAdvice.setVisibility(View.GONE);
            lnlReviseLimit.setVisibility(View.GONE);
        } else if (rbNotPass.getVisibility() == View.VISIBLE && rbNotPass.isChecked()) {
            text = rbNotPass.getText().toString();
            color = "#ff6600";
            llRectifyAdvice.setVisibility(View.GONE);
            lnlReviseLimit.setVisibility(View.GONE);
            llProblemDescribe.setVisibility(View.GONE);
            gvPhotos.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            tvAddProblem.setVisibility(View.VISIBLE);
            tvProblemAddress.setVisibility(View.VISIBLE);
        } else if (rbProblemItem.getVisibility() == View.VISIBLE && rbProblemItem.isChecked()) {
            text = rbProblemItem.getText().toString();
            color = "#999999";
            llRectifyAdvice.setVisibility(View.GONE);
            lnlReviseLimit.setVisibility(View.GONE);
        } else if (rbNotCover.getVisibility() == View.VISIBLE && rbNotCover.isChecked()) {
            text = rbNotCover.getText().toString();
            color = "#ff6600";
            llRectifyAdvice.setVisibility(View.VISIBLE);
            lnlReviseLimit.setVisibility(View.GONE);
        } else {
            rllTag.setVisibility(View.GONE);
            scoreMarginRight = Utils.dp2px(this, 12);
        }
        txvTag.setText(text);
        txvTag.setBackgroundColor(Color.parseColor(color));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lnlScore.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, scoreMarginRight,
                params.bottomMargin);
        lnlScore.setLayoutParams(params);
    }

    private void setIsInvolveEnable() {
        // Must items grey out the problem-item choice, and its touch listener consumes every
        // touch, so it cannot be checked and a toast explains why.
        if (mItemDetail.IsMustItem == 1) {
            rbProblemItem.setTextColor(Color.parseColor("#999999"));

            rbProblemItem.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    String str = "必做项不可设置为未涉及";
                    toastShow(str, Toast.LENGTH_SHORT);
                    return true;
                }
            });
        }
    }

    /**
     * 详情显示
     */
    private void ShowContent(String title, String content) {
        // The dialog is shown first and then its content is replaced with the layout, so the
        // window lookups below find that layout's views; tapping the box closes it.
        titleDialog.show();
        titleDialog.setContentView(R.layout.equip_dialog_content);
        Window window = titleDialog.getWindow();

        TextView txvTitle = (TextView) window.findViewById(R.id.txvTitle);
        TextView txvContent = (TextView) window.findViewById(R.id.txvContent);
        LinearLayout lnlBox = (LinearLayout) window.findViewById(R.id.lnlBox);

        txvTitle.setText(title);
        txvContent.setText(content);

        lnlBox.setOnClickListener(v -> titleDialog.dismiss());
    }

    private void setIsPassByScore(float score, float itemScore) {
        // Applies only when the setting is on and the item is neither involved nor doubtful.
        if (!isAutoPassByScore || mItemDetail.IsInvolve != 0 || mItemDetail.IsDoubt != 0)
            return;

        //不满分不合格
        RadioButton rb;
        // Anything below full marks is not pass: with ItemScore 10, typing 9.5 selects not pass
        // and typing 10 selects pass.
        if (score < itemScore) {//自动不合格
            rb = rbNotPass;
        } else {//自动合格
            rb = rbPass;
        }

        if (!rb.isChecked()) {
            //加标签，使选中变化时不重设分数
            rb.setTag("DisableAutoFormatScore");
            rb.setChecked(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result is first handed to the photo grid so it can pick up taken or chosen media.
        gvPhotos.getMeidaPath(requestCode, resultCode, intent);

        if (requestCode == RESULT_ADD_PROBLEM_SUCCESS && resultCode == RESULT_OK) {
            UndertakeProblemAddressBean item = (UndertakeProblemAddressBean) intent.getSerializableExtra("extra_problem");
            int position = intent.getIntExtra("extra_position", -1);
            // Position -1 appends the new address; any other position replaces the entry at that
            // index.
            if (position == -1) {
                mAddressList.add(item);
            } else {
                mAddressList.remove(position);
                mAddressList.add(position, item);
            }
            mAddressAdapter.notifyDataSetChanged();
        }
    }
}
