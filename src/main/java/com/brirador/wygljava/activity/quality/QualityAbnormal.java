/*
 * Shows one quality-check item so its result can be recorded: a pass or fail title, a remark
 * capped at 300 characters, a score from zero up to the item's full score, and attached media.
 * onCreate reads the intent and then runs initView, initData and initListener in that order,
 * because initData needs the scores and detail fields that initView fills. On save, the remark and
 * photo rules picked by the four-character schedule rule are checked first. Photo names are then
 * stored locally under detail.ID and FILE_KIND, and the result goes back to the caller. In
 * read-only mode the editors are hidden, and stored photos are requested over HTTP by file ID and
 * shown in a separate photo wall.
 */
package com.brirador.wygljava.activity.quality;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.core.utils.UIUtil;
import com.brirador.delegate.utils.ToastUtil;
import com.brirador.delegate.widget.AddAndSubLayout;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.GridHttpImgAdapter;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.task.B_Task;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.common.SystemFileE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanDetailE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.ImageActivity;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

// 品质检查异常记录（含评分）
public class QualityAbnormal extends BaseActivity {
    /**
     * Key for the score already recorded. It is used as the starting score only when
     * EXTRA_IS_CHECK is 1.
     */
    public static final String EXTRA_CHECK_SCORE = "extra_check_score";
    /**是否已检查**/
    public static final String EXTRA_IS_CHECK = "extra_is_check";
    /**图片文件ID**/
    public static final String EXTRA_FILE_ID = "extra_file_id";
    /**是否只读**/
    public static final String EXTRA_READ_ONLY = "extra_read_only";
    /**
     * Key under which the score read from the score input is returned to the caller.
     */
    public static final String EXTRA_RESULT_CHECK_SCORE = "extra_result_check_score";
    /**
     * Kind value stored with saved photos and used to look them up. The load in initData and the
     * save in initListener must use the same value.
     */
    private final short FILE_KIND = 60;
    public static final String EXTRA_ITEM_SCORE = "extra_item_score";

    private B_Photo_Sql bPhotoDB;
    private TextView txvTitle;
    private LinearLayout lnlTopBack;
    private Button btnSave;

    private EditText etRemark;
    private TextView txvItemName;
    private MediaTakerGridView gvPhotos;

