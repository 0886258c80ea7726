/*
 * Lets the user record the result of one quality-check item passed in through the Intent, then
 * returns the edited item to the caller. The user picks a status (pass, fail, not involved, or
 * doubt), sets a score, a remark, a revise requirement and a revise date, and attaches photos.
 * onCreate runs initView, which binds the views, then initData, which reads the extras and fills
 * the screen, then getLocation. onResume attaches all listeners afterwards, so the status and
 * score set during initData do not trigger them. Every listener reads and writes the shared
 * `detail` object. On save, prepareToSave validates it, the photo names are stored in B_Photo_Sql,
 * and `detail` goes back through setResult.
 */
package com.brirador.wygljava.activity.qualityRecord;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.delegate.globle.BDLocationCallback;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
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
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;
import com.brirador.wygljava.views.basic_views.PreImeEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QualityRecordAbnormal  extends BaseActivity {

    /**
     * Replaced in initData by the "QualityRecordDetail" extra. Every listener mutates this same
     * object, and this object is what save sends back.
     */
    QualityRecordDetailE detail = new QualityRecordDetailE();
    /**
     * Taken from the "Position" extra (default 0) and returned unchanged with the result, so the
     * caller can tell which row was edited.
     */
    int position;
    MediaTakerGridView gvPhotos;
    ImageButton imgDown;

    EditText txtRemark;
    LinearLayout lnlTopBack;
    LinearLayout lnlTopTitle;
    TextView txvTitle;
    Button btnSave;
    TextView txvRemark;

    EditText txtReviseRequirement;

    RadioGroup rdgIsPass;
    RadioButton rb1, rb2, rb3, rb4;
    View rgDivider1, rgDivider2, rgDivider3;
    /**
     * 用于显示状态
     */
    RelativeLayout rllTag;
    TextView txvTag;
    LinearLayout lnlScore;
    TextView txvMaxScore;
    TextView txvScoreSmall;
    TextView txvScoreBig;
    PreImeEditText txtScoreCount;

    TextView tv_date;//复查时间
    private LinearLayout lnlNumber;//外层数字部分

    private LinearLayout lnlReviseRequirement;//整改要求
    private LinearLayout lnlReviseLimit;//限定复查时间

    private GridImageAdapter adp;
    private B_Photo_Sql bPhotoDB;
    private FileTask fileTask;

    /**
     * True when the stored company ID equals "4". setViewStateChanged then hides the fail button
     * and the score row, and uses the second tag view.
     */
    private boolean isGuBei;
    /**
     * 是否根据得分自动判定是否合格
     */
    private boolean isAutoPassByScore;

    /**
     * Part of the photo key: the local photo rows for this item are looked up, deleted, saved and
     * downloaded by the pair (detail.ID, FILE_KIND).
     */
    short FILE_KIND = 80;
    //4位规则：合格时必填描述、合格时必传照片、不合格时必填描述、不合格时必传照片（'1'为必须）
    String SchduleRule = "";

    /**
     * Set to the current time in initData; it gives the default revise date shown and the earliest
     * date the picker allows.
     */
    private Calendar cal;

    /**
     * 扣分标准
     */
    TextView tvStandard;

    /**
     * Display format for the revise date; detail.ReviseLimit itself is stored with hours and
     * minutes.
     */
    private final String dateFormat = "yyyy-MM-dd";

    /**
     * ItemScore multiplied by PassScoreRate, for example 10 × 0.6 = 6. A value of 0 turns off
     * every check against a pass threshold.
     */
    float passScore;

    /**
     * 检查标准
     */
    private LinearLayout llCheckMethod;

    /**
     * One dialog, reused by ShowContent for every popup on this screen.
     */
    private AlertDialog titleDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_qualityrecord_abnormal);
        bPhotoDB = new B_Photo_Sql(this);
        // Both flags must be read before initData, because setViewStateChanged(true) and
        // setIsPassByScore depend on them.
        isGuBei = LocalStoreSingleton.getInstance().getCompanyID().equals("4");
        // When app setting 22 equals 1, a typed score automatically selects pass or fail in
        // setIsPassByScore.
        isAutoPassByScore = LocalStoreSingleton.getInstance().getAppSettingByIndex(22) == 1;
        // initView must come first: initData writes into the views it binds.
        initView();
        initData();
        getLocation();
    }

    /**
     * Passed to the photo grid in initData. functionName, Name and projectName are filled there,
     * and Addr is filled later by the location callback.
     */
    private LocationE locationE = new LocationE();

    private LocationClient mLocationClient;

    /**
     * Registers a one-shot callback on the application's shared location client and starts it; the
     * result only updates locationE.Addr.
     */
    private void getLocation() {
        mLocationClient = mApplication.getLocationClient();
        mApplication.setMyLocationListenerCallBack(new BDLocationCallback() {
            @Override
            public void onLocationCallback(BDLocation bdLocation, String longitude, String latitude, String errorMsg) {
                // Stops the client on the first result, so only one fix is taken. On an error or
                // an empty address, Addr keeps its previous value.
                mLocationClient.stop();
                if (!TextUtils.isEmpty(errorMsg)) return;

                if (!TextUtils.isEmpty(bdLocation.getAddrStr())) {
                    locationE.Addr = bdLocation.getAddrStr();
                }
            }
        });
        mLocationClient.start();

    }

    @Override
    protected void onDestroy() {
        // Stops the shared client in case no fix arrived before the screen closed.
        mApplication.stopLocation(mLocationClient);
        super.onDestroy();
    }

    /**
     * Binds the views only. rllTag and txvTag are not bound here because setViewStateChanged picks
     * one of two tag variants.
     */
    private void initView() {
        txvTitle = (TextView) findViewById(R.id.txvTopTitle);
        txvTitle.setSingleLine(true);
        txvTitle.setEllipsize(TextUtils.TruncateAt.END);
        btnSave = (Button) findViewById(R.id.btnSave);
        txvRemark = (TextView) findViewById(R.id.txvRemark);
        txtRemark = (EditText) findViewById(R.id.txtRemark);
        txtReviseRequirement = (EditText) findViewById(R.id.txtReviseRequirement);

        imgDown = (ImageButton) findViewById(R.id.imgDown);

        gvPhotos = (MediaTakerGridView) findViewById(R.id.gvPhotos);

        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        lnlTopTitle = (LinearLayout) findViewById(R.id.lnlTopTitle);

        rdgIsPass = (RadioGroup) findViewById(R.id.rdgIsPass);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        rb3 = (RadioButton) findViewById(R.id.rb3);
        rb4 = (RadioButton) findViewById(R.id.rb4);
        rgDivider1 = findViewById(R.id.rgDivider1);
        rgDivider2 = findViewById(R.id.rgDivider2);
        rgDivider3 = findViewById(R.id.rgDivider3);

        lnlScore = (LinearLayout) findViewById(R.id.lnlScore);

        txvMaxScore = (TextView) findViewById(R.id.txvMaxScore);
        txvScoreSmall = (TextView) findViewById(R.id.txvScoreSmall);
        txvScoreBig = (TextView) findViewById(R.id.txvScoreBig);
        txtScoreCount = (PreImeEditText) findViewById(R.id.txtScoreCount);
        tv_date = (TextView) findViewById(R.id.tv_date);
        lnlNumber = (LinearLayout) findViewById(R.id.lnlNumber);
        lnlReviseRequirement = (LinearLayout) findViewById(R.id.lnlReviseRequirement);
        lnlReviseLimit = (LinearLayout) findViewById(R.id.lnlReviseLimit);
        tvStandard = (TextView) findViewById(R.id.tv_standard);
        llCheckMethod = (LinearLayout) findViewById(R.id.ll_check_method);

        // Cancelable, both by back and by touching outside, so the info popups close without a
        // button.
        titleDialog = new AlertDialog.Builder(this).create();
        titleDialog.setCancelable(true);
        titleDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are attached here rather than in onCreate, so the setChecked and setText calls
        // in initData run before any listener exists.
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        lnlTopTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ShowContent("品质核查", txvTitle.getText().toString().trim());
            }
        });
        txvScoreSmall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The decrement never goes below passScore while passing, when a threshold exists;
                // for example, passScore 6 and score 6.5 give 5.5 ≤ 6, so the score becomes 6. In
                // the isCompanyNanJingSN branch the score may drop below 0; otherwise nothing
                // happens once it reaches 0.
                if (GlobalApplication.getInstance().isCompanyNanJingSN()) {
                    if (detail.IsPass == 1 && passScore != 0) {
                        detail.CheckScore = detail.CheckScore - 1 <= passScore ? passScore : detail.CheckScore - 1;
                    } else {
                        detail.CheckScore = detail.CheckScore - 1;
                    }
                    setCheckScore(detail.CheckScore);
                } else {
                    if (detail.CheckScore > 0) {
                        if (detail.IsPass == 1 && passScore != 0) {
                            detail.CheckScore = detail.CheckScore - 1 <= passScore ? passScore : detail.CheckScore - 1;
                        } else {
                            detail.CheckScore = detail.CheckScore - 1;
                        }
                        setCheckScore(detail.CheckScore);
                    }
                }
            }
        });
        txvScoreBig.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // While failing with a threshold, the increment stops just under it: passScore 6
                // and score 5.5 give 6.5 ≥ 6, so the score becomes 5.99. When passing under
                // isCompanyGuoXin it is uncapped. Otherwise it stops at ItemScore.
                if (detail.IsPass == 0 && passScore != 0) {
                    detail.CheckScore = detail.CheckScore + 1 >= passScore ? passScore - 0.01f : detail.CheckScore + 1;
                } else if (detail.IsPass != 0 && GlobalApplication.getInstance().isCompanyGuoXin()) {
                    detail.CheckScore += 1;
                } else {
                    detail.CheckScore = detail.CheckScore + 1 >= detail.ItemScore ? detail.ItemScore : detail.CheckScore + 1;
                }
                setCheckScore(detail.CheckScore);
            }
        });
        // When the field loses focus, it is redrawn from detail.CheckScore with two decimals.
        txtScoreCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if (!arg1) {
                    setCheckScore(detail.CheckScore);
                }
            }
        });
        // Each edit parses the field into detail.CheckScore, with 0 for empty or unparseable text.
        // setCheckScore's setText also comes through here, so the rounded text is what ends up
        // stored.
        TextWatcher tw = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s2 = txtScoreCount.getText().toString();
                try {
                    detail.CheckScore = Float.valueOf(s2);
                } catch (Exception e) {
                    detail.CheckScore = 0;
                }
                // This may switch the radio selection, which in turn runs the radio listener
                // below.
                setIsPassByScore(detail.CheckScore, detail.ItemScore);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        txtScoreCount.addTextChangedListener(tw);

        // Maps the checked button to flags. rb3 means not involved (IsInvolve 1, IsPass 1), rb4
        // means doubt (IsDoubt 1, IsPass 2), rb2 means fail (IsPass 0), and rb1 means pass (IsPass
        // 1).
        rdgIsPass.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Resets the remark label to problem wording first; only the rb1 branch switches
                // it back to pass wording.
                setRemarkText(false);

                if (checkedId == rb3.getId()) {
                    detail.IsInvolve = 1;
                    detail.IsDoubt = 0;
                    detail.IsPass = 1;
                    detail.ReviseLimit = null;
                } else {
                    detail.IsInvolve = 0;
                    if (checkedId == rb4.getId()) {
                        detail.IsDoubt = 1;
                        detail.IsPass = 2;
                    } else {
                        detail.IsDoubt = 0;
                        if (checkedId == rb2.getId()) {
                            detail.IsPass = 0;
                            // A fail gets today's date as the default revise limit. rb4 leaves
                            // ReviseLimit as it was, and pass or not involved clear it.
                            detail.ReviseLimit = DataUtils.getNowToFormatNormal();
                        } else {
                            detail.ReviseLimit = null;
                            setRemarkText(true);
                            detail.IsPass = 1;
                        }
                    }
                }

                // Refreshes the tag and the revise sections without redoing the one-time layout
                // setup.
                setViewStateChanged(false);

                // A tag set by setIsPassByScore keeps the typed score and is cleared so it applies
                // once. For example, auto-pass with a typed 7 of 10 checks rb2 with the tag, so 7
                // stays instead of being reset to 0. Without the tag, fail or doubt sets 0, and
                // pass or not involved sets the full ItemScore.
                if ("DisableAutoFormatScore".equals(findViewById(checkedId).getTag())) {
                    findViewById(checkedId).setTag(null);
                } else if (checkedId == rb2.getId() || checkedId == rb4.getId()) {
                    //不合格或疑问项
                    setCheckScore(0);
                } else {
                    setCheckScore(detail.ItemScore);
                }

            }
        });

        // Deletes the local photo rows and clears the grid before downloading, so server photos
        // are not added on top of stale copies. The download success callback in initFileView
        // refills the adapter.
        imgDown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //先删后下
                bPhotoDB.delete(detail.ID, FILE_KIND, new ReturnCodeE());
                adp.RemoveAll();

                fileTask.downloadByFileID(detail.ID, detail.FileID, FILE_KIND);
            }
        });

        // Saving needs a selected status and a passing prepareToSave. The photos are then saved
        // with detail.ID as both the client and server table ID and IsUpLoad 0. Only a positive
        // return code closes the screen with the result; otherwise the summary is shown.
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!rb1.isChecked() && !rb2.isChecked() && !rb3.isChecked() && !rb4.isChecked()) {
                    toastShow("请选择状态！", 0);
                    return;
                }

                if (!prepareToSave()) return;

                PhotoE info = new PhotoE();
                info.ClientTableID = detail.ID;
                info.ServerTableID = detail.ID;
                info.IsUpLoad = 0;
                info.FileKind = FILE_KIND;
                ReturnCodeE rce = bPhotoDB.Save(info, adp.getFileNames());
                if (rce.Code > 0) {
                    Intent in = new Intent();
                    Bundle bs = new Bundle();

                    // Marks the item as checked and copies the trimmed texts into detail just
                    // before it is serialized back. PassCount and AllCount are zeroed.
                    detail.IsChecked = 1;
                    detail.PassCount = 0;
                    detail.AllCount = 0;
                    detail.CheckRemark = txtRemark.getText().toString().trim();
                    detail.ReviseRequirement = txtReviseRequirement.getText().toString().trim();

                    bs.putSerializable("QualityRecordDetail", detail);
                    bs.putInt("Position", position);
                    in.putExtras(bs);
                    setResult(RESULT_OK, in);
                    QualityRecordAbnormal.this.finish();
                } else {
                    toastShow("操作失败！原因：" + rce.Summary, 0);
                }
            }
        });

        tv_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The earliest allowed date is cal, the time initData ran; -1 leaves no upper
                // limit. The picked date is shown as yyyy-MM-dd and stored as yyyy-MM-dd HH:mm.
                DateTimerPicker picker = new DateTimerPicker();
                //多久前不可选
                long minLimit = cal.getTime().getTime();
                //多久后不可选
                long maxLimit = -1;
                picker.pickDate(mContext, cal, minLimit, maxLimit, new DateTimerPicker.OnSelectedDateListener() {
                    @Override
                    public void onSelected(Calendar selectedDate) {
                        tv_date.setText(DataUtils.getDateStrFormat(selectedDate.getTime(), dateFormat));
                        detail.ReviseLimit = DataUtils.getDateStrFormat(selectedDate.getTime(), "yyyy-MM-dd HH:mm");
                    }
                });

            }
        });

        // Shows only when DeductMethod has text; initData makes this view visible under the same
        // condition.
        tvStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detail != null && !TextUtils.isEmpty(detail.DeductMethod)) {
                    ShowContent("扣分标准", detail.DeductMethod);
                }
            }
        });

        // Uses the no-double-click listener so a fast double tap does not reopen the dialog; "无"
        // is shown when CheckMethod is empty.
        llCheckMethod.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ShowContent("检查标准", TextUtils.isEmpty(detail.CheckMethod) ? "无" : detail.CheckMethod);
            }
        });

    }

    /**
     * Reads the extras, derives passScore and the date base, then restores the status, score,
     * texts, date and photos into the views.
     */
    private void initData() {
        Intent in = getIntent();
        detail = (QualityRecordDetailE) in.getSerializableExtra("QualityRecordDetail");
        position = in.getIntExtra("Position", 0);
        SchduleRule = in.getStringExtra("SchduleRule");
        DepartmentName = in.getStringExtra("DepartmentName");
        cal = Calendar.getInstance();
        // A missing rule or one shorter than 4 characters falls back to "0011", so by default only
        // a failing result needs a description and a photo.
        if (SchduleRule == null || SchduleRule.length() < 4)
            SchduleRule = "0011";

        passScore = detail.ItemScore * detail.PassScoreRate;

        txvTitle.setText(detail.ItemName);

        locationE.functionName = "品质核查";
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();
        locationE.projectName = DepartmentName;

        //初始化状态
        if (detail.IsChecked == 0) {
            rdgIsPass.clearCheck();
            if (detail.IsInvolve == 1) {
                rb3.setChecked(true);
            }
        } else {
            if (detail.IsInvolve == 1) {
                rb3.setChecked(true);
            } else if (detail.IsDoubt == 1) {
                rb4.setChecked(true);
            } else if (detail.IsPass == 1) {
                // Called directly because the radio listener that would set the pass wording is
                // not attached yet.
                setRemarkText(true);
                rb1.setChecked(true);
            } else if (detail.IsPass == 0) {
                rb2.setChecked(true);
            }
        }
        // In the isGuBei variant, this overwrites CheckScore with ItemScore before the next lines
        // display it.
        setViewStateChanged(true);
        txvMaxScore.setText(Utils.getRound(detail.ItemScore, 2));
        setCheckScore(detail.CheckScore);
        txtRemark.setText(detail.CheckRemark);
        txtReviseRequirement.setText(detail.ReviseRequirement);

        //复查时间
        if (!TextUtils.isEmpty(detail.ReviseLimit) && !detail.ReviseLimit.startsWith("/")) {
            Date date = null;
            try {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(detail.ReviseLimit);
                String datetime = new SimpleDateFormat(dateFormat).format(date);
                tv_date.setText(datetime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            tv_date.setText(DataUtils.getDateStrFormat(cal.getTime(), dateFormat));
            detail.ReviseLimit = null;
        }

        // The adapter starts with the photos already stored locally under (detail.ID, FILE_KIND);
        // initFileView compares their count with the server count.
        List<String> cacheList = bPhotoDB.GetPhotoNameList(detail.ID, FILE_KIND);
        adp = new GridImageAdapter(this, cacheList);
        // App setting 32 being 0 becomes the third flag to setMeidaAdapter.
        boolean cpuNanJingSN = LocalStoreSingleton.getInstance().getAppSettingByIndex(32) == 0;
        gvPhotos.setMeidaAdapter(QualityRecordAbnormal.this, true, cpuNanJingSN, false, false, 9, adp, 1, locationE, true);
        initFileView();

        if (!TextUtils.isEmpty(detail.DeductMethod)) {
            tvStandard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the download task; on success it appends the downloaded names, hides the download
     * button and shows the grid.
     */
    private void initFileView() {
        fileTask = new FileTask(this, mHttpTask, new FileTask.OnSuccListener() {
            @Override
            public void onSucc(List<String> list) {
                adp.addItems(list);
                adp.notifyDataSetChanged();
                imgDown.setVisibility(View.GONE);
                gvPhotos.setVisibility(View.VISIBLE);
            }
        }, null);

        // With no server files, the grid is shown directly. Otherwise, fewer local photos than
        // FileIDCount shows only the download button; for example, 3 on the server and 1 local
        // shows the button.
        if (detail == null || detail.FileIDCount == 0) {
            gvPhotos.setVisibility(View.VISIBLE);
            return;
        }

        int localFileCount = adp.getFileNames().size();
        if (detail.FileIDCount > 0) {
            if (localFileCount < detail.FileIDCount) {
                imgDown.setVisibility(View.VISIBLE);
            } else {
                gvPhotos.setVisibility(View.VISIBLE);
            }
        } else {
            gvPhotos.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rounds to two decimals and puts the cursor at the end. Once the watcher is attached, the
     * rounded text is parsed back into detail.CheckScore.
     */
    private void setCheckScore(float f) {
        txtScoreCount.setText(Utils.getRound(f, 2));
        txtScoreCount.setSelection(txtScoreCount.getText().toString().length());
    }

    private void setRemarkText(boolean isQualified) {
        if (isQualified) {
            txvRemark.setText("合格描述");
            txtRemark.setHint("请输入合格描述...");
        } else {
            txvRemark.setText("问题描述");
            txtRemark.setHint("请输入问题描述...");
        }
    }

    /**
     * With isInit true, this picks the layout variant once: isGuBei hides fail and the score row,
     * and the other variant hides doubt. Every call then colors the tag from the visible checked
     * button and toggles the revise sections.
     */
    private void setViewStateChanged(boolean isInit) {

        if (isInit) {
            if (isGuBei) {
                detail.CheckScore = detail.ItemScore;
                rb2.setVisibility(View.GONE);
                rb2.setChecked(false);
                rgDivider2.setVisibility(View.GONE);
                lnlNumber.setVisibility(View.GONE);
                rllTag = (RelativeLayout) findViewById(R.id.rllTag2);
                txvTag = (TextView) findViewById(R.id.txvTag2);
            } else {
                rb4.setVisibility(View.GONE);
                rb4.setChecked(false);
                rgDivider3.setVisibility(View.GONE);
                // rb4 is hidden, so rb3 is now the last tab and gets the right-end background.
                rb3.setBackgroundResource(R.drawable.tab_bg_right_check);
                rllTag = (RelativeLayout) findViewById(R.id.rllTag1);
                txvTag = (TextView) findViewById(R.id.txvTag1);
            }
            setIsInvolveEnable();
        }

        String tagText = "";
        String tagColor = "#ffffff";
        rllTag.setVisibility(View.VISIBLE);
        int rightMargin = Utils.dp2px(this, 0);
        if (rb1.getVisibility() == View.VISIBLE && rb1.isChecked()) {
            tagText = rb1.getText().toString();
            tagColor = "#009933";
            lnlReviseRequirement.setVisibility(View.GONE);
            lnlReviseLimit.setVisibility(View.GONE);
        } else if (rb2.getVisibility() == View.VISIBLE && rb2.isChecked()) {
            tagText = rb2.getText().toString();
            tagColor = "#ff6600";
            lnlReviseRequirement.setVisibility(View.VISIBLE);
            lnlReviseLimit.setVisibility(View.VISIBLE);
        } else if (rb3.getVisibility() == View.VISIBLE && rb3.isChecked()) {
            tagText = rb3.getText().toString();
            tagColor = "#999999";
            lnlReviseRequirement.setVisibility(View.GONE);
            lnlReviseLimit.setVisibility(View.GONE);
        } else if (rb4.getVisibility() == View.VISIBLE && rb4.isChecked()) {
            tagText = rb4.getText().toString();
            tagColor = "#ff6600";
            lnlReviseRequirement.setVisibility(View.VISIBLE);
            lnlReviseLimit.setVisibility(View.GONE);
        } else {
            // With no status selected, the tag is hidden and the adjacent row gets a 12dp right
            // margin to take its place.
            rllTag.setVisibility(View.GONE);
            rightMargin = Utils.dp2px(this, 12);
        }
        txvTag.setText(tagText);
        txvTag.setBackgroundColor(Color.parseColor(tagColor));

        // In the isGuBei variant the score row is hidden, so the margin goes on the remark field
        // instead.
        if (isGuBei) {
            final LinearLayout.LayoutParams lllParams = (LinearLayout.LayoutParams) txtRemark.getLayoutParams();
            lllParams.setMargins(lllParams.leftMargin, lllParams.topMargin, rightMargin, lllParams.bottomMargin);
            txtRemark.setLayoutParams(lllParams);
        } else {
            final LinearLayout.LayoutParams lllParams = (LinearLayout.LayoutParams) lnlScore.getLayoutParams();
            lllParams.setMargins(lllParams.leftMargin, lllParams.topMargin, rightMargin, lllParams.bottomMargin);
            lnlScore.setLayoutParams(lllParams);
        }
    }

    /**
     * For a must-do item, every touch on rb3 is consumed with a toast, so the user cannot pick not
     * involved. initData can still check rb3 from stored data.
     */
    private void setIsInvolveEnable() {
        //必做项不可修改为“未涉及”
        if (detail.IsMustItem == 1) {
            rb3.setTextColor(Color.parseColor("#999999"));
            rb3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    toastShow("必做项不可设置为未涉及", 0);
                    return true;
                }
            });
        }
    }

    /**
     * show() runs before setContentView so the dialog is created before its content is replaced
     * with the custom layout. The views are then looked up in that window, and tapping the box
     * closes it.
     */
    private void ShowContent(String title, String Content) {
        titleDialog.show();
        titleDialog.setContentView(R.layout.equip_dialog_content);
        Window window = titleDialog.getWindow();
        TextView txvTitle = (TextView) window.findViewById(R.id.txvTitle);
        TextView txvContent = (TextView) window.findViewById(R.id.txvContent);
        LinearLayout lnlBox = (LinearLayout) window.findViewById(R.id.lnlBox);
        txvTitle.setText(title);
        txvContent.setText(Content);
        lnlBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                titleDialog.dismiss();
            }
        });
    }

    /**
     * 根据得分判定是否合格
     */
    private void setIsPassByScore(float score, float itemScore) {
        // Does nothing unless auto-pass is on, and leaves not-involved and doubt alone. A score
        // below the full ItemScore, not passScore, selects fail: with ItemScore 10, 9.5 selects
        // rb2 and 10 selects rb1.
        if (!isAutoPassByScore) return;
        if (detail.IsInvolve != 0 || detail.IsDoubt != 0) return;

        RadioButton rb = score < itemScore ? rb2 : rb1;
        if (!rb.isChecked()) {
            // The tag tells the radio listener to keep the typed score instead of resetting it.
            rb.setTag("DisableAutoFormatScore");
            rb.setChecked(true);
        }
    }

    /**
     * Read from the "DepartmentName" extra and used as the location's projectName.
     */
    private String DepartmentName;

    /**
     * @return 判断保存合法性
     */
    private boolean prepareToSave() {
        // Redraws the score first, which reparses it into detail. With ItemScore 10 and passScore
        // 6, a pass needs 6 ≤ score ≤ 10 (no upper bound under isCompanyGuoXin), and fail or doubt
        // needs score < 6.
        setCheckScore(detail.CheckScore);
        if (detail.IsPass == 1) {
            if (!GlobalApplication.getInstance().isCompanyGuoXin() && detail.CheckScore > detail.ItemScore) {
                toastShow("得分不能超过最高分", 0);
                return false;
            }
            if (passScore != 0 && detail.CheckScore < passScore) {
                toastShow("得分不能低于" + Utils.getRound(passScore, 2) + "分", 0);
                return false;
            }

            // Rule positions 0 and 1 apply only to a real pass, not to a not-involved item, which
            // also has IsPass 1.
            if (detail.IsInvolve == 0) {
                if (SchduleRule.charAt(0) == '1' && txtRemark.getText().toString().trim().isEmpty()) {
                    toastShow("请输入问题描述", 0);
                    return false;
                }
                if (SchduleRule.charAt(1) == '1' && adp.getFileNames().size() <= 0) {
                    toastShow("请上传照片", 0);
                    return false;
                }
            }
        } else {
            // This branch covers both fail (IsPass 0) and doubt (IsPass 2). Rule positions 2 and 3
            // apply to both.
            if (passScore == 0) {
                if (detail.CheckScore > detail.ItemScore) {
                    toastShow("得分不能超过最高分", 0);
                    return false;
                }
            } else {
                if (!GlobalApplication.getInstance().isCompanyGuoXin() && detail.CheckScore >= passScore) {
                    toastShow("得分不能高于或等于" + Utils.getRound(passScore, 2) + "分", 0);
                    return false;
                }
            }
            if (SchduleRule.charAt(2) == '1' && txtRemark.getText().toString().trim().isEmpty()) {
                toastShow("请输入问题描述", 0);
                return false;
            }
            if (SchduleRule.charAt(3) == '1' && adp.getFileNames().size() <= 0) {
                toastShow("请上传照片", 0);
                return false;
            }
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands camera and picker results to the photo grid, which adds the chosen media to its
        // adapter.
        gvPhotos.getMeidaPath(requestCode, resultCode, data);
    }
}
