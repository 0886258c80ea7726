/*
 * Form for submitting a new repair request, prefilled from the logged-in user and the intent that
 * opened it. initData reads the site, content, photo paths and local record ID, fills the contact
 * fields through setMeInfo, and shows the photos. On submit, the handler checks project, name,
 * phone and content, looks up the record's not-yet-uploaded photos of kind 10 into pe, and starts
 * the upload of the base class. The Upload_* overrides are that base class's hooks: they build one
 * ServicesE from the form, send it through B_InspectTask.reCheck_Save, supply pe as the file list,
 * and hand the returned business ID back to the caller as BusinessID.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.ServicesE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.popupMenu.PhotoShowViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单管理-设备巡检-报修编辑
 *
 */
public class EquipInspectEquipRepairEdit extends BaseActivityUpload {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_inspect_equip_repair_edit);
        bllOn = new B_InspectTask();
        // Local photo table, queried on submit for the files to upload with the request.
        bllFile = new B_Photo_Sql(this);
        initView();
        initData();
    }

    private TextView txvTopTitle;
    private TextView txvTopOp;
    private LinearLayout lnlTopBack, llDate;
    private Button btnMe;// 填入本人信息按钮
    private AutoCompleteTextView txtHouseName, txtName, txtPhone, txtAddress;
    private EditText txtContent;
    private GridView gvPhotos;

    private B_InspectTask bllOn;// 巡检项目
    private String Site;// 问题位置
    private String Content;// 问题内容
    private String PhotoPath;// 照片
    private ArrayList<String> PhotoPaths = new ArrayList<>();// 照片
    /**
     * Local record ID that links the stored photos to this request; used as ClientTableID in the
     * submit query.
     */
    long ClientID;// 照片关联的本地记录ID

    /**
     * 初始化界面
     */
    private void initView() {
        txvTopTitle = (TextView) findViewById(R.id.txvTopTitle);
        txvTopOp = (TextView) findViewById(R.id.txvTopOp);
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        llDate = (LinearLayout) findViewById(R.id.llDate);
        // The inspection time row is hidden because this form does not use it.
        llDate.setVisibility(View.GONE);// 隐藏巡检时间
        btnMe = (Button) findViewById(R.id.btnMe);
        txtHouseName = (AutoCompleteTextView) findViewById(R.id.txtHouseName);
        txtName = (AutoCompleteTextView) findViewById(R.id.txtName);
        txtPhone = (AutoCompleteTextView) findViewById(R.id.txtPhone);
        txtAddress = (AutoCompleteTextView) findViewById(R.id.txtAddress);
        txtContent = (EditText) findViewById(R.id.txtContent);
        gvPhotos = (GridView) findViewById(R.id.gvPhotos);
    }

    /**
     * 脚本与控件事件
     */
    @Override
    protected void onResume() {
        // Listeners are attached on each resume; every call replaces the previous one.
        super.onResume();

        // 返回
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EquipInspectEquipRepairEdit.this.finish();
            }
        });

        // 填入本人信息
        btnMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMeInfo();
            }
        });

        // 选择项目
        txtHouseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(EquipInspectEquipRepairEdit.this,
                        SettingPrecinctActivity.class);
                // The project picker result is handled in onActivityResult under request code 291.
                startActivityForResult(intent, WIN_MODEL_SELECT_Project);
            }
        });

        // 打开图片
        gvPhotos.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only reachable when initData created adp, because otherwise the grid has no
                // adapter and no items to click.
                PhotoShowViewActivity.setPaperSource(adp.getFileNames().get(
                        position));
                Intent intent = new Intent(EquipInspectEquipRepairEdit.this,
                        PhotoShowViewActivity.class);
                EquipInspectEquipRepairEdit.this.startActivityForResult(intent,
                        EDIT_PICTURE);
            }
        });

        // 保存
        txvTopOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates in this order and stops at the first failure, so only one toast
                // appears per tap.
                if (LocalStoreSingleton.getInstance().getPrecinctID() <= 0) {
                    toastShow("请选择房产项目!", 0);
                    return;
                }

                if (txtName.getText().toString().isEmpty()) {
                    toastShow("请输入委托人姓名!", 0);
                    return;
                }
                if (txtPhone.getText().toString().isEmpty()) {
                    toastShow("请输入联系号码!", 0);
                    return;
                }
                if (txtContent.getText().toString().isEmpty()) {
                    toastShow("请输入维修内容!", 0);
                    return;
                }

                // For ClientID 42 this builds " and ClientTableID in(42) and FileKind in(10) and
                // IsUpload=0 ", selecting only files of this record that are not yet uploaded.
                pe = bllFile.GetByQuery(" and ClientTableID in("
                        + ClientID
                        + ") and FileKind in("
                        + FILE_KIND
                        + ") and IsUpload=0 ", rc);
                // pe must be filled before this call, because Upload_GetList and
                // Upload_GetFileList read it.
                mHttpUpload.runRunnableUpload("正在上传新增保修", 1, FILE_KIND);
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {
        txvTopTitle.setText("新增报修");
        txvTopOp.setText("提交");

        Intent intent = getIntent();
        Site = intent.getStringExtra("Site");
        Content = intent.getStringExtra("Content");
        PhotoPath = intent.getStringExtra("PhotoPath");
        // PhotoPaths may be null when the extra is absent; the checks below handle that case.
        PhotoPaths = intent.getStringArrayListExtra("PhotoPaths");
        ClientID = intent.getLongExtra("ClientID", 0);

        setMeInfo();
        // The photo grid is built only when a single PhotoPath is given; a non-empty PhotoPaths
        // list then takes its place, otherwise that one path is shown.
        if (PhotoPath != null && !PhotoPath.isEmpty()) {
            adp = new GridImageAdapter(this, new ArrayList<String>(), 80, 80);
            if (PhotoPaths == null || PhotoPaths.size() <= 0)
                adp.addOneItem(PhotoPath);
            else {
                for (String item : PhotoPaths) {
                    adp.addOneItem(item);
                }
            }
            gvPhotos.setAdapter(adp);
        }
    }

    /**
     * 初始化个人信息
     */
    private void setMeInfo() {
        // Project name comes from the local store, not the intent; with no selected project the
        // field is cleared, and submit later rejects the form.
        if (LocalStoreSingleton.getInstance().getPrecinctID() > 0) {
            txtHouseName.setText(LocalStoreSingleton.getInstance()
                    .getPrecinctName());
        } else {
            txtHouseName.setText("");
        }
        txtName.setText(LocalStoreSingleton.getInstance().getUserName());
        // The store returns a fixed placeholder text when no phone is set; that text is mapped to
        // an empty field so validation asks for a real number.
        if (LocalStoreSingleton.getInstance().getMobilePhone()
                .equals("未设置手机账号")) {
            txtPhone.setText("");
        } else {
            txtPhone.setText(LocalStoreSingleton.getInstance().getMobilePhone());
        }
        txtAddress.setText("");
        // Reset to the intent's Content, so tapping the fill-in button also discards any content
        // typed since.
        txtContent.setText(Content);
    }

    /**
     * Request code for the project picker launched from txtHouseName.
     */
    final private int WIN_MODEL_SELECT_Project = 291;
    int EDIT_PICTURE = 2;
    int FILE_KIND = 10; // 提交照片

    private GridImageAdapter adp;
    private List<PhotoE> pe;
    private B_Photo_Sql bllFile;
    private ReturnCodeE rc = new ReturnCodeE();

    @Override
    public List Upload_GetList(ReturnCodeE rc) {
        String path = "";
        // Only the first pending file's name is sent inside the record; an empty pe sends "".
        if (pe.size() > 0)
            path = pe.get(0).FileName;

        List list = new ArrayList();
        // The project ID and the submitter's ID and name come from the local store at upload time,
        // while phone, address and content come from the form fields.
        list.add(new ServicesE(LocalStoreSingleton.getInstance().getPrecinctID()/* 项目编号 */,
                txtPhone.getText().toString()/* 联系号码 */,
                txtAddress.getText().toString()/* 委托人地址 */,
                txtContent.getText().toString()/* 请简单描述维修内容 */,
                LocalStoreSingleton.getInstance().getUserId()/* 委托人ID */,
                LocalStoreSingleton.getInstance().getUserName()/* 委托人 */,
                path));
        return list;
    }

    @Override
    public BaseResponseData Upload_Do(List list) {
        BaseRequestBean bean = bllOn.reCheck_Save(list);
        return mHttpTask.doSyncRequest(bean);
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List list, int index, ReturnCodeE rc) {
        // Returns the list queried at submit time, whatever index is asked for.
        return pe;
    }

    @Override
    public ReturnCodeE Upload_CallBack(List list, long businessId) {
        // The ID is set as this activity's result before delegating, so the caller receives it
        // once onUpload_Succ finishes the activity.
        Intent intent = new Intent();
        intent.putExtra("BusinessID", businessId);
        setResult(RESULT_OK, intent);
        return super.Upload_CallBack(list);
    }

    @Override
    public void onUpload_Succ(String message) {
        toastShow(message, 500);
        // Closes the progress dialog before finishing, so it is not left on the finishing window.
        dialogDismiss();
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent dataIntnet) {
        super.onActivityResult(requestCode, resultCode, dataIntnet);

        // The picker signals a selection with result code 1, not RESULT_OK; the new name is then
        // read back from the local store rather than from the returned intent.
        if (resultCode == 1 && requestCode == WIN_MODEL_SELECT_Project) {
            txtHouseName.setText(LocalStoreSingleton.getInstance().getPrecinctName());
            // Clears focus so the field does not stay active after the picker returns.
            if (txtHouseName.hasFocus()) {
                txtHouseName.clearFocus();
            }
        }
    }
}
