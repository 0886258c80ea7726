/*
 * Shows one arrears reminder letter, chosen by the ChargeReminderLetterID intent extra, across
 * three swipeable tabs: a follow-up form, the reminder records with their photos, and a delay
 * record list. Loads go through mHttpTask and come back into onHttpSuccess, which branches on the
 * API code: 5203 fills the customer header and the record list, 5204 fills the delay list, and
 * 9902 replies attach photos to records one at a time, each step going back through the Handler.
 * Submitting the form hands off to the upload base class. Its Upload_GetList, Upload_Do and
 * Upload_GetFileList callbacks build the follow-up map, post it synchronously as 5205, and then
 * list the picked photos against the id the server returns. The three dropdowns read parameter
 * dictionaries that are fetched at start.
 */
package com.brirador.wygljava.activity.arrears;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.adapter.ArrearsRecordAdapter;
import com.brirador.wygljava.adapter.BasicPagerAdapter;
import com.brirador.wygljava.adapter.DelayRecordAdapter;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.arrears.ArrearsAbout;
import com.brirador.wygljava.agent.data.bean.maintain.MaintainBean;
import com.brirador.wygljava.agent.data.entity.arrears.ArrearsDelayItemE;
import com.brirador.wygljava.agent.data.entity.arrears.ArrearsRecordDataWithMaterial;
import com.brirador.wygljava.agent.data.entity.arrears.ArrearsRecordItemE;
import com.brirador.wygljava.agent.data.entity.arrears.ArrearsSucc;
import com.brirador.wygljava.agent.data.entity.common.KeyValueE;
import com.brirador.wygljava.agent.data.entity.common.ParamDicE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ParamDicTask;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Takes mHttpTask, mHttpUpload and the loading, toast and dismiss helpers from BaseActivityUpload,
 * and overrides its Upload_* callbacks to supply what the submit button sends.
 */
public class ArrearsDetailActivity extends BaseActivityUpload {

    @BindView(R.id.txvTopTitle)
    TextView txvTopTitle;
    @BindView(R.id.tl_tab)
    TabLayout tlTab;
    @BindView(R.id.vp_pager)
    ViewPager vpPager;

    /**
     * The three tab pages, in tab order: view holds the follow-up form, view1 the reminder record
     * list and view2 the delay list; initView adds them to mList in that order.
     */
    private View view;
    private View view1;
    private View view2;
    private Button btn_post;

    private EditText et_content;
    private TextView tv_arrears, tv_customer_name, tv_customer_type, tv_house_name, tv_mobile_phone,
            tv_user, tv_reject_reason, tv_reminder_result, tv_progress_status, tv_follow_date;
    private LinearLayout lylt_user, lylt_progress_status, lylt_reminder_result, lylt_reject_reason, lylt_follow_date;

    private ImageView iv_phone;

    private MediaTakerGridView mediaTakerGridView;
    private PullToRefreshListView rv_arrears_record, rv_delay_record;
    private TextView empty_txt, empty_txt_delay;

    private DelayRecordAdapter delayAdapter;
    private ArrearsRecordAdapter recordAdapter;

    /**
     * Set from the isRecord intent extra; when true, the screen opens on the record tab instead of
     * the form.
     */
    private boolean isRecord;

    private GridImageAdapter mPhotoAdapter;
    private Calendar cal;

    /**
     * Request code for the TaskUserSelect screen; onActivityResult matches it to read back the
     * chosen follow-up user.
     */
    private final int SELECT_CORRECTION_USER = 2;

    /**
     * File kind handed to the upload runner when the form is posted.
     */
    private final short FILE_KIND = 110;

    /**
     * Tab titles; their order must match mList and the positions 0 to 2 that onTabSelected
     * switches on.
     */
    private String[] mTitles = {
            "催缴跟进", "催缴记录", "欠费记录"
    };
    private List<View> mList = new ArrayList<>();

