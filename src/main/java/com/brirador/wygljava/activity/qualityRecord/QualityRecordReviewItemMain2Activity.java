/*
 * Shows one quality-check item's check, rectification and review details, taken from a
 * serializable intent extra, in text fields and four photo grids. initView fills the texts, then
 * starts three worker threads. Each asks its own FileTask for the files under one file ID (FileID,
 * FileID3, FileID4), copies their IDs into a list field, and posts back to mHandler to attach a
 * GridHttpImgAdapter to the matching grid. Locally stored photos for the record go to gvPhotos
 * through a GridImageAdapter. onResume makes each network grid open ImageActivity on tap, reading
 * the same list field its thread filled, so a tap only sees what that thread has written by then.
 */
package com.brirador.wygljava.activity.qualityRecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.adapter.GridHttpImgAdapter;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.agent.data.entity.common.SystemFileE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordReviewDetailE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.ImageActivity;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.ArrayList;
import java.util.List;

public class QualityRecordReviewItemMain2Activity extends BaseActionBarActivity
{
    /**
     * Intent key whose value must be a QualityRecordReviewDetailE; if it is absent, initView stops
     * before filling any view.
     */
    public static final String	EXTRA_QUALITY_RECORD_REVIEW_DETAIL	= "extra_quality_record_review_detail";

    private FileTask fileTaskCheck;
    private FileTask fileTaskReview;
    private FileTask fileTaskRivise;
    private GridHttpImgAdapter reviewPhotoAdapter;
    private GridHttpImgAdapter checkImgAdapter;
    @BindView(R.id.homeTitleBar)HomeTitleBar homeTitleBar;
    @BindView(R.id.txvIsPass)TextView txvIsPass;
    @BindView(R.id.txvCheckScore)TextView txvCheckScore;
    @BindView(R.id.txvCheckRemark)TextView txvCheckRemark;
    @BindView(R.id.txvchecktime)TextView txvchecktime;
    @BindView(R.id.txvReviewIsPass)TextView txvReviewIsPass;
    @BindView(R.id.txvReviseRequirement)TextView txvReviseRequirement;
    @BindView(R.id.txvRevisePlan)TextView txvRevisePlan;
    @BindView(R.id.isPass)TextView isPass;
    @BindView(R.id.checkScore)TextView checkScore;
    @BindView(R.id.checkRemark)TextView checkRemark;
    @BindView(R.id.checktime)TextView checktime;
    @BindView(R.id.edtReviewResult)TextView edtReviewResult;
    @BindView(R.id.revisePlan)TextView revisePlan;
    @BindView(R.id.reviseRequirement)TextView reviseRequirement;
    @BindView(R.id.reviewResult)TextView reviewResult;
    @BindView(R.id.reviewIsPass)TextView reviewIsPass;
    @BindView(R.id.lnlCheck)LinearLayout lnlCheck;
    @BindView(R.id.lnlReview)LinearLayout lnlReview;
    @BindView(R.id.imgDown)ImageButton imgDown;//图片下载
    @BindView(R.id.gvPhotos)MediaTakerGridView gvPhotos ;
    @BindView(R.id.tv_date)TextView tvDate;
    @BindView(R.id.tv_isRevise)TextView tvIsRevise;
    @BindView(R.id.tv_reviseMeasure)TextView tvReviseMeasure;
    @BindView(R.id.mgv_gvPhotos)MediaTakerGridView mgvGvPhotos;
    @BindView(R.id.tv_correctMeasure)TextView tvCorrectMeasure;
    @BindView(R.id.review_grid_photo_view)MediaTakerGridView reviewGridPhotoView;
    @BindView(R.id.gvCheckPhotos)MediaTakerGridView gvCheckPhotos;
    private GridImageAdapter reviewImgAdapter;
    private GridHttpImgAdapter reviseImgAdapter;

    private LocationClient mLocationClient ;
    private B_Photo_Sql bPhotoDB ;
    private QualityRecordReviewDetailE mQualityRecord;
    private LocationE locationE = new LocationE() ;
    /**
     * Indexed by IsPass and IsReviewedPass: 0 gives the fail label and 1 the pass label; any other
     * value throws ArrayIndexOutOfBoundsException.
     */
    private String[] isPassStr = {"不合格","合格"};
    /**
     * Photo IDs for the check grid (FileID). lstLong1 holds the rectification grid's IDs (FileID3)
     * and lstRectify the review grid's IDs (FileID4); each is written by its worker thread and
     * read by the tap handlers in onResume.
     */
    private List<Long> lstLong = new ArrayList<>();
    private List<Long> lstLong1 = new ArrayList<>();
    private List<Long> lstRectify = new ArrayList<>();

