/*
 * Shows locally stored meter readings for the current precincts, filtered by an IsClosing flag
 * chosen with two radio buttons, and syncs them with the server through the download and upload
 * hooks of BaseActivityUpload. On create it asks the server for its record count and compares it
 * with the local count to show how many rows are waiting to be downloaded; on resume it counts
 * local rows with IsUpLoad=0 for the upload badge. Downloading is refused while such rows exist,
 * because Down_GetIDList clears local meter data before Down_GetList and Down_Save refill it page
 * by page. Uploads send one reading per Upload_Do call, store the returned ServerID on the item
 * and attach photos by that ID. Scanning a QR code or tapping a row opens MeterReadDetail, and its
 * result refreshes the list.
 */
package com.brirador.wygljava.activity.meterRead;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.meterRead.B_MeterRead;
import com.brirador.wygljava.agent.data.bean.meterRead.B_MeterRead_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.meterRead.MeterReadE;
import com.brirador.wygljava.agent.data.entity.meterRead.MeterReadE_Save;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.xkw.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Screen that lists, downloads and uploads meter readings; it implements the download and upload
 * callbacks that mHttpUpload drives.
 */
public class MeterReadActivity extends BaseActivityUpload{
    public static final  String EXTRA_PAGE_TYPE = "extra_page_type";


    /**
     * Request codes that onActivityResult uses to tell the picker, scanner and detail-screen
     * results apart.
     */
    private final int SELECTPRECINCT = 10, QR_SCAN = 15, UPDATE_METER_READ = 25, SELECTPRECINCT_DOWNLOAD = 30;
    private int mPageType = 0; // 为1时接口使用Equip前缀

    private TextView txvTopTitle;
    private LinearLayout lnlTopBack, lnlTopTitle;
    private FrameLayout fmlScan;
    private RadioGroup rdgIsCheck;
    private RadioButton rb0, rb1;
    private int isClosing = 1; // 查询条件 IsClosing 的值
    private TextView txvDownCount, txvUpCount; // 待下载、待上传的数量
    private LinearLayout lnlDown, lnlUp;
    private ListView lsvMeter;
    private TextView txvNoMeter;

