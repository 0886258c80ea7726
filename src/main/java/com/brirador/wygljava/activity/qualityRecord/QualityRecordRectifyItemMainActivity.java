/*
 * Edits the rectification of one failed check item, passed in as a serialized detail, and saves it
 * locally. onCreate fills the text fields from the detail and fills the photo grid from photos
 * already stored under the detail's ID with kind 99. save requires a measure and marks the detail
 * as revised, passed and not yet uploaded. It then replaces the stored photos for this ID and kind
 * with the grid's files, and only if that succeeds does it write the detail. Success returns OK
 * and closes the screen; any failure shows the failing step's summary. Camera and album results
 * are passed to the photo grid.
 */
package com.brirador.wygljava.activity.qualityRecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord_Recitfy_Sql;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordRectifyDetailE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

/**
 * 品质核查整改：填写一个不合格项的整改措施、整改结果与照片，保存在本地待上传
 */
public class QualityRecordRectifyItemMainActivity extends BaseActivity {

    /** 与整改列表上传的照片类型一致 */
    private final short FILE_KIND = 99;
    /**
     * Read from the "RectifyDetail" extra and used immediately in onCreate, so the extra must be
     * present.
     */
    private QualityRecordRectifyDetailE detail;
    private EditText edtReviseMeasure, edtCorrectMeasure, edtReviseResult;
    private GridImageAdapter adp;
    private MediaTakerGridView gvPhotos;
    private B_Photo_Sql bPhotoDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_qualityrecord_rectify_item);
        detail = (QualityRecordRectifyDetailE) getIntent().getSerializableExtra("RectifyDetail");
        bPhotoDB = new B_Photo_Sql(this);
        ((TextView) findViewById(R.id.txvItemName)).setText(detail.ItemName);
        ((TextView) findViewById(R.id.txvCheckMethod)).setText(detail.CheckMethod);
        ((TextView) findViewById(R.id.txvReviseLimit)).setText("整改期限：" + DataUtils.getDateTimeFormatShort(detail.ReviseLimit));
        edtReviseMeasure = (EditText) findViewById(R.id.edtReviseMeasure);
        edtCorrectMeasure = (EditText) findViewById(R.id.edtCorrectMeasure);
        edtReviseResult = (EditText) findViewById(R.id.edtReviseResult);
        edtReviseMeasure.setText(detail.ReviseMeasure);
        edtCorrectMeasure.setText(detail.CorrectMeasure);
        edtReviseResult.setText(detail.ReviseResult);
        adp = new GridImageAdapter(this, bPhotoDB.GetPhotoNameList(detail.ID, FILE_KIND));
        gvPhotos = (MediaTakerGridView) findViewById(R.id.gvPhotos);
        gvPhotos.setMeidaAdapter(this, true, true, false, false, 9, adp, false);
        findViewById(R.id.lnlTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String measure = edtReviseMeasure.getText().toString().trim();
        // Only the measure is required; the correct measure and the result may be left empty.
        if (measure.isEmpty()) {
            toastShow("请输入整改措施", Toast.LENGTH_SHORT);
            return;
        }
        detail.ReviseMeasure = measure;
        detail.CorrectMeasure = edtCorrectMeasure.getText().toString().trim();
        detail.ReviseResult = edtReviseResult.getText().toString().trim();
        // The revise date is the time of saving, not the time the screen was opened.
        detail.ReviseDate = DataUtils.getNowToFormatNormal();
        // Marks the item revised and passed, and sets IsUpload to 0 so that it waits for upload.
        detail.IsRevisedPass = 1;
        detail.IsRevisedNoPass = 0;
        detail.IsUpload = 0;
        PhotoE photoE = new PhotoE();
        photoE.ClientTableID = detail.ID;
        // Both photo IDs are set to the detail's own ID.
        photoE.ServerTableID = detail.ID;
        photoE.IsUpLoad = 0;
        photoE.FileKind = FILE_KIND;
        // Old photo rows for this ID and kind are deleted first, so that Save stores the grid's
        // current files instead of adding to the old ones; the result of the delete is not
        // checked.
        bPhotoDB.delete(detail.ID, FILE_KIND, new ReturnCodeE());
        ReturnCodeE rc = bPhotoDB.Save(photoE, adp.getFileNames());
        // The detail is written only after the photos have saved; if the detail update then fails,
        // the photo rows already written are kept.
        if (rc.Code > 0) {
            rc = new B_QualityRecord_Recitfy_Sql(this).updateQualityRectifyDetail(detail, new ReturnCodeE());
        }
        // rc holds the result of the last step that ran, so its Summary describes whichever step
        // failed.
        if (rc.Code > 0) {
            setResult(RESULT_OK);
            finish();
        } else {
            toastShow("操作失败！原因：" + rc.Summary, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the photo grid's camera and album answer here
        gvPhotos.getMeidaPath(requestCode, resultCode, data);
    }
}