    /**
     * Same value as the (short) 94 kind passed to GetPhotoNameList below.
     */
    private final short	FILE_KIND	= 94;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_record_review_item_main);
        // Must follow setContentView, because the @BindView fields are looked up in the inflated
        // layout, and must precede initView, which uses them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView()
    {
        mQualityRecord = (QualityRecordReviewDetailE)getIntent().getSerializableExtra(EXTRA_QUALITY_RECORD_REVIEW_DETAIL);
        // With no record there is nothing to show, so the views keep their layout defaults.
        if (mQualityRecord == null)
        {
            return;
        }
        homeTitleBar.setCenterTitle(mQualityRecord.ItemName);
        txvIsPass.setText(isPassStr[mQualityRecord.IsPass]);
        // Appending "" turns the score into text, so setText gets a string and not a number.
        txvCheckScore.setText(mQualityRecord.CheckScore + "");
        txvCheckRemark.setText(mQualityRecord.CheckRemark);
        txvReviseRequirement.setText(mQualityRecord.ReviseRequirement);
        txvRevisePlan.setText(mQualityRecord.RevisePlan);
        txvchecktime.setText(DataUtils.getDateTimeFormatNormal(mQualityRecord.CheckDate));

        fileTaskCheck = new FileTask(this,mHttpTask);
        // getFileList returns its list synchronously, so it runs on a worker thread; the adapter
        // is built and attached inside mHandler.post because views may only be changed on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SystemFileE> files = fileTaskCheck.getFileList(mQualityRecord.FileID);
                // Clearing first keeps IDs from piling up if this list is filled again.
                lstLong.clear();
                for (SystemFileE file : files)
                {
                    lstLong.add(file.ID);
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        checkImgAdapter = new GridHttpImgAdapter(QualityRecordReviewItemMain2Activity.this, lstLong);
                        gvCheckPhotos.setAdapter(checkImgAdapter);
                    }
                });
            }
        }).start();

        tvDate.setText(DataUtils.getDateTimeFormatShort(mQualityRecord.ReviseLimit));
        tvReviseMeasure.setText(mQualityRecord.ReviseMeasure);
        tvCorrectMeasure.setText(mQualityRecord.CorrectMeasure);
        String s;
        // Only 0 maps to the revised label; 2 and every other value map to the not-revised label,
        // so for example 1 also shows not revised.
        if (mQualityRecord.IsRevisedNoPass == 2){
            s = "未整改";
        }else if (mQualityRecord.IsRevisedNoPass == 0){
            s = "已整改";
        }else {
            s = "未整改";
        }
        tvIsRevise.setText(s);

        // Same fetch-then-post sequence as above, for the rectification photos under FileID3,
        // shown in mgvGvPhotos.
        fileTaskRivise = new FileTask(this,mHttpTask);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SystemFileE> files = fileTaskRivise.getFileList(mQualityRecord.FileID3);
                lstLong1.clear();
                for (SystemFileE file : files)
                {
                    lstLong1.add(file.ID);
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        reviseImgAdapter = new GridHttpImgAdapter(QualityRecordReviewItemMain2Activity.this, lstLong1);
                        mgvGvPhotos.setAdapter(reviseImgAdapter);
                    }
                });
            }
        }).start();

        bPhotoDB = new B_Photo_Sql(this);
        // Fills the location entity with a fixed function name, the stored user name and an empty
        // project name.
        locationE.functionName = "整改复查";
        locationE.Name = LocalStoreSingleton.getInstance().getUserName();
        locationE.projectName = "";

        // Changes only the in-memory entity taken from the intent.
        mQualityRecord.IsReviewedNew = 0;
        txvReviewIsPass.setText(isPassStr[mQualityRecord.IsReviewedPass]);
        edtReviewResult.setText(mQualityRecord.ReviewResult);

        // Names of photos stored in the local database for this record ID under kind 94; the list
        // can be empty, and the grid then has no items.
        List<String> list = bPhotoDB.GetPhotoNameList(mQualityRecord.ID, (short) 94);
        reviewImgAdapter = new GridImageAdapter(this, list);
        gvPhotos.setAdapter(reviewImgAdapter);

        //根据接口查询已挂载的图片
        fileTaskReview = new FileTask(this,mHttpTask);


        // Third fetch, for the review photos under FileID4, shown in reviewGridPhotoView.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SystemFileE> files = fileTaskReview.getFileList(mQualityRecord.FileID4);
                lstRectify.clear();
                for (SystemFileE file : files)
                {
                    lstRectify.add(file.ID);
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        reviewPhotoAdapter = new GridHttpImgAdapter(QualityRecordReviewItemMain2Activity.this, lstRectify);
                        reviewGridPhotoView.setAdapter(reviewPhotoAdapter);
                    }
                });
            }
        }).start();


    }

    /**
     * Creates a FileTask whose success callback appends the downloaded names to reviewImgAdapter
     * and swaps the download button for the grid. It then compares the local photo count with
     * FileID4Count: with 3 expected and 2 stored, the download button is shown; with 3 and 3, or
     * with 0 expected, the grid is shown. reviewImgAdapter must already exist, as initView creates
     * it.
     */
    private void setReviewGridView()
    {
        fileTaskReview = new FileTask(this,mHttpTask, new FileTask.OnSuccListener(){
            @Override
            public void onSucc(List<String> results)
            {
                // notifyDataSetChanged is needed so that the grid redraws with the added names.
                reviewImgAdapter.addItems(results);
                reviewImgAdapter.notifyDataSetChanged();
                imgDown.setVisibility(View.GONE);
                gvPhotos.setVisibility(View.VISIBLE);
            }
        }, null);

        //无图片
        if(mQualityRecord.FileID4Count == 0)
        {
            gvPhotos.setVisibility(View.VISIBLE);
        }
        else  //有图片，未完全下载时显示下载按钮
        {
            if (bPhotoDB.GetPhotoNameList(mQualityRecord.ID, (short) 94).size() != mQualityRecord.FileID4Count)
            {
                imgDown.setVisibility(View.VISIBLE);
            }
            else{
                gvPhotos.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The listeners are set again on each resume, and each replaces the one set before. The
        // check, rectification and review grids follow the same steps.
        gvCheckPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Joins the IDs with commas, for example [5, 8, 13] gives "5,8,13"; an empty list
                // gives "".
                String urlList = "";
                for(int i = 0 ; i <lstLong.size() ; i++)
                {
                    if(i == 0){
                        urlList = lstLong.get(i)+"";
                    }else {
                        urlList = urlList+","+lstLong.get(i);
                    }
                }
                Intent toIntent = new Intent(QualityRecordReviewItemMain2Activity.this, ImageActivity.class);
                // The tapped position matches an index in the joined list, because the grid's
                // adapter was built from the same list in the same order.
                toIntent.putExtra("Position", position);
                toIntent.putExtra("ImgUrls", urlList);
                startActivity(toIntent);
            }
        });


        // Same as above, for the rectification photos in lstLong1.
        mgvGvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String urlList = "";
                for(int i = 0 ; i <lstLong1.size() ; i++)
                {
                    if(i == 0){
                        urlList = lstLong1.get(i)+"";
                    }else {
                        urlList = urlList+","+lstLong1.get(i);
                    }
                }
                Intent toIntent = new Intent(QualityRecordReviewItemMain2Activity.this, ImageActivity.class);
                toIntent.putExtra("Position", position);
                toIntent.putExtra("ImgUrls", urlList);
                startActivity(toIntent);
            }
        });

        // Same as above, for the review photos in lstRectify.
        reviewGridPhotoView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String urlList = "";
                for(int i = 0 ; i <lstRectify.size() ; i++)
                {
                    if(i == 0){
                        urlList = lstRectify.get(i)+"";
                    }else {
                        urlList = urlList+","+lstRectify.get(i);
                    }
                }
                Intent toIntent = new Intent(QualityRecordReviewItemMain2Activity.this, ImageActivity.class);
                toIntent.putExtra("Position", position);
                toIntent.putExtra("ImgUrls", urlList);
                startActivity(toIntent);
            }
        });
    }
}