    /**
     * onHttpSuccess only clears and refills these lists, never reassigns them, so the adapters
     * built in initView keep working on the same list objects.
     */
    private List<ArrearsRecordItemE> dataArrears = new ArrayList<>();
    private List<ArrearsDelayItemE> dataDelay = new ArrayList<>();
    private List<ArrearsRecordDataWithMaterial> dataRecord = new ArrayList<>();
    /**
     * Each of these holds a dictionary entry's ParamValue as Key and its ParamValueName as Value;
     * the matching String array holds the same names at the same indexes, so a dialog index picks
     * the key at that index.
     */
    private List<KeyValueE> stageAttr = new ArrayList<>();
    private List<KeyValueE> resultAttr = new ArrayList<>();
    private List<KeyValueE> reasonAttr = new ArrayList<>();

    /**
     * Stay null until the matching dictionary reply arrives in runGetFilter; both the array and
     * its list are rebuilt in the same callback.
     */
    private String[] stageAttr1;
    private String[] resultAttr1;
    private String[] reasonAttr1;
    private String dateFormat = "yyyy-MM-dd";

    /**
     * Dictionary keys chosen in the three dialogs, parsed to int; they stay 0 until something is
     * picked, and the post button checks the text views, not these values.
     */
    private int ProgressStatus, ReminderResult, RejectResultType;

    /**
     * DealUserID comes from TaskUserSelect and is reset to 0 when the chosen result hides the
     * follow-up user row.
     */
    private long ChargeReminderLetterID, DealUserID;

