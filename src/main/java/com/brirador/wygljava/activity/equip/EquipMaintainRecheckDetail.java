/*
 * Loads one locally stored maintenance plan by the ID extra and shows its equipment and
 * maintenance details. The user picks pass or fail, writes a remark and attaches photos, and the
 * result is written back to local storage. onCreate reads the plan through bllRecheck and the
 * existing photo names through bllPhoto. save() changes planE in place and stores it with
 * SaveRecheck; only if that succeeds does it store the photos under the same plan ID and fileKind.
 * The activity returns RESULT_OK with the plan ID only when both saves report a positive code.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlanRecheck_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.List;

/**
 * 维保抽查：查看维保结果，填写抽查结论（合格/不合格）、说明和照片，保存到本地待上传
 */
public class EquipMaintainRecheckDetail extends BaseActivity {

    TextView txvTitle;
    LinearLayout lnlTopBack;
    TextView txvEquipName;
    TextView txvEquipCode;
    TextView txvLocation;
    TextView txvMaintainContent;
    TextView txvMaintainUserName;
    RadioGroup rdgPass;
    EditText txtRemark;
    MediaTakerGridView gvPhotos;
    Button btnSave;

    private B_MaintainPlanRecheck_Sql bllRecheck;
    private B_Photo_Sql bllPhoto;
    private GridImageAdapter adp;
    /**
     * Set once in onCreate; save() changes this same object before writing it.
     */
    private MaintainPlanE planE;
    //照片类型：设备 91，楼宇设施 9101
    private short fileKind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_maintain_recheck_detail);
        bllRecheck = new B_MaintainPlanRecheck_Sql(this);
        bllPhoto = new B_Photo_Sql(this);
        // Defaults to 91 when the caller passes no FileKind. The same value is used both to read
        // existing photos and to save new ones, so callers for another kind of object must pass
        // their own value.
        fileKind = getIntent().getShortExtra("FileKind", (short) 91);

        txvTitle = (TextView) findViewById(R.id.txvTopTitle);
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        txvEquipName = (TextView) findViewById(R.id.txvEquipName);
        txvEquipCode = (TextView) findViewById(R.id.txvEquipCode);
        txvLocation = (TextView) findViewById(R.id.txvLocation);
        txvMaintainContent = (TextView) findViewById(R.id.txvMaintainContent);
        txvMaintainUserName = (TextView) findViewById(R.id.txvMaintainUserName);
        rdgPass = (RadioGroup) findViewById(R.id.rdgPass);
        txtRemark = (EditText) findViewById(R.id.txtRemark);
        gvPhotos = (MediaTakerGridView) findViewById(R.id.gvPhotos);
        btnSave = (Button) findViewById(R.id.btnSave);
        txvTitle.setText("维保抽查");

        ReturnCodeE rc = new ReturnCodeE();
        // A missing ID gives 0. The query appends the id to " and a.ID=", so id 57 gives " and
        // a.ID=57".
        long id = getIntent().getLongExtra("ID", 0);
        List<MaintainPlanE> lst = bllRecheck.getByQuery(new GetListByQueryE(" and a.ID=" + id), rc);
        // An empty result means the plan is not in local storage. The activity closes before any
        // view is filled, so planE is never null after this check.
        if (lst.isEmpty()) {
            toastShow("你尚未下载抽查任务！", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        planE = lst.get(0);
        txvEquipName.setText(planE.EquipName);
        txvEquipCode.setText(planE.EquipCode);
        txvLocation.setText(planE.Location);
        txvMaintainContent.setText(planE.MaintainContent);
        txvMaintainUserName.setText(planE.MaintainUserName);
        txtRemark.setText(planE.VerifyRemark);
        // The radio group is preset only for a plan that was already rechecked (ReCheckStatus 1).
        // IsReCheckPass 1 selects pass, and any other value selects fail.
        if (planE.ReCheckStatus == 1)
            rdgPass.check(planE.IsReCheckPass == 1 ? R.id.rdoPass : R.id.rdoFail);

        // The photo grid receives the function name, the equipment name and the current user name
        // through this LocationE.
        LocationE locationE = new LocationE();
        locationE.functionName = "维保抽查";
        locationE.projectName = planE.EquipName;
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();
        // The adapter starts with the photo names already stored for this plan ID and fileKind, so
        // reopening a saved recheck shows its earlier photos.
        adp = new GridImageAdapter(this, bllPhoto.GetPhotoNameList(planE.ID, fileKind));
        gvPhotos.setMeidaAdapter(this, true, true, true, true, 3, adp, 1, locationE, true);

        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // RadioGroup reports -1 when nothing is checked, so saving is refused until pass or fail
        // is chosen.
        if (rdgPass.getCheckedRadioButtonId() == -1) {
            toastShow("请选择抽查结果", Toast.LENGTH_SHORT);
            return;
        }
        // These fields are written onto planE before SaveRecheck runs. If the save fails, they
        // stay changed in memory while the activity remains open.
        planE.ReCheckStatus = 1;
        planE.IsReCheckPass = rdgPass.getCheckedRadioButtonId() == R.id.rdoPass ? 1 : 0;
        planE.VerifyRemark = txtRemark.getText().toString().trim();
        planE.VerifyUserID = LocalStoreSingleton.getInstance().getUserId();
        planE.VerifyUserName = LocalStoreSingleton.getInstance().getUserName();
        ReturnCodeE rc = bllRecheck.SaveRecheck(planE);
        if (rc.Code > 0) {
            // Photos are saved with both ClientTableID and ServerTableID set to the plan ID,
            // IsUpLoad set to 0 and the same fileKind used when loading.
            PhotoE pE = new PhotoE();
            pE.ClientTableID = planE.ID;
            pE.ServerTableID = planE.ID;
            pE.IsUpLoad = 0;
            pE.FileKind = fileKind;
            rc = bllPhoto.Save(pE, adp.getFileNames());
        }
        // If the recheck save succeeded, rc here holds the photo save result; otherwise it still
        // holds the failed recheck result. Either failure shows its Summary and keeps the activity
        // open.
        if (rc.Code > 0) {
            setResult(RESULT_OK, new Intent().putExtra("ID", planE.ID));
            finish();
        } else {
            toastShow("操作失败！原因：" + rc.Summary, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to the grid along with its request and result codes, so
        // the grid can handle the photos it requested.
        gvPhotos.getMeidaPath(requestCode, resultCode, data);
    }
}