    private int errCode;
    private String errMsg = "";
    /**
     * Shared result holder: the offline store queries write into it, and onHttpSuccess sets its
     * Code and Summary before deciding whether to continue.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    /**
     * Page size for downloads, used both to build PageIndex values in Down_GetIDList and as the
     * row count requested per page in Down_GetList.
     */
    private int downUpSize = 20;
    private MeterAdapter adp;
    /**
     * Holds the same list object the current adapter shows, so a list position maps straight to an
     * entry here in the item click handler.
     */
    private List<MeterReadE> lstMeter = new ArrayList<>();
    private B_MeterRead bllOn;
    /**
     * Local SQL store for meter rows, used for every count, query, save, delete and upload
     * callback on this screen.
     */
    private B_MeterRead_Sql bllOff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_meterread_list);
        mPageType = getIntent().getIntExtra(EXTRA_PAGE_TYPE, 0);
        bllOn = new B_MeterRead();
        // Both stores are created before initData runs, since initData queries bllOff at once.
        bllOff = new B_MeterRead_Sql(this, 0);

        initView();
        initData();
    }

    /**
     * The returned prefix is passed to every B_MeterRead call here (getMeterCount, meterDown,
     * meterUpload), so one page type selects the same API family for counting, downloading and
     * uploading.
     */
    private String getApiHeader() {
        // 页面类型为1时使用Equip 否则使用默认
        String firstName = "";
        if (mPageType == 1) firstName = "Equip";
        return firstName;
    }

    private void initView(){
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        lnlTopTitle = (LinearLayout) findViewById(R.id.lnlTopTitle);
        fmlScan = (FrameLayout) findViewById(R.id.fmlScan);
        rdgIsCheck = (RadioGroup) findViewById(R.id.rdgIsCheck);
        rb0 = (RadioButton) findViewById(R.id.rb0);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        txvDownCount = (TextView) findViewById(R.id.txvDownCount);
        txvUpCount = (TextView) findViewById(R.id.txvUpCount);
        lnlDown = (LinearLayout) findViewById(R.id.lnlDown);
        lnlUp = (LinearLayout) findViewById(R.id.lnlUp);
        lsvMeter = (ListView) findViewById(R.id.lsvMeter);
        txvNoMeter = (TextView) findViewById(R.id.txvNoMeter);
    }

    private void initData(){
        // The title shows the precinct detail names when a precinct is set (ID above zero);
        // otherwise it shows a default label.
        txvTopTitle.setText(LocalStoreSingleton.getInstance().getPrecinctID() > 0 ? LocalStoreSingleton.getInstance().getResPrecinctNamesDetail() : "仪表抄表");
        // The download badge stays hidden until onHttpSuccess has compared the server and local
        // counts.
        txvDownCount.setVisibility(View.GONE);

        // 获取未下载的抄表记录数
        runRunnable();

        // 初始化本地列表
        bindData(true);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // 获取未上传的数量
       int count = getMeterUpLoadCount();
        if(count > 0) {
            txvUpCount.setText("" + count);
            txvUpCount.setVisibility(View.VISIBLE);
        } else {
            txvUpCount.setVisibility(View.GONE);
        }

        // 返回
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 选择项目
        lnlTopTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent preIntent = new Intent(MeterReadActivity.this, SettingPrecinctActivity.class);
                // Unlike the download picker, this request asks the picker for precinct detail
                // selection; its result reloads the whole page through initData.
                preIntent.putExtra("isSelectPrecinctDetail",true);
                startActivityForResult(preIntent, SELECTPRECINCT);
            }
        });

        rdgIsCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb0 maps to isClosing 1 and rb1 to isClosing 0; the list is then re-queried with
                // the new value.
                if(checkedId == rb0.getId()){
                    setRadioGroup(1);
                } else if(checkedId == rb1.getId()){
                    setRadioGroup(0);
                }
                // 根据条件查询
                bindData();
            }
        });

        lnlDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int upCount = getMeterUpLoadCount();
                // Downloading first deletes local meter data in Down_GetIDList, so readings that
                // still wait for upload would be lost; the download is blocked until they are
                // sent.
                if (upCount > 0) {
                    toastShow("你有" + upCount + "条结果需上传，请上传后再下载！", Toast.LENGTH_SHORT);
                    return;
                }
                if (LocalStoreSingleton.getInstance().getPrecinctID() > 0) {
                    // Disabled to stop a second download from starting; onDown_Succ and onDown_Err
                    // both enable it again.
                    lnlDown.setEnabled(false);
                    mHttpUpload.runRunnableDownload("正在下载",downUpSize);
                } else {
                    Intent localPrecinctIntent = new Intent(MeterReadActivity.this, SettingPrecinctActivity.class);
                    // With no precinct chosen, the download continues only after the picker
                    // returns, in the SELECTPRECINCT_DOWNLOAD branch of onActivityResult.
                    startActivityForResult(localPrecinctIntent, SELECTPRECINCT_DOWNLOAD);
                }
            }
        });

        lnlUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int upCount = getMeterUpLoadCount();
                if (upCount <= 0) {
                    toastShow("你沒有需要上传的结果！", Toast.LENGTH_SHORT);
                    return;
                }

                // Starts the upload, which passes through Upload_GetList, Upload_Do,
                // Upload_GetFileList and Upload_CallBack, with photos filtered by
                // MeterReadDetail.FILE_KIND.
                mHttpUpload.runRunnableUpload("正在上传检查结果", 1, MeterReadDetail.FILE_KIND);

            }
        });

        // 查看仪表详细信息
        lsvMeter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent localDetailIntent = new Intent(MeterReadActivity.this, MeterReadDetail.class);
                // The detail screen receives the local row ID of the tapped entry and table type
                // 0; its RESULT_OK result triggers a list refresh.
                localDetailIntent.putExtra("extra_table_type",0);
                localDetailIntent.putExtra("ID", lstMeter.get(position).ID);
                startActivityForResult(localDetailIntent, UPDATE_METER_READ);
            }
        });

        // 扫码
        fmlScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeterReadActivity.this, MipcaActivityCapture.class);
                startActivityForResult(intent, QR_SCAN);
            }
        });
    }

    /**
     * 切换单选状态并设置文字颜色
     * @param i isClosing 的值
     */
    private void setRadioGroup(int i){
        // Only 1 and 0 change the text colours; any other value updates isClosing but leaves both
        // buttons as they were.
        isClosing = i;
        if(isClosing == 1){
            rb0.setTextColor(Color.WHITE);
            rb1.setTextColor(getResources().getColor(R.color.MainColor));
        } else if(isClosing == 0) {
            rb1.setTextColor(Color.WHITE);
            rb0.setTextColor(getResources().getColor(R.color.MainColor));
        }
    }

    private int getMeterUpLoadCount() {
        GetListByQueryE query = new GetListByQueryE();
        // Uses the same IsUpLoad=0 filter as Upload_GetList, so the badge, the download guard and
        // the upload guard all count the rows that an upload would send.
        query.Condition = " and a.IsUpLoad=0 ";
        return bllOff.getMeterCountByQuery(query, rc);
    }

    //获取服务器抄表记录数
    private void runRunnable(){

        BaseRequestBean body = new BaseRequestBean();
        B_MeterRead bllOn = new B_MeterRead();
        body.t = bllOn;
        body.Data = bllOn.getMeterCount(getApiHeader());
        // The request is sent asynchronously; the count comes back through onHttpSuccess, not as a
        // return value.
        mHttpTask.doRequest(body, false);
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String type) {
        super.onHttpSuccess(response, type);
        // Only these three cases set rc; any other response leaves rc as the last store query or
        // response left it, and that value decides the check below.
        if (response.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = response.NWErrMsg;

        } else if(response.NWRespCode.equals("0000")){
            rc.Code = 1;
            rc.Summary = response.NWErrMsg;

        } else if (response.records == null) {
            rc.Code = -998;
            rc.Summary = "没有更多了";
        }

        //没有数据时的处理
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            return;
        }
        // Only responses whose type string contains "2027" reach the server-to-local count
        // comparison.
        if(type.contains("2027")) {
            int countSvr = 0;
            if (response.Record != null && !response.Record.isEmpty()) {
                // With no records, countSvr stays 0, so any local count passes the check below and
                // the download badge is hidden.
                countSvr = ((JSONObject) response.Record.get(0)).getInteger("Count");
            }
            //查询本地的数据
            GetListByQueryE param = new GetListByQueryE();
            param.Condition = " and ResPrecinctIDs in ("
                    + LocalStoreSingleton.getInstance().getResPrecinctIDs() + ")";
            int countLocal = bllOff.getMeterCountByQuery(param, rc);
            // Example: server 12 and local 5 shows a badge of 7 with a download prompt; server 12
            // and local 12 hides the badge and shows no toast.
            if (countLocal >= countSvr) {
                txvDownCount.setVisibility(View.GONE);
                if(countLocal == 0){
                    toastShow("你没有抄表记录！", Toast.LENGTH_SHORT);
                }
            } else {
                txvDownCount.setText(String.valueOf(countSvr - countLocal));
                txvDownCount.setVisibility(View.VISIBLE);
                toastShow("你有" + (countSvr - countLocal) + "条抄表记录，请下载！", Toast.LENGTH_SHORT);
            }
        }
    }

    private void bindData(){
        bindData(false);
    }

    /**
     * 页面装载数据
     * @param init 是否初始化
     */
    private void bindData(boolean init){
        if(init){
            // Forces the first tab (isClosing 1). Once onResume has set the listener, check() also
            // fires it when the selection changes, which runs one more bindData().
            rdgIsCheck.check(rb0.getId());
            setRadioGroup(1);
        }

        GetListByQueryE param = new GetListByQueryE();
        // The filter is built by string concatenation from isClosing and the stored precinct ID
        // list, and rows are ordered by a.rowID.
        param.Condition = "and IsClosing = " + isClosing + " and ResPrecinctIDs in ("
                + LocalStoreSingleton.getInstance().getResPrecinctIDs() + ")";
        param.OrderStr = " a.rowID ";
        lstMeter = bllOff.GetByQuery(param, rc);
        // 检查如果当前类型下没有数据，则切换到另一个列表
        if((lstMeter.size() <= 0) && init) {
            rdgIsCheck.check(rb1.getId());
            setRadioGroup(0);
            bindData();
        }
        adp = new MeterAdapter(this,lstMeter);
        lsvMeter.setAdapter(adp);
        // 无结果显示
        if (lstMeter.size() <= 0) {
            // The empty message tells apart a chosen precinct with no matches from no precinct at
            // all.
            txvNoMeter.setText(LocalStoreSingleton.getInstance().getPrecinctID() > 0 ? "无符合条件的数据记录" : "请选择房产项目");
            txvNoMeter.setVisibility(View.VISIBLE);
        } else {
            txvNoMeter.setVisibility(View.GONE);
        }
    }

    public class MeterAdapter extends ArrayAdapter<MeterReadE> {

        List<MeterReadE> lst;
        private LayoutInflater INFLATER;

        public MeterAdapter(Context context, List<MeterReadE> objects) {
            super(context, 0, objects);
            lst = objects;
            INFLATER = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            MeterReadE entity = getItem(position);
            MeterAdapter.ViewHolder holder;

            // New rows inflate the layout and cache their views in a ViewHolder; recycled rows
            // fetch the holder from the tag keyed by the layout ID.
            if (view == null) {
                view = INFLATER.inflate(R.layout.basic_list_item_meter, parent, false);
                holder = new MeterAdapter.ViewHolder();
                view.setTag(R.layout.basic_list_item_meter, holder);
                holder.txvMeterID = (TextView) view.findViewById(R.id.txvMeterID);
                holder.txvMeterTypeName = (TextView) view.findViewById(R.id.txvMeterTypeName);
                holder.txvHouseName = (TextView) view.findViewById(R.id.txvHouseName);
                holder.txvCurrentReadDegree = (TextView) view.findViewById(R.id.txvCurrentReadDegree);
                holder.txvReaderUserName = (TextView) view.findViewById(R.id.txvReaderUserName);
                holder.txvCurrentReadDate = (TextView) view.findViewById(R.id.txvCurrentReadDate);
                holder.txvMeterIdx = (TextView) view.findViewById(R.id.txvMeterIdx);

            } else {
                holder = (MeterAdapter.ViewHolder) view.getTag(R.layout.basic_list_item_meter);
            }

            holder.txvMeterID.setText(entity.MeterID);
            holder.txvMeterTypeName.setText(entity.MeterTypeName);
            holder.txvHouseName.setText(entity.HouseName);
            holder.txvCurrentReadDegree.setText("" + Utils.getRound(entity.CurrentReadDegree, 4));
            holder.txvReaderUserName.setText(entity.ReaderUserName);
            Date date = DataUtils.getDate(entity.CurrentReadDate, "yyyy-MM-dd");
            // Date.getYear() counts years from 1900, so a date parsed to 1900 or earlier is shown
            // blank and any later date is shown as stored.
            holder.txvCurrentReadDate.setText(date.getYear() <= 0 ? "" : entity.CurrentReadDate);
            // The row number is 1-based, so position 0 shows "1".
            holder.txvMeterIdx.setText("" + (position + 1));

            return view;

        }

        private class ViewHolder {
            public TextView txvMeterID;
            public TextView txvMeterTypeName;
            public TextView txvHouseName;
            public TextView txvCurrentReadDegree;
            public TextView txvReaderUserName;
            public TextView txvCurrentReadDate;
            public TextView txvMeterIdx;
        }
    }

    /********************************************* 下载数据 **********************************************/

    @Override
    public List<JSONObject> Down_GetIDList(ReturnCodeE callBack) {
        //获取服务器记录数
        BaseRequestBean test1 = new BaseRequestBean();
        B_MeterRead TestYc = new B_MeterRead();
        test1.t = TestYc;
        test1.Data = TestYc.getMeterCount(getApiHeader());
        BaseResponseData response1 = mHttpTask.doSyncRequest(test1);

        int count = 0;
        // On failure, count stays 0 and an empty list is returned, so nothing is downloaded and
        // local data is kept.
        if (!response1.isSuccess()) {
            callBack.Code = -9010;
            callBack.Summary = response1.NWErrMsg;
        } else {
            // Local meter data is deleted only after the server count is known, before any page is
            // fetched.
            count = ((JSONObject) response1.Record.get(0)).getInteger("Count");
            bllOff.deleteMeter();//下载前先删除本地数据
        }
        // 按每页条数生成页码参数
        List<JSONObject> list = new ArrayList<>();
        // One entry per server record, tagged with its page: for 45 records and a page size of 20,
        // entries 0–19 get PageIndex 0, 20–39 get 1 and 40–44 get 2.
        for (int i = 0; i < count; i++) {
            JSONObject json = new JSONObject();
            json.put("PageIndex", i / downUpSize);
            list.add(json);
        }
        return list;
    }

    @Override
    public List<JSONObject> Down_GetList(List<JSONObject> lst,ReturnCodeE r) {
        // Only the first entry's PageIndex is read, so lst must be non-empty and its entries are
        // treated as one page of downUpSize rows.
        int pageIndex = lst.get(0).getInteger("PageIndex");
        // 访问接口
        BaseRequestBean down = new BaseRequestBean();
        B_MeterRead bllOn = new B_MeterRead();
        down.t = bllOn;
        down.Data = bllOn.meterDown(getApiHeader(), pageIndex, downUpSize);
        BaseResponseData response = mHttpTask.doSyncRequest(down);
        // On failure the error is written to r, but response.Record is still returned.
        if (!response.isSuccess()) {
            r.Code = -9010;
            r.Summary = response.NWErrMsg;
        }
        return response.Record;
    }

    @Override
    public ReturnCodeE Down_Save(List<JSONObject> log) {
        // The JSON records are turned back into a string and parsed as MeterReadE rows, then saved
        // through the shared rc.
        List<MeterReadE> lst = JSON.parseArray(log.toString(),MeterReadE.class);
        return bllOff.saveMeter(lst,rc);
    }


    @Override
    public void onDown_Succ(String str) {
        // 刷新列表
        bindData(true);
        txvDownCount.setVisibility(View.GONE);

        toastShow(str, 500);
        dialogDismiss();

        // Re-enabled here and in onDown_Err, so the download button is usable again after either
        // outcome.
        lnlDown.setEnabled(true);
    }

    @Override
    public void onDown_Err(String str) {
        super.onDown_Err(str);
        lnlDown.setEnabled(true);
    }

    /********************************************* 上传数据 **********************************************/
    @Override
    public List Upload_GetList(ReturnCodeE callBack) {
        GetListByQueryE query = new GetListByQueryE();
        query.Condition = " and IsUpload = 0 ";
        return bllOff.GetByQuery(query, callBack);
    }

    @Override
    public BaseResponseData Upload_Do(List itemList) {
        // Only the first item is read, so each call uploads a single reading, mapping its local ID
        // to MeterID.
        MeterReadE itemInfo = (MeterReadE) itemList.get(0);
        MeterReadE_Save data = new MeterReadE_Save();
        data.MeterID = itemInfo.ID;
        data.CurrentReadDegree = itemInfo.CurrentReadDegree;
        data.CurrentReadDate = itemInfo.CurrentReadDate;
        data.ReaderID = itemInfo.ReaderID;
        BaseRequestBean body = bllOn.meterUpload(getApiHeader(), data);
        // 同步顺序上传
        BaseResponseData response = mHttpTask.doSyncRequest(body);
        if (response.isSuccess()) {
            // 回填Server ID
            List lst = response.Record;
            if (lst != null && !lst.isEmpty()) {
                JSONObject object = (JSONObject) lst.get(0);
                ((MeterReadE) itemList.get(0)).ServerID = object.getLongValue("ServerID");
            }
        }
        return response;
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List itemList, int fileKind, ReturnCodeE callBack) {
        MeterReadE itemInfo = (MeterReadE) itemList.get(0);
        B_Photo_Sql b_photo = new B_Photo_Sql(this);
        // 本地的照片路径
        List<String> lstPath = b_photo.GetPhotoNameList(itemInfo.ID, (short) fileKind);
        return B_Photo.getUploadPhotos(itemInfo.ServerID, (short) fileKind, lstPath);
    }

    @Override
    public ReturnCodeE Upload_CallBack(List itemList) {
        // The local store records the upload outcome for these items.
        return bllOff.Callback_Upload(itemList);
    }

    @Override
    public void onUpload_Succ(String str) {
        // Shows errMsg when errCode is negative, otherwise the message passed in; the upload badge
        // is hidden either way.
        toastShow(errCode < 0 ? errMsg : str , 500);
        txvUpCount.setVisibility(View.GONE);
        dialogDismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is the result code returned by the precinct picker.
        if (resultCode == 1) {
            switch (requestCode) {
                case SELECTPRECINCT:
                    // 选择项目后重新加载页面
                    initData();
                    break;
                case SELECTPRECINCT_DOWNLOAD:
                    // This branch resumes a download begun with no precinct chosen: it sets the
                    // title from the chosen precinct name and starts downloading straight away.
                    txvTopTitle.setText(LocalStoreSingleton.getInstance().getPrecinctID() > 0 ? LocalStoreSingleton.getInstance()
                            .getPrecinctName() : "仪表抄表");
                    txvDownCount.setVisibility(View.GONE);
                    lnlDown.setEnabled(false);
                    mHttpUpload.runRunnableDownload("正在下载",downUpSize);
                    break;
            }
        } else if (resultCode == RESULT_OK) {
            if (requestCode == QR_SCAN) {
                String result = data.getStringExtra("result");
                // The scan result must split on "∝" into exactly four fields, e.g. "a∝b∝c∝d"; any
                // other count shows the format message.
                String[] vals = result.split("∝");
                if (vals.length != 4) {
                    toastShow("二维码格式不正确:"+result, Toast.LENGTH_SHORT);
                    return;
                }

                // A non-numeric first field shows the same format message.
                Long houseID = scannedNumber(vals[0], result);
                // A null ID means the first field was rejected, so no detail screen is opened.
                if (houseID == null) return;

                Intent localDetailIntent = new Intent(MeterReadActivity.this, MeterReadDetail.class);
                localDetailIntent.putExtra("extra_table_type",0);
                // The first QR field is passed as the detail screen's ID, in the same way as a
                // tapped row's ID.
                localDetailIntent.putExtra("ID", houseID);
                startActivityForResult(localDetailIntent, UPDATE_METER_READ);
            } else if(requestCode == UPDATE_METER_READ){
                // 刷新本地列表
                bindData();
            }
        }
    }
}
