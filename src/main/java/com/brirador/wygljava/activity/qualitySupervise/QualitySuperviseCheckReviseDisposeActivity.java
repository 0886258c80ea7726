/*
 * Records the rectification action and photos for one revise order stored in the local database,
 * and saves them for later upload. The order is loaded by the "ID" extra, which is -1 when absent.
 * Its fields and problem lists are shown, the original photo area is hidden, and the revise photo
 * grid starts from photos stored under the order's ID with kind 62. save requires an action and
 * stamps the date, the user and the need-upload flag. It then replaces the stored photos for this
 * ID and kind, and only after that writes the order. Success shows a toast, returns OK and closes
 * the screen.
 */
package com.brirador.wygljava.activity.qualitySupervise;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.adapter.HXQualityProjectReviseListViewAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRevise.HX_B_QualityReviseAndReview;
import com.brirador.wygljava.agent.data.bean.qualityRevise.Hx_B_QualityPlanRevise_Sql;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

/**
 * 品质监督二次检查：填写整改行动与照片，保存在本地待上传（"ID" 为整改单ID）
 */
public class QualitySuperviseCheckReviseDisposeActivity extends BaseActivity {

    /** 与二次检查列表上传的照片类型一致 */
    private final short FILE_KIND = 62;
    private HX_B_QualityReviseAndReview revise;
    private Hx_B_QualityPlanRevise_Sql bSql;
    private B_Photo_Sql bPhotoDB;
    private EditText edtReviseAction;
    private GridImageAdapter adp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_hx_fragment_revise_detail);
        bSql = Hx_B_QualityPlanRevise_Sql.getInstance(this);
        bPhotoDB = new B_Photo_Sql(this);
        // The result of the lookup is used without a null check, so the ID must refer to a stored
        // order.
        revise = bSql.GetSuperviseRevisePlanByQueryID(getIntent().getIntExtra("ID", -1), new ReturnCodeE());
        ((TextView) findViewById(R.id.txvHouse)).setText(revise.HouseName);
        ((TextView) findViewById(R.id.txvProject)).setText(revise.CheckContent);
        ((TextView) findViewById(R.id.txvObject)).setText(revise.PointName);
        ((TextView) findViewById(R.id.txvLocation)).setText(revise.AddrStr);
        ((TextView) findViewById(R.id.edtContent)).setText(revise.CheckRemark);
        ((FullSizeListView) findViewById(R.id.full_list)).setAdapter(
                new HXQualityProjectReviseListViewAdapter(this, revise.SpecialItemProblemList, revise.PlanProblemList));
        // Hides imgDown and the original check's photo grid; only the revise grid is used here.
        findViewById(R.id.imgDown).setVisibility(View.GONE);
        findViewById(R.id.gvPhotos).setVisibility(View.GONE);
        edtReviseAction = (EditText) findViewById(R.id.edtReviseAction);
        edtReviseAction.setText(revise.ReviseAction);
        adp = new GridImageAdapter(this, bPhotoDB.GetPhotoNameList(revise.ID, FILE_KIND));
        ((MediaTakerGridView) findViewById(R.id.gvRevisePhotos)).setMeidaAdapter(this, true, true, false, false, 9, adp, false);
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String action = edtReviseAction.getText().toString().trim();
        if (action.isEmpty()) {
            toastShow("请输入整改措施", Toast.LENGTH_SHORT);
            return;
        }
        revise.ReviseAction = action;
        revise.ReviseDate = DataUtils.getNowToFormatNormal();
        revise.ReviseUserID = LocalStoreSingleton.getInstance().getUserId();
        // Setting IsNeedUpLoad to 1 marks the order as waiting for upload.
        revise.IsNeedUpLoad = 1;
        PhotoE photoE = new PhotoE();
        photoE.ClientTableID = revise.ID;
        photoE.ServerTableID = revise.ID;
        photoE.IsUpLoad = 0;
        photoE.FileKind = FILE_KIND;
        // Removes earlier photo rows for this order and kind first, so that Save stores exactly
        // the grid's current files.
        bPhotoDB.delete(revise.ID, FILE_KIND, new ReturnCodeE());
        ReturnCodeE rc = bPhotoDB.Save(photoE, adp.getFileNames());
        if (rc.Code > 0) {
            // The photo result is passed in and the returned value replaces rc; the order is
            // written only after the photos have saved.
            rc = bSql.updateB_SuperviseQualityRevise(revise, rc);
        }
        // rc reflects the last step that ran, so the summary names whichever step failed.
        if (rc.Code > 0) {
            toastShow("保存成功，请上传", Toast.LENGTH_SHORT);
            setResult(RESULT_OK);
            finish();
        } else {
            toastShow("操作失败！原因：" + rc.Summary, Toast.LENGTH_SHORT);
        }
    }
}