    private String pointName;
    private String mAddress;
    private LocationE locationE = new LocationE();
    private QualityPlanDetailE detail = new QualityPlanDetailE();
    private int position;
    private GridImageAdapter mImageAdapter;
    private String mScheduleRule = "";   //拍照拍视频、描述是否必填
    private RelativeLayout rlBottom;
    private int mIsChecked = 0;
    /**
     * -1 means no file. Only a positive ID from the intent triggers the fetch.
     */
    private long mFileId = -1;
    private GridView gridViewPhotoWall;
    private boolean isReadOnly;
    private AddAndSubLayout addAndSubLayout; //主观考评价分输入框
    private TextView tvScoreKey;
    private double mCheckScore = 0; //已检查分值
    private double mItemScore = 0; //总分值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_quality_abnormal);
        bPhotoDB = new B_Photo_Sql(this);
        mIsChecked = getIntent().getIntExtra(EXTRA_IS_CHECK, mIsChecked);
        initView();
        initData();
        initListener();
        // Read after initData, so the title override below wins over the pass or fail title set
        // there.
        isReadOnly = getIntent().getBooleanExtra(EXTRA_READ_ONLY, isReadOnly);
        if (isReadOnly) {
            // A read-only item that was never checked shows 未检查 instead of the pass or fail title.
            if (mIsChecked == 0){
                txvTitle.setText("未检查");
            }
            rlBottom.setVisibility(View.GONE);
            etRemark.setHint("");
            UIUtil.setEdit2ReadOnly(etRemark, true);
            addAndSubLayout.setReadOnly(true);
            // The capture grid is hidden. Existing photos appear instead in gridViewPhotoWall once
            // the request below succeeds.
            gvPhotos.setVisibility(View.GONE);
            mFileId = getIntent().getLongExtra(EXTRA_FILE_ID, mFileId);
            if (mFileId > 0) {
                runGetFile();
            }
        }
    }


    /*run获取单个File*/
    private void runGetFile() {
        // The loading message stays on screen until onHttpFinish dismisses it, whether the request
        // succeeds or not.
        showLoadingMessage();
        BaseRequestBean bean = new BaseRequestBean();
        B_Task target = new B_Task();
        bean.t = target;
        bean.Data = target.getStepImage(mFileId);
        mHttpTask.doRequest(bean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String interfaceID) {
        super.onHttpSuccess(responseData, interfaceID);

        // Only responses for interface ID 9902 are handled here; all other responses reach only
        // the base class.
        if (interfaceID.equals("9902")) {
            // Each record is re-serialised and parsed as SystemFileE, and only its ID is kept for
            // the image adapter.
            List objects = responseData.Record;
            final List<Long> photoIds = new ArrayList<>();
            for (int i = 0; i < objects.size(); i++) {
                SystemFileE fileE = JSON.parseObject(((JSONObject) objects.get(i)).toJSONString(), SystemFileE.class);
                photoIds.add(fileE.ID);
            }
            gridViewPhotoWall.setVisibility(View.VISIBLE);
            gridViewPhotoWall.setAdapter(new GridHttpImgAdapter(mContext, photoIds));
            final BaseActivity baseActivity = this;
            // Tapping any photo opens the viewer with every ID joined by commas, plus the tapped
            // position. For example, IDs 5, 7 and 9 give "5,7,9".
            gridViewPhotoWall.setOnItemClickListener((parent, view, position, id) -> {
                String urls = "";
                for (int i = 0; i < photoIds.size(); i++) {
                    if (i == 0) {
                        urls = photoIds.get(i) + "";
                    } else {
                        urls = urls + "," + photoIds.get(i);
                    }
                }
                Intent intent = new Intent(mContext, ImageActivity.class);
                intent.putExtra("Position", position);
                intent.putExtra("ImgUrls", urls);
                baseActivity.startActivity(intent);
            });
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        dialogDismiss();
    }

    private void initView() {
        gridViewPhotoWall = (GridView) findViewById(R.id.grid_view_photo_wall);
        txvTitle = (TextView) findViewById(R.id.txvTopTitle);
        btnSave = (Button) findViewById(R.id.btnSave);
        etRemark = (EditText) findViewById(R.id.txtRemark);

        gvPhotos = (MediaTakerGridView) findViewById(R.id.gvPhotos);
        txvItemName = (TextView) findViewById(R.id.txvItemName);
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
        addAndSubLayout = (AddAndSubLayout) findViewById(R.id.add_and_sub_layout);
        tvScoreKey = (TextView) findViewById(R.id.tv_score_key);

        Intent intent = getIntent();
        detail.ID = intent.getIntExtra("ID", 0);
        position = intent.getIntExtra("Position", 0);
        pointName = intent.getStringExtra("PointName");
        mAddress = intent.getStringExtra("AddrStr");
        detail.ItemName = intent.getStringExtra("ItemName");
        detail.CheckRemark = intent.getStringExtra("CheckRemark");
        detail.IsPass = intent.getIntExtra("IsPass", 0);
        // Each of the four characters switches one check in the save handler, and '1' turns the
        // check on. Indexes 0 and 1 require a remark and a photo when the item passes; indexes 2
        // and 3 require them when it fails.
        mScheduleRule = intent.getStringExtra("SchduleRule");
        // Requiring at least four characters keeps charAt(3) in the save handler in range. A
        // shorter or missing value is replaced as a whole, so "10" becomes "0011".
        if (mScheduleRule == null || mScheduleRule.length() < 4) { //默认不合格时描述和照片必填
            mScheduleRule = "0011";
        }
        // Both scores default to 0 when absent. An item score of 0 limits the score input to the
        // range zero to zero.
        mCheckScore = getIntent().getDoubleExtra(EXTRA_CHECK_SCORE, mCheckScore);
        mItemScore = getIntent().getDoubleExtra(EXTRA_ITEM_SCORE, mItemScore);
        //描述限制最大字数为300
        etRemark.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // setText re-enters this callback, but the text is then exactly 300 characters, so
                // the truncation runs only once. For example, pasting up to 320 characters keeps
                // the first 300 and puts the cursor at the end.
                if (s.toString().length() > 300) {
                    //做截取操作
                    String newStr = s.toString().substring(0, 300);
                    ToastUtil.show("超出字数限制");
                    etRemark.setText(newStr);
                    etRemark.setSelection(newStr.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {
        addAndSubLayout.setInputMax((float)mItemScore);
        addAndSubLayout.setInputMin(0);
        float num = 0;
        // Sets the starting score: the recorded score if the item was checked, else the full item
        // score if it passed, else zero. With a full score of 5, an unchecked pass starts at 5 and
        // an unchecked fail starts at 0.
        if (mIsChecked == 1) { //已检查
            num = (float)mCheckScore;
        } else if (detail.IsPass == 1) { //合格
            num = (float)mItemScore;
        }
        addAndSubLayout.setNum(num);
        // Formats to two decimals, so 5 shows as 5.00; Html.fromHtml renders the surrounding font
        // tag in red.
        String mItemScoreText = String.format("%.2f", mItemScore);
        String string = "得分(最高<font color='#FF0000'>"+mItemScoreText+"</font>分)";
        tvScoreKey.setText(Html.fromHtml(string));
        txvTitle.setText(detail.IsPass == 1 ? "合格" : "不合格");
        txvItemName.setText(detail.ItemName);
        etRemark.setText(detail.CheckRemark);
        locationE.projectName = LocalStoreSingleton.getInstance().getPrecinctName();
        locationE.functionName = "品质检查";
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();
        // An empty or missing address is stored as null rather than as an empty string.
        locationE.Addr = TextUtils.isEmpty(mAddress) ? null : mAddress;

        String control = LocalStoreSingleton.getInstance().getQualityPhotoControl();
        // Three flags by position: 0 for photo, 1 for video, 2 for camera, each on when its
        // character is '1'. A missing or short value turns all three on, and the length check
        // keeps controls[2] in range.
        if (control == null || control.length() < 3) {
            control = "111";
        }
        char controls[] = control.toCharArray();
        boolean video = String.valueOf(controls[1]).equals("1");
        boolean photo = String.valueOf(controls[0]).equals("1");
        boolean camera = String.valueOf(controls[2]).equals("1");
        // Loads the photo names saved earlier for this detail ID and kind, so a reopened item
        // shows its photos again.
        List<String> list_photo = bPhotoDB.GetPhotoNameList(detail.ID,
                FILE_KIND);
        mImageAdapter = new GridImageAdapter(this, list_photo);
        gvPhotos.setMeidaAdapter(this, video, photo, false,
                camera, 6, mImageAdapter, 1, locationE, true);
    }

    private void initListener() {

        lnlTopBack.setOnClickListener(v-> finish());

        btnSave.setOnClickListener(v-> {
            // For a passing item, the photo check is skipped when isPackageXS returns true. The
            // failing branch has no such exception.
            if (detail.IsPass == 1) { //合格编辑，则校验描述和照片
                //描述
                if (mScheduleRule.charAt(0) == '1'
                        && etRemark.getText().toString().trim().isEmpty()) {
                    toastShow("请输入问题描述", Toast.LENGTH_SHORT);
                    return;
                }
                if (mScheduleRule.charAt(1) == '1'
                        && !GlobalApplication.getInstance().isPackageXS(mContext)
                        && mImageAdapter.getFileNames().size() <= 0) {
                    toastShow("请上传照片", Toast.LENGTH_SHORT);
                    return;
                }
            } else { //不合格，则校验描述和照片
                //描述
                if (mScheduleRule.charAt(2) == '1'
                        && etRemark.getText().toString().trim().isEmpty()) {
                    toastShow("请输入问题描述", Toast.LENGTH_SHORT);
                    return;
                }
                if (mScheduleRule.charAt(3) == '1'
                        && mImageAdapter.getFileNames().size() <= 0) {
                    toastShow("请上传照片", Toast.LENGTH_SHORT);
                    return;
                }
            }

            // Both table IDs are set to detail.ID, and IsUpLoad starts at 0 for every saved name.
            PhotoE photoE = new PhotoE();
            photoE.ClientTableID = detail.ID;
            photoE.ServerTableID = detail.ID;
            photoE.IsUpLoad = 0;
            photoE.FileKind = FILE_KIND;

            ReturnCodeE returnCodeE = bPhotoDB.Save(photoE, mImageAdapter
                    .getFileNames());
            // A positive Code counts as success. Any other value keeps the screen open and shows
            // the Summary text.
            if (returnCodeE.Code > 0) {
                Intent intent = new Intent();
                intent.putExtra("ID", detail.ID);
                intent.putExtra("IsPass", detail.IsPass);
                intent.putExtra("Position", position);
                intent.putExtra("CheckRemark", etRemark.getText().toString()
                        .trim());
                intent.putExtra(EXTRA_RESULT_CHECK_SCORE, addAndSubLayout.getNum());
                // The caller gets the ID, pass flag, list position,
                // trimmed remark and score.
                setResult(RESULT_OK, intent);
                finish();
            } else {
                toastShow("操作失败！原因：" + returnCodeE.Summary,
                        Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to the media grid together with its request code and
        // data.
        gvPhotos.getMeidaPath(requestCode, resultCode, data);
    }

}