    /**
     * Shared by every reply. When a reply matches none of the three branches in onHttpSuccess, the
     * code from the earlier reply stays in place.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    /**
     * Assigned in Upload_Do from the 5205 reply; Upload_GetFileList then reads its Code as the
     * table id for the photos.
     */
    private ArrearsSucc arrearsSucc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrears_detail);

        ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initData() {

        // Only starts the dictionary requests. The dropdown arrays fill in later, when those
        // replies arrive.
        runGetFilter();

        if (getIntent().hasExtra("isRecord")) {
            isRecord = getIntent().getBooleanExtra("isRecord", false);
        }

        if (getIntent().hasExtra("ChargeReminderLetterID")) {
            ChargeReminderLetterID = getIntent().getLongExtra("ChargeReminderLetterID", 0);
        }

        // The custom tab listener is attached only in onResume, so this selection loads nothing by
        // itself; the runGetRecordList call below does the loading.
        if (isRecord) {
            tlTab.getTabAt(1).select();
        }

        initFileView();
        runGetRecordList(true);
    }

    private void initView() {
        txvTopTitle.setText("欠费催缴");
        cal = Calendar.getInstance();

        view = LayoutInflater.from(this).inflate(R.layout.view_arrears_follow, null);
        view1 = LayoutInflater.from(this).inflate(R.layout.view_arrears_record, null);
        view2 = LayoutInflater.from(this).inflate(R.layout.view_delay_record, null);
        mList.add(view);
        mList.add(view1);
        mList.add(view2);

        vpPager.setAdapter(new BasicPagerAdapter(mList, mTitles));
        tlTab.setupWithViewPager(vpPager);
        // A limit of 3 is at least the number of pages minus one, so the ViewPager never destroys
        // a page. The views looked up below therefore stay the ones on screen.
        vpPager.setOffscreenPageLimit(mTitles.length);

        et_content = view.findViewById(R.id.et_content);
        tv_arrears = view.findViewById(R.id.tv_arrears);
        tv_customer_name = view.findViewById(R.id.tv_customer_name);
        tv_customer_type = view.findViewById(R.id.tv_customer_type);
        tv_house_name = view.findViewById(R.id.tv_house_name);
        tv_mobile_phone = view.findViewById(R.id.tv_mobile_phone);
        lylt_user = view.findViewById(R.id.lylt_user);
        mediaTakerGridView = view.findViewById(R.id.gvPhotos);
        lylt_progress_status = view.findViewById(R.id.lylt_progress_status);
        lylt_reminder_result = view.findViewById(R.id.lylt_reminder_result);
        lylt_reject_reason = view.findViewById(R.id.lylt_reject_reason);
        lylt_follow_date = view.findViewById(R.id.lylt_follow_date);
        tv_user = view.findViewById(R.id.tv_user);
        tv_reject_reason = view.findViewById(R.id.tv_reject_reason);
        tv_reminder_result = view.findViewById(R.id.tv_reminder_result);
        tv_progress_status = view.findViewById(R.id.tv_progress_status);
        tv_follow_date = view.findViewById(R.id.tv_follow_date);
        btn_post = view.findViewById(R.id.btn_post);
        iv_phone = view.findViewById(R.id.iv_phone);

        rv_arrears_record = view1.findViewById(R.id.rv_arrears_record);
        empty_txt = view1.findViewById(R.id.empty_txt);
        rv_delay_record = view2.findViewById(R.id.rv_delay_record);
        empty_txt_delay = view2.findViewById(R.id.empty_txt_delay);

        // The adapters are given dataRecord and dataDelay; empty_txt and empty_txt_delay show
        // while those lists are empty.
        recordAdapter = new ArrearsRecordAdapter().setArrearsRecordAdapter(this, dataRecord);
        rv_arrears_record.setAdapter(recordAdapter);
        rv_arrears_record.setEmptyView(empty_txt);
        recordAdapter.notifyDataSetChanged();

        delayAdapter = new DelayRecordAdapter().setDelayRecordAdapter(this, dataDelay);
        rv_delay_record.setAdapter(delayAdapter);
        rv_delay_record.setEmptyView(empty_txt_delay);
        delayAdapter.notifyDataSetChanged();
    }

    private void initFileView() {
        mPhotoAdapter = new GridImageAdapter(this);

        mediaTakerGridView.setVisibility(View.VISIBLE);
        // Sets up the photo grid with the photo adapter and a count of 9. Upload_GetFileList later
        // reads the picked file names back from mPhotoAdapter.
        mediaTakerGridView.setMeidaAdapter(this, true, true, false, false, 9, mPhotoAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The listeners are set again on every resume. Each setter replaces the previous listener,
        // so they don't pile up.
        iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // ACTION_CALL dials straight away and needs the CALL_PHONE permission. The number
                // comes from the first 5203 item, and the icon is made visible only when that
                // number is non-empty.
                callIntent.setData(Uri.parse("tel:" + dataArrears.get(0).MobilePhone));
                startActivity(callIntent);
            }
        });

        et_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_content.setCursorVisible(true);
            }
        });

        lylt_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ArrearsDetailActivity.this, TaskUserSelect.class);
                intent.putExtra("isUserSelect", true);
                startActivityForResult(intent, SELECT_CORRECTION_USER);
            }
        });

        lylt_progress_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder sBuilder = new AlertDialog.Builder(ArrearsDetailActivity.this);
                sBuilder.setTitle("催缴阶段");
                sBuilder.setItems(stageAttr1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int index) {
                        tv_progress_status.setText(stageAttr1[index]);
                        // The Key is cast to String and parsed. A key that isn't a numeric string
                        // throws here: ClassCastException or NumberFormatException.
                        ProgressStatus = Integer.valueOf((String) stageAttr.get(index).Key);
                    }
                });
                sBuilder.create().show();
            }
        });

        lylt_reminder_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder sBuilder = new AlertDialog.Builder(ArrearsDetailActivity.this);
                sBuilder.setTitle("催缴结果");
                sBuilder.setItems(resultAttr1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int index) {
                        tv_reminder_result.setText(resultAttr1[index]);
                        ReminderResult = Integer.valueOf((String) resultAttr.get(index).Key);

                        // The two result names compared here hide the follow-up date and user rows
                        // and clear their text and DealUserID. So the post button skips those
                        // checks, and the post sends an empty date and user 0. Any other result
                        // shows the rows again.
                        if (resultAttr1[index].equals("同意缴纳") || resultAttr1[index].equals("已经缴纳")) {
                            lylt_follow_date.setVisibility(View.GONE);
                            lylt_user.setVisibility(View.GONE);
                            tv_follow_date.setText("");
                            tv_user.setText("");
                            DealUserID = 0;
                        } else {
                            lylt_follow_date.setVisibility(View.VISIBLE);
                            lylt_user.setVisibility(View.VISIBLE);
                        }
                    }
                });
                sBuilder.create().show();
            }
        });

        lylt_reject_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder sBuilder = new AlertDialog.Builder(ArrearsDetailActivity.this);
                sBuilder.setTitle("拒缴原因");
                sBuilder.setItems(reasonAttr1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int index) {
                        tv_reject_reason.setText(reasonAttr1[index]);
                        RejectResultType = Integer.valueOf((String) reasonAttr.get(index).Key);
                    }
                });
                sBuilder.create().show();
            }
        });

        lylt_follow_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes cal, the current time from DataUtils and -1 to the picker. The chosen
                // date is written back to the text view as year-month-day digits, and
                // postArrearsFollowData later reads it from there.
                new DateTimerPicker().pickDate(ArrearsDetailActivity.this, cal, DataUtils.getDate(DataUtils.getNowToFormatMilliseconds()).getTime(), -1, new DateTimerPicker.OnSelectedDateListener() {

                    @Override
                    public void onSelected(Calendar calendar) {
                        tv_follow_date.setText(DataUtils.getDateStrFormat(calendar.getTime(), dateFormat));
                    }
                });
            }
        });

        btn_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in field order, and the first empty one shows its toast and stops.
                // The date and user checks apply only while their rows are visible.
                if (tv_progress_status.getText().toString().trim().isEmpty()) {
                    Toast.makeText(ArrearsDetailActivity.this, "请选择催缴阶段", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tv_reminder_result.getText().toString().trim().isEmpty()) {
                    Toast.makeText(ArrearsDetailActivity.this, "请选择催缴结果", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tv_reject_reason.getText().toString().trim().isEmpty()) {
                    Toast.makeText(ArrearsDetailActivity.this, "请选择拒缴原因", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (lylt_follow_date != null) {
                    if (lylt_follow_date.getVisibility() == View.VISIBLE) {
                        if (tv_follow_date.getText().toString().trim().isEmpty()) {
                            Toast.makeText(ArrearsDetailActivity.this, "请选择下次跟进时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                if (lylt_user != null) {
                    if (lylt_user.getVisibility() == View.VISIBLE) {
                        if (tv_user.getText().toString().trim().isEmpty()) {
                            Toast.makeText(ArrearsDetailActivity.this, "请选择下次跟进人", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                // Starts the upload; the base class then calls back into Upload_GetList, Upload_Do
                // and Upload_GetFileList. The text shown is the progress message.
                mHttpUpload.runRunnableUpload("正在提交催缴单", 1, FILE_KIND);
            }
        });

        tlTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0 and 1 both reload the 5203 detail, which feeds the form header and
                // the record list. Position 2 loads the delay list. Reselecting the current tab
                // goes to onTabReselected, which does nothing.
                switch (tab.getPosition()) {
                    case 0:
                        runGetRecordList(true);
                        break;
                    case 1:
                        runGetRecordList(true);
                        break;
                    case 2:
                        runGetDelayList(true);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 获取过滤条件
     */
    private void runGetFilter() {

        // Each of the three requests fills one list and array pair in its own callback, so the
        // dropdowns become usable independently, in whatever order the replies arrive.
        new ParamDicTask(this, mHttpTask).getParamList("30352505", new ParamDicTask.OnReceiveDataListener() {

            @Override
            public void onReceive(List<ParamDicE> objects) {
                stageAttr.clear();
                for (ParamDicE paramDic : objects) {
                    stageAttr.add(new KeyValueE(paramDic.ParamValue, paramDic.ParamValueName));
                }

                // Copies the names into a String array for AlertDialog.setItems, keeping index i
                // aligned with stageAttr.get(i).
                stageAttr1 = new String[stageAttr.size()];
                for (int i = 0; i < stageAttr.size(); i++) {
                    stageAttr1[i] = (String) stageAttr.get(i).Value;
                }
            }
        });

        new ParamDicTask(this, mHttpTask).getParamList("30352506", new ParamDicTask.OnReceiveDataListener() {

            @Override
            public void onReceive(List<ParamDicE> objects) {
                resultAttr.clear();
                for (ParamDicE paramDic : objects) {
                    resultAttr.add(new KeyValueE(paramDic.ParamValue, paramDic.ParamValueName));
                }

                resultAttr1 = new String[resultAttr.size()];
                for (int i = 0; i < resultAttr.size(); i++) {
                    resultAttr1[i] = (String) resultAttr.get(i).Value;
                }
            }
        });

        new ParamDicTask(this, mHttpTask).getParamList("30352507", new ParamDicTask.OnReceiveDataListener() {

            @Override
            public void onReceive(List<ParamDicE> objects) {
                reasonAttr.clear();
                for (ParamDicE paramDic : objects) {
                    reasonAttr.add(new KeyValueE(paramDic.ParamValue, paramDic.ParamValueName));
                }
                reasonAttr1 = new String[reasonAttr.size()];
                for (int i = 0; i < reasonAttr.size(); i++) {
                    reasonAttr1[i] = (String) reasonAttr.get(i).Value;
                }
            }
        });

    }

    /**
     * The isShowDialog flag only decides whether the loading message is shown. The letter id comes
     * from the intent and is 0 when the extra was absent.
     */
    private void runGetRecordList(boolean isShowDialog) {
        if (isShowDialog) showLoadingMessage();
        BaseRequestBean<ArrearsAbout> requestBean = new BaseRequestBean<>();
        ArrearsAbout about = new ArrearsAbout();
        requestBean.t = about;
        requestBean.Data = about.queryArrearsDetailData(ChargeReminderLetterID);
        mHttpTask.doRequest(requestBean);
    }

    private void runGetDelayList(boolean isShowDialog) {
        if (isShowDialog) showLoadingMessage();
        BaseRequestBean<ArrearsAbout> requestBean = new BaseRequestBean<>();
        ArrearsAbout about = new ArrearsAbout();
        requestBean.t = about;
        requestBean.Data = about.queryArrearsDelayData(ChargeReminderLetterID);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * Builds the same field set as postArrearsFollowData, but through ArrearsAbout and the async
     * mHttpTask instead of the upload path.
     */
    private void postArrearsFollow() {
        BaseRequestBean<ArrearsAbout> requestBean = new BaseRequestBean<>();
        ArrearsAbout about = new ArrearsAbout();
        requestBean.t = about;
        requestBean.Data = about.postArrearsFollowData(ChargeReminderLetterID, LocalStoreSingleton.getInstance().UserId, ProgressStatus,
                ReminderResult, RejectResultType, et_content.getText().toString().trim(), tv_follow_date.getText().toString().trim(), DealUserID);
        mHttpTask.doRequest(requestBean);
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String apiCode) {
        super.onHttpSuccess(responseData, apiCode);

        // A -999 code or a null records field sets a negative rc.Code, which leads to the toast
        // and dismiss at the end. A 9902 reply is exempt from the null-records check. Example: a
        // 5204 reply with code 0000 sets Code 1 and reaches the delay branch.
        if (responseData.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = responseData.NWErrMsg;
        } else if (responseData.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = responseData.NWErrMsg;
        } else if (responseData.records == null && !apiCode.equals("9902")) {
            rc.Code = -998;
            rc.Summary = "没有记录";
        }

        if (rc.Code > 0) {
            if (apiCode.equals("5203")) {
                dataArrears.clear();
                dataRecord.clear();

                // The Record list is serialized with toString and parsed back as an array of
                // ArrearsRecordItemE. An empty or null list leaves dataArrears empty.
                List objects = responseData.Record;
                List<ArrearsRecordItemE> arrears = new ArrayList<>();
                if (objects != null && !objects.isEmpty() && objects.size() > 0) {
                    arrears = JSON.parseArray(objects.toString(), ArrearsRecordItemE.class);
                } else {
                    arrears.clear();
                }
                dataArrears.addAll(arrears);

                if (!dataArrears.isEmpty()) {
                    // Only the first item is used: its ReminderRecord entries fill the record tab,
                    // and its fields fill the header below.
                    dataRecord.addAll(dataArrears.get(0).ReminderRecord);
                }
                recordAdapter.notifyDataSetChanged();

                if (dataArrears.size() > 0 && dataArrears != null) {

                    tv_customer_name.setText("客户：" + dataArrears.get(0).CustomerName);
                    tv_customer_type.setText(dataArrears.get(0).CustomerTypeName);
                    tv_house_name.setText("房产：" + dataArrears.get(0).HouseName);
                    // Passes LackChargeSum and 2 to Utils.getRound and shows the result in red
                    // through Html.fromHtml's font tag.
                    tv_arrears.setText(Html.fromHtml("欠款：<font color='#ff0000'>" + Utils.getRound(dataArrears.get(0).LackChargeSum,2) + "</font>"));

                    if (dataArrears.get(0).MobilePhone != null && !dataArrears.get(0).MobilePhone.equals("")) {
                        iv_phone.setVisibility(View.VISIBLE);
                    }
                    tv_mobile_phone.setText("电话：" + dataArrears.get(0).MobilePhone);
                }

                // Starts the photo chain at the first record with FileID > 0 and stores its index
                // in isMpos. Example: FileIDs [0, 7, 0, 3] give isMpos 1, and file 7 is requested
                // first.
                for (int i = 0; i < dataRecord.size(); i++) {
                    if (dataRecord.get(i).FileID > 0) {
                        isMpos = i;
                        Message message = Message.obtain();
                        message.what = i;
                        handler.sendMessage(message);
                        break;
                    }
                }
            }

            if (apiCode.equals("5204")) {
                dataDelay.clear();

                List objects = responseData.Record;
                List<ArrearsDelayItemE> delay = new ArrayList<>();
                if (objects != null && !objects.isEmpty()) {
                    delay = JSON.parseArray(objects.toString(), ArrearsDelayItemE.class);
                } else {
                    delay.clear();
                }
                dataDelay.addAll(delay);

                delayAdapter.notifyDataSetChanged();
            }

            if (apiCode.equals("5205")) {
                Toast.makeText(ArrearsDetailActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
            }

            // Attaches photos to record isMpos, then requests the next record that has a FileID.
            // A reply with no photos ends the chain.
            if (apiCode.equals("9902")) {
                List objects = responseData.Record;
                List<PhotoE> list = new ArrayList<>();
                if (objects != null && !objects.isEmpty() && objects.size() > 0) {
                    list = JSON.parseArray(objects.toString(), PhotoE.class);
                } else {
                    list.clear();
                }
                if (list.size() > 0) {
                    for (int i = 0; i < dataRecord.size(); i++) {
                        if (isMpos == i) {
                            dataRecord.get(i).FileList = list;
                            isMpos += 1;
                            // Skips records without a file. Continuing the example: after record
                            // 1, index 2 is skipped and 3 is sent. After record 3, isMpos becomes
                            // 4, which equals the list size, so the Handler matches no index and
                            // the chain stops.
                            while (isMpos < dataRecord.size() && dataRecord.get(isMpos).FileID <= 0) {
                                isMpos += 1;
                            }
                            Message message = Message.obtain();
                            message.what = isMpos;
                            handler.sendMessage(message);

                            // Refreshes after each record gets its photos, so they appear one
                            // record at a time.
                            recordAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        } else {
            // Reached for -999 and -998 codes, and for any reply that leaves rc at its starting or
            // negative value.
            toastShow(rc.Summary, 0);
            dialogDismiss();
        }
    }

    @OnClick(R.id.lnlTopBack)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.lnlTopBack) {
            finish();
        }
    }

    /**
     * Index in dataRecord of the record whose file info was last requested; the 9902 branch
     * attaches the reply to that record.
     */
    private int isMpos;

    /**
     * Requests file info for one FileID through MaintainBean; the photo list in the reply is
     * handled by the 9902 branch of onHttpSuccess.
     */
    public void getFileInfoByCode(long fileID) {
        BaseRequestBean<MaintainBean> requestBean = new BaseRequestBean<>();
        MaintainBean bean = new MaintainBean();
        requestBean.t = bean;
        requestBean.Data = bean.getFileInfo(fileID);
        mHttpTask.doRequest(requestBean);
    }

    /**
     * Created on the main thread, so the request runs on a later turn of the main loop rather than
     * inside the reply callback. Any msg.what outside 0 to size-1, such as the end index, requests
     * nothing.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            for (int i = 0; i < dataRecord.size(); i++) {
                if (msg.what == i) {
                    getFileInfoByCode(dataRecord.get(i).FileID);
                }
            }
        }
    };

    /**
     * Reads the form's current state: the three chosen keys, the trimmed note, the follow-up date
     * text and DealUserID, together with the letter id and the stored UserId.
     */
    public HashMap<String, String> postArrearsFollowData() {
        return new ArrearsSucc().postArrearsFollowData(ChargeReminderLetterID, LocalStoreSingleton.getInstance().UserId, ProgressStatus,
                ReminderResult, RejectResultType, et_content.getText().toString().trim(), tv_follow_date.getText().toString().trim(), DealUserID);
    }

    @Override
    public List Upload_GetList(ReturnCodeE rc) {
        // Always a single map; Upload_Do reads only index 0.
        List<HashMap<String, String>> postList = new ArrayList<>();

        HashMap<String, String> params = postArrearsFollowData();
        postList.add(params);

        return postList;
    }

    @Override
    public BaseResponseData Upload_Do(List objects) {

        HashMap<String, String> postMap = (HashMap<String, String>) objects.get(0);

        BaseRequestBean<ArrearsSucc> requestBean = new BaseRequestBean<>();
        arrearsSucc = new ArrearsSucc();
        arrearsSucc.APICode = "5205";
        requestBean.t = arrearsSucc;
        requestBean.Data = postMap;
        // A blocking call, run by the upload runner rather than the UI callback. If the reply has
        // a Record entry, its first element replaces arrearsSucc and provides the Code used for
        // the photos.
        BaseResponseData responseData = mHttpTask.doSyncRequest(requestBean);

        List<JSONObject> list = responseData.Record;
        if (list != null && !list.isEmpty()) {
            arrearsSucc = JSON.parseObject(list.get(0).toJSONString(), ArrearsSucc.class);
        }

        return responseData;
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List objects, int fileKind, ReturnCodeE rc) {
        List<PhotoE> fileList = new ArrayList<>();
        // When tableID is 0 or less, the list comes back empty and no photos are attached.
        // Example: three picked photos with Code 42 give three entries, FileIndex 0 to 2, both
        // table ids 42, and the fileKind passed in.
        long tableID = arrearsSucc.Code;

        if (tableID > 0) {
            for (int i = 0; i < mPhotoAdapter.getFileNames().size(); i++) {
                PhotoE file = new PhotoE();

                file.ClientTableID = tableID;
                file.ServerTableID = tableID;
                file.IsUpLoad = 0;
                file.FileIndex = i;
                file.FileKind = (short) fileKind;
                file.FileName = mPhotoAdapter.getFileName(i);

                fileList.add(file);
            }
        }

        return fileList;
    }

    @Override
    public void onUpload_Succ(String msg) {
        dialogDismiss();
        Toast.makeText(ArrearsDetailActivity.this, "提交成功", Toast.LENGTH_SHORT).show();

        // Selecting tab 1 triggers the now-attached tab listener, which reloads the record list to
        // show the new entry. This happens only if another tab was selected, since reselecting
        // does nothing.
        tlTab.getTabAt(1).select();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the photo grid first, so photos it started picking are collected.
        // The user selection is then handled separately below.
        mediaTakerGridView.getMeidaPath(requestCode, resultCode, data);

        if (requestCode == SELECT_CORRECTION_USER
                && resultCode == RESULT_OK) {
            // TaskUserSelect returns UserID and UserName. The id is stored in DealUserID for the
            // post, and the name fills tv_user, which satisfies the follow-up user check.
            int userid = data.getIntExtra("UserID", 0);
            String userName = data.getStringExtra("UserName");

            DealUserID = userid;
            tv_user.setText(userName);
        }
    }
}
